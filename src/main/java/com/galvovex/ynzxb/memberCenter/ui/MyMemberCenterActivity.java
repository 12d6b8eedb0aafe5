package com.galvovex.ynzxb.memberCenter.ui;

import android.app.Activity;

/** The 我的评论/收藏 screen. These screens only open it; its content is not part of them. */
public class MyMemberCenterActivity extends Activity {
}
