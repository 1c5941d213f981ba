/*
 * Tests finding other players under Robolectric against a local GameServer, with helpers from
 * FriendFarmTest and FriendListTest. Each test registers named players through named(), enters the
 * game as the player, then drives one way of finding them: the search page's filters, the people
 * layer on the map, or the nearby list. Result rows are counted with count(), and teardown ends
 * the activity's location plans before the server stops.
 */
package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.ui.map.overlay.ActionOverlay;
import com.branelia.fruit.util.GeoUtil;
import com.mapabc.mapapi.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Finding players from the search options (the own friend list's footer): the search page with its
 * filters (name, sex, id, a phone number's form) and the nearby list.
 */
@RunWith(RobolectricTestRunner.class)
public final class FindPlayersTest {

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        Play.endLocationPlans((MainActivity) GameContext.getInstance());
        GameServer.stop();
    }

    /** A second player who has saved a profile with this name and sex, as the nickname page does. */
    static UserInfo named(String name, int gender) throws Exception {
        // The nickname and gender are set and synced so that server-side searches see them.
        UserInfo other = FriendFarmTest.registerFriend();
        other.setNickname(name);
        other.setGender((byte) gender);
        GameService.getInstance().syncProfile(other);
        return other;
    }

    static int count(View page) {
        ListView list = (ListView) page.findViewById(R.id.listView);
        // Footer views are part of the adapter's count, so they are subtracted; a list with only
        // its footer gives 0.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void theSearchPageFiltersByNameSexAndId() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        // Both names start with "Ro", so the name filter alone returns two rows.
        named("Rose", 1);
        UserInfo rob = named("Robin", 2);
        FriendFarmTest.enter(activity, "Finder");
        Play.click(FriendListTest.ownList(activity).findViewById(R.id.search));
        Play.click(FriendListTest.top(activity).findViewById(R.id.addFriend));
        View filter = FriendListTest.top(activity);

        // a phone number is checked for its form before anything is sent
        ((EditText) filter.findViewById(R.id.userPhone)).setText("123");
        Play.click(filter.findViewById(R.id.search));
        // "123" fails the phone form check; the alert is read and the field is cleared so later
        // searches are not refused.
        assertEquals("手机号码格式错误，请重写", FriendFarmTest.message(activity));
        ((EditText) filter.findViewById(R.id.userPhone)).setText("");

        ((EditText) filter.findViewById(R.id.userName)).setText("Ro");
        Play.click(filter.findViewById(R.id.search));
        assertEquals(2, count(FriendListTest.top(activity)));
        // goBack returns to the filter page; the same filter view, still holding "Ro", is reused.
        activity.goBack();
        Play.click(filter.findViewById(R.id.userSex));
        // The second item of the sex dialog; with "Ro" still set only Rose, saved with gender 1,
        // should remain.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", FriendListTest.text(filter, R.id.userSex));
        Play.click(filter.findViewById(R.id.search));
        View results = FriendListTest.top(activity);
        assertEquals(1, count(results));
        assertEquals("Rose", FriendListTest.text(FriendListTest.row(results, 0), R.id.userName));
        activity.goBack();

        Play.click(filter.findViewById(R.id.userSex));
        // The first item plus the cleared name leave only the id filter, so Robin's id gives
        // exactly one row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) filter.findViewById(R.id.userName)).setText("");
        ((EditText) filter.findViewById(R.id.userid)).setText(String.valueOf(rob.getId()));
        Play.click(filter.findViewById(R.id.search));
        results = FriendListTest.top(activity);
        assertEquals(1, count(results));
        assertEquals("Robin", FriendListTest.text(FriendListTest.row(results, 0), R.id.userName));
    }

    @Test
    public void thePeopleMapShowsAPlayerSeenNearbyWhoseCardOffersAChat() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        UserInfo near = named("Neighbour", 1);
        // the other player looks at the map round the same place, which the server notes
        FriendFarmTest.plant(near, 0, 0);
        FriendFarmTest.enter(activity, "Watcher");
        // the map switch opens at level 8
        Play.earn(6000, 0, 0, 0);
        Play.click(activity.findViewById(R.id.menuClose));
        Play.click(activity.findViewById(R.id.switchPeopleBt));
        MapView map = activity.getMapView();
        ActionOverlay people = null;
        // Polls up to 50 times at 100 ms until an ActionOverlay is among the map overlays; if
        // several exist, the last one found is kept.
        for (int i = 0; i < 50 && people == null; i++) {
            Play.idle(100);
            for (Object layer : map.getOverlays()) {
                if (layer instanceof ActionOverlay) {
                    people = (ActionOverlay) layer;
                }
            }
        }
        // Only the neighbour is listed, not the player.
        assertEquals(1, people.size());
        // the neighbour stands in the player's cell: its marker is where the player is
        Point at = map.getProjection().toPixels(GeoUtil.toGeoPoint(activity.getLocation()), null);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y - 2, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, at.x, at.y - 2, 0));
        Play.idle(300);
        View card = HouseTest.dialogWith(R.id.chatBt).getWindow().getDecorView();
        assertEquals("Neighbour", FriendListTest.text(card, R.id.userName));
        // seen there just now
        assertTrue(FriendListTest.text(card, R.id.time).matches("\\d+(秒|分钟)前"));
        Play.click(card.findViewById(R.id.chatBt));
        assertEquals("Neighbour", FriendListTest.text(activity.getWindow().getDecorView(), R.id.freindName));
    }

    @Test
    public void theNearbyListShowsPlayersWithRipeFruitAndNotThePlayer() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        UserInfo grower = named("Grower", 2);
        // Idle has no crops; Grower plants one seed and, with ripe = 1, gives it ten fertilisings
        // so it is ripe.
        named("Idle", 2);
        FriendFarmTest.plant(grower, 1, 1);
        FriendFarmTest.enter(activity, "Walker");
        Play.click(FriendListTest.ownList(activity).findViewById(R.id.search));
        Play.click(FriendListTest.top(activity).findViewById(R.id.nearby));
        Play.idle(500);
        View results = FriendListTest.top(activity);
        // Only the player with ripe fruit is listed; Idle and the player are left out.
        assertEquals(1, count(results));
        assertEquals("Grower", FriendListTest.text(FriendListTest.row(results, 0), R.id.userName));
    }
}
