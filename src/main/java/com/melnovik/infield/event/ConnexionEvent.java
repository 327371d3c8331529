package com.melnovik.infield.event;

/**
 * Posted with true once the user is connected and the projects are loaded.
 */
public class ConnexionEvent {

    private boolean connected;

    public ConnexionEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
