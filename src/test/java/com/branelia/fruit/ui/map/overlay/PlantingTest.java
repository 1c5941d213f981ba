package com.branelia.fruit.ui.map.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Point;
import android.location.Location;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.server.GameServer;
import com.mapabc.mapapi.MapView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Planting on the fruit map: an empty plot in reach, its seed list (its shop refusing a seed the
 * player can't afford), the confirm, the stand-in's answer; the planted crop's panel; the same plot planted again is refused as taken.
 */
@RunWith(RobolectricTestRunner.class)
public final class PlantingTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    @Test
    public void seedPlantedOnAnEmptyPlotGrowsOnTheMapAndTheTakenPlotIsRefused() {
        MainActivity activity = toMapWithFix("种田人");
        CropItem plot = emptyPlotInReach(activity);
        tap(activity.getMapView(), plot);
        Play.click(dialogShowing(R.id.crop).findViewById(R.id.crop));

        // The seed list: the new farmer's starting seeds, which suit this plot.
        ListView seeds = (ListView) shown(activity.getWindow().getDecorView(), R.id.listView);
        assertEquals(1, seeds.getCount() - seeds.getFooterViewsCount());
        assertEquals("新手苹果种子", ((TextView) seeds.getChildAt(0).findViewById(R.id.seedName)).getText().toString());
        assertEquals("5个", ((TextView) seeds.getChildAt(0).findViewById(R.id.seedCount)).getText().toString());
        int farmers = GameData.player.getFarmerLeft();
        assertEquals(3, farmers);

        // The list's buy button opens the shop; a seed priced in rmb is refused to a new player.
        Play.click(activity.findViewById(R.id.buySeed));
        GridView shop = (GridView) shown(activity.getWindow().getDecorView(), R.id.tabContent);
        Play.click(cell(shop, "西瓜种子"));
        Play.click(dialogShowing(R.id.buy).findViewById(R.id.buy));
        Play.idle(600);
        assertTrue(message(activity).endsWith("金钱不足"));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Play.idle(400);
        seeds = (ListView) shown(activity.getWindow().getDecorView(), R.id.listView);

        plant(seeds.getChildAt(0));
        assertTrue(message(activity).startsWith("种植成功"));
        assertFalse(plot.getCrop().isEmpty());
        assertEquals(4, GameData.effectTable.findEntry(CacheManager.getItem((short) 11999)).getCount());
        assertEquals(farmers - 1, GameData.player.getFarmerLeft());
        assertEquals("" + (farmers - 1), ((TextView) activity.findViewById(R.id.userFarmerLeft)).getText().toString());

        // The same seed on the same plot once more: the stand-in finds the plot taken.
        plant(seeds.getChildAt(0));
        assertEquals("种植失败:该地块已被占用", message(activity));
        assertEquals(farmers - 1, GameData.player.getFarmerLeft());

        // The crop on the map: its panel names the fruit and the time left to ripen.
        tap(activity.getMapView(), plot);
        View panel = dialogShowing(R.id.cropName);
        assertEquals("苹果", ((TextView) panel.findViewById(R.id.cropName)).getText().toString());
        assertTrue(panel.findViewById(R.id.leftTime).isShown());
        assertTrue(((TextView) panel.findViewById(R.id.leftTime)).getText().toString().startsWith("剩"));
        assertFalse(panel.findViewById(R.id.recv).isShown());

        // Its detail: the farmers of the garden, its owner first.
        Play.click(panel.findViewById(R.id.detail));
        ListView farmersList = (ListView) shown(activity.getWindow().getDecorView(), R.id.listView);
        assertEquals("种田人", ((TextView) farmersList.getChildAt(0).findViewById(R.id.userName)).getText().toString());
    }

    /** The farm map, then the first location fix there: the plots round the player are drawn. */
    public static MainActivity toMapWithFix(String name) {
        return fix(Play.toMap(name), 39.9, 116.4);
    }

    /** A location fix while the map shows (the message asking to wait for one is tapped away). */
    public static MainActivity fix(MainActivity activity, double latitude, double longitude) {
        message(activity);
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        activity.onLocation(fix);
        Play.idle(300);
        message(activity);
        return activity;
    }

    /** Waits for an empty garden within the player's reach whose marker has arrived. */
    public static CropItem emptyPlotInReach(MainActivity activity) {
        for (int i = 0; i < 300; i++) {
            Play.idle(100);
            List overlays = activity.getMapView().getOverlays();
            for (int k = 0; k < overlays.size(); k++) {
                if (overlays.get(k) instanceof CropOverlay) {
                    List items = ((CropOverlay) overlays.get(k)).getItems();
                    for (int n = 0; n < items.size(); n++) {
                        CropItem item = (CropItem) items.get(n);
                        if (item.getCrop().isEmpty() && item.getCrop().getTier() == 0 && item.isWithinReach()
                                && item.getMarker() != null) {
                            return item;
                        }
                    }
                }
            }
        }
        throw new AssertionError("no empty garden in reach is drawn");
    }

    /** A finger's tap on the item's marker. */
    public static void tap(MapView map, CropItem item) {
        Point at = map.getProjection().toPixels(item.getPoint(), null);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, at.x, at.y, 0));
        Play.idle(300);
    }

    /** The shop grid's cell named name. */
    private static View cell(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.itemName)).getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in the shop");
    }

    /** A seed row's tap, then the confirm dialog's OK. */
    public static void plant(View seedRow) {
        Play.click(seedRow);
        Play.click(dialogShowing(R.id.okBt).findViewById(R.id.okBt));
        Play.idle(600);
    }

    /** The content of the showing dialog that holds a view with this id. */
    public static View dialogShowing(int id) {
        List dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = (Dialog) dialogs.get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** The message alert's text; the player then taps it away. */
    public static String message(MainActivity activity) {
        List shownDialogs = ShadowDialog.getShownDialogs();
        for (int i = shownDialogs.size() - 1; i >= 0; i--) {
            Dialog alert = (Dialog) shownDialogs.get(i);
            if (alert.isShowing() && alert.findViewById(R.id.face) != null) {
                String text = ((TextView) alert.findViewById(R.id.msg)).getText().toString();
                activity.getMsgAlert().cancel();
                return text;
            }
        }
        return null;
    }

    /** The topmost shown view with this id (panels stack their roots in the window). */
    public static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
