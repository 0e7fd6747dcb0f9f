/*
 * Part of the eWorld API server stand-in (see ApiServer): the endpoints of the settings, member and order screens.
 * Member profile (center/info, center/info_modify) lives in the user's record kept by Accounts; member levels come
 * from seed.json "members"; feedback is kept per user. The order list and operations work on the course orders
 * (type 4) that the shared order/add made; each row is joined with its course as album/detail gives it.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Members {

    static final int REFUND = 30;
    static final String COURSE = "4";

    private final ApiServer mServer;
    /** feedback messages by mobile */
    private final Map<String, List<String>> mFeedback = new HashMap<>();

    Members(ApiServer server) {
        mServer = server;
        server.mMembers = this;
    }

    void register() {
        mServer.on("center/info", req -> {
            JsonObject user = mServer.mAccounts.user(req);
            JsonObject rs = new JsonObject();
            rs.addProperty("username", user.get("mobile").getAsString());
            rs.addProperty("nickname", user.get("nickname").getAsString());
            rs.addProperty("sex", user.has("sex") ? user.get("sex").getAsInt() : 0);
            rs.addProperty("head", user.get("head").getAsString());
            return rs;
        });
        mServer.on("center/info_modify", req -> {
            JsonObject user = mServer.mAccounts.user(req);
            String nickname = req.need("nickname", "请输入昵称");
            int sex = req.getInt("sex", 0);
            if (sex < 0 || sex > 2) throw new ApiServer.Refusal(0, "性别不正确");
            user.addProperty("nickname", nickname);
            user.addProperty("sex", sex);
            return "";
        });
        mServer.on("center/user_level", req -> mServer.seed("members").getAsJsonObject("levels"));
        mServer.on("center/message", req -> {
            JsonObject user = mServer.mAccounts.user(req);
            String content = req.need("content", "请输入反馈内容");
            mFeedback.computeIfAbsent(user.get("mobile").getAsString(), k -> new ArrayList<>()).add(content);
            return "";
        });

        mServer.on("order/my", req -> {
            JsonObject user = mServer.mAccounts.user(req);
            int status = req.getInt("type", -1);
            JsonArray rows = new JsonArray();
            for (JsonElement o : mServer.mOrders.of(user.get("mobile").getAsString(), COURSE)) {
                if (status == -1 || o.getAsJsonObject().get("status").getAsInt() == status)
                    rows.add(row(req, o.getAsJsonObject()));
            }
            JsonObject rs = new JsonObject();
            rs.add("results", req.page(rows));
            return rs;
        });
        mServer.on("order/detail", req -> row(req, order(req)));
        mServer.on("order/delete", req -> {
            mServer.mOrders.mOrders.remove(order(req));
            return "";
        });
        mServer.on("order/refund", req -> {
            JsonObject order = order(req);
            if (order.get("status").getAsInt() != Orders.PAYED) throw new ApiServer.Refusal(0, "该订单不能申请退款");
            order.addProperty("status", REFUND);
            order.addProperty("refund_time", String.valueOf(System.currentTimeMillis() / 1000));
            return "";
        });
        mServer.on("order/refund/cancle", req -> {
            JsonObject order = order(req);
            if (order.get("status").getAsInt() != REFUND) throw new ApiServer.Refusal(0, "该订单没有退款申请");
            order.addProperty("status", Orders.PAYED);
            order.remove("refund_time");
            return "";
        });
    }

    /** The feedback this user has sent. */
    List<String> feedback(String mobile) {
        return mFeedback.getOrDefault(mobile, new ArrayList<>());
    }

    /** The request's user's course order named by "id"; refused when there is none. */
    private JsonObject order(ApiServer.Req req) {
        String mobile = mServer.mAccounts.user(req).get("mobile").getAsString();
        int id = req.getInt("id", 0);
        for (JsonElement o : mServer.mOrders.of(mobile, COURSE)) {
            if (o.getAsJsonObject().get("id").getAsInt() == id) return o.getAsJsonObject();
        }
        throw new ApiServer.Refusal(0, "订单不存在");
    }

    /** An order as the app reads it: with its course's name, cover and learner count (from album/detail, when served). */
    private JsonObject row(ApiServer.Req req, JsonObject order) {
        JsonObject rs = order.deepCopy();
        rs.remove("owner");
        rs.addProperty("album_id", order.get("goods_id").getAsInt());
        ApiServer.Endpoint detail = mServer.mEndpoints.get("album/detail");
        if (detail == null) return rs;
        ApiServer.Req q = new ApiServer.Req("album/detail");
        q.mFields.put("token", req.get("token"));
        q.mFields.put("id", order.get("goods_id").getAsString());
        JsonObject album;
        try {
            album = mServer.mGson.toJsonTree(detail.answer(q)).getAsJsonObject();
        } catch (ApiServer.Refusal r) {
            return rs;
        }
        for (String[] f : new String[][] {{"name", "album_name"}, {"cover", "cover"}, {"trade_times", "trade_times"}}) {
            if (album.has(f[0])) rs.add(f[1], album.get(f[0]));
        }
        return rs;
    }
}
