/*
 * Part of the eWorld API server stand-in (see ApiServer): orders. order/add makes an order of any type
 * (1 receipt, 2 merchant level, 3/5 member level, 4 course) and answers what the chosen payment needs;
 * a free order (amount 0) is paid at once. Nothing here takes real money: an order stays unpaid (status 0)
 * until a test marks it paid with ApiServer.payOrder. A receipt keeps the merchant's rate it was made at (rate);
 * the QR code that a chanpay pay_url names is served as a PNG (qr).
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

class Orders {

    static final int WAIT_PAY = 0;
    static final int PAYED = 1;

    private final ApiServer mServer;
    /** every order, oldest first; each keeps its owner's mobile under "owner" */
    final JsonArray mOrders = new JsonArray();
    private int mNextId = 1;

    Orders(ApiServer server) {
        mServer = server;
        server.mOrders = this;
    }

    void register() {
        mServer.on("order/add", req -> {
            JsonObject user = mServer.mAccounts.user(req);
            double amount;
            try {
                amount = Double.parseDouble(req.need("amount", "请输入金额"));
            } catch (NumberFormatException e) {
                throw new ApiServer.Refusal(0, "金额格式不正确");
            }
            if (amount < 0) throw new ApiServer.Refusal(0, "金额不正确");
            String payment = req.get("payment");
            JsonObject order = new JsonObject();
            order.addProperty("id", mNextId++);
            order.addProperty("order_no", "E" + System.currentTimeMillis() + order.get("id").getAsInt());
            order.addProperty("owner", user.get("mobile").getAsString());
            order.addProperty("type", req.need("order_type", "缺少订单类型"));
            order.addProperty("goods_id", req.getInt("goods_id", 0));
            order.addProperty("amount", amount);
            order.addProperty("payment", "wechat".equals(payment) ? 1 : 0);
            order.addProperty("created_time", String.valueOf(System.currentTimeMillis() / 1000));
            order.addProperty("status", amount == 0 ? PAYED : WAIT_PAY);
            if (amount == 0) order.add("pay_time", order.get("created_time"));
            if (order.get("type").getAsString().equals("1"))
                order.add("rate", user.getAsJsonObject("user_level").get("rate"));
            order.addProperty("is_test", req.getInt("is_test", 0));
            mOrders.add(order);

            JsonObject rs = new JsonObject();
            rs.addProperty("id", order.get("id").getAsInt());
            rs.addProperty("order_no", order.get("order_no").getAsString());
            if ("wechat".equals(payment)) {
                rs.addProperty("appid", "wx_eworld");
                rs.addProperty("partnerid", "1900000000");
                rs.addProperty("prepayid", "wx" + order.get("order_no").getAsString());
                rs.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                rs.addProperty("timestamp", order.get("created_time").getAsString());
                rs.addProperty("package", "Sign=WXPay");
                // This sign is only the hex hash code of the order's JSON, not a WeChat Pay
                // signature over these fields with a merchant key, so a client or SDK that checks
                // it will not accept it.
                rs.addProperty("sign", Integer.toHexString(order.toString().hashCode()));
            } else if ("chanpay".equals(payment)) {
                rs.addProperty("pay_url", "http://pay.appserver.example/qr?order_no=" + order.get("order_no").getAsString());
            } else {
                rs.addProperty("android", "out_trade_no=" + order.get("order_no").getAsString() + "&total_amount=" + amount);
            }
            return rs;
        });
        mServer.on("qr", req -> {
            try {
                BitMatrix qr = new QRCodeWriter().encode(req.need("order_no", "缺少订单号"), BarcodeFormat.QR_CODE, 300, 300);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                MatrixToImageWriter.writeToStream(qr, "PNG", png);
                return png.toByteArray();
            } catch (WriterException | IOException e) {
                throw new ApiServer.Refusal(0, e.getMessage());
            }
        });
    }

    /** The user's orders, newest first, of the given types (none: all). */
    JsonArray of(String mobile, String... types) {
        JsonArray out = new JsonArray();
        for (int i = mOrders.size() - 1; i >= 0; i--) {
            JsonObject order = mOrders.get(i).getAsJsonObject();
            if (!order.get("owner").getAsString().equals(mobile)) continue;
            boolean match = types.length == 0;
            for (String t : types) match |= t.equals(order.get("type").getAsString());
            if (match) out.add(order);
        }
        return out;
    }

    /** Whether the user has a paid order of this type for these goods (a bought course, say). */
    boolean paid(String mobile, String type, int goodsId) {
        for (int i = 0; i < mOrders.size(); i++) {
            JsonObject o = mOrders.get(i).getAsJsonObject();
            if (o.get("owner").getAsString().equals(mobile) && o.get("type").getAsString().equals(type)
                    && o.get("goods_id").getAsInt() == goodsId && o.get("status").getAsInt() == PAYED) return true;
        }
        return false;
    }
}
