package com.branelia.fruit.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.friend.FriendFarmTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Entering the game: the daily reward on the account bar, then the heartbeat, which polls only
 * after a touch and brings what another player did (a poke; a friend add, with its notice; an
 * invitation's gift) and the medal the player's own plantings earned to their panels and dialogs;
 * the gift opens the personal log, which holds what others did.
 */
@RunWith(RobolectricTestRunner.class)
public final class HeartBeatTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    @Test
    public void aPokeAFriendNoticeAMedalAndAGiftReachTheirPanelsAfterATouch() throws Exception {
        MainActivity activity = Play.toHomePanel("Farmer");
        // The stand-in's daily reward (50) on the new account's 500.
        assertEquals(550, GameData.player.getMoney());

        // Another player pokes this one with skill 2002 (the client's own calls, as that player).
        GameService service = GameService.getInstance();
        int otherId = Play.otherPlayer();
        int self = GameData.player.getId();
        service.loadBoardList(otherId, self, (short) 2002, "hi");

        // The heartbeat polls every 30 or 60 s (settings); a loop restarted with a short interval
        // polls at once. Without a touch in the last minute it does not poll.
        // Panels and dialogs that show count as activity too, so the screen settles first.
        Play.idle(1000);
        GameContext.lastActionTime = 0;
        HeartBeatManager heartBeat = activity.getHeartBeat();
        heartBeat.resumeHeartBeat();
        heartBeat.currentInterval = 100;
        heartBeat.startHeartBeat();
        Play.idle(600);
        assertFalse(activity.findViewById(R.id.pokebox).isShown());

        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(Play.idleUntilShown(activity, R.id.pokebox));

        // Then it binds its phone, saying this one invited it: this one gets the invitation's gift;
        assertEquals(self, service.submitRecord(otherId, "13800000000", "", self));
        // and adds this one as a friend: this one gets a notice. This one's tenth planting earns 初级果农.
        service.joinGuild(otherId, self);
        FriendFarmTest.plant(GameData.player, 10, 0);
        for (int i = 0; i < 50 && !(shown(R.id.medalName, "初级果农") && shown(R.id.desc, "添加我为好友")); i++) {
            Play.idle(100);
        }
        assertTrue(shown(R.id.medalName, "初级果农"));
        assertTrue(shown(R.id.desc, "添加我为好友"));
        assertTrue(activity.findViewById(R.id.gift).isShown());
        heartBeat.resumeHeartBeat();

        // The gift opens the personal log, newest first: the friend add, the gift (an event seed,
        // which the store holds now) and the poke.
        Play.click(activity.findViewById(R.id.giftBtn));
        ListView log = (ListView) activity.getTopWindow().findView(R.id.listView);
        assertEquals(3, log.getAdapter().getCount() - log.getFooterViewsCount());
        String gift = ((TextView) log.getAdapter().getView(1, null, log).findViewById(R.id.logDesc)).getText().toString();
        assertTrue(gift, gift.contains("成功,获得奖励节日苹果种子"));
        assertEquals(1, GameData.effectTable.findEntry(CacheManager.getItem((short) 11901)).getCount());
    }

    /** Whether a dialog shows a non-empty text view id holding text. */
    private static boolean shown(int id, String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView view = (TextView) d.findViewById(id);
            if (d.isShowing() && view != null && view.getText().length() > 0
                    && view.getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }
}
