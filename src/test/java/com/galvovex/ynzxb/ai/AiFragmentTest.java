/*
 * Tests the AI web fragment as the home screen's second tab and inside AiDetailActivity. It checks
 * how the URL, headers and both bridges are built, and the login panel that appears when logged
 * out and clears on an account event. Column restrictions are checked for both Column and
 * NewColumn. Also covered: link routing by hit test type, the keyboard inset spacer at home
 * against resize mode on the detail screen, transient audio focus on hide and pause, logout
 * handling, and a bridge login check that works only on the app server's pages.
 */
package com.galvovex.ynzxb.ai;

import static com.galvovex.ynzxb.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import com.galvovex.ynzxb.R;
import com.galvovex.ynzxb.bean.Column;
import com.galvovex.ynzxb.bean.NewColumn;
import com.galvovex.ynzxb.common.MessageEvent;
import com.galvovex.ynzxb.home.ui.HomeActivityNew;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
public class AiFragmentTest extends com.galvovex.ynzxb.TestSupport {
    /**
     * The query already holds q=1, so on the detail screen the parameters follow with '&'.
     */
    private static final String URL = "http://localhost:8080/h5/ai?q=1";

    /**
     * Takes Serializable so that tests can pass either a Column or a NewColumn.
     */
    private ActivityController<AiDetailActivity> open(Serializable column) {
        return start(AiDetailActivity.class, new Intent(app(), AiDetailActivity.class).putExtra("url", URL).putExtra("column", column));
    }

    private static AiFragment ai(android.app.Activity activity) {
        // At home the AI fragment is second in the fragment manager; on the detail screen it is
        // first.
        return (AiFragment) fragment(activity, activity instanceof HomeActivityNew ? 1 : 0);
    }

    private static Column restricted() {
        Column column = new Column();
        column.accessType = 1;
        column.allowUserGroupID = "7";
        return column;
    }

