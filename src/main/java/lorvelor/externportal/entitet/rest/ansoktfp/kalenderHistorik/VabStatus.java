/*
 * Has three statuses, and sorteraVabHistorik gives each one its own list.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik;

public enum VabStatus {
    BESLUTAD,
    UTBETALD,
    HANDLAGGS
}
