/*
 * Defines each server endpoint as Constant.HOST followed by a relative path with no leading slash,
 * since every base URL already ends with one. All values are static finals concatenated at class
 * load, which first initializes Constant and reads the environment flags at that moment, so
 * switching environment needs a fresh process. Two pairs of fields share a path, and some
 * near-identical names point at different paths, so callers should choose by path rather than by
 * name.
 */
package com.bralavex.eWorld.config;

public class UrlConstant {
    // 用户服务
        public static final String API_SEND_SMS = Constant.HOST + "sms_send";   //获取验证码
        /**
         * With the default release flag this becomes RELEASE_SERVER_DOMAIN followed by login;
         * under the test flags the same path is appended to the test base instead.
         */
        public static final String API_LOGIN = Constant.HOST + "login";         //登录
        public static final String API_SIGN = Constant.HOST + "sign";           //注册
        public static final String API_FORGET = Constant.HOST + "forget";       //忘记密码与设置交易密码
        public static final String API_GET_ASSISTANT_LIST = Constant.HOST + "assistant";    //获取助手列表
        public static final String API_CUSTOM_SERVICE = Constant.HOST + "custom_service";   //获取客服电话
        public static final String API_GET_LATEST_VERSION = Constant.HOST + "center/version";//获取最新版本
        public static final String API_MODIFY_PASSWORD = Constant.HOST + "center/change_password";//修改密码
        public static final String API_FEEDBACK_MSG = Constant.HOST + "center/message";     //反馈意见
        public static final String API_GET_USERINFO = Constant.HOST + "user/info";          //用户信息

    //个人中心-个人信息
        public static final String API_GET_MEMBER_INFO = Constant.HOST + "center/info";     //个人信息
        public static final String API_MODIFY_MEMBER_INFO = Constant.HOST + "center/info_modify";  //修改个人信息
        public static final String API_GET_USER_LEVEL = Constant.HOST + "center/user_level";//用户等级

    //个人中心-合伙人管理
        public static final String API_GET_MERCHANT_CASH_LIST = Constant.HOST + "merchant/cash_log"; //商家体现记录

    //个人中心-合伙人收益
        public static final String API_GET_AGENT_INFO = Constant.HOST + "center/agent";     //代理商首页信息
        public static final String API_AGENT_REGISTER = Constant.HOST + "agent/register";   //升级合伙人
        public static final String API_GET_AGENT_UPGRADE_INFO = Constant.HOST + "agent/info";    //用户升级代理商信息
        /**
         * Agent withdrawal settings are at agent/cash_setting; API_GET_CASH_SETTING, one letter
         * shorter, points at merchant/cash_setting instead.
         */
        public static final String API_GET_CASH_SETTINGS = Constant.HOST + "agent/cash_setting"; //提现列表及规则
        public static final String API_DO_AGENT_CASH = Constant.HOST + "agent/cash";            //提现到余额或银行卡
        /**
         * Balance is read from user/balance, outside the agent/ prefix its neighbours use.
         */
        public static final String API_GET_BALANCE = Constant.HOST + "user/balance";

    //个人中心-我的收藏
        public static final String API_GET_COLLECT_INFO = Constant.HOST + "center/collect"; //用户收藏信息

    //个人中心-我的评论
        public static final String API_GET_ALBUM_COMMENT = Constant.HOST + "album/comment";         //获取评论内容列表

    //个人中心-我的VIP
        public static final String API_GET_VIP_INFO = Constant.HOST + "center/vip";         //我的VIP

    //课程与订单
        public static final String API_ALBUM_SEARCH = Constant.HOST + "album/search";       //课程检索
        public static final String API_GET_DETAIL_CATALOG = Constant.HOST + "album/list";   //专辑列表
        public static final String API_GET_DETAIL_ORDER = Constant.HOST + "order/detail";   //专辑订单详情
        public static final String API_DELETE_ORDER = Constant.HOST + "order/delete";       //删除订单
        public static final String API_REFUND_ORDER = Constant.HOST + "order/refund";       //退款申请
        public static final String API_CANCEL_REFUND = Constant.HOST + "order/refund/cancle";//取消退款申请
        /**
         * Order endpoints share the order/ prefix. Further down, API_GET_ORDER_LIST hits plain
         * order while API_ORDER_LIST hits order/my, so the two names are not interchangeable.
         */
        public static final String API_ORDER_ADD = Constant.HOST + "order/add";             //课程下单

    //个人中心-我的余额
        public static final String API_GET_CASH_SETTING = Constant.HOST + "merchant/cash_setting";   //商家提现页面
        /**
         * Merchant withdrawal goes to merchant/cash; the agent counterpart is API_DO_AGENT_CASH on
         * agent/cash.
         */
        public static final String API_MERCHANT_CASH = Constant.HOST + "merchant/cash";             //商家体现

    //订单
        public static final String API_GET_ORDER_LIST = Constant.HOST + "order";                //订单列表

    //个人中心-我的课程
        public static final String API_ORDER_LIST = Constant.HOST + "order/my";   //课程列表

