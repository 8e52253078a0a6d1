/*
 * Holds a reply as two strings, a code and a message, set and read through plain accessors with no
 * validation; unset fields stay null.
 */
package lorvelor.externportal.entitet.rest.generellt;

/**
 * REST VO innehållande svarsmeddelande.
 */
public class SvarMeddelandeRestVO {
    
    private String code;
    private String meddelande;
    
    public String getCode() {
        return code;
    }
    
    public String getMeddelande() {
        return meddelande;
    }
    
    public void setCode(String code) {
        this.code = code;
    }
    
    public void setMeddelande(String meddelande) {
        this.meddelande = meddelande;
    }
}
