/*
 * Drives LoginActivity against PlatformServer, which starts with fresh data before each test, and
 * checks what the screen shows, what ends up in the app's preferences and which intent opens the
 * room list. The cases are a normal login, a wrong password, a stopped server, missing server
 * data, picking a hotel, a user with a single hotel, and the automatic login on the next start.
 */
package com.brasano.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.brasano.housekeeping.Controller.HousekeepingActivity;
import com.brasano.housekeeping.Controller.LoginActivity;
import com.brasano.housekeeping.Model.Common.APIplatform.APIcommon;
import com.brasano.housekeeping.Model.LoginActivity.DataObjects.User;
import com.brasano.housekeeping.Model.LoginActivity.Encoding.MyDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Kept so that a test can edit the server's data.
     */
    private PlatformServer platform;

    @Before
    public void setUp() throws IOException {
        platform = Platform.start();
    }

    private static SharedPreferences prefs() {
        // This is the preferences file the app writes, so the test can read what the login stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.brasano.housekeeping.activity", Context.MODE_PRIVATE);
    }

    @Test
    public void logInStoresUserAndListsHotels() {
        LoginActivity activity = Platform.logIn("anna", "anna123");
        ListView projects = activity.findViewById(R.id.lv_projects);
        // The server answers on another thread, so the wait runs the main looper until both of
        // anna's hotels are listed.
        Platform.waitUntil(() -> projects.getCount() == 2);

        assertEquals(View.VISIBLE, projects.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvProjects).getVisibility());
        assertEquals("Hotel Sonne & Meer", projects.getItemAtPosition(1));
        assertEquals("anna", prefs().getString("userLogin", null));
        assertEquals("1", prefs().getString("userid", null));
        String stored = prefs().getString("pw", null);
        // The password is stored encrypted, and decrypting it with LoginActivity.keyV gives it
        // back.
        assertNotEquals("anna123", stored);
        assertEquals("anna123", new MyDecoder(stored, LoginActivity.keyV).getDecodedWord());
        // The password does not appear in the URL of the login request.
        assertFalse(APIcommon.apiService.getLoginData("anna", "anna123", "key").request().url().toString().contains("anna123"));

        // a start before a hotel is picked asks for the login again
        assertNull(shadowOf(Robolectric.buildActivity(LoginActivity.class).setup().get()).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordOrNoPlatformShowsItsError() {
        Platform.logIn("anna", "wrong");
        Platform.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errorNoValidUsername), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("userLogin"));

        // With the server stopped, the same login fails at loading the user data; the toast is
        // reset first, so the wait does not stop at the earlier toast.
        Platform.stop();
        ShadowToast.reset();
        Platform.logIn("anna", "anna123");
        Platform.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errorLoadUserData), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorsShowTheirMessage() throws IOException {
        // Without projects, the login ends in an alert rather than a toast.
        platform.getData().remove("projects");
        Platform.logIn("anna", "anna123");
        Platform.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errorLoadProjects),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // The data is restored and then the devices are removed: ben's login ends with the
        // device-id error, and no device id is stored.
        platform.reset();
        platform.getData().remove("devices");
        Platform.logIn("ben", "ben123");
        Platform.waitForAlert(R.string.errorLoadDeviceId);
        assertFalse(prefs().contains("deviceId"));

        // With the users removed as well, and the devices still gone, the error shown is the one
        // for the user data.
        platform.getData().remove("users");
        Platform.logIn("anna", "anna123");
        Platform.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errorLoadUserData), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingAHotelRegistersTheDeviceAndOpensTheRoomList() {
        // Row 1 is Hotel Sonne & Meer with id 11; picking it adds one device on the server and
        // stores both ids.
        Intent intent = Platform.roomListIntent("anna", "anna123", 1);

        assertEquals(HousekeepingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra("projectId"));
        assertEquals("Hotel Sonne & Meer", intent.getStringExtra("projectName"));
        assertEquals("1", intent.getStringExtra("deviceId"));
        assertEquals("anna", ((User) intent.getSerializableExtra("user")).getLogin());
        assertEquals(1, platform.getData().getAsJsonArray("devices").size());
        assertEquals("11", prefs().getString("projectId", null));
        assertEquals("1", prefs().getString("deviceId", null));
    }

    @Test
    public void aSingleHotelIsTakenAtOnce() {
        // -1 skips the list: ben has a single hotel, which is taken without a click.
        Intent intent = Platform.roomListIntent("ben", "ben123", -1);

        assertEquals(HousekeepingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("projectId"));
        assertEquals("Hotel Seeblick", intent.getStringExtra("projectName"));
    }

    @Test
    public void nextStartSkipsTheLogin() {
        Platform.roomListIntent("anna", "anna123", 0);

        // A fresh LoginActivity finds the stored login and project and starts the room list at
        // once, with the password decrypted back into the user.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent intent = shadowOf(again).getNextStartedActivity();
        assertEquals(HousekeepingActivity.class.getName(), intent.getComponent().getClassName());
        User user = (User) intent.getSerializableExtra("user");
        assertEquals("anna", user.getLogin());
        assertEquals("anna123", user.getPassword());
        assertEquals("10", intent.getStringExtra("projectId"));
        assertEquals("Hotel Alpenblick", intent.getStringExtra("projectName"));
        assertEquals("1", intent.getStringExtra("deviceId"));
    }
}
