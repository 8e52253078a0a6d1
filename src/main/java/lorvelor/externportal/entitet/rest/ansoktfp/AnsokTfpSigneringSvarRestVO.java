/*
 * Holds a response made of a long date value, two text identifiers, a name, a personal number and
 * three lists of messages, all as plain getter/setter pairs with no logic tying them together. The
 * three list getters create an empty list on first read and keep it, so a caller can add to the
 * returned list and the additions stay in the object.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering.FormansvalideringSvarRestVO;
import lorvelor.externportal.entitet.rest.generellt.FelMeddelandeRestVO;
import lorvelor.externportal.entitet.rest.generellt.SvarMeddelandeRestVO;

import java.util.ArrayList;
import java.util.List;

public class AnsokTfpSigneringSvarRestVO
{
    /**
     * Primitive long, so it reads 0 when never set rather than null.
     */
    private long datum;
    private String edokId;
    private List<FelMeddelandeRestVO> felmeddelanden;
    private List<FormansvalideringSvarRestVO> infomeddelanden;
    private String kvittensnummer;
    private String namn;
    private String personnummer;
    private List<SvarMeddelandeRestVO> svarsmeddelanden;

    public long getDatum()
    {
        return datum;
    }

    public String getEdokId()
    {
        return edokId;
    }

    /**
     * Lazily creates and stores an ArrayList, so this never returns null and repeated calls return
     * the same list that callers may add to.
     */
    public List<FelMeddelandeRestVO> getFelmeddelanden()
    {
        if (felmeddelanden == null)
        {
            felmeddelanden = new ArrayList<FelMeddelandeRestVO>();
        }
        return felmeddelanden;
    }

    public List<FormansvalideringSvarRestVO> getInfomeddelanden()
    {
        if (infomeddelanden == null)
        {
            infomeddelanden = new ArrayList<FormansvalideringSvarRestVO>();
        }
        return infomeddelanden;
    }

    public String getKvittensnummer()
    {
        return kvittensnummer;
    }

    public String getNamn()
    {
        return namn;
    }

    public String getPersonnummer()
    {
        return personnummer;
    }

    public List<SvarMeddelandeRestVO> getSvarsmeddelanden()
    {
        if (svarsmeddelanden == null)
        {
            svarsmeddelanden = new ArrayList<SvarMeddelandeRestVO>();
        }
        return svarsmeddelanden;
    }

    public void setDatum(long datum)
    {
        this.datum = datum;
    }

    public void setEdokId(String edokId)
    {
        this.edokId = edokId;
    }

    /**
     * Stores the given list as is, null included; the next get call then replaces null with a new
     * empty list.
     */
    public void setFelmeddelanden(List<FelMeddelandeRestVO> felmeddelanden)
    {
        this.felmeddelanden = felmeddelanden;
    }

    public void setInfomeddelanden(List<FormansvalideringSvarRestVO> infomeddelanden)
    {
        this.infomeddelanden = infomeddelanden;
    }

    public void setKvittensnummer(String kvittensnummer)
    {
        this.kvittensnummer = kvittensnummer;
    }

    public void setNamn(String namn)
    {
        this.namn = namn;
    }

    public void setPersonnummer(String personnummer)
    {
        this.personnummer = personnummer;
    }

    public void setSvarsmeddelanden(List<SvarMeddelandeRestVO> svarsmeddelanden)
    {
        this.svarsmeddelanden = svarsmeddelanden;
    }

}
