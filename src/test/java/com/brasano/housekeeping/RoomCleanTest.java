/*
 * Drives rooms of anna's first hotel through the room screen against PlatformServer. The tests
 * cover the plan and its info, the lock on Done, selecting plan parts by tapping, checklist ticks
 * and camera photos, sending a room, late answers and a retry after a failed send. Some tests edit
 * the server data and then reopen the list, and the server data is read afterwards to check what
 * the app sent. Helpers turn plan coordinates into screen taps and run the main looper while the
 * HTTP answers arrive.
 */
package com.brasano.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brasano.housekeeping.Controller.FragmentRoomList;
import com.brasano.housekeeping.Controller.GraphicView;
import com.brasano.housekeeping.Controller.HousekeepingActivity;
import com.brasano.housekeeping.Model.FragmentRoomList.DataObjects.CleanJobs;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class RoomCleanTest {

    private PlatformServer platform;
    /**
     * Opened on the first hotel before each test, after the camera and storage permissions have
     * been granted.
     */
    private HousekeepingActivity activity;

    @Before
    public void setUp() throws IOException {
        platform = Platform.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = RoomListTest.openRoomList("anna", "anna123", 0);
    }

    private RecyclerView rooms() {
        return activity.findViewById(R.id.recycler_view_room_list);
    }

    /** Taps the room list's row at that position, as a user opens a room. */
    private void openRoom(int position) {
        // A click on the row's view is what a user's tap does; the wait below is for the room
        // screen's canvas frame.
        rooms().findViewHolderForAdapterPosition(position).itemView.performClick();
        Platform.waitUntil(() -> activity.findViewById(R.id.flCanvas) != null);
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    /** The floor plan, drawn once at its size on the screen, as the screen shows it. */
    private GraphicView plan() {
        GraphicView plan = (GraphicView) ((ViewGroup) activity.findViewById(R.id.flCanvas)).getChildAt(0);
        // Drawing into an off-screen bitmap of the view's own size runs the view's drawing code
        // once, as a screen would, before any tap is sent.
        plan.draw(new Canvas(Bitmap.createBitmap(plan.getWidth(), plan.getHeight(), Bitmap.Config.ARGB_8888)));
        return plan;
    }

    /** Taps the plan at the plan's point (x, y); the plan's bounds are 0..600 by 0..400 for room 101. */
    private void tap(GraphicView plan, float x, float y) {
        float w = plan.getWidth();
        float h = plan.getHeight();
        // The plan fills 95% of the tighter side and is centred on the other; for example, a
        // 1200x1000 view gives 0.5 > 0.4, so the scale is 1200/600*0.95 = 1.9.
        float scale = 600 / w > 400 / h ? w / 600 * 0.95f : h / 400 * 0.95f;
        // With that scale, x=200 maps to 200*1.9 + (1200-1140)/2 = 410.
        float screenX = x * scale + (w - 600 * scale) / 2;
        // Plan y grows upward and screen y downward, so y is measured from the top: y=150 maps to
        // (400-150)*1.9 + (1000-760)/2 = 595.
        float screenY = (400 - y) * scale + (h - 400 * scale) / 2;
        // Only ACTION_DOWN is sent, and the assertions after each tap show that it is enough to
        // select a part.
        plan.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, screenX, screenY, 0));
        // A condition that already holds skips the wait loop, so this call only idles the main
        // looper and runs whatever the tap posted.
        Platform.waitUntil(() -> true);
    }

    private RecyclerView checklist() {
        RecyclerView checklist = activity.findViewById(R.id.rvChecklist);
        Platform.waitUntil(() -> checklist.getChildCount() > 0);
        return checklist;
    }

    /** The checklist's row at that position, scrolled to as a user would. */
    private static View row(RecyclerView checklist, int position) {
        // RecyclerView keeps holders only for rows on screen, so the list scrolls to the row and
        // then waits for it.
        checklist.scrollToPosition(position);
        Platform.waitUntil(() -> checklist.findViewHolderForAdapterPosition(position) != null);
        return checklist.findViewHolderForAdapterPosition(position).itemView;
    }

    private static CheckBox item(RecyclerView checklist, int position) {
        return row(checklist, position).findViewById(R.id.cbIssue);
    }

    private JsonArray project10(String key) {
        return Platform.project10(platform).getAsJsonArray(key);
    }

    private void backToList() {
        // The list counts as back once FragmentRoomList fills the content area and its rows are
        // laid out again.
        Platform.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.contentArea) instanceof FragmentRoomList
                && rooms() != null && rooms().getChildCount() > 0);
    }

    @Test
    public void openingARoomShowsItsPlanInfoAndALockedDone() {
        openRoom(0);
        // Before any part is selected, the title shows only the room number.
        assertEquals("101", text(R.id.tvChecklist).getText().toString());
        assertTrue(((ViewGroup) activity.findViewById(R.id.flCanvas)).getChildAt(0) instanceof GraphicView);
        View info = activity.findViewById(R.id.floatingActionButtonInfo);
        assertEquals(View.VISIBLE, info.getVisibility());
        info.performClick();
        assertEquals("Extra towels on the bed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Button done = activity.findViewById(R.id.btnroomdone);
        CheckBox checked = activity.findViewById(R.id.checkBoxissuechecked);
        // Done stays locked until the issue-checked box is ticked, and locks again once the box is
        // unticked.
        assertFalse(done.isEnabled());
        checked.performClick();
        assertTrue(done.isEnabled());
        checked.performClick();
        assertFalse(done.isEnabled());

        activity.onBackPressed();
        backToList();
        // Row 2 holds room 102, which shows no info button.
        openRoom(2);
        assertEquals("102", text(R.id.tvChecklist).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.floatingActionButtonInfo).getVisibility());
    }

    @Test
    public void tappingThePlanSelectsAPartAndShowsItsChecklist() {
        // the toilet of room 101 and its checklist as a bathroom (type 26)
        project10("rooms").get(1).getAsJsonObject().addProperty("betyp", "26");
        // Items of type 28 are retyped to 26, so they become the checklist of the retyped part.
        for (JsonElement item : project10("checklists")) {
            if (item.getAsJsonObject().get("typ").getAsString().equals("28")) {
                item.getAsJsonObject().addProperty("typ", "26");
            }
        }
        // The room list is opened again, so the app loads the edited data.
        activity = RoomListTest.openRoomList("anna", "anna123", 0);
        openRoom(0);
        GraphicView plan = plan();
        View checklistPanel = activity.findViewById(R.id.svChecklist);
        // Plan parts are keyed by beid: 1011 is the bedroom and 1012 the toilet.
        CleanJobs bedroom = HousekeepingActivity.tmFloorPlan.get("1011");

        tap(plan, 1, 150);  // on the bedroom's edge: not inside
        assertFalse(bedroom.isCurrent());

        tap(plan, 200, 150);
        assertTrue(bedroom.isCurrent());
        assertEquals(View.VISIBLE, checklistPanel.getVisibility());
        assertEquals("101 (Bedroom)", text(R.id.tvChecklist).getText().toString());
        RecyclerView checklist = checklist();
        assertEquals(3, checklist.getAdapter().getItemCount());
        assertEquals("Bed made", item(checklist, 0).getText().toString());

        tap(plan, 500, 150);  // the toilet takes the selection over
        assertFalse(bedroom.isCurrent());
        assertEquals("101 (Bathroom)", text(R.id.tvChecklist).getText().toString());
        assertTrue(HousekeepingActivity.tmFloorPlan.get("1012").isCurrent());
        assertEquals("Toilet clean", item(checklist(), 0).getText().toString());

        tap(plan, 500, 150);  // tapped again: deselected and hidden
        assertFalse(HousekeepingActivity.tmFloorPlan.get("1012").isCurrent());
        assertEquals(View.INVISIBLE, checklistPanel.getVisibility());

        tap(plan, 300, 350);  // a part whose type is unknown
        assertEquals(View.INVISIBLE, checklistPanel.getVisibility());
        assertEquals(activity.getString(R.string.noRoomType), text(R.id.tvNoChecklist).getText().toString());
    }

    @Test
    public void checklistRowsRecordIssuesAndTakePhotos() throws IOException {
        openRoom(0);
        tap(plan(), 200, 150);
        RecyclerView checklist = checklist();
        CleanJobs bedroom = HousekeepingActivity.tmFloorPlan.get("1011");

        // Item 1 of the bedroom is already reported on the server, so it is ticked and disabled.
        CheckBox reported = item(checklist, 1);
        assertTrue(reported.isChecked());
        assertFalse(reported.isEnabled());

        item(checklist, 0).performClick();
        // Ticking stores the issue under category id 1 as text, ### and the creation time;
        // unticking removes it again.
        assertTrue(bedroom.getIssuesNew().get("1").matches(".*###\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        item(checklist, 0).performClick();
        assertTrue(bedroom.getIssuesNew().isEmpty());

        // The photo button starts the camera for a result with request code 100, writing into an
        // IssuePic folder.
        row(checklist, 2).findViewById(R.id.btnPhoto).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(100, camera.requestCode);
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals("IssuePic", photo.getParentFile().getName());

        // RESULT_OK reaches the adapter through the activity, and only the photographed row
        // changes its label.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Platform.waitUntil(() -> ((Button) row(checklist, 2).findViewById(R.id.btnPhoto)).getText().toString()
                .equals(activity.getString(R.string.photoTaken)));
        assertEquals(activity.getString(R.string.photo), ((Button) row(checklist, 0).findViewById(R.id.btnPhoto)).getText().toString());
    }

    @Test
    public void roomDoneSendsIssuesStatusAndPhotosThenShowsTheList() throws IOException {
        openRoom(0);
        GraphicView plan = plan();
        tap(plan, 200, 150);
        item(checklist(), 2).performClick();
        row(checklist(), 2).findViewById(R.id.btnPhoto).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The three bytes give the upload a real file for bedroom item 3, which was ticked above.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        tap(plan, 500, 150);
        // Toilet item 4 becomes the second new issue.
        item(checklist(), 0).performClick();

        activity.findViewById(R.id.checkBoxissuechecked).performClick();
        activity.findViewById(R.id.btnroomdone).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // Ticking the dialog's checkbox stores hideconfirmation, so later rooms skip this dialog.
        confirm.findViewById(R.id.checkbox).performClick();
        confirm.findViewById(R.id.btnyes).performClick();

        backToList();
        // The local photo is deleted once the send is done.
        Platform.waitUntil(() -> !photo.exists());
        assertEquals("3", Platform.cleaningStatus(platform, "500"));
        assertEquals(5, project10("issues").size());
        // The two new issues come after the three that were already on the server, at indexes 3
        // and 4.
        JsonObject window = project10("issues").get(3).getAsJsonObject();
        JsonObject toilet = project10("issues").get(4).getAsJsonObject();
        assertEquals("1011", window.get("objekt_id").getAsString());
        assertEquals("3", window.get("item_id").getAsString());
        // erfasser holds the logged-in user's id, which is 1 for anna.
        assertEquals("1", window.get("erfasser").getAsString());
        // id_extern ends with the item id and the creation date, separated by single spaces.
        assertEquals("R101-1 3 " + window.get("datum_erstellung").getAsString(), window.get("id_extern").getAsString());
        assertEquals("1012", toilet.get("objekt_id").getAsString());
        assertEquals("4", toilet.get("item_id").getAsString());
        // The photo arrives in the server's Quality upload folder under its own name.
        assertTrue(new File(new File(platform.getUploads(), "Quality"), photo.getName()).exists());
        assertEquals("4 / 12", text(R.id.tvRoomcounter).getText().toString());
        assertTrue(activity.getSharedPreferences("com.brasano.housekeeping.activity", Context.MODE_PRIVATE).getBoolean("hideconfirmation", false));

        // next room: no dialog any more, and an issue ticked and unticked again is none
        openRoom(0);
        tap(plan(), 200, 150);
        item(checklist(), 0).performClick();
        item(checklist(), 0).performClick();
        activity.findViewById(R.id.checkBoxissuechecked).performClick();
        activity.findViewById(R.id.btnroomdone).performClick();
        // No new dialog appears: the latest dialog is still the first one, because
        // hideconfirmation is set.
        assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
        backToList();
        // Room 511, opened second, was sent with no issue, so its status is 2 and the issue count
        // stays unchanged.
        assertEquals("2", Platform.cleaningStatus(platform, "511"));
        assertEquals(5, project10("issues").size());
    }

    @Test
    public void answersThatComeAfterLeavingTheRoomAreDropped() throws IOException {
        openRoom(0);
        // This file is placed in IssuePic without the camera, and the send still deletes it.
        File photo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IssuePic/left.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        activity.findViewById(R.id.checkBoxissuechecked).performClick();
        activity.findViewById(R.id.btnroomdone).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnyes).performClick();
        // Leaving at once means the answers arrive after the room screen is gone.
        activity.onBackPressed();

        // the upload still cleans up after itself
        Platform.waitUntil(() -> !photo.exists() && "2".equals(Platform.cleaningStatus(platform, "500")));
        // Extra looper time lets late callbacks run; the list must still come back afterwards.
        Platform.runFor(300);
        backToList();
    }

    @Test
    public void failedSaveOffersARetry() throws IOException {
        openRoom(0);
        activity.findViewById(R.id.checkBoxissuechecked).performClick();
        activity.findViewById(R.id.btnroomdone).performClick();
        // The server stops after Done but before the confirmation, so sending the status fails.
        Platform.stop();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnyes).performClick();
        Platform.waitForAlert(R.string.errorSendingRoomStatus);

        // Platform.start reuses the port kept from the first start, so the app's single Retrofit,
        // whose base URL was fixed on first use, reaches the new server.
        platform = Platform.start();
        // The alert's positive button sends the room again, and this time the status arrives.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backToList();
        assertEquals("2", Platform.cleaningStatus(platform, "500"));
    }
}
