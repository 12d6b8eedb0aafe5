package com.galvovex.ynzxb.baoliao.ui;

import android.app.Activity;

/** The 爆料 screen. These screens only open it; its content is not part of them. */
public class BaoLiaoActivity extends Activity {
}
