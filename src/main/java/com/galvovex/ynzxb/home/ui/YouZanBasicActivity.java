package com.galvovex.ynzxb.home.ui;

import android.app.Activity;

/** The 有赞商城 screen. These screens only open it; its content is not part of them. */
public class YouZanBasicActivity extends Activity {
}
