package com.galvovex.ynzxb.home.ui;

import android.app.Activity;

/** The 邀请码网页 screen. These screens only open it; its content is not part of them. */
public class HomeInviteCodeWebViewActivity extends Activity {
}
