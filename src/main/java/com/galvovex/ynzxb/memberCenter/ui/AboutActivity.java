package com.galvovex.ynzxb.memberCenter.ui;

import android.app.Activity;

/** The 关于 screen. These screens only open it; its content is not part of them. */
public class AboutActivity extends Activity {
}
