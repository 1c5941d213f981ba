/*
 * Drives a house's production cycle through the house list. The setup gives the player 10 of item
 * 2001 (apples), and each jam (product 7001) takes 5 of them with a 10-minute period and a money
 * cost of 100. While the house produces, its flags hold 7001, and after a stop or a collect they
 * hold 0. The client clock (GameContext.timeOffset) and the server clock (GameServer.later) are
 * advanced separately. This shows that the list's collect button follows the client clock while
 * the server decides the outcome.
 */
package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.util.ItemListUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Production in a house, from the house list: the product list, starting a product, stopping it,
 * and collecting it when done (refused before).
 */
@RunWith(RobolectricTestRunner.class)
public final class ProductionTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    /**
     * An item with no effect-table entry reads as 0, so an item that is used up reads as zero
     * rather than failing.
     */
    private static int held(int itemId) {
        PlantInstance held = GameData.effectTable.findEntry(CacheManager.getItem((short) itemId));
        return held == null ? 0 : held.getCount();
    }

    /** From the house list: the house's product list, the first product's page, start. */
    private static void startJam(MainActivity activity) {
        Play.click(HouseTest.house(activity, "小木屋").findViewById(R.id.prodBt));
        View jam = HouseTest.row(activity, 0);
        assertEquals("苹果酱", ((TextView) jam.findViewById(R.id.itemName)).getText().toString());
        Play.click(jam);
        assertEquals("10分钟", ((TextView) activity.getTopWindow().findView(R.id.period)).getText().toString());
        Play.click(activity.getTopWindow().findView(R.id.productBt));
        // The checks after each start depend on this settle.
        HouseTest.settle();
    }

    @Test
    public void jamIsMadeStoppedAndCollectedWhenDone() throws Exception {
        MainActivity activity = HouseTest.toHouseMap(0, true, 2001, 10);
        UserBuilding house = ItemListUtil.findItem(GameData.slots, (byte) 1, GameData.player.getId());
        int money = GameData.player.getMoney();
        Play.click(activity.findViewById(R.id.houseBt));
        startJam(activity);
        // While a jam is being made, the house's flags hold the product id 7001.
        assertEquals(7001, house.getFlags());
        assertEquals(money - 100, GameData.player.getMoney());
        assertTrue(HouseTest.house(activity, "小木屋").findViewById(R.id.stopBt).getVisibility() == View.VISIBLE);

        // Stopping gives the apples back.
        Play.click(HouseTest.house(activity, "小木屋").findViewById(R.id.stopBt));
        HouseTest.confirm();
        assertEquals(0, house.getFlags());
        // A stop returns all 10 apples, so a stopped jam costs no material.
        assertEquals(10, held(2001));

        startJam(activity);
        // The client's clock runs ahead: the list offers the jam, the server refuses it.
        GameContext.timeOffset += 601000L;
        View row = HouseTest.house(activity, "小木屋");
        assertTrue(row.findViewById(R.id.recvBt).getVisibility() == View.VISIBLE);
        Play.click(row.findViewById(R.id.recvBt));
        HouseTest.settle();
        assertEquals("收获失败:生产尚未完成", HouseTest.message());
        // The refused collect leaves the production running.
        assertEquals(7001, house.getFlags());

        // The server clock now moves the same 601 s to match the client offset already applied.
        GameServer.later(601);
        Play.click(HouseTest.house(activity, "小木屋").findViewById(R.id.recvBt));
        HouseTest.settle();
        assertEquals(0, house.getFlags());
        assertEquals(1, held(7001));
        // One jam used 5 of the 10 apples, so 10 - 5 = 5 remain.
        assertEquals(5, held(2001));
        assertTrue(HouseTest.house(activity, "小木屋").findViewById(R.id.prodBt).getVisibility() == View.VISIBLE);

        // The last five apples go into a jam: then the list and the jam's page note the shortage instead of a button.
        startJam(activity);
        // Both clocks move again, and the client offset is now 1202000 ms in total.
        GameContext.timeOffset += 601000L;
        GameServer.later(601);
        Play.click(HouseTest.house(activity, "小木屋").findViewById(R.id.recvBt));
        HouseTest.settle();
        // The second jam took the last 5 apples, leaving 0, fewer than the 5 a jam needs.
        assertEquals(2, held(7001));
        Play.click(HouseTest.house(activity, "小木屋").findViewById(R.id.prodBt));
        View jam = HouseTest.row(activity, 0);
        assertTrue(jam.findViewById(R.id.prodBt).getVisibility() != View.VISIBLE);
        assertTrue(jam.findViewById(R.id.limitDesc).getVisibility() == View.VISIBLE);
        assertEquals("材料不足，无法生产", ((TextView) jam.findViewById(R.id.limitDesc)).getText().toString());
        Play.click(jam);
        assertTrue(activity.getTopWindow().findView(R.id.productBt).getVisibility() != View.VISIBLE);
        assertEquals("材料不足，无法生产", ((TextView) activity.getTopWindow().findView(R.id.limitDesc)).getText().toString());
    }
}
