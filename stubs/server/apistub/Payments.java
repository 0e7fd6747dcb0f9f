/*
 * Part of the eWorld API server stand-in (see ApiServer): the payment-service screens. A receipt (order type 1)
 * costs amount * the merchant's rate when it was made; paid ones make its balance. An agent earns
 * amount * (that rate - its own rate) on the paid receipts of the merchants verified in its city. A settlement
 * takes its amount from the balance (final_amount) and pays out amount - (cost + base + extra_rate * amount);
 * T+0 settles at once, T+1 the next day.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

class Payments {

    private final ApiServer mServer;
    private final JsonObject mSeed;
    /** real-name verification (center/id_card) and city id by mobile */
    private final Map<String, JsonObject> mAuths = new HashMap<>();
    /** bank card (center/bank_card) by mobile */
    private final Map<String, JsonObject> mCards = new HashMap<>();
    /** settlements, oldest first, with owner (mobile) and kind (merchant/agent) */
    private final JsonArray mCashes = new JsonArray();
    /** the time tests set (epoch seconds); 0: the real clock */
    private long mNow;

    Payments(ApiServer server) {
        mServer = server;
        mSeed = server.seed("payments");
        server.mPayments = this;
    }

    void register() {
        mServer.on("region/id", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement r : mSeed.getAsJsonArray("regions"))
                if (r.getAsJsonObject().get("parent_id").getAsInt() == req.getInt("id", 0)) out.add(r);
            return req.page(out);
        });
        mServer.on("bank_list", req -> req.page(mSeed.getAsJsonArray("banks")));
        mServer.on("center/vip", req -> mSeed.get("vip"));

        mServer.on("user/auth", req -> {
            JsonObject user = user(req);
            String name = req.need("realname", "请输入姓名");
            String idCard = req.need("id_card", "请输入身份证号").toUpperCase();
            if (!idCard.matches("\\d{17}[0-9X]")) throw refuse("身份证号格式不正确");
            int prov = req.getInt("province", 0), city = req.getInt("city", 0), town = req.getInt("town", 0);
            if (parent(town) != city || parent(city) != prov || parent(prov) != 0) throw refuse("请选择省市区");
            JsonObject auth = new JsonObject();
            auth.addProperty("realname", name);
            auth.addProperty("id_card", idCard);
            auth.addProperty("region", name(prov) + " " + name(city) + " " + name(town));
            mAuths.put(mobile(user), auth);
            auth.addProperty("city", city);
            user.addProperty("realname", name);
            user.addProperty("id_card", idCard);
            user.addProperty("authentication", 1);
            return "";
        });
        mServer.on("center/id_card", req -> {
            JsonObject auth = mAuths.get(mobile(user(req)));
            return auth != null ? auth : blank("realname", "id_card", "region");
        });

        mServer.on("user/bank/bind", req -> {
            JsonObject user = user(req);
            if (!mAuths.containsKey(mobile(user))) throw refuse("请先完成实名认证");
            if (!req.need("account_name", "请输入持卡人姓名").equals(s(user, "realname")))
                throw refuse("持卡人须为实名认证本人");
            String no = req.need("bank_account_no", "请输入银行卡号");
            if (!no.matches("\\d{12,19}")) throw refuse("银行卡号格式不正确");
            String bank = req.need("bank_name", "请选择银行名称");
            int prov = req.getInt("province", 0), city = req.getInt("city", 0);
            if (parent(city) != prov || parent(prov) != 0) throw refuse("请选择开户行所在城市");
            JsonObject card = new JsonObject();
            card.addProperty("account_name", s(user, "realname"));
            card.addProperty("bank_name", bank);
            card.addProperty("bank_account_no", no);
            card.addProperty("province", name(prov));
            card.addProperty("city", name(city));
            mCards.put(mobile(user), card);
            user.addProperty("bank_card_number", no);
            user.addProperty("binding_bank_card", 1);
            return "";
        });
        mServer.on("center/bank_card", req -> {
            JsonObject card = mCards.get(mobile(user(req)));
            return card != null ? card : blank("account_name", "bank_name", "bank_account_no", "province", "city");
        });

        mServer.on("user/balance", req -> {
            JsonObject user = user(req), rs = new JsonObject();
            rs.addProperty("merchant_money", balance(user, "merchant"));
            rs.addProperty("agent_money", isAgent(user) ? balance(user, "agent") : 0);
            return rs;
        });
        mServer.on("order", req -> {
            JsonArray out = receipts(user(req));
            for (JsonElement e : out) e.getAsJsonObject().addProperty("payment", "chanpay");
            return results(req, out);
        });

        mServer.on("merchant/cash_setting", req -> mSeed.get("merchant_cash"));
        mServer.on("merchant/cash", req -> {
            JsonObject user = user(req);
            if (!mCards.containsKey(mobile(user))) throw refuse("请先绑定银行卡");
            JsonObject setting = mSeed.getAsJsonObject("merchant_cash");
            boolean t0 = "t0".equals(req.get("type"));
            addCash(user, "merchant", t0 ? "T+0" : "T+1", setting.getAsJsonObject(t0 ? "t0" : "t1"),
                    amount(req, setting.getAsJsonObject("limit"), balance(user, "merchant")));
            user.addProperty("account_balance", money(balance(user, "merchant")));
            return "";
        });
        mServer.on("merchant/cash_log", req -> results(req, cashes(user(req), "merchant", -1)));

        mServer.on("agent/info", req -> {
            if (isAgent(user(req))) throw refuse("您已是代理商");
            return mSeed.get("agent_level");
        });
        mServer.on("agent/register", req -> {
            JsonObject user = user(req);
            if (isAgent(user)) throw refuse("您已是代理商");
            if (!mAuths.containsKey(mobile(user))) throw refuse("请先完成商户实名认证");
            user.addProperty("allow_agent", "YES");
            user.add("user_level", mSeed.get("agent_level").deepCopy());
            return "";
        });
        mServer.on("center/agent", req -> {
            JsonObject user = agent(req), rs = new JsonObject();
            double total = 0, today = 0;
            for (JsonElement e : profits(user)) {
                JsonObject p = e.getAsJsonObject();
                total += d(p, "profit");
                if (day(d(p, "created_time")).equals(day(now()))) today += d(p, "profit");
            }
            rs.addProperty("agent_profit_total", round(total));
            rs.addProperty("agent_money", balance(user, "agent"));
            rs.addProperty("today", round(today));
            return rs;
        });
        mServer.on("agent/profit_log", req -> results(req, profits(agent(req))));
        mServer.on("agent/cash_setting", req -> {
            agent(req);
            JsonObject rs = mSeed.getAsJsonObject("agent_cash").deepCopy();
            rs.addProperty("timestamp", now());
            return rs;
        });
        mServer.on("agent/cash", req -> {
            JsonObject user = agent(req), setting = mSeed.getAsJsonObject("agent_cash");
            int day = day(now()).getDayOfMonth();
            if (day < d(setting, "start_day") || day > d(setting, "end_day"))
                throw refuse("每个月" + s(setting, "start_day") + "日至" + s(setting, "end_day") + "日区间才能结算");
            addCash(user, "agent", "T+1", setting, amount(req, setting, balance(user, "agent")));
            return "";
        });
        mServer.on("agent/cash_log", req -> results(req, cashes(agent(req), "agent", req.getInt("status", 0))));
    }

    /** Tests: today becomes this day of the current month (noon). */
    void setToday(int dayOfMonth) {
        mNow = LocalDate.now().withDayOfMonth(dayOfMonth).atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private long now() {
        return mNow != 0 ? mNow : System.currentTimeMillis() / 1000;
    }

    private static LocalDate day(double epochSeconds) {
        return Instant.ofEpochSecond((long) epochSeconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static double d(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private static double round(double v) {
        return Double.parseDouble(money(v));
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject blank(String... keys) {
        JsonObject rs = new JsonObject();
        for (String k : keys) rs.addProperty(k, "");
        return rs;
    }

    private static ApiServer.Refusal refuse(String msg) {
        return new ApiServer.Refusal(0, msg);
    }

    private static JsonObject results(ApiServer.Req req, JsonArray all) {
        JsonObject rs = new JsonObject();
        rs.add("results", req.page(all));
        return rs;
    }

    private JsonObject user(ApiServer.Req req) {
        return mServer.mAccounts.user(req);
    }

    private static String mobile(JsonObject user) {
        return s(user, "mobile");
    }

    private static boolean isAgent(JsonObject user) {
        return "YES".equals(s(user, "allow_agent"));
    }

    private static double rate(JsonObject user) {
        return d(user.getAsJsonObject("user_level"), "rate");
    }

    /** The request's user, refused unless an agent. */
    private JsonObject agent(ApiServer.Req req) {
        JsonObject user = user(req);
        if (!isAgent(user)) throw refuse("您还不是代理商");
        return user;
    }

    /** The region's parent id (-1: no such region). */
    private int parent(int id) {
        return region(id) == null ? -1 : region(id).get("parent_id").getAsInt();
    }

    private String name(int id) {
        return s(region(id), "name");
    }

    private JsonObject region(int id) {
        for (JsonElement r : mSeed.getAsJsonArray("regions"))
            if (r.getAsJsonObject().get("id").getAsInt() == id) return r.getAsJsonObject();
        return null;
    }

    /** The merchant's paid receipts, newest first, each with its counter_fee. */
    private JsonArray receipts(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mServer.mOrders.of(mobile(user), "1")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("counter_fee", round(d(o, "amount") * d(o, "rate")));
            if (o.get("status").getAsInt() == Orders.PAYED) out.add(o);
        }
        return out;
    }

    /** The agent's profits, by merchant: the paid receipts of the other merchants verified in its city. */
    private JsonArray profits(JsonObject agent) {
        JsonArray out = new JsonArray();
        JsonElement city = mAuths.get(mobile(agent)).get("city");
        for (JsonObject merchant : mServer.mAccounts.mUsers.values()) {
            JsonObject auth = mAuths.get(mobile(merchant));
            if (merchant == agent || auth == null || !auth.get("city").equals(city)) continue;
            for (JsonElement e : receipts(merchant)) {
                JsonObject o = e.getAsJsonObject(), p = new JsonObject();
                p.add("created_time", o.get("created_time"));
                p.add("merchant", merchant.get("realname"));
                p.addProperty("amount", money(d(o, "amount")));
                p.addProperty("profit", Math.max(0, round(d(o, "amount") * (d(o, "rate") - rate(agent)))));
                out.add(p);
            }
        }
        return out;
    }

    /** Paid receipts less their fees (merchant) or profits (agent), less settlements. */
    private double balance(JsonObject user, String kind) {
        double money = 0;
        if (kind.equals("agent")) {
            for (JsonElement p : profits(user)) money += d(p.getAsJsonObject(), "profit");
        } else {
            for (JsonElement e : receipts(user)) {
                JsonObject o = e.getAsJsonObject();
                money += d(o, "amount") - d(o, "counter_fee");
            }
        }
        for (JsonElement c : cashes(user, kind, -1)) money -= d(c.getAsJsonObject(), "final_amount");
        return round(money);
    }

    /** The request's amount, within the limits (min_amount, max_amount) and the balance. */
    private static double amount(ApiServer.Req req, JsonObject limit, double balance) {
        String text = req.need("amount", "请输入结算金额");
        if (!text.matches("\\d+(\\.\\d*)?")) throw refuse("结算金额格式不正确");
        double amount = Double.parseDouble(text);
        if (amount < d(limit, "min_amount")) throw refuse("单笔结算金额不能小于" + s(limit, "min_amount"));
        if (amount > d(limit, "max_amount")) throw refuse("单笔结算金额不能超过" + s(limit, "max_amount"));
        if (amount > balance) throw refuse("结算金额不能超过账户余额");
        return amount;
    }

    private void addCash(JsonObject user, String kind, String tradeType, JsonObject rate, double amount) {
        double fee = round(d(rate, "cost") + d(rate, "base") + amount * d(rate, "extra_rate"));
        JsonObject c = new JsonObject();
        c.addProperty("owner", mobile(user));
        c.addProperty("kind", kind);
        c.addProperty("created_time", String.valueOf(now()));
        c.addProperty("trade_type", tradeType);
        for (String k : new String[]{"cost", "base", "extra_rate"}) c.addProperty(k, s(rate, k));
        c.addProperty("amount", round(amount - fee));
        c.addProperty("final_amount", amount);
        mCashes.add(c);
    }

    /** The user's settlements of this kind, newest first, with their status (0 pending, 1 settled; -1: all). */
    private JsonArray cashes(JsonObject user, String kind, int status) {
        JsonArray out = new JsonArray();
        for (int i = mCashes.size() - 1; i >= 0; i--) {
            JsonObject c = mCashes.get(i).getAsJsonObject().deepCopy();
            boolean settled = s(c, "trade_type").equals("T+0") || day(d(c, "created_time")).isBefore(day(now()));
            if (!s(c, "owner").equals(mobile(user)) || !s(c, "kind").equals(kind)
                    || status >= 0 && status != (settled ? 1 : 0)) continue;
            c.addProperty("status", settled ? "1" : "0");
            out.add(c);
        }
        return out;
    }
}
