/*
 * main sets system properties for the PNG path, the optional route and default location values. It
 * then runs the launch test through JUnitCore, prints failure traces, stops the server and exits
 * with 0 only when the run passed. The launch test reads those properties back: it starts the
 * launcher, lets background work settle and, with a route, switches to that route's screen. It
 * then prints every view and draws the decor view into a bitmap saved as PNG.
 */
package com.zenrelix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelix.util.DeepLinkRouter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program start: with the backend replacement running (AppTestRunner starts it on free
 * ports and points the app at it), boots the launcher YinDaoActivity under Robolectric (the
 * manifest's BaseApplication), prints the view tree and saves a PNG of the screen. With a deep link (second argument or
 * -Dlaunch.route, e.g. content:///meetups) the screen of that route, opened through
 * DeepLinkRouter from the launcher, is the one printed. Not a unit test (no *Test name):
 * {@code mvn -B -Plaunch process-test-classes [-Dlaunch.route=content:///messages]}.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {

    public static void main(String[] args) {
        // The first argument, if given, is the PNG path; otherwise target/launcher.png is used.
        System.setProperty("launcher.png", args.length > 0 ? args[0] : "target/launcher.png");
        String route = args.length > 1 ? args[1] : System.getProperty("launch.route", "");
        // An empty route, or one still starting with "${", counts as none, so launcher.route stays
        // unset and launch keeps the launcher screen.
        if (!route.isEmpty() && !route.startsWith("${")) {
            System.setProperty("launcher.route", route);
        }
        // AppTestRunner starts the backend and sets the client's settings before the app loads.
        defaultProperty("zenrelix.latitude", "39.9087");
        defaultProperty("zenrelix.longitude", "116.3975");
        defaultProperty("zenrelix.address", "北京市东城区");
        // Running through JUnitCore lets the runner named in @RunWith set up Robolectric and the
        // app, as it does for the tests.
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The server is stopped here, and the exit status is set from the run: 0 on success, 1 on
        // any failure.
        AppTestRunner.server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void defaultProperty(String key, String value) {
        // Values already given with -D win; these defaults only fill the gaps.
        if (System.getProperty(key) == null) {
            System.setProperty(key, value);
        }
    }

    @Test
    public void launch() throws Exception {
        Activity activity = Robolectric.buildActivity(YinDaoActivity.class).setup().get();
        settle();
        String route = System.getProperty("launcher.route");
        if (route != null) {
            Intent intent = DeepLinkRouter.createIntentForUri(activity, route);
            if (intent == null) {
                // a route that starts its screen itself (createMeetup)
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // The run fails, with exit status 1, when the route gives no intent or one without an
            // explicit component.
            if (intent == null || intent.getComponent() == null) {
                throw new IllegalArgumentException("no screen for the route " + route);
            }
            // The named class is loaded as an activity and built from the same intent, so the
            // route's extras reach the screen.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Launched " + activity.getClass().getName() + (route == null ? "" : " (" + route + ")")
                + " " + root.getWidth() + "x" + root.getHeight());
        dump(root, "");

        // The bitmap has the decor view's laid-out size in ARGB_8888 and is drawn under the NATIVE
        // graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("launcher.png")).getAbsoluteFile();
        // Missing directories of the target path are created; the absolute path and the file size
        // are printed afterwards.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png + " (" + png.length() + " bytes)");
    }

    /** Lets the background tasks (server requests) end and runs what they post, 3 s of app time. */
    private static void settle() throws InterruptedException {
        // 60 rounds of 50 ms make the 3 s. Each round advances the looper clock and also sleeps in
        // real time, so background threads can finish their requests and post their results.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void dump(View v, String indent) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids that are not resource entries, and those are
                // printed in hex instead.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                line.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        // Left and top are in the parent's coordinates, followed by width x height.
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() != View.VISIBLE) {
            line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        // Children of gone groups are skipped, while invisible groups are still walked.
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
