package com.branelia.fruit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.HeartBeatManager;
import com.branelia.fruit.service2.GameService;

import java.util.Collections;
import java.util.Iterator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: plays the program's start as a player does (MainActivity under Robolectric against the
 * stand-in server that the test has started), and idles the main looper while the workers run.
 */
public final class Play {
    private Play() {
    }

    /** Idles the main looper for about millis, letting workers post their results. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the view with this id shows, for at most ten seconds; returns whether it did. */
    public static boolean idleUntilShown(MainActivity activity, int id) {
        for (int i = 0; i < 500; i++) {
            View v = activity.findViewById(id);
            if (v != null && v.isShown()) {
                return true;
            }
            idle(20);
        }
        return false;
    }

    /** Opens the player's own user info page from the menu's info button and its home panel. */
    public static View openUserInfo(MainActivity activity) {
        click(activity.findViewById(R.id.mainMenuBt));
        click(activity.findViewById(R.id.infoBt));
        click(activity.findViewById(R.id.info));
        android.view.ViewGroup pages = (android.view.ViewGroup) activity.findViewById(R.id.contentWindow);
        return pages.getChildAt(pages.getChildCount() - 1);
    }

    /** The shown view with this id under root (panels built once share ids), or null. */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Ends the location backup plans of these started programs, as leaving them does, and wakes
     * their threads: one plan thread runs at a time, and a stopped one still sleeps out its minute,
     * which would hold up the plan of the next start.
     */
    public static void endLocationPlans(MainActivity... activities) {
        for (int i = 0; i < activities.length; i++) {
            try {
                activities[i].getLocator().stop();
            } catch (NullPointerException noMap) {
                // that start never reached the map
            }
        }
        for (Iterator it = Thread.getAllStackTraces().keySet().iterator(); it.hasNext();) {
            Thread plan = (Thread) it.next();
            if ("BackupLocPlan".equals(plan.getName())) {
                plan.interrupt();
                try {
                    plan.join(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** The player leaves, starts the program again and logs in: the home panel shows. */
    public static MainActivity restart(MainActivity activity) {
        leave(activity);
        com.branelia.fruit.ui.friend.HomePanel.firstVisit = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(200);
        click(activity.findViewById(R.id.enter));
        idleUntilShown(activity, R.id.enterMap);
        return activity;
    }

    /**
     * The player leaves the program (it pauses: the heartbeat and the location plan stop, the farm
     * is saved), so that a later start in the same test is the only one running.
     */
    public static void leave(MainActivity activity) {
        ((Instrumentation) ReflectionHelpers.getField(activity, "mInstrumentation")).callActivityOnPause(activity);
        endLocationPlans(activity);
        idle(100);
    }

    /**
     * The heartbeat polls every 30 or 60 s (settings) and only after a touch: its loop restarts with
     * a short interval and the screen is touched, so it polls at once. Returns the heartbeat.
     */
    public static HeartBeatManager pollNow(MainActivity activity) {
        HeartBeatManager heartBeat = activity.getHeartBeat();
        heartBeat.resumeHeartBeat();
        idle(300);
        ReflectionHelpers.setField(heartBeat, "currentInterval", 100);
        heartBeat.startHeartBeat();
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        return heartBeat;
    }

    /** Clicks a view and idles until the answer has been handled. */
    public static void click(View v) {
        v.performClick();
        idle(400);
    }

    /** Home page, enter: the start runs to the nickname page of a new player. */
    public static MainActivity toNicknamePage() {
        // Each start is a new run of the program: the home panel's first close enters the fruit map
        // once a process (a static flag), and the tests share one process.
        com.branelia.fruit.ui.friend.HomePanel.firstVisit = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(200);
        activity.findViewById(R.id.enter).performClick();
        idleUntilShown(activity, R.id.nickName);
        return activity;
    }

    /**
     * A new player named name who has seen the guide's notice already: after the nickname page the
     * start enters the game, and the player's home panel shows.
     */
    public static MainActivity toHomePanel(String name) {
        return enterGame(toNicknamePage(), name);
    }

    /** From the nickname page (where a test may first set up the server's world): as toHomePanel. */
    public static MainActivity enterGame(MainActivity activity, String name) {
        GameData.readFlags.seenNotice = true;
        ((EditText) activity.findViewById(R.id.nickName)).setText(name);
        activity.findViewById(R.id.male).performClick();
        activity.findViewById(R.id.save).performClick();
        // The home panel's own buttons: its enter-map prompt shows only on the first visit of a
        // run (HomePanel.firstVisit is static), so later tests would wait for it in vain.
        idleUntilShown(activity, R.id.achieve);
        idle(500);
        return activity;
    }

    /** As toHomePanel, then the home panel's map button: the farm map shows. */
    public static MainActivity toMap(String name) {
        MainActivity activity = toHomePanel(name);
        click(activity.findViewById(R.id.enterMap));
        idleUntilShown(activity, R.id.gmap);
        idle(500);
        return activity;
    }

    /** A player's record as the server sends it (fetchProfiles). */
    public static com.branelia.fruit.model.UserInfo profile(int id) throws Exception {
        return (com.branelia.fruit.model.UserInfo) GameService.getInstance()
                .fetchProfiles(Collections.singletonList(Integer.valueOf(id))).get(0);
    }

    /**
     * The player earns on the stand-in's side what a long game would give (GameServer.give); the
     * client then holds the level, experience and money that the server reads back for the player.
     */
    public static void earn(int exp, int money, int itemId, int count) throws Exception {
        com.branelia.fruit.server.GameServer.give(GameData.player.getId(), exp, money, itemId, count);
        com.branelia.fruit.model.UserInfo back = profile(GameData.player.getId());
        GameData.player.setLevel(back.getLevel());
        GameData.player.setExp(back.getExp());
        GameData.player.setMoney(back.getMoney());
    }

    /** A second player registers as the client does on its first start; the player's own login is kept. */
    public static int otherPlayer() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.branelia.fruit.sharedPreferences", 0);
        int id = prefs.getInt("USERID", -1);
        String password = prefs.getString("PASSWORD", "");
        prefs.edit().clear().commit();
        GameService.getInstance().login("");
        int other = prefs.getInt("USERID", -1);
        prefs.edit().putInt("USERID", id).putString("PASSWORD", password).commit();
        return other;
    }
}
