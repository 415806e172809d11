/*
 * Resolves a text key in a fixed order and returns the first hit: a stored database row, then an
 * Android string resource of that name, then the key itself. Every call runs a database query, and
 * context is needed for the resource step.
 */
package de.almelor.project.android.core.stringresources;

import android.content.Context;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.StringResourceItem;
import de.almelor.project.android.core.database.StringResourceItemDao;

/**
 * Texts by key: the server-sent text of that key when the configuration brought one, else the app's
 * string resource of the same name, else the key itself.
 */
public class StringResources {

    public static String getString(String key, Context context) {
        DaoSession session = CoreApplication.openSession();
        // Without a session the database step is skipped.
        if (session != null) {
            StringResourceItem item = session.getStringResourceItemDao().queryBuilder()
                    .where(StringResourceItemDao.Properties.Key.eq(key)).limit(1).unique();
            // A row with a null value falls through to the resources.
            if (item != null && item.getValue() != null) {
                return item.getValue();
            }
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        // getIdentifier gives 0 when no such string exists; example: key "STR_Missing" with no
        // resource returns "STR_Missing".
        return id != 0 ? context.getString(id) : key;
    }
}
