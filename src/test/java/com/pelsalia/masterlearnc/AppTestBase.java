package com.pelsalia.masterlearnc;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pelsalia.masterlearnc.activity.IntroActivity;
import com.pelsalia.masterlearnc.activity.MainActivity;
import com.pelsalia.masterlearnc.utils.StaticValues;
import com.pelsalia.masterlearnc.utils.Util;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric as a user does: each screen is started from the intent the previous
 * one started. The app keeps state in static fields, which the sandbox keeps between tests, so
 * each test starts from a fresh process's statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshProcess() throws Exception {
        setStatic("com.pelsalia.masterlearnc.fragments.HomeFragment", "homeFragment", null);
        setStatic("com.pelsalia.masterlearnc.fragments.FavouriteFragment", "favouriteFragment", null);
        setStatic("com.pelsalia.masterlearnc.utils.DataHolder", "instance", null);
        StaticValues.AUTOLOAD = 0;
        StaticValues.isLicense = false;
        StaticValues.firebaseDatabase = null;
        MainActivity.displayPages = new java.util.ArrayList<>();
    }

    static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (online) {
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    android.net.NetworkInfo.State.CONNECTED));
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The next started activity, checked to be of the given class. */
    protected static Intent nextStarted(Class<? extends Activity> expected) {
        Intent intent = nextStarted();
        assertNotNull("expected " + expected.getSimpleName() + " to start", intent);
        assertEquals(new ComponentName(app(), expected), intent.getComponent());
        return intent;
    }

    /** Creates, starts and resumes the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(new Intent(app(), type));
    }

    /** A later start (the intro already seen): launcher, splash, first sync, main screen. */
    protected static MainActivity startToMain() {
        Util.storeBooleanInSharedPref(app(), StaticValues.firstStartKey, false);
        launch(IntroActivity.class);
        launch(nextStarted(com.pelsalia.masterlearnc.activity.SplashActivity.class));
        idleFor(5000);
        return launch(nextStarted(MainActivity.class));
    }
}
