package com.galvovex.ynzxb.activites.ui;

import static com.galvovex.ynzxb.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.ynzxb.bean.Column;
import com.galvovex.ynzxb.home.ui.HomeActivityNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SportDetailFragmentTest {
    private static final String URL = "http://h/sport_detail?id=5";

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @After
    public void tearDown() {
        finish();
    }

    private SportDetailActivity open(String url, Column access) {
        Intent intent = new Intent(app(), SportDetailActivity.class).putExtra("url", url).putExtra("Column", access);
        return start(SportDetailActivity.class, intent).get();
    }

    private static SportDetailFragment fragment(android.app.Activity activity) {
        return (SportDetailFragment) com.galvovex.ynzxb.TestSupport.fragment(activity, 0);
    }

    @Test
    public void homeShowsTheSportPageWithParamsHeadersAndBridgeButNoBack() {
        HomeActivityNew home = start(HomeActivityNew.class, null).get();
        SportDetailFragment sport = fragment(home);
        ShadowWebView page = page(sport.frameLayout);
        String url = page.getLastLoadedUrl();
        String deviceID = shown(url, "deviceID");
        assertEquals("http://localhost:8080/h5/sport_detail?id=5&deviceID=" + deviceID
                + "&uid=0&themeDark=0&themeGray=0&themeColor=D32F2F", url);
        assertEquals(deviceID, page.getLastAdditionalHttpHeaders().get("deviceID"));
        assertEquals("ynzxb", page.getLastAdditionalHttpHeaders().get("sid"));
        assertTrue(page.getJavascriptInterface("activites_app") instanceof SportDetailFragment.JsBridge);
        assertEquals(View.GONE, sport.sport_left_back.getVisibility());
        System.out.println("Home screen: tabs " + tabs(home) + "; tab " + home.currentIndex + " shows " + url);
    }

    private static String tabs(HomeActivityNew home) {
        ViewGroup bar = home.findViewById(com.galvovex.ynzxb.R.id.home_tab_bar);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) names.append(i == 0 ? "" : ", ").append(((android.widget.Button) bar.getChildAt(i)).getText());
        return names.toString();
    }

    @Test
    public void backShowsAndClosesTheDetailScreen() throws Exception {
        SportDetailActivity activity = open(URL, null);
        SportDetailFragment sport = fragment(activity);
        assertEquals(View.VISIBLE, sport.sport_left_back.getVisibility());
        tap(sport.sport_left_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restrictedColumnShowsTheRightHintAndLogsIn() throws Exception {
        Column column = new Column();
        column.accessType = 1;
        column.allowUserGroupID = "7,8";
        SportDetailFragment sport = fragment(open(URL, column));
        assertEquals(View.VISIBLE, sport.layout_column_restrict_error.getVisibility());
        assertEquals(app().getString(com.galvovex.ynzxb.R.string.column_restrict_hint), sport.restrict_error_tv.getText().toString());
        assertNull(page(sport.frameLayout).getLastLoadedUrl());
        tap(sport.layout_column_restrict_error);
        assertTrue(nextStarted().getComponent().getClassName().endsWith("LoginActivity"));

        finish();
        login(3);
        sport = fragment(open(URL, column));
        assertEquals(app().getString(com.galvovex.ynzxb.R.string.column_restrict_hint2), sport.restrict_error_tv.getText().toString());

        finish();
        login(8);
        sport = fragment(open(URL, column));
        assertEquals(View.GONE, sport.layout_column_restrict_error.getVisibility());
        assertTrue(page(sport.frameLayout).getLastLoadedUrl().startsWith(URL + "&deviceID="));
    }

    @Test
    public void shareWaitsForThePageThenSharesTheOriginalUrl() throws Exception {
        SportDetailFragment sport = fragment(open(URL, null));
        tap(sport.sport_right_share);
        assertNull(ShadowDialog.getLatestDialog());
        ((SportDetailFragment.JsBridge) page(sport.frameLayout).getJavascriptInterface("activites_app"))
                .pushSportId("12", "Title", "http://h/a.png", "Text");
        tap(sport.sport_right_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup platforms = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, platforms.getChildCount());
        java.util.Map<String, Object> shared = new java.util.HashMap<>();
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
        assertEquals(URL, shared.get("url"));
        assertFalse(dialog.isShowing());
    }
}
