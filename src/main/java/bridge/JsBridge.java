package bridge;

import android.webkit.JavascriptInterface;

import com.galvovex.ynzxb.ai.AiFragment;
import com.galvovex.ynzxb.base.BaseActivity;

/** Exposed to the AI page's script. Its methods run on a WebView thread. */
public class JsBridge {
    private final BaseActivity activity;
    private final AiFragment fragment;

    public JsBridge(BaseActivity activity, AiFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * The page asks for a signed-in user: on the UI thread, if the page is the app server's own,
     * the check (which opens login if needed) runs.
     */
    @JavascriptInterface
    public void checkUserLogin() {
        activity.runOnUiThread(() -> {
            if (fragment.isAppPage()) fragment.checkUserLoggedIn();
        });
    }
}
