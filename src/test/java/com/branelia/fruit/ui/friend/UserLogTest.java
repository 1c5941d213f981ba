/*
 * Checks the player's log panel with a single test. A second registered player applies item 2009
 * to a plot the player planted, through GameService, before the player logs in. The personal tab
 * opens empty, the farm tab then holds one row naming that player, and delete followed by its
 * confirmation empties both the list and the quest manager's first logs.
 */
package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * User logs: what others did on the player's farm reaches the farm log tab (the home panel's log
 * button opens the personal tab); clearing the log after its confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public final class UserLogTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    /** The rows of the page's list, its footer left out. */
    private static int rows(View page) {
        ListView list = (ListView) page.findViewById(R.id.listView);
        // The list carries a footer, so its adapter is a HeaderViewListAdapter; counting the
        // wrapped adapter leaves the footer row out.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void aSkillOnTheFarmIsInTheFarmLogUntilCleared() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        UserInfo other = FriendFarmTest.registerFriend();
        Crop plot = (Crop) FriendFarmTest.plant(GameData.player, 1, 0).get(0);
        // Runs before enterGame, so the log entry already exists when the player logs in and loads
        // it.
        GameService.getInstance().applyItemToSlot(other.getId(), GameData.player.getId(), plot, (short) 2009);
        Play.enterGame(activity, "Logged");

        Play.click(activity.findViewById(R.id.log));
        View logs = FriendListTest.top(activity);
        // The home panel's log button opens the personal tab, which holds nothing, and the click
        // on the panel's own log button switches to the farm tab.
        assertEquals(0, rows(logs));
        Play.click(logs.findViewById(R.id.log));
        assertEquals(1, rows(logs));
        assertTrue(FriendListTest.text(FriendListTest.row(logs, 0), R.id.logDesc).contains(other.getNickname()));

        Play.click(logs.findViewById(R.id.delete));
        HouseTest.confirm();
        assertEquals(0, rows(logs));
        // Clearing empties the client's cached logs as well as the list on screen.
        assertEquals(0, GameData.questManager.getFirstLogs().size());
    }
}
