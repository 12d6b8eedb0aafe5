package com.galvovex.ynzxb.login.presenter;

import android.app.Activity;
import android.content.Context;

import com.galvovex.common.utils.ACache;
import com.galvovex.ynzxb.ReaderApplication;
import com.galvovex.ynzxb.common.HeaderUtils;
import com.galvovex.ynzxb.memberCenter.beans.Account;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;

/** Keeps the third-party sign-in ids and tells a page who is signed in. */
public class ThirdLoginManager {
    private static final ThirdLoginManager INSTANCE = new ThirdLoginManager();

    public static ThirdLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Calls the page's userLogin (or jsFunction) with the account's JSON, the cached account when
     * account is null; with reload the page is loaded again afterwards.
     */
    public void login(Activity activity, Account account, WebView webView, String jsFunction, boolean reload) {
        Account user = account != null ? account : ReaderApplication.getInstace().getAccountInfo();
        if (user == null || webView == null) {
            return;
        }
        String function = jsFunction != null ? jsFunction : "userLogin";
        String url = webView.getUrl();
        webView.loadUrl("javascript: " + function + "('" + new Gson().toJson(user) + "')", HeaderUtils.buildHeaders(url));
        if (reload && url != null) {
            webView.loadUrl(url, HeaderUtils.buildHeaders(url));
        }
    }

    public void saveUserId(String userId) {
        ACache.get(ReaderApplication.getInstace()).put("thirdUserId", userId);
    }

    public void saveUnionId(Context context, String unionid) {
        ACache.get(context).put("thirdUnionId", unionid);
    }
}
