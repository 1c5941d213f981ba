/*
 * Drives the home panel's skill list against the local game server. The tap helper opens the list,
 * finds the named skill's cell and returns the learn dialog it opens. The learned helper checks
 * GameData.availableItems for the skill id, and the money check compares against the purse read
 * before the purchase.
 */
package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.server.GameServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home panel's skills: the list, learning one for its price at its level. */
@RunWith(RobolectricTestRunner.class)
public final class SkillTest {
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    /** Opens the skill list from the home panel and taps the skill named name. */
    static Dialog tap(MainActivity activity, String name) {
        // The skill button is clicked on every call, so tap can be reused after a dialog has
        // closed.
        Play.click(activity.findViewById(R.id.skill));
        GridView grid = (GridView) Play.shown(activity.getWindow().getDecorView(), R.id.content);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.skillName)).getText().toString())) {
                Play.click(cell);
                // After the click, the newest showing dialog that has a learn button is taken as
                // the skill's dialog.
                List shown = ShadowDialog.getShownDialogs();
                for (int k = shown.size() - 1; k >= 0; k--) {
                    Dialog d = (Dialog) shown.get(k);
                    if (d.isShowing() && d.findViewById(R.id.learn) != null) {
                        return d;
                    }
                }
            }
        }
        // Also reached when the cell is found but no learn dialog is showing, because the loop
        // then goes on to the remaining cells.
        throw new AssertionError(name + " not in the skill list");
    }

    /**
     * A skill counts as learned once a Skill with its id appears among GameData.availableItems.
     */
    private static boolean learned(int skillId) {
        for (Object o : GameData.availableItems) {
            if (((Skill) o).getId() == skillId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aSkillIsLearnedForItsPrice() throws Exception {
        activity = Play.toHomePanel("Learner");
        // The money is read after earning, so the 300 price is measured from that amount.
        Play.earn(300, 0, 0, 0);
        int money = GameData.player.getMoney();
        Dialog learn = tap(activity, "全部偷取");
        assertEquals("300", ((TextView) learn.findViewById(R.id.skillPrice)).getText().toString());
        Play.click(learn.findViewById(R.id.learn));
        Play.idle(1000);

        assertEquals(money - 300, GameData.player.getMoney());
        assertTrue(learned(2015));
        assertFalse(learn.isShowing());
        // Tapping the skill again opens a fresh dialog in which the learned status is shown.
        assertTrue(tap(activity, "全部偷取").findViewById(R.id.skillStatus).isShown());
    }

    @Test
    public void aSkillAboveTheLevelOrThePurseCannotBeLearned() throws Exception {
        activity = Play.toHomePanel("Novice");
        Dialog learn = tap(activity, "全部收获");
        assertFalse(learn.findViewById(R.id.learn).isShown());
        // Closes the first dialog so that only the second tap's dialog is showing when it is
        // looked up.
        learn.dismiss();

        // The second tap happens after this change to the player's data; the dialog still hides
        // the learn button but now gives money as the reason.
        Play.earn(1500, -300, 0, 0);
        learn = tap(activity, "全部收获");
        assertFalse(learn.findViewById(R.id.learn).isShown());
        assertEquals("金钱不足", ((TextView) learn.findViewById(R.id.error)).getText().toString());
        assertFalse(learned(2016));
    }
}
