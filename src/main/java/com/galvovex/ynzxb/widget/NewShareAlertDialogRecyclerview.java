/*
 * Shows a share dialog that lists four platforms through ShareSDK. The constructor keeps the
 * title, text, image URL, share link and news id. showDialog creates and shows an empty vertical
 * list, and setupViews must follow it to fill that list with one button per platform. A tap builds
 * the share params, logs the article and source ids, hands the params to that ShareSDK platform
 * and dismisses the dialog. setReadonly only sets a flag; refresh applies it by disabling or
 * enabling each button.
 */
package com.galvovex.ynzxb.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.galvovex.common.utils.LogUtils;
import com.galvovex.ynzxb.R;

/** The share dialog: one row per platform; a tap shares the title, text, image and link there. */
public class NewShareAlertDialogRecyclerview {
    /**
     * The buttons appear in this order; each entry is the ShareSDK platform name passed to
     * getPlatform.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, QZone.NAME, SinaWeibo.NAME, Facebook.NAME};
    private final Context context;
    private final String title;
    private final String content;
    private final String imageUrl;
    private final String shareUrl;
    private final String articleId;
    private String sourceId = "";
    private boolean readonly;
    private Dialog dialog;
    private LinearLayout platformList;

    public NewShareAlertDialogRecyclerview(Context context, String title, int newsId, String columnName, String content,
                                           String articleType, String columnId, String imageUrl, String shareUrl,
                                           String linkId, String fullNodeRelation, Bitmap shareBitmap, String miniProgramPath) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
        // The news id is kept as text, only for the share log.
        this.articleId = String.valueOf(newsId);
    }

    /** Shows the (still empty) dialog over the activity; setupViews fills it. */
    public void showDialog(Activity activity, boolean cancelOnTouchOutside, int type) {
        dialog = new Dialog(activity);
        platformList = new LinearLayout(activity);
        platformList.setOrientation(LinearLayout.VERTICAL);
        dialog.setContentView(platformList);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setupViews() {
        // Cleared first, so calling setupViews again doesn't add a second set of buttons.
        platformList.removeAllViews();
        for (String name : PLATFORMS) {
            Button button = new Button(context);
            button.setText(label(name));
            // name is fresh in each loop pass, so each button shares to its own platform.
            button.setOnClickListener(v -> share(name));
            platformList.addView(button);
        }
    }

    /** Read-only: the platforms are listed but cannot be tapped. */
    public void setReadonly() {
        readonly = true;
    }

    /**
     * Takes effect only after setupViews has added the buttons; the buttons stay tappable until
     * refresh runs after setReadonly.
     */
    public void refresh() {
        for (int i = 0; i < platformList.getChildCount(); i++) {
            platformList.getChildAt(i).setEnabled(!readonly);
        }
    }

    private String label(String name) {
        if (Wechat.NAME.equals(name)) return context.getString(R.string.weixin);
        if (QZone.NAME.equals(name)) return context.getString(R.string.ssdk_qq);
        if (SinaWeibo.NAME.equals(name)) return context.getString(R.string.ssdk_sinaweibo);
        // Facebook has no string resource here, so its label is the raw platform name.
        return name;
    }

    private void share(String name) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(content);
        params.setImageUrl(imageUrl);
        params.setUrl(shareUrl);
        LogUtils.d("ShareDialog", "share article " + articleId + " from source " + sourceId + " to " + name);
        ShareSDK.getPlatform(name).share(params);
        // The dialog is dismissed right after the share is handed off, whatever its outcome.
        dialog.dismiss();
    }
}
