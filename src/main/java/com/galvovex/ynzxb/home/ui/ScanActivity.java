package com.galvovex.ynzxb.home.ui;

import android.app.Activity;

/** The 扫一扫 screen. These screens only open it; its content is not part of them. */
public class ScanActivity extends Activity {
}
