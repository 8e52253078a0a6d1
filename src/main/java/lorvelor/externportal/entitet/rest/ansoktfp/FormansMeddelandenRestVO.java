/*
 * Serializable bean pairing an int id with a message string. FormansvalideringSvarRestVO returns
 * its result as a list of these.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;

/**
 *
 * Innehåller ett id och det valideringsmeddelande som ska presenteras.
 *
 */
@SuppressWarnings("serial")
public class FormansMeddelandenRestVO implements Serializable
{
	/**
	 * Stays 0 until setId is called.
	 */
	private int id;
	private String meddelande;
	
	public int getId()
	{
		return(id);
	}

	public String getMeddelande()
	{
		return(meddelande);
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setMeddelande(String meddelande)
	{
		this.meddelande = meddelande;
	}
	
}
