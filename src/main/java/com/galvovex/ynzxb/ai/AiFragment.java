/*
 * Hosts a web page inside a fragment. It reads a column and a URL from its arguments and checks
 * whether the user's group may view the column. It then appends device, user and theme parameters
 * to the URL and loads it into a web view with two JavaScript bridges attached. While the page
 * loads it shows a spinner once, routes links either in place or to a new page, pads the bottom
 * when the soft keyboard opens, and swaps in login or restriction panels. Login and logout events
 * from EventBus reload the page or tell it the user left; the registration made in initViews is
 * undone in onDestroyView.
 */
package com.galvovex.ynzxb.ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galvovex.common.utils.LogUtils;
import com.galvovex.ynzxb.R;
import com.galvovex.ynzxb.ReaderApplication;
import com.galvovex.ynzxb.base.BaseActivity;
import com.galvovex.ynzxb.base.BaseFragment2;
import com.galvovex.ynzxb.bean.Column;
import com.galvovex.ynzxb.bean.NewColumn;
import com.galvovex.ynzxb.common.ActivityNavigator;
import com.galvovex.ynzxb.common.BaseChromeClient;
import com.galvovex.ynzxb.common.BaseWebViewClient;
import com.galvovex.ynzxb.common.HeaderUtils;
import com.galvovex.ynzxb.common.InviteUrlUtils;
import com.galvovex.ynzxb.common.MessageEvent;
import com.galvovex.ynzxb.core.AppState;
import com.galvovex.ynzxb.digital.utils.ClickFilter;
import com.galvovex.ynzxb.home.ui.HomeActivityNew;
import com.galvovex.ynzxb.login.LoginLauncher;
import com.galvovex.ynzxb.memberCenter.beans.Account;
import com.galvovex.ynzxb.util.SoftKeyBoardListener;
import com.galvovex.ynzxb.util.ScreenUtils;
import com.galvovex.ynzxb.util.StringUtils;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;

import bridge.JsBridge;
import helper.ActivityHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on webView, pageLoaded, userGroupAllowed, themeConfig and userPrefs, which it does not
 * declare itself; the seven views below are filled in by AiFragment_ViewBinding from
 * ai_fragment_layout.
 */
public class AiFragment extends BaseFragment2 {

    @BindView(R.id.avloadingprogressbar)
    AVLoadingIndicatorView loadingView;

    @BindView(R.id.layout_error)
    LinearLayout layout_error;
    @BindView(R.id.view_error_tv)
    TextView view_error_tv;
    @BindView(R.id.sport_fragment_layout)
    FrameLayout frameLayout;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;
    @BindView(R.id.bottomBlank)
    RelativeLayout bottomBlank;

    /**
     * Starts as the argument URL and is rewritten in place by buildUrl, so the added parameters
     * stay on it across later loads.
     */
    private String url;
    private Column column = null;
    private boolean firstPageLoad = true;
    protected int parentColumnId = 0;
    private int homeTabIndex;
    /**
     * True until the spinner is first shown; once cleared, later loads never show the spinner
     * again.
     */
    private boolean loadingPending = true;
    /**
     * Set once loadUrlWithParams has started a load; the restriction panel uses it to choose
     * between just hiding itself and loading.
     */
    private boolean urlLoaded;
    private int fragmentIndex;
    /**
     * Sum of the status bar, action bar and navigation bar heights, compared with fixed ranges
     * when the keyboard opens.
     */
    private int contentHeight;
    /**
     * Defaults to 1 when absent from the arguments and is sent to the page as isHideCloseItem.
     */
    private int hideCloseItem;

