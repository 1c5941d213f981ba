/*
 * Drives the shop through the running activity against the local game server, which each test
 * starts and stops around itself. Each test reaches the map, opens the shop grid from the main
 * menu, taps a cell by its shown name to get that item's buy dialog, presses buy, and waits. It
 * then checks the player's money and the stock counted across the effect table. The static dialog,
 * message and count helpers are package-visible, so other tests in the package can reuse them.
 */
package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shop (menu, shop): seeds, items and house decorations bought, the service centre's discount. */
@RunWith(RobolectricTestRunner.class)
public final class ShopTest {
    /**
     * Set by each test before openShop or tap runs, since openShop reads its views.
     */
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
    }

    /**
     * The menu button must be clicked before the shop button, which only exists once the menu is
     * open; the returned grid is whichever tab content is currently shown.
     */
    private GridView openShop() {
        Play.click(activity.findViewById(R.id.mainMenuBt));
        Play.click(activity.findViewById(R.id.shopBt));
        return (GridView) Play.shown(activity.getWindow().getDecorView(), R.id.tabContent);
    }

    /** Taps the grid's cell named name; the buy dialog opens. */
    private static Dialog tap(GridView grid, String name) {
        // Only the grid's laid-out children are searched, so the named cell has to be among the
        // cells currently created for the visible tab.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.itemName)).getText().toString())) {
                Play.click(cell);
                return dialogOf(name);
            }
        }
        // Reached when no cell carries the name, for example when the wrong tab is showing.
        throw new AssertionError(name + " not in the grid");
    }

    /** The newest showing dialog that names the item name (a result message may show above it). */
    static Dialog dialogOf(String name) {
        List shown = ShadowDialog.getShownDialogs();
        // Searches newest first so a buy dialog is found even after older dialogs were shown;
        // dialogs that have been closed are skipped by the isShowing check.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = (Dialog) shown.get(i);
            // Item dialogs title the name in itemName and seed dialogs in seedName, so whichever
            // exists is compared.
            View title = d.findViewById(R.id.itemName) != null ? d.findViewById(R.id.itemName) : d.findViewById(R.id.seedName);
            if (d.isShowing() && title instanceof TextView && name.equals(((TextView) title).getText().toString())) {
                return d;
            }
        }
        throw new AssertionError("no dialog of " + name);
    }

    /** The message alert's text: the newest shown dialog with the face beside its text. */
    static String message() {
        List shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog alert = (Dialog) shown.get(i);
            if (alert.findViewById(R.id.face) != null && alert.isShowing()) {
                return ((TextView) alert.findViewById(R.id.msg)).getText().toString();
            }
        }
        return null;
    }

    /**
     * Sums the counts of every effect-table entry whose template id matches, so stock spread over
     * several entries adds up; only kinds 0 to 29 are scanned.
     */
    static int count(int itemId) {
        int n = 0;
        for (int kind = 0; kind < 30; kind++) {
            for (Object o : GameData.effectTable.getItemsOfKind(kind)) {
                PlantInstance item = (PlantInstance) o;
                n += item.getTemplate().getTemplateId() == itemId ? item.getCount() : 0;
            }
        }
        return n;
    }

    @Test
    public void twoAppleSeedsBoughtCostTheirPriceAndLieInTheStore() {
        activity = Play.toMap("Shopper");
        int money = GameData.player.getMoney();
        Dialog buy = tap(openShop(), "苹果种子");
        Play.click(buy.findViewById(R.id.add));
        assertEquals("2", ((TextView) buy.findViewById(R.id.amount)).getText().toString());
        Play.click(buy.findViewById(R.id.buy));
        // The purchase completes asynchronously, so money and stock are read only after idling.
        Play.idle(1000);

        // Two seeds at 10 each: the purse drops by 20 and the store holds 2 of id 11001.
        assertEquals(money - 2 * 10, GameData.player.getMoney());
        assertEquals(2, count(11001));
        assertFalse(buy.isShowing());
        assertTrue(message(), message().contains("购买苹果种子成功"));
    }

    @Test
    public void aToolAndAHouseDecorationAreBoughtFromTheirTabs() throws Exception {
        activity = Play.toMap("Decorator");
        // the decorations tab opens at level 8
        Play.earn(3000, 0, 0, 0);
        int money = GameData.player.getMoney();
        GridView grid = openShop();
        // The grid was fetched before the tab switch; tap then searches the same GridView, which
        // now shows the tab's cells.
        Play.click(activity.findViewById(R.id.tab2));
        Dialog tool = tap(grid, "化肥");
        // the item's usage and explanation
        assertEquals("用  法:在果园里施肥时使用", ((TextView) tool.findViewById(R.id.itemUseTip)).getText().toString());
        assertEquals("说   明:每次施肥用掉一袋", ((TextView) tool.findViewById(R.id.itemUseDesc)).getText().toString());
        Play.click(tool.findViewById(R.id.buy));
        Play.idle(1000);
        Play.click(activity.findViewById(R.id.tab3));
        // The house sub-tab must be chosen inside the third tab before the decoration cell can be
        // found.
        Play.click(activity.findViewById(R.id.house));
        Play.click(tap(grid, "花坛").findViewById(R.id.buy));
        Play.idle(1000);

        // The fertilizer and the flower bed are bought in turn, so both prices, 30 and 120, come
        // off the starting money together.
        assertEquals(money - 30 - 120, GameData.player.getMoney());
        assertEquals(1, count(1001));
        assertEquals(1, count(9001));
    }

    @Test
    public void withAServiceCentreSeedsCostATenthLess() throws Exception {
        // The server state is prepared on the nickname page, before entering the game, so the
        // player's data loaded on entry already includes it.
        activity = Play.toNicknamePage();
        // the player has built a service centre (house type 3, effect 10) before
        int id = GameData.player.getId();
        GameServer.give(id, 0, 1500, 3001, 5);
        GameService.getInstance().playEvent(id, (short) 8005, 1L, 0L);
        Play.enterGame(activity, "Saver");
        Play.click(activity.findViewById(R.id.enterMap));
        int money = GameData.player.getMoney();
        Dialog buy = tap(openShop(), "草莓种子");
        // The dialog shows the discount and its fare row only when the player holds the discount.
        assertEquals("-10.0%", ((TextView) buy.findViewById(R.id.fareRate)).getText().toString());
        assertTrue(buy.findViewById(R.id.fare).isShown());
        Play.click(buy.findViewById(R.id.add));
        Play.click(buy.findViewById(R.id.buy));
        Play.idle(1000);

        // Two strawberry seeds for 36 fit a 40 total less a tenth.
        assertEquals(money - 36, GameData.player.getMoney());
        assertEquals(2, count(11002));
    }
}
