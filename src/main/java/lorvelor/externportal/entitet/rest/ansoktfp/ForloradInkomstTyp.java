/*
 * Enum of three constants with no fields or behaviour beyond their names.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

public enum ForloradInkomstTyp {
    A,
    B,
    AB
}
