/*
 * Covers the session life cycle of MainActivity: first start, login with good and bad input, reuse
 * of a stored token across launches, logout and switching the server address. Each test launches
 * the activity, drives forms and menus, then checks the screen, the toolbar menu and the access
 * token kept in Application.mSharedPref. Tests that launch again first destroy the previous
 * activity through controller. Extra SurveyServer instances started here are stopped within the
 * same test.
 */
package com.melnovik.infield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Menu;


import com.melnovik.infield.application.Application;
import com.melnovik.infield.ui.fragment.LoginFragment;
import com.melnovik.infield.ui.fragment.ProjectFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.List;

import surveyserver.SurveyServer;

/** Start, log in, log out and the server address, through MainActivity. */
public class SessionTest extends AppHarness {

    /**
     * The toolbar holds the options menu, so item visibility is read from it rather than from the
     * activity.
     */
    private Menu menu() {
        return ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Null means no session is stored; the tests compare against null after a failed login, a
     * logout and a server change.
     */
    private String token() {
        return Application.mSharedPref.getString("access_token", null);
    }

    @Test
    public void freshStartShowsLogin() {
        launch();
        waitForScreen(LoginFragment.class);
        assertTrue(view(R.id.email_infield).isShown());
        assertTrue(view(R.id.loginButton).isShown());
        // The logout item is hidden while nobody is logged in.
        assertFalse(menu().findItem(R.id.menuLogout).isVisible());
    }

    @Test
    public void loginShowsTheAccountsProjects() {
        launch();
        login("anna@survey.test", "anna-pass");
        waitForScreen(ProjectFragment.class);
        waitForSnackbar("Login success");
        // A successful login stores a 32-character token and reveals the logout item.
        assertEquals(32, token().length());
        assertTrue(menu().findItem(R.id.menuLogout).isVisible());
        assertEquals(List.of("North Quarry", "Harbour Bridge"), listedProjects());
    }

    @Test
    public void loginMistakes() {
        launch();
        // A blank email is rejected with a fill-in message, and no token is stored.
        login(" ", "anna-pass");
        waitForSnackbar("Please fill in your email and password");
        assertEquals(null, token());

        // A wrong password gets the generic error, the login screen stays and still no token is
        // stored.
        login("anna@survey.test", "wrong");
        waitForSnackbar("An error occurred, please try again");
        assertTrue(screen() instanceof LoginFragment);
        assertEquals(null, token());
        // The form stays usable.
        login("bruno@survey.test", "bruno-pass");
        waitForScreen(ProjectFragment.class);
        assertEquals(List.of("Solar Farm"), listedProjects());
    }

    @Test
    public void storedTokenIsCheckedAtStart() throws Exception {
        launch();
        login("anna@survey.test", "anna-pass");
        waitForScreen(ProjectFragment.class);
        // Tearing down through pause, stop and destroy must leave the activity unregistered from
        // EventBus before the next launch creates a new one.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));

        // With the token still stored, the new launch skips the form and goes straight to the
        // projects.
        launch();
        waitForScreen(ProjectFragment.class);
        assertEquals(List.of("North Quarry", "Harbour Bridge"), listedProjects());
        controller.pause().stop().destroy();

        // A revoked token fails the start-up check, so the app falls back to the login form.
        server.revokeTokens();
        launch();
        waitForScreen(LoginFragment.class);
        login("anna@survey.test", "anna-pass");
        waitForScreen(ProjectFragment.class);
        controller.pause().stop().destroy();

        // A server that cannot be reached also leads to login.
        SurveyServer gone = SurveyServer.start(0);
        gone.stop();
        Application.mSharedPref.edit().putString("remote_url", gone.url()).commit();
        launch();
        waitForScreen(LoginFragment.class);
        // The loading indicator must be hidden again after the failed check.
        assertFalse(activity.findViewById(R.id.loading).isShown());
    }

    @Test
    public void unreadableProjectListIsReported() {
        // The name is an object where the app reads a string, so the project list cannot be parsed
        // after login.
        server.addProject(com.google.gson.JsonParser.parseString("{\"_id\":\"prj-odd\",\"owner\":\"acc-anna\","
                + "\"name\":{\"en\":\"Odd\"}}").getAsJsonObject());
        launch();
        login("anna@survey.test", "anna-pass");
        // The failure shows the generic error, hides loading and keeps the login screen even
        // though the credentials were accepted.
        waitForSnackbar("An error occurred, please try again");
        assertFalse(activity.findViewById(R.id.loading).isShown());
        assertTrue(screen() instanceof LoginFragment);
        controller.pause().stop().destroy();

        // The token was stored, so the next start checks it and reports the same failure.
        launch();
        waitForSnackbar("An error occurred, please try again");
        assertFalse(activity.findViewById(R.id.loading).isShown());
    }

    @Test
    public void logoutReturnsToLogin() {
        launch();
        login("anna@survey.test", "anna-pass");
        waitForScreen(ProjectFragment.class);
        // Logout clears the token, returns to the form and hides the logout item again.
        shadowOf(activity).clickMenuItem(R.id.menuLogout);
        waitForScreen(LoginFragment.class);
        waitForSnackbar("Logout success");
        assertEquals(null, token());
        assertFalse(menu().findItem(R.id.menuLogout).isVisible());
    }

    /**
     * Opens the server address dialog from the menu, writes url into its first field and confirms;
     * idle() after each step lets the dialog appear and its result apply.
     */
    private void enterServerAddress(String url) {
        shadowOf(activity).clickMenuItem(R.id.menuUrl);
        idle();
        AlertDialog dialog = latestDialog();
        dialogFields(dialog).get(0).setText(url);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void serverAddressChange() throws Exception {
        SurveyServer second = SurveyServer.start(0);
        try {
            launch();
            login("anna@survey.test", "anna-pass");
            waitForScreen(ProjectFragment.class);

            // An invalid address changes nothing: the stored URL and the token both stay.
            enterServerAddress("not an address");
            waitForSnackbar("This server address is not a valid URL");
            assertEquals(server.url(), Application.mSharedPref.getString("remote_url", null));
            assertTrue(token() != null);

            second.addProject(newProject());
            // A valid address is stored, the token is cleared and the app returns to login.
            enterServerAddress(second.url());
            waitForScreen(LoginFragment.class);
            assertEquals(second.url(), Application.mSharedPref.getString("remote_url", null));
            assertEquals(null, token());

            login("anna@survey.test", "anna-pass");
            waitForScreen(ProjectFragment.class);
            // The second server also accepts this account, and its newest project comes first.
            assertEquals(List.of("Second Server Site", "North Quarry", "Harbour Bridge"), listedProjects());
        } finally {
            second.stop();
        }
    }

    /**
     * Carries geometry so that the project list keeps it.
     */
    private static com.google.gson.JsonObject newProject() {
        return com.google.gson.JsonParser.parseString("{\"_id\":\"prj-second\",\"owner\":\"acc-anna\","
                + "\"name\":\"Second Server Site\",\"created\":\"2024-08-01T08:00:00.000Z\","
                + "\"modification_date\":\"2024-08-01T08:00:00.000Z\","
                + "\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[[[1,1],[2,1],[2,2],[1,1]]]}}").getAsJsonObject();
    }
}
