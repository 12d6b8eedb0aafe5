package com.galvovex.ynzxb.jifenMall;

import android.app.Activity;

/** The 积分商城 screen. These screens only open it; its content is not part of them. */
public class CreditActivity extends Activity {
}
