package se.solvetec.android;

/**
 * Column sets read from the persons table.
 */
public class PersonContract {

    /**
     * The favourites list: 0 _id, 1 name, 2 type, 3 personal_number.
     */
    public static final String[] PROJECTION = {"_id", "name", "type", "personal_number"};

    /**
     * The edit form: 0 _id, 1 name, 2 type, 3 picture_uri, 4 email, 5 phone, 6 personal_number.
     */
    public static final String[] COLUMN_PROJECTION = {"_id", "name", "type", "picture_uri", "email", "phone",
            "personal_number"};
}
