/*
 * Stand-in for the Gson model of the app's own scanner library, which cannot be had here: the
 * files a scan exported, read from the JSON of the scanner's result extra DestinationFilePath.
 */
package de.almelor.project.android.smingo_docscan.gson;

import java.util.List;

public class SO_ExportFileEvent {
    /** The exported document (e.g. a PDF), or null when the scan was exported as images. */
    private String documentPath;
    private List<String> imagePathList;
    private String mimeType;

    public String getDocumentPath() {
        return documentPath;
    }

    public List<String> getImagePathList() {
        return imagePathList;
    }

    public String getMimeType() {
        return mimeType;
    }
}
