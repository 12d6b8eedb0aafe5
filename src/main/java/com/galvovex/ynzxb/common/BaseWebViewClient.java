package com.galvovex.ynzxb.common;

import android.app.Activity;
import android.content.Context;

import com.galvovex.ynzxb.util.StringUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** The app's page client: web links load in the page, every other scheme is blocked. */
public class BaseWebViewClient extends WebViewClient {
    protected final Context mContext;
    protected final Activity mActivity;

    public BaseWebViewClient(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !StringUtils.isWebUrl(url);
    }
}
