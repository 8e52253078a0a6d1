/*
 * Bean giving the number of days already paid for one artal and typ. FormansvalideringRestVO sends
 * a list of these as utbetaldaDagar.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;

/**
 *
 * Information om TFP-dagar som redan har utbetalats.
 *
 */
@SuppressWarnings("serial")
public class UtbetaldaVarddagarRestVO implements Serializable
{
	/**
	 * A double, so part days can be counted.
	 */
	private double antalDagar;
	/**
	 * Because artal is a short, a caller holding an int must cast it when calling setArtal.
	 */
	private short artal;
	private String typ;

	public double getAntalDagar()
	{
		return antalDagar;
	}

	public short getArtal()
	{
		return artal;
	}

	public String getTyp()
	{
		return typ;
	}

	public void setAntalDagar(double antalDagar)
	{
		this.antalDagar = antalDagar;
	}

	public void setArtal(short artal)
	{
		this.artal = artal;
	}

	public void setTyp(String typ)
	{
		this.typ = typ;
	}
}
