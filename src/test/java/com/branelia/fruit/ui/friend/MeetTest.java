package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.HeartBeatManager;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Meets: another player who comes near the place where the player stands (both seen by the server
 * within the hour) is met. The meet comes with the heartbeat as a notice naming that player and how
 * far off it passed (once the player is past the guide's first steps), and the notice opens the
 * meet page: the records of the day and of all days, and the reward for the meets.
 */
@RunWith(RobolectricTestRunner.class)
public final class MeetTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        Play.endLocationPlans((MainActivity) GameContext.getInstance());
        GameServer.stop();
    }

    /**
     * Others report their place four cells east of the player's, as a player's location
     * registration does, and each meets the player; the heartbeat polls until it has brought the
     * meets.
     */
    static void passBy(MainActivity activity, UserInfo... others) throws Exception {
        // where the player registered its place
        long here = GameData.player.getLocationCode();
        int kept = GameData.getActivities(2).size();
        for (int i = 0; i < others.length; i++) {
            GameService.getInstance().sendNotice(others[i].getId(), here + (4L << 32), 0, (byte) 0);
        }
        HeartBeatManager heartBeat = Play.pollNow(activity);
        for (int i = 0; i < 100 && GameData.getActivities(2).size() < kept + others.length; i++) {
            Play.idle(100);
        }
        Play.idle(300);
        heartBeat.resumeHeartBeat();
    }

    /** The meet notice shown, or null. */
    static Dialog notice() {
        for (Object d : ShadowDialog.getShownDialogs()) {
            if (((Dialog) d).isShowing() && ((Dialog) d).findViewById(R.id.go2MeetList) != null) {
                return (Dialog) d;
            }
        }
        return null;
    }

    @Test
    public void aPlayerPassingByComesWithTheHeartbeatAsAMeetNoticeOnceTheGuideIsDone() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        UserInfo one = FindPlayersTest.named("Passer", 1);
        UserInfo two = FindPlayersTest.named("Runner", 2);
        FriendFarmTest.enter(activity, "Walker");
        // at the guide's first steps the meet is kept, and no notice shows
        passBy(activity, one);
        assertEquals(1, GameData.getActivities(2).size());
        assertNull(notice());

        // a player who has played on to level 8 (what a long game earns) has reached the guide's
        // step 8: the heartbeat's header brings it with the meet
        GameServer.give(GameData.player.getId(), 2800, 0, 0, 0);
        passBy(activity, two);
        assertEquals(8, GameData.player.getGuideStep());
        View shown = notice().getWindow().getDecorView();
        assertEquals("Runner", FriendListTest.text(shown, R.id.userName));
        assertEquals("男", FriendListTest.text(shown, R.id.userSex));
        assertEquals("0岁", FriendListTest.text(shown, R.id.userAge));
        // four cells of 4 arc-seconds east at Beijing's latitude
        assertEquals("379m", FriendListTest.text(shown, R.id.distance));
    }

    @Test
    public void theNoticeOpensTheMeetPageWithTheDaysRecordsAndTheirReward() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        UserInfo one = FindPlayersTest.named("Passer", 1);
        UserInfo two = FindPlayersTest.named("Runner", 2);
        FriendFarmTest.enter(activity, "Walker");
        GameServer.give(GameData.player.getId(), 2800, 0, 0, 0);
        passBy(activity, one, two);
        int exp = GameData.player.getExp();
        Play.click(notice().findViewById(R.id.go2MeetList));
        // the page fills its list, then asks for the reward of the meets
        for (int i = 0; i < 50 && GameData.player.getExp() == exp; i++) {
            Play.idle(100);
        }

        View page = FriendListTest.top(activity);
        assertEquals(2, FindPlayersTest.count(page));
        String names = "";
        for (int i = 0; i < 2; i++) {
            names += FriendListTest.text(FriendListTest.row(page, i), R.id.userName) + " ";
        }
        assertTrue(names, names.contains("Passer") && names.contains("Runner"));
        View row = FriendListTest.row(page, 0);
        assertTrue(FriendListTest.text(row, R.id.lastMeetTime).startsWith("最近时间："));
        // where they met: the place of the one who came (the place lookup names its cell)
        assertTrue(FriendListTest.text(row, R.id.lastMeetAddr).contains("116.40,39.90"));
        assertEquals("#num1#次", FriendListTest.text(row, R.id.meetCount));
        // the two meets are rewarded together: 5 experience and a first seed each
        View reward = HouseTest.dialogWith(R.id.meetCountDesc).getWindow().getDecorView();
        assertEquals("你和TA们有2次擦肩而过，奖励你以下物品：", FriendListTest.text(reward, R.id.meetCountDesc));
        assertTrue(FriendListTest.text(reward, R.id.itemList).contains("新手苹果种子 X2"));
        assertEquals(exp + 10, GameData.player.getExp());
        Play.click(page.findViewById(R.id.all));
        Play.idle(500);
        assertEquals(2, FindPlayersTest.count(page));
    }
}
