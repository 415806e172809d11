/*
 * Walks the app's launch path for inspection and is not an assertion-heavy test. It starts a
 * StubBackend and resolves the manifest's LAUNCHER activity through the package manager. It then
 * builds each activity started in turn: on the identifier screen it types "demo" and clicks, and
 * on the start screen it waits for the next intent. The walk ends when a screen starts nothing or
 * names a class that cannot be loaded. The last screen, with the drawer opened if it is the
 * navigation activity, is drawn to a PNG. Native graphics and a fixed 360x640dp xhdpi size make
 * the drawing produce real pixels at a known size.
 */
package de.almelor.project.android.core.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.AppContext;

import com.google.android.material.textfield.TextInputLayout;

import de.almelor.project.android.core.AppTestSupport;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;
import de.almelor.project.android.core.start.SO_StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stub.backend.StubBackend;

/**
 * "Starts the app": the stand-in backend, then the manifest's LAUNCHER activity, and every screen
 * it leads to: the identifier screen, where "demo" is typed, the start screen again and the
 * navigation activity with its first page, whose drawer it opens. Prints each screen and its view
 * tree, and writes the last one to target/launch/screen.png. Not part of the normal test run: `bash build.sh -Plaunch test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        StubBackend backend = AppTestSupport.startBackend();
        System.out.println("stand-in backend at " + backend.url());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> infos = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Fails at once, because without a LAUNCHER entry there is nothing to walk.
        if (infos.isEmpty()) throw new AssertionError("no LAUNCHER activity in the manifest");
        // An explicit class name, so show can load the activity class from the intent's component.
        Activity screen = show(main.setClassName(RuntimeEnvironment.getApplication(), infos.get(0).activityInfo.name));

        Intent next = shadowOf(screen).getNextStartedActivity();
        // next is cleared for each screen and set again only by the two known screens, so any
        // other screen ends the loop.
        while (next != null) {
            Activity shown = show(next);
            if (shown == null) {
                break;
            }
            screen = shown;
            next = null;
            TextInputLayout identifier = screen.findViewById(R.id.inputIdentifier);
            if (identifier != null) {
                identifier.getEditText().setText("demo");
                System.out.println("  typed identifier \"demo\" and pressed " + ((TextView) screen.findViewById(R.id.loginServerIdentifierButton)).getText());
                screen.findViewById(R.id.loginServerIdentifierButton).performClick();
                // The click starts the next activity directly, so no waiting is needed.
                next = shadowOf(screen).getNextStartedActivity();
            } else if (screen instanceof SO_StartActivity) {
                // The start screen decides asynchronously, so its next intent is polled for.
                next = AppTestSupport.waitForStartedActivity(screen);
            }
        }
        if (screen instanceof SO_NavigationDrawerActivity) {
            ((SO_NavigationDrawerActivity) screen).setDrawerOpen(true);
            // Advances the clock by one second so the drawer's opening animation completes before
            // the screenshot.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            System.out.println("  opened the navigation drawer");
        }
        screenshot(screen);
        backend.stop();
    }

    /** Builds and resumes the activity of the intent; null (after printing the intent) for one the app does not have. */
    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> cls;
        try {
            // A ClassNotFoundException means the started intent names an activity the build lacks,
            // which ends the walk.
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("started " + intent + " extras " + intent.getExtras() + " (no such activity in the build yet)");
            return null;
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs posted work so the printed tree shows the screen after its first updates.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // setup() has laid out the decor view, so its width and height are the configured screen
        // size in pixels.
        System.out.println("screen " + cls.getName() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        dump(root, "  ");
        return activity;
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap needs a positive width and height, so the decor view must have been laid
        // out.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/launch/screen.png");
        // Creates target/launch when it is missing; an existing directory is left as is.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot of " + activity.getClass().getSimpleName() + ": " + out.getAbsolutePath() + " (" + out.length() + " bytes)");
    }

    private static void dump(View v, String indent) {
        // Any TextView subclass, such as a button or an edit field, also prints its text.
        String extra = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + extra);
        // Depth-first, with each level indented two more spaces than its parent.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
