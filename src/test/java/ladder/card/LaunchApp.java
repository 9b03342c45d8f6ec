/*
 * Walks the app's screens in one test. launch builds the launcher activity, draws it to a PNG,
 * prints its view tree, then waits for the next activity the app starts and repeats. nextStarted
 * drains the main looper and polls the shadow application for a started intent. screenshot renders
 * the decor view into a bitmap, and dump walks the visible views. The chain ends at the first
 * screen that starts nothing within ten seconds.
 */
package ladder.card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as the host would: the launcher activity from the manifest,
 * then each activity it starts. Every screen reached is written to target/screenshots/NAME.png
 * and its visible views are printed. Plain `mvn test` does not match this class name; run it with
 *   mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs the create-to-resume lifecycle and visible attaches the window, so the
            // decor view has a size before it is drawn.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
            File png = new File("target/screenshots/" + cls.getSimpleName() + ".png");
            screenshot(activity, png);
            dump(activity.getWindow().getDecorView(), "");
            System.out.println("Reached " + cls.getName() + ", screenshot: " + png.getAbsolutePath());
            intent = nextStarted(app, 10000);
        }
    }

    /** Idles the main looper until an activity is started, or null after the timeout. */
    static Intent nextStarted(Application app, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // Polls every 50 ms, idling the main looper first so that posted work which starts an
        // activity can run.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each call takes the intent off the shadow's queue, so a started activity is returned
            // only once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void screenshot(Activity activity, File png) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void dump(View view, String indent) {
        // Invisible and gone views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // For example, a text view two levels deep prints as four spaces followed by TextView
        // "Settings".
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
