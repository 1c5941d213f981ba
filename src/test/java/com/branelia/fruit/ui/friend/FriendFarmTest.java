package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.model.SlotSet;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A friend's farm: whom to steal from (the steal-user window), the friend's orchard, stealing one
 * crop and all of them, and the steals the friend's guard or an earlier steal refuse. The friend is
 * a second player of the stand-in, registered and tending crops through the client's own service
 * while the player is on the nickname page; the player then enters the game with them loaded.
 */
@RunWith(RobolectricTestRunner.class)
public final class FriendFarmTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        GameServer.stop();
        leave();
    }

    /** The program ends: its location plan too, which would hold up the next start's. */
    static void leave() {
        if (GameContext.getWindow("gmap") != null) {
            Play.endLocationPlans((MainActivity) GameContext.getInstance());
        }
    }

    /** The text of the message alert; the player then taps it away. */
    static String message(MainActivity activity) {
        for (int wait = 0; wait < 100 && !activity.getMsgAlert().isShown(); wait++) {
            Play.idle(30);
        }
        List shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog alert = (Dialog) shown.get(i);
            if (alert.isShowing() && alert.findViewById(R.id.face) != null) {
                String text = ((TextView) alert.findViewById(R.id.msg)).getText().toString();
                activity.getMsgAlert().cancel();
                return text;
            }
        }
        return null;
    }

    /** A second player of the stand-in, registered as the client registers on a first start. */
    static UserInfo registerFriend() throws Exception {
        List ids = Collections.singletonList(Integer.valueOf(Play.otherPlayer()));
        return (UserInfo) GameService.getInstance().fetchProfiles(ids).get(0);
    }

    /** The owner plants n seeds near the player's place; the first ripe of them get ten fertilisings, which ripen them. */
    public static List plant(UserInfo owner, int n, int ripe) throws Exception {
        long cell = (long) (116400000 / 1000) * 9 / 10 << 32 | (39900000 / 1000) * 9 / 10;
        List plots = GameService.getInstance().listMailBoxes(owner.getId(), 116390000, 39890000, 116410000,
                39910000, cell);
        List planted = new ArrayList();
        for (int i = 0; i < plots.size() && planted.size() < n; i++) {
            Crop plot = (Crop) plots.get(i);
            if (plot.getTier() == 0 && plot.isEmpty()) {
                GameService.getInstance().exchangeGoods(owner, cell, plot, (short) 11999);
                for (int k = 0; planted.size() < ripe && k < 10; k++) {
                    GameService.getInstance().applyItemToSlot(owner.getId(), owner.getId(), plot, (short) 2009);
                }
                planted.add(plot);
            }
        }
        return planted;
    }

    /** The device's location provider has a fix near Beijing's centre; the start runs to the nickname page. */
    static MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        return Play.toNicknamePage();
    }

    /** From the nickname page: into the game and the map, once located. */
    static void enter(MainActivity activity, String name) {
        Play.enterGame(activity, name);
        Play.click(activity.findViewById(R.id.enterMap));
        for (int i = 0; i < 60 && activity.getLocation() == null; i++) {
            Play.idle(100);
        }
        if (activity.getLocation() == null) {
            // the provider's next update (a plan left by an earlier start may hold up the first look)
            activity.onLocation(((LocationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
        }
        Play.idle(300);
        message(activity);
    }

    /** The menu's steal button: the steal-user window; the friend's row is picked and the farm opens. */
    static void visit(MainActivity activity, UserInfo friend) {
        Play.click(activity.findViewById(R.id.stealBt));
        ViewGroup windows = (ViewGroup) activity.findViewById(R.id.contentWindow);
        ListView list = (ListView) windows.getChildAt(windows.getChildCount() - 1).findViewById(R.id.listView);
        int row = 0;
        while (!friend.equals(list.getAdapter().getItem(row))) {
            row++;
        }
        TextView name = (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.userName);
        assertEquals(friend.getNickname(), name.getText().toString());
        list.performItemClick(null, row, 0);
        Play.idle(1000);
        assertEquals("TA的果园", ((TextView) Play.shown(activity.getWindow().getDecorView(), R.id.title)).getText().toString());
    }

    @Test
    public void stealingOneCropFromAFriendChosenInTheStealUserWindow() throws Exception {
        MainActivity activity = start();
        UserInfo friend = registerFriend();
        plant(friend, 2, 2);
        GameService.getInstance().joinGuild(GameData.player.getId(), friend.getId());
        enter(activity, "Thief");
        View page = activity.getWindow().getDecorView();

        visit(activity, friend);
        assertEquals(2, ((ViewGroup) Play.shown(page, R.id.farmScrollLine)).getChildCount());
        // the farm skills of a new player that are used on others' farms (not 放虫, 放鼠: level 2)
        assertEquals(6, ((ViewGroup) page.findViewById(R.id.skillLine)).getChildCount());
        // the steal picture carries the word: no layout text over it
        assertEquals("", ((TextView) Play.shown(page, R.id.recvBt)).getText().toString());
        Play.click(Play.shown(page, R.id.recvBt));
        assertTrue(message(activity).trim().endsWith("X2"));
        assertEquals(2, GameData.effectTable.findEntry(CacheManager.getItem((short) 2001)).getCount());
        // the same crop again: the server refuses a second steal
        Play.click(Play.shown(page, R.id.recvBt));
        assertEquals("偷摘失败:没有可摘的果实", message(activity));
    }

    @Test
    public void stealingAllThatCanBeStolenWithTheStealAllSkill() throws Exception {
        MainActivity activity = start();
        UserInfo friend = registerFriend();
        plant(friend, 3, 2);
        GameService.getInstance().joinGuild(GameData.player.getId(), friend.getId());
        enter(activity, "AllThief");
        // learned in play, from the home panel's skill list
        Play.click(SkillTest.tap(activity, "全部偷取").findViewById(R.id.learn));
        assertTrue(message(activity).startsWith("学习技能(全部偷取)成功"));
        View page = activity.getWindow().getDecorView();

        visit(activity, friend);
        Play.click(Play.shown(page, R.id.recvAllBt));
        String report = message(activity);
        // the unripe third crop is left out
        assertTrue(report, report.startsWith("本次全偷结果") && report.contains("共偷得4个果实"));
        assertEquals(4, GameData.effectTable.findEntry(CacheManager.getItem((short) 2001)).getCount());
        Play.click(Play.shown(page, R.id.recvAllBt));
        assertEquals("全偷失败:没有可摘的果实", message(activity));

        // the unripe crop is dried with 抽水 from the farm's skill line: the skill's title and hint
        ViewGroup sites = (ViewGroup) page.findViewById(R.id.farmScrollLine);
        for (int i = 0; i < sites.getChildCount(); i++) {
            if (!((Crop) sites.getChildAt(i).getTag()).isMature()) {
                Play.click(sites.getChildAt(i));
            }
        }
        ViewGroup skills = (ViewGroup) page.findViewById(R.id.skillLine);
        for (int i = 0; i < skills.getChildCount(); i++) {
            if ("抽水".equals(((Skill) skills.getChildAt(i).getTag()).getName())) {
                Play.click(skills.getChildAt(i));
            }
        }
        assertEquals("使用技能(抽水)成功\n抽水成功，获得经验", message(activity).trim());
    }

    @Test
    public void aGuardCatchesTheThief() throws Exception {
        MainActivity activity = start();
        UserInfo friend = registerFriend();
        plant(friend, 1, 1);
        // the friend buys a dog with all its coins and places it in the guard's slot
        PlantInstance dog = (PlantInstance) GameService.getInstance()
                .moveUnit(friend.getId(), CacheManager.getItem((short) 4003), (short) 1).getItems().get(0);
        SlotSet slots = new SlotSet();
        slots.setLabel("");
        slots.assignSlot(dog);
        GameService.getInstance().removeItem(friend.getId(), slots);
        GameService.getInstance().joinGuild(GameData.player.getId(), friend.getId());
        enter(activity, "Caught");
        int money = GameData.player.getMoney();

        visit(activity, friend);
        Play.click(Play.shown(activity.getWindow().getDecorView(), R.id.recvBt));
        assertTrue(message(activity).startsWith("被抓住啦！"));
        assertEquals(money - 10, GameData.player.getMoney());
        assertNull(GameData.effectTable.findEntry(CacheManager.getItem((short) 2001)));
    }
}
