/*
 * Holds the username and password for one id, which the login form is filled from.
 * updateCredentials replaces both and reports the new pair, with the id, to the listener if one
 * was given.
 */
package app.cloudstorage.login;

public class LoginCredentials {
    private String username;
    private String password;
    private long id;
    private ConfigChangeListener listener;

    public LoginCredentials(long id, String username, String password, ConfigChangeListener listener)
    {
        this.id = id;
        this.username = username;
        this.password = password;
        this.listener = listener;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public void updateCredentials(String username, String password)
    {
        this.username = username;
        this.password = password;
        if (listener != null) {
            // Called on every update, even when the values have not changed.
            listener.onExternalAuthConfigItemChange(id, username, password);
        }
    }

    public interface ConfigChangeListener {
        void onExternalAuthConfigItemChange(long instanceId, String username, String password);
    }
}
