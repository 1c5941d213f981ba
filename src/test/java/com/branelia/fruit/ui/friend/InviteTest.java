/*
 * Serves a fixed address book through a ContentProvider registered under the com.android.contacts
 * authority, then walks the invite flow: the own friend list's footer, the contacts page, picking
 * a row and the SMS page. Robolectric's ShadowSmsManager records the last text sent. This lets the
 * test check that a blank text sends nothing, and that a valid one goes to the picked number. The
 * local game server starts before each test; afterwards the location plans are ended and the
 * server stopped.
 */
package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Inviting: the phone's contacts with a valid mobile number listed, the picked ones sent the
 * invitation text by SMS (with the player's id), and the checks before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public final class InviteTest {

    /** The phone's address book: contacts (_id, display_name) and their numbers (contact_id, data1). */
    public static final class Contacts extends ContentProvider {
        /**
         * A plain mobile number, one with dashes and a short number, so the page should list only
         * the first two.
         */
        static final String[][] PEOPLE = { { "1", "Ann", "13800000001" }, { "2", "Bob", "138-0000-0002" },
                { "3", "Cat", "12345" } };

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One provider answers both the contacts query and the phones query; a path ending in
            // /phones selects number rows.
            boolean phones = uri.getPath().endsWith("/phones");
            MatrixCursor cursor = new MatrixCursor(phones ? new String[] { "contact_id", "data1" }
                    : new String[] { "_id", "display_name" });
            for (String[] person : PEOPLE) {
                if (!phones) {
                    cursor.addRow(new Object[] { person[0], person[1] });
                } else if (selection == null || selection.equals("contact_id = " + person[0])) {
                    cursor.addRow(new Object[] { person[0], person[2] });
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The address book is read-only: insert, delete and update change nothing and report
         * nothing done.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
        // Registered after the server starts and before any test code runs, so the game's contact
        // queries reach this provider.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new Contacts());
    }

    @After
    public void stopServer() {
        Play.endLocationPlans((MainActivity) GameContext.getInstance());
        GameServer.stop();
    }

    @Test
    public void aPickedContactIsInvitedBySms() throws Exception {
        MainActivity activity = FriendFarmTest.start();
        FriendFarmTest.enter(activity, "Host");
        Play.click(FriendListTest.ownList(activity).findViewById(R.id.search));
        Play.click(FriendListTest.top(activity).findViewById(R.id.contact));
        Play.idle(300);
        View contacts = FriendListTest.top(activity);
        ListView list = (ListView) contacts.findViewById(R.id.listView);
        // the number that is no mobile number is left out; dashes are dropped
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        View bob = FriendListTest.row(contacts, 1);
        assertEquals("13800000002", FriendListTest.text(bob, R.id.userPhone));

        Play.click(contacts.findViewById(R.id.invite));
        assertEquals("还未选择联系人", FriendFarmTest.message(activity));
        // Position 1 is Bob's row; before this pick, the invite button only shows the warning
        // above.
        list.performItemClick(bob, 1, 0);
        Play.click(contacts.findViewById(R.id.invite));
        View sms = FriendListTest.top(activity);
        String text = FriendListTest.text(sms, R.id.text);
        assertEquals("我在玩果园游戏，我的ID是" + GameData.player.getId() + "，快来和我一起种果树吧！", text);

        ((EditText) sms.findViewById(R.id.text)).setText(" ");
        Play.click(sms.findViewById(R.id.invite));
        assertEquals("发送短信内容不能为空", FriendFarmTest.message(activity));
        ShadowSmsManager phone = shadowOf(SmsManager.getDefault());
        assertNull(phone.getLastSentTextMessageParams());

        ((EditText) sms.findViewById(R.id.text)).setText(text);
        Play.click(sms.findViewById(R.id.invite));
        assertEquals("邀请成功", FriendFarmTest.message(activity));
        // Bob's stored number "138-0000-0002" is sent without its dashes.
        assertEquals("13800000002", phone.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(text, phone.getLastSentTextMessageParams().getText());
    }
}
