package com.brasano.housekeeping;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.brasano.housekeeping.Controller.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/** Runs the platform stand-in in-process, points the app at it and drives the login. */
public final class Platform {

    private static PlatformServer server;
    private static int port;
    private static java.io.File uploads;

    /** The stand-in with fresh data; the first call picks its port and sets platform.url. */
    public static PlatformServer start() throws IOException {
        if (server == null) {
            if (uploads == null) {
                uploads = Files.createTempDirectory("uploads").toFile();
            }
            server = new PlatformServer(port, uploads);
            port = server.getPort();
            System.setProperty("platform.url", "http://localhost:" + port + "/");
        }
        server.reset();
        return server;
    }

    public static void stop() {
        server.stop();
        server = null;
    }

    /** The first project on the stand-in, anna's hotel with id 10. */
    public static JsonObject project10(PlatformServer platform) {
        return platform.getData().getAsJsonArray("projects").get(0).getAsJsonObject();
    }

    /** The cleaning status of the room with that baid in the first project on the stand-in. */
    public static String cleaningStatus(PlatformServer platform, String baid) {
        for (JsonElement room : project10(platform).getAsJsonArray("rooms")) {
            if (room.getAsJsonObject().get("baid").getAsString().equals(baid)) {
                return room.getAsJsonObject().get("zrc_cleaning_status").getAsString();
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, while the HTTP calls go on. */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest alert shows that message. */
    public static void waitForAlert(int message) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && RuntimeEnvironment.getApplication()
                .getString(message).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /** Runs the main looper for that long, so that answers still on their way arrive. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Logs in through LoginActivity and returns the activity, once the platform has answered. */
    public static LoginActivity logIn(String login, String pw) {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etUsername)).setText(login);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(pw);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    /** Logs in, picks the hotel in that row of the list (-1: the only one) and returns the intent that starts the room list. */
    public static Intent roomListIntent(String login, String pw, int projectRow) {
        final LoginActivity activity = logIn(login, pw);
        if (projectRow >= 0) {
            final ListView projects = activity.findViewById(R.id.lv_projects);
            waitUntil(() -> projects.getCount() > projectRow);
            projects.performItemClick(null, projectRow, projectRow);
        }
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
