/*
 * Adds a public status string to ContentItem; ContentAdapter reads it to pick each row's icon,
 * treating null as new.
 */
package de.almelor.project.android.core.workflow;

import de.almelor.project.android.core.database.ContentItem;

public class StatusContentItem extends ContentItem {
    public String status;
    public StatusContentItem() {
    }

    public String getStatus() {
        return status;
    }

    public StatusContentItem(Long id) {
        super(id);
    }

}
