package se.solvetec.android;

/**
 * Column sets of the lists.
 */
public class Projections {

    /**
     * Errand types, one row each: 0 _id, 1 benefit_type, 2 its label, 3 number of events, 4
     * number of alerts.
     */
    public static class ErrandProjection {
        public static final String[] COLUMNS = {"_id", "benefit_type", "benefit_type_name", "COUNT(*)",
                "SUM(alert)"};
    }
}
