/*
 * Drives the home menu of a freshly set-up MainActivity under Robolectric, against a local
 * GameServer started before and stopped after each test. The one test presses settings, help and
 * retrieve password in turn, checks a marker view of each page, and uses back() to return to the
 * menu before the next button. The site button leaves the activity, so it is checked only through
 * the intent it starts.
 */
package com.branelia.fruit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's buttons besides enter: settings, help, the official site, retrieve password. */
@RunWith(RobolectricTestRunner.class)
public final class HomePageTest {

    @Before
    public void startServer() throws Exception {
        // The second port is the one the site link checked below points to.
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    @Test
    public void homeButtonsOpenTheirPagesAndBackReturnsToTheMenu() {
        // A fresh install: the shipped data files (dictionary, help texts) are there before the first enter.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the set-up work queued at start 200 ms before the first click.
        Play.idle(200);

        Play.click(activity.findViewById(R.id.setting));
        // The sound switch being on screen is taken as the sign that the settings page opened.
        assertTrue(activity.findViewById(R.id.soundOpen).isShown());
        back(activity);
        assertTrue(activity.findViewById(R.id.menu).isShown());

        Play.click(activity.findViewById(R.id.help));
        TextView help = (TextView) activity.findViewById(R.id.gamehelp);
        assertTrue(help.isShown());
        // Non-empty text shows the help content was loaded, not just its layout.
        assertTrue(help.getText().length() > 0);
        back(activity);
        assertTrue(activity.findViewById(R.id.menu).isShown());

        Play.click(activity.findViewById(R.id.site));
        // The site opens in another app, so the check is on the intent the shadow recorded as
        // started next.
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The site text is the dictionary's entry 1001/1 (dict.csv).
        assertEquals("http://127.0.0.1:9180/", site.getDataString());

        // No back step here: the site only started an intent, so the menu is still in front.
        Play.click(activity.findViewById(R.id.retrievepassword));
        assertTrue(activity.findViewById(R.id.backphoneverify).isShown());
        back(activity);
        assertTrue(activity.findViewById(R.id.menu).isShown());
    }

    private static void back(MainActivity activity) {
        // The key goes straight to the activity's onKeyDown rather than through dispatch, so its
        // own handler picks which page closes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Lets the page switch settle before the caller checks the menu.
        Play.idle(100);
    }
}
