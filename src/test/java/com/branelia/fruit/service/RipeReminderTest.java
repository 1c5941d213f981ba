/*
 * Checks the path from a planting in the game to a ripe-crop notification. The test plants a seed
 * on the server, enters the game, and leaves it, which saves the crop. It then starts a fresh
 * MainActivity and takes the service start that it requests. It runs that SystemNotification
 * service by hand and advances the main looper on either side of the ripening time.
 */
package com.branelia.fruit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.branelia.fruit.Play;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The ripe-crop reminder fed by the game: the player's planted crop is saved when the program
 * pauses, the next start starts the reminder service, and it posts when the crop ripens.
 */
@RunWith(RobolectricTestRunner.class)
public final class RipeReminderTest {
    private MainActivity game;

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        // The field is null only if the test failed before Play.toNicknamePage returned, so there
        // is no activity to leave.
        if (game != null) {
            Play.leave(game);
        }
        GameServer.stop();
    }

    @Test
    public void theCropPlantedInTheGameIsRemindedWhenItRipens() throws Exception {
        game = Play.toNicknamePage();
        // The player has planted the starter seed (600 s to ripen) on a free plot near Beijing.
        long cell = (long) 104760 << 32 | 35910;
        List plots = GameService.getInstance().listMailBoxes(GameData.player.getId(), 116390000, 39890000,
                116410000, 39910000, cell);
        for (int i = 0; i < plots.size(); i++) {
            Crop plot = (Crop) plots.get(i);
            // The loop plants only the first empty plot at tier 0 and then breaks, so exactly one
            // crop is planted. The assertion after enterGame relies on that single crop.
            if (plot.getTier() == 0 && plot.isEmpty()) {
                GameService.getInstance().exchangeGoods(GameData.player, cell, plot, (short) 11999);
                break;
            }
        }
        Play.enterGame(game, "Sower");
        assertEquals(1, GameData.activeItems.size());
        Play.leave(game);

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Services started by the earlier session are cleared first, so getNextStartedService
        // returns the one requested by this new start.
        app.clearStartedServices();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = app.getNextStartedService();
        assertEquals(SystemNotification.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run a started service on its own, so the test builds the service
        // from the captured intent and drives create and startCommand itself.
        Robolectric.buildService(SystemNotification.class, started).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The seed needs 600 s. An idle of 540 s falls short of that, and 540 + 70 = 610 s passes
        // it, which brackets the ripening time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(540));
        assertEquals(0, shadowOf(notifications).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title").startsWith("果实成熟"));
    }
}
