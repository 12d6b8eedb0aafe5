/*
 * Base class for Robolectric screen tests. Before each test it clears static state and sticky
 * events and points HostConfig at the app config's base URL. After each test it pauses, stops and
 * destroys every activity started through start(). The static helpers sign in a fixed account
 * through the app cache, run the main looper, tap views past the tap filter, and reach the
 * shadowed WebView, the fragments and the started intents. STARTED is the state that start() and
 * finish() share, which lets a test call finish() partway through and then start fresh screens.
 */
package com.galvovex.ynzxb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.common.utils.ACache;
import com.galvovex.ynzxb.core.AppState;
import com.galvovex.ynzxb.digital.utils.ClickFilter;
import com.galvovex.ynzxb.memberCenter.beans.Account;
import com.galvovex.ynzxb.util.CityUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Base of the screen tests: each test starts clean and its screens are closed after it; shared steps. */
public abstract class TestSupport {
    /**
     * Every controller created by start() in this test, in start order; finish() tears them down
     * and empties the list.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    public static ReaderApplication app() {
        return (ReaderApplication) RuntimeEnvironment.getApplication();
    }

    @Before
    public void startClean() throws Exception {
        reset();
        // Runs after reset() so each test begins at the configured base URL, even if an earlier
        // test pointed HostConfig at a local server.
        com.galvovex.ynzxb.net.HostConfig.getInstance().baseUrl = app().configBean.baseUrl;
    }

    @After
    public void closeScreens() {
        finish();
    }

    /** Clears what outlives a test: the tap filter, the city state and sticky events. */
    public static void reset() throws Exception {
        // A time far in the past, so the filter treats the next click as outside its interval.
        setStatic(ClickFilter.class, "lastClickTime", -100_000L);
        // Cleared so that a city lookup begun in an earlier test does not count as started in this
        // one.
        setStatic(CityUtils.class, "started", false);
        EventBus.getDefault().removeAllStickyEvents();
    }

    public static void finish() {
        // Walks each screen through the lifecycle in order: pause, then stop, then destroy.
        for (ActivityController<?> controller : STARTED) controller.pause().stop().destroy();
        STARTED.clear();
        // Without this, sticky events posted during the test would be handed to subscribers that
        // register in the next test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // setAccessible lets reflection write the field whatever its visibility; the null target
        // in set() works only for static fields.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Signs in a user of the group (stored as the app's cached account, "user_id" beside it). */
    public static Account login(int userGroupID) {
        // The values are fixed because tests assert on them, for example "uid=42" in URLs and a
        // score of 10 in the header.
        Account account = new Account();
        account.uid = 42;
        account.userID = "42";
        account.nickName = "Tester";
        account.scores = 10;
        account.mobile = "13800000000";
        account.inviteCode = "INV42";
        account.faceUrl = "";
        account.userGroupID = userGroupID;
        account.isSuccess = true;
        save(account);
        ACache.get(app()).put("user_id", "42");
        // The global login flag is set last, once the cache already holds the account.
        AppState.isLoginState = true;
        return account;
    }

    public static void save(Account account) {
        // Stored as Gson JSON under "login"; a test that edits the returned Account must call
        // save() again before screens can see the change.
        ACache.get(app()).put("login", new Gson().toJson(account));
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. idle() then runs
        // whatever those steps posted to the main looper.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap, after the tap filter's interval. */
    public static void tap(View view) throws Exception {
        // Reset before every tap, so two quick taps within one test are not filtered out as
        // repeats.
        setStatic(ClickFilter.class, "lastClickTime", -100_000L);
        view.performClick();
        idle();
    }

    /** The page of a web fragment whose WebView sits in container. */
    public static ShadowWebView page(ViewGroup container) {
        // Expects the SDK WebView to be the container's first child; its getView() is the system
        // WebView that Robolectric shadows.
        com.tencent.smtt.sdk.WebView webView = (com.tencent.smtt.sdk.WebView) container.getChildAt(0);
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    public static Fragment fragment(Activity activity, int index) {
        // The index follows the order in which fragments were added to the activity's fragment
        // manager.
        return activity.getFragmentManager().getFragments().get(index);
    }

    public static Intent nextStarted() {
        // Takes the next started intent off the queue, so successive calls walk through the queue;
        // returns null once it is empty.
        return shadowOf(app()).getNextStartedActivity();
    }

    public static String shown(String url, String name) {
        // Returns null when the URL has no such query parameter.
        return android.net.Uri.parse(url).getQueryParameter(name);
    }
}
