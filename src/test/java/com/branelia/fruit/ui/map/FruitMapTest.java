/*
 * Two fruit-map tests against the local server. The first builds the activity directly, runs the
 * version check, polls the main looper until the "gmap" window exists, then gives a location fix
 * and scans the crop overlay for an empty tier-0 garden whose marker is on screen; tapping that
 * pixel must open a dialog with the garden's name and a planting description. The second reaches
 * the home panel through Play, earns levels, fixes at the middle of a known cell and presses the
 * radar. It then checks that the garden on that cell is drawn among others and is named in the
 * report.
 */
package com.branelia.fruit.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Point;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.ui.HomePage;
import com.branelia.fruit.ui.map.overlay.CropItem;
import com.branelia.fruit.ui.map.overlay.CropOverlay;
import com.branelia.fruit.ui.map.overlay.PlantingTest;
import com.mapabc.mapapi.MapView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The fruit map against the stand-in server: after the start-up and a location fix, the gardens
 * around the player are drawn, and a tap on an empty garden's marker opens its planting dialog.
 */
@RunWith(RobolectricTestRunner.class)
public final class FruitMapTest {
   /**
    * Assigned by startGame in the first test and by Play.toHomePanel in the second.
    */
   private MainActivity activity;

   @Before
   public void startServer() throws Exception {
      GameServer.start(9100, 9180);
   }

   /** The start-up as the program runs it (version check .. load steps) to the farm map. */
   private void startGame() throws Exception {
      activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      ((HomePage) GameContext.getWindow("home")).checkVersion();
      // Polls in 100 ms steps, up to 200 of them (20 s of looper time), until the load steps have
      // registered the map window; the extra second lets the remaining steps finish.
      for (int i = 0; i < 200 && GameContext.getWindow("gmap") == null; i++) {
         run(100);
      }
      run(1000);
   }

   @After
   public void stopServer() {
      GameServer.stop();
   }

   private static void run(long ms) throws InterruptedException {
      // idleFor advances the main looper's clock and runs the tasks that are due; the short real
      // sleep gives other threads time to post their results before the next round.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
      Thread.sleep(20);
   }

   private CropOverlay cropLayer(MapView map) {
      // Returns the first crop overlay or null, and callers poll or assert on that null.
      List overlays = map.getOverlays();
      for (int i = 0; i < overlays.size(); i++) {
         if (overlays.get(i) instanceof CropOverlay) {
            return (CropOverlay) overlays.get(i);
         }
      }
      return null;
   }

   @Test
   public void tapOnEmptyGardenOpensItsPlantingDialog() throws Exception {
      startGame();
      assertNotNull("the load steps build the map", GameContext.getWindow("gmap"));
      Location fix = new Location("gps");
      fix.setLatitude(39.9);
      fix.setLongitude(116.4);
      activity.onLocation(fix);
      activity.hideLoading();
      MapView map = activity.getMapView();
      CropItem plot = null;
      Point at = null;
      // Up to 100 rounds of 100 ms, rescanning each time because gardens and their icons arrive
      // over time.
      for (int i = 0; i < 100 && plot == null; i++) {
         run(100);
         CropOverlay layer = cropLayer(map);
         for (int k = 0; layer != null && k < layer.size() && plot == null; k++) {
            CropItem item = (CropItem) layer.getItems().get(k);
            // at is overwritten for each item, but the loop conditions stop once plot is set, so
            // afterwards at holds the chosen garden's pixel.
            at = map.getProjection().toPixels(item.getPoint(), null);
            // An empty garden in view whose icon has arrived (the marker is what a tap hits).
            if (item.getCrop().isEmpty() && item.getCrop().getTier() == 0 && item.getMarker() != null
                  && at.x > 0 && at.y > 0 && at.x < map.getWidth() && at.y < map.getHeight()) {
               plot = item;
            }
         }
      }
      assertNotNull("empty gardens round the player are drawn", plot);

      long t = SystemClock.uptimeMillis();
      // A down and an up at the same pixel, 40 ms apart, form a single tap on the marker.
      map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
      map.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, at.x, at.y, 0));
      run(200);

      Dialog dialog = ShadowDialog.getLatestDialog();
      assertNotNull("the tap opens the garden dialog", dialog);
      assertTrue(dialog.isShowing());
      TextView name = (TextView) dialog.getWindow().getDecorView().findViewById(R.id.gardenName);
      assertEquals(plot.getCrop().getInfo().getName(), name.getText().toString());
      // the site's description (not its image's name)
      String desc = ((TextView) dialog.getWindow().getDecorView().findViewById(R.id.gardenDesc)).getText().toString();
      assertTrue(desc, desc.contains("种植"));
   }

   @Test
   public void radarFindsTheGardenOnThePlayersCellAndDrawsTheGardensAround() throws Exception {
      activity = Play.toHomePanel("探险家");
      // The radar button shows from level 6 on.
      Play.earn(2100, 0, 0, 0);
      Play.click(activity.findViewById(R.id.enterMap));
      Play.idleUntilShown(activity, R.id.gmap);
      // The middle of a cell that holds a garden: (104764 * 4 + 2) / 3600 and (35911 * 4 + 2) / 3600 degrees.
      PlantingTest.fix(activity, 39.901667, 116.405);
      assertTrue(activity.findViewById(R.id.refreshOreBt).isShown());

      Play.click(activity.findViewById(R.id.refreshOreBt));
      String found = null;
      for (int i = 0; i < 100 && found == null; i++) {
         run(100);
         found = PlantingTest.message(activity);
      }
      assertNotNull("the explore reports", found);
      // Packs the longitude cell into the high 32 bits and the latitude cell into the low bits, as
      // HouseMapTest.HOME does; 39.901667 * 900 ≈ 35911.5 falls in cell 35911.
      long cell = 104764L << 32 | 35911;
      CropItem garden = null;
      CropOverlay layer = cropLayer(activity.getMapView());
      for (int k = 0; k < layer.size(); k++) {
         CropItem item = (CropItem) layer.getItems().get(k);
         // The loop does not stop, so the last item on that cell is the one kept.
         if (item.getCrop().getPosition() == cell) {
            garden = item;
         }
      }
      assertNotNull("the garden found is drawn", garden);
      // The overlay must hold more than the found garden, that is, the gardens around it as well.
      assertTrue(layer.size() > 1);
      assertTrue(found, found.startsWith("新发现"));
      // The report starts with the discovery prefix and ends with the found garden's name.
      assertTrue(found, found.endsWith(garden.getCrop().getInfo().getName()));
   }
}
