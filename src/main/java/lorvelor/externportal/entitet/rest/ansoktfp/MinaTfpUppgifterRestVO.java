package lorvelor.externportal.entitet.rest.ansoktfp;

import lorvelor.externportal.entitet.rest.minauppgifter.MinaUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.NyaMinaUppgifterRestVO;

import java.io.Serializable;

/**
 * Innehåller dels "befintliga" uppgifter, och dels ett ändringsobjekt.
 * Front-end behöver kalla på saveNyaMinaUppgifter innan nya ändringar ska börja göras, 
 * och om byts till befintliga uppgifter (utan att spara) eller annullering, ska restoreNyaMinaUppgifter kallas.
 *
 */
@SuppressWarnings("serial")
public class MinaTfpUppgifterRestVO implements Serializable {

	private MinaUppgifterRestVO befintligaMinaUppgifter;
	private NyaMinaUppgifterRestVO nyaMinaUppgifter;
	/**
	 * A snapshot written only by saveNyaMinaUppgifter and read only by restoreNyaMinaUppgifter. It
	 * stays null until the first save that returns true.
	 */
	private NyaMinaUppgifterRestVO nyaMinaUppgifterCopy;

	public MinaUppgifterRestVO getBefintligaMinaUppgifter()
	{
		return(befintligaMinaUppgifter);
	}

	public NyaMinaUppgifterRestVO getNyaMinaUppgifter()
	{
		return(nyaMinaUppgifter);
	}

	/**
	 * Återställer sparade nyaMinaUppgifter i ändringsobjektet 
	 */
	public boolean restoreNyaMinaUppgifter()
	{
		boolean restored = false;
		if (nyaMinaUppgifterCopy != null)
		{
			// The snapshot itself is kept, so a later restore starts from it again. If nothing was
			// saved, this returns false and leaves nyaMinaUppgifter untouched.
			this.nyaMinaUppgifter = nyaMinaUppgifterCopy.copy();
			restored = true;
		}
		
		return(restored);
	}

	public boolean saveNyaMinaUppgifter()
	{
		boolean saved = false;
		if (nyaMinaUppgifter != null)
		{
			// When nyaMinaUppgifter is null, this returns false and leaves any earlier snapshot in
			// place.
			this.nyaMinaUppgifterCopy = nyaMinaUppgifter.copy();
			saved = true;
		}
		
		return(saved);
	}

	public void setBefintligaMinaUppgifter(MinaUppgifterRestVO befintligaMinaUppgifter)
	{
		this.befintligaMinaUppgifter = befintligaMinaUppgifter;
	}

	public void setNyaMinaUppgifter(NyaMinaUppgifterRestVO nyaMinaUppgifter)
	{
		this.nyaMinaUppgifter = nyaMinaUppgifter;
	}
}
