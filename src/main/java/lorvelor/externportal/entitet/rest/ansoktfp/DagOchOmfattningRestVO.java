/*
 * Holds one dag together with an omfattning value and two hour-and-minute pairs, as a serializable
 * bean with plain getters and setters. Instances order by dag first and then by omfattning, so
 * sorting a list of them puts days in ascending order and ranks entries on the same day by
 * omfattning.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
public class DagOchOmfattningRestVO implements Serializable, Comparable<DagOchOmfattningRestVO>
{
	/**
	 * Hours and minutes are kept as separate ints, and the setters store whatever they get, so a
	 * minute value of 75 is not carried over into the hours field.
	 */
	private int avstattArbeteMinuter;
	private int avstattArbeteTimmar;
	private Date dag;
	private int omfattning;
	private int skulleArbetatMinuter;
	private int skulleArbetatTimmar;
	
	@Override
	public int compareTo(DagOchOmfattningRestVO dagOchOmfattningVO)
	{
		// A null dag on either side throws NullPointerException, so dag must be set on every
		// element before a list is sorted.
		int compare = dag.compareTo(dagOchOmfattningVO.dag);
		if (compare == 0)
		{
			// This runs only on a tie on dag: two entries on the same day with omfattning 50 and
			// 100 give a negative result for the 50 entry, which then sorts first.
			compare = Integer.valueOf(omfattning).compareTo(Integer.valueOf(dagOchOmfattningVO.omfattning));
		}
		return(compare);
	}

	public int getAvstattArbeteMinuter()
	{
		return(avstattArbeteMinuter);
	}

	public int getAvstattArbeteTimmar()
	{
		return(avstattArbeteTimmar);
	}

	public Date getDag()
	{
		return(dag);
	}

	public int getOmfattning()
	{
		return(omfattning);
	}

	public int getSkulleArbetatMinuter()
	{
		return(skulleArbetatMinuter);
	}

	public int getSkulleArbetatTimmar()
	{
		return(skulleArbetatTimmar);
	}

	public void setAvstattArbeteMinuter(int avstattArbeteMinuter)
	{
		this.avstattArbeteMinuter = avstattArbeteMinuter;
	}

	public void setAvstattArbeteTimmar(int avstattArbeteTimmar)
	{
		this.avstattArbeteTimmar = avstattArbeteTimmar;
	}

	public void setDag(Date dag)
	{
		this.dag = dag;
	}

	public void setOmfattning(int omfattning)
	{
		this.omfattning = omfattning;
	}

	public void setSkulleArbetatMinuter(int skulleArbetatMinuter)
	{
		this.skulleArbetatMinuter = skulleArbetatMinuter;
	}

	public void setSkulleArbetatTimmar(int skulleArbetatTimmar)
	{
		this.skulleArbetatTimmar = skulleArbetatTimmar;
	}
}
