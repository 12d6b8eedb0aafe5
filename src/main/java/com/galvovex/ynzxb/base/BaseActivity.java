package com.galvovex.ynzxb.base;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.widget.FrameLayout;

import com.galvovex.common.utils.ACache;
import com.galvovex.common.utils.LogUtils;
import com.galvovex.ynzxb.R;
import com.galvovex.ynzxb.ReaderApplication;
import com.galvovex.ynzxb.core.AppState;
import com.galvovex.ynzxb.memberCenter.beans.Account;
import com.galvovex.ynzxb.util.StringUtils;

public class BaseActivity extends PermissionActivity {
    protected final String TAG = getClass().getSimpleName();
    public AlertDialog materialPrivacyDialog;
    private OnPrivacyClickListener onPrivacyClickListener;

    public interface OnPrivacyClickListener {
        void onClick(boolean isContinue);
    }

    /**
     * accessType 0 is open to everyone. Otherwise the signed-in user's group must be in the comma
     * separated allowUserGroupID; an empty list allows any signed-in group.
     */
    public boolean checkColumnContainUserGroupID(int accessType, String allowUserGroupID) {
        if (accessType == 0 || StringUtils.isBlank(allowUserGroupID)) {
            return true;
        }
        Account account = ReaderApplication.getInstace().getAccountInfo();
        if (!AppState.isLoginState || account == null) {
            return false;
        }
        for (String groupID : allowUserGroupID.split(",")) {
            if (groupID.trim().equals(String.valueOf(account.userGroupID))) {
                return true;
            }
        }
        return false;
    }

    /** Counts a column click; there is no analytics service here, so it is logged. */
    public void AnalysisColumnClickCount(String type, String event, String columnName) {
        LogUtils.d(TAG, type + "," + event + "," + columnName);
    }

    /** Asks for consent to the privacy policy; agreeing is kept in the cache. */
    public void showPrivacyDialog() {
        materialPrivacyDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_content)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (dialog, which) -> onPrivacyResult(true))
                .setNegativeButton(R.string.privacy_disagree, (dialog, which) -> onPrivacyResult(false))
                .show();
    }

    private void onPrivacyResult(boolean agree) {
        ACache.get(this).put("cache_private_where_or_not_approve", String.valueOf(agree));
        ReaderApplication.getInstace().isAgreePrivacy = agree;
        if (onPrivacyClickListener != null) {
            onPrivacyClickListener.onClick(agree);
        }
    }

    public void setmOnPrivacyClickListener(OnPrivacyClickListener listener) {
        onPrivacyClickListener = listener;
    }

    /** Starts what may only start after consent; the sign-in and share stand-ins need no setup. */
    public void initSDKMethod() {
        LogUtils.d(TAG, "privacy agreed, SDKs initialised");
    }

    public void checkReadPhoneStatusPermissions() {
        if (!hasPermissions(Manifest.permission.READ_PHONE_STATE)) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSIONS + 1);
        }
    }

    /** Shows the fragment as the whole screen, with the intent's extras as its arguments. */
    protected void hostFragment(Fragment fragment) {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);
        fragment.setArguments(getIntent().getExtras());
        getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }
}
