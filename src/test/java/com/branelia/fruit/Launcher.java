package com.branelia.fruit;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.server.GameServer;
import com.branelia.fruit.ui.friend.BasePanel;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the program's start with Robolectric as the host. It starts the stand-in game server and
 * web hosts (stubs/server), then MainActivity, clicks the home page's enter button as a player would,
 * lets the startup run (version check, config tables, register and log in, the load steps), answers the
 * nickname page of a new player, and writes a picture of the screen it ends on to target/screen.png.
 * Run it with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public final class Launcher {

    @Test
    public void start() throws Exception {
        GameServer.start(9100, 9180);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens screens = new Screens(activity);
            screens.settle(2000);
            System.out.println("[launcher] home page: clicking enter");
            activity.findViewById(R.id.enter).performClick();
            screens.settle(20000);
            View nickName = activity.findViewById(R.id.nickName);
            if (nickName != null && nickName.isShown()) {
                System.out.println("[launcher] nickname page: entering a nickname");
                ((EditText) nickName).setText("Farmer");
                activity.findViewById(R.id.male).performClick();
                activity.findViewById(R.id.save).performClick();
                screens.settle(20000);
            }
            File out = new File("target/screen.png");
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            FileOutputStream fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            System.out.println("[launcher] ended on " + screens.name() + "; picture in " + out.getAbsolutePath());
        } finally {
            GameServer.stop();
        }
    }

    /** Idles the main looper while the worker threads run, and says which screen shows. */
    private static final class Screens {
        private final MainActivity activity;
        private String last = "";

        Screens(MainActivity activity) {
            this.activity = activity;
        }

        String name() {
            BasePanel top = activity.getTopWindow();
            View guide = activity.findViewById(R.id.guideWindow);
            if (guide != null && guide.isShown()) {
                return "guide";
            }
            if (activity.findViewById(R.id.enter) != null && activity.findViewById(R.id.enter).isShown()) {
                return "home page";
            }
            return top == null ? "map page" : top.getClass().getSimpleName();
        }

        void settle(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                String now = name();
                if (!now.equals(last)) {
                    System.out.println("[launcher] screen: " + now);
                    last = now;
                }
                Thread.sleep(50);
            }
        }
    }
}
