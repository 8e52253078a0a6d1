/*
 * Carries the anmalanTyp, arendeID, anmalningsdatum in both Date and String form, a count of
 * already paid days and a BarnetsAlderRestVO. compareTo orders by anmalningsdatum in descending
 * order, so sorting a list puts the most recent entry first.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;
import java.util.Date;

/**
 *
 * Innehåller information om en anmälan (TFP).
 *
 */
@SuppressWarnings("serial")
public class TfpAnmalningRestVO implements Serializable, Comparable<TfpAnmalningRestVO>
{
	private String anmalanTyp;
	private String arendeID;
	private Date anmalningsdatum;
	/**
	 * This field is set independently of anmalningsdatum, and nothing in this class keeps the two
	 * in step, so callers must set both.
	 */
	private String anmalningsdatumAsString;
	/**
	 * A double, so fractional counts such as 2.5 can be held.
	 */
	private double antalRedanUtbetaldaDagar;
	private BarnetsAlderRestVO barnetsAlderVidAnmalan;

	public int compareTo(TfpAnmalningRestVO tfpAnmalningVO)
	{
		// The argument is compared against this, which reverses the natural order: if this has the
		// later date, the result is negative and this sorts first. A null anmalningsdatum on
		// either side throws NullPointerException.
		return (tfpAnmalningVO.anmalningsdatum.compareTo(anmalningsdatum));
	}

	public String getAnmalanTyp()
	{
		return anmalanTyp;
	}

	public Date getAnmalningsdatum()
	{
		return anmalningsdatum;
	}

	public String getAnmalningsdatumAsString()
	{
		return anmalningsdatumAsString;
	}

	public double getAntalRedanUtbetaldaDagar()
	{
		return antalRedanUtbetaldaDagar;
	}

	public String getArendeID()
	{
		return arendeID;
	}

	public BarnetsAlderRestVO getBarnetsAlderVidAnmalan()
	{
		return barnetsAlderVidAnmalan;
	}

	public void setAnmalanTyp(String anmalanTyp)
	{
		this.anmalanTyp = anmalanTyp;
	}

	public void setAnmalningsdatum(Date anmalningsdatum)
	{
		this.anmalningsdatum = anmalningsdatum;
	}

	public void setAnmalningsdatumAsString(String anmalningsdatumAsString)
	{
		this.anmalningsdatumAsString = anmalningsdatumAsString;
	}

	public void setAntalRedanUtbetaldaDagar(double antalRedanUtbetaldaDagar)
	{
		this.antalRedanUtbetaldaDagar = antalRedanUtbetaldaDagar;
	}

	public void setArendeID(String arendeID)
	{
		this.arendeID = arendeID;
	}

	public void setBarnetsAlderVidAnmalan(BarnetsAlderRestVO barnetsAlderVidAnmalan)
	{
		this.barnetsAlderVidAnmalan = barnetsAlderVidAnmalan;
	}
}
