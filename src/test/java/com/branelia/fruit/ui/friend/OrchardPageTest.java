/*
 * Runs the player's own orchard page end to end against the local game server. Server calls first
 * plant two crops for the player and have a guild member act on both. A second start of the
 * program then shows the results: a summary dialog, harvest rows, and the farm log. The ripe row's
 * harvest is checked against the count of item 2001 held, and the unripe row's refusal is checked
 * as a client message. The log is read newest first through its adapter.
 */
package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The player's own orchard page: the summary of what friends did there, the harvest entries (one row
 * a crop, a ripe one harvested), and the farm log.
 */
@RunWith(RobolectricTestRunner.class)
public final class OrchardPageTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
        FriendFarmTest.leave();
    }

    @Test
    public void summaryHarvestEntriesAndTheFarmLog() throws Exception {
        FriendFarmTest.start();
        UserInfo me = GameData.player;
        // The crops come back in a list: index 0 is treated as the ripe one and index 1 as the
        // other.
        List mine = FriendFarmTest.plant(me, 2, 1);
        // a friend steals from the ripe crop and dries the other one
        UserInfo friend = FriendFarmTest.registerFriend();
        // The join comes before the friend acts, and the log later names the friend as 好友 with its
        // nickname.
        GameService.getInstance().joinGuild(me.getId(), friend.getId());
        Crop ripe = (Crop) mine.get(0);
        GameService.getInstance().loadItem(friend.getId(), me.getId(), ripe.getGrowth().getExpiry());
        GameService.getInstance().applyItemToSlot(friend.getId(), me.getId(), (Crop) mine.get(1), (short) 2002);

        // the next start of the program brings what happened while the player was away
        MainActivity activity = FriendFarmTest.start();
        FriendFarmTest.enter(activity, "Grower");
        View page = activity.getWindow().getDecorView();
        Play.click(activity.findViewById(R.id.receiveBt));
        assertEquals("我的果园", ((TextView) Play.shown(page, R.id.title)).getText().toString());
        // The summary is taken as the latest dialog shown, so it must be read before any other
        // dialog opens.
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("被偷过1次", ((TextView) summary.findViewById(R.id.steal)).getText().toString());
        assertEquals("被陷害了1次", ((TextView) summary.findViewById(R.id.doBad)).getText().toString());
        summary.cancel();

        // The page shows one row per crop, so two rows stand before the harvest.
        ViewGroup rows = (ViewGroup) Play.shown(page, R.id.farmScrollLine);
        assertEquals(2, rows.getChildCount());
        // The crop yields 10, and the steal took 2, which leaves the 8 shown.
        assertEquals("苹果(1级) 产10(剩8)", ((TextView) rows.getChildAt(0).findViewById(R.id.farmDetail)).getText().toString());
        Play.click(Play.shown(page, R.id.recvBt));
        String report = FriendFarmTest.message(activity);
        assertTrue(report, report.contains("苹果 X8") && report.contains("(2个被偷走)"));
        // The 8 left after the steal go into the effect table under item 2001, and the harvested
        // row leaves the list, so one row remains.
        assertEquals(8, GameData.effectTable.findEntry(CacheManager.getItem((short) 2001)).getCount());
        assertEquals(1, rows.getChildCount());
        // the one left is unripe: the page refuses it before asking the server
        Play.click(Play.shown(page, R.id.recvBt));
        assertEquals("还在种植中哦~", FriendFarmTest.message(activity));

        Play.click(Play.shown(page, R.id.logBt));
        ViewGroup windows = (ViewGroup) activity.findViewById(R.id.contentWindow);
        // Pages stack in the content window, so the log page just opened is its last child.
        ListView log = (ListView) windows.getChildAt(windows.getChildCount() - 1).findViewById(R.id.listView);
        // Footer views are subtracted so that only entries are counted: one for the steal and one
        // for the 2002 use.
        assertEquals(2, log.getAdapter().getCount() - log.getFooterViewsCount());
        // Row 0 is the newest entry, the 2002 use, which came after the steal.
        String newest = ((TextView) log.getAdapter().getView(0, null, log).findViewById(R.id.logDesc)).getText().toString();
        assertTrue(newest, newest.endsWith("好友" + friend.getNickname() + "来我的农场抽水"));
        String older = ((TextView) log.getAdapter().getView(1, null, log).findViewById(R.id.logDesc)).getText().toString();
        assertTrue(older, older.endsWith("来我的农场偷取"));
    }
}
