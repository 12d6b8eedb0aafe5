package com.galvovex.ynzxb.home.ui;

import android.app.Activity;

/** The 举报 screen. These screens only open it; its content is not part of them. */
public class ReportActivity extends Activity {
}
