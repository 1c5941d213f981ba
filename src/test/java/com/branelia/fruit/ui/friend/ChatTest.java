/*
 * Tests the friend chat under Robolectric against a local GameServer, reusing helpers from
 * FriendFarmTest, FindPlayersTest and FriendListTest. In each test a second player is registered
 * with a name and joined to the player's guild before the player enters the game, so the friend is
 * already loaded. The first test sends an emoji message from the chat page and reads it back from
 * the friend's records on the server. The second sends a message as the friend, forces the
 * heartbeat to poll quickly until the message log holds it, and opens it from the notice.
 */
package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.HeartBeatManager;
import com.branelia.fruit.model.ListDelta;
import com.branelia.fruit.model.Record;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat: a message with an emoji from the picker sent to a friend (opened from the own friend
 * list), and a friend's message brought by the heartbeat to the notice, which opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
public final class ChatTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        // The location plans are ended before the server stops; GameContext holds the running
        // MainActivity.
        Play.endLocationPlans((MainActivity) GameContext.getInstance());
        GameServer.stop();
    }

    /** The shown chat page's first bubble text (the newest message is added on top). */
    static String newest(MainActivity activity) {
        // Bubbles are children of the scroll content with the newest added at index 0, so child 0
        // is the latest message.
        ViewGroup bubbles = (ViewGroup) Play.shown(activity.getWindow().getDecorView(), R.id.chatContentScroll);
        return FriendListTest.text(bubbles.getChildAt(0), R.id.content);
    }

    @Test
    public void aMessageWithAnEmojiIsSentToAFriend() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        UserInfo friend = FindPlayersTest.named("Pal", 1);
        // Joining the guild before entering the game puts the friend into the own list, as its
        // only row.
        GameService.getInstance().joinGuild(GameData.player.getId(), friend.getId());
        FriendFarmTest.enter(activity, "Talker");
        View list = FriendListTest.ownList(activity);
        Play.click(FriendListTest.row(list, 0).findViewById(R.id.chat));
        View page = activity.getWindow().getDecorView();
        assertEquals("Pal", FriendListTest.text(Play.shown(page, R.id.freindName).getRootView(), R.id.freindName));

        Play.click(Play.shown(page, R.id.smile));
        GridView icons = (GridView) Play.shown(page, R.id.iconContent);
        // Clicks grid position 16 directly; the test expects it to put "#ka#" into the input and
        // close the face panel.
        icons.performItemClick(null, 16, 0);
        Play.idle(200);
        assertFalse(Play.shown(page, R.id.chatInputText).getRootView().findViewById(R.id.chatFace).isShown());
        assertEquals("#ka#", FriendListTest.text(page, R.id.chatInputText));
        Play.click(Play.shown(page, R.id.sendBt));
        Play.idle(500);
        // An emptied input field is the sign the send went through on the client side.
        assertEquals("", FriendListTest.text(page, R.id.chatInputText));

        // The friend's map view carries its records; the last entry is expected to be the message
        // just sent.
        ListDelta[] got = GameService.getInstance().loadMapView(friend.getId(), 0).records;
        Record sent = (Record) got[got.length - 1].getValue();
        assertEquals("#ka#", sent.getText());
        assertEquals(GameData.player.getId(), sent.getFromId());
    }

    @Test
    public void aFriendsMessageComesWithTheHeartbeatAndTheNoticeOpensIt() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        UserInfo friend = FindPlayersTest.named("Pen", 2);
        GameService.getInstance().joinGuild(GameData.player.getId(), friend.getId());
        FriendFarmTest.enter(activity, "Reader");
        GameService.getInstance().sendMessage(new Record(friend, GameData.player, "hello there"));

        // as in HeartBeatTest: a loop restarted with a short interval polls after a touch
        HeartBeatManager heartBeat = activity.getHeartBeat();
        heartBeat.resumeHeartBeat();
        Play.idle(300);
        // The private currentInterval is set to 100 ms by reflection after resuming, so the
        // restart below polls at that short interval.
        java.lang.reflect.Field interval = HeartBeatManager.class.getDeclaredField("currentInterval");
        interval.setAccessible(true);
        interval.setInt(heartBeat, 100);
        heartBeat.startHeartBeat();
        long now = SystemClock.uptimeMillis();
        // A touch is what makes the restarted loop poll.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Waits at most 100 rounds of 100 ms, stopping as soon as the friend's messages appear in
        // the log.
        for (int i = 0; i < 100 && GameData.messageLog.getMessages(friend.getId()).isEmpty(); i++) {
            Play.idle(100);
        }
        Play.idle(500);
        heartBeat.resumeHeartBeat();

        // The notice should open the chat with the sender, whose message is the newest bubble.
        Play.click(activity.findViewById(R.id.notifyNotice));
        assertEquals("hello there", newest(activity));
        assertEquals("Pen", FriendListTest.text(activity.getWindow().getDecorView(), R.id.freindName));
    }
}
