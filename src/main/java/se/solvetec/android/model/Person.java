package se.solvetec.android.model;

import java.io.Serializable;

/**
 * A child or caregiver stored in the favourites.
 */
public class Person implements Serializable {

    /**
     * Stored as its ordinal in the persons table.
     */
    public enum PersonType {
        CHILD, CAREGIVER
    }

    private final int id;
    private final PersonType type;
    private final String name;
    private final String personalNumber;
    private final String email;
    private final String phone;
    private final String photoPath;

    /**
     * A person typed by personal number only, not stored: its id is -1.
     */
    public Person(PersonType type, String personalNumber) {
        this(-1, type, null, personalNumber);
    }

    public Person(int id, PersonType type, String name, String personalNumber) {
        this(id, type, name, personalNumber, null, null, null);
    }

    public Person(int id, PersonType type, String name, String personalNumber, String email, String phone,
                  String photoPath) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.personalNumber = personalNumber;
        this.email = email;
        this.phone = phone;
        this.photoPath = photoPath;
    }

    public int getId() {
        return id;
    }

    public PersonType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPersonalNumber() {
        return personalNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phone;
    }

    /**
     * The path of the person's photo, or null.
     */
    public String getPicture() {
        return photoPath;
    }
}