    // 好友服务
        public static final String API_SEARCH_FRIEND = Constant.HOST + "friend";            //搜索好友
        /**
         * API_ADD_FRIEND and API_FRIEND_ADD both resolve to friend/add, so either one sends the
         * same request URL.
         */
        public static final String API_ADD_FRIEND = Constant.HOST + "friend/add";            //加好友
        public static final String API_FRIEND_ADD = Constant.HOST + "friend/add";            //加好友
        /**
         * Confirm and refuse use sibling paths under friend/, so a request is answered by choosing
         * one of the two URLs.
         */
        public static final String API_CONFIRM_FRIEND = Constant.HOST + "friend/confirm";   //同意好友请求
        public static final String API_REFUSE_FRIEND = Constant.HOST + "friend/refuse";     //拒绝好友请求
        public static final String API_DELETE_FRIEND = Constant.HOST + "friend/delete";     //删除好友


    //地区服务
        public static final String API_SEARCH_REGION = Constant.HOST + "region/id"; //检索地区
        /**
         * Banner, link config and link list each use a path with no group prefix.
         */
        public static final String API_GET_BANNER_LIST = Constant.HOST + "banner";  //Banner列表
        public static final String API_GET_LINK_DATA = Constant.HOST + "config/app/link";   //app http 配置请求json
        public static final String API_GET_LINK_LIST = Constant.HOST + "link";      //友情链接图片及连接请求json

    //商会
        public static final String API_GET_WECHAT_BUSINESS_TYPE = Constant.HOST + "wechat_business/screen";  //获取类型，商会筛选行业
        /**
         * Screen and search are sub-paths of the wechat_business list endpoint below.
         */
        public static final String API_GET_WECHAT_BUSINESS_SEARCH = Constant.HOST + "wechat_business/search";//获取商会搜索的商会
        public static final String API_GET_WECHAT_BUSINESS_LIST = Constant.HOST + "wechat_business";         //获取商会列表信息

    // 用户服务
        public static final String API_UPLOAD_PIC = Constant.HOST + "circle/upload";
        /**
         * Account-related paths from here mix the user/, center/, agent/ and album/ prefixes, so
         * the heading does not predict the path.
         */
        public static final String API_GET_AUTH_INFO = Constant.HOST + "user/auth";            //获取用户认证信息
        public static final String API_GET_IDCARD_INFO = Constant.HOST + "center/id_card";     //身份证信息
        public static final String API_GET_BANK_LIST = Constant.HOST + "bank_list";            //银行列表
        public static final String API_GET_BANKCARD_INFO = Constant.HOST + "center/bank_card"; //银行卡信息
        public static final String API_BIND_BANK_INFO = Constant.HOST + "user/bank/bind";      //绑定银行卡
        public static final String API_GET_AGENT_PROFIT_LIST = Constant.HOST + "agent/profit_log";  //获取收益记录列表
        public static final String API_GET_AGENT_CASH_LIST = Constant.HOST + "agent/cash_log";      //获取提现记录列表
        /**
         * Album detail, collect, comment add, lecturer and category all share the album/ prefix;
         * API_ALBUM_COMMENT_ADD extends album/comment, the list path in API_GET_ALBUM_COMMENT.
         */
        public static final String API_GET_ALBUM_DETAIL = Constant.HOST + "album/detail";           //获取课程专辑详情
        public static final String API_ALBUM_COLLECT = Constant.HOST + "album/collect";             //收藏课程
        public static final String API_ALBUM_COMMENT_ADD = Constant.HOST + "album/comment/add";     //添加课程评论
        public static final String API_GET_LECTURER_INFO = Constant.HOST + "album/lecturer";        //获取讲师详情
        public static final String API_GET_ALBUM_CATEGORY = Constant.HOST + "album/category";       //获取课程分类信息


    // 朋友圈服务
        public static final String API_CIRCLE = Constant.HOST + "circle";                   //获取朋友圈数据列表
        /**
         * Friend-circle actions extend the circle path read by API_CIRCLE with one or two more
         * segments, such as circle/add or circle/likes/add.
         */
        public static final String API_CIRCLE_ADD = Constant.HOST + "circle/add";           //发布说说
        public static final String API_CIRCLE_DEL = Constant.HOST + "circle/delete";        //删除说说
        public static final String API_CIRCLE_BD = Constant.HOST + "circle/background";     //请求相册封面
        /**
         * Resolves to circle/background/edit, the same URL as API_CIRCLE_BD_EDIT below.
         */
        public static final String API_CIRCLE_BD_MODIFY = Constant.HOST + "circle/background/edit";   //修改相册封面
        /**
         * Praise and cancel-praise form a pair under circle/likes/, differing only in the add or
         * delete segment.
         */
        public static final String API_CIRCLE_PRAISE = Constant.HOST + "circle/likes/add";            //点赞
        public static final String API_CIRCLE_CANCEL_PRAISE = Constant.HOST + "circle/likes/delete";  //取消点赞
        /**
         * Comment add and delete mirror the likes pair, under circle/comment/.
         */
        public static final String API_CIRCLE_COMMENT_ADD = Constant.HOST + "circle/comment/add";     //评论别人
        public static final String API_CIRCLE_COMMENT_DEL = Constant.HOST + "circle/comment/delete";   //删除评论

        /**
         * Same path as API_CIRCLE_BD_MODIFY, so both fields hold an identical URL.
         */
        public static final String API_CIRCLE_BD_EDIT = Constant.HOST + "circle/background/edit";    //修改朋友圈封面

}
