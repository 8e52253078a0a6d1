/*
 * Three constants with no fields or methods, used as a three-way choice.
 */
package lorvelor.externportal.entitet.rest.minauppgifter;

public enum UtlandskArsinkomst {

    JA(),
    NEJ(),
    EJ_APPLICERBAR()

}
