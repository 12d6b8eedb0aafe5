package com.galvovex.ynzxb.common;

import com.galvovex.ynzxb.base.BaseFragment2;
import com.tencent.smtt.sdk.WebChromeClient;

/** The page's chrome client, tied to the fragment that shows the page. */
public class BaseChromeClient extends WebChromeClient {
    protected final BaseFragment2 fragment;

    public BaseChromeClient(BaseFragment2 fragment) {
        this.fragment = fragment;
    }
}
