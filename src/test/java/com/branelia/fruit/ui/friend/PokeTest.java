package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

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
 * Pokes: from a friend's row in the own list, the poke list, a poke's detail and sending it with a
 * word; the same poke again within its cooldown is refused (code 81, its time left shown).
 */
@RunWith(RobolectricTestRunner.class)
public final class PokeTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    /** Own list, the friend's row, its poke button: the poke list; its first poke's detail. */
    static View pokeDetail(MainActivity activity) {
        View list = FriendListTest.ownList(activity);
        Play.click(FriendListTest.row(list, 0));
        Play.click(FriendListTest.row(list, 0).findViewById(R.id.poke));
        View pokes = FriendListTest.top(activity);
        View first = FriendListTest.row(pokes, 0);
        assertEquals("拥抱", FriendListTest.text(first, R.id.skillName));
        Play.click(first);
        return FriendListTest.top(activity);
    }

    @Test
    public void aPokeIsSentWithAWordFromTheFriendsPokeList() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        UserInfo friend = FriendFarmTest.registerFriend();
        GameService.getInstance().joinGuild(GameData.player.getId(), friend.getId());
        FriendFarmTest.enter(activity, "Poker");
        Play.earn(5000, 0, 0, 0);

        View detail = pokeDetail(activity);
        assertEquals("拥抱", FriendListTest.text(detail, R.id.skillName));
        ((EditText) detail.findViewById(R.id.msg)).setText(" hello ");
        Play.click(detail.findViewById(R.id.pokeBt));
        // the skill's hint, filled in, and the experience it earned
        assertEquals("你拥抱了" + friend.getNickname() + "\n#exp#+1", FriendFarmTest.message(activity).trim());

        // the friend pokes back: the poke box shows, and opens the personal log with the poke
        GameService.getInstance().loadBoardList(friend.getId(), GameData.player.getId(), (short) 3001, "hi");
        Play.pollNow(activity);
        assertTrue(Play.idleUntilShown(activity, R.id.pokebox));
        Play.click(activity.findViewById(R.id.pokeBtn));
        View log = FriendListTest.top(activity);
        assertTrue(FriendListTest.text(FriendListTest.row(log, 0), R.id.logDesc).contains("对我拥抱"));
    }

    @Test
    public void aFriendsNicknameGoesIntoThePokeTextAsWritten() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        UserInfo friend = FriendFarmTest.registerFriend();
        friend.setNickname("Hug$1");
        GameService.getInstance().syncProfile(friend);
        GameService.getInstance().joinGuild(GameData.player.getId(), friend.getId());
        FriendFarmTest.enter(activity, "Dollar");
        Play.earn(5000, 0, 0, 0);

        Play.click(pokeDetail(activity).findViewById(R.id.pokeBt));
        String told = FriendFarmTest.message(activity);
        assertTrue(told, told.contains("你拥抱了Hug$1\n#exp#+1"));
    }

    @Test
    public void aPokeAgainWithinItsCooldownIsRefused() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        UserInfo friend = FriendFarmTest.registerFriend();
        GameService.getInstance().joinGuild(GameData.player.getId(), friend.getId());
        FriendFarmTest.enter(activity, "Twice");
        Play.earn(5000, 0, 0, 0);

        Play.click(pokeDetail(activity).findViewById(R.id.pokeBt));
        FriendFarmTest.message(activity);
        Play.click(pokeDetail(activity).findViewById(R.id.pokeBt));
        String refused = FriendFarmTest.message(activity);
        // the stand-in's ten minutes, just begun: 9 or 10 minutes left
        assertTrue(refused, refused.matches("使用技能\\(拥抱\\) 失败:技能冷却中，(9|10)分后可再用"));
    }
}
