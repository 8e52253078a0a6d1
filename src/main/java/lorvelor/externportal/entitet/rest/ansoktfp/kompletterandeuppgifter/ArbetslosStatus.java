/*
 * Has four choices, with EJ_VALT as a value separate from NEJ.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter;

public enum ArbetslosStatus {
    HELT,
    DELVIS,
    NEJ,
    EJ_VALT
}
