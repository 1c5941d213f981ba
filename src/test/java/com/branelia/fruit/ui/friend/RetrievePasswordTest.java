package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.server.GameServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Binding an e-mail or a phone from the system window, then on another start retrieving the
 * account by a code sent to it: typed in (a wrong code is refused) or read from the text message;
 * the right one saves the account.
 */
@RunWith(RobolectricTestRunner.class)
public final class RetrievePasswordTest {
    /** The start that reached the map: it is left after the test (its heartbeat and location plan stop). */
    private MainActivity game;
    private final PrintStream out = System.out;
    /** The stand-in server's log: no mail leaves it, the code it would carry is logged there. */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void startServer() throws Exception {
        System.setOut(new PrintStream(log, true, "UTF-8"));
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        if (game != null) {
            Play.leave(game);
        }
        GameServer.stop();
        System.setOut(out);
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

    /** The message alert's text (the alert with a face beside its text). */
    private static String message() {
        return ((TextView) dialogWith(R.id.face).findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void aCodeSentToTheBoundMailSavesTheAccountAndAWrongOneIsRefused() throws Exception {
        MainActivity activity = game = Play.toMap("Keeper");
        int id = GameData.player.getId();
        SharedPreferences prefs = activity.getSharedPreferences("com.branelia.fruit.sharedPreferences", 0);
        String password = prefs.getString("PASSWORD", null);

        Play.click(activity.findViewById(R.id.mainMenuBt));
        Play.click(activity.findViewById(R.id.settingBt));
        Play.click(activity.findViewById(R.id.accountManage));
        Dialog bind = dialogWith(R.id.bind);
        ((EditText) bind.findViewById(R.id.email)).setText("keeper@example.com");
        Play.click(bind.findViewById(R.id.bind));
        assertTrue(message(), message().endsWith("绑定成功"));

        // Another phone: no account stored; the home page's retrieve password.
        Play.leave(activity);
        prefs.edit().remove("USERID").remove("PASSWORD").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Play.idle(200);
        Play.click(activity.findViewById(R.id.retrievepassword));
        Play.click(activity.findViewById(R.id.backmailverify));
        Dialog ask = dialogWith(R.id.editbtn);
        ((EditText) ask.findViewById(R.id.edit)).setText("keeper@example.com");
        Play.click(ask.findViewById(R.id.editbtn));
        assertEquals("您的验证码已经发送到指定邮箱，请注意查收", message());
        Matcher sent = Pattern.compile("verify code for " + id + " is (\\d+)").matcher(log.toString("UTF-8"));
        assertTrue(log.toString("UTF-8"), sent.find());
        int code = Integer.parseInt(sent.group(1));

        Play.click(activity.findViewById(R.id.verify));
        Dialog check = dialogWith(R.id.editbtn);
        ((EditText) check.findViewById(R.id.edit)).setText(Integer.toString(code == 9999 ? 1000 : code + 1));
        Play.click(check.findViewById(R.id.editbtn));
        // Refused with the server's status 1, shown with its errcode.csv text; nothing saved.
        assertTrue(message(), message().contains("操作失败"));
        assertEquals(0, prefs.getInt("USERID", 0));

        ((EditText) check.findViewById(R.id.edit)).setText(Integer.toString(code));
        Play.click(check.findViewById(R.id.editbtn));
        assertTrue(message(), message().endsWith("验证成功"));
        assertEquals(id, prefs.getInt("USERID", 0));
        assertEquals(password, prefs.getString("PASSWORD", null));
    }

    /** An SMS-DELIVER PDU from 10658000 with text in the GSM 7-bit alphabet (ASCII letters and digits). */
    private static byte[] sms(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // no service centre; SMS-DELIVER; sender 8 digits, unknown type, BCD nibbles swapped
        pdu.write(new byte[] {0, 4, 8, (byte) 0x81, 0x01, 0x56, 0x08, 0x00, 0, 0,
                0x21, 0x60, 0x21, 0x61, 0, 0, 0, (byte) text.length()}, 0, 18);
        int bits = 0;
        int acc = 0;
        for (int i = 0; i < text.length(); i++) {
            acc |= (text.charAt(i) & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(acc & 0xff);
                acc >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            pdu.write(acc & 0xff);
        }
        return pdu.toByteArray();
    }

    @Test
    public void aCodeSentByTextToTheBoundPhoneIsReadFromTheMessage() throws Exception {
        MainActivity activity = game = Play.toMap("Caller");
        int id = GameData.player.getId();
        Play.click(activity.findViewById(R.id.mainMenuBt));
        Play.click(activity.findViewById(R.id.settingBt));
        Play.click(activity.findViewById(R.id.accountManage));
        Dialog bind = dialogWith(R.id.bind);
        ((EditText) bind.findViewById(R.id.phone)).setText("13800138000");
        Play.click(bind.findViewById(R.id.bind));
        SharedPreferences prefs = activity.getSharedPreferences("com.branelia.fruit.sharedPreferences", 0);
        Play.leave(activity);
        prefs.edit().remove("USERID").remove("PASSWORD").commit();

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Play.idle(200);
        Play.click(activity.findViewById(R.id.retrievepassword));
        Play.click(activity.findViewById(R.id.backphoneverify));
        Dialog ask = dialogWith(R.id.editbtn);
        ((EditText) ask.findViewById(R.id.edit)).setText("13800138000");
        Play.click(ask.findViewById(R.id.editbtn));
        assertEquals("您的验证码已经通过短信发送", message());
        // Closing the message waits for the text message.
        dialogWith(R.id.face).cancel();
        Play.idle(200);
        Matcher sent = Pattern.compile("verify code for " + id + " is (\\d+)").matcher(log.toString("UTF-8"));
        assertTrue(sent.find());

        Intent text = new Intent("android.provider.Telephony.SMS_RECEIVED");
        text.putExtra("pdus", new Object[] {sms("Your code is " + sent.group(1))});
        text.putExtra("format", "3gpp");
        activity.sendBroadcast(text);
        // The dialog's countdown looks for the code once a second.
        Play.idle(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Play.idle(1000);
        assertTrue(message(), message().endsWith("验证成功"));
        assertEquals(id, prefs.getInt("USERID", 0));
    }
}

