/*
 * Holds the server endpoint addresses and the integer request codes paired with them. Screens pass
 * a request code with each call and get it back as `where` in onSuccessHttp, so a code tells them
 * which parser to use. Every address is built from ROOT_URL or BASE_URL plus a route. Addresses
 * that contain positional placeholders such as %1$s are templates that must be filled with
 * String.format before use. All other addresses are used as they stand.
 */
package com.obbero.positiveenergy.http;

public class UrlConfig {

    /**
     * Root of every address below, so changing the host here moves all endpoints together.
     */
    public static final String BASE_URL = "https://api.server.example";

    /**
     * UPDATE VERTION
     **/
    public static final String UPDATEVERTION = BASE_URL + "/index.php?r=default/fristpage/vion&title=%1$s";
    /**
     * Request codes only have to differ among the cases that one screen's switch tests, because
     * Java rejects duplicate constant case labels in a single switch.
     */
    public static final int UPDATE_VERTION = 0x337;

    /**
     * Every route below is appended to this as a query string starting with "?r=", so extra
     * parameters must be joined with "&", not "?".
     */
    public static final String ROOT_URL = BASE_URL + "/index.php";

    /**
     * LOGO
     */
    public static final String LOGO_GETCODE = ROOT_URL + "?r=default/logo/getCode";//传递参数电话号码和type（0、注册1、登录2、密码修改）
    /**
     * Echoed back as `where` when the verification-code request finishes; both the forgot-password
     * screen and the registration flow switch on it.
     */
    public static final int LOGO_GETCODE_CODE = 0x11;

    public static final String LOGO_PROVINCE = ROOT_URL + "?r=default/logo/province";
    /**
     * Province list request; ChooseCityActivity uses the reply to fill its first list stage.
     */
    public static final int LOGO_PROVINCE_CODE = 0x12;

    public static final String LOGO_CITYS = ROOT_URL + "?r=default/logo/citys";
    /**
     * City list for one province id; the reply replaces the second list stage in
     * ChooseCityActivity.
     */
    public static final int LOGO_CITYS_CODE = 0x13;

    public static final String LOGO_REGISTERED = ROOT_URL + "?r=default/logo/registered";
    /**
     * Registration request; a successful reply carries the user's id, token and profile fields.
     */
    public static final int LOGO_REGISTERED_CODE = 0x14;

    public static final String LOGO_LAND = ROOT_URL + "?r=default/logo/land";
    public static final int LOGO_LAND_CODE = 0x15;

    public static final String LOGO_NEWPWD = ROOT_URL + "?r=default/logo/newpwd";
    public static final int LOGO_NEWPWD_CODE = 0x16;
    
    
    /**
     * MAIN
     */
    public static final String MAIN_NEWSLIST = ROOT_URL + "?r=default/fristpage/newslist";//首页新闻列表
    public static final int MAIN_NEWSLIST_CODE = 0x200;

    public static final String MAIN_TYPES = ROOT_URL + "?r=default/fristpage/types";//首页分类
    public static final int MAIN_TYPES_CODE = 0x210;
    
    public static final String MAIN_COMMENTLIST = ROOT_URL + "?r=default/fristpage/commentlist";//评论列表
    public static final int MAIN_COMMENTLIST_CODE = 0x250;

    public static final String MAIN_COMMENTORREPLY = ROOT_URL + "?r=default/fristpage/comment";//评论/回复
    public static final int MAIN_COMMENTORREPLY_CODE = 0x260;

    public static final String MAIN_PUBLICNEWS = ROOT_URL + "?r=default/fristpage/separates";//新闻发布
    public static final int MAIN_PUBLICNEWS_CODE = 0x230;
    
    public static final String MAIN_CAROUSELFIGURE = ROOT_URL + "?r=default/fristpage/carouselfigure";//轮播
    public static final int MAIN_CAROUSELFIGURE_CODE = 0x220;

    public static final String MAIN_UPLOAD = ROOT_URL + "?r=default/fristpage/setUpload";
  
    public static final String MAIN_JUDGE = ROOT_URL + "?r=default/fristpage/judge";
    public static final int MAIN_JUDGE_CODE = 0x330;

    public static final String MAIN_DELCOMMENT = ROOT_URL + "?r=default/fristpage/delcomment";
    public static final int MAIN_DELCOMMENT_CODE = 0x320;

    public static final String HOME_PRAISENUM = ROOT_URL + "?r=default/fristpage/praisenum";
    public static final int HOME_PRAISENUM_CODE = 0x290;
    
    public static final String HOME_CURRENCY = ROOT_URL + "?r=default/fristpage/currency";
    public static final int HOME_CURRENCY_CODE = 0x270;

    public static final String HOME_MYCOMMENTS = ROOT_URL + "?r=default/fristpage/mycomments";
    public static final int HOME_MYCOMMENTS_CODE = 0x240;

