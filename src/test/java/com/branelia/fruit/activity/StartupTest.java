package com.branelia.fruit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.ui.friend.NicknameEditPage;

import java.util.Stack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Enter on the home page runs the version check, the config load (data files copied
 * from the assets), the login of a new player and the six load steps, and a player without a
 * nickname lands on the nickname page.
 */
@RunWith(RobolectricTestRunner.class)
public final class StartupTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    @Test
    public void enterRunsTheStartupToTheNicknamePage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.home.isVisible());

        activity.findViewById(R.id.enter).performClick();
        // Each task's worker posts its result to the main looper; the load steps post themselves.
        for (int i = 0; i < 80 && !activity.isConfigInited(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue("load steps done", activity.isConfigInited());
        assertNotNull(GameData.player);
        assertTrue(GameData.player.getId() > 0);
        // The dictionary came from the copied assets.
        assertEquals(1, GameContext.getCityCode(GameContext.PROVINCES[0], GameContext.provinceDict));
        assertNotNull(CacheManager.itemCache);
        Stack windows = (Stack) GameContext.getWindow("windowStack");
        assertTrue(windows.peek() instanceof NicknameEditPage);
    }
}
