package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Ranks: the home panel's rank button opens the players of the player's city by level with the player's
 * place; fortune, achievements (medals) and regards reorder them; the friend scope ranks the player among friends.
 */
@RunWith(RobolectricTestRunner.class)
public final class RankTest {
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // an earlier test's location plan would hold up this start's, which the list waits for
        Play.endLocationPlans();
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        Play.endLocationPlans(activity);
        GameServer.stop();
    }

    /** Into the game; once located (and its place codes kept), neighbours saved as of its city, then the home panel's rank button. */
    private View ranks(String name, UserInfo... neighbours) throws Exception {
        Play.enterGame(activity, name);
        for (int i = 0; i < 100 && (activity.getLocation() == null || GameData.player.getCity() == 0); i++) {
            Play.idle(100);
        }
        for (UserInfo neighbour : neighbours) {
            neighbour.setProvince(GameData.player.getProvince());
            neighbour.setCity(GameData.player.getCity());
            GameService.getInstance().syncProfile(neighbour);
        }
        Play.click(activity.findViewById(R.id.friends));
        Play.idle(500);
        return FriendListTest.top(activity);
    }

    @Test
    public void theRankListsOrderThePlayersByTheChosenValueAndLocateThePlayer() throws Exception {
        activity = FriendFarmTest.start();
        UserInfo rich = FriendFarmTest.registerFriend();
        GameServer.give(rich.getId(), 0, 5000, 0, 0);
        UserInfo expert = FriendFarmTest.registerFriend();
        GameServer.give(expert.getId(), 5000, 0, 0, 0);
        // ten plantings earn this one a medal (prop_medal.csv's 初级果农), the others have none
        UserInfo planter = FriendFarmTest.registerFriend();
        FriendFarmTest.plant(planter, 10, 0);
        // a player of another city is not in the list of the player's
        GameServer.give(FriendFarmTest.registerFriend().getId(), 9000, 0, 0, 0);
        View list = ranks("Ranker", rich, expert, planter);

        assertEquals(expert.getNickname(), FriendListTest.text(FriendListTest.row(list, 0), R.id.userName));
        int place = GameData.player.getRankPoints();
        assertEquals("Ranker", FriendListTest.text(FriendListTest.row(list, place), R.id.userName));
        assertEquals("恭喜你，你的排名是第", FriendListTest.text(list, R.id.rankDesc));
        assertEquals("#num" + (place + 1) + "#", FriendListTest.text(list, R.id.numberstr));

        Play.click(list.findViewById(R.id.fortuneBt));
        View first = FriendListTest.row(list, 0);
        assertEquals(rich.getNickname(), FriendListTest.text(first, R.id.userName));
        // a row's distance is from the place the player was last seen at, which is unknown for this one
        assertTrue(first.findViewById(R.id.distance).getVisibility() != View.VISIBLE);
        assertEquals("5500", FriendListTest.text(first, R.id.rankValue));

        // 成就: by the medal count, which the row shows
        Play.click(list.findViewById(R.id.scoreBt));
        first = FriendListTest.row(list, 0);
        assertEquals(planter.getNickname(), FriendListTest.text(first, R.id.userName));
        assertEquals("1", FriendListTest.text(first, R.id.rankValue));
    }

    @Test
    public void amongFriendsThePlayerIsPlacedByLevel() throws Exception {
        activity = FriendFarmTest.start();
        UserInfo friend = FriendFarmTest.registerFriend();
        GameServer.give(friend.getId(), 5000, 0, 0, 0);
        GameService.getInstance().joinGuild(GameData.player.getId(), friend.getId());
        View list = ranks("Second");

        Play.click(list.findViewById(R.id.friendsBt));
        Play.idle(300);
        assertEquals(friend.getNickname(), FriendListTest.text(FriendListTest.row(list, 0), R.id.userName));
        assertEquals("Second", FriendListTest.text(FriendListTest.row(list, 1), R.id.userName));
        assertEquals("共有", FriendListTest.text(list, R.id.rankDesc));
        assertEquals("#num2#", FriendListTest.text(list, R.id.numberstrs));
    }
}
