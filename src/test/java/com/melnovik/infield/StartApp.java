package com.melnovik.infield;

import org.junit.Test;

/**
 * The start command of the README, not a test: starts the survey server stand-in, points the app
 * at it, launches MainActivity and saves what the screen shows. With -Dlogin=EMAIL:PASSWORD it
 * logs in first.
 */
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        launch();
        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            login(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
            waitUntil("the answer of the server", () -> !snackbars().isEmpty());
        }
        System.out.println("survey server: " + server.url());
        System.out.println("screen: " + screenshot("start"));
    }
}
