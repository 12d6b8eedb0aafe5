/*
 * Holds the settings that Gson fills from assets/config.json. Gson matches JSON keys to these
 * public field names, so renaming a field changes which key is read. The nested static classes
 * mirror the JSON's nested objects: theme, mall link, user-centre login switches and menu entries,
 * and SDK switches. A key missing from the JSON leaves its field at the Java default, which is
 * null for objects and strings and false for booleans.
 */
package com.galvovex.ynzxb;

import com.galvovex.ynzxb.bean.Column;

/** The app's settings, read from assets/config.json. */
public class ConfigBean {
    public String baseUrl;
    public Column sportColumn;
    public Column aiColumn;
    public ThemeConfig themeConfig;
    /**
     * The lowercase field name is the JSON key read here; ReaderApplication copies this object
     * into its own configresponse field on start.
     */
    public ConfigResponse configresponse;
    /**
     * These fields share their type's name, capitals included, so the JSON keys must be spelled
     * "UserCenterSetting" and "OverallSetting" exactly.
     */
    public UserCenterSetting UserCenterSetting;
    public OverallSetting OverallSetting;

    public static class ThemeConfig {
        /**
         * Read once at start into ReaderApplication.isDarkMode; BaseFragment picks a black or
         * white background from that copy.
         */
        public boolean isDarkMode;
        /**
         * BaseFragment.getAppStatus reports this flag as themeGray, 1 when true and 0 when false.
         */
        public boolean isOneKeyGray;
        /**
         * Must be a string that Color.parseColor accepts, because BaseFragment2 parses it each
         * time a page view is made; for example "#1E88E5" gives the int 0xFF1E88E5.
         */
        public String themeColor;
    }

    public static class ConfigResponse {
        public String duibaMallUrl;
    }

    public static class UserCenterSetting {
        public boolean isMustBingPhone;
        public boolean isShowQQLogin;
        public boolean isShowWeiXinLogin;
        public boolean isShowWeiBoLogin;
        public boolean isShowFacebook;
        public String custom_jifen_link_url;
        public UserLeftSetting UserLeftSetting;
    }

    /** Menu entries: home_left_* are "name,iconKey,show,sort"; each name equals its navigation_left_* name. */
    public static class UserLeftSetting {
        public HomeLeftName home_left_name;
        public String navigation_left_wodejifen;
        public String navigation_left_jubao;
        public String navigation_left_zhanneixin;
        public String navigation_left_jifen;
        public String youZanLeftName;
        public String navigation_left_active;
        public String navigation_left_comment;
        public String navigation_left_collect;
        public String navigation_left_search;
        public String navigation_left_pager;
        public String navigation_left_baoliao;
        public String navigation_left_setting;
        public String navigation_left_about;
        public String navigation_left_qrc_scan;
        public String navigation_left_yaoqing;
        public String navigation_left_block;
        public String interaction_my_msg;
    }

    public static class HomeLeftName {
        public String home_left_zhanneixin;
        public String home_left_jifenshangcheng;
        public String home_left_youzanshangcheng;
        public String home_left_active;
        public String home_left_zhuanjifen;
        public String home_left_comment;
        public String home_left_collect;
        public String home_left_search;
        public String home_left_paper;
        public String home_left_baoliao;
        public String home_left_setting;
        public String home_left_qrscan;
        public String home_left_about;
        public String home_left_yaoqing;
        public String home_left_jubao;
        public String home_left_block;
    }

    public static class OverallSetting {
        public String scoreMallUnit;
        public MaidianSDK MaidianSDK;
        public ArSDK ArSDK;
    }

    public static class MaidianSDK {
        public boolean isOpenForce;
    }

    public static class ArSDK {
        public boolean use_ar;
    }
}
