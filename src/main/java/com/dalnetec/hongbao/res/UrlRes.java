/*
 * Collects the server's base address and the relative API paths that are appended to it when
 * requests are built, as MyApp does for its credentials request. Every field is public static and
 * not final, so any code can reassign one at runtime and later readers see the new value. The
 * class only holds values and cannot be instantiated.
 */
package com.dalnetec.hongbao.res;

public final class UrlRes {
    private UrlRes() {
        // Throwing, rather than only hiding the constructor, also stops reflective instantiation.
        throw new Error("Do not need instantiate!");
    }

    /**
     * Base for every path below; each path starts with a slash, so plain concatenation yields a
     * full URL.
     */
    public static String HOME_URL = "https://m.redpacket-api.example";

    public static String Login = "/api.php/Login/go_login";
    public static String WXLogin = "/api.php/Login/wx_login";

    //红包投送到地面
    public static String ShowRedBag = "/api.php/packet/bonus_list";
    //查看用户点位(本人)
    public static String ShowUserRedBag = "/api.php/Bonus/ulist";
    //查看系统点位
    public static String ShowSysRedBag = "/api.php/Package/glist";
    //领取红包
    public static String ReceiveRedBag = "/api.php/Package/dismantling";
    //签收
    public static String Receive = "/api.php/My/bouns_detail";
    //留言板
    public static String AddMsg = "/api.php/Message/add";
    public static String MsgList = "/api.php/Message/msg_list";
    /**
     * Holds the same path as NetNew, so changing one of them leaves the other pointing at the old
     * endpoint.
     */
    public static String SysMsgList = "/api.php/Note/glist";
    //红包接收人列表
    public static String ReceiverList = "/api.php/Packet/dismantling_user";
    //我要发红包
    public static String SendRedBag = "/api.php/PacketPay/add_pay";
    //微信支付
    public static String WxPay = "/api.php/Notify/packet_wx";
    //支付宝支付
    public static String ZFPay = "/api.php/Notify/packet_alipay";
    //红包购买
    public static String Pay = "/api.php/PacketPay/pay";

    //点位列表
    public static String ReceiveBag = "/api.php/My/bonus";
    //我的--发货
    public static String SendBag = "/api.php/My/add_bonus";
    //钱包
    public static String Wallet = "/api.php/My/wallet";

    //用户信息展示
    public static String UserMsgShow = "/api.php/Users/detail";
    //用户名修改
    public static String UserName = "/api.php/User/editName";
    //头像修改
    public static String UserPortrait = "/api.php/Users/portrait";
    //我的--我的收获
    public static String MyHarvest = "/api.php/Commission/com_list";
    //留言板列表
    public static String MsgBoard = "/api.php/User/leave_words";
    //我的提现 提取红包数量
    public static String MyTXOut = "/api.php/Package/spilled";
    //我的提现  余额提现
    public static String MyTX = "/api.php/Cash/add";
    //我的提现 历史提现
    public static String MyTXHis = "/api.php/Cash/cash_list";
    //网点新闻
    public static String NetNew = "/api.php/Note/glist";
    //退出登录
    public static String SignOut = "/api.php/User/login_out";
    //检查更新
    public static String update = "/api.php/App/update";
    //我的二维码
    public static String MyQRCode = "/api.php/User/myqrcode";
    //我的邀请二维码
    public static String MyInived = "/api.php/User/myinvite";

    //首页是否有推送红包
    public static String isHavePushRed = "/api.php/Index/newpush";
    //推送红包领取
    public static String ReceivePushRed = "/api.php/RedPacketActivity/new_rob_index";

}
