/*
 * Holds one agenda entry with its times, booking data, categories and child entries, plus flags
 * that the agenda list reads. Only isVisible, isExpanded and parentIsExpanded have setters. They
 * are the only state that can change after the object is filled; every other field has a getter
 * alone.
 */
package de.almelor.project.android.core.database;

import java.util.List;

/**
 * One agenda entry. Entries form a tree through items; level is the depth in that tree. The
 * expanded/visible flags are view state of the agenda list.
 */
public class SessionEventItem {

    private Long id;
    private String title;
    private String subtitle;
    private String image;
    /**
     * Epoch seconds.
     */
    private Long begin;
    private Long end;
    /**
     * booked and bookable are boxed, so they can be null when absent; callers must check before
     * unboxing.
     */
    private Integer booked;
    private Integer bookable;
    private String bookingurl;
    private int level;
    /**
     * A stored flag, not computed from items, so it can disagree with whether items is empty.
     */
    private boolean hasChildren;
    private boolean childrenBooked;
    private boolean showContent;
    private boolean hideByFilter;
    private boolean isVisible;
    private boolean isExpanded;
    private boolean parentIsExpanded;
    private List<CategoryItem> categories;
    /**
     * Child entries, one level deeper than this one. May be null, since nothing here sets a
     * default list.
     */
    private List<SessionEventItem> items;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage() {
        return image;
    }

    public Long getBegin() {
        return begin;
    }

    public Long getEnd() {
        return end;
    }

    public Integer getBooked() {
        return booked;
    }

    public Integer getBookable() {
        return bookable;
    }

    public String getBookingurl() {
        return bookingurl;
    }

    public int getLevel() {
        return level;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public boolean isChildrenBooked() {
        return childrenBooked;
    }

    public boolean isShowContent() {
        return showContent;
    }

    public boolean isHideByFilter() {
        return hideByFilter;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public boolean isParentIsExpanded() {
        return parentIsExpanded;
    }

    /**
     * Kept apart from the parent's own isExpanded: changing one does not update the other.
     */
    public void setParentIsExpanded(boolean parentIsExpanded) {
        this.parentIsExpanded = parentIsExpanded;
    }

    public List<CategoryItem> getCategories() {
        return categories;
    }

    public List<SessionEventItem> getItems() {
        return items;
    }
}
