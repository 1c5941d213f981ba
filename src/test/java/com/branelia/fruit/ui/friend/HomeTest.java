/*
 * Checks what a friend's home and the player's own home panel show, against a local game server
 * started before each test and stopped after it. The first test seeds the friend on the server
 * (ten plantings, the daily reward, a grant and a saved profile) and finds them by name through
 * FriendListTest's helpers. It then opens the medals, statistics, track and info pages in turn,
 * calling goBack after each so the home's buttons show again. The second test reaches the home
 * panel, plants for the player, lets the heartbeat bring the new medal count and reopens the panel
 * from the menu.
 */
package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.HeartBeatManager;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Homes: a player's home (a friend's, found by name: the search row shows its place and age; the own
 * home panel) and what its buttons show of that player: medals, harvest statistics, the track and
 * the info page.
 */
@RunWith(RobolectricTestRunner.class)
public final class HomeTest {

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server on these ports; stopServer stops it, so data seeded in one
        // test never reaches the next.
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    private static View shown(MainActivity activity, int id) {
        // Searches from the decor view, so the whole activity window is covered, including pages
        // stacked in the content window; which match counts is left to Play.shown.
        return Play.shown(activity.getWindow().getDecorView(), id);
    }

    private static String text(MainActivity activity, int id) {
        // Throws ClassCastException if the shown view of that id is not a TextView.
        return ((TextView) shown(activity, id)).getText().toString();
    }

    @Test
    public void aFriendsHomeShowsItsMedalsStatisticsTrackAndInfo() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        UserInfo friend = FriendFarmTest.registerFriend();
        FriendFarmTest.plant(friend, 10, 1);
        GameService.getInstance().loadDailyReward(friend.getId());
        GameServer.give(friend.getId(), 100, 0, 0, 0);
        // the friend's saved profile: 浙江 宁波, home 北京, born on New Year's day 1990
        friend.setProvince((byte) 6);
        friend.setCity((byte) 2);
        friend.setHomeProvince((byte) 1);
        friend.setBirthday(19900101);
        // The profile is synced and then read back, so the level and experience asserted below
        // come from the server rather than from the local object.
        GameService.getInstance().syncProfile(friend);
        friend = Play.profile(friend.getId());
        FriendFarmTest.enter(activity, "Visitor");

        View results = FriendListTest.searchByName(activity, FriendListTest.ownList(activity), friend.getNickname());
        View row = FriendListTest.row(results, 0);
        assertEquals("浙江-宁波", FriendListTest.text(row, R.id.userLocal));
        // The row shows the current year less the birth year, whatever the day of birth; born
        // 1990, a run in any year Y expects Y − 1990.
        assertEquals("" + (Calendar.getInstance().get(Calendar.YEAR) - 1990), FriendListTest.text(row, R.id.userAge));
        Play.click(row);
        Play.idle(500);
        // level 2: the experience within it against its need, prop_user.csv's 200
        assertEquals(2, friend.getLevel());
        assertEquals(friend.getExp() + "/200", text(activity, R.id.expTextDesc));
        // ten plantings earned 初级果农 (prop_medal.csv), the server's list, counted on the home
        int medals = GameService.getInstance().listTasks(GameData.player.getId(), friend.getId()).size();
        assertEquals(1, medals);
        assertEquals("" + medals, text(activity, R.id.userAchieve));

        Play.click(shown(activity, R.id.achieve));
        assertEquals("TA的成就", text(activity, R.id.title));
        assertEquals("" + medals, text(activity, R.id.medalCount));
        // Going back returns to the home, so its next button is shown and can be found.
        activity.goBack();
        Play.click(shown(activity, R.id.statistic));
        // One kind of crop harvested, so the grid's first cell is the apple crop.
        assertEquals("1", text(activity, R.id.oreCount));
        GridView stats = (GridView) shown(activity, R.id.content);
        // one apple crop of yield 10 (prop_seed.csv), harvested whole
        View apples = stats.getAdapter().getView(0, null, stats);
        assertEquals("10", ((TextView) apples.findViewById(R.id.oreCount)).getText().toString());
        activity.goBack();
        Play.click(shown(activity, R.id.track));
        View track = FriendListTest.top(activity);
        // The track list carries header or footer views, so the count is taken from the wrapped
        // adapter and compared with the server's record count.
        assertEquals(GameService.getInstance().listRecords(GameData.player.getId(), friend.getId()).size(),
                ((android.widget.HeaderViewListAdapter) ((android.widget.ListView) track.findViewById(R.id.listView))
                        .getAdapter()).getWrappedAdapter().getCount());
        // the friend's plantings, just now, near here: one line
        View line = FriendListTest.row(track, 0);
        Play.idle(500);
        // The pattern allows seconds or minutes, so the check still passes if time moves on before
        // the row is bound.
        assertTrue(FriendListTest.text(line, R.id.logTime), FriendListTest.text(line, R.id.logTime).matches("\\d+(秒|分钟)前"));
        // Only the ending is checked, since the place name before "附近" depends on the location
        // lookup.
        assertTrue(FriendListTest.text(line, R.id.logDesc), FriendListTest.text(line, R.id.logDesc).endsWith("附近,开设了10个农场"));
        activity.goBack();
        Play.click(shown(activity, R.id.info));
        View info = FriendListTest.top(activity);
        assertEquals(friend.getNickname(), FriendListTest.text(info, R.id.userName));
        assertEquals("浙江", FriendListTest.text(info, R.id.userProvince));
        assertEquals("宁波", FriendListTest.text(info, R.id.userCity));
        assertEquals("北京", FriendListTest.text(info, R.id.userHomeProvince));
    }

    @Test
    public void theOwnHomePanelShowsThePlayerAndItsOwnMedals() throws Exception {
        MainActivity activity = Play.toHomePanel("Homer");
        assertEquals("Homer", text(activity, R.id.userName));
        Play.click(activity.findViewById(R.id.achieve));
        assertEquals("我的成就", text(activity, R.id.title));
        // The player looking at their own medals: viewer and owner are the same id.
        int medals = GameService.getInstance().listTasks(GameData.player.getId(), GameData.player.getId()).size();
        assertEquals("" + medals, text(activity, R.id.medalCount));
        activity.goBack();
        assertEquals("" + medals, text(activity, R.id.userAchieve));

        // ten plantings earn Homer 初级果农 (prop_medal.csv): the heartbeat brings the count, and
        // the home panel opened again from the menu shows it
        FriendFarmTest.plant(GameData.player, 10, 0);
        Play.click(activity.findViewById(R.id.enterMap));
        HeartBeatManager heartBeat = Play.pollNow(activity);
        // Waits up to 50 × 100 ms = 5 s for the heartbeat to change the achievement count; if it
        // never changes, the loop ends and the assertion below fails.
        for (int i = 0; i < 50 && GameData.player.getAchievements() == medals; i++) {
            Play.idle(100);
        }
        heartBeat.resumeHeartBeat();
        Play.click(activity.findViewById(R.id.mainMenuBt));
        Play.click(activity.findViewById(R.id.infoBt));
        // The panel is opened again from the menu, so it is drawn from the updated count.
        assertEquals("" + (medals + 1), text(activity, R.id.userAchieve));
        Play.leave(activity);
    }
}
