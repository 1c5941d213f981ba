/*
 * Drives the back key by calling onKeyDown directly and checks the window stack's answer at each
 * step. The first test opens a panel over the home panel and presses back three times: the home
 * panel returns, then no top window remains and the map shows, then the exit prompt appears. The
 * second test checks the exit prompt on the home page and on the nickname page, and that declining
 * it leaves the page in place.
 */
package com.branelia.fruit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The back key and the window stack: panels close in order; on the home page, with no panel
 * open, and on a new player's nickname page it offers to exit instead.
 */
@RunWith(RobolectricTestRunner.class)
public final class WindowStackTest {

    @Before
    public void startServer() throws Exception {
        // an earlier start's location plan would show its place prompt over this test's dialogs
        Play.endLocationPlans((MainActivity) GameContext.getInstance());
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    private static void back(MainActivity activity) {
        // Each press is followed by a short idle so that whatever the key handling posts to the
        // main looper has run before the caller asserts.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Play.idle(100);
    }

    /** Asserts that the exit prompt shows, then declines it. */
    private static void assertExitPrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否退出游戏", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        // Declining keeps the activity running, so the test can go on and check the page under the
        // prompt.
        Play.click(dialog.findViewById(R.id.canceBt));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backClosesThePanelsInOrderThenOffersToExit() {
        MainActivity activity = Play.toHomePanel("Farmer");
        Play.click(activity.findViewById(R.id.achieve));
        assertTrue(Play.idleUntilShown(activity, R.id.medalCount));
        Play.idle(1000);
        // The achievement panel now covers the home panel, so its achieve button is no longer
        // shown; the first back below brings it back.
        assertFalse(activity.findViewById(R.id.achieve).isShown());

        back(activity);
        assertTrue(activity.findViewById(R.id.achieve).isShown());
        back(activity);
        assertNull(activity.getTopWindow());
        assertTrue(activity.findViewById(R.id.gmap).isShown());
        back(activity);
        assertExitPrompt();
    }

    @Test
    public void backOnTheHomePageAndANewPlayersNicknamePageOffersToExit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Play.idle(200);
        back(activity);
        assertExitPrompt();
        assertTrue(activity.findViewById(R.id.menu).isShown());

        Play.click(activity.findViewById(R.id.enter));
        assertTrue(Play.idleUntilShown(activity, R.id.nickName));
        back(activity);
        assertExitPrompt();
        assertTrue(activity.findViewById(R.id.nickName).isShown());
    }
}
