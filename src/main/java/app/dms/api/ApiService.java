package app.dms.api;

import android.content.Context;

/**
 * Builds the document store's requests; created once by the application (Services.ServiceFactory).
 */
public class ApiService {
    public ApiService(Context context) {
    }
}
