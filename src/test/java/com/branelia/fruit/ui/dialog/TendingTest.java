package com.branelia.fruit.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.HeartBeatManager;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.map.overlay.CropItem;
import com.branelia.fruit.ui.map.overlay.PlantingTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tending an own crop from its panel on the fruit map: the stage's skill speeds its growth, and a
 * ripe crop collected gives its fruit, money and experience to the account bar, and the level it
 * crosses shows its dialog, with the experience counted within the new level.
 */
@RunWith(RobolectricTestRunner.class)
public final class TendingTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    /** Manures the crop n times on the stand-in (time passing faster), as its owner. */
    private static void manure(Crop crop, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            GameService.getInstance().applyItemToSlot(GameData.player.getId(), GameData.player.getId(), crop, (short) 2009);
        }
    }

    @Test
    public void stageSkillSpeedsTheCropAndTheRipeCropIsCollected() throws Exception {
        MainActivity activity = PlantingTest.toMapWithFix("园丁");
        // the account bar, refreshed on entering the game, draws the level as a number icon, not its tag text
        TextView level = (TextView) activity.findViewById(R.id.accountBar).findViewById(R.id.userLevel);
        assertEquals(1, new SpannableString(level.getText()).getSpans(0, level.length(), ImageSpan.class).length);
        CropItem plot = PlantingTest.emptyPlotInReach(activity);
        GameService.getInstance().exchangeGoods(GameData.player, GameData.player.getLocationCode(), plot.getCrop(), (short) 11999);
        // A fifth of its growth on, the seedling stage asks for loosening the soil.
        manure(plot.getCrop(), 3);
        PlantingTest.tap(activity.getMapView(), plot);
        View panel = PlantingTest.dialogShowing(R.id.subSkill);
        Button skill = (Button) panel.findViewById(R.id.subSkill);
        assertTrue(skill.isShown());
        assertEquals("松土", skill.getText().toString());
        int percent = plot.getCrop().getGrowthPercent();
        int exp = GameData.player.getExp();
        Play.click(skill);
        Play.idle(600);
        assertEquals("松土成功", PlantingTest.message(activity));
        assertTrue(plot.getCrop().getGrowthPercent() > percent);
        assertEquals(exp + 1, GameData.player.getExp());

        // Four fifths grown, the plant asks for fertilising: it uses up a bag of 化肥 from the store
        // (the skill list never opened).
        manure(plot.getCrop(), 4);
        Play.earn(0, 0, 1001, 2);
        HeartBeatManager beat = Play.pollNow(activity);
        Play.idle(600);
        // back to its own pace: a poll between the answer and its reward would count the bag twice
        beat.useSlowInterval();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Button fertilise = (Button) panel.findViewById(R.id.mainSkill);
        assertEquals("施肥", fertilise.getText().toString());
        Play.click(fertilise);
        Play.click(PlantingTest.dialogShowing(R.id.okBt).findViewById(R.id.okBt));
        Play.idle(600);
        assertEquals("施肥成功", PlantingTest.message(activity));
        assertEquals(1, GameData.effectTable.findEntry(CacheManager.getItem((short) 1001)).getCount());

        // Ripe: the panel offers collecting, which brings the fruit, money and experience.
        manure(plot.getCrop(), 10);
        // the panel redraws itself each second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        View recv = panel.findViewById(R.id.recv);
        assertTrue(recv.isShown());
        assertEquals("产10/剩10", ((TextView) panel.findViewById(R.id.leftGains)).getText().toString());
        // One experience short of level 2 (level 1 needs 100): collecting crosses it.
        int id = GameData.player.getId();
        Play.earn(99 - Play.profile(id).getExp(), 0, 0, 0);
        int money = GameData.player.getMoney();
        Play.click(recv);
        Play.idle(600);
        String report = PlantingTest.message(activity);
        assertTrue(report, report.contains("苹果 X10"));
        assertTrue(GameData.player.getMoney() > money);
        assertEquals("" + GameData.player.getMoney(), ((TextView) activity.findViewById(R.id.userMoney)).getText().toString());
        // the experience within level 2 against its need (prop_user.csv's 200), as the server holds it;
        // the report shows the crop's whole gain, the 100 that level 1 took off included
        exp = Play.profile(id).getExp();
        assertEquals(exp + "/200", GameData.player.getExp() + "/" + GameData.player.getLevelUpExp());
        assertTrue(report, report.contains("+" + (exp + 1) + "\n"));

        // The report tapped away, the level-up dialog.
        assertEquals(2, GameData.player.getLevel());
        assertTrue(PlantingTest.dialogShowing(R.id.newLevel).findViewById(R.id.newLevel).isShown());

        // A heartbeat agrees, and so does the home panel of the next start.
        Play.pollNow(activity);
        Play.idle(600);
        assertEquals(exp + "/200", GameData.player.getExp() + "/" + GameData.player.getLevelUpExp());
        activity = Play.restart(activity);
        assertEquals(exp + "/200", ((TextView) activity.findViewById(R.id.expTextDesc)).getText().toString());
        Play.leave(activity);
    }
}
