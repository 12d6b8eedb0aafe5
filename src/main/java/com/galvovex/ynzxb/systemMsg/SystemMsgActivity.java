package com.galvovex.ynzxb.systemMsg;

import android.app.Activity;

/** The 站内信 screen. These screens only open it; its content is not part of them. */
public class SystemMsgActivity extends Activity {
}
