/*
 * Subclasses can rely on the shared fields being set before any hook runs. readArguments already
 * sees the bound views, and initViews, initData and initListeners also see the JavaScript-enabled
 * WebView, which is made after the arguments are read. Visibility combines three signals. Resume
 * and pause act only when the fragment is not hidden and has the visible hint. Hint changes act
 * only while the fragment is resumed. Hide and show act with no further check.
 */
package com.galvovex.ynzxb.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galvovex.common.utils.ACache;
import com.galvovex.ynzxb.ConfigBean;
import com.galvovex.ynzxb.ReaderApplication;
import com.galvovex.ynzxb.memberCenter.beans.Account;
import com.galvovex.ynzxb.net.HostConfig;
import com.tencent.smtt.sdk.WebView;

/**
 * Base of the web-page fragments: inflates getLayoutId(), binds its views, reads the arguments,
 * creates the page's WebView, then runs initViews, initData and initListeners. refreshColumnAccess
 * runs each time the fragment becomes visible, onUserInvisible each time it stops being visible.
 */
public abstract class BaseFragment2 extends Fragment {
    protected Activity activity;
    protected Context context;
    protected ReaderApplication readerApp;
    protected String logTag = getClass().getSimpleName();
    protected boolean userGroupAllowed = true;
    protected boolean pageLoaded;
    protected int themeColorInt;
    protected ConfigBean.ThemeConfig themeConfig;
    protected ACache userPrefs;
    protected WebView webView;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void readArguments(Bundle bundle);

    protected abstract void initData();

    protected abstract void refreshColumnAccess();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        context = activity;
        readerApp = ReaderApplication.getInstace();
        themeConfig = readerApp.themeConfig;
        // parseColor throws IllegalArgumentException on a null or malformed themeColor, which
        // aborts view creation; "#1E88E5" gives 0xFF1E88E5.
        themeColorInt = Color.parseColor(themeConfig.themeColor);
        userPrefs = ACache.get(context);
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before readArguments, so that hook can already fill the views; the
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        readArguments(getArguments());
        // The WebView is created here but not added to any layout; it holds no page until a
        // subclass loads one.
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        initViews();
        initData();
        initListeners();
        return view;
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void onUserInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume counts as becoming visible only for a fragment that is neither hidden nor marked
        // off-screen by its pager, so pages the user cannot see do not refresh.
        if (!isHidden() && getUserVisibleHint()) {
            refreshColumnAccess();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same test as in onResume, so a leave call is paired only with a fragment that was
        // counted as visible.
        if (!isHidden() && getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing skip the resume and hint checks.
        if (hidden) {
            onUserInvisible();
        } else {
            refreshColumnAccess();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint change before resume is ignored here; onResume then checks the hint itself, so
        // the refresh still happens once.
        if (isResumed()) {
            if (isVisibleToUser) {
                refreshColumnAccess();
            } else {
                onUserInvisible();
            }
        }
    }

    public Account getCurrentUser() {
        return readerApp.getAccountInfo();
    }

    /** True while the page shown is the app server's own (same host and port): only such pages reach the app. */
    public boolean isAppPage() {
        // Gives false when there is no WebView or no URL has been loaded yet.
        String page = webView == null ? null : webView.getUrl();
        // The authority compares host and port together, ignoring case. A page on the base host
        // with port 8080 does not match a base URL that has no port.
        return page != null && Uri.parse(HostConfig.getInstance().baseUrl).getAuthority().equalsIgnoreCase(Uri.parse(page).getAuthority());
    }

    /** True when there is no parent fragment or the parent is shown. */
    protected boolean isParentVisible(Fragment parent) {
        // A parent that is hidden, or whose visible hint is false, counts as not shown.
        return parent == null || (!parent.isHidden() && parent.getUserVisibleHint());
    }

    protected void releaseWebView(ViewGroup parent, WebView webView) {
        if (webView == null) {
            return;
        }
        // When no parent is passed, the WebView's own parent is used; a WebView with no parent is
        // only stopped and destroyed.
        ViewGroup holder = parent != null ? parent : (ViewGroup) webView.getParent();
        if (holder != null) {
            holder.removeView(webView);
        }
        // The view is taken out of the hierarchy before destroy, so it is no longer laid out or
        // drawn once destroyed.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Empty defaults that subclasses override to show their own states.
     */
    public void showNetError() {
    }

    public void showError(String message) {
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, so the fragment does not keep the destroyed
        // views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
