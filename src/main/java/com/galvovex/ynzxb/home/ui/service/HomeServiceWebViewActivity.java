package com.galvovex.ynzxb.home.ui.service;

import android.app.Activity;

/** The 网页服务 screen. These screens only open it; its content is not part of them. */
public class HomeServiceWebViewActivity extends Activity {
}
