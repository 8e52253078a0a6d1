/*
 * Carries one child's 12-digit personnummer and display name. It derives the birth date by parsing
 * the first eight characters of the personnummer as yyyyMMdd.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.barnlista;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BarnRestVO implements Serializable {
    private static int PERSONNUMMER_LENGTH = 12;
    /**
     * Equals 12 - 4 = 8, the length of the ÅÅÅÅMMDD part of the personnummer.
     */
    private static int FODELSEDATUM_LENGTH = PERSONNUMMER_LENGTH - 4;
    /**
     * 12-siffrigt personnummer för barnet
     * FORMAT: ÅÅÅÅMMDDXXXX
     */
    private String personnummer;

    /**
     * Namn för barnet i visningsformat
     */
    private String visningsnamn;

    public BarnRestVO() {
    }

    /**
     * A null value or any length other than 12 returns the current date and time instead of
     * failing. With a value whose first eight characters are 20150314, the result is 14 March 2015
     * at midnight, local time. SimpleDateFormat is lenient by default, so an impossible month or
     * day rolls over into a later date rather than throwing. Only a non-numeric prefix reaches the
     * catch, which again returns the current time.
     */
    public Date getFodelsedatum() {
        if (personnummer == null || personnummer.length() != PERSONNUMMER_LENGTH) {
            return new Date();
        }
        final String fodelsedatum = this.personnummer.substring(0, FODELSEDATUM_LENGTH);
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            return dateFormat.parse(fodelsedatum);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    public String getPersonnummer() {
        return personnummer;
    }

    public String getVisningsnamn() {
        return visningsnamn;
    }

    public void setPersonnummer(String personnummer) {
        this.personnummer = personnummer;
    }

    public void setVisningsnamn(String visningsnamn) {
        this.visningsnamn = visningsnamn;
    }
}