    @Override
    protected void readArguments(Bundle arguments) {
        try {
            Object object = arguments.getSerializable("column");
            if (object instanceof Column) {
                column = (Column) object;
            } else if (object instanceof NewColumn) {
                column = Column.NewColumn2ColumnBean((NewColumn) object);
            }
            url = arguments.getString("url");
            fragmentIndex = arguments.getInt("fragmentIndex");
            hideCloseItem = arguments.getInt("isHideCloseItem", 1);
            // The empty fallback keeps column non-null, so reading parentID and the later column
            // checks don't fail.
            if (column == null)
                column = new Column();
            parentColumnId = column.parentID;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a local user exists, no phone binding is pending, and the app's login
     * flag is set. It opens the login screen when there is no local user, or the phone-binding
     * screen when an account with uType above 0 has no mobile and binding is required; both cases
     * return false.
     */
    public boolean checkUserLoggedIn() {
        if (getCurrentUser() == null) {//没有本地用户信息
            Bundle bundle = new Bundle();
            bundle.putBoolean("isdetail", true);
            new LoginLauncher(activity, context, bundle);
            return false;
        }
        if (getCurrentUser() != null && getCurrentUser().getuType() > 0 && StringUtils.isEmpty(getCurrentUser().getMobile())
                && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {//未绑定手机
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBingPhone", true);
            bundle.putBoolean("isChangePhone", false);
            new LoginLauncher(activity, context, bundle, true);
            return false;
        } else {
            return AppState.isLoginState;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ai_fragment_layout;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        requestAudioFocus();
    }

    /**
     * Requests transient audio focus on the music stream with no listener, so players that respect
     * audio focus may pause or duck. It does nothing before the web view exists, and runs on
     * pause, on becoming invisible, and whenever the fragment is hidden or shown.
     */
    public void requestAudioFocus() {
        if (webView != null) {
            //申请短暂的音频焦点
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        requestAudioFocus();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Detail pages get the shared detail setup; everywhere else the keyboard listener below
        // resizes a blank view at the bottom.
        if (activity instanceof AiDetailActivity) {
            ActivityHelper.setupDetailPage(activity);
        } else {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
            int actionBarHeight = ScreenUtils.getActionBarHeight(activity);
            int navigationBarHeight = ScreenUtils.getNavigationBarHeight(activity);
            contentHeight = statusBarHeight + actionBarHeight + navigationBarHeight;
            SoftKeyBoardListener.setKeyboardListener(activity, new SoftKeyBoardListener.KeyboardListener() {
                @Override
                public void onKeyboardShown(int height) {
                    boolean isTab = ScreenUtils.isTablet();
                    // The offset is the action bar height only for content heights of 2260–2500,
                    // 3000 and above, or tablets; 2400 qualifies, while 2700 on a phone gives 0.
                    int offset = ((contentHeight >= 2260 && contentHeight <= 2500) || isTab || contentHeight >= 3000)
                            ? actionBarHeight : 0;
                    // Only half the offset is subtracted: a keyboard of 900 with an offset of 168
                    // gives a blank of 816, and with an offset of 0 it stays 900.
                    updateBottomBlank(height - offset / 2);
                }

                @Override
                public void onKeyboardHidden() {
                    updateBottomBlank(0);
                }

                private void updateBottomBlank(int height) {
                    if (webView != null)
                        try {
                            // A zero or negative height hides the blank instead of sizing it.
                            if (height > 0) {
                                ViewGroup.LayoutParams layoutParams = bottomBlank.getLayoutParams();
                                layoutParams.height = height;
                                bottomBlank.setLayoutParams(layoutParams);
                                bottomBlank.setVisibility(View.VISIBLE);
                            } else {
                                bottomBlank.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            });
        }

        // The check avoids registering twice if the views are built again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The clients must be in place before loadUrlWithParams below, so that the first load
        // already goes through them.
        webView.setWebViewClient(new AiWebViewClient());
        webView.setWebChromeClient(new AiWebChromeClient());

        if (!(activity instanceof AiDetailActivity)) {
            if (activity instanceof HomeActivityNew) {
                homeTabIndex = ((HomeActivityNew) activity).currentIndex;
            }
        }

        frameLayout.addView(webView);

        if (column != null) {
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
        }

        // A group that is not allowed shows the restriction panel and skips the load. An allowed
        // group loads only while the parent fragment is visible; otherwise refreshColumnAccess
        // loads the page later.
        if (!userGroupAllowed) {
            showRestrictError(true);
        } else if (isParentVisible(getParentFragment())) {
            loadUrlWithParams();
        }

        loadingView.setIndicatorColor(themeColorInt);

        // The login panel is shown in addition to the state above, and only when both the login
        // flag and the local user are absent.
        if (!AppState.isLoginState && getCurrentUser() == null) {
            showLoginError();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Changes url in place. When the URL has no "uid" at all, it appends deviceID and uid;
     * otherwise it replaces a literal uid=0 with the device uid. It then adds themeDark,
     * themeGray, themeColor and isHideCloseItem, each only if that name isn't already present, so
     * repeated calls add no parameter twice. For example, with no theme color, "page" becomes
     * "page?deviceID=…&uid=…&themeDark=0&themeGray=0&isHideCloseItem=1".
     */
    private void buildUrl() {
        if (!StringUtils.isEmpty(url)) {
            HashMap<String, String> deviceParams = InviteUrlUtils.getDeviceParams();
            String deviceID = deviceParams.get("deviceID");
            String uid = deviceParams.get("uid");

            if (!url.contains("uid")) {
                if (url.contains("?"))
                    url += "&deviceID=" + deviceID + "&uid=" + uid;
                else url += "?deviceID=" + deviceID + "&uid=" + uid;
            } else {
                url = url.replace("uid=0", "uid=" + uid);
            }

            if (!url.contains("themeDark"))
                url += "&themeDark=" + (themeConfig.isDarkMode ? 1 : 0);

            if (!url.contains("themeGray"))
                url += "&themeGray=" + (themeConfig.isOneKeyGray ? 1 : 0);

            if (!url.contains("themeColor") && null != themeConfig.themeColor && !themeConfig.themeColor.equals("")) {
                // Drops the first character of the theme color before sending it.
                String color = themeConfig.themeColor.substring(1);
                url += "&themeColor=" + color;
            }
            if (!url.contains("isHideCloseItem")) {
                url += "&isHideCloseItem=" + hideCloseItem;
            }
        }
    }

    /**
     * Rebuilds the URL, marks it as loaded, attaches a separate JsBridge under each of two names,
     * and loads the URL with headers built from the web view's current URL; without a web view it
     * does nothing.
     */
    private void loadUrlWithParams() {
        if (webView != null) {
            buildUrl();
            urlLoaded = true;
            webView.addJavascriptInterface(new JsBridge((BaseActivity) activity, this), "activites_app");
            webView.addJavascriptInterface(new JsBridge((BaseActivity) activity, this), "myScoreTask");
            webView.loadUrl(url, HeaderUtils.buildHeaders(webView.getUrl()));
        }
    }

    @Override
    protected void refreshColumnAccess() {
        // A restricted column is checked again. An allowed and logged-in user hides the panel and
        // loads if nothing was loaded yet; an allowed user who is not logged in, or a disallowed
        // user, sees the panel. Both restricted branches return early.
        if (column != null && column.accessType != 0) {
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);

            if (userGroupAllowed) {
                if (AppState.isLoginState) {
                    showRestrictError(false);
                    if (!urlLoaded && isParentVisible(getParentFragment())) {
                        loadUrlWithParams();
                    }
                } else {
                    showRestrictError(true);
                }
                return;
            } else {
                showRestrictError(true);
                return;
            }
        }
        // Unrestricted columns load only while the page hasn't reached full progress and the
        // parent is visible.
        if (!pageLoaded && isParentVisible(getParentFragment())) {
            loadUrlWithParams();
        }
    }

    @Override
    protected void onUserInvisible() {
        requestAudioFocus();
    }

    private class AiWebViewClient extends BaseWebViewClient {
        private AiWebViewClient() {
            super(context, activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (firstPageLoad) {
                firstPageLoad = false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            String oldUrl = webView.getUrl();
            // A URL starting with checkuserlogin in any letter case runs the login check on an app
            // page instead of navigating.
            if (url.toLowerCase().startsWith("checkuserlogin") && isAppPage()) {
                checkUserLoggedIn();
                return true;
            }
            if (StringUtils.isWebUrl(url)) {
                WebView.HitTestResult result = webView.getHitTestResult();
                // Without a hit test result, the link is loaded in this web view.
                if (result == null) {
                    view.loadUrl(url, HeaderUtils.buildHeaders(view.getUrl()));
                    return true;
                }
                int hitType = result.getType();
                LogUtils.d(logTag, logTag + "-BaseFragment-hitType-" + hitType);
                // 点击了页面中的元素（hitType 非 0）
                if (hitType != WebView.HitTestResult.UNKNOWN_TYPE) {
                    // URLs carrying xky_newpage=0 or containing ynzxb stay in this web view; any
                    // other tapped link opens as a separate page with an empty title.
                    if (url.contains("xky_newpage=0") || url.contains("ynzxb")) {
                        view.loadUrl(url, HeaderUtils.buildHeaders(view.getUrl()));
                        return true;
                    } else {
                        // 防止在一次点击事件中多次打开新页面
                        if (ClickFilter.isFastClick()) {
                            return true;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("title", "");
                        ActivityNavigator.openPage(context, bundle);
                        return true;
                    }
                }
                // For a navigation not caused by a tap, a URL that differs from the current one is
                // loaded here with headers; the same URL falls through to the base client.
                if (!url.equals(oldUrl)) {
                    view.loadUrl(url, HeaderUtils.buildHeaders(view.getUrl()));
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);

        }
    }

    private class AiWebChromeClient extends BaseChromeClient {
        private AiWebChromeClient() {
            super(AiFragment.this);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Progress reported after the fragment has left its activity is ignored.
            if (isDetached() || isRemoving() || !isAdded() || context == null) {
                return;
            }
            if (loadingView != null) {
                // Full progress sets pageLoaded, which stops refreshColumnAccess from loading
                // again, and hides the spinner.
                if (progress == 100) {
                    pageLoaded = true;
                    loadingView.setVisibility(View.GONE);
                } else {
                    // The spinner is shown at most once per fragment because loadingPending is
                    // cleared here.
                    if (loadingPending && loadingView.getVisibility() != View.VISIBLE) {
                        loadingPending = false;
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the restriction panel. When shown, its text is hint2 for a logged-in user
     * without group access and the general hint for everyone else.
     */
    private void showRestrictError(boolean show) {
        if (show) {
            //当前用户没有查阅此栏目的权限
            restrict_error_tv.setText(getResources().getString(!userGroupAllowed && AppState.isLoginState ?
                    R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            // The click listener is set only when the panel turns visible, so repeated calls while
            // it is showing only change the text.
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-in user without group access gets no action, a logged-in user
                        // whose page was already loaded just hides the panel, a logged-in user
                        // with a local user hides it and loads, and anyone else is sent to login.
                        if (!userGroupAllowed && AppState.isLoginState) {//已登录，用户没有查阅此栏目的权限

                        } else if (AppState.isLoginState && urlLoaded) {//已登录并且以前加载过url
                            showRestrictError(false);
                        } else if (AppState.isLoginState && getCurrentUser() != null) {//已经登陆
                            showRestrictError(false);
                            loadUrlWithParams();
                        } else {//点击登录
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isdetail", true);
                            new LoginLauncher(activity, context, bundle);
                        }
                    }
                });
            }
        } else {//隐藏错误提示框
            if (layout_column_restrict_error.getVisibility() != View.GONE)
                layout_column_restrict_error.setVisibility(View.GONE);

        }
    }

    /**
     * Shows the login prompt; a tap opens login only if the user is still not logged in and has no
     * local user.
     */
    private void showLoginError() {
        if (layout_error != null) {
            view_error_tv.setText("暂未登录，点击屏幕进行登录");
            layout_error.setVisibility(View.VISIBLE);
            layout_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppState.isLoginState && getCurrentUser() == null) {//未登录且没有本地登录用户
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isdetail", true);
                        new LoginLauncher(activity, context, bundle);
                    }
                }
            });
        }
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            requestAudioFocus();
        }
    }


    //登录成功，不再是暂未登录状态
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLoginInfo(MessageEvent.AccountEvent loginRefreshEvent) {
        // Removing the sticky event stops it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(loginRefreshEvent);
        if (layout_error != null) {
            layout_error.setVisibility(View.GONE);
            // Loads again even if a load already happened; buildUrl then replaces a uid=0 in the
            // URL with the current device uid.
            loadUrlWithParams();
        }
    }

    //退出登录，通知网页
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginout(MessageEvent.LogoutEvent logoutEvent) {
        EventBus.getDefault().removeStickyEvent(logoutEvent);

        // The page is told about the logout only when the user is gone: the user_id from
        // preferences goes through Account.userLogout into the page's userLogout function.
        if (getCurrentUser() == null || !AppState.isLoginState) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String userid = userPrefs.getAsString("user_id");
                    String logoutJs = Account.userLogout(userid);
                    webView.loadUrl("javascript: userLogout('" + logoutJs + "')", HeaderUtils.buildHeaders(webView.getUrl()));
                }
            });
        }
        // The login prompt is shown for every logout event, even when the check above fails.
        showLoginError();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
    }

    @Override
    public void onDestroyView() {
        // The web view is released before the base teardown, and the EventBus registration is
        // removed after it.
        releaseWebView(null, webView);
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
