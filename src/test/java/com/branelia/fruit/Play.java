package com.branelia.fruit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;

import org.robolectric.Robolectric;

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

    /** Clicks a view and idles until the answer has been handled. */
    public static void click(View v) {
        v.performClick();
        idle(400);
    }

    /** Home page, enter: the start runs to the nickname page of a new player. */
    public static MainActivity toNicknamePage() {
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
        MainActivity activity = toNicknamePage();
        GameData.readFlags.seenNotice = true;
        ((EditText) activity.findViewById(R.id.nickName)).setText(name);
        activity.findViewById(R.id.male).performClick();
        activity.findViewById(R.id.save).performClick();
        idleUntilShown(activity, R.id.enterMap);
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
}
