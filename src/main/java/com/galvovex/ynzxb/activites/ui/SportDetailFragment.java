/*
 * Shows a sport detail web page in a WebView inside a top bar with back, scan and share buttons,
 * and links that page to the app's login state. Before each load, readArguments supplies the URL
 * and columns, appendWebParams adds device, user and theme query parameters, and the JsBridge is
 * registered under "activites_app". The page calls pushSportId to fill the share fields and
 * startNavigation to open the map screen. checkLoginAndBind sets needLoginOnResume when it opens
 * the login screen, and onResume uses that flag to pass the login to the page and reload it.
 * EventBus events reload the page or log its user out.
 */
package com.galvovex.ynzxb.activites.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.utils.LogUtils;
import com.galvovex.ynzxb.R;
import com.galvovex.ynzxb.ReaderApplication;
import com.galvovex.ynzxb.base.BaseActivity;
import com.galvovex.ynzxb.base.BaseFragment2;
import com.galvovex.ynzxb.bean.Column;
import com.galvovex.ynzxb.common.BaseChromeClient;
import com.galvovex.ynzxb.common.BaseWebViewClient;
import com.galvovex.ynzxb.common.HeaderUtils;
import com.galvovex.ynzxb.common.InviteUrlUtils;
import com.galvovex.ynzxb.common.MessageEvent;
import com.galvovex.ynzxb.core.AppState;
import com.galvovex.ynzxb.digital.callback.PermissionCallback;
import com.galvovex.ynzxb.digital.utils.ClickFilter;
import com.galvovex.ynzxb.home.ui.HomeActivityNew;
import com.galvovex.ynzxb.login.LoginLauncher;
import com.galvovex.ynzxb.login.presenter.ThirdLoginManager;
import com.galvovex.ynzxb.map.BaiduMapActivity;
import com.galvovex.ynzxb.memberCenter.beans.Account;
import com.galvovex.ynzxb.util.DimenUtils;
import com.galvovex.ynzxb.util.NetworkUtils;
import com.galvovex.ynzxb.util.StringUtils;
import com.galvovex.ynzxb.util.UrlUtils;
import com.galvovex.ynzxb.util.CityUtils;
import com.galvovex.ynzxb.widget.NewShareAlertDialogRecyclerview;
import com.hjq.toast.Toaster;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SportDetailFragment extends BaseFragment2 {
    /**
     * Taken from the "Column" argument and used only for user-group access checks, while column
     * below comes from "column" and only supplies the name.
     */
    Column columnBean;
    @BindView(R.id.sport_fragment_layout)
    FrameLayout frameLayout;

    @BindView(R.id.loading)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.layout_error)
    LinearLayout layout_error;
    @BindView(R.id.view_error_tv)
    TextView view_error_tv;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;
    private String url;
    /**
     * The URL as passed in, before appendWebParams changes url; the share dialog gets this one.
     */
    private String originalUrl;
    @BindView(R.id.sport_top_layout)
    RelativeLayout sport_top_layout;
    @BindView(R.id.sport_left_back)
    ImageView sport_left_back;
    @BindView(R.id.sport_right_scan)
    ImageView sport_right_scan;
    @BindView(R.id.sport_right_share)
    ImageView sport_right_share;

    private Column column = null;
    private String columnName = "";// 栏目名称
    protected int parentColumnId = 0;
    /**
     * Set when checkLoginAndBind opens a login or phone-binding screen, so that onResume passes
     * the login to the page and reloads it once the user returns.
     */
    private boolean needLoginOnResume = false;
    /**
     * Lets onPageFinished check the login state only for the first page that finishes loading.
     */
    private boolean firstPageLoad = true;
    private int fragmentIndex;
    private int currentIndex;
    /**
     * Filled by the page through JsBridge.pushSportId; the share button does nothing until sportId
     * is non-blank.
     */
    private String sportId,shareTitle,shareContent,shareImageUrl;
    /**
     * Set true by loadSportPage; refreshColumnAccess and the restriction overlay check it to avoid
     * loading twice.
     */
    private boolean hasLoadedWeb;
    private boolean showShareOptions = false;

    /**
     * 加载进度回调时是否还需显示加载框
     */
    private boolean showLoadingOnProgress = true;

    /**
     * Methods the page script calls on the object registered as "activites_app".
     */
    public class JsBridge {

        @android.webkit.JavascriptInterface
        public void pushSportId(String id,String title,String icon,String content) {
            try {
                // Only stores the values; the share button reads them when clicked.
                sportId = id;
                shareTitle = title;
                shareContent = content;
                shareImageUrl = icon;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void startNavigation(String paramsJsonStr){
            //开始导航
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        // A page that is not the app server's navigates nothing. If the user is
                        // not logged in or must still bind a phone, the login screen opens instead
                        // and nothing is navigated.
                        if(isAppPage() && checkLoginAndBind()) {
                            if(ClickFilter.isFastClick()) {
                                //不可连续点击跳转
                                return;
                            }
                            // A missing or non-numeric "sportID" gives 0, so nothing opens;
                            // malformed JSON throws and is caught below. For example
                            // {"sportID":12} opens BaiduMapActivity with the extra "12" as a
                            // string.
                            int sportID = new JSONObject(paramsJsonStr).optInt("sportID",0);
                            if(sportID>0){
                                Intent intent = new Intent();
                                intent.putExtra("sportID",""+sportID);
                                intent.putExtra("vSign",getVSign());
                                intent.setClass(context, BaiduMapActivity.class);
                                startActivity(intent);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Returns false and opens a login screen in two cases: no current user, or a user with uType
     * above 0, no mobile number and a config that requires phone binding. Otherwise it returns
     * AppState.isLoginState.
     */
    private boolean checkLoginAndBind(){
        if (getCurrentUser() == null) {// 未登录
            needLoginOnResume = true;
            Bundle bundle = new Bundle();
            bundle.putBoolean("isdetail", true);
            new LoginLauncher(activity, context, bundle);
            return false;
        } else if(getCurrentUser() != null && getCurrentUser().getuType() > 0 && StringUtils.isEmpty(getCurrentUser().getMobile())
                && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {// 手机号验证
            needLoginOnResume = true;
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBingPhone", true);
            bundle.putBoolean("isChangePhone", false);
            new LoginLauncher(activity, context, bundle, true);
            return false;
        }
        return AppState.isLoginState;
    }

    /**
     * Returns the vSign query parameter of the current url; this is null when the parameter is
     * absent and "" when url is blank.
     */
    private String getVSign(){
        if(!StringUtils.isBlank(url)){
            Uri uri = Uri.parse(url);
            return uri.getQueryParameter("vSign");
        }
        return "";
    }

    /**
     * Changes only URLs containing "sport_detail", and each parameter is added only if its name is
     * not already in the URL, so repeated loads do not stack parameters. For example
     * "…/sport_detail?id=5" becomes
     * "…?id=5&deviceID=D&uid=U&themeDark=0&themeGray=0&themeColor=FF0000" for theme color
     * "#FF0000".
     */
    private void appendWebParams() {
        if (url != null && url.contains("sport_detail")) {
            HashMap<String, String> headerMap = InviteUrlUtils.getDeviceParams();
            String deviceID = headerMap.get("deviceID");
            String uid = headerMap.get("uid");

            if (!url.contains("uid")) {
                if (url.contains("?")) {
                    url = url + "&deviceID=" + deviceID + "&uid=" + uid;
                } else {
                    url = url + "?deviceID=" + deviceID + "&uid=" + uid;
                }
            } else {
                // When a uid is already present, only a placeholder "uid=0" is replaced with the
                // current uid, for example after a login between two loads.
                url = url.replace("uid=0", "uid=" + uid);
            }

            //夜间滤镜
            if (!url.contains("themeDark")) {
                url = url + "&themeDark=" + (themeConfig.isDarkMode ? 1 : 0);
            }
            //黑白效果
            if (!url.contains("themeGray")) {
                url = url + "&themeGray=" + (themeConfig.isOneKeyGray ? 1 : 0);
            }
            //主题背景色
            if (!url.contains("themeColor")) {
                if (themeConfig.themeColor != null && !themeConfig.themeColor.equals("")) {
                    // Drops the first character, the leading '#', of a color such as "#FF0000".
                    String color = themeConfig.themeColor.substring(1);
                    url = url + "&themeColor=" + color;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sport_detail_fragment_layout;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        try {
            // Any failure while reading the bundle is caught and printed, leaving the fields at
            // their defaults.
            columnBean = (Column) bundle.getSerializable("Column");
            column = (Column) bundle.getSerializable("column");// Column栏目对象
            parentColumnId = (bundle.containsKey("theParentColumnID"))? bundle.getInt("theParentColumnID") : 0;// 父栏目ID(不属于栏目属性)

            url = bundle.getString("url");
            originalUrl = url;

            fragmentIndex = bundle.getInt("fragmentIndex");

            if (column != null) {
                columnName = column.getColumnName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        LogUtils.d(logTag, logTag + ",m_url:" + url);
        // Registers only once, because initViews may run again on the same instance; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Stays true while this view exists and is reset in onDestroyView.
        readerApp.isExistsSportHomePage = true;

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());

        sport_top_layout.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams relativeParams = (ViewGroup.MarginLayoutParams) sport_top_layout.getLayoutParams();
        // In SportDetailActivity the bar sits below the status bar plus 1dp and keeps its back
        // button. In any other host it sits 10dp from the top with the back button hidden.
        if (activity instanceof SportDetailActivity) {
            relativeParams.topMargin = readerApp.staBarHeight + DimenUtils.dpToPx(context,1.0F);
        } else if (activity instanceof HomeActivityNew) {
            currentIndex = ((HomeActivityNew) activity).currentIndex;
            sport_left_back.setVisibility(View.GONE);
            relativeParams.topMargin = DimenUtils.dpToPx(context,10.0F);
        } else {
            relativeParams.topMargin = DimenUtils.dpToPx(context,10.0F);
            sport_left_back.setVisibility(View.GONE);
        }

        sport_left_back.setColorFilter(themeColorInt);
        sport_right_share.setColorFilter(themeColorInt);
        sport_top_layout.setLayoutParams(relativeParams);
        // The WebView is created outside this layout and only attached here.
        frameLayout.addView(webView);

        if (columnBean != null) {
            // With no columnBean the check is skipped and userGroupAllowed keeps its inherited
            // value.
            userGroupAllowed = ((BaseActivity)activity).checkColumnContainUserGroupID(
                    columnBean.accessType, columnBean.allowUserGroupID);
        }

        if (userGroupAllowed) {
            // The page loads only while the parent fragment is visible; refreshColumnAccess loads
            // it later otherwise.
            if (isParentVisible(getParentFragment())) {
                loadSportPage();
            }
        } else {
            showRestrictError(true);
        }
        loadingView.setIndicatorColor(themeColorInt);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Columns with access type 0, or no columnBean, fall through to the final block, which loads
     * the page if it has not yet reached 100% progress. Restricted columns need both group
     * permission and a login. They load only once, tracked by hasLoadedWeb.
     */
    @Override
    protected void refreshColumnAccess() {
        if(columnBean!=null)
        {
            int accessType = columnBean.accessType;
            if(accessType != 0) {
                // 检查用户权限
                userGroupAllowed = ((BaseActivity)activity).checkColumnContainUserGroupID(
                        accessType, columnBean.allowUserGroupID);

                if (userGroupAllowed) {// 用户组允许
                    if (AppState.isLoginState) {
                        showRestrictError(false);
                    } else {
                        showRestrictError(true);
                        return;
                    }

                    if (!hasLoadedWeb && isParentVisible(getParentFragment())) {
                        loadSportPage();
                    }
                } else {
                    showRestrictError(true);
                }
                return;
            }
        }

        if (!pageLoaded) {
            if (isParentVisible(getParentFragment())) {
                loadSportPage();
            }
        }
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode=ThreadMode.MAIN)
    public void listenerColumSwitch(MessageEvent.ColumnSwitchEvent event){
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sportEvent(MessageEvent.SportEvent event) {
        // Only events of type "2" reload the page, through loadSportPage, which also adds the URL
        // parameters again.
        if (event != null && "2".equals(event.type)) {
            loadSportPage();
        }
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void loginout(MessageEvent.LogoutEvent event){
        // The sticky logout is removed once handled, so a later registration does not receive it
        // again.
        EventBus.getDefault().removeStickyEvent(event);
        logoutWebUser();
    }

    // 退出登录
    private void logoutWebUser(){
        // Acts only when the app is really logged out, then calls the page's userLogout function
        // with the value Account.userLogout builds from the stored user_id.
        if (getCurrentUser() == null || !AppState.isLoginState) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    needLoginOnResume = false;
                    String userId = userPrefs.getAsString("user_id");
                    webView.loadUrl("javascript: userLogout('" + Account.userLogout(userId)
                            + "')", HeaderUtils.buildHeaders(webView.getUrl()));
                }
            });
        }
    }

    /**
     * Clears the pending flag first; the login goes to the page only when the app is logged in and
     * the page is the app server's own.
     */
    private void syncWebLogin(){
        needLoginOnResume = false;
        if (AppState.isLoginState && isAppPage()) {
            ThirdLoginManager.getInstance().login(activity, null, webView, null, false);
        }
    }

    private void loadSportPage(){
        if (webView != null){
            appendWebParams();
            hasLoadedWeb = true;
            // The bridge is added again on each load, under the same name the page script uses.
            webView.addJavascriptInterface(new JsBridge(), "activites_app");
            // The headers are built from the URL the WebView is showing before this load.
            webView.loadUrl(url, HeaderUtils.buildHeaders(webView.getUrl()));
        }
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // Once the camera permission is granted and a network connection exists, this starts
        // CityUtils if it is not already running; with no network it shows a toast.
        String showContent = context.getResources().getString(R.string.camera_can);
        ((BaseActivity)activity).showPermissionDialog(showContent, new PermissionCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean param) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    CityUtils cityUtils = new CityUtils(readerApp);
                    if(!cityUtils.isStarted()){
                        cityUtils.start();
                    }
                    cityUtils.setCallback(new CityUtils.Callback() {
                    });
                } else {
                    Toaster.show(getResources().getString(R.string.network_error));
                }
            }
            @Override
            public void onFailure(Boolean param) {

            }
            @Override
            public void onStart() {
            }
        }, "android.permission.CAMERA");
    }

    @OnClick({R.id.sport_left_back, R.id.sport_right_scan, R.id.sport_right_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sport_left_back:
                activity.onBackPressed();
                break;
            case R.id.sport_right_scan:
                // The scan button needs the same login and phone binding as navigation before it
                // asks for the camera permission.
                if(checkLoginAndBind()) {
                    requestCameraPermission();
                }
                break;
            case R.id.sport_right_share:
                if(!StringUtils.isBlank(sportId)) {
                    // sportId must be numeric here; Integer.valueOf throws NumberFormatException
                    // on any other text and nothing catches it. The dialog gets originalUrl, so
                    // the shared link carries none of the appended device or user parameters.
                    NewShareAlertDialogRecyclerview shareDialog = new NewShareAlertDialogRecyclerview(
                            context, shareTitle, Integer.valueOf(sportId), "",shareContent,
                            "10", String.valueOf(-1), shareImageUrl, originalUrl,
                            sportId, sportId, null, null);
                    shareDialog.showDialog(activity, false, 10);
                    shareDialog.setSourceId("20");
                    shareDialog.setupViews();
                    // setReadonly is applied after setupViews and before refresh.
                    if(showShareOptions) {
                        shareDialog.setReadonly();//只读
                    }
                    shareDialog.refresh();
                }
                break;
            case R.id.imgbtn_webview_back:
                if (webView.canGoBack()){
                    webView.goBack();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        readerApp.isExistsSportHomePage = false;
        // The WebView is released before super.onDestroyView; event handling stops only after
        // that.
        releaseWebView(null, webView);
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first. If the user finished logging in, the page receives the login
        // and loads again; otherwise it stays as it was.
        if(needLoginOnResume) {
            needLoginOnResume = false;
            syncWebLogin();
            if (AppState.isLoginState) {
                loadSportPage();
            }
        }

        // Resumes the WebView and its timers on each resume, whether or not a login was pending.
        webView.onResume();
        webView.resumeTimers();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private class PageWebViewClient extends BaseWebViewClient {

        private PageWebViewClient() {
            super(context, activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // The base client is called first for its own handling, and its result is ignored.
            super.shouldOverrideUrlLoading(view, url);
            String currentUrl = webView.getUrl();

            // Intent-scheme links leave the WebView. Clearing component and selector and requiring
            // BROWSABLE keeps the link from naming a specific in-app component. With no app to
            // take the link, nothing opens.
            if (!StringUtils.isEmpty(url) && UrlUtils.isIntentScheme(UrlUtils.getScheme(url))) {
                //交给应用商店或者三方 APP 处理
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (url.toLowerCase().startsWith("checkuserlogin") && isAppPage()) {// JS鉴权
                if(checkLoginAndBind()) {
                    syncWebLogin();
                }
            } else if (StringUtils.isWebUrl(url)) {// 判断是否是网络链接
                // UNKNOWN_TYPE means no link or image was under the last touch. A new URL is then
                // loaded here with the app headers, while the same URL is left to the base client.
                // A known hit type returns false, so the WebView loads the link itself.
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult != null) {
                    int hitType = hitTestResult.getType();
                    LogUtils.d(logTag, logTag + "-BaseFragment-hitType-" + hitType);
                    if (hitType == WebView.HitTestResult.UNKNOWN_TYPE) {
                        if (!url.equals(currentUrl)) {
                            view.loadUrl(url, HeaderUtils.buildHeaders(view.getUrl()));
                            return true;
                        } else {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    } else {
                        return false;
                    }
                } else {
                    // With no hit result, the link is loaded here with the app headers.
                    view.loadUrl(url, HeaderUtils.buildHeaders(view.getUrl()));
                    return true;
                }
            }
            // Anything else is blocked: another scheme, or checkuserlogin from a page that is not
            // the app server's.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs only for the first finished page, so a page that comes up still logged in after
            // an app logout gets logged out too.
            if (firstPageLoad) {
                firstPageLoad = false;
                if (!AppState.isLoginState) {
                    logoutWebUser();//同步是否登录状态
                }
            }
        }
    }

    private class ProgressChromeClient extends BaseChromeClient {

        private ProgressChromeClient() {
            super(SportDetailFragment.this);
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // Skips all view work once the fragment is detached, being removed or has no context.
            if ((!isDetached()) && (!isRemoving()) && isAdded() && context != null) {
                if (loadingView != null) {
                    // pageLoaded is set only at 100%, which is what lets refreshColumnAccess retry
                    // a load that never finished.
                    if (progress == 100) {
                        pageLoaded = true;
                        loadingView.setVisibility(View.GONE);
                    } else {
                        // showLoadingOnProgress is cleared the first time the indicator is shown,
                        // so progress shows it at most once for this fragment; later loads keep it
                        // hidden unless showLoading is called.
                        if (showLoadingOnProgress && loadingView.getVisibility() != View.VISIBLE) {
                            showLoadingOnProgress = false;
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    private void showRestrictError(boolean isVisible) {
        if (isVisible) {
            // The second hint is shown when a logged-in user is outside the allowed user groups;
            // the first is shown in every other case.
            restrict_error_tv.setText(getResources().getString(!userGroupAllowed && AppState.isLoginState
                    ? R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                // The click listener is set each time the overlay goes from hidden to visible.
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-in user outside the allowed groups gets no response. An already
                        // loaded page is simply uncovered, a logged-in user with an account loads
                        // it, and anyone else is sent to the login screen.
                        if (userGroupAllowed || !AppState.isLoginState) {
                            if (AppState.isLoginState && hasLoadedWeb) {
                                showRestrictError(false);
                            } else if (AppState.isLoginState && getCurrentUser() != null) {// 登录状态
                                showRestrictError(false);
                                loadSportPage();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                new LoginLauncher(activity, context, bundle);
                            }
                        }
                    }
                });
            }
        } else if (layout_column_restrict_error.getVisibility() != View.GONE) {
            layout_column_restrict_error.setVisibility(View.GONE);
        }
    }
}
