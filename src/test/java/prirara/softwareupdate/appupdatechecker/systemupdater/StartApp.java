/*
 * The app's real launch path runs under the Robolectric runner, so a normal test task can start
 * it, and it asserts nothing. The launcher activity is found through getLaunchIntentForPackage and
 * built with that intent. Then the main looper is pumped for up to 20 seconds until the launcher
 * starts another screen. That screen is built with its own intent, or the launcher is kept if
 * nothing started. A recursive walk prints every visible non-empty text.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServer;

/**
 * Not a test: the README's start command. It starts the stand-in server, launches the activity
 * that the manifest names as launcher, lets the app run, and prints the screen it lands on with
 * the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent's component. asSubclass throws ClassCastException
        // if that class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Launcher: " + screen.getSimpleName());
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        // This deadline is wall-clock time. The loop stops at the first started intent or when 20
        // seconds have passed.
        long end = System.currentTimeMillis() + 20000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock forward by 100 ms so delayed posts run. The sleep
            // gives background threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // This is printed whether or not a next screen was started, so it also shows an offline or
        // slow run.
        System.out.println("Ad config stored: interfreq=" + Zuppiter_PrefLoader.LoadInterFreq(activity));
        // If nothing was started in time, the texts of the launcher screen itself are printed.
        if (next != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Landed on: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A RecyclerView gets a fixed 1080 by 6000 measure and layout so it binds its rows.
        // Without this it would have no child views to walk.
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 6000);
        }
        // Buttons are TextViews too, so their labels print as well. A hidden subtree is skipped
        // entirely, and an empty TextView prints nothing and has no children to visit.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
