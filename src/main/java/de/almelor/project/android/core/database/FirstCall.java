/*
 * Row holder for the FIRST_CALL table, written and read by FirstCallDao. Unlike the other entities
 * here, the flag and version fields are primitive ints, so they can never be null: a new instance
 * starts with 0 in each, and the table declares them NOT NULL to match. Only id is boxed among the
 * numbers, and it stays null until the DAO stores the inserted row id.
 */
package de.almelor.project.android.core.database;

/**
 * greenDAO entity for the answer of the first call: the flags are 1 when set, message and
 * storeurl may be null. Only the latest answer is kept.
 */
public class FirstCall {

    private Long id;
    /**
     * A primitive int, so a FirstCall built with the empty constructor reads 0 here, the same as a
     * flag that is not set.
     */
    private int forceclose;
    private int forceupdate;
    private int updateavailable;
    private String message;
    private String storeurl;
    /** Version of the app's database schema on the server; a higher one resets the database. */
    private int databaseversion;

    public FirstCall() {
    }

    /**
     * The parameter order matches the cursor columns 0 to 6 read by FirstCallDao.readEntity.
     */
    public FirstCall(Long id, int forceclose, int forceupdate, int updateavailable, String message, String storeurl,
            int databaseversion) {
        this.id = id;
        this.forceclose = forceclose;
        this.forceupdate = forceupdate;
        this.updateavailable = updateavailable;
        this.message = message;
        this.storeurl = storeurl;
        this.databaseversion = databaseversion;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getForceclose() {
        return forceclose;
    }

    public void setForceclose(int forceclose) {
        this.forceclose = forceclose;
    }

    public int getForceupdate() {
        return forceupdate;
    }

    public void setForceupdate(int forceupdate) {
        this.forceupdate = forceupdate;
    }

    public int getUpdateavailable() {
        return updateavailable;
    }

    public void setUpdateavailable(int updateavailable) {
        this.updateavailable = updateavailable;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStoreurl() {
        return storeurl;
    }

    public void setStoreurl(String storeurl) {
        this.storeurl = storeurl;
    }

    public int getDatabaseversion() {
        return databaseversion;
    }

    public void setDatabaseversion(int databaseversion) {
        this.databaseversion = databaseversion;
    }
}
