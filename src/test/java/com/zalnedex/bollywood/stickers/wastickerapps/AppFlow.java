package com.zalnedex.bollywood.stickers.wastickerapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AudienceNetworkAds;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Drives the app as a user does: from the launcher intent, by taps, back presses and menu items. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFlow {
    final WscApplication app = (WscApplication) RuntimeEnvironment.getApplication();

    @After
    public void noAdFill() {
        AudienceNetworkAds.placeholderFill = false;
    }

    /** The activity that Android's launcher starts: MAIN/LAUNCHER resolved from the manifest. */
    static Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return open(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }

    /** Runs what the main looper has due within a second: the 100 ms ad delay and ad callbacks. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void tap(Activity activity, int listId, int position, int viewId) {
        RecyclerView list = activity.findViewById(listId);
        View item = list.getChildAt(position);
        item.findViewById(viewId).performClick();
        settle();
    }
}
