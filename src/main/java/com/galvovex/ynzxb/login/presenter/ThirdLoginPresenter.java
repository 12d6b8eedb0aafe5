/*
 * Sends a third-party sign-in to the app server as a form POST and reports the result to a
 * LoginView. thirdLogin copies the params, adds the photo, and queues the request on one static
 * single-thread executor. That executor is shared by every presenter, so requests run one at a
 * time in the order they were submitted. The parsed Account, or null after any error or non-200
 * answer, is posted through mainHandler to loginComplete, which is skipped if the activity is
 * finishing. init must run before thirdLogin, because mainHandler is created there.
 */
package com.galvovex.ynzxb.login.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.galvovex.common.utils.LogUtils;
import com.galvovex.ynzxb.login.view.LoginView;
import com.galvovex.ynzxb.memberCenter.beans.Account;
import com.galvovex.ynzxb.net.HostConfig;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Signs a third-party user in at the app server and hands the answer to the view on the main thread. */
public class ThirdLoginPresenter {
    private static final String TAG = "ThirdLoginPresenter";
    /** One worker for every presenter's requests, so no screen leaves a thread behind. */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Activity activity;
    private final LoginView loginView;
    private Handler mainHandler;

    public ThirdLoginPresenter(Activity activity, LoginView loginView) {
        this.activity = activity;
        this.loginView = loginView;
    }

    public void init() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /** POSTs the params and the photo to /api/thirdLogin; a failure or refusal gives loginComplete(null, false). */
    public void thirdLogin(HashMap<String, String> params, String userPhoto) {
        // A copy, so adding userPhoto leaves the caller's map unchanged and later changes by the
        // caller don't reach the worker.
        HashMap<String, String> form = new HashMap<>(params);
        form.put("userPhoto", userPhoto);
        String url = HostConfig.getInstance().baseUrl + "/api/thirdLogin";
        EXECUTOR.execute(() -> {
            Account account = null;
            try {
                account = post(url, form);
            } catch (Exception e) {
                LogUtils.d(TAG, "third login failed: " + e);
            }
            // An effectively final copy that the main-thread lambda can capture.
            Account result = account;
            mainHandler.post(() -> {
                if (!activity.isFinishing()) {
                    // isLoginState is true exactly when an Account was parsed.
                    loginView.loginComplete(result, result != null);
                }
            });
        });
    }

    private static Account post(String url, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            // Null values are skipped because URLEncoder cannot encode null; a null userPhoto is
            // simply not sent.
            if (entry.getValue() == null) continue;
            // Keys and values are UTF-8 URL-encoded and joined with &, in HashMap iteration order;
            // for example {a=1, b=x y} gives a=1&b=x+y.
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 counts as a failure and returns null without reading the
            // body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, Account.class);
            }
        } finally {
            // The connection is released on every path, including exceptions and the non-200
            // return.
            connection.disconnect();
        }
    }
}
