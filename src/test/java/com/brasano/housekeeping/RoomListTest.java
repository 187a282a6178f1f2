/*
 * Robolectric tests that drive HousekeepingActivity's room list against a PlatformServer whose
 * JSON data a test can read and edit between calls. setUp starts the server before each test.
 * openRoomList clears two static fields, builds the activity and waits until checklists and a
 * first row exist. The helpers bind rows through the adapter, read texts and drawable resource ids
 * through Robolectric shadows, and change project data on the server so that a later refresh or
 * swipe shows the effect. HousekeepingActivity keeps state in static fields (checkLists,
 * swipeStatus, tmFloorPlan, tmJobs), so values can carry over from an earlier test.
 */
package com.brasano.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brasano.housekeeping.Controller.FragmentRoomList;
import com.brasano.housekeeping.Controller.HousekeepingActivity;
import com.brasano.housekeeping.Controller.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class RoomListTest {

    /**
     * The server each test talks to; project10() and cleaningStatus read and change its live data
     * through this reference.
     */
    private PlatformServer platform;
    private HousekeepingActivity activity;
    private RecyclerView rooms;

    @Before
    public void setUp() throws IOException {
        platform = Platform.start();
    }

    /** The room list as LoginActivity opens it; waits until rooms and checklists are loaded. */
    static HousekeepingActivity openRoomList(String login, String pw, int projectRow) {
        // Both statics can be left set by an earlier test: a null checkLists makes the wait below
        // see this activity's own load, and a false swipeStatus starts the screen as not being
        // swiped.
        HousekeepingActivity.swipeStatus = false;
        HousekeepingActivity.checkLists = null;
        // setup() takes the activity through create, start and resume, so loading begins before
        // the wait.
        HousekeepingActivity activity = Robolectric.buildActivity(HousekeepingActivity.class,
                Platform.roomListIntent(login, pw, projectRow)).setup().get();
        RecyclerView rooms = activity.findViewById(R.id.recycler_view_room_list);
        // The wait needs both the checklists and a first row, so tests that read either do not
        // race the loading.
        Platform.waitUntil(() -> HousekeepingActivity.checkLists != null && rooms.getChildCount() > 0);
        return activity;
    }

    private void open() {
        // The room numbers, colours and counter asserted below rest on this login and project row.
        activity = openRoomList("anna", "anna123", 0);
        rooms = activity.findViewById(R.id.recycler_view_room_list);
    }

    private View row(int position) {
        // A fresh holder of view type 0 is created and bound, so any position can be read, even
        // one not laid out on screen; this assumes every row uses view type 0.
        RecyclerView.ViewHolder holder = rooms.getAdapter().createViewHolder(rooms, 0);
        rooms.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Reads one bound row per adapter item, so the list follows the adapter's order over all
     * items, not only the visible rows.
     */
    private List<String> roomNumbers() {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < rooms.getAdapter().getItemCount(); i++) {
            numbers.add(((TextView) row(i).findViewById(R.id.txt_roomnumber)).getText().toString());
        }
        return numbers;
    }

    private JsonObject project10() {
        return Platform.project10(platform);
    }

    private void refresh() {
        activity.findViewById(R.id.floatingActionButtonRefresh).performClick();
    }

    private String counter() {
        return ((TextView) activity.findViewById(R.id.tvRoomcounter)).getText().toString();
    }

    /**
     * Changes the server's data directly, not through the app; the app sees it only on its next
     * load. Every room with that banr is changed.
     */
    private void setCleaningStatus(String banr, String status) {
        for (JsonElement room : project10().getAsJsonArray("rooms")) {
            if (room.getAsJsonObject().get("banr").getAsString().equals(banr)) {
                room.getAsJsonObject().addProperty("zrc_cleaning_status", status);
            }
        }
    }

    /**
     * The resource id the drawable was created from lets the test compare a background with
     * R.drawable constants.
     */
    private static int background(View row) {
        return shadowOf(row.findViewById(R.id.roomclean).getBackground()).getCreatedFromResId();
    }

    private static int icon(View row) {
        // Index 0 of the relative compound drawables is the start-side drawable.
        return shadowOf(((TextView) row.findViewById(R.id.txt_roomicon)).getCompoundDrawablesRelative()[0]).getCreatedFromResId();
    }

    @Test
    public void roomListShowsRoomsInGroupOrderWithStatusAndIssues() {
        open();

        // 112 sits second, between 101 and 102, so the order is not by number.
        assertEquals(Arrays.asList("101", "112", "102", "103", "104", "105", "106", "107", "108", "109", "110", "111"), roomNumbers());
        // 3 matches the three green rows at positions 8 to 10; the refresh test sets 101 to status
        // "2" and the counter rises to "4 / 12".
        assertEquals("3 / 12", counter());
        assertEquals("Hotel Alpenblick", ((TextView) activity.findViewById(R.id.tvHotelName)).getText().toString());

        // One pair per row in adapter order: background drawable, then icon drawable.
        int[][] looks = {
                {R.drawable.rounded_corner_color_accent, R.drawable.home1}, {R.drawable.rounded_corner_color_accent, R.drawable.home1},
                {R.drawable.rounded_corner_color_blue, R.drawable.home3}, {R.drawable.rounded_corner_color_magenta, R.drawable.home3},
                {R.drawable.rounded_corner_color_magenta, R.drawable.home1}, {R.drawable.rounded_corner_color_blue, R.drawable.home1},
                {R.drawable.rounded_corner_color_magenta, R.drawable.home2}, {R.drawable.rounded_corner_color_blue, R.drawable.home2},
                {R.drawable.rounded_corner_color_green, R.drawable.home1}, {R.drawable.rounded_corner_color_green, R.drawable.home1},
                {R.drawable.rounded_corner_color_green, R.drawable.home1}, {R.drawable.rounded_corner_color_magenta, R.drawable.home2}};
        for (int i = 0; i < looks.length; i++) {
            View row = row(i);
            assertEquals("background of row " + i, looks[i][0], background(row));
            assertEquals("icon of row " + i, looks[i][1], icon(row));
            // Only the green rows (positions 8, 9 and 10) are not clickable; the magenta row 11
            // still is.
            assertEquals(i < 8 || i == 11, row.isClickable());
            // The info icon shows only on the first two rows, 101 and 112.
            assertEquals(i < 2 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.ivInfo).getVisibility());
        }

        // open issues (status 0 and 5) are attached to their plan entry; a done one (2) is not
        assertEquals(Arrays.asList("2"), HousekeepingActivity.tmFloorPlan.get("1011").getIssuesOld());
        assertEquals(Arrays.asList("1"), HousekeepingActivity.tmFloorPlan.get("1031").getIssuesOld());
        assertNull(HousekeepingActivity.tmFloorPlan.get("1041").getIssuesOld());
        assertNull(HousekeepingActivity.tmFloorPlan.get("1012").getIssuesOld());
        assertEquals(5, HousekeepingActivity.checkLists.size());
    }

    @Test
    public void hotelWithoutRoomsShowsNoData() {
        // A stale entry put into tmJobs before opening shows that the no-data path empties tmJobs.
        HousekeepingActivity.tmJobs.put("stale", null);
        Robolectric.buildActivity(HousekeepingActivity.class, Platform.roomListIntent("ben", "ben123", -1)).setup();
        // The hotel has no rooms, so the list never gets a row; waiting for the dialog replaces
        // the usual openRoomList wait.
        Platform.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errorNoData),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(HousekeepingActivity.tmJobs.isEmpty());
    }

    @Test
    public void refreshShowsWhatChangedOnThePlatform() {
        open();
        // Recorded so the check after refresh proves a reload does not add another item
        // decoration.
        int decorations = rooms.getItemDecorationCount();
        setCleaningStatus("101", "2");

        refresh();
        Platform.waitUntil(() -> counter().equals("4 / 12"));

        // 101 leaves first place and lands at position 7, just before 108, and takes the green
        // background there.
        assertEquals(Arrays.asList("112", "102", "103", "104", "105", "106", "107", "101", "108", "109", "110", "111"), roomNumbers());
        assertEquals(R.drawable.rounded_corner_color_green, background(row(7)));
        assertEquals(decorations, rooms.getItemDecorationCount());

        // no rooms left: the old rows go too
        project10().add("rooms", new JsonArray());
        // An empty rooms array makes the reload show the no-data alert and clear the adapter.
        refresh();
        Platform.waitForAlert(R.string.errorNoData);
        assertNull(rooms.getAdapter());
    }

    @Test
    public void serverErrorsOfferARetry() {
        open();
        // The original issues are kept so they can be put back for the next step.
        JsonElement issues = project10().get("issues");
        // A string where an array is expected makes the server fail the call.
        project10().addProperty("issues", "broken");
        refresh();
        Platform.waitForAlert(R.string.errorLoadingIssuelist);

        project10().add("issues", issues);
        // This local rooms holds JSON and hides the RecyclerView field of the same name.
        JsonElement rooms = project10().get("rooms");
        project10().addProperty("rooms", "broken");
        // The positive button retries the load; with issues restored and rooms broken, the retry
        // now fails at the room list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Platform.waitForAlert(R.string.errorLoadingRoomlist);

        project10().add("rooms", rooms);
        project10().addProperty("checklists", "broken");
        // Rooms are restored and checklists broken, so this retry fails at the checklist load.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Platform.waitForAlert(R.string.errorLoadingChecklist);
    }

    @Test
    public void answersThatComeAfterLeavingAreDropped() throws IOException {
        Intent intent = Platform.roomListIntent("anna", "anna123", 0);
        // Stopping the server frees its port so the raw socket below can take it.
        Platform.stop();
        // a platform that answers, with an error, only once the screen is gone
        try (ServerSocket late = new ServerSocket(URI.create(System.getProperty("platform.url")).getPort())) {
            // The activity is destroyed before any answer arrives.
            Robolectric.buildActivity(HousekeepingActivity.class, intent).setup().pause().stop().destroy();
            try (Socket call = late.accept()) {
                call.getOutputStream().write("HTTP/1.1 500 Error\r\nContent-Length: 0\r\n\r\n".getBytes());
                // The test has no assertion: it passes as long as handling the late 500 for the
                // destroyed activity throws nothing.
                Platform.runFor(500);
            }
        }
    }

    private MotionEvent touch(int action, float x, float y, long downTime) {
        // Every event of one gesture shares the same downTime; metaState is 0.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    /** Drags the first row sideways by dx; returns the down time for the release. */
    private long drag(float dx) {
        View first = rooms.findViewHolderForAdapterPosition(0).itemView;
        // The gesture runs through the vertical middle of the first row and starts at the list's
        // horizontal centre.
        float y = first.getTop() + first.getHeight() / 2f;
        float x = rooms.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        rooms.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y, down));
        // Ten moves of dx/10 each, with 10 ms of looper time between them; for dx = 0.4 × width
        // they reach 0.04, 0.08 … 0.4 of the width past the centre.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            rooms.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + dx * i / 10, y, down));
        }
        return down;
    }

    private void release(float dx, long down) {
        View first = rooms.findViewHolderForAdapterPosition(0).itemView;
        // Lifts at the point where drag stopped, centre + dx, with the same downTime, so the
        // gesture ends as one swipe.
        rooms.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, rooms.getWidth() / 2f + dx, first.getTop() + first.getHeight() / 2f, down));
    }

    @Test
    public void swipeSendsTheCleaningStatusAndReloads() {
        open();
        float width = rooms.getWidth();

        // No release yet, so the first row stays mid-swipe and swipeStatus is true.
        long down = drag(width * 0.4f);
        assertTrue(HousekeepingActivity.swipeStatus);
        // taps and refresh are ignored while the row is being swiped
        RecyclerView.Adapter before = rooms.getAdapter();
        rooms.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.floatingActionButtonRefresh).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The tap on row 1 opened no other fragment and the refresh kept the same adapter, so both
        // were ignored during the swipe.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentArea) instanceof FragmentRoomList);
        assertSame(before, rooms.getAdapter());

        release(width * 0.4f, down);
        // After a swipe to the right the server holds "4" under "500", and a new adapter shows
        // that the list reloaded.
        Platform.waitUntil(() -> "4".equals(Platform.cleaningStatus(platform, "500")) && rooms.getAdapter() != before && rooms.getChildCount() > 0);
        assertFalse(HousekeepingActivity.swipeStatus);

        // the first row is now 112 (baid 511): a swipe to the left sends "1"
        setCleaningStatus("112", "4");
        // Final, so the wait lambda below can compare the next adapter with it.
        final RecyclerView.Adapter second = rooms.getAdapter();
        down = drag(-width * 0.4f);
        // the uncovered side names the swiped row, not the room that stood there before the reload
        List<String> painted = new ArrayList<>();
        // The canvas records the text of each drawText(String, float, float, Paint) call made
        // while the list draws mid-swipe.
        rooms.draw(new Canvas(Bitmap.createBitmap(rooms.getWidth(), rooms.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                painted.add(text);
            }
        });
        // Exactly one such text is drawn, and it is the swiped room's number.
        assertEquals(Arrays.asList("112"), painted);
        release(-width * 0.4f, down);
        Platform.waitUntil(() -> "1".equals(Platform.cleaningStatus(platform, "511")) && rooms.getAdapter() != second && rooms.getChildCount() > 0);
        // Room "500" keeps the "4" from the first swipe, so the left swipe changed only the swiped
        // room.
        assertEquals("4", Platform.cleaningStatus(platform, "500"));
    }

    @Test
    public void menuShowsDeviceIdAndLogsOut() {
        open();
        // A second activity from the same intent lets the test check that logout finishes it as
        // well.
        HousekeepingActivity other = Robolectric.buildActivity(HousekeepingActivity.class, activity.getIntent()).setup().get();

        shadowOf(activity).clickMenuItem(R.id.information);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        // The information dialog ends with the device id, 1 here.
        assertTrue(shadowOf(info).getMessage().toString().endsWith(" 1"));

        shadowOf(activity).clickMenuItem(R.id.logout);
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
        // Logout empties this preferences file.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("com.brasano.housekeeping.activity", Context.MODE_PRIVATE).getAll().isEmpty());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the preferences empty, a new LoginActivity starts no other activity by itself.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
