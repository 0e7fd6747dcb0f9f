/*
 * Shared base for the payment tests. Its helpers put an account into a given state by calling
 * server endpoints directly: login, real-name verification, card binding, and paid or unpaid
 * receipts. Other helpers check which screen was started next and walk the area picker level by
 * level. Fixed name, id and card values let tests compare what screens show with what was stored.
 */
package com.bralavex.eWorld.control.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bralavex.eWorld.AppTestBase;
import com.bralavex.eWorld.control.main.ChoiceAreaActivity;
import com.bralavex.eWorld.dataModel.AreaInfo;
import com.bralavex.eWorld.utils.MD5;
import com.google.gson.JsonObject;


import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;

/** 支付服务测试的公共部分：调用接口准备账号（认证、绑卡、收款），选择区域 */
public abstract class PayTestBase extends AppTestBase {

    protected static final String REALNAME = "张三";
    protected static final String ID_CARD = "11010519491231002X";
    protected static final String CARD_NO = "6222020200112233445";

    /** POST 表单调用接口，返回应答 */
    protected static JsonObject call(String path, String... keyValues) throws IOException {
        // Keys and values alternate in the varargs, and an odd count throws
        // ArrayIndexOutOfBoundsException at keyValues[i + 1]. Each value is URL-encoded as UTF-8
        // and every pair starts with '&'; for example ("token", "a b") gives "&token=a+b". The
        // finished string goes to the base class's call overload.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2)
            form.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        return call(path, form.toString());
    }

    /** 注册并登录这个账号，返回 token */
    protected String signUpAndLogIn(String mobile) throws IOException {
        signUp(mobile, PASSWORD);
        // The password is sent as its MD5 hash, and the token is read from rs.token in the reply.
        return call("login", "username", mobile, "password", MD5.MD5Encode(PASSWORD)).getAsJsonObject("rs").get("token").getAsString();
    }

    /** 实名认证在广东省广州市天河区 */
    protected static void verify(String token, String name) throws IOException {
        // The numeric codes give the province, city and district that the picker's first rows
        // select in the verification screen test.
        call("user/auth", "token", token, "realname", name, "id_card", ID_CARD, "province", "1", "city", "101", "town", "10101");
    }

    protected static void bindCard(String token) throws IOException {
        // Binds the fixed card under the fixed real name, with a province and city but no
        // district.
        call("user/bank/bind", "token", token, "account_name", REALNAME, "bank_account_no", CARD_NO, "bank_name", "招商银行",
                "province", "1", "city", "101");
    }

    /** 开一笔扫码收款，paid 时由测试付款；返回订单号 */
    protected String receipt(String token, String amount, boolean paid) throws IOException {
        // Order type 1 creates a receipt whose pay_url carries the order number after the first
        // '='; for example "...qr?order_no=X" gives X. A paid receipt is settled through the test
        // server before the number is returned.
        String url = call("order/add", "token", token, "amount", amount, "order_type", "1", "payment", "chanpay")
                .getAsJsonObject("rs").get("pay_url").getAsString();
        if (paid) mServer.payOrder(url.substring(url.indexOf('=') + 1));
        return url.substring(url.indexOf('=') + 1);
    }

    protected static String money(double v) {
        // Rounds half up to two places and prints without an exponent, so 0.375 becomes "0.38" and
        // 100 becomes "100.00", matching how the screens show amounts.
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 下一个被打开的界面应是 cls */
    protected static Intent opened(Activity from, Class<?> cls) {
        // Fails unless the next started intent names cls; if nothing was started, the null intent
        // throws here.
        Intent intent = started(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static Object item(Activity a, int row) {
        // Returns the adapter item behind the given row of the screen's list.
        return list(a).getAdapter().getItem(row);
    }

    /** 在选择区域界面逐级点这些行，返回它交回的结果 */
    protected static Intent pickArea(Intent pick, int... rows) {
        ChoiceAreaActivity choice = follow(pick);
        // parent holds the id that the next level's rows must have as parent_id, starting at 0 for
        // the top level.
        int parent = 0;
        for (int row : rows) {
            // The loop value is copied into an effectively final local so the lambda can read it.
            int p = parent;
            // Each level waits until the list shows children of the previous pick, judged by the
            // first row's parent_id, so a stale list from the previous level is never clicked.
            await(() -> rows(list(choice)) > 0 && ((AreaInfo) item(choice, 0)).parent_id == p);
            // The picked row's id becomes the parent expected at the next level.
            parent = ((AreaInfo) item(choice, row)).id;
            clickRow(list(choice), row);
        }
        // The picker finishes after the last given row, and its result intent is returned for the
        // caller to deliver.
        await(choice::isFinishing);
        return shadowOf(choice).getResultIntent();
    }
}
