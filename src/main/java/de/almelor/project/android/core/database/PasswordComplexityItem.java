/*
 * Holds the password rules taken from the configuration JSON. Gson fills the private fields by
 * name, and only getters exist, so the rest of the code reads the rules but never changes them.
 */
package de.almelor.project.android.core.database;

/**
 * Password rules of an app configuration (Gson model, stored as JSON in AppConfiguration):
 * minimum length and minimum counts per character class, and the message shown when a rule fails.
 */
public class PasswordComplexityItem {

    /**
     * Every field is a wrapper type, so a rule absent from the JSON reads as null rather than 0,
     * and callers must check before unboxing.
     */
    private Integer minlength;
    private Integer rulecount;
    private Integer numbercount;
    private Integer lowercasecount;
    private Integer uppercasecount;
    private Integer specialcharcount;
    private String errormessage;

    public Integer getMinlength() {
        return minlength;
    }

    public Integer getRulecount() {
        return rulecount;
    }

    public Integer getNumbercount() {
        return numbercount;
    }

    public Integer getLowercasecount() {
        return lowercasecount;
    }

    public Integer getUppercasecount() {
        return uppercasecount;
    }

    public Integer getSpecialcharcount() {
        return specialcharcount;
    }

    public String getErrormessage() {
        return errormessage;
    }
}
