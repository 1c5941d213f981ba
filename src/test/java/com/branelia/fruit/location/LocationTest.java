package com.branelia.fruit.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.map.overlay.CropItem;
import com.branelia.fruit.ui.map.overlay.CropOverlay;
import com.branelia.fruit.util.GeoUtil;
import com.mapabc.mapapi.MapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The player's position: a fix from the location provider (ShadowLocationManager stands in for the
 * device's), snapped to its 4-arc-second cell and registered, its place codes kept; with no fix the prompt to pick a
 * province and city, and on a later start the stored position, from which a later fix must be
 * more than 2 km off to be registered.
 */
@RunWith(RobolectricTestRunner.class)
public final class LocationTest {

    @Before
    public void startServer() throws Exception {
        // A start before this test's may still have its plan running.
        Play.endLocationPlans((MainActivity) GameContext.getInstance());
        GameServer.start(9100, 9180);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopServer() {
        Play.leave((MainActivity) GameContext.getInstance());
        GameServer.stop();
    }

    /** The cell key: latitude cell in the low 32 bits, longitude cell in the high ones. */
    private static long cell(double lat, double lng) {
        return (long) ((int) (lng * 3600) / 4) << 32 | ((int) (lat * 3600) / 4 & 0xFFFFFFFFL);
    }

    /** The centre of a cell, in degrees. */
    private static double centre(int cell) {
        return (cell * 4 + 2) / 3600.0;
    }

    private static long onServer(int id) throws Exception {
        List ids = new ArrayList();
        ids.add(Integer.valueOf(id));
        return ((UserInfo) GameService.getInstance().fetchProfiles(ids).get(0)).getLocationCode();
    }

    /** Idles until the map has a position; the backup plan looks first 5 s after the start. */
    private static Location idleUntilLocated(MainActivity activity) {
        for (int i = 0; i < 100 && activity.getLocation() == null; i++) {
            Play.idle(100);
        }
        return activity.getLocation();
    }

    /** The newest showing dialog that holds the view id. */
    private static Dialog dialogWith(int id) {
        List shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = (Dialog) shown.get(i);
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private static void pick(int row) {
        List shown = ShadowDialog.getShownDialogs();
        int i = shown.size() - 1;
        while (!(shown.get(i) instanceof AlertDialog) || !((Dialog) shown.get(i)).isShowing()) {
            i--;
        }
        ((AlertDialog) shown.get(i)).getListView().performItemClick(null, row, row);
        Play.idle(100);
    }

    @Test
    public void aProviderFixIsSnappedRegisteredAndItsGardensNamed() throws Exception {
        knownFix(30.0001, 120.0001);

        MainActivity activity = Play.toMap("Walker");
        Location at = idleUntilLocated(activity);
        assertNotNull("the provider's fix reaches the map", at);
        long key = cell(30.0001, 120.0001);
        assertEquals(centre((int) key), at.getLatitude(), 1e-5);
        assertEquals(centre((int) (key >> 32)), at.getLongitude(), 1e-5);
        Play.idle(500);
        assertEquals(key, onServer(GameData.player.getId()));
        // the place codes of the fix's cell (the stand-in's region host) are held as the player's province and city
        for (int i = 0; i < 50 && GameData.player.getCity() == 0; i++) {
            Play.idle(100);
        }
        UserInfo held = Play.profile(GameData.player.getId());
        assertEquals(1 + (key >> 32) / 900 % 8, held.getProvince());
        assertEquals(1 + (int) key / 900 % 3, held.getCity());

        // The gardens round the new position load; a tap on one names its place.
        MapView map = activity.getMapView();
        CropItem plot = null;
        Point p = null;
        for (int i = 0; i < 100 && plot == null; i++) {
            Play.idle(100);
            List overlays = map.getOverlays();
            for (int o = 0; o < overlays.size() && plot == null; o++) {
                if (!(overlays.get(o) instanceof CropOverlay)) {
                    continue;
                }
                CropOverlay layer = (CropOverlay) overlays.get(o);
                for (int k = 0; k < layer.size() && plot == null; k++) {
                    CropItem item = (CropItem) layer.getItems().get(k);
                    p = map.getProjection().toPixels(item.getPoint(), null);
                    // An empty garden in view whose icon has arrived (the marker is what a tap hits).
                    if (item.getCrop().isEmpty() && item.getCrop().getTier() == 0
                            && item.getMarker() != null && p.x > 0 && p.y > 0 && p.x < map.getWidth() && p.y < map.getHeight()) {
                        plot = item;
                    }
                }
            }
        }
        assertNotNull("gardens round the player are drawn", plot);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, p.x, p.y, 0));
        Play.idle(1000);
        long where = plot.getCrop().getPosition();
        // The stand-in's place host names a cell by its south-west corner.
        String place = String.format("地块 %.2f,%.2f附近", (where >> 32) * 4 / 3600.0, (int) where * 4 / 3600.0);
        assertEquals(place, ((TextView) dialogWith(R.id.gardenName).findViewById(R.id.location)).getText().toString());
        // and reads its distance from the cell the player registered, in this first session
        String distance = ((TextView) dialogWith(R.id.gardenName).findViewById(R.id.distance)).getText().toString();
        assertEquals(GeoUtil.formatDistance(where, key), distance);
        assertTrue(distance, distance.matches("\\d+m|在你附近"));
    }

