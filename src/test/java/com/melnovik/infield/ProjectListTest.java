/*
 * Drives the project list screen end to end. The UI tests start with loginAsAnna, which must come
 * before any view lookup, and then read rows, search results and refresh results back through the
 * harness helpers. Projects and tokens live in server, so a test can add a project or revoke
 * tokens and see how the screen reacts. The last two tests call ProjectResponse and ProjectUtil
 * directly on hand-built Project objects, without the activity.
 */
package com.melnovik.infield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovik.infield.model.Project;
import com.melnovik.infield.model.ProjectResponse;
import com.melnovik.infield.ui.component.CustomEditText;
import com.melnovik.infield.ui.fragment.GalleryFragment;
import com.melnovik.infield.ui.fragment.LoginFragment;
import com.melnovik.infield.ui.fragment.ProjectFragment;
import com.melnovik.infield.util.ProjectUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The project list of a logged-in account, through MainActivity. */
public class ProjectListTest extends AppHarness {

    /**
     * Launches, logs in with the first test account and blocks until ProjectFragment is current,
     * so callers can look up list views as soon as it returns.
     */
    private void loginAsAnna() {
        launch();
        login("anna@survey.test", "anna-pass");
        waitForScreen(ProjectFragment.class);
    }

    @Test
    public void rowsShowNameAndCreationDay() {
        loginAsAnna();
        RecyclerView list = view(R.id.projectRecyclerView);
        // Both columns follow the server's order for this account, and the creation day is
        // formatted as day/month/year.
        assertEquals(List.of("North Quarry", "Harbour Bridge"), texts(list, R.id.projectName));
        assertEquals(List.of("20/11/2023", "10/01/2024"), texts(list, R.id.creationDate));
    }

    @Test
    public void searchFiltersAndTheCloseIconClears() {
        loginAsAnna();
        CustomEditText search = view(R.id.searchBar);
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the close icon
        // on the right; it is absent while the field is empty.
        assertNull(search.getCompoundDrawables()[2]);
        search.setText("QUARRY");
        idle();
        // The upper-case query still keeps the one project whose name contains it, so matching
        // ignores case.
        assertEquals(List.of("North Quarry"), listedProjects());
        Drawable close = search.getCompoundDrawables()[2];
        assertNotNull(close);

        long time = SystemClock.uptimeMillis();
        // Aims at the horizontal centre of the close icon. For example, width 500, right padding
        // 20 and a 40-wide icon give x = 500 - 20 - 20 = 460, and y is the vertical middle.
        float x = search.getWidth() - search.getPaddingRight() - close.getBounds().width() / 2f;
        float y = search.getHeight() / 2f;
        // A DOWN and an UP 50 ms apart at the same point form the tap; both events share the down
        // time, as MotionEvent.obtain expects.
        search.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // Clearing empties the text, hides the icon again and restores the full list.
        assertEquals("", search.getText().toString());
        assertNull(search.getCompoundDrawables()[2]);
        assertEquals(List.of("North Quarry", "Harbour Bridge"), listedProjects());
    }

    @Test
    public void pullToRefreshReloadsFromTheServer() throws Exception {
        loginAsAnna();
        // The new project carries geometry, because the list response drops projects without it,
        // as the response test below shows.
        server.addProject(JsonParser.parseString("{\"_id\":\"prj-new\",\"owner\":\"acc-anna\",\"name\":\"New Dam\","
                + "\"created\":\"2024-09-01T08:00:00.000Z\",\"modification_date\":\"2024-09-01T08:00:00.000Z\","
                + "\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[[[1,1],[2,1],[2,2],[1,1]]]}}").getAsJsonObject());
        pullToRefresh(R.id.swipeRefreshLayout);
        waitUntil("the new project", () -> listedProjects().contains("New Dam"));
        // The reloaded list puts the new project first, since it is the most recently modified.
        assertEquals(List.of("New Dam", "North Quarry", "Harbour Bridge"), listedProjects());
        // The search filters the reloaded list.
        type(R.id.searchBar, "dam");
        assertEquals(List.of("New Dam"), listedProjects());
    }

    @Test
    public void refreshWithAnExpiredSessionOffersToLogOut() throws Exception {
        loginAsAnna();
        // Revoking makes the refresh fail authentication, which the screen reports with a snackbar
        // whose action leads back to login.
        server.revokeTokens();
        pullToRefresh(R.id.swipeRefreshLayout);
        waitForSnackbar("You are not connected anymore");
        assertEquals("Log in", tapSnackbarAction());
        waitForScreen(LoginFragment.class);
    }

    @Test
    public void addProjectIsNotImplemented() {
        loginAsAnna();
        click(R.id.addProject);
        // The add button only shows this message, and the screen stays as it was.
        waitForSnackbar("This feature is not implemented yet");
    }

    @Test
    public void tappingAProjectOpensItsGallery() {
        loginAsAnna();
        RecyclerView list = view(R.id.projectRecyclerView);
        // A tap while the list is updated, before its next layout, has no row to open.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Marks the adapter data as changed, so the captured row has no adapter position until the
        // next layout.
        list.getAdapter().notifyDataSetChanged();
        row.performClick();
        idle();
        // The stale click changed nothing.
        assertTrue(screen() instanceof ProjectFragment);
        // After idle() the list has laid out again, so a fresh holder for the second row opens
        // that project's gallery.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitForScreen(GalleryFragment.class);
        assertEquals("Harbour Bridge", ((TextView) view(R.id.projectTitle)).getText().toString());
    }

    /**
     * Builds a project whose id and name are both name, with both date fields set to modified;
     * when geometry is false the shape is null, and the response treats that as unusable.
     */
    private static Project project(String name, String modified, boolean geometry) {
        JsonObject shape = geometry ? JsonParser.parseString("{\"type\":\"Polygon\",\"coordinates\":[]}").getAsJsonObject() : null;
        return new Project(name, name, "active", modified, shape, modified, null, null, null);
    }

    @Test
    public void responseDropsProjectsWithoutGeometryAndSortsNewestFirst() {
        // Four projects in mixed order: the one without geometry is the newest yet is dropped, and
        // the two newest kept ones differ by a single millisecond, so ordering must use the full
        // timestamp.
        ProjectResponse response = new ProjectResponse();
        response.setListProject(new ArrayList<>(Arrays.asList(
                project("old", "2023-01-01T00:00:00.000Z", true),
                project("none", "2025-01-01T00:00:00.000Z", false),
                project("new", "2024-01-01T10:00:00.000Z", true),
                project("newer", "2024-01-01T10:00:00.001Z", true))));
        List<String> names = new ArrayList<>();
        response.getListProject().forEach(p -> names.add(p.getProjectName()));
        assertEquals(List.of("newer", "new", "old"), names);
    }

    @Test
    public void filterMatchesPartOfTheNameInAnyCase() {
        ArrayList<Project> all = new ArrayList<>(Arrays.asList(
                project("Skyline", "2023-01-01T00:00:00.000Z", true),
                project("Harbour", "2023-01-01T00:00:00.000Z", true)));
        // Matching ignores case and accepts any part of the name: sKy hits Skyline, LINE hits its
        // end, and dam matches nothing.
        assertEquals(1, ProjectUtil.filterProjects(all, "sKy").size());
        assertEquals("Skyline", ProjectUtil.filterProjects(all, "LINE").get(0).getProjectName());
        assertTrue(ProjectUtil.filterProjects(all, "dam").isEmpty());
        // An empty or a null query returns a list equal to the input.
        assertEquals(all, ProjectUtil.filterProjects(all, ""));
        assertEquals(all, ProjectUtil.filterProjects(all, null));
    }
}
