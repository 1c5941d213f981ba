package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Point;
import android.location.Location;
import android.os.SystemClock;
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
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.map.overlay.HouseItem;
import com.branelia.fruit.ui.map.overlay.HouseOverlay;
import com.branelia.fruit.util.ItemListUtil;
import com.mapabc.mapapi.MapView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Houses, from the house map's menu: the house list, buying a house and placing it on the map
 * (refused without the money or the level), moving, upgrading and decorating it; cleaning a neighbour's.
 */
@RunWith(RobolectricTestRunner.class)
public final class HouseTest {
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
     * A player of level 8 (the switch bar opens there) with money and items (id, count pairs), and a
     * wooden house at HOME if house, on the house map round Beijing's centre.
     */
    static MainActivity toHouseMap(int money, boolean house, int... items) throws Exception {
        MainActivity activity = Play.toNicknamePage();
        Play.earn(2800, money, 0, 0);
        for (int i = 0; i + 1 < items.length; i += 2) {
            Play.earn(0, 0, items[i], items[i + 1]);
        }
        if (house) {
            Play.earn(0, 1000, 3001, 5);
            Play.earn(0, 0, 3002, 3);
            GameService.getInstance().playEvent(GameData.player.getId(), (short) 8001, HOME, HOME);
            Play.earn(0, 0, 0, 0);
        }
        Play.enterGame(activity, "Builder");
        Play.click(activity.findViewById(R.id.enterMap));
        Location fix = new Location("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        activity.onLocation(fix);
        Play.idle(300);
        // A player who has seen the house map's guide step.
        GameData.readFlags.houseMapSeen = true;
        Play.click(activity.findViewById(R.id.menuClose));
        Play.click(activity.findViewById(R.id.switchHouseBt));
        settle();
        return activity;
    }

    /** The last message shown (the alert with a face lists the messages shown while it is up). */
    static String message() {
        List shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog alert = (Dialog) shown.get(i);
            if (alert.findViewById(R.id.face) != null) {
                String[] lines = ((TextView) alert.findViewById(R.id.msg)).getText().toString().split("\n");
                return lines[lines.length - 1];
            }
        }
        return null;
    }

