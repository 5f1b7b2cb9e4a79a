/*
 * Holds shared constants: preference file and key names, two action strings for the update check,
 * an int client type, a charset name, a debug flag, and scan-result codes.
 */
package com.galdezo.sjgj.config;

public class Constants {

    /**
     * 客户端类型
     */
    public static final int CLIENT_TYPE = 10;

    public static final String CHARSET_UTF8 = "utf-8";

    public static final boolean DEBUG = true;

    public static final String KEY_LOGIN_TIME = "login_time";

    public static final String PREFERENCE_FILE_NAME = "PREFERENCE_FILE_NAME";

    public static final String UPDATE_SERVICE_INTENT = "com.galdezo.sjgj.service.UPDATE_CHECK";

    public static final String UPDATE_INTENT_FILTER = "com.galdezo.sjgj.UPDATE_CHECK";

    public static final String KEY_URL = "update_url";

    public static final String KEY_IS_FORCE = "update_is_force";

    public static final String KEY_REMEMBER_USERNAME = "key_remember_username";

    public static final String KEY_REMEMBER_PASSWORD = "key_remember_password";

    /** 时间戳 */
    public static final String KEY_TIME_STATISTICS = "time_statistics";

    /** cheat之中已经读过的列表 */
    public static final String KEY_ITEM_READED_CHEATS = "item_readed_cheats";

    /** 扫码结果类型 */
    public interface ScanCodeType {

        String NEW_BOOK = "01";

        String OTHER_BOOK = "02";

        String OTHER_CODE = "03";
    }

}
