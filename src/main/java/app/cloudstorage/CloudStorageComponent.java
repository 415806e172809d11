/*
 * Creates one CloudStorageAuthPresenter with the component, so every caller of getAuthPresenter
 * shares the same pending login.
 */
package app.cloudstorage;

import app.cloudstorage.auth.CloudStorageAuthPresenter;

/**
 * The document store's parts, one set per application (AppDatabaseHolder.getComponent()).
 */
public class CloudStorageComponent {
    private final CloudStorageAuthPresenter authPresenter = new CloudStorageAuthPresenter();

    public CloudStorageAuthPresenter getAuthPresenter() {
        return authPresenter;
    }
}