    private static android.webkit.WebView system(AiFragment ai) {
        // The SDK WebView is the container's first child; getView() returns the system view that
        // Robolectric shadows.
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) ai.frameLayout.getChildAt(0)).getView();
    }

    private HomeActivityNew homeOnAiTab() {
        HomeActivityNew home = start(HomeActivityNew.class, null).get();
        // Switches to the AI tab and then runs the looper so the fragment attaches and loads
        // before the test looks at it.
        home.switchTab(1);
        idle();
        return home;
    }

    @Test
    public void homeTabLoadsTheAiPageWithParamsHeadersAndBridges() {
        login(1);
        AiFragment ai = ai(homeOnAiTab());
        ShadowWebView page = page(ai.frameLayout);
        String url = page.getLastLoadedUrl();
        // The home tab loads its own configured URL rather than URL. Here sid comes first and
        // isHideCloseItem=1 comes last, and uid is 42 because of login(1).
        assertEquals("http://localhost:8080/h5/ai?sid=ynzxb&deviceID=" + shown(url, "deviceID")
                + "&uid=42&themeDark=0&themeGray=0&themeColor=D32F2F&isHideCloseItem=1", url);
        assertEquals("ynzxb", page.getLastAdditionalHttpHeaders().get("sid"));
        assertTrue(page.getJavascriptInterface("activites_app") instanceof bridge.JsBridge);
        // One bridge class is registered under two names.
        assertTrue(page.getJavascriptInterface("myScoreTask") instanceof bridge.JsBridge);
        assertEquals(View.GONE, ai.layout_error.getVisibility());
    }

    @Test
    public void loggedOutShowsTheLoginPanelUntilAnAccountEvent() throws Exception {
        AiFragment ai = ai(open(null).get());
        assertEquals(View.VISIBLE, ai.layout_error.getVisibility());
        // While logged out, the page is covered by this panel, and tapping it opens login.
        assertEquals("暂未登录，点击屏幕进行登录", ai.view_error_tv.getText().toString());
        tap(ai.layout_error);
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));
        login(1);
        // The account event carries null, yet after login() the fragment hides the panel and
        // reloads with uid 42.
        EventBus.getDefault().postSticky(new MessageEvent.AccountEvent(null));
        assertEquals(View.GONE, ai.layout_error.getVisibility());
        assertTrue(page(ai.frameLayout).getLastLoadedUrl().contains("uid=42"));
    }

    @Test
    public void restrictedColumnShowsTheRightHintAndLogsIn() throws Exception {
        AiFragment ai = ai(open(restricted()).get());
        assertEquals(app().getString(R.string.column_restrict_hint), ai.restrict_error_tv.getText().toString());
        tap(ai.layout_column_restrict_error);
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));
        finish();
        login(3);
        ai = ai(open(restricted()).get());
        assertEquals(app().getString(R.string.column_restrict_hint2), ai.restrict_error_tv.getText().toString());
        finish();
        // The column allows only group "7": logged out gives the first hint, group 3 gives the
        // second hint, and group 7 loads the page.
        login(7);
        ai = ai(open(restricted()).get());
        assertEquals(View.GONE, ai.layout_column_restrict_error.getVisibility());
        assertTrue(page(ai.frameLayout).getLastLoadedUrl().startsWith(URL + "&deviceID="));
    }

    @Test
    public void newColumnIsConvertedAndItsAccessApplies() {
        // A NewColumn with the same fields is converted, so group 3 is blocked and nothing is
        // loaded.
        NewColumn column = new NewColumn();
        column.accessType = 1;
        column.allowUserGroupID = "7";
        login(3);
        AiFragment ai = ai(open(column).get());
        assertEquals(View.VISIBLE, ai.layout_column_restrict_error.getVisibility());
        assertNull(page(ai.frameLayout).getLastLoadedUrl());
    }

    @Test
    public void linksCheckLoginLoadInPlaceOrOpenADetailPageOnce() {
        AiFragment ai = ai(open(null).get());
        ShadowWebView page = page(ai.frameLayout);
        WebViewClient client = page.getWebViewClient();
        // Logged out, the login check link is consumed and opens the login screen.
        assertTrue(client.shouldOverrideUrlLoading(system(ai), "checkuserlogin://"));
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));

        // An anchor hit result stands for a link the user tapped. A URL with xky_newpage=0 loads
        // in place, while any other URL opens AiDetailActivity.
        page.setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE, "a"));
        assertTrue(client.shouldOverrideUrlLoading(system(ai), "https://h/n?xky_newpage=0"));
        assertEquals("https://h/n?xky_newpage=0", page.getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(system(ai), "https://h/other"));
        // The same link is followed twice, but only one detail screen starts, as the null check
        // below shows.
        assertTrue(client.shouldOverrideUrlLoading(system(ai), "https://h/other"));
        Intent detail = nextStarted();
        assertEquals(AiDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://h/other", detail.getStringExtra("url"));
        assertNull(nextStarted());

        // Type 0 is the unknown hit type, meaning no tapped link, so the URL loads in place with
        // the "sid" header.
        page.setHitTestResult(ShadowWebView.createHitTestResult(0, null));
        assertTrue(client.shouldOverrideUrlLoading(system(ai), "https://h/script"));
        assertEquals("https://h/script", page.getLastLoadedUrl());
        assertEquals("ynzxb", page.getLastAdditionalHttpHeaders().get("sid"));
    }

    @Test
    public void keyboardShowsBottomBlankAtHomeAndResizesTheDetailWindow() {
        HomeActivityNew home = homeOnAiTab();
        AiFragment ai = ai(home);
        View decor = home.getWindow().getDecorView();
        // An IME inset of 800 px at the bottom shows bottomBlank at a height of 800; empty insets
        // hide it again.
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 800)).setVisible(WindowInsets.Type.ime(), true).build());
        assertEquals(View.VISIBLE, ai.bottomBlank.getVisibility());
        assertEquals(800, ai.bottomBlank.getLayoutParams().height);
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        assertEquals(View.GONE, ai.bottomBlank.getVisibility());

        AiDetailActivity detail = open(null).get();
        // The detail screen resizes for the keyboard instead; the mask keeps only the adjust bits
        // of softInputMode.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                detail.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
    }

    @Test
    public void hidingPausingOrLeavingRequestsTransientAudioFocus() {
        HomeActivityNew home = homeOnAiTab();
        org.robolectric.shadows.ShadowAudioManager audio = shadowOf(app().getSystemService(AudioManager.class));
        Object before = audio.getLastAudioFocusRequest();
        home.switchTab(0);
        idle();
        // Leaving the AI tab must make a new focus request, which is why identity is compared with
        // the earlier one.
        assertNotSame(before, audio.getLastAudioFocusRequest());
        // The request asks for transient focus, so other audio is expected to pause rather than
        // stop.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.getLastAudioFocusRequest().durationHint);
        ActivityController<AiDetailActivity> detail = open(null);
        before = audio.getLastAudioFocusRequest();
        // Pausing the detail screen makes yet another request.
        detail.pause();
        assertNotSame(before, audio.getLastAudioFocusRequest());
    }

    @Test
    public void logoutCallsThePageAndShowsTheLoginPanel() {
        login(1);
        AiFragment ai = ai(open(null).get());
        assertEquals(View.GONE, ai.layout_error.getVisibility());
        // The login flag is cleared before the event. userLogout then gets the cached "user_id",
        // the string "42", and the login panel returns.
        com.galvovex.ynzxb.core.AppState.isLoginState = false;
        EventBus.getDefault().postSticky(new MessageEvent.LogoutEvent());
        assertEquals("javascript: userLogout('{\"uid\":\"42\"}')", page(ai.frameLayout).getLastLoadedUrl());
        assertEquals(View.VISIBLE, ai.layout_error.getVisibility());
    }

    @Test
    public void pageBridgeRunsTheLoginCheckOnTheUiThreadForTheAppServersPagesOnly() {
        AiFragment ai = ai(open(null).get());
        bridge.JsBridge bridge = (bridge.JsBridge) page(ai.frameLayout).getJavascriptInterface("activites_app");
        // The bridge posts its work to the UI thread, so the looper must run before the login
        // intent appears.
        bridge.checkUserLogin();
        idle();
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));
        ((com.tencent.smtt.sdk.WebView) ai.frameLayout.getChildAt(0)).loadUrl("https://other.example/x");
        // After the page moves to another host, the bridge check starts nothing; the link form is
        // still consumed but opens nothing either.
        bridge.checkUserLogin();
        idle();
        assertTrue(page(ai.frameLayout).getWebViewClient().shouldOverrideUrlLoading(system(ai), "checkuserlogin://"));
        assertNull(nextStarted());
    }
}
