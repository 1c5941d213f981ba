package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Friend lists: the player's own list (opened from the menu) and deleting a friend after the
 * confirmation; finding a player by name from the list's footer, the player's home and the
 * friend's own list; adding a friend from the search results, and the add the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public final class FriendListTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        Play.endLocationPlans((MainActivity) GameContext.getInstance());
        GameServer.stop();
    }

    /** The page shown on top: pages stack up in the content window (panels built once stay in it, hidden). */
    static View top(MainActivity activity) {
        ViewGroup pages = (ViewGroup) activity.findViewById(R.id.contentWindow);
        int i = pages.getChildCount() - 1;
        while (!pages.getChildAt(i).isShown()) {
            i--;
        }
        return pages.getChildAt(i);
    }

    /** A row of the list as the adapter binds it. */
    static View row(View page, int position) {
        ListView list = (ListView) page.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The menu's friend button: the player's own list. */
    static View ownList(MainActivity activity) {
        Play.click(activity.findViewById(R.id.mainMenuBt));
        Play.click(activity.findViewById(R.id.friendBt));
        Play.idle(500);
        return top(activity);
    }

    /** From the own list's footer: search by name; the results page. */
    static View searchByName(MainActivity activity, View list, String name) {
        Play.click(list.findViewById(R.id.search));
        Play.click(top(activity).findViewById(R.id.addFriend));
        View filter = top(activity);
        ((EditText) filter.findViewById(R.id.userName)).setText(name);
        Play.click(filter.findViewById(R.id.search));
        Play.idle(500);
        return top(activity);
    }

    @Test
    public void theOwnListShowsAFriendAndDeletingOneAsksFirst() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        UserInfo friend = FriendFarmTest.registerFriend();
        GameService.getInstance().joinGuild(GameData.player.getId(), friend.getId());
        FriendFarmTest.enter(activity, "Lister");

        View list = ownList(activity);
        assertEquals("我的好友", text(list, R.id.title));
        assertEquals("1", text(list, R.id.total));
        View row = row(list, 0);
        assertEquals(friend.getNickname(), text(row, R.id.userName));
        Play.click(row);
        // the tap opens the row's button line, which the redraw puts under that row
        Play.click(row(list, 0).findViewById(R.id.delete));
        assertEquals("确认删除好友:\n" + friend.getNickname(), text(HouseTest.dialogWith(R.id.canceBt).getWindow().getDecorView(), R.id.msg));
        HouseTest.confirm();
        assertEquals("0", text(list, R.id.total));
        assertEquals(0, GameService.getInstance().listSkills(GameData.player.getId(), GameData.player.getId()).size());
        assertEquals(0, GameService.getInstance().listSkills(GameData.player.getId(), friend.getId()).size());
    }

    @Test
    public void aPlayerFoundByNameIsAddedFromItsHomeWhichShowsItsFriends() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        UserInfo found = FriendFarmTest.registerFriend();
        UserInfo other = FriendFarmTest.registerFriend();
        GameService.getInstance().joinGuild(found.getId(), other.getId());
        FriendFarmTest.enter(activity, "Seeker");

        View results = searchByName(activity, ownList(activity), found.getNickname());
        assertEquals(found.getNickname(), text(row(results, 0), R.id.userName));
        Play.click(row(results, 0));
        Play.idle(500);
        View home = activity.getWindow().getDecorView();
        Play.click(Play.shown(home, R.id.friends));
        assertEquals("你们还不是好友，不能查看TA的好友", FriendFarmTest.message(activity));
        Play.click(Play.shown(home, R.id.addFriends));
        assertEquals("添加好友 " + found.getNickname() + "成功", FriendFarmTest.message(activity));
        Play.click(Play.shown(home, R.id.friends));
        Play.idle(500);
        View friends = top(activity);
        assertEquals("TA的好友", text(friends, R.id.title));
        assertEquals("2", text(friends, R.id.total));
        assertEquals(other.getNickname(), text(row(friends, 0), R.id.userName));
        assertEquals("Seeker", text(row(friends, 1), R.id.userName));
        // a row's 资料 button opens that player's profile, and the player's friend stays
        Play.click(row(friends, 0).findViewById(R.id.info));
        Play.idle(500);
        View profile = top(activity);
        assertNotNull(profile.findViewById(R.id.userSign));
        assertEquals(other.getNickname(), text(profile, R.id.userName));
        assertEquals(1, GameService.getInstance().listSkills(GameData.player.getId(), GameData.player.getId()).size());
    }

    @Test
    public void addingOneWhoHasJustAddedThePlayerIsRefused() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        UserInfo found = FriendFarmTest.registerFriend();
        FriendFarmTest.enter(activity, "Late");

        View results = searchByName(activity, ownList(activity), found.getNickname());
        View row = row(results, 0);
        GameService.getInstance().joinGuild(found.getId(), GameData.player.getId());
        Play.click(row.findViewById(R.id.add_friend));
        assertEquals("添加好友 " + found.getNickname() + "失败:已经是好友", FriendFarmTest.message(activity));
    }
}
