/*
 * Tests the sport detail web screen both as a tab of the home screen and as its own activity.
 * Covered: the URL with its device, user and theme parameters; the headers and JS bridge; the back
 * button; column access by user group; sharing once the page has pushed its data; and bridge
 * navigation. Also covered: scanning with the camera permission and network check, link handling
 * in the WebViewClient, and EventBus events with a login sync on resume. Every screen starts
 * through TestSupport.start(), so each one is closed after its test.
 */
package com.galvovex.ynzxb.activites.ui;

import static com.galvovex.ynzxb.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.ynzxb.bean.Column;
import com.galvovex.ynzxb.home.ui.HomeActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SportDetailFragmentTest extends com.galvovex.ynzxb.TestSupport {
    /**
     * The URL already has a query, so the fragment appends its parameters with '&', as the
     * assertions expect.
     */
    private static final String URL = "http://localhost:8080/h5/sport_detail?id=5";

    private SportDetailActivity open(String url, Column access) {
        // The key "Column" is capitalised. A null Column means the screen has no access
        // restriction.
        Intent intent = new Intent(app(), SportDetailActivity.class).putExtra("url", url).putExtra("Column", access);
        return start(SportDetailActivity.class, intent).get();
    }

    private static SportDetailFragment fragment(android.app.Activity activity) {
        // On both the detail screen and the home screen, the sport fragment is the first one in
        // the fragment manager.
        return (SportDetailFragment) com.galvovex.ynzxb.TestSupport.fragment(activity, 0);
    }

    @Test
    public void homeShowsTheSportPageWithParamsHeadersAndBridgeButNoBack() {
        HomeActivityNew home = start(HomeActivityNew.class, null).get();
        SportDetailFragment sport = fragment(home);
        ShadowWebView page = page(sport.frameLayout);
        String url = page.getLastLoadedUrl();
        // The device ID varies, so it is read back from the URL and spliced into the expected
        // string. With deviceID=abc the URL ends "?id=5&deviceID=abc&uid=0&…"; uid is 0 because
        // nobody is logged in.
        String deviceID = shown(url, "deviceID");
        assertEquals("http://localhost:8080/h5/sport_detail?id=5&deviceID=" + deviceID
                + "&uid=0&themeDark=0&themeGray=0&themeColor=D32F2F", url);
        assertEquals(deviceID, page.getLastAdditionalHttpHeaders().get("deviceID"));
        assertEquals("ynzxb", page.getLastAdditionalHttpHeaders().get("sid"));
        // The bridge must be registered under the name the page calls, "activites_app".
        assertTrue(page.getJavascriptInterface("activites_app") instanceof SportDetailFragment.JsBridge);
        // On the home screen there is no screen to close, so the back button stays hidden.
        assertEquals(View.GONE, sport.sport_left_back.getVisibility());
        // Prints the tab labels and the current tab; this is output only, not a check.
        System.out.println("Home screen: tabs " + tabs(home) + "; tab " + home.currentIndex + " shows " + url);
    }

    private static String tabs(HomeActivityNew home) {
        ViewGroup bar = home.findViewById(com.galvovex.ynzxb.R.id.home_tab_bar);
        StringBuilder names = new StringBuilder();
        // Joins the labels with ", " (for example "A, B, C"); every child of the bar is cast to
        // Button.
        for (int i = 0; i < bar.getChildCount(); i++) names.append(i == 0 ? "" : ", ").append(((android.widget.Button) bar.getChildAt(i)).getText());
        return names.toString();
    }

    @Test
    public void backShowsAndClosesTheDetailScreen() throws Exception {
        SportDetailActivity activity = open(URL, null);
        SportDetailFragment sport = fragment(activity);
        // On its own screen the back button is visible, and tapping it finishes the activity.
        assertEquals(View.VISIBLE, sport.sport_left_back.getVisibility());
        tap(sport.sport_left_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restrictedColumnShowsTheRightHintAndLogsIn() throws Exception {
        Column column = new Column();
        // With accessType 1 and groups "7,8" there are three cases: logged out gives the first
        // hint and no page load; group 3 gives the second hint; group 8 is in the list, so the
        // page loads.
        column.accessType = 1;
        column.allowUserGroupID = "7,8";
        SportDetailFragment sport = fragment(open(URL, column));
        assertEquals(View.VISIBLE, sport.layout_column_restrict_error.getVisibility());
        assertEquals(app().getString(com.galvovex.ynzxb.R.string.column_restrict_hint), sport.restrict_error_tv.getText().toString());
        // The restriction panel replaces the page, so no URL has been loaded at all.
        assertNull(page(sport.frameLayout).getLastLoadedUrl());
        tap(sport.layout_column_restrict_error);
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));

        // Closes the first screen before signing in, so the next screen reads the new account when
        // it is created.
        finish();
        login(3);
        sport = fragment(open(URL, column));
        assertEquals(app().getString(com.galvovex.ynzxb.R.string.column_restrict_hint2), sport.restrict_error_tv.getText().toString());

        finish();
        login(8);
        sport = fragment(open(URL, column));
        assertEquals(View.GONE, sport.layout_column_restrict_error.getVisibility());
        // Only the prefix is compared, because the rest holds the device ID and the user
        // parameters.
        assertTrue(page(sport.frameLayout).getLastLoadedUrl().startsWith(URL + "&deviceID="));
    }

    @Test
    public void shareWaitsForThePageThenSharesTheOriginalUrl() throws Exception {
        SportDetailFragment sport = fragment(open(URL, null));
        tap(sport.sport_right_share);
        // Share does nothing until the page has pushed its data through the bridge, so no dialog
        // appears yet.
        assertNull(ShadowDialog.getLatestDialog());
        ((SportDetailFragment.JsBridge) page(sport.frameLayout).getJavascriptInterface("activites_app"))
                .pushSportId("12", "Title", "http://h/a.png", "Text");
        // After pushSportId, share opens a dialog whose content's first child holds four platform
        // views.
        tap(sport.sport_right_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup platforms = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, platforms.getChildCount());
        java.util.Map<String, Object> shared = new java.util.HashMap<>();
        // The listener is set on the "Wechat" platform because the test taps child 0 and expects
        // this listener to receive the result.
        cn.sharesdk.framework.ShareSDK.getPlatform("Wechat").setPlatformActionListener(new cn.sharesdk.framework.PlatformActionListener() {
            public void onComplete(cn.sharesdk.framework.Platform p, int action, java.util.HashMap<String, Object> res) {
                shared.putAll(res);
            }

            public void onError(cn.sharesdk.framework.Platform p, int action, Throwable t) {
            }

            public void onCancel(cn.sharesdk.framework.Platform p, int action) {
            }
        });
        tap(platforms.getChildAt(0));
        assertEquals("Title", shared.get("title"));
        assertEquals("Text", shared.get("text"));
        assertEquals("http://h/a.png", shared.get("imageUrl"));
        // The shared link is the URL the screen was opened with, not the loaded one with added
        // parameters.
        assertEquals(URL, shared.get("url"));
        // Choosing a platform dismisses the share dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void navigationStartsTheMapOnlyForALoggedInUserAndAPositiveSportId() throws Exception {
        // vSign is put in the page URL because the map intent is expected to carry it.
        SportDetailFragment sport = fragment(open(URL + "&vSign=abc", null));
        SportDetailFragment.JsBridge bridge = (SportDetailFragment.JsBridge) page(sport.frameLayout).getJavascriptInterface("activites_app");
        // Logged out, the navigation call sends the user to the login screen instead of the map.
        bridge.startNavigation("{\"sportID\":7}");
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));
        login(1);
        // reset() before each bridge call clears the tap filter, so calls made in quick succession
        // are not dropped.
        reset();
        bridge.startNavigation("{\"sportID\":7}");
        Intent map = nextStarted();
        // The sport ID arrives as the JSON number 7 but travels as the string "7"; vSign is copied
        // from the page URL.
        assertEquals("com.galvovex.ynzxb.map.BaiduMapActivity", map.getComponent().getClassName());
        assertEquals("7", map.getStringExtra("sportID"));
        assertEquals("abc", map.getStringExtra("vSign"));
        reset();
        // Neither a zero ID nor non-JSON text may start a screen. After the page moves to another
        // host, even a valid ID starts nothing. The single null check below covers all three
        // cases, because any started intent would still be in the queue.
        bridge.startNavigation("{\"sportID\":0}");
        reset();
        bridge.startNavigation("not json");
        ((com.tencent.smtt.sdk.WebView) sport.frameLayout.getChildAt(0)).loadUrl("https://other.example/x");
        reset();
        bridge.startNavigation("{\"sportID\":7}");
        assertNull(nextStarted());
    }

    @Test
    public void scanAsksForTheCameraThenStartsCityLookupOrReportsNoNetwork() throws Exception {
        SportDetailActivity activity = open(URL, null);
        SportDetailFragment sport = fragment(activity);
        tap(sport.sport_right_scan);
        // Scanning needs a login first.
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));
        login(1);
        tap(sport.sport_right_scan);
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Before asking for the camera, the screen shows a dialog with the camera_can message; its
        // positive button triggers the system permission request.
        assertEquals(app().getString(com.galvovex.ynzxb.R.string.camera_can), org.robolectric.Shadows.shadowOf(ask).getMessage().toString());
        tap(ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        String[] camera = {android.Manifest.permission.CAMERA};
        assertArrayEquals(camera, org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Delivers the permission result with request code 100 and result 0, which is
        // PERMISSION_GRANTED, and that starts the city lookup.
        activity.onRequestPermissionsResult(100, camera, new int[]{0});
        assertTrue(new com.galvovex.ynzxb.util.CityUtils(app()).isStarted());

        // Clears the city "started" flag so the offline case can be checked on its own.
        reset();
        android.net.ConnectivityManager connectivity = app().getSystemService(android.net.ConnectivityManager.class);
        // A null active network means offline. With the camera already granted, a tap goes
        // straight to the network check, shows network_error and does not start the lookup.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        org.robolectric.Shadows.shadowOf(app()).grantPermissions(camera);
        tap(sport.sport_right_scan);
        assertFalse(new com.galvovex.ynzxb.util.CityUtils(app()).isStarted());
        assertEquals(app().getString(com.galvovex.ynzxb.R.string.network_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksLeaveAsIntentsLoadWithHeadersCheckLoginOrAreBlocked() {
        login(1);
        SportDetailFragment sport = fragment(open(URL, null));
        ShadowWebView page = page(sport.frameLayout);
        android.webkit.WebView system = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) sport.frameLayout.getChildAt(0)).getView();
        android.webkit.WebViewClient client = page.getWebViewClient();

        // A market: link returns true and leaves the app as a browsable ACTION_VIEW intent with no
        // component.
        assertTrue(client.shouldOverrideUrlLoading(system, "market://details?id=x"));
        Intent out = nextStarted();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(out.getComponent());

        client.shouldOverrideUrlLoading(system, "checkuserlogin://");
        assertTrue(page.getLastLoadedUrl().startsWith("javascript: userLogin('{\"uid\":42"));

        // A web link loads in the same WebView and again carries the "sid" header.
        assertTrue(client.shouldOverrideUrlLoading(system, "https://h/other"));
        assertEquals("https://h/other", page.getLastLoadedUrl());
        assertEquals("ynzxb", page.getLastAdditionalHttpHeaders().get("sid"));

        // tel: is consumed and starts nothing. After the page has moved to another host, the login
        // check no longer loads userLogin, so the last URL stays the same.
        assertTrue(client.shouldOverrideUrlLoading(system, "tel:110"));
        client.shouldOverrideUrlLoading(system, "checkuserlogin://");
        assertEquals("https://h/other", page.getLastLoadedUrl());
        assertNull(nextStarted());
        shadowOf(app()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(system, "intent://scan/#Intent;scheme=nothing;end"));
    }

    @Test
    public void eventsReloadLogOutAndSyncTheLoginOnReturn() throws Exception {
        org.robolectric.android.controller.ActivityController<SportDetailActivity> screen =
                start(SportDetailActivity.class, new Intent(app(), SportDetailActivity.class).putExtra("url", URL));
        SportDetailFragment sport = fragment(screen.get());
        ShadowWebView page = page(sport.frameLayout);
        String loaded = page.getLastLoadedUrl();
        // The logout script gets the uid from the cached "user_id", as the string "9".
        com.galvovex.common.utils.ACache.get(app()).put("user_id", "9");
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new com.galvovex.ynzxb.common.MessageEvent.LogoutEvent());
        assertEquals("javascript: userLogout('{\"uid\":\"9\"}')", page.getLastLoadedUrl());
        // SportEvent "1" makes the page run a script, while SportEvent "2" reloads the URL the
        // screen first loaded.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.galvovex.ynzxb.common.MessageEvent.SportEvent("1"));
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:"));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.galvovex.ynzxb.common.MessageEvent.SportEvent("2"));
        assertEquals(loaded, page.getLastLoadedUrl());

        // While logged out, scan sends the user to login. After login(), a pause and resume
        // reloads the page with uid 0 changed to 42.
        tap(sport.sport_right_scan);
        login(1);
        screen.pause().resume();
        assertEquals(loaded.replace("uid=0", "uid=42"), page.getLastLoadedUrl());
    }
}
