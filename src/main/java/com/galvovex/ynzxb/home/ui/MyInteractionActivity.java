package com.galvovex.ynzxb.home.ui;

import android.app.Activity;

/** The 我的活动 screen. These screens only open it; its content is not part of them. */
public class MyInteractionActivity extends Activity {
}
