package com.galvovex.ynzxb.activites.ui;

import android.os.Bundle;

import com.galvovex.ynzxb.base.BaseActivity;

/** A sport page on its own screen; the intent's extras are SportDetailFragment's arguments. */
public class SportDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostFragment(new SportDetailFragment());
    }
}
