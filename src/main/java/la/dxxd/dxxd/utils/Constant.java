/*
 * Holds values shared across the app: integer codes for photo actions, the separator that packs
 * express fields into one chat_records column, the server endpoints, token strings, storage paths
 * and expand or collapse state values. Most endpoints are built by appending a "module.action"
 * name to DOMAIN, while a few repeat the full server address literally.
 */
package la.dxxd.dxxd.utils;

import android.os.Environment;

public class Constant {
    public static final int TAKEPHOTO = 1024;
    public static final int SELECTPHOTO = 1111;
    public static final int TAKE_PHOTO = 110;
    public static final int CROP_PHOTO = 119;
    public static final int REQUEST_FETCH_PHOTOS = 1024;
    public static final int SELECT_PHOTO = 120;

    /**
     * Not final, so any code can reassign it at runtime.
     */
    public static String CHAT_LIST_NAME = "chat_list";
    /**
     * ChatRecordsDBManager joins express fields with this and splits on it as a regular
     * expression, in which these four characters are literal; changing it makes rows already
     * stored unreadable by query.
     */
    public static final String SEPRATOR = "<!#>";
    /**
     * Ends in "/", so appending "personal.info" gives ".../api/v1/personal.info".
     */
    public static final String DOMAIN = "https://production.api.courier.example/api/v1/";

    // 下面是个人系统信息接口的部分
    public static final String PERSONALINFO = DOMAIN + "personal.info";
    public static final String PERSONALLIKE = DOMAIN + "personal.like";
    public static final String PERSONALUPDATEINFO  = DOMAIN + "personal.updateinfo";
    public static final String PERSONALUPDATEAVATAR  = DOMAIN + "personal.updateavatar";

    // 联系人接口
    public static final String CONTACTLIST = DOMAIN + "contact.list";

    // 下面是鉴权系统的部分
    public static final String AUTHGETSMSCODE = DOMAIN + "auth.get_smscode";
    public static final String AUTHSIGNUP = DOMAIN + "auth.signup";
    public static final String AUTHLOGINBYPASSWD = DOMAIN + "auth.login_by_passwd";
    public static final String AUTHLOGINBYSSO = DOMAIN + "auth.authenticate_by_sso";
    public static final String AUTHUPDATEINFO = DOMAIN + "auth.update_info";
    public static final String AUTHCAMPUSSUGGESTION = DOMAIN + "auth.campus_suggestion";
    public static final String AUTHRESETPASSWORD = DOMAIN + "auth.reset_passwd";


    // 包裹系统接口
    public static final String WAYBILLLIST = DOMAIN + "waybills.list";
    public static final String WAYBILLVIEW = DOMAIN + "waybills.view";
    public static final String WAYBILLPICK = DOMAIN + "waybills.pick";


    // 寄件人系统接口
    public static final String CUSTOMERMYORDER = DOMAIN + "customer.my_orders";
    public static final String CUSTOMERCREATEORDER = DOMAIN + "customer.create_order";
    public static final String CUSTOMERREQUESTPAYDATA = DOMAIN + "customer.request_pay_data";
    public static final String CUSTOMERCANCELORDER = DOMAIN + "customer.cancel_order";
    public static final String CUSTOMERCOMPLETEORDER = DOMAIN + "customer.complete_order";
    public static final String CUSTOMERLOGISTICSLIST = DOMAIN + "customer.logistics_list";

    // 配送员系统接口
    public static final String COURIERINFO = DOMAIN + "courier.info";
    public static final String COURIERTIME = DOMAIN + "courier.time";
    public static final String COURIERLIKE = DOMAIN + "courier.like";

    // 帮助系统接口
    public static final String HELPAPPLY = DOMAIN + "help.apply";
    public static final String HELPACCEPT = DOMAIN + "help.accept";
    public static final String HELPTIP = DOMAIN + "help.tip";
    public static final String FINISHHELP = DOMAIN + "help.finish";

    //金融系统接口
    public static final String FINANCEBALANCE = DOMAIN + "finance.balance";
    public static final String FINANCEAWARDS = DOMAIN + "finance.awards";


    public static final String TOKEN = "YOUR_API_TOKEN";
    /**
     * The TEST_ URLs add a trailing "/", so TEST_PERSONAL_URL and PERSONALINFO are different
     * strings.
     */
    public static final String TEST_PICK_URL = DOMAIN + "waybills.pick/";
    public static final String TEST_DELETE_URL =  DOMAIN + "waybills.delete/";


    public static final String TEST_RECOMMEND_URL = DOMAIN  + "recommend.list/";
    public static final String TEST_SERVICE_COMPANY_NAME = DOMAIN + "service.waybill_companies/";

    public static final String TEST_PHOTO_URL = DOMAIN + "personal.moments/";
    public static final String TEST_MOMENTS_DELETE_URL = DOMAIN + "personal.delete_moment/";
    public static final String TEST_PHOTO_UPLOAD_URL = DOMAIN + "personal.new_moment/";
    public static final String TEST_PERSONAL_URL = DOMAIN + "personal.info/";

    public static final String TEST_WAYLIST_URL = DOMAIN + "waybills.list/";
    public static final String TEST_UPDATE_DEVICE_TOKEN = DOMAIN + "auth.update_device_token";
    public static final String TEST_TOKEN = "YOUR_API_TOKEN";

    /**
     * These spell out the server address instead of using DOMAIN, so changing DOMAIN leaves them
     * pointing where they were.
     */
    public static final String TEST_SERVICE_URL = "https://production.api.courier.example/api/v1/service.list";
    public static final String TEST_WAYBILL_DETECT_URL = "https://production.api.courier.example/api/v1/service.waybill_detect/";
    public static final String TEST_SERVICE_WAYBILL_QUERY =  "https://production.api.courier.example/api/v1/service.waybill_query";
    public static final String TEST_MAKE_WITHDRAW_REQUEST = "https://production.api.courier.example/api/v1/finance.make_withdraw_request";

    public static final String TEST_BANK_CARD_DETECTION = "https://production.api.courier.example/api/v1/finance.bank_detection";
    public static final String TEST_PREPARE_AWARD_ORDER = "https://production.api.courier.example/api/v1/finance.prepare_award_order";
    public static final String TEST_FINANCE_AWARD_VIA_BALANCE = "https://production.api.courier.example/api/v1/finance.award_via_balance";


    // 文件路径相关信息
    public static final String DIRETORY  = Environment.getExternalStorageDirectory() + "/COURIER-NB/";
    /**
     * DIRETORY already ends in "/", so this contains "//" before AUDIO; java.io.File collapses the
     * doubled slash when the path is used.
     */
    public static final String AUDIO_DIRETORY  = DIRETORY + "/AUDIO/";
    /**
     * Not final, so the expand and collapse values can be reassigned at runtime.
     */
    public static int EXPANDED = 1;
    public static int COLLAPSED = 0;

}
