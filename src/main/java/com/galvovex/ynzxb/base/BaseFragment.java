package com.galvovex.ynzxb.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.common.utils.ACache;
import com.galvovex.ynzxb.ReaderApplication;
import com.galvovex.ynzxb.memberCenter.beans.Account;
import com.galvovex.ynzxb.util.NetworkUtils;

/**
 * Base of the native fragments: inflates getLayoutId(), then, once the view exists, runs
 * initBundle, initPresenter, initViewListener, initData and initOther.
 */
public abstract class BaseFragment extends Fragment {
    protected final String mTag = getClass().getSimpleName();
    protected Context mContext;
    protected Activity mActivity;
    protected ReaderApplication app;
    protected ACache mCache;
    /** The account this screen shows; loaded from the cache when the view is made. */
    protected Account account;
    protected int bgColor;

    /** The network and theme state that decides how images are shown. */
    public static class AppStatus {
        public boolean isWiFi;
        public int themeGray;
    }

    protected abstract int getLayoutId();

    protected abstract void initBundle(Bundle bundle);

    protected abstract void initPresenter();

    protected abstract void initViewListener();

    protected abstract void initData();

    protected abstract void initOther();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity;
        app = ReaderApplication.getInstace();
        mCache = ACache.get(mContext);
        account = getCurrentAccount();
        bgColor = app.isDarkMode ? Color.BLACK : Color.WHITE;
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBundle(getArguments());
        initPresenter();
        initViewListener();
        initData();
        initOther();
    }

    public Account getCurrentAccount() {
        return app.getAccountInfo();
    }

    public AppStatus getAppStatus() {
        AppStatus status = new AppStatus();
        status.isWiFi = NetworkUtils.isWiFi(mContext);
        status.themeGray = app.themeConfig.isOneKeyGray ? 1 : 0;
        return status;
    }

    /** Stores the account JSON as the signed-in account. */
    protected void saveAccountInfo(String json) {
        mCache.put("login", json);
    }
}
