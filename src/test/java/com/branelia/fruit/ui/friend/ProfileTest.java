package com.branelia.fruit.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.branelia.fruit.Play;
import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.util.BinaryIo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The player's own profile: the user info page, editing it (name, signature, sex, birth date, blood
 * type, province and city, home) and a new avatar from the gallery, each saved on the server and
 * shown, and again after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public final class ProfileTest {
    /** The start that reached the map: it is left after the test (its heartbeat and location plan stop). */
    private MainActivity game;

    @Before
    public void startServer() throws Exception {
        GameServer.start(9100, 9180);
    }

    @After
    public void stopServer() {
        if (game != null) {
            Play.leave(game);
        }
        GameServer.stop();
    }

    /** The page opened last: pages stack up in the content window. */
    private static View top(MainActivity activity) {
        ViewGroup pages = (ViewGroup) activity.findViewById(R.id.contentWindow);
        return pages.getChildAt(pages.getChildCount() - 1);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The message alert: the showing dialog with a face beside its text. */
    private static Dialog alert() {
        List shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog alert = (Dialog) shown.get(i);
            if (alert.isShowing() && alert.findViewById(R.id.face) != null) {
                return alert;
            }
        }
        return null;
    }

    private static String message() {
        return ((TextView) alert().findViewById(R.id.msg)).getText().toString();
    }

    /** Picks a row of the picker list that shows last (row 0 is "保密"); the location prompt may show too. */
    private static void pick(int row) {
        List shown = ShadowDialog.getShownDialogs();
        int i = shown.size() - 1;
        while (!(shown.get(i) instanceof AlertDialog) || !((Dialog) shown.get(i)).isShowing()) {
            i--;
        }
        ((AlertDialog) shown.get(i)).getListView().performItemClick(null, row, row);
        Play.idle(100);
    }

    /** The profile's fields as a page shows them. */
    private static String profile(View page) {
        int[] ids = { R.id.userName, R.id.userSign, R.id.userSex, R.id.userBirthday, R.id.userBlood, R.id.userProvince,
                R.id.userCity, R.id.userHomeProvince, R.id.userHomeCity };
        String shown = "";
        for (int i = 0; i < ids.length; i++) {
            shown += " " + text(page, ids[i]);
        }
        return shown.trim();
    }

    /** The player leaves, starts the program again and logs in, to the map. */
    private MainActivity restart(MainActivity activity) {
        activity = game = Play.restart(activity);
        Play.click(activity.findViewById(R.id.enterMap));
        Play.idleUntilShown(activity, R.id.gmap);
        Play.idle(1000);
        return activity;
    }

    private static UserInfo onServer(int id) throws Exception {
        List ids = new ArrayList();
        ids.add(Integer.valueOf(id));
        return (UserInfo) GameService.getInstance().fetchProfiles(ids).get(0);
    }

    @Test
    public void anEditedProfileIsSavedAndShown() throws Exception {
        MainActivity activity = game = Play.toMap("Profiler");
        View info = Play.openUserInfo(activity);
        assertEquals("Profiler", text(info, R.id.userName));
        Play.click(info.findViewById(R.id.edit));

        View edit = top(activity);
        ((EditText) edit.findViewById(R.id.userName)).setText("Grower");
        ((EditText) edit.findViewById(R.id.userSign)).setText("Sunny");
        Play.click(edit.findViewById(R.id.female));
        Play.click(edit.findViewById(R.id.userBlood));
        pick(1);
        Play.click(edit.findViewById(R.id.userHomeProvince));
        pick(1);
        Play.click(edit.findViewById(R.id.userHomeCity));
        pick(3);
        Play.click(edit.findViewById(R.id.userProvince));
        pick(6);
        Play.click(edit.findViewById(R.id.userCity));
        pick(2);
        assertEquals("宁波", text(edit, R.id.userCity));
        Play.click(edit.findViewById(R.id.userBirthday));
        List shown = ShadowDialog.getShownDialogs();
        DatePickerDialog date = null;
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i) instanceof DatePickerDialog) {
                date = (DatePickerDialog) shown.get(i);
            }
        }
        date.updateDate(2000, 4, 20);
        Play.click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        Play.click(edit.findViewById(R.id.save));

        assertTrue(message(), message().endsWith("保存成功"));
        UserInfo saved = onServer(GameData.player.getId());
        assertEquals("Grower", saved.getNickname());
        assertEquals(1, saved.getGender());
        // Closing the message goes back to the info page; editing again shows what was saved.
        alert().cancel();
        Play.idle(200);
        Play.click(top(activity).findViewById(R.id.edit));
        String fields = "Grower Sunny 女 20000520 A 浙江 宁波 北京 朝阳区";
        assertEquals(fields, profile(top(activity)));
        assertEquals("Grower", text(activity.findViewById(R.id.accountBar), R.id.userName));

        // The next start: the login record brings the whole profile back, to the info and edit pages.
        activity = restart(activity);
        info = Play.openUserInfo(activity);
        assertEquals(fields, profile(info));
        Play.click(info.findViewById(R.id.edit));
        assertEquals(fields, profile(top(activity)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureFromTheGalleryBecomesTheAvatar() throws Exception {
        MainActivity activity = game = Play.toMap("Painter");
        int id = GameData.player.getId();
        View info = Play.openUserInfo(activity);
        Play.click(info.findViewById(R.id.edit));
        Play.click(top(activity).findViewById(R.id.icon));
        Play.click(activity.findViewById(R.id.imageBt));

        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ask.getAction());
        File photo = new File(activity.getCacheDir(), "gallery.png");
        Bitmap picture = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Play.idle(500);
        Play.click(activity.findViewById(R.id.save));
        Play.idle(1000);

        assertTrue(GameData.player.hasCustomIcon());
        // The stand-in's avatar host holds the uploaded picture: the square avatar.
        InputStream in = new URL("http://127.0.0.1:9180/icon/"
                + BinaryIo.combineInts(id, GameData.player.getIconVersion()) + ".png").openStream();
        Bitmap avatar = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(96, avatar.getWidth());
        assertEquals(96, avatar.getHeight());
        // The account bar shows the downloaded avatar: the picked red picture.
        BitmapDrawable picked = (BitmapDrawable) activity.findViewById(R.id.accountBar).findViewById(R.id.userIcon).getBackground();
        assertEquals(Color.RED, picked.getBitmap().getPixel(10, 10));

        // Another player reads the version in the player's profile, and its view downloads the avatar.
        int version = GameData.player.getIconVersion();
        UserInfo seen = onServer(id);
        assertEquals(version, seen.getIconVersion());
        View other = new View(activity);
        new AvatarIconLoader(seen, other);
        Play.idle(1000);
        assertTrue(other.getBackground() instanceof BitmapDrawable);

        // A phone and a mail bound in the settings' account dialog.
        Play.click(activity.findViewById(R.id.mainMenuBt));
        Play.click(activity.findViewById(R.id.settingBt));
        Play.click(activity.findViewById(R.id.accountManage));
        List shown = ShadowDialog.getShownDialogs();
        Dialog bind = null;
        for (int i = shown.size() - 1; bind == null; i--) {
            bind = ((Dialog) shown.get(i)).findViewById(R.id.bind) != null ? (Dialog) shown.get(i) : null;
        }
        ((EditText) bind.findViewById(R.id.phone)).setText("13800138000");
        ((EditText) bind.findViewById(R.id.email)).setText("painter@example.com");
        Play.click(bind.findViewById(R.id.bind));
        assertTrue(message(), message().endsWith("绑定成功"));

        // The next start: the login record brings the version back, and the account bar the avatar;
        // the profile's edit page reads both bindings.
        activity = restart(activity);
        assertEquals(version, GameData.player.getIconVersion());
        assertTrue(activity.findViewById(R.id.accountBar).findViewById(R.id.userIcon).getBackground()
                instanceof BitmapDrawable);
        Play.click(Play.openUserInfo(activity).findViewById(R.id.edit));
        assertEquals("已绑定", text(top(activity), R.id.phoneBind));
        assertEquals("已绑定", text(top(activity), R.id.mailBind));
    }
}
