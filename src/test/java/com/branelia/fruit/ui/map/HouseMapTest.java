/*
 * Builds two houses through GameService, one for the player at HOME and one for another player two
 * cells further along each axis, after granting each player the level and materials. It then
 * switches the map to houses, polls until the house overlay has both items with markers, and taps
 * the player's own house. The test passes when the house detail window shows the wooden house name
 * with the owner shown as the player.
 */
package com.branelia.fruit.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.map.overlay.HouseItem;
import com.branelia.fruit.ui.map.overlay.HouseOverlay;
import com.mapabc.mapapi.MapView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The house map, reached from the map page's switch bar: the player's house and a neighbour's are
 * drawn round the player, and a tap on the player's house opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public final class HouseMapTest {
    /** Beijing's centre in 4-arc-second cells: longitude cell in the high word, latitude cell low. */
    static final long HOME = 104760L << 32 | 35910;

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    /**
     * Returns the first house overlay on the map, or null while none has been added yet.
     */
    private static HouseOverlay houses(MapView map) {
        List overlays = map.getOverlays();
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i) instanceof HouseOverlay) {
                return (HouseOverlay) overlays.get(i);
            }
        }
        return null;
    }

    @Test
    public void housesRoundThePlayerAreDrawnAndATapOpensTheHouse() throws Exception {
        MainActivity activity = Play.toMap("Builder");
        Location fix = new Location("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        activity.onLocation(fix);
        Play.idle(300);
        int me = GameData.player.getId();
        // Map switching opens at level 8; a wooden house costs 1000, five trunks and three roots.
        Play.earn(2800, 2000, 3001, 5);
        Play.earn(0, 0, 3002, 3);
        GameService.getInstance().playEvent(me, (short) 8001, HOME, HOME);
        int neighbour = Play.otherPlayer();
        GameServer.give(neighbour, 2800, 2000, 3001, 5);
        GameServer.give(neighbour, 0, 0, 3002, 3);
        // Adding 2L << 32 and 2 moves the neighbour's house up by 2 on both the longitude cell
        // (high word) and the latitude cell (low word).
        GameService.getInstance().playEvent(neighbour, (short) 8001, HOME + (2L << 32) + 2, HOME);

        Play.click(activity.findViewById(R.id.menuClose));
        Play.click(activity.findViewById(R.id.switchHouseBt));
        assertTrue(activity.findViewById(R.id.houseMenu).isShown());
        MapView map = activity.getMapView();
        HouseOverlay layer = null;
        // Waits up to 300 rounds of 100 ms until the layer exists and its last item's marker has
        // loaded, so a tap can land on a drawn house.
        for (int i = 0; i < 300 && (layer == null || layer.getItem(layer.size() - 1).getMarker() == null); i++) {
            Play.idle(100);
            layer = houses(map);
        }
        assertNotNull("the houses are drawn", layer);
        assertEquals(2, layer.size());
        // The overlay's order is not fixed, so the player's house is picked by user id and the
        // other item is taken as the neighbour's.
        HouseItem mine = layer.getItem(0).getHouse().getUserId() == me ? layer.getItem(0) : layer.getItem(1);
        HouseItem theirs = mine == layer.getItem(0) ? layer.getItem(1) : layer.getItem(0);
        assertEquals(neighbour, theirs.getHouse().getUserId());

        Point at = map.getProjection().toPixels(mine.getPoint(), null);
        // The marker stands on its point: the tap goes to the middle of its bounds.
        at.offset(mine.getMarker().getBounds().centerX(), mine.getMarker().getBounds().centerY());
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, at.x, at.y, 0));
        // Polls up to 15 s until the detail window reports itself visible.
        for (int i = 0; i < 150 && !activity.getHouseDetailWindow().isVisible(); i++) {
            Play.idle(100);
        }
        TextView name = (TextView) activity.findViewById(R.id.houseName);
        assertTrue(name.isShown());
        assertEquals("小木屋", name.getText().toString());
        // The owner label sits beside the name in the same parent, and it reads "我" when the house
        // is the player's own.
        TextView owner = (TextView) ((View) name.getParent()).findViewById(R.id.userName);
        assertEquals("我", owner.getText().toString());
    }
}
