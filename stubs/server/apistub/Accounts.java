/*
 * Part of the eWorld API server stand-in (see ApiServer): users, SMS codes, tokens, login and passwords,
 * and the home screen's catalogue (banners, app links, version).
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Accounts {

    private final ApiServer mServer;
    /** users by mobile */
    final Map<String, JsonObject> mUsers = new HashMap<>();
    /** mobile by token */
    final Map<String, String> mTokens = new HashMap<>();
    /** last SMS code by mobile */
    final Map<String, String> mSmsCodes = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private int mNextId = 1;

    Accounts(ApiServer server) {
        mServer = server;
        server.mAccounts = this;
    }

    void register() {
        mServer.on("sms_send", req -> {
            String mobile = req.need("mobile", "请输入手机号码");
            String code = String.format("%06d", mRandom.nextInt(1000000));
            mSmsCodes.put(mobile, code);
            System.out.println("[apistub] SMS code for " + mobile + ": " + code);
            return "";
        });
        mServer.on("sign", req -> {
            String mobile = req.need("mobile", "请输入手机号码");
            checkCaptcha(mobile, req.get("captcha"));
            if (mUsers.containsKey(mobile)) throw new ApiServer.Refusal(0, "该手机号已注册");
            JsonObject user = mServer.mSeed.getAsJsonObject("new_user").deepCopy();
            user.addProperty("user_id", String.valueOf(mNextId++));
            user.addProperty("mobile", mobile);
            user.addProperty("password", req.need("password", "请输入密码"));
            mUsers.put(mobile, user);
            return profile(user);
        });
        mServer.on("login", req -> {
            JsonObject user = mUsers.get(req.get("username"));
            if (user == null || !user.get("password").getAsString().equals(req.get("password")))
                throw new ApiServer.Refusal(0, "用户名或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            mTokens.put(token, user.get("mobile").getAsString());
            JsonObject rs = profile(user);
            rs.addProperty("token", token);
            return rs;
        });
        mServer.on("forget", req -> {
            String mobile = req.need("mobile", "请输入手机号码");
            checkCaptcha(mobile, req.get("captcha"));
            JsonObject user = mUsers.get(mobile);
            if (user == null) throw new ApiServer.Refusal(0, "该手机号未注册");
            user.addProperty("password", req.need("password", "请输入密码"));
            return "";
        });
        mServer.on("center/change_password", req -> {
            JsonObject user = user(req);
            if (!user.get("password").getAsString().equals(req.get("old_password")))
                throw new ApiServer.Refusal(0, "原密码错误");
            user.addProperty("password", req.need("new_password", "请输入新密码"));
            return "";
        });
        mServer.on("user/info", req -> profile(user(req)));
        mServer.on("banner", req -> mServer.seedArray("banners"));
        mServer.on("config/app/link", req -> mServer.mSeed.getAsJsonObject("app_link"));
        mServer.on("center/version", req -> mServer.mVersion);
    }

    /** The user the request's token names; refused when the token is missing or unknown. */
    JsonObject user(ApiServer.Req req) {
        String mobile = mTokens.get(req.get("token"));
        if (mobile == null) throw new ApiServer.Refusal(-1, "请先登录");
        return mUsers.get(mobile);
    }

    private void checkCaptcha(String mobile, String captcha) {
        String code = mSmsCodes.get(mobile);
        if (code == null || !code.equals(captcha)) throw new ApiServer.Refusal(0, "验证码错误");
        mSmsCodes.remove(mobile);
    }

    /** A user as the app reads it: everything but the password. */
    static JsonObject profile(JsonObject user) {
        JsonObject rs = user.deepCopy();
        rs.remove("password");
        return rs;
    }
}