    public static final String HOME_MYREWARD = ROOT_URL + "?r=default/fristpage/myreward";
    public static final int HOME_MYREWARD_CODE = 0x300;
    
    public static final String HOME_DELREWARD = ROOT_URL + "?r=default/fristpage/delreward";
    public static final int HOME_DELREWARD_CODE = 0x310;

    public static final String MINE_REPORT = ROOT_URL + "?r=default/fristpage/report";
    public static final int MINE_REPORT_CODE = 0x280;
    /**
     * FRISTPAGE
     **/
    public static final String FRISTPAGE_INDEX = ROOT_URL + "?r=default/fristpage/index";
    public static final int FRISTPAGE_INDEX_CODE = 0x236;

    /**
     * Two positional slots filled in order as id then token, for example
     * String.format(FRISTPAGE_ACCOUNTCENTER, "7", "t") gives "...&id=7&token=t".
     */
    public static final String FRISTPAGE_ACCOUNTCENTER = ROOT_URL + "?r=default/fristpage/accountcenter&id=%1$s&token=%2$s";
    public static final int FRISTPAGE_ACCOUNTCENTER_CODE = 0x239;

    public static final String FRISTPAGE_PERSONALDATA = ROOT_URL + "?r=default/fristpage/personaldata";
    public static final int FRISTPAGE_PERSONALDATA_CODE = 0x220;

    public static final String FRISTPAGE_BINDING = ROOT_URL + "?r=default/fristpage/binding";
    public static final int FRISTPAGE_BINDING_CODE = 0x225;

    public static final String FRISTPAGE_RECORDLIST = ROOT_URL + "?r=default/fristpage/recordlist";
    public static final int FRISTPAGE_RECORDLIST_CODE = 0x226;

    /**
     * Three slots in order: id, token, monery; with "7", "t", "10" the query ends
     * "&id=7&token=t&monery=10".
     */
    public static final String FRISTPAGE_RECORD = ROOT_URL + "?r=default/fristpage/record&id=%1$s&token=%2$s&monery=%3$s";
    public static final int FRISTPAGE_RECORD_CODE = 0x240;

    public static final String FRISTPAGE_WITHDRAWALS = ROOT_URL + "?r=default/fristpage/withdrawals";
    public static final int FRISTPAGE_WITHDRAWALS_CODE = 0x227;

    public static final String FRISTPAGE_PAYMENTS = ROOT_URL + "?r=default/fristpage/payments";
    public static final int FRISTPAGE_PAYMENTS_CODE = 0x224;

    public static final String FRISTPAGE_COLLECTION = ROOT_URL + "?r=default/fristpage/collection";
    public static final int FRISTPAGE_COLLECTION_CODE = 0x28;

    public static final String FRISTPAGE_FEEDBACK = ROOT_URL + "?r=default/fristpage/feedback";
    public static final int FRISTPAGE_FEEDBACK_CODE = 0x29;

    public static final String FRISTPAGE_WITHDRAWALSLIST = ROOT_URL + "?r=default/fristpage/withdrawalslist";
    public static final int FRISTPAGE_WITHDRAWALSLIST_CODE = 0x28;

    public static final String FRISTPAGE_INFORMATION = ROOT_URL + "?r=default/fristpage/information";//消息
    public static final int FRISTPAGE_INFORMATION_CODE = 0x23;

    /**
     * The first slot is news_id and the second is id, so the arguments must follow that order
     * rather than the order the names suggest.
     */
    public static final String FRISTPAGE_DETAILS = ROOT_URL + "?r=default/fristpage/details&news_id=%1$s&id=%2$s";
    public static final int FRISTPAGE_DETAILS_CODE = 0x26;

    public static final String FRISTPAGE_PRAISE = ROOT_URL + "?r=default/fristpage/praise";
    public static final int FRISTPAGE_PRAISE_CODE = 0x27;

    public static final String FRISTPAGE_MYARTICLE = ROOT_URL + "?r=default/fristpage/myarticle";
    public static final int FRISTPAGE_MYARTICLE_CODE = 0x218;

    public static final String FRISTPAGE_MYCOLLECTION = ROOT_URL + "?r=default/fristpage/mycollection";
    public static final int FRISTPAGE_MYCOLLECTION_CODE = 0x220;

    /**
     * One slot for the news id of the item being shared.
     */
    public static final String FRISTPAGE_SHARE = ROOT_URL + "?r=default/fristpage/share&news_id=%1$s";
    public static final int FRISTPAGE_SHARE_CODE = 0x241;

    public static final String FRISTPAGE_VARIOUS = ROOT_URL + "?r=default/fristpage/various";
    public static final int FRISTPAGE_VARIOUS_CODE = 0x235;

    public static final String FRISTPAGE_SEARCH = ROOT_URL + "?r=default/fristpage/search";
    public static final int FRISTPAGE_SEARCH_CODE = 0x215;
}
