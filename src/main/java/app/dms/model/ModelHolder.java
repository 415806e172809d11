/*
 * Wraps a LoginCredentials object that is set once at construction and read back through getModel.
 */
package app.dms.model;

import app.cloudstorage.login.LoginCredentials;

public class ModelHolder {

    private LoginCredentials model;

    public ModelHolder(LoginCredentials model) {
        this.model = model;
    }

    public LoginCredentials getModel() {
        return model;
    }
}
