package se.solvetec.android.util;

/**
 * Text checks.
 */
public class StringUtils {

    /**
     * The events of an errand of the temporary parental benefit types are shown together.
     */
    public static boolean isGroupedErrandType(String benefitType) {
        return benefitType != null && benefitType.startsWith("TFP") || "VAB".equals(benefitType);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
