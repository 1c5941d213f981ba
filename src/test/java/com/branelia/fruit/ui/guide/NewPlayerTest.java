package com.branelia.fruit.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new player: registered by the start, the nickname page, then the guide from Step101 to its
 * end, each step passed by clicking the view it points at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public final class NewPlayerTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        MainActivity activity = Play.toNicknamePage();
        assertEquals(0, GameData.player.getStatus());
        ((EditText) activity.findViewById(R.id.nickName)).setText("  ");
        Play.click(activity.findViewById(R.id.male));
        Play.click(activity.findViewById(R.id.save));
        assertEquals("请输入昵称", message());
        assertTrue(activity.findViewById(R.id.nickName).isShown());
        assertEquals(0, GameData.player.getStatus());
    }

    @Test
    public void theGuideRunsToItsEndAndEntersTheGame() {
        MainActivity activity = Play.toNicknamePage();
        ((EditText) activity.findViewById(R.id.nickName)).setText("Farmer");
        Play.click(activity.findViewById(R.id.male));
        Play.click(activity.findViewById(R.id.save));
        View guide = activity.findViewById(R.id.guideWindow);
        assertTrue(Play.idleUntilShown(activity, R.id.guider));
        // Back during the guide offers to exit; declined, the guide goes on.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Play.idle(100);
        assertEquals("是否退出游戏", message());
        Play.click(ShadowDialog.getLatestDialog().findViewById(R.id.canceBt));
        int steps = 0;
        while (guide.isShown() && steps < 200) {
            View target = target(activity.getWindow().getDecorView());
            assertNotNull("step " + steps + " points at nothing", target);
            target.performClick();
            frame(activity.getWindow().getDecorView());
            Play.idle(100);
            steps++;
        }
        assertFalse(guide.isShown());
        assertTrue(GameData.readFlags.seenNotice);
        assertEquals(1, GameData.player.getStatus());
        // the player's own card holds the gender picked (its default avatar reads 男)
        assertEquals(2, GameData.player.getGender());
        // The last step enters the game: the stand-in's daily reward (50 on the new account's 500)
        // is shown under the guide's title and applied to the account bar.
        Play.idle(1000);
        assertTrue(shows("获得新手奖励"));
        assertEquals(550, GameData.player.getMoney());
        assertEquals("550", ((TextView) activity.findViewById(R.id.userMoney)).getText().toString());
    }

    /** Whether a dialog that shows holds a message with text in it. */
    private static boolean shows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView msg = (TextView) d.findViewById(R.id.msg);
            if (d.isShowing() && msg != null && msg.getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
    }

    /**
     * A layout pass, as a device's next frame runs before the step that the click posted: a step
     * may snapshot a row of a panel that the click opened.
     */
    private static void frame(View decor) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
    }

    /** The view the current step waits for a click on (its DismissOnClick listener). */
    private static View target(View v) {
        if (v.isShown() && shadowOf(v).getOnClickListener() instanceof DismissOnClick) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = target(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
