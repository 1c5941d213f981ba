package com.branelia.fruit.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.CropConfig;
import com.branelia.fruit.model.ItemInfo;
import com.branelia.fruit.model.Mission;
import com.branelia.fruit.model.Progress;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.storage.FileStorage;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The config tables as the startup loads them: assets copied to the files directory, then initAll. */
@RunWith(RobolectricTestRunner.class)
public final class CacheManagerTest {

    private MainActivity activity;

    @Before
    public void registerActivity() throws Exception {
        // Only what onCreate sets up for the tables: the registered activity and its file storage.
        activity = Robolectric.buildActivity(MainActivity.class).get();
        GameContext.register(activity);
        Field fileAccess = MainActivity.class.getDeclaredField("fileAccess");
        fileAccess.setAccessible(true);
        FileStorage storage = new FileStorage();
        fileAccess.set(activity, storage);
        // The tables keep the storage of the first activity in statics; each test has its own.
        ConfigTable.dataReader = storage;
        DataTable.database = storage;
    }

    @Test
    public void shippedTablesLoadAndAnswerLookUpsById() throws GameException {
        GameContext.setResVer(1);
        CacheManager.initAll();

        CropConfig apple = CacheManager.getPlant(CacheManager.getItem((short) 11001));
        assertEquals("苹果", apple.getProductItem().getName());
        assertEquals(3600, apple.getGrowTime());

        List products = CacheManager.buildingProductCache.findRows(8002);
        assertEquals(2, products.size());
        ItemInfo jam = (ItemInfo) products.get(1);
        assertEquals("草莓酱", jam.getTemplate().getName());
        assertEquals(2002, jam.getSlotTemplates()[0].getTemplateId());
        assertEquals(5, jam.getSlotCounts()[0]);

        assertEquals("金币不足", CacheManager.errCodeCache.getErrorMessage((short) 5));
    }

    @Test
    public void growthTakesTheSeedsTierAndAsksForItsMainSkill() throws GameException {
        GameContext.setResVer(1);
        CacheManager.initAll();
        Mission growth = new Mission();
        growth.setRepeats((short) 11001);
        growth.setMaxRepeats((short) 2001);
        growth.setThreshold(3600);
        // planted 3000 s ago: 83 % of the grow time, the last tier (state 4, up to 100 %)
        growth.setBaseTime((int) (GameContext.getServerTimeMillis() / 1000L) - 3000);
        CacheManager.resolvePlantRefs(growth);

        assertEquals(4, growth.resolveState());
        // state 4 of seed 11001 needs the main skill (施肥, its "to" side) and no sub skill
        assertTrue(growth.isFlagBit4());
        assertFalse(growth.isFlagBit3());
    }

    @Test
    public void savedMeetingsKeepTheNewest200() {
        GameData.player = new UserInfo();
        GameData.player.setId(7);
        MeetInfoStore store = MeetInfoStore.load();
        // meeting i happened at time i with user 1000 + i; the player is the active side
        for (int i = 1; i <= 250; i++) {
            Progress meeting = new Progress();
            meeting.setMaxScore(7);
            meeting.setRank(1000 + i);
            meeting.setScore(i);
            store.addRecord(meeting);
        }
        store.save();

        List kept = MeetInfoStore.load().listByRange(2);
        assertEquals(200, kept.size());
        int oldest = Integer.MAX_VALUE;
        for (Object meeting : kept) {
            oldest = Math.min(oldest, ((Progress) meeting).getScore());
        }
        assertEquals(51, oldest);
    }

    @Test
    public void missingProductTableStopsInitAllWithTheUpdateMessage() {
        GameContext.setResVer(1);
        activity.deleteFile("building_product.csv");
        try {
            CacheManager.initAll();
            fail("initAll loaded without building_product.csv");
        } catch (GameException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("building_product.csv配置信息遗失"));
        }
    }
}
