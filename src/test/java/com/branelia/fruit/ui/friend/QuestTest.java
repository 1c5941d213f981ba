package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Quests: the list, a quest's detail with its rewards and progress, each counting its own action
 * (a planting, a harvest), and its reward taken once its count is reached, refused before and after;
 * the regards that rewards give are kept.
 */
@RunWith(RobolectricTestRunner.class)
public final class QuestTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
        FriendFarmTest.leave();
    }

    /** The page on top of the content window. */
    private static View top(MainActivity activity) {
        ViewGroup windows = (ViewGroup) activity.findViewById(R.id.contentWindow);
        return windows.getChildAt(windows.getChildCount() - 1);
    }

    /** The menu's task button: the quest list, on its main tab. */
    private static ListView questList(MainActivity activity) {
        Play.click(activity.findViewById(R.id.mainMenuBt));
        Play.click(activity.findViewById(R.id.taskBt));
        return (ListView) top(activity).findViewById(R.id.listView);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aQuestsRewardIsTakenOnceItsCountIsReachedAndOnlyThen() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        FriendFarmTest.plant(GameData.player, 1, 1);
        // the planting reached the first quest's count, whose reward an earlier game took: its
        // regards come back with the entry
        GameService.getInstance().buyItem(GameData.player.getId(), (short) 1);
        FriendFarmTest.enter(activity, "Quester");
        assertEquals(20, GameData.player.getRegards());

        ListView list = questList(activity);
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("收获果实", text(row, R.id.questName));
        assertEquals("0/1", text(row, R.id.progressDesc));
        assertFalse(row.findViewById(R.id.finishBt).getVisibility() == View.VISIBLE);
        Play.click(row);
        View detail = top(activity);
        assertEquals("收获1次", text(detail, R.id.questSummary));
        String rewards = text(detail, R.id.questRewards);
        assertTrue(rewards, rewards.contains("+30") && rewards.contains("x2"));
        // before its count is reached the quest offers no finishing
        assertEquals("0/1", text(detail, R.id.questProgress));
        assertFalse(detail.findViewById(R.id.finishBt).isShown());
        activity.goBack();
        activity.goBack();

        // a harvest in the own orchard reaches the count
        Play.click(activity.findViewById(R.id.receiveBt));
        Play.click(Play.shown(activity.getWindow().getDecorView(), R.id.recvBt));
        FriendFarmTest.message(activity);
        activity.goBack();
        list = questList(activity);
        Play.click(list.getAdapter().getView(0, null, list));
        Play.click(top(activity).findViewById(R.id.finishBt));
        assertTrue(FriendFarmTest.message(activity).startsWith("任务完成"));
        assertEquals(2, GameData.effectTable.findEntry(CacheManager.getItem((short) 11001)).getCount());
        assertEquals(30, GameData.player.getRegards());
        // the list still offers it until the next sync; the server refuses a second reward
        Play.click(list.getAdapter().getView(0, null, list).findViewById(R.id.finishBt));
        assertEquals("完成任务失败:操作失败", FriendFarmTest.message(activity));
        assertEquals(30, GameData.player.getRegards());
    }
}
