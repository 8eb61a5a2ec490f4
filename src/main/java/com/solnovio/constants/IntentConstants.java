/*
 * Keys for intent extras and integer request and result codes used when activities start each
 * other and hand back results. String fields name extras, and int fields are codes or values
 * stored under those extras.
 */
package com.solnovio.constants;

public class IntentConstants {
    /**
     * TITLE_NAME and WEB_TITLE below share the key "title", so both read and write the same extra.
     */
    public static final String TITLE_NAME = "title";
    public static final int LOG_IN_CODE = 0X753A;
    public static final int LOG_OUT_CODE = 0X753B;
    public static final int UNION_LOG_IN_CODE = 0X753C;
    public static final int REGISTER_CODE = 0x753D;
    public static final int CHOOSE_PHOTO_CODE = 0X7544;
    public static final int PHOTO_RESULT_CODE = 0X7545;
    public static final int TAKE_PHOTO_CODE = 0X7546;
    public static final int CROP_PHOTO_CODE = 0X7547;
    public static final String SINGER_NAME = "singer_name";
    public static final String SINGER_ID = "singer_id";
    public static final String ALBUM_ID = "album_id";
    public static final int VIP_FROM_NEED_RESULT = 0X40001;
    public static final String WEB_TYPE = "web_type";
    /**
     * Values stored under the WEB_TYPE extra; a reader compares the int it gets against these
     * three.
     */
    public static final int WEB_TYPE_TRACK = 0;
    public static final int WEB_TYPE_BBC = 1;
    public static final int WEB_TYPE_READ = 2;
    public static final String WEB_URL = "target_url";
    public static final String WEB_TITLE = "title";
    public static final int FROM_PREVIEW = 0X271A;
    public static final String CLICK_POSITION = "click_position";
    public static final int PREVIEW_ZINE = 0X754E;
    public static final int AD_SPLASH = 0X7558;
    public static final String WEB_VIP_FROM = "WEB_VIP_FROM";
    public static final String FORM_ID = "form_id";
    public static final int PAY_VIP_CODE = 0X001;
    public static final int PAY_VIP_CODE_OK = 0X002;
    public static final String SCORE_ID = "score_id";
    public static final String SCORE_TYPE = "score_type";
    public static final String SCORE_PAY_WAY = "SCORE_PAY_WAY";
    public static final String BOARD_NAME = "board_name";
    public static final String ORDER_SN = "order_sn";
    public static final String ORDER_COUPON_NAME = "order_coupon_name";
    /**
     * The goods id extra uses the bare key "id", so any other extra put under "id" on the same
     * intent overwrites it.
     */
    public static final String GOODS_ID = "id";
    public static final String UID = "uid";
    public static final String ALBUM_NAME = "album_name";
    public static final String ALBUM_AUTHOR = "album_author";
    public static final String TITLE_ID = "title_id";

}
