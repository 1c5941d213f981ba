package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service.SystemNotification;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The menu's system window and the settings it opens (sound, map mode, reminders, the traffic
 * report, the ping test), and the help pages.
 */
@RunWith(RobolectricTestRunner.class)
public final class SettingsTest {
    /** The start that reached the map: it is left after the test (its heartbeat and location plan stop). */
    private MainActivity game;

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        if (game != null) {
            Play.leave(game);
        }
        GameServer.stop();
    }

    private static String message() {
        // The message alert: the newest shown dialog that has the face beside its text.
        List shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog alert = (Dialog) shown.get(i);
            if (alert.findViewById(R.id.face) != null) {
                return ((TextView) alert.findViewById(R.id.msg)).getText().toString();
            }
        }
        return null;
    }

    /** The page opened last: pages stack up in the main frame. */
    private static View top(MainActivity activity) {
        ViewGroup main = (ViewGroup) activity.findViewById(R.id.main);
        return main.getChildAt(main.getChildCount() - 1);
    }

    @Test
    public void settingsSavedFromTheSystemWindowApplyAndStopTheReminders() {
        MainActivity activity = game = Play.toMap("Setter");
        Play.click(activity.findViewById(R.id.mainMenuBt));
        Play.click(activity.findViewById(R.id.settingBt));
        assertEquals("版本 " + activity.getString(R.string.app_versionName),
                ((TextView) activity.findViewById(R.id.version)).getText().toString());
        Play.click(activity.findViewById(R.id.gameSetting));

        Play.click(activity.findViewById(R.id.stat));
        // The traffic report: the totals, then a line per request kind (its count, bytes sent and received).
        assertTrue(message(), message().matches("total:\\d+B,发\\d+B,收\\d+B\\n(\\[\\d+\\*\\d+\\],发\\d+B,收\\d+B\\n?)+"));
        Play.click(activity.findViewById(R.id.ping));
        Play.idle(1000);
        // Four timed heartbeats, one a line.
        assertTrue(message(), message().matches("(\\d+ms\\n){3}\\d+ms\\n?"));

        Play.click(activity.findViewById(R.id.soundClose));
        Play.click(activity.findViewById(R.id.mapClose));
        Play.click(activity.findViewById(R.id.noticeClose));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();
        Play.click(activity.findViewById(R.id.save));
        assertTrue(message(), message().endsWith("设置成功"));
        assertEquals("CLOSE", GameSettings.soundSetting);
        assertEquals("CLOSE", GameSettings.mapSetting);
        assertEquals("CLOSE", GameSettings.noticeSetting);
        assertEquals(SystemNotification.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        // The next start of the program starts no reminders.
        Play.leave(activity);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(app.getNextStartedService());

        // Its home page's help: the game help, its questions (help.txt's odd lines), an answer.
        Play.idle(200);
        Play.click(activity.findViewById(R.id.help));
        Play.click(activity.findViewById(R.id.gamedoubt));
        ListView questions = (ListView) activity.findViewById(R.id.listView);
        Play.idle(300);
        assertEquals("如何偷果", questions.getAdapter().getItem(2));
        questions.performItemClick(null, 2, 2);
        Play.idle(300);
        assertEquals("到好友的果园里，成熟的果实可以偷取，但小心看守的小狗。",
                ((TextView) top(activity).findViewById(R.id.gamehelp)).getText().toString());
    }
}
