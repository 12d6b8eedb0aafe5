package com.galvovex.ynzxb.memberCenter.ui;

import android.app.Activity;

/** The 设置 screen. These screens only open it; its content is not part of them. */
public class SettingActivity extends Activity {
}
