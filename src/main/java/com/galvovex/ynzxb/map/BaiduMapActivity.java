package com.galvovex.ynzxb.map;

import android.app.Activity;

/** The 导航 screen. These screens only open it; its content is not part of them. */
public class BaiduMapActivity extends Activity {
}
