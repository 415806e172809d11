/*
 * Holds password complexity settings parsed from JSON with the application's Gson instance: a
 * minimum length, a rule count, an error message and a nested set of per-character-class counts.
 * The count getters read the nested rules and return 0 when the JSON had no rules object.
 */
package de.almelor.project.android.core.auth;

import de.almelor.project.android.core.CoreApplication;

public class SO_PasswordComplexityItem {

    protected int rulecount;
    protected int minlength;
    protected String errormessage;
    protected SO_PasswordComplexityRules rules;

    /**
     * Gson fills the fields from the JSON; absent fields keep 0 or null.
     */
    public static SO_PasswordComplexityItem fromJson(String json) {
        return CoreApplication.getGson().fromJson(json, SO_PasswordComplexityItem.class);
    }

    public String getErrorMessage() {
        return errormessage;
    }

    public int getLowerCaseCount() {
        return rules != null ? rules.getLowercasecount() : 0;
    }

    public int getMinlength() {
        return minlength;
    }

    public int getNumberCount() {
        return rules != null ? rules.getNumbercount() : 0;
    }

    public int getRulecount() {
        return rulecount;
    }

    public int getSpecialCharCount() {
        return rules != null ? rules.getSpecialcharcount() : 0;
    }

    public int getUpperCaseCount() {
        return rules != null ? rules.getUppercasecount() : 0;
    }

    /**
     * Required counts of digits, lower-case, upper-case and special characters, also exposed
     * through the outer getters.
     */
    protected class SO_PasswordComplexityRules {

        protected int numbercount;
        protected int lowercasecount;
        protected int uppercasecount;
        protected int specialcharcount;

        public int getLowercasecount() {
            return lowercasecount;
        }

        public int getNumbercount() {
            return numbercount;
        }

        public int getSpecialcharcount() {
            return specialcharcount;
        }

        public int getUppercasecount() {
            return uppercasecount;
        }
    }

}
