/*
 * Tests the user-center tab of the home screen. The header is checked for login state, avatar
 * loading by network type and the older-version layout. The menu list is checked for order and
 * icons, and every entry is checked for the screen and extras it starts, with login, consent,
 * upload and camera gates. Third-party sign-in is run against a local server, and events update
 * the score, avatar, statistics ID and logout. open() sets the home field that view() and text()
 * read, so it must run before them. Each menu tap clears the tap filter first, and waitFor() runs
 * the looper while background work finishes.
 */
package com.galvovex.ynzxb.home.ui;

import static com.galvovex.ynzxb.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.ynzxb.R;
import com.galvovex.ynzxb.common.MessageEvent;
import com.galvovex.ynzxb.core.AppState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.galvovex.common.utils.ACache;
import com.galvovex.ynzxb.ConfigBean;
import com.galvovex.ynzxb.common.InviteUrlUtils;
import com.galvovex.ynzxb.common.StatisticsManager;
import com.galvovex.ynzxb.common.reminder.UploadingReminder;
import com.galvovex.ynzxb.memberCenter.beans.Account;
import com.galvovex.ynzxb.memberCenter.beans.AccountBaseInfo;
import com.galvovex.ynzxb.net.HostConfig;
import com.galvovex.ynzxb.server.AppServer;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest extends com.galvovex.ynzxb.TestSupport {
    /**
     * Set by open() and read by every view lookup, so it always refers to the most recently opened
     * home screen.
     */
    private HomeActivityNew home;

    private HomeActivityNew open() {
        home = start(HomeActivityNew.class, null).get();
        // Tab 2 is the user center; idle() lets it attach before views are looked up.
        home.switchTab(2);
        idle();
        return home;
    }

    private <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void loggedOutHeaderShowsTheLoginLayoutAndTheConfiguredIcons() {
        open();
        assertEquals(View.VISIBLE, view(R.id.user_header_new_login_lay).getVisibility());
        assertEquals(View.GONE, view(R.id.user_header_login_lay).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.user_header_qq_iv).getVisibility());
        assertEquals(View.GONE, view(2131299930).getVisibility());
        assertEquals(View.GONE, view(R.id.qq_tv).getVisibility());
    }

    private ConfigBean.UserLeftSetting menu() {
        return app().configBean.UserCenterSetting.UserLeftSetting;
    }

    private HomeTabBean item(int position) {
        // Goes through the adapter, which counts the list's header as position 0, so menu entries
        // start at 1.
        return (HomeTabBean) ((ListView) view(R.id.user_center_mlv)).getAdapter().getItem(position);
    }

    /** Taps the menu entry and returns the screen it started (null: none). */
    private Intent entry(String name) throws Exception {
        ListView list = view(R.id.user_center_mlv);
        // Starts at 1 to skip the header. reset() clears the tap filter, the click passes the same
        // value as position and id, and the next started intent (or null) is returned.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (item(i).getName().equals(name)) {
                reset();
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return nextStarted();
            }
        }
        // Fails the test when no entry has that name, instead of returning null, which stands for
        // "no screen started".
        throw new AssertionError("no entry " + name);
    }

    private static String screen(Intent intent) {
        // Strips everything up to the last '.' or '$': "com.x.ui.LoginActivity" becomes
        // "LoginActivity", and "Outer$Inner" becomes "Inner".
        return intent.getComponent().getShortClassName().replaceAll(".*[.$]", "");
    }

    private static void onWiFi(boolean wifi) {
        // Reports a connected network of Wi-Fi or mobile type, which the header uses to decide
        // whether to load the avatar.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void loggedInHeaderShowsNameScoreAndTheAvatarByNetwork() {
        Account account = login(1);
        account.faceUrl = "http://127.0.0.1:9/face.png";
        save(account);
        // On mobile data the avatar keeps its default drawable and Glide is never attached; on
        // Wi-Fi a Glide target tag is set.
        onWiFi(false);
        open();
        assertEquals(View.VISIBLE, view(R.id.user_header_login_lay).getVisibility());
        assertEquals("Tester", text(2131299938));
        // The score is shown as the stored scores followed by a suffix: 10 becomes "10积分".
        assertEquals("10积分", text(2131299934));
        ImageView avatar = view(2131299946);
        assertEquals(R.drawable.sub_normal_icon11, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertNull(avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        finish();
        onWiFi(true);
        open();
        avatar = view(2131299946);
        assertNotNull(avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void olderVersionEventReinflatesTheHeaderWithLabels() throws Exception {
        open();
        // The flag is set before the event, so the reinflated header uses the labelled layout; the
        // list still has exactly one header.
        app().olderVersion = true;
        EventBus.getDefault().post(new MessageEvent.OlderVersionEvent(true));
        idle();
        assertEquals(View.VISIBLE, view(R.id.phone_tv).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.qq_tv).getVisibility());
        assertEquals(View.GONE, view(R.id.facebook_tv).getVisibility());
        assertEquals(1, ((ListView) view(R.id.user_center_mlv)).getHeaderViewsCount());
    }

    @Test
    public void menuIsSortedWithHiddenEntriesLeftOutAndIconsByKey() {
        // Sets the config string for the block entry so that it appears in the menu; the list then
        // has the header plus 15 entries.
        app().configBean.UserCenterSetting.UserLeftSetting.home_left_name.home_left_block = "黑名单,block,0,14";
        open();
        assertEquals(1 + 15, ((ListView) view(R.id.user_center_mlv)).getAdapter().getCount());
        assertEquals("搜索", item(1).getName());
        assertEquals(R.drawable.icon_tab_search, item(1).getImgId());
        assertEquals("我的积分", item(2).getName());
        assertEquals(R.drawable.icon_tab_my_zhuanjifen, item(2).getImgId());
        assertEquals("我要爆料", item(10).getName());
        assertEquals("设置", item(15).getName());
    }

    @Test
    public void menuEntriesOpenTheirScreensWithTheirExtras() throws Exception {
        Account account = login(1);
        open();
        Intent intent = entry("我的积分");
        assertEquals("HomeInviteCodeWebViewActivity", screen(intent));
        // The score page URL is built from the current base URL plus the uid and sid: uid=42 for
        // the signed-in account.
        assertEquals(HostConfig.getInstance().baseUrl + "/myScore?uid=42&sid=ynzxb", intent.getStringExtra("url"));
        assertEquals("0", entry("举报").getStringExtra("targetID"));
        assertEquals("SystemMsgActivity", screen(entry("站内信")));
        assertEquals(app().configresponse.duibaMallUrl, entry("积分商城").getStringExtra("url"));
        assertEquals("MyInteractionActivity", screen(entry("我的活动")));
        assertEquals(1, entry("我的评论").getIntExtra("mctype", 0));
        assertEquals(4, entry("我的收藏").getIntExtra("mctype", 0));
        assertEquals("0", entry("搜索").getStringExtra("columnId"));
        assertEquals("1", entry("电子报").getStringExtra("type"));
        assertEquals("SettingActivity", screen(entry("设置")));
        assertEquals("AboutActivity", screen(entry("关于")));
        assertEquals(InviteUrlUtils.getInviteUrl(account.inviteCode, 0), entry("邀请好友").getStringExtra("url"));
        assertEquals("BlockListActivity", screen(entry("黑名单")));
        // A custom points link overrides the mall URL taken from the server config.
        app().configBean.UserCenterSetting.custom_jifen_link_url = "http://h/points";
        assertEquals("http://h/points", entry("积分商城").getStringExtra("url"));
    }

    @Test
    public void entriesThatNeedALoginOpenItWhenLoggedOut() throws Exception {
        open();
        // Each of these entries sends a logged-out user to the login screen.
        for (String name : new String[]{"我的积分", "站内信", "积分商城", "我的评论"}) {
            assertEquals(name, "LoginActivity", screen(entry(name)));
        }
    }

    @Test
    public void youZanAsksForConsentFirst() throws Exception {
        open();
        // The first tap only shows the consent dialog, so no screen starts. Accepting stores
        // "true" in the cache, and the next tap opens the mall.
        assertNull(entry("有赞商城"));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("true", ACache.get(app()).getAsString("cache_private_where_or_not_approve"));
        assertEquals("YouZanBasicActivity", screen(entry("有赞商城")));
    }

    @Test
    public void baoLiaoWaitsForAnUploadThenChecksTheCamera() throws Exception {
        open();
        UploadingReminder.getInstance().setUploading(true);
        // While an upload is in progress, the entry shows a waiting toast and starts nothing.
        assertNull(entry("我要爆料"));
        assertEquals(app().getString(R.string.baoliao_uploading_waiting), ShadowToast.getTextOfLatestToast());
        UploadingReminder.getInstance().setUploading(false);
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        assertTrue(entry("我要爆料").getBooleanExtra("isHomeLeft", false));
    }

    @Test
    public void scanNeedsTheCameraAndLeadsToSettingsWhenRefused() throws Exception {
        open();
        assertNull(entry("扫一扫"));
        // Refusing the camera leads to a second dialog, whose positive button opens the app's
        // system settings page.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.camera_can), shadowOf(settings).getMessage().toString());
        tap(settings.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted().getAction());
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        // Once the camera is granted and AR is enabled, the scanner starts with ar_type 7.
        app().configBean.OverallSetting.ArSDK.use_ar = true;
        Intent scan = entry("扫一扫");
        assertEquals("ScanActivity", screen(scan));
        assertEquals(7, scan.getIntExtra("ar_type", 0));
    }

    @Test
    public void headerTapsOpenLoginSocialHubBindPhoneOrScore() throws Exception {
        open();
        tap(view(R.id.user_header_login_tv));
        assertEquals("LoginActivity", screen(nextStarted()));
        finish();
        Account account = login(1);
        open();
        tap(view(2131299938));
        assertEquals("SocialHubActivity", screen(nextStarted()));
        // From here on, unresolvable intents throw, so each tap must start a screen that exists.
        shadowOf(app()).checkActivities(true);
        tap(view(R.id.user_header_phone_iv));
        assertEquals("SocialHubActivity", screen(nextStarted()));
        tap(view(2131299934));
        assertTrue(nextStarted().getStringExtra("url").endsWith("/myScore?uid=42&sid=ynzxb"));
        // An empty mobile, uType 2 and isMustBingPhone together make an avatar tap open the
        // phone-binding flow.
        account.mobile = "";
        account.uType = 2;
        save(account);
        app().configBean.UserCenterSetting.isMustBingPhone = true;
        tap(view(2131299946));
        assertTrue(nextStarted().getBooleanExtra("isBingPhone", false));
    }

    /**
     * Collects every MessageEvent delivered while this test object is registered with EventBus.
     */
    private final List<MessageEvent> messages = new ArrayList<>();

    @Subscribe
    public void onMessage(MessageEvent event) {
        messages.add(event);
    }

    @Test
    public void thirdPartySignInGoesThroughConsentTheAppAndTheServer() throws Exception {
        // Port 0 lets the server pick a free port, and HostConfig is pointed at it so sign-in
        // requests reach it.
        AppServer server = new AppServer(0);
        server.start();
        HostConfig.getInstance().baseUrl = server.baseUrl();
        EventBus.getDefault().register(this);
        try {
            open();
            tap(view(R.id.user_header_qq_iv));
            // The first tap on a sign-in icon asks for consent; the second fails with a toast
            // because the app it needs is not installed.
            tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals("true", ACache.get(app()).getAsString("cache_private_where_or_not_approve"));
            tap(view(R.id.user_header_qq_iv));
            assertEquals(app().getString(R.string.open_error_not_install_qq), ShadowToast.getTextOfLatestToast());
            // Installs the packages for all three platforms, so each sign-in can go on to the SDK.
            for (String app : new String[]{"com.tencent.mobileqq", "com.sina.weibo", "com.tencent.mm"}) {
                PackageInfo info = new PackageInfo();
                info.packageName = app;
                shadowOf(app().getPackageManager()).installPackage(info);
            }

            // A null user makes the SDK report a cancel, which the fragment posts as an
            // auth_cancel message.
            ShareSDK.setUser(Wechat.NAME, null, null, null, null);
            tap(view(R.id.user_header_wechat_iv));
            assertEquals(app().getString(R.string.auth_cancel), messages.get(messages.size() - 1).message);

            // An empty user ID makes the sign-in fail asynchronously, so the test waits for the
            // login_fail toast.
            ShareSDK.setUser(SinaWeibo.NAME, "", "Nobody", "", null);
            tap(view(R.id.user_header_sina_iv));
            waitFor(() -> app().getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));

            ShareSDK.setUser(QZone.NAME, "qq-9", "QQ Nick", "http://127.0.0.1:9/q.png", null);
            reset();
            // The first click shows the progress dialog. reset() then clears the filter, and a
            // second click during the same sign-in only shows login_waiting.
            view(R.id.user_header_qq_iv).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            reset();
            view(R.id.user_header_qq_iv).performClick();
            assertEquals(app().getString(R.string.login_waiting), ShadowToast.getTextOfLatestToast());
            // The sign-in finishes on another thread; on success the header shows the nickname, a
            // sticky AccountEvent holds the account and the login flag is set.
            waitFor(() -> text(2131299938).equals("QQ Nick"));
            assertEquals(app().getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
            assertEquals("QQ Nick", EventBus.getDefault().getStickyEvent(MessageEvent.AccountEvent.class).account.nickName);
            assertTrue(AppState.isLoginState);
        } finally {
            // Unregistered in finally, so this object does not stay subscribed for later tests
            // even when an assertion fails.
            EventBus.getDefault().unregister(this);
            server.stop();
        }
    }

    @Test
    public void aLoginTheServerRefusesClosesTheDialogAndStaysLoggedOut() throws Exception {
        // A local server whose thirdLogin answers 200 with isSuccess false, so the failure comes
        // from the response body rather than the HTTP status.
        com.sun.net.httpserver.HttpServer refusing = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/api/thirdLogin", exchange -> {
            byte[] body = "{\"uid\":7,\"isSuccess\":false}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        HostConfig.getInstance().baseUrl = "http://127.0.0.1:" + refusing.getAddress().getPort();
        try {
            // Consent is preset and the app is installed, so one tap goes straight to the server.
            ACache.get(app()).put("cache_private_where_or_not_approve", "true");
            PackageInfo qq = new PackageInfo();
            qq.packageName = "com.tencent.mobileqq";
            shadowOf(app().getPackageManager()).installPackage(qq);
            ShareSDK.setUser(QZone.NAME, "qq-7", "QQ Nick", "", null);
            open();
            tap(view(R.id.user_header_qq_iv));
            waitFor(() -> app().getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));
            // The refused sign-in closes the progress dialog and leaves the user logged out.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(AppState.isLoginState);
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void eventsWithoutAStoredAccountKeepTheHeaderRight() {
        open();
        // With no stored account, a score event is consumed, and its sticky copy is removed rather
        // than left for later subscribers.
        EventBus.getDefault().postSticky(new MessageEvent.JiFenEvent(5, 0, 0, null));
        assertNull(EventBus.getDefault().getStickyEvent(MessageEvent.JiFenEvent.class));
        Account account = login(1);
        EventBus.getDefault().postSticky(new MessageEvent.AccountEvent(account));
        assertEquals(View.VISIBLE, view(R.id.user_header_login_lay).getVisibility());
        AppState.isLoginState = false;
        EventBus.getDefault().postSticky(new MessageEvent.LogoutEvent());
        assertEquals(View.VISIBLE, view(R.id.user_header_new_login_lay).getVisibility());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds and runs the main looper on each round, so
        // callbacks posted from other threads get to run; it fails with "timed out".
        for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.nanoTime() < end);
            idle();
        }
    }

    @Test
    public void eventsUpdateScoreAvatarLogoutAndStatistics() throws Exception {
        login(1);
        open();
        // The score goes from 10 to 15. The stored account also takes inviteNum 3, and the
        // interaction entity is later passed to the activity screen.
        EventBus.getDefault().postSticky(new MessageEvent.JiFenEvent(5, 0, 3, new AccountBaseInfo.InteractionEntity()));
        assertEquals("15积分", text(2131299934));
        Account stored = app().getAccountInfo();
        assertEquals(15, stored.scores);
        assertEquals(3, stored.inviteNum);
        assertNotNull(entry("我的活动").getSerializableExtra("interaction"));

        Bitmap picture = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        EventBus.getDefault().postSticky(new MessageEvent.UserPicUpdateEvent(picture));
        // The header shows the very bitmap from the event, not a copy.
        assertSame(picture, ((BitmapDrawable) ((ImageView) view(2131299946)).getDrawable()).getBitmap());

        StatisticsManager.getInstance().setUserId("");
        // The update event sets the statistics user ID back to the stored uid, "42".
        EventBus.getDefault().postSticky(new MessageEvent.UserInfoUpdateEvent(true));
        assertEquals("42", StatisticsManager.getInstance().getUserId());

        // The flag is cleared before the logout event, and the header then switches back to the
        // login layout.
        AppState.isLoginState = false;
        EventBus.getDefault().postSticky(new MessageEvent.LogoutEvent());
        assertEquals(View.VISIBLE, view(R.id.user_header_new_login_lay).getVisibility());
        assertEquals(View.GONE, view(R.id.user_header_login_lay).getVisibility());
    }
}
