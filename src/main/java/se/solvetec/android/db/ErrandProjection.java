package se.solvetec.android.db;

/**
 * An errand event: 0 _id, 1 benefit_type, 2 reception_date (ms), 3 report_sent (ms), 4
 * service_provider, 5 report_date, 6 name_related_customer, 7 errand_id, 8 alert, 9
 * benefit_event_type, 10 its name, 11 alert_text, 12 title.
 */
public class ErrandProjection {
    public static final String[] COLUMNS = {"_id", "benefit_type", "reception_date", "report_sent",
            "service_provider", "report_date", "name_related_customer", "errand_id", "alert", "benefit_event_type",
            "benefit_event_type_name", "alert_text", "title"};
}
