/*
 * Immutable event naming the item whose page should enter or leave edit mode.
 */
package app.ui.events;

/**
 * Asks the activity to switch the edit mode of the page showing editableItem on or off.
 */
public class EditItemEvent {

    private final String editableItem;

    public EditItemEvent(String editableItem) {
        this.editableItem = editableItem;
    }

    public String getEditableItem() {
        return editableItem;
    }

}
