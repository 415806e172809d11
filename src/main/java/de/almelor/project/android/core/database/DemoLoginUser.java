/*
 * Data holder for one demo account, with read-only accessors except for the password, whose setter
 * lets the stored value be replaced after loading. No constructor is declared and every other
 * field is private without a setter, so values arrive only through reflection-based
 * deserialization, and a field missing from the input stays null.
 */
package de.almelor.project.android.core.database;

/**
 * Demo account offered on the login screen (Gson model, stored as JSON in AppConfiguration). The
 * password arrives encrypted and is decrypted in place by CoreApplication.setDemoUsers.
 */
public class DemoLoginUser {

    private Long id;
    private Integer sortid;
    private String loginname;
    private String password;
    private String firstname;
    private String lastname;
    private String image;
    private String info;
    private String infourl;

    public Long getId() {
        return id;
    }

    public Integer getSortid() {
        return sortid;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getImage() {
        return image;
    }

    public String getInfo() {
        return info;
    }

    public String getInfourl() {
        return infourl;
    }
}