    @Test
    public void aSouthernFixKeepsItsLongitude() throws Exception {
        knownFix(-33.8688, 151.2093);

        MainActivity activity = Play.toMap("Southern");
        Location at = idleUntilLocated(activity);
        long key = cell(-33.8688, 151.2093);
        assertEquals(centre((int) key), at.getLatitude(), 1e-5);
        assertEquals(centre((int) (key >> 32)), at.getLongitude(), 1e-5);
        Play.idle(500);
        // the registered cell keeps the longitude cell in its high word
        assertEquals(key >> 32, onServer(GameData.player.getId()) >> 32);
    }

    @Test
    public void withoutAFixThePlayerPicksAPlaceAndALaterStartUsesIt() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        MainActivity activity = Play.toMap("Stayer");
        int id = GameData.player.getId();
        Dialog ask = placeDialog(activity);
        // 确定 with nothing chosen is refused.
        Play.click(ask.findViewById(R.id.confirm));
        assertEquals("请选择省份", ((TextView) dialogWith(R.id.msg).findViewById(R.id.msg)).getText().toString());
        assertTrue(ask.isShowing());
        // No "none" row here: row 5 is province 6 (浙江), row 1 its city 2 (宁波).
        Play.click(ask.findViewById(R.id.province));
        pick(5);
        assertEquals("杭州", ((TextView) ask.findViewById(R.id.city)).getText().toString());
        Play.click(ask.findViewById(R.id.city));
        pick(1);
        Play.click(ask.findViewById(R.id.confirm));
        Play.idle(500);

        // The stand-in's place for province 6, city 2 (cells).
        long tile = (long) (106 * 900 + 2 * 9) << 32 | (26 * 900 + 2 * 9);
        assertEquals(centre((int) tile), activity.getLocation().getLatitude(), 1e-5);
        assertEquals(centre((int) (tile >> 32)), activity.getLocation().getLongitude(), 1e-5);
        assertEquals(tile, onServer(id));

        // The next start has no fix either: the stored position, and the player is told.
        Play.leave(activity);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        Play.idle(200);
        Play.click(next.findViewById(R.id.enter));
        Location at = idleUntilLocated(next);
        assertNotNull(at);
        assertEquals("server", at.getProvider());
        assertEquals(centre((int) tile), at.getLatitude(), 1e-5);
        TextView msg = (TextView) dialogWith(R.id.face).findViewById(R.id.msg);
        assertTrue(msg.getText().toString(), msg.getText().toString().endsWith("定位功能异常，请检查\n您当前处于上次登录位置"));
        // the picked place is the player's province and city
        assertEquals("浙江 宁波", placeOnInfoPage(next));

        // Later fixes: one about 1 km from the stored position is not registered, one 5 km off is.
        next.onLocation(fix(centre((int) tile) + 0.01, centre((int) (tile >> 32))));
        Play.idle(500);
        assertEquals(tile, onServer(id));
        next.onLocation(fix(centre((int) tile) + 0.05, centre((int) (tile >> 32))));
        Play.idle(500);
        assertEquals(cell(centre((int) tile) + 0.05, centre((int) (tile >> 32))), onServer(id));

        // A new player on another device picks 广东 佛山 (rows 4 and 3), which the next start reads back.
        Play.leave(next);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.branelia.fruit.sharedPreferences", 0).edit().clear().commit();
        MainActivity other = Play.toMap("Mover");
        ask = placeDialog(other);
        Play.click(ask.findViewById(R.id.province));
        pick(4);
        Play.click(ask.findViewById(R.id.city));
        pick(3);
        Play.click(ask.findViewById(R.id.confirm));
        Play.idle(1000);
        other = Play.restart(other);
        Play.click(other.findViewById(R.id.enterMap));
        Play.idleUntilShown(other, R.id.gmap);
        assertEquals("广东 佛山", placeOnInfoPage(other));
    }

    /** Idles until the prompt to pick a province and city shows. */
    private static Dialog placeDialog(MainActivity activity) {
        Dialog ask = null;
        for (int i = 0; i < 200 && ask == null; i++) {
            Play.idle(100);
            ask = dialogWith(R.id.province);
        }
        assertNotNull("with no fix and no stored position the player is asked: " + activity.getLocation(), ask);
        return ask;
    }

    /** The province and city on the player's own info page. */
    private static String placeOnInfoPage(MainActivity activity) {
        View info = Play.openUserInfo(activity);
        return ((TextView) info.findViewById(R.id.userProvince)).getText() + " "
                + ((TextView) info.findViewById(R.id.userCity)).getText();
    }

    /** The network provider's last known fix, which the map starts from. */
    private static void knownFix(double lat, double lng) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    private static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        return fix;
    }
}

