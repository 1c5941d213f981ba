package com.branelia.fruit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.server.GameServer;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, from the home page's enter button: version check, config tables, register and log in,
 * the load steps, the nickname page of a new player, then the farm map; and the start with the
 * stand-in server down.
 */
@RunWith(RobolectricTestRunner.class)
public final class StartupTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    @Test
    public void enterLogsInANewPlayerAndShowsTheMap() throws Exception {
        MainActivity activity = Play.toMap("Farmer");
        // The stand-in's first account after its service account (10000) is 10001.
        assertEquals(10001, GameData.player.getId());
        assertEquals("Farmer", GameData.player.getNickname());
        assertTrue(activity.findViewById(R.id.gmap).isShown());
        // The what's-new notice of the config line addVer shows the page at dictionary entry 1001/2.
        WebView notice = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ViewGroup body = (ViewGroup) d.findViewById(R.id.body);
            notice = body != null && body.getChildAt(0) instanceof WebView ? (WebView) body.getChildAt(0) : notice;
        }
        String page = new String(new URL(shadowOf(notice).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("果园增加了温室"));
    }

    @Test
    public void withTheServerDownTheHomePageShowsTheFailureAndItsMenu() {
        GameServer.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Play.click(activity.findViewById(R.id.enter));
        Play.idle(1000);
        boolean failureShown = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView msg = (TextView) d.findViewById(R.id.msg);
            failureShown |= d.isShowing() && msg != null && msg.getText().toString().startsWith("检查版本失败");
        }
        assertTrue(failureShown);
        assertTrue(activity.findViewById(R.id.menu).isShown());
        assertFalse(activity.findViewById(R.id.loadingBar).isShown());
    }
}
