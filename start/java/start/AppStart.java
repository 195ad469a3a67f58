/*
 * The start: runs the app in its host (Robolectric) the way a phone does, and shows what each screen holds.
 * Not a test of the app; run on demand:
 *   mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 *
 * Robolectric creates the Application named in the manifest, the backend stand-in answers on this machine, the
 * launcher activity comes from the package manager's launch intent, and every later screen is the one the app
 * itself started (the shadow's next started intent). The first launch goes through the guide pages and accepts the
 * privacy dialog with its own button; the second launch in the same run shows the boot page (ad and countdown).
 * On the main screen each of the five tabs is chosen through the bottom bar; the visible texts are printed and a
 * PNG of each tab is saved under target/start/.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.milanix.cn.R;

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

import stubs.backend.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics mode draws real pixels, so save writes usable PNGs. The qualifiers set a 360x720
 * dp screen at xhdpi, twice the baseline density, so the window is 720x1440 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    /** Crash reporting calls System.exit on an uncaught exception unless a default handler exists first. */
    private static final Thread.UncaughtExceptionHandler HANDLER = (thread, e) -> {
        System.out.println("[uncaught in " + thread.getName() + "] " + e);
        e.printStackTrace(System.out);
    };

    static {
        // Installed while the class loads and again when the test begins, so an uncaught exception
        // on any thread is printed with its stack and the JVM keeps running.
        Thread.setDefaultUncaughtExceptionHandler(HANDLER);
    }

    /**
     * Bottom-bar entries in tab order; tabs uses index plus one as the tab number and file name,
     * and isMain needs all of them.
     */
    private static final int[] TAB_BARS = {R.id.llOne, R.id.llTwo, R.id.llThree, R.id.llFour, R.id.llFive};

    private BackendStub backend;

    @Test
    public void start() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(HANDLER);
        // Starting the backend sets the api.base.url system property to its loopback address; the
        // finally block stops it even when a launch throws, releasing the port and its threads.
        backend = BackendStub.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("== application " + app.getClass().getName() + ", backend " + backend.baseUrl());
            launch(app, "first launch");
            launch(app, "second launch");
        } finally {
            backend.stop();
        }
    }

    /** Starts the launcher activity and follows the screens the app opens until the main screen. */
    private void launch(Application app, String title) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println();
        System.out.println("==== " + title + ": " + intent.getComponent().getClassName());
        Activity current = build(intent);
        // At most ten screens are followed; if screens keep opening one another, the loop simply
        // ends without a message.
        for (int step = 0; step < 10; step++) {
            settle();
            print(current);
            if (isMain(current)) {
                tabs(current);
                return;
            }
            Intent next = act(current);
            if (next == null) {
                System.out.println("(no further screen was opened)");
                return;
            }
            System.out.println("---- " + current.getClass().getSimpleName() + " opened " + describe(next));
            current = build(next);
        }
    }

    /** What a user does on a screen that is not the main one; returns the screen the app opened then. */
    private Intent act(Activity activity) {
        // Up to twelve rounds. In each round an already started activity wins at once. Otherwise a
        // showing dialog's dialogSure is tapped, or else the guide button is tapped, or else the
        // clock moves on by 1 s. Without any start, the rounds advance the clock by at most 12 s.
        for (int wait = 0; wait < 12; wait++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Dialog dialog = shownDialog();
            View sure = dialog == null ? null : dialog.findViewById(R.id.dialogSure);
            View guideButton = activity.findViewById(R.id.button2);
            View pages = activity.findViewById(R.id.mHomeBanner);
            if (sure != null) {
                System.out.println("[tap " + label(sure) + " in the dialog]");
                sure.performClick();
            } else if (guideButton != null && pages instanceof ViewGroup) {
                ViewPager pager = findPager((ViewGroup) pages);
                // Pages are swiped from the second to the last only while the guide button is
                // hidden; a visible button is tapped at once. Example: a four-page pager gets
                // setCurrentItem 1, 2 and 3, printed as pages 2 to 4.
                if (pager != null && pager.getAdapter() != null && guideButton.getVisibility() != View.VISIBLE) {
                    for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                        pager.setCurrentItem(i);
                        settle();
                        System.out.println("[swipe to page " + (i + 1) + "] " + texts(activity.getWindow().getDecorView()));
                    }
                }
                System.out.println("[tap " + label(guideButton) + "]");
                guideButton.performClick();
                settle();
                print(activity);
            } else {
                // splash delay, boot countdown: let the clock run
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                settle();
                System.out.println("[1 s later] " + texts(activity.getWindow().getDecorView()));
            }
            settle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Each tab is clicked, settled, given 500 ms of looper clock for delayed posts and settled
     * again before its texts are printed and its decor is drawn to tabN.png.
     */
    private void tabs(Activity main) throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        for (int i = 0; i < TAB_BARS.length; i++) {
            View bar = main.findViewById(TAB_BARS[i]);
            System.out.println();
            System.out.println("---- tab " + (i + 1) + ": tap " + label(bar));
            bar.performClick();
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            settle();
            View decor = main.getWindow().getDecorView();
            System.out.println(texts(decor));
            File png = new File(dir, "tab" + (i + 1) + ".png");
            save(decor, png);
            System.out.println("saved " + png.getPath());
            // a page opened by the tab (a login gate, for instance) is reported, not followed
            Intent opened = shadowOf(main).getNextStartedActivity();
            if (opened != null) System.out.println("(the tab opened " + describe(opened) + ")");
        }
    }

    private static String describe(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.toString();
    }

    private boolean isMain(Activity activity) {
        for (int id : TAB_BARS) if (activity.findViewById(id) == null) return false;
        return true;
    }

    private Activity build(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the backend has been quiet for a while (answers come back on io threads). */
    private void settle() {
        // Quiet means the count of recorded requests has not changed for over 400 ms, with a hard
        // limit of 8 s, and seen starts at -1 so the first count always restarts the quiet timer.
        // Example: requests at 0 and 300 ms end the wait at about 700 ms. An interrupt ends it
        // early.
        long end = System.currentTimeMillis() + 8000;
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = backend.requests().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        // One last idle runs whatever the final answer posted after the loop stopped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void print(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.getWindow() != null) {
            System.out.println("[dialog] " + texts(dialog.getWindow().getDecorView()));
        }
    }

    private static Dialog shownDialog() {
        // Only the most recently created dialog is checked; once it is dismissed this returns
        // null, even if an older dialog still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a user sees: shown TextViews inside the visible part of the screen, in layout order. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown fails for any view under a hidden parent, so a hidden view cuts off its whole
        // subtree.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Blank texts and views with no part in the visible area are skipped; newlines become
            // spaces so each text stays on one printed line.
            if (t != null && t.toString().trim().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
                out.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static String label(View v) {
        List<String> t = texts(v);
        // Views with no visible text, such as icon-only buttons, are named by their id's entry
        // name instead.
        return t.isEmpty() ? v.getResources().getResourceEntryName(v.getId()) : String.join(" ", t);
    }

    private static ViewPager findPager(ViewGroup g) {
        // Depth-first search returning the first ViewPager found, which may be g itself.
        if (g instanceof ViewPager) return (ViewPager) g;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof ViewGroup) {
                ViewPager p = findPager((ViewGroup) c);
                if (p != null) return p;
            }
        }
        return null;
    }

    private static void save(View decor, File file) throws Exception {
        // The bitmap takes the decor view's laid-out size; PNG is lossless, so the quality value
        // of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
