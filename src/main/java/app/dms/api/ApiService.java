/*
 * Makes RequestParams for the store's URLs, resolved by ConnectionInfoFactory, each tagged with an
 * operation number that answer handlers switch on. The token is read from preferences on every
 * call, so requests built after signing in or out pick up the change.
 */
package app.dms.api;

import android.content.Context;
import android.net.Uri;

import app.cloudstorage.auth.CloudStorageAuthPresenter;
import app.core.AppContext;
import app.net.request.RequestParam;
import app.net.request.RequestParams;

import de.almelor.project.android.core.connection.ConnectionInfoFactory;

/**
 * Builds the document store's requests; created once by the application (Services.ServiceFactory).
 * Each carries the session of the store's login in the header X-DMS-Token.
 */
public class ApiService {
    public static final int OPERATION_DOWNLOAD = 91;
    /**
     * DmsManager checks for this value to store the list answer in the media table.
     */
    public static final int OPERATION_DOCUMENTS = 92;
    public static final int OPERATION_THUMBNAIL = 93;

    /**
     * The context is not kept.
     */
    public ApiService(Context context) {
    }

    /** The list of the signed-in user's documents. */
    public RequestParams createDocumentListRequest() {
        return create(OPERATION_DOCUMENTS, "dms/documents");
    }

    /** The thumbnail of a document; null while no one is signed in to the store. */
    public RequestParams createThumbnailRequest(String fileName, String documentId) {
        // Without a token no thumbnail request is built at all; the list and download requests are
        // still built, only without the header.
        return token() == null ? null : create(OPERATION_THUMBNAIL, "dms/thumbnail?id=" + Uri.encode(documentId));
    }

    /**
     * Op 91, the document's file. A password protected document also needs its password in the
     * header X-KEYPASS, which the caller adds once it knows that the document asks for one.
     */
    public RequestParams createDownloadRequest(String fileName, String documentId, boolean passwordRequired) {
        // Uri.encode escapes the id, so one containing & or spaces stays a single query value.
        return create(OPERATION_DOWNLOAD, "dms/download?id=" + Uri.encode(documentId));
    }

    private static String token() {
        return AppContext.getPreferences().getString(CloudStorageAuthPresenter.PREF_TOKEN, null);
    }

    private static RequestParams create(int operation, String path) {
        RequestParams params = new RequestParams(operation, ConnectionInfoFactory.resolve(path));
        // The header is added only when a token is stored.
        if (token() != null) {
            params.addHeader(new RequestParam("X-DMS-Token", token()));
        }
        return params;
    }
}
