package de.almelor.project.android.core.database;

/**
 * greenDAO entity for one todo entry of a navigation item. priority is 0, 1 or 2; processable and
 * processed are 1 when set.
 */
public class TodoContentItem {

    private Long id;
    private Long navigationitemid;
    private String title;
    private String message;
    private String image;
    /**
     * Integer rather than int, so an absent value stays null. No setter here checks the 0, 1 or 2
     * range.
     */
    private Integer priority;
    private Integer processable;
    private Integer processed;
    /**
     * Epoch seconds.
     */
    private Long displaytimestamp;

    public TodoContentItem() {
    }

    public TodoContentItem(Long id, Long navigationitemid, String title, String message, String image, Integer priority, Integer processable, Integer processed, Long displaytimestamp) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.title = title;
        this.message = message;
        this.image = image;
        this.priority = priority;
        this.processable = processable;
        this.processed = processed;
        this.displaytimestamp = displaytimestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNavigationitemid() {
        return navigationitemid;
    }

    public void setNavigationitemid(Long navigationitemid) {
        this.navigationitemid = navigationitemid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getProcessable() {
        return processable;
    }

    public void setProcessable(Integer processable) {
        this.processable = processable;
    }

    public Integer getProcessed() {
        return processed;
    }

    public void setProcessed(Integer processed) {
        this.processed = processed;
    }

    public Long getDisplaytimestamp() {
        return displaytimestamp;
    }

    public void setDisplaytimestamp(Long displaytimestamp) {
        this.displaytimestamp = displaytimestamp;
    }

}
