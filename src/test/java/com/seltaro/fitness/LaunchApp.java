package com.seltaro.fitness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start here (not a unit test: surefire's default includes skip its name): the member
 * server stand-in, then the manifest's launcher activity under Robolectric, following the
 * activities it starts and saving a screenshot of each in target/screenshots.
 *     mvn -q test -Dtest=LaunchApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {

    /** Lets a plain java command start it without surefire. */
    public static void main(String[] args) {
        // Run as a JUnit class so the test setup applies the same way as under surefire.
        Result result = new JUnitCore().run(LaunchApp.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exit status 0 only if every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Follows at most five screens and stops early when an activity starts nothing.
        for (int i = 0; intent != null && i < 5; i++) {
            // Throws if the intent's component is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            for (int s = 0; s < 50; s++) { // five seconds of the app's clock, with time for the server to answer
                // 50 rounds of 20 ms real sleep and 100 ms app time give five seconds on the app's
                // clock. The sleep lets the server's replies arrive.
                Thread.sleep(20);
                runFor(Duration.ofMillis(100));
            }
            File png = capture(activity, new File("target/screenshots/launch-" + i + "-" + cls.getSimpleName() + ".png"));
            System.out.println("launched " + cls.getName() + " -> " + png);
            // Taken before pause and stop so the intent the screen started is read first.
            intent = shadowOf(activity).getNextStartedActivity();
            controller.pause().stop();
        }
    }

    /** Draws the decor view, at the size the window laid it out, into a PNG. */
    static File capture(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the decor view must already be
        // laid out. setup() does that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The absolute path always has a parent, unlike a bare relative file name.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
