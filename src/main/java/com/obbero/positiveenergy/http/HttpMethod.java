/*
 * Wraps each server endpoint the app uses in a static method. The method copies its arguments into
 * a string-keyed HashMap and passes it to AnsynHttpRequest.requestGetOrPost, along with a GET or
 * POST choice, the endpoint URL, the caller's ObserverCallBack and an int resultCode. No method
 * waits for or returns the response; results reach the caller only through that callback. Many
 * methods send a null map instead when required arguments are empty. Four of them write their
 * values straight into the URL. fristpageDetails only builds and returns a URL.
 */
package com.obbero.positiveenergy.http;

import android.text.TextUtils;

import java.util.HashMap;

public class HttpMethod {
    final String name = "张三";
    /**
     * 首页新闻列表
     */
    public static void newsList(String page, String type_id, ObserverCallBack observerCallBack, int resultCode) {
        // The map is built only when both page and type_id are non-empty, and TextUtils.isEmpty
        // treats null and "" alike. Otherwise params stays null and the GET still goes out, just
        // without parameters. Example: page "2", type_id "5" sends {page=2, type_id=5}; page ""
        // with type_id "5" sends null.
        HashMap<String, String> params = null;
        if (!TextUtils.isEmpty(page) && !TextUtils.isEmpty(type_id)) {
            params = new HashMap<>();
            params.put("page", page);
            params.put("type_id", type_id);
        }
        // resultCode is only forwarded and never read in this class. The success methods of
        // ObserverCallBack receive an int resultCode alongside the response text.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/newslist", params,
                observerCallBack, resultCode);
    }

    /**
     * 登录相关接口
     **/
    //注册获取验证码
    public static void logoGetCode(String accounts, String type, ObserverCallBack observerCallBack, int resultCode) {
        // Has no emptiness check, so the map is always created. A null accounts or type is stored
        // as a null value, which HashMap allows. This is a POST, while most calls below use GET.
        HashMap<String, String> params = new HashMap<>();
        params.put("accounts", accounts);
        params.put("type", type);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://api.example/index.php?r=default/logo/getCode", params,
                observerCallBack, resultCode);
    }

    // 注册
    public static void logoRegistered(String accounts, String pwd, String code, String province, String city,
                                      ObserverCallBack observerCallBack, int resultCode) {
        // All five fields are stored without checks, so the map always holds exactly these five
        // keys, even when some values are null or empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("accounts", accounts);
        params.put("pwd", pwd);
        params.put("code", code);
        params.put("province", province);
        params.put("city", city);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://api.example/index.php?r=default/logo/registered", params,
                observerCallBack, resultCode);
    }

    // 重置密码
    public static void logoNewPwd(String accounts, String pwd, String code, ObserverCallBack observerCallBack,
                                  int resultCode) {
        // Uses the same unguarded pattern as registration: three keys, always sent by POST.
        HashMap<String, String> params = new HashMap<>();
        params.put("accounts", accounts);
        params.put("pwd", pwd);
        params.put("code", code);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://api.example/index.php?r=default/logo/newpwd", params,
                observerCallBack, resultCode);
    }

    // 登录
    public static void logoLand(String ID, String pwd, String type, String picture, String name,
                                ObserverCallBack observerCallBack, int resultCode) {
        // The key here is the uppercase "ID", while every other method in this class uses "id".
        // Keys are sent exactly as written, so changing the case changes the request.
        HashMap<String, String> params = new HashMap<>();
        params.put("ID", ID);
        params.put("pwd", pwd);
        params.put("type", type);
        params.put("picture", picture);
        params.put("name", name);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://api.example/index.php?r=default/logo/land", params,
                observerCallBack, resultCode);
    }

    // 获取省份
    public static void logoProvince(ObserverCallBack observerCallBack, int resultCode) {
        // Takes no arguments and passes an empty map rather than null. This differs from the
        // guarded methods, which hand null to requestGetOrPost when their check fails.
        HashMap<String, String> params = new HashMap<>();
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/logo/province", params,
                observerCallBack, resultCode);
    }

    // 获取城市
    public static void logoCitys(String tid, ObserverCallBack observerCallBack, int resultCode) {
        HashMap<String, String> params = new HashMap<>();
        // tid is the only parameter and is not checked, so an empty or null tid is still sent
        // under that key.
        params.put("tid", tid);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/logo/citys", params,
                observerCallBack, resultCode);
    }

    /**
     * 首页 Fragment
     **/

    // 轮播图接口
    public static void getCarouselfigure(String type_id, ObserverCallBack observerCallBack, int resultCode) {
        HashMap<String, String> params = null;
        // The single type_id check decides between a one-entry map and null. A null or empty
        // type_id yields a GET with no parameters at all.
        if (!TextUtils.isEmpty(type_id)) {
            params = new HashMap<>();
            params.put("type_id", type_id);
        }
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/carouselfigure",
                params, observerCallBack, resultCode);
    }

    // 获取type
    public static void getTypes(String type, ObserverCallBack observerCallBack, int resultCode) {
        HashMap<String, String> params = null;
        // Follows the same rule as getCarouselfigure: a non-empty type gives {type=...}, anything
        // else gives null.
        if (!TextUtils.isEmpty(type)) {
            params = new HashMap<>();
            params.put("type", type);
        }
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/types", params,
                observerCallBack, resultCode);
    }

    // 首页发现界面 发表
    public static void publicNews(String id, String token, String title, String content, String logo,
                                  String type_id, ObserverCallBack observerCallBack, int resultCode) {
        HashMap<String, String> params = null;
        // All six arguments must be non-empty; if even one is missing, none of them are sent.
        // Example: logo "" with the other five set leaves params null, and the POST goes out
        // empty.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(logo) && !TextUtils.isEmpty(type_id)) {
            params = new HashMap<>();
            params.put("id", id);
            params.put("token", token);
            params.put("title", title);
            params.put("content", content);
            params.put("logo", logo);
            params.put("type_id", type_id);
        }
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://api.example/index.php?r=default/fristpage/separates", params,
                observerCallBack, resultCode);
    }

    // 首页详情
    public static String fristpageDetails(String news_id, String id) {

        // Nothing is sent here. The caller gets back a URL with news_id and id filled into the
        // query by the positional specifiers %1$s and %2$s. A null argument is formatted as the
        // text "null".
        return String.format("https://api.example/index.php?r=default/fristpage/details&news_id=%1$s&id=%2$s",
                news_id, id);
    }

    // 文章评论列表
    public static void commentList(String id, String token, String news_id, String page,
                                   ObserverCallBack observerCallBack, int resultCode) {
        HashMap<String, String> params = null;
        // Only news_id and page are checked. id and token are stored whatever they hold, so they
        // may go out as null or empty while news_id and page are present.
        if (!TextUtils.isEmpty(news_id) && !TextUtils.isEmpty(page)) {
            params = new HashMap<>();
            params.put("id", id);
            params.put("token", token);
            params.put("news_id", news_id);
            params.put("page", page);
        }
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/commentlist", params,
                observerCallBack, resultCode);
    }

    // 点赞
    public static void praisenum(String id, String token, String comment_id, ObserverCallBack
            observerCallBack, int resultCode) {
        HashMap<String, String> params = null;
        // id, token and comment_id must all be non-empty; otherwise the GET carries a null map.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(comment_id)) {
            params = new HashMap<>();
            params.put("id", id);
            params.put("token", token);
            params.put("comment_id", comment_id);
        }
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/praisenum", params,
                observerCallBack, resultCode);
    }

    // 文章评论 & 回复
    public static void commentOrReply(String id, String token, String news_id, String content, String type,
                                      String comment_id, ObserverCallBack observerCallBack, int resultCode) {
        HashMap<String, String> params = null;
        // Only content is checked. With non-empty content, all six keys are stored, including
        // whatever type and comment_id hold. With empty content, nothing is sent.
        if (!TextUtils.isEmpty(content)) {
            params = new HashMap<>();
            params.put("id", id);
            params.put("token", token);
            params.put("news_id", news_id);
            params.put("content", content);
            params.put("type", type);
            params.put("comment_id", comment_id);
        }
        // Sent by POST, like registration and publishing; the comment endpoints around it use GET.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://api.example/index.php?r=default/fristpage/comment", params,
                observerCallBack, resultCode);
    }

    // 打赏
    public static void currency(String id, String token, String monery, String news_id, String way, String type,
                                ObserverCallBack observerCallBack, int resultCode) {
        HashMap<String, String> params = null;
        // Only news_id is checked. The amount is stored under the key "monery", the same key that
        // record and fristpageWithdrawals use.
        if (!TextUtils.isEmpty(news_id)) {
            params = new HashMap<>();
            params.put("id", id);
            params.put("token", token);
            params.put("monery", monery);
            params.put("news_id", news_id);
            params.put("way", way);
            params.put("type", type);
        }
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/currency", params,
                observerCallBack, resultCode);
    }

    // 举报
    public static void report(String id, String token, String content, String news_id,
                              ObserverCallBack observerCallBack, int resultCode) {
        HashMap<String, String> params = null;
        // news_id alone controls the map. An empty content still goes out as "", as long as
        // news_id is set.
        if (!TextUtils.isEmpty(news_id)) {
            params = new HashMap<>();
            params.put("id", id);
            params.put("token", token);
            params.put("content", content);
            params.put("news_id", news_id);
        }
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/report", params,
                observerCallBack, resultCode);
    }

    // 我的评论
    public static void mycomments(String page, String id, String token, String type,
                                  ObserverCallBack observerCallBack, int resultCode) {
        HashMap<String, String> params = null;
        // page alone controls the map. id, token and type are stored without checks when page is
        // non-empty.
        if (!TextUtils.isEmpty(page)) {
            params = new HashMap<>();
            params.put("page", page);
            params.put("id", id);
            params.put("token", token);
            params.put("type", type);
        }
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/mycomments", params,
                observerCallBack, resultCode);
    }

    // 我的打赏
    public static void myreward(String page, String id, String token, String type, ObserverCallBack
            observerCallBack, int resultCode) {
        HashMap<String, String> params = null;
        // Uses the same four keys and the same page-only check as mycomments; only the endpoint
        // differs.
        if (!TextUtils.isEmpty(page)) {
            params = new HashMap<>();
            params.put("page", page);
            params.put("id", id);
            params.put("token", token);
            params.put("type", type);
        }
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/myreward", params,
                observerCallBack, resultCode);
    }

    // 首页点赞
    public static void fristpagePraise(String id, String token, String news_id, ObserverCallBack
            observerCallBack, int resultCode) {
        // Has no check: the three keys are always sent, even when their values are null or empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("news_id", news_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/praise", params,
                observerCallBack, resultCode);
    }

    // 删除我的打赏
    public static void delreward(String id, String token, String reward_id, ObserverCallBack
            observerCallBack, int resultCode) {
        HashMap<String, String> params = null;
        // Needs all three of id, token and reward_id to be non-empty; if any is missing, params
        // stays null.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(reward_id)) {
            params = new HashMap<>();
            params.put("id", id);
            params.put("token", token);
            params.put("reward_id", reward_id);
        }
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/delreward", params,
                observerCallBack, resultCode);
    }

    // 首页强推和置顶
    public static void fristpageVarious(String id, String token, String news_id,
                                        ObserverCallBack observerCallBack, int resultCode) {
        // Uses the same unguarded three-key map as fristpagePraise, sent to a different endpoint.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("news_id", news_id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/various", params,
                observerCallBack, resultCode);
    }

    // 首页收藏
    public static void fristpageCollection(String id, String token, String news_id, String type,
                                           ObserverCallBack observerCallBack, int resultCode) {
        // Always sends four keys; type is passed through alongside id, token and news_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("news_id", news_id);
        params.put("type", type);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/collection", params,
                observerCallBack, resultCode);
    }

    // 删除　评论& 回复
    public static void delcomment(String id, String token, String comment_id, String reply_id, String news_id, String type,
                                  ObserverCallBack observerCallBack, int resultCode) {
        HashMap<String, String> params = null;
        // Only id and token are checked. comment_id, reply_id, news_id and type are stored even
        // when null, so a caller can leave out whichever does not apply.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
            params = new HashMap<>();
            params.put("id", id);
            params.put("token", token);
            params.put("comment_id", comment_id);
            params.put("reply_id", reply_id);
            params.put("news_id", news_id);
            params.put("type", type);
        }
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/delcomment", params,
                observerCallBack, resultCode);
    }

    /**
     * 搜索Activity
     **/
    // 首页搜索
    public static void fristpageSearch(String title, String page, ObserverCallBack
            observerCallBack, int resultCode) {
        // Has no check, so an empty title is sent as "" together with page.
        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("page", page);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/search", params,
                observerCallBack, resultCode);
    }

    /**
     * 我的文章(我的发表 我的强推 ，)
     **/
    public static void fristpageMyarticle(String id, String page, String token, String to_id, String type,
                                          ObserverCallBack observerCallBack, int resultCode) {
        // Always builds five keys, including to_id. Nothing here checks whether to_id matches id.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        params.put("token", token);
        params.put("to_id", to_id);
        params.put("type", type);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/myarticle", params,
                observerCallBack, resultCode);
    }

    /**
     * 我的文章(我的收藏)
     **/
    public static void fristpageMycollection(String id, String token, String page, ObserverCallBack
            observerCallBack, int resultCode) {
        // The signature order is id, token, page, while fristpageMyarticle takes page second.
        // Callers must pass arguments in this method's own order.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        params.put("token", token);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/mycollection", params,
                observerCallBack, resultCode);
    }

    /**
     * 个人资料
     **/
    // 修改个人信息
    public static void fristpagePersonaldata(String id, String token, String type, String name, ObserverCallBack
            observerCallBack, int resultCode) {
        // type and name are sent together without checks. The map always has four entries.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        params.put("token", token);
        params.put("name", name);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/personaldata", params,
                observerCallBack, resultCode);
    }

    /**
     * 消息
     **/
    // 通知消息列表
    public static void fristpageInformation(String id, String token, ObserverCallBack
            observerCallBack, int resultCode) {
        // Sends only id and token, with no check on either.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/information", params,
                observerCallBack, resultCode);
    }

    /**
     * 意见反馈
     **/
    // 问题反馈
    public static void fristpageFeedback(String id, String token, String content, ObserverCallBack
            observerCallBack, int resultCode) {
        // content is not checked and goes out by GET along with id and token.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("content", content);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/feedback", params,
                observerCallBack, resultCode);
    }

    /**
     * 提现记录
     **/
    // 提现记录
    public static void fristpageWithdrawalsList(String id, String token, String page,
                                                ObserverCallBack observerCallBack, int resultCode) {
        // Three unguarded keys: id, token and page.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("page", page);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/withdrawalslist",
                params, observerCallBack, resultCode);
    }

    /**
     * 收支记录
     **/
    public static void fristpageRecordlist(String id, String token, String page,
                                           ObserverCallBack observerCallBack, int resultCode) {
        // Uses the same three keys as the withdrawal list, sent to its own endpoint.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("page", page);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/recordlist", params,
                observerCallBack, resultCode);
    }

    /**
     * 支出
     **/
    public static void fristpagePayments(String id, String token, String page,
                                         ObserverCallBack observerCallBack, int resultCode) {
        // Uses the same id, token and page map again; only the URL changes.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("page", page);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/payments", params,
                observerCallBack, resultCode);
    }

    /**
     * 提现
     **/
    // 提现
    public static void fristpageWithdrawals(String id, String token, String monery, String tip,
                                            ObserverCallBack observerCallBack, int resultCode) {
        // The amount key is spelled "monery" here too. tip is sent with it, unchecked.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("monery", monery);
        params.put("tip", tip);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/withdrawals", params,
                observerCallBack, resultCode);
    }

    /**
     * 判断首页发表文章和强推审核
     **/
    public static void judge(String id, String token, ObserverCallBack observerCallBack, int resultCode) {
        // Sends id and token by GET with no check on either.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/judge", params,
                observerCallBack, resultCode);
    }

    /**
     * 绑定
     **/
    // 绑定
    public static void fristpagBinding(String id, String token, String account_name, String account, String phone, String
            bank, String type, ObserverCallBack observerCallBack, int resultCode) {
        // All seven values are stored unchecked. bank and type go out even when null, so one call
        // shape serves every account kind the caller passes.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("token", token);
        params.put("account_name", account_name);
        params.put("account", account);
        params.put("phone", phone);
        params.put("bank", bank);
        params.put("type", type);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/binding", params,
                observerCallBack, resultCode);
    }

    /**
     * 小红点
     **/
    // 小红点
    public static void fristpageIndex(ObserverCallBack observerCallBack, int resultCode) {
        // Passes an empty map, like logoProvince, because the endpoint takes no arguments.
        HashMap<String, String> params = new HashMap<>();
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://api.example/index.php?r=default/fristpage/index", params,
                observerCallBack, resultCode);
    }

    // 账户收入列表
    public static void record(String id, String token, String money, ObserverCallBack observerCallBack,
                              int resultCode) {
        // The values are written into the URL itself instead of a map. The money argument lands
        // under "monery". Example: id "7", token "abc", money "10" produce a query ending in
        // id=7&token=abc&monery=10.
        String url = String.format(
                "https://api.example/index.php?r=default/fristpage/record&id=%1$s&token=%2$s&monery=%3$s",
                id, token, money);
        // Passes null for the map because every value is already in the URL.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url
                , null, observerCallBack, resultCode);
    }

    // 账户中心 获取数据
    public static void accountcenter(String id, String token, ObserverCallBack observerCallBack,
                                     int resultCode) {
        // Builds the URL the same way as record, with positional id and token. A null value
        // becomes the text "null".
        String url = String.format(
                "https://api.example/index.php?r=default/fristpage/accountcenter&id=%1$s&token=%2$s", id, token);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url
                , null, observerCallBack, resultCode);
    }

    // 分享获取分享链接
    public static void share(String newsId, ObserverCallBack observerCallBack, int resultCode) {
        // news_id is the only value and is placed directly in the query string.
        String url = String.format("https://api.example/index.php?r=default/fristpage/share&news_id=%1$s", newsId);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url
                , null, observerCallBack, resultCode);
    }

    // 获取版本更新
    public static void updatevertion(String title, ObserverCallBack observerCallBack, int resultCode) {
        // title is formatted into the query, and null params are passed just as in the other
        // URL-built calls.
        String url = String.format("https://api.example/index.php?r=default/fristpage/vion&title=%1$s", title);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, url
                , null, observerCallBack, resultCode);
    }
}
