package com.galvovex.ynzxb.welcome.presenter;

import com.galvovex.common.utils.LogUtils;

/** Reports an analytics event; there is no analytics service here, so it is logged. */
public class StatisticsPresenter {
    public void report(String event, String json) {
        LogUtils.d("StatisticsPresenter", event + ":" + json);
    }
}
