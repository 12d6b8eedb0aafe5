package com.galvovex.ynzxb.ai;

import android.os.Bundle;

import com.galvovex.ynzxb.base.BaseActivity;

/** An AI page on its own screen; the intent's extras are AiFragment's arguments. */
public class AiDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment(new AiFragment());
    }
}
