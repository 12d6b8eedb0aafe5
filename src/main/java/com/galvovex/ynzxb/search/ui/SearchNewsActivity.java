package com.galvovex.ynzxb.search.ui;

import android.app.Activity;

/** The 搜索 screen. These screens only open it; its content is not part of them. */
public class SearchNewsActivity extends Activity {
}
