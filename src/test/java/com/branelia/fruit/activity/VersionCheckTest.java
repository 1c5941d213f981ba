package com.branelia.fruit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.server.GameServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The version check against the remote config lines (installed version 1): below lastVer the
 * update prompt, below minVer the required one. The stand-in web host serves the config file
 * named by the property fruit.config.
 */
@RunWith(RobolectricTestRunner.class)
public final class VersionCheckTest {
    private File config;

    @Before
    public void startServer() throws Exception {
        config = File.createTempFile("config", ".txt");
        System.setProperty("fruit.config", config.getPath());
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
        // Clearing the property and removing the file keeps this config from reaching test classes
        // run later in the same process.
        System.clearProperty("fruit.config");
        config.delete();
    }

    /** Serves minVer and lastVer, clicks enter and returns the prompt's dialog. */
    private MainActivity promptFor(int minVer, int lastVer, String prompt) throws Exception {
        // The line reads fruit_android, minVer, lastVer, 1. With version 1 installed, promptFor(1,
        // 2, ...) is at minVer but below lastVer, so the optional prompt shows. promptFor(2, 2,
        // ...) is below minVer and gets the required one.
        Files.write(config.toPath(), ("fruit_android," + minVer + "," + lastVer + ",1\n").getBytes(StandardCharsets.UTF_8));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Play.idle(200);
        Play.click(activity.findViewById(R.id.enter));
        Play.idle(500);
        TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg);
        assertTrue(msg.getText().toString(), msg.getText().toString().startsWith(prompt));
        return activity;
    }

    @Test
    public void confirmingTheUpdateDownloadsItAndHandsItToTheInstaller() throws Exception {
        // The update file goes to external storage, which this device has.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = promptFor(1, 2, "发现新版本");
        Play.click(ShadowDialog.getLatestDialog().findViewById(R.id.okBt));
        Intent install = null;
        // Up to 100 idles of 50 ms, about five seconds, for the download to finish; the loop stops
        // as soon as the activity has started an intent.
        for (int i = 0; i < 100 && install == null; i++) {
            Play.idle(50);
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The stand-in's update file is a zip archive.
        byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        // Zip files begin with the bytes P and K.
        assertEquals('P', apk[0]);
        assertEquals('K', apk[1]);
    }

    @Test
    public void cancellingAnOptionalUpdateGoesOnWithTheStart() throws Exception {
        MainActivity activity = promptFor(1, 2, "发现新版本");
        Play.click(ShadowDialog.getLatestDialog().findViewById(R.id.canceBt));
        assertTrue(Play.idleUntilShown(activity, R.id.nickName));
    }

    @Test
    public void cancellingARequiredUpdateGoesBackToTheMenu() throws Exception {
        MainActivity activity = promptFor(2, 2, "您当前的版本已过期");
        Play.click(ShadowDialog.getLatestDialog().findViewById(R.id.canceBt));
        assertTrue(activity.findViewById(R.id.menu).isShown());
        assertTrue(!activity.findViewById(R.id.loadingBar).isShown());
    }
}
