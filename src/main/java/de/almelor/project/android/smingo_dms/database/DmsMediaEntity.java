/*
 * Stores one document row for the greenDAO DAO and presents it to the media pages through the
 * MediaItem accessors. The DAO reads and writes the seven stored fields through their getters and
 * setters. processingDownload lives only in memory and is lost whenever the entity is loaded
 * again.
 */
package de.almelor.project.android.smingo_dms.database;

import de.almelor.project.android.helper.FileNameHelper;

import app.client.common.base.media.mediadetail.MediaItem;

/**
 * greenDAO entity for one document of the document store, as listed by the store; a page of the
 * document pager. Type 1 is an image. The upload state is the device's own (1 = upload authorized).
 */
public class DmsMediaEntity implements MediaItem {
    /**
     * Null until the row is inserted; the DAO then sets it from the new row id.
     */
    private Long id;
    private String documentId;
    private String title;
    private String fileName;
    private String mimetype;
    private Integer type;
    /**
     * Nullable, so a row without a state reads back as null rather than 0.
     */
    private Integer uploadState;
    /** Not stored: a download of the document runs. */
    private boolean processingDownload;

    /**
     * Used by the DAO, which fills in the fields from a cursor afterwards.
     */
    public DmsMediaEntity() {
    }

    public DmsMediaEntity(Long id, String documentId, String title, String fileName, String mimetype, Integer type, Integer uploadState) {
        this.id = id;
        this.documentId = documentId;
        this.title = title;
        this.fileName = fileName;
        this.mimetype = mimetype;
        this.type = type;
        this.uploadState = uploadState;
    }

    @Override
    public long getId() {
        // An unsaved entity, whose id is null, reports 0.
        return id != null ? id : 0;
    }

    /**
     * The nullable key the DAO works with, since getId cannot carry null.
     */
    public Long getKey() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getUploadState() {
        return uploadState;
    }

    public void setUploadState(Integer uploadState) {
        this.uploadState = uploadState;
    }

    /** The name the downloaded document is saved under in the app's files. */
    @Override
    public String getUrl() {
        return FileNameHelper.createFileName(fileName, null, mimetype);
    }

    /** Thumbnails come through the store's requests (ApiService), not from an address. */
    @Override
    public String getImageurl() {
        return null;
    }

    @Override
    public String getLogurl() {
        return null;
    }

    @Override
    public boolean isProcessingDownload() {
        return processingDownload;
    }

    /**
     * Set by the pages while a download runs; the DAO never writes it because it is not one of the
     * table's columns.
     */
    @Override
    public void setIsProcessingDownload(boolean processingDownload) {
        this.processingDownload = processingDownload;
    }
}
