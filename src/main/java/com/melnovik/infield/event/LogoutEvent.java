package com.melnovik.infield.event;

/**
 * Posted with true to log the current user out, after the remote URL changes or when the
 * session has expired.
 */
public class LogoutEvent {

    private boolean logout;

    public LogoutEvent(boolean logout) {
        this.logout = logout;
    }

    public boolean isLogout() {
        return logout;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }
}
