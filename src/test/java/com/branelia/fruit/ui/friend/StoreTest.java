/*
 * Drives the storehouse screen end to end in Robolectric, against a local game server that is
 * started fresh before each test and stopped after it. openStore creates a player, grants the item
 * pairs it is given, enters the game and opens the store; tap and countShown then find a grid cell
 * by its shown name in the topmost tab. Each test acts through the store's dialogs and then checks
 * both the client's cached player (money, exp, slots) and the item counts that ShopTest.count
 * reports.
 */
package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The store (the fruit map's storehouse button): selling one kind and all fruit, using a tool,
 * putting the farmer to work, equipping farm gear, exchanging an event seed.
 */
@RunWith(RobolectricTestRunner.class)
public final class StoreTest {
    /**
     * Set by openStore; tap and countShown read this activity's window, so every test must call
     * openStore before either helper.
     */
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server on the same two ports, which is why @After must stop it
        // before the next test starts one.
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    /** A player who holds what the items list names (item id, count pairs) opens the store on the map. */
    private void openStore(int... items) {
        activity = Play.toNicknamePage();
        // The varargs are read as (item id, count) pairs, so an odd length indexes past the end;
        // for example, openStore(2001, 10, 2002, 5) makes two grants.
        for (int i = 0; i < items.length; i += 2) {
            // The grants come after the nickname page has given the player an id and before the
            // game is entered, so the store opens with the items already held.
            GameServer.give(GameData.player.getId(), 0, 0, items[i], items[i + 1]);
        }
        Play.enterGame(activity, "Keeper");
        Play.click(activity.findViewById(R.id.enterMap));
        Play.click(activity.findViewById(R.id.storehouseBt));
    }

    /** Taps the cell of the item named name. */
    private Dialog tap(String name) {
        // Only cells the grid has laid out as children are searched, so an item scrolled out of
        // view is reported as missing.
        GridView grid = (GridView) Play.shown(activity.getWindow().getDecorView(), R.id.tabContent);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.itemName)).getText().toString())) {
                Play.click(cell);
                return ShopTest.dialogOf(name);
            }
        }
        // Fails the test here rather than returning null, so a renamed or missing item shows up at
        // the tap itself.
        throw new AssertionError(name + " not in the store");
    }

    /**
     * Uses the same search as tap, but returns the count label (for example "X1") instead of
     * clicking; it returns null when no cell has that name.
     */
    private String countShown(String name) {
        GridView grid = (GridView) Play.shown(activity.getWindow().getDecorView(), R.id.tabContent);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.itemName)).getText().toString())) {
                return ((TextView) cell.findViewById(R.id.itemCount)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void nineApplesSoldThenAllFruitAddTheirPrice() {
        openStore(2001, 10, 2002, 5);
        int money = GameData.player.getMoney();
        Dialog sell = tap("苹果");
        // The dialog starts at the full 10 apples; one reduce leaves 9, and at 5 each the income
        // shown is 9 * 5 = 45.
        Play.click(sell.findViewById(R.id.reduce));
        assertEquals("45", ((TextView) sell.findViewById(R.id.itemIncome)).getText().toString());
        Play.click(sell.findViewById(R.id.sell));
        Play.idle(1000);
        // 9 apples sold at 5 each adds 45 and leaves 1 apple in the store.
        assertEquals(money + 9 * 5, GameData.player.getMoney());
        assertEquals(1, ShopTest.count(2001));
        assertEquals("X1", countShown("苹果"));

        // Sell all takes the last apple and all 5 of item 2002, so the total gain since the start
        // is 10 * 5 + 5 * 8 = 90.
        Play.click(activity.findViewById(R.id.sellAll));
        Play.click(ShadowDialog.getLatestDialog().findViewById(R.id.okBt));
        Play.idle(1000);
        assertEquals(money + 10 * 5 + 5 * 8, GameData.player.getMoney());
        assertEquals(0, ShopTest.count(2002));
        // With nothing left, the empty placeholder replaces the grid.
        assertTrue(activity.findViewById(R.id.emptyShow).isShown());
    }

    @Test
    public void aLockedFruitStaysWhenAllIsSold() {
        openStore(2001, 10, 2002, 5);
        int money = GameData.player.getMoney();
        Play.click(activity.findViewById(R.id.goLock));
        GridView locks = (GridView) Play.shown(activity.getWindow().getDecorView(), R.id.tabContent);
        // the apples come first, as in the fruit tab
        Play.click(locks.getChildAt(0));
        // Locks the cell picked above, which is the apples, so the sell-all below has to skip it.
        Play.click(activity.findViewById(R.id.lockk));
        Play.idle(1000);
        Play.click(activity.findViewById(R.id.sellAll));
        Play.click(ShadowDialog.getLatestDialog().findViewById(R.id.okBt));
        Play.idle(1000);

        // Only item 2002 is sold: 5 * 8 = 40, and all 10 apples remain both on the server and in
        // the grid.
        assertEquals(money + 5 * 8, GameData.player.getMoney());
        assertEquals(10, ShopTest.count(2001));
        assertEquals("X10", countShown("苹果"));
    }

    @Test
    public void sellingMoreThanTheStoreHoldsIsRefused() {
        openStore(2001, 3);
        int money = GameData.player.getMoney();
        Dialog sell = tap("苹果");
        ((EditText) sell.findViewById(R.id.amount)).setText("4");
        // Asking for 4 when only 3 are held is refused, and both money and the count stay
        // unchanged.
        Play.click(sell.findViewById(R.id.sell));

        assertTrue(ShopTest.message(), ShopTest.message().endsWith("物品数量输入有误"));
        assertEquals(money, GameData.player.getMoney());
        assertEquals(3, ShopTest.count(2001));
    }

    @Test
    public void theMoveCardIsUsedAndTheFarmerPutToWork() {
        openStore(1012, 2, 1003, 1, 1002, 1);
        int exp = GameData.player.getExp();
        // Switches to the tools tab, where the card, the farmer and the pesticide are listed.
        Play.click(activity.findViewById(R.id.tool));
        // a tool with no use here shows its detail, nothing in use
        Dialog pesticide = tap("杀虫剂");
        assertEquals("用法:在果园里除虫时使用", ((TextView) pesticide.findViewById(R.id.itemUseTip)).getText().toString());
        assertFalse(pesticide.findViewById(R.id.state).isShown() || pesticide.findViewById(R.id.useLine).isShown());
        assertFalse(((TextView) pesticide.findViewById(R.id.msg)).getText().toString().contains("使用中"));
        Play.click(pesticide.findViewById(R.id.closeBt));
        Dialog use = tap("搬家卡");
        assertEquals("使用", ((TextView) use.findViewById(R.id.okBt)).getText().toString());
        assertEquals("用法:搬家时使用", ((TextView) use.findViewById(R.id.itemUseTip)).getText().toString());
        assertEquals("说明:每次搬家用掉一张", ((TextView) use.findViewById(R.id.itemUseDesc)).getText().toString());
        // Using the card consumes one (2 to 1) and raises the player's exp.
        Play.click(use.findViewById(R.id.okBt));
        Play.idle(1000);
        assertEquals(1, ShopTest.count(1012));
        assertTrue(GameData.player.getExp() > exp);

        Dialog work = tap("精灵农夫");
        assertEquals("工作", ((TextView) work.findViewById(R.id.okBt)).getText().toString());
        // Work puts the farmer's template 1003 into slot 0, and reopening its cell then shows the
        // in-use state.
        Play.click(work.findViewById(R.id.okBt));
        Play.idle(1000);
        assertEquals(1003, GameData.player.getSlotSet().getSlotId0());
        assertTrue(tap("精灵农夫").findViewById(R.id.state).isShown());
    }

    @Test
    public void theGuardDogIsEquippedAndTakenOff() throws Exception {
        openStore(4003, 1);
        // The 3000 in the first argument is above the 2800 that HouseMapTest earns to reach the
        // level where map switching opens, which the house-map clicks below need.
        Play.earn(3000, 0, 0, 0);
        // the house map's menu opens the store's decorations
        Play.click(activity.findViewById(R.id.menuClose));
        Play.click(activity.findViewById(R.id.switchHouseBt));
        Play.click(activity.findViewById(R.id.decorateBt));
        Dialog deco = tap("小黄狗");
        assertTrue(deco.findViewById(R.id.pack).isShown());
        // Pack equips the dog (template 4003) into occupant slot 2, and the dialog then offers
        // unpack instead.
        Play.click(deco.findViewById(R.id.pack));
        Play.idle(1000);
        assertEquals(4003, GameData.player.getSlotSet().getOccupant2().getTemplateId());

        deco = tap("小黄狗");
        assertTrue(deco.findViewById(R.id.unpack).isShown());
        // Unpack empties occupant slot 2 again.
        Play.click(deco.findViewById(R.id.unpack));
        Play.idle(1000);
        assertEquals(null, GameData.player.getSlotSet().getOccupant2());
    }

    @Test
    public void anEventSeedIsExchangedForItsRecipe() {
        openStore(11901, 1);
        Play.click(activity.findViewById(R.id.seed));
        Dialog seed = tap("节日苹果种子");
        // curWorth lists what this seed exchanges for now; the exchange then grants exactly that:
        // 10 of 2001 (apples) and 2 of 3001.
        assertEquals("苹果X10 乔木干X2", ((TextView) seed.findViewById(R.id.curWorth)).getText().toString());
        assertEquals("草莓X10 灌木根X2", ((TextView) seed.findViewById(R.id.nextWorth)).getText().toString());
        Play.click(seed.findViewById(R.id.exchange));
        Play.idle(1000);

        assertEquals(0, ShopTest.count(11901));
        assertEquals(10, ShopTest.count(2001));
        assertEquals(2, ShopTest.count(3001));
        assertTrue(ShopTest.message(), ShopTest.message().endsWith("兑换成功！"));
        // A successful exchange also closes the seed dialog.
        assertFalse(seed.isShowing());
    }
}
