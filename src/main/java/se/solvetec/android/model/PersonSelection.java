package se.solvetec.android.model;

import lorvelor.externportal.entitet.rest.anmaltfp.AnmalTFPRestVO;

/**
 * The persons picked for a report, and the report built from them. VAB reports and ten-days
 * reports each have their own selection; persons picked on the pick screen go to the selection
 * of the screen that last registered its listener.
 */
public class PersonSelection {

    public interface PersonSelectionListener {
        void onPersonPicked(Person person);
    }

    private static PersonSelection instance = new PersonSelection();
    private static final PersonSelection tenDaysInstance = new PersonSelection();
    private static PersonSelection current = instance;

    private PersonSelectionListener listener;
    private Person child;
    private Person caregiver;
    private AnmalTFPRestVO report;

    public static PersonSelection getInstance() {
        return instance;
    }

    public static PersonSelection getTenDaysInstance() {
        return tenDaysInstance;
    }

    /**
     * The selection that picks go to.
     */
    public static PersonSelection getCurrent() {
        return current;
    }

    /**
     * Starts a new VAB report: nothing picked.
     */
    public static void reset() {
        instance = new PersonSelection();
        current = instance;
    }

    public void setListener(PersonSelectionListener listener) {
        this.listener = listener;
        current = this;
    }

    /**
     * Keeps the person as the child or the caregiver, by its type, and tells the listener.
     */
    public void setPerson(Person person) {
        if (person.getType() == Person.PersonType.CHILD) {
            child = person;
        } else {
            caregiver = person;
        }
        if (listener != null) {
            listener.onPersonPicked(person);
        }
    }

    /**
     * Forgets the child, so that only a child that passes the screen's check is sent.
     */
    public void clearChild() {
        child = null;
    }

    public Person getChild() {
        return child;
    }

    public Person getCaregiver() {
        return caregiver;
    }

    public void setReport(AnmalTFPRestVO report) {
        this.report = report;
    }

    public AnmalTFPRestVO getReport() {
        return report;
    }
}
