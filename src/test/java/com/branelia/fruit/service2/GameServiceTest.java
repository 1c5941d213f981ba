/*
 * Runs GameService and ConfigReader against the local GameServer. Each test starts with cleared
 * shared preferences. The first test covers account creation, re-login with the stored id, and one
 * account adding another as a friend, along with the effects that the add leaves. The second test
 * covers the config list, image download, avatar upload with read-back, and a region lookup.
 */
package com.branelia.fruit.service2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.LayoutSnapshot;
import com.branelia.fruit.protocol.NestedIntResponse;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.stats.ConfigReader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * GameService and ConfigReader against the stand-in server (stubs/server) on the ports that the
 * settings name, through stats.Diagnostics and the client's own response classes.
 */
@RunWith(RobolectricTestRunner.class)
public final class GameServiceTest {
   private Context context;

   @Before
   public void startServer() throws Exception {
      GameServer.start(9100, 9180);
      // The activity is built but not set up. It only gives GameContext and the test a Context to
      // use.
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
      GameContext.register(activity);
      context = activity;
      // With the preferences cleared, login finds no stored account and registers a new one.
      prefs().edit().clear().commit();
   }

   @After
   public void stopServer() {
      GameServer.stop();
   }

   @Test
   public void loginRegistersThenAddsAFriendAndIsRefusedTwice() throws Exception {
      GameService service = GameService.getInstance();
      // No stored account: the bootstrap ping names the server, then register and log in.
      NestedIntResponse first = service.login("0");
      int id = first.getUser().getId();
      assertTrue(id > 0);
      // login records the new account's id in the USERID preference. The next login call reads it
      // back from there.
      assertEquals(id, prefs().getInt("USERID", -1));
      // This allows up to a minute of difference between the server clock and the device clock.
      assertTrue(Math.abs(first.getServerTime() - System.currentTimeMillis() / 1000L) < 60);
      // The stored id and password log in to the same account.
      assertEquals(id, service.login("0").getUser().getId());

      // A second farmer registers and adds the first as a friend.
      prefs().edit().clear().commit();
      int other = service.login("0").getUser().getId();
      assertTrue(other != id);
      // Task state version 1 is read before the add, so the add can be shown to have raised it.
      int before = service.loadTaskState(id, 1).getVersion();
      service.joinGuild(other, id);
      assertEquals(Collections.singletonList(Integer.valueOf(other)), service.listSkills(other, id));
      assertTrue(service.loadTaskState(id, 1).getVersion() > before);
      LayoutSnapshot snapshot = service.loadMapView(id, 0);
      // The first entry of the map view snapshot now carries the new friend's id.
      assertEquals(Integer.valueOf(other), snapshot.items[0].getValue());

      // Adding the same friend again is refused with errcode 12 (already friends).
      try {
         service.joinGuild(other, id);
         fail("a second add passed");
      } catch (GameException e) {
         assertEquals(12, e.getCode());
      }
   }

   private SharedPreferences prefs() {
      return context.getSharedPreferences("com.branelia.fruit.sharedPreferences", 0);
   }

   @Test
   public void webHostsServeConfigImagesAndUploadedAvatars() throws Exception {
      List<String> lines = ConfigReader.readLines();
      boolean found = false;
      for (String line : lines) {
         // `|=` keeps scanning every line and only records whether any line starts with the
         // version key followed by a comma.
         found |= line.startsWith(GameContext.versionKey + ",");
      }
      assertTrue(found);
      byte[] png = ConfigReader.downloadBytes(context.getString(R.string.image_base_url) + "seed_1.png");
      // 0x89 is the first byte of the PNG signature, which shows that real image bytes came back.
      assertEquals((byte) 0x89, png[0]);

      File icon = new File(context.getCacheDir(), "10001.png");
      FileOutputStream out = new FileOutputStream(icon);
      out.write(png);
      out.close();
      // The bytes just downloaded are uploaded as account 42's avatar. The byte-for-byte
      // comparison after it proves the round trip through the icon host.
      GameService.uploadAvatar(42L, icon);
      assertArrayEquals(png, ConfigReader.downloadBytes(context.getString(R.string.icon_base_url) + "42.png"));
      // The key is packed like the cell keys, with 4 in the high 32 bits and 5 in the low 32 bits.
      assertNotNull(ConfigReader.lookupRegion(4L << 32 | 5L));
   }
}
