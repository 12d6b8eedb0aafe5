package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/** Stand-in for ShareSDK's QZone platform (not served); see Platform. */
public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super("nickname", "figureurl_qq_2");
    }

    @Override
    public String getName() {
        return NAME;
    }
}
