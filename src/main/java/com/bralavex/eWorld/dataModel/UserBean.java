/*
 * Holds the logged-in user's data as public fields filled from server responses, with getters and
 * setters over some of them. Member level is a plain int compared against the three level
 * constants, and getMemberLevelName maps it to a display name. Merchant level lives in a nested
 * UserMerchantBean, read through null-guarded accessors.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

/**
 * 登录用户信息（login、user/info 返回）
 */
public class UserBean extends BaseBean {

    /**
     * The values are ordered, and callers compare with >=, so a higher level must keep a larger
     * number.
     */
    public static final int MEMBER_LEVEL_NORMAL = 1;
    public static final int MEMBER_LEVEL_VIP = 2;
    public static final int MEMBER_LEVEL_SVIP = 3;

    public String user_id;//用户ID

    public String token;//登录凭证

    public String pwd;

    public String mobile;//手机号

    public String nickname = "";//昵称

    public String realname;//真实姓名

    public String head;//头像

    public String account_balance;//账户余额

    public String id_card = "";//身份证号，未实名认证为空

    public String bank_card_number = "";//银行卡号，未绑卡为空

    public int authentication;//是否已实名认证（1：是）

    public int binding_bank_card;//是否已绑定银行卡（1：是）

    /**
     * Starts at the normal level until a response value overwrites it.
     */
    public int member_level = MEMBER_LEVEL_NORMAL;//会员等级（1：普通会员，2：VIP会员，3：SVIP会员）

    /**
     * Starts as an empty bean, but a response can still set it to null, which is why the level
     * getters check for null.
     */
    public UserMerchantBean user_level = new UserMerchantBean();//商户等级（2：VIP商户）及费率

    public String allow_agent = "";//是否已是代理商（YES：是）

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }

    public String getToken() {
        return token;
    }

    public String getPwd() {
        return pwd;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public String getAvatar() {
        return head;
    }

    public void setAvatar(String avatar) {
        this.head = avatar;
    }

    public String getAccountBalance() {
        return account_balance;
    }

    public void setAccountBalance(String accountBalance) {
        this.account_balance = accountBalance;
    }

    public String getIdCard() {
        return id_card;
    }

    public String getBankNumber() {
        return bank_card_number;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public int getBindingBankCard() {
        return binding_bank_card;
    }

    public void setBindingBankCard(int bindingBankCard) {
        this.binding_bank_card = bindingBankCard;
    }

    /** 商户信息：等级与服务费率 */
    public UserMerchantBean getMerchantInfo() {
        return user_level;
    }

    /** 商户等级ID */
    public int getUserLevel() {
        // With no merchant info, the level reads 0 and the name reads empty.
        return user_level == null ? 0 : user_level.level_id;
    }

    /** 商户等级名称 */
    public String getUserLevelName() {
        return user_level == null ? "" : user_level.level_name;
    }

    /** 会员等级名称 */
    public String getMemberLevelName() {
        // Any value other than 2 or 3, including 0 or 1, gives the normal-member name.
        switch (member_level) {
            case MEMBER_LEVEL_VIP:
                return "VIP会员";
            case MEMBER_LEVEL_SVIP:
                return "SVIP会员";
            default:
                return "普通会员";
        }
    }
}