    /** The row at position of the list page on top. */
    static View row(MainActivity activity, int position) {
        ListView list = (ListView) activity.getTopWindow().findView(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    /** The row of the house list for the house of that name. */
    static View house(MainActivity activity, String name) {
        ListView list = (ListView) activity.getTopWindow().findView(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            View row = row(activity, i);
            if (name.equals(((TextView) row.findViewById(R.id.houseName)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The last dialog shown that holds a view of this id. */
    static Dialog dialogWith(int id) {
        List shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = (Dialog) shown.get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows");
    }

    /** Idles until the tasks started have answered (no loading tip shows), for at most 15 s. */
    static void settle() {
        for (int i = 0; i < 150; i++) {
            Play.idle(100);
            boolean loading = false;
            for (Object shown : ShadowDialog.getShownDialogs()) {
                loading |= ((Dialog) shown).isShowing() && ((Dialog) shown).findViewById(R.id.bar) != null;
            }
            if (!loading) {
                return;
            }
        }
    }

    /** Confirms the last yes/no prompt shown. */
    static void confirm() {
        Play.click(dialogWith(R.id.canceBt).findViewById(R.id.okBt));
        settle();
    }

    /** The player's house as the server holds it. */
    static UserBuilding served(int owner) throws Exception {
        return (UserBuilding) GameService.getInstance().loadSortedNews(GameData.player.getId(), owner).get(0);
    }

    /** Picks the first free tile that the place page offers and confirms it; returns the tile. */
    static long placeOnFirstFreeTile(MainActivity activity) {
        ViewGroup spots = (ViewGroup) activity.findViewById(R.id.hotspotContent);
        assertTrue("free tiles are offered", spots.getChildCount() > 0);
        View spot = spots.getChildAt(0);
        Play.click(spot);
        confirm();
        return ((Long) spot.getTag()).longValue();
    }

    @Test
    public void aHouseBoughtFromTheListIsPlacedOnTheMapForItsPrice() throws Exception {
        MainActivity activity = toHouseMap(1000, false, 3001, 5, 3002, 3);
        int money = GameData.player.getMoney();
        Play.click(activity.findViewById(R.id.houseBt));
        Play.click(house(activity, "小木屋").findViewById(R.id.buyBt));
        assertEquals("1000", ((TextView) activity.getTopWindow().findView(R.id.housePrice)).getText().toString());
        Play.click(activity.getTopWindow().findView(R.id.buyHouseBt));
        settle();

        long tile = placeOnFirstFreeTile(activity);

        UserBuilding house = ItemListUtil.findItem(GameData.slots, (byte) 1, GameData.player.getId());
        assertNotNull("the house is the player's", house);
        assertEquals(tile, house.getTileId());
        assertEquals(8001, house.getBuildingId());
        // Back on the house list, the wooden house is the player's now.
        assertEquals(View.VISIBLE, house(activity, "小木屋").findViewById(R.id.detailBt).getVisibility());
        assertEquals(money - 1000, GameData.player.getMoney());
        assertEquals(tile, served(GameData.player.getId()).getTileId());
        assertEquals(GameData.player.getMoney(), Play.profile(GameData.player.getId()).getMoney());
    }

    @Test
    public void buyingIsRefusedWithoutTheMoneyOrTheLevel() throws Exception {
        MainActivity activity = toHouseMap(0, false);
        Play.click(activity.findViewById(R.id.houseBt));
        Play.click(house(activity, "小木屋").findViewById(R.id.buyBt));
        Play.click(activity.getTopWindow().findView(R.id.buyHouseBt));
        assertEquals("金钱不足", message());
        // The greenhouse opens at level 10.
        Play.click(activity.findViewById(R.id.houseBt));
        Play.click(house(activity, "温室").findViewById(R.id.buyBt));
        Play.click(activity.getTopWindow().findView(R.id.buyHouseBt));
        assertEquals("等级不足", message());
        assertTrue(GameData.slots.isEmpty());
    }

    @Test
    public void theHouseMovesWithAMovingCardAndUpgradesForTheCostsItsPageShows() throws Exception {
        MainActivity activity = toHouseMap(2000, true, 1012, 1, 3001, 10, 3002, 6);
        int me = GameData.player.getId();
        int money = GameData.player.getMoney();
        Play.click(activity.findViewById(R.id.houseBt));
        Play.click(house(activity, "小木屋").findViewById(R.id.detailBt));
        settle();
        Play.click(activity.getHouseDetailWindow().findView(R.id.moveBt));
        assertEquals("1", ((TextView) dialogWith(R.id.toolHas).findViewById(R.id.toolHas)).getText().toString());
        Play.click(dialogWith(R.id.toolHas).findViewById(R.id.okBt));
        settle();
        long tile = placeOnFirstFreeTile(activity);
        UserBuilding house = ItemListUtil.findItem(GameData.slots, (byte) 1, me);
        assertEquals(tile, house.getTileId());
        assertEquals(tile, served(me).getTileId());
        // the moving card is used up
        assertNull(GameData.effectTable.findEntry(CacheManager.getItem((short) 1012)));

        Play.click(activity.getHouseDetailWindow().findView(R.id.upgradeBt));
        assertEquals("2000", ((TextView) activity.getTopWindow().findView(R.id.money)).getText().toString());
        assertEquals("2", ((TextView) activity.getTopWindow().findView(R.id.houseRLv)).getText().toString());
        assertEquals("可以生产苹果酱", ((TextView) activity.getTopWindow().findView(R.id.houseRDesc)).getText().toString());
        Play.click(activity.getTopWindow().findView(R.id.upgradeHouseBt));
        settle();
        house = ItemListUtil.findItem(GameData.slots, (byte) 1, me);
        assertEquals(8004, house.getBuildingId());
        assertEquals(8004, served(me).getBuildingId());
        assertEquals(money - 2000, GameData.player.getMoney());
    }

    @Test
    public void aDecorationIsEquippedInTheHouseAndUnequipped() throws Exception {
        MainActivity activity = toHouseMap(0, true, 9001, 2);
        int me = GameData.player.getId();
        // two flower beds, each its own: the first in slot 0, the second in slot 2 (the house stands in 1)
        for (int i = 0; i < 2; i++) {
            Play.click(activity.findViewById(R.id.decorateBt));
            GridView grid = (GridView) activity.getTopWindow().findView(R.id.tabContent);
            Play.click(grid.getAdapter().getView(i, null, grid));
            Play.click(dialogWith(R.id.pack).findViewById(R.id.pack));
            assertEquals("小木屋    LV:1", ((TextView) activity.getTopWindow().findView(R.id.houseTitle)).getText().toString());
            ViewGroup slots = (ViewGroup) activity.getTopWindow().findView(R.id.content);
            Play.click(slots.getChildAt(2 * i));
            Play.click(activity.getTopWindow().findView(R.id.putOK));
            settle();
        }
        UserBuilding house = ItemListUtil.findItem(GameData.slots, (byte) 1, me);
        assertEquals("花坛", house.getSlotOccupants()[0].getName());
        assertEquals("花坛", house.getSlotOccupants()[2].getName());
        assertEquals(9001, served(me).getSlotIds()[0]);
        assertEquals(9001, served(me).getSlotIds()[2]);

        Play.click(activity.findViewById(R.id.decorateBt));
        GridView grid = (GridView) activity.getTopWindow().findView(R.id.tabContent);
        Play.click(grid.getAdapter().getView(0, null, grid));
        Play.click(dialogWith(R.id.unpack).findViewById(R.id.unpack));
        settle();
        assertNull(house.getSlotOccupants()[0]);
        assertEquals(0, served(me).getSlotIds()[0]);
        assertEquals(9001, served(me).getSlotIds()[2]);
    }

    /** Taps the marker of the first house drawn on the house map, waiting up to 30 s for it; returns the detail. */
    static HouseDetailView tapFirstHouse(MainActivity activity) {
        MapView map = activity.getMapView();
        HouseOverlay layer = null;
        for (int i = 0; i < 300 && (layer == null || layer.getItem(0).getMarker() == null); i++) {
            Play.idle(100);
            for (Object overlay : map.getOverlays()) {
                layer = overlay instanceof HouseOverlay ? (HouseOverlay) overlay : layer;
            }
        }
        HouseItem item = layer.getItem(0);
        Point at = map.getProjection().toPixels(item.getPoint(), null);
        at.offset(item.getMarker().getBounds().centerX(), item.getMarker().getBounds().centerY());
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, at.x, at.y, 0));
        settle();
        return activity.getHouseDetailWindow();
    }

    @Test
    public void aNeighboursDirtyDecorationIsCleanedOnceADay() throws Exception {
        MainActivity activity = toHouseMap(0, false);
        // A neighbour has put a flower bed in slot 0 of a wooden house here.
        int neighbour = Play.otherPlayer();
        GameServer.give(neighbour, 2800, 2000, 3001, 5);
        GameServer.give(neighbour, 0, 0, 3002, 3);
        GameService.getInstance().playEvent(neighbour, (short) 8001, HOME, HOME);
        PlantInstance flowerBed = new PlantInstance();
        flowerBed.setInstanceId(GameServer.give(neighbour, 0, 0, 9001, 1));
        GameService.getInstance().attackTarget(served(neighbour), flowerBed, 0);
        Play.click(activity.findViewById(R.id.refreshHouseBt));
        settle();
        HouseDetailView detail = tapFirstHouse(activity);
        assertEquals(neighbour, detail.house.getUserId());
        // The flower bed (slot 0), the house itself and the flower bed's clean mark.
        assertEquals(3, detail.contentGroup.getChildCount());
        View decoration = detail.contentGroup.getChildAt(0);
        int money = GameData.player.getMoney();
        int exp = GameData.player.getExp();

        Play.click(decoration);
        settle();
        assertEquals("#exp#+2 #money#+5 #regards#+1 ", message());
        assertEquals(money + 5, GameData.player.getMoney());
        assertEquals(1, GameData.player.getRegards());
        assertEquals(exp + 2, GameData.player.getExp());
        assertEquals(2, detail.contentGroup.getChildCount());
        assertEquals(0, served(neighbour).getSlotStates()[0]);
        // Opened again the same day, the house comes clean from the server: nothing to clean.
        detail = tapFirstHouse(activity);
        assertEquals(0, detail.house.getSlotStates()[0]);
        assertEquals(2, detail.contentGroup.getChildCount());
        assertFalse(detail.contentGroup.getChildAt(0).hasOnClickListeners());
    }
}
