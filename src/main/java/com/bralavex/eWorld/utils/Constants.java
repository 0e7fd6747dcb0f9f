/*
 * Holds fixed strings, codes, color tables and storage paths shared by other classes; SP_APP names
 * the preferences file AppSPUtils opens.
 */
package com.bralavex.eWorld.utils;

import android.graphics.Color;
import android.os.Environment;

import java.io.File;

public class Constants {
    public static final String SP_APP = "EWorld";
    /**
     * String identifiers shared across classes; callers compare or look up by these exact texts.
     */
    public static final String USER_TOKEN = "user_token";
    public static final String AUTHENTICATED = "authenticated";
    public static final String LOGIN_ID = "login_id";
    public static final String LOGGED_IN = "logged_in";
    public static final String LOGGED_TOURIST = "logged_tourist";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String BINDING_BANK_CARD = "binding_bank_card";
    public static final String USER_REALNAME = "user_realname";
    public static final String USER_NICKNAME = "user_nickname";
    /**
     * Zero formatted with two decimals, as text.
     */
    public static final String DEFAULT_DECIMAL = "0.00";
    public static final String USER_ID_CARD = "user_id_card";
    public static final String BANK = "bank";
    public static final String BANK_CARD_TYPE = "bank_card_type";
    public static final String BANK_CARD_NUMBER = "bank_card_number";
    public static final String BANK_BRANCH = "bank_branch";
    public static final String BANK_SUB_BRANCH = "bank_sub_branch";
    public static final String BANK_USER = "bank_user";
    public static final String BANK_MOBILE = "bank_mobile";
    public static final String MERCHANT_RATINGS = "merchant_ratings";
    public static final String PAYMENT_RATES = "payment_rates";
    public static final String FROM_LOGGED_ACTION = "from.login.action";
    public static final String LOGIN_TO_MAIN_UI = "login_to_main_ui";
    public static final String READ_CHAT_MSG_ACTION = "read.chat.msg.action";
    public static final String VIDEO_PAY_RECEIVED_ACTION = "com.bralavex.eWorld.video.pay.action";
    public static final String USER_AVATAR = "user_avatar";
    public static final String ACCOUNT_BALANCE = "account_balance";
    public static final String USER_GENDER = "user_gender";
    public static final String USER_LEVEL = "user_level";
    public static final String USER_THEME_PIC = "user_theme_pic";
    public static final String MSG_MARK_READ = "msg_mark_read";
    public static final String USER_LEVEL_NAME = "user_level_name";
    public static final String PWD = "PWD";
    
    /**
     * Gender codes double as indexes into GENDER_DATAS.
     */
    public final static int GENDER_MALE = 1;
    public final static int GENDER_FEMALE = 2;
    public final static int GENDER_SECRECY = 3;
    /**
     * Indexed by gender code: 1 maps to 男, 2 to 女, and both 0 and 3 to 保密, so index 0 also
     * resolves to the secrecy label.
     */
    public static final String[] GENDER_DATAS = new String[]{"保密", "男", "女", "保密"};

    public final static int USER_STATUS_ACTIVE = 1;

    public static final int PAGE_SIZE = 10;
    /**
     * Seven colors parsed to ints by Color.parseColor when the class first loads.
     */
    public static int[] THEME_COLORS = new int[]{Color.parseColor("#bb9d5a"), Color.parseColor("#fb6de8"), Color.parseColor("#c688fd"), Color.parseColor("#72c9fc"), Color.parseColor("#9aa1fb"), Color.parseColor("#6ad5f5"), Color.parseColor("#9ddafa")};
    /**
     * ALBUM_BG_COLORS and BG_COLORS both hold twelve hex strings, so one index selects a pair of a
     * light and a darker shade.
     */
    public final static String[] ALBUM_BG_COLORS = new String[]{"#f1eefa", "#eff0fb", "#e9f2fb", "#e7f3f6", "#e7f5f1", "#e9f5ea", "#edf5e9", "#f1f5e5", "#f7f4e6", "#faf1eb", "#faf0f0", "#faeef2"};
    public final static String[] BG_COLORS = new String[]{"#c3b7e5", "#c4c7f1", "#b8d3ee", "#a0d8e6", "#aee0d2", "#a0d4a5", "#b1d3a1", "#d2e1a3", "#dbd09d", "#deae8f", "#da9090", "#db9db2"};

    /**
     * Both paths are fixed when the class loads; the cache prefix has no trailing separator while
     * the temp prefix ends with one, so callers append names differently.
     */
    public static final String CACHE_PATH_PREFIX = Environment.getExternalStorageDirectory() + "/com.bralavex.eWorld";
    public static final String TEMP_PATH_PREFIX = Environment.getExternalStorageDirectory() + File.separator + "darryring" + File.separator;

    /**
     * Numeric type codes 1 to 6; each must stay distinct.
     */
    public static final int TYPE_BENEFIT_PEOPLE   = 1;
    public static final int TYPE_PREFERENTIAL_MALL = 2;
    public static final int TYPE_TOUR_PACKAGES = 3;
    public static final int TYPE_MICRO_DISTRIBUTION = 4;
    public static final int TYPE_ASSISTANT_QUESTIONS = 5;
    public static final int TYPE_ASSISTANT_DATA = 6;
}
