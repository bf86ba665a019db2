/*
 * Walks the app's real start-up path in one test and records each screen on the way. The launcher
 * Intent from the package manager builds the first activity; a loop then moves the main looper on
 * 100 ms at a time and, whenever the current activity has started a component, builds that one,
 * until an AC_Main is reached or 60 s of wall time pass. Each screen reached goes through show and
 * save, which lay the view tree out at display size, collect its visible texts, draw it to a PNG
 * under target and add lines to the report, which print rewrites in full each time.
 */
package com.quateno.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServer;

/**
 * The start command: runs the app as Android would (the manifest's Application, then the launcher
 * activity with the launcher Intent), starts each activity the app starts, lets time pass until the
 * main screen shows, prints every screen reached with its visible texts and saves it as
 * target/start-N-Name.png; the same report goes to target/start.txt.
 * Run: mvn -B test -Dtest=StartApp; cat target/start.txt
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Counts saved images; prefixing file names with it keeps them in the order reached and apart
     * when one screen is saved twice.
     */
    private int shots;
    /**
     * Holds every printed line, so each write of start.txt carries the whole report so far.
     */
    private final StringBuilder report = new StringBuilder();

    @BeforeClass
    public static void server() {
        LocalServer.ensureStarted();
    }

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // another run on this machine may have served the port and stopped since
        LocalServer.ensureStarted();
        // the device's part: its id, which the app logs in with
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c8e1a9b3d4c70");
        print("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // launcherClass loads the class named by the Intent's component, so the first activity
        // gets the same Intent Android would give it.
        Activity current = Robolectric.buildActivity(launcherClass(launcher), launcher).setup().get();
        show(current);
        long end = System.currentTimeMillis() + 60000;
        while (!(current instanceof AC_Main) && System.currentTimeMillis() < end) {
            // time passes on the main thread; network answers arrive from io threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives io threads time to post their answers onto the main looper
            // before the next turn.
            Thread.sleep(20);
            Intent next = shadowOf(current).getNextStartedActivity();
            // An Intent with no component is passed over and the loop keeps waiting on the same
            // activity.
            if (next != null && next.getComponent() != null) {
                current = Robolectric.buildActivity(launcherClass(next), next).setup().get();
                show(current);
            }
        }
        // Hitting the deadline without AC_Main fails the run instead of ending with a partial
        // walk.
        if (!(current instanceof AC_Main)) {
            throw new AssertionError("the main screen did not show");
        }
        // the main screen's own requests and first dialogs
        for (int i = 0; i < 20; i++) {
            // Twenty turns give the main screen 2 s of looper time and at least 1 s of real time
            // for its requests.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        show(current);
        // The latest dialog created may already be dismissed, hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // wrap lets the dialog's decor view measure to its content instead of filling the
            // display.
            save("dialog on " + current.getClass().getSimpleName(), dialog.getWindow().getDecorView(), true);
        }
    }

    private void print(String line) throws Exception {
        System.out.println(line);
        report.append(line).append('\n');
        // A new FileOutputStream truncates the file, so writing the whole buffer leaves start.txt
        // equal to the report so far, even if the run fails later.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.txt"))) {
            out.write(report.toString().getBytes("UTF-8"));
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private void show(Activity activity) throws Exception {
        save(activity.getClass().getSimpleName(), activity.getWindow().getDecorView(), false);
    }

    private void save(String name, View root, boolean wrap) throws Exception {
        // At 360 by 640 dp and xhdpi (2x) the display is 720 by 1280 pixels.
        int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        // EXACTLY forces an activity window to the full display; AT_MOST lets a dialog take its
        // own size up to it.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, wrap ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, wrap ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        print("screen: " + name + " " + texts);
        // Math.max(1, …) keeps createBitmap from getting a zero side when a view measures to
        // nothing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getMeasuredWidth()), Math.max(1, root.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Spaces become underscores: "dialog on AC_Main" as the third shot gives
        // start-3-dialog_on_AC_Main.png.
        File file = new File("target", "start-" + (++shots) + "-" + name.replace(' ', '_') + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("saved: " + file.getPath());
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are gathered depth-first in child order; empty TextViews are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
