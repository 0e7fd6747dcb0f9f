/*
 * Tests taking payments. The checkout shows the balance and links to the receipt and record
 * screens. The amount screen shows the fee and creates a QR payment, and paying it raises the
 * balance by the amount minus the fee. Expected values come from money() applied to the account's
 * rate, so they follow whatever rate the server gives. Other tests cover zero and lone-point
 * amounts, the test box outside release mode, the paid-only record list and its login check.
 */
package com.bralavex.eWorld.control.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.bralavex.eWorld.R;
import com.bralavex.eWorld.config.Constant;
import com.bralavex.eWorld.dataModel.UserBean;
import com.bralavex.eWorld.utils.PreferHelper;

import org.junit.Test;

/** 收款（收银台 → 输入金额 → 收款码）、收款记录（升级合伙人前后）、未接入的“我的下线商户” */
public class ReceiptTest extends PayTestBase {

    @Test
    public void aReceiptShowsItsQrCodeAndOncePaidRaisesTheBalance() throws Exception {
        UserBean user = signIn();
        CheckStandActivity stand = open(CheckStandActivity.class, null);
        // A new account's balance is 0.00; waiting for that text means the checkout has loaded.
        await(() -> "0.00".equals(text(stand, R.id.tv_balance)));
        click(stand, R.id.btn_complete);
        opened(stand, ReceiptActivity.class);
        click(stand, R.id.tv_receipt_record);
        opened(stand, ReceiptRecordActivity.class);

        ReceiptActivity receipt = open(ReceiptActivity.class, null);
        // The test-payment box is hidden by default.
        assertEquals(View.GONE, receipt.findViewById(R.id.chkTest).getVisibility());
        type(receipt, R.id.et_amount, "100");
        // The fee is the amount times the merchant rate, rounded by money; at a rate of 0.006, for
        // instance, 100 shows 0.60.
        double rate = user.getMerchantInfo().rate;
        assertEquals(money(100 * rate), text(receipt, R.id.tv_fee));
        click(receipt, R.id.btn_commit);
        // Committing finishes the amount screen and opens the QR screen, whose qrUrl carries the
        // order number after '='.
        await(receipt::isFinishing);
        Intent pay = opened(receipt, ReceiptPayActivity.class);
        String qrUrl = pay.getStringExtra("qrUrl");
        assertTrue(qrUrl, qrUrl.startsWith("http://pay.appserver.example/qr?order_no="));
        // Opened with those extras, the QR screen stays open.
        assertFalse(open(ReceiptPayActivity.class, pay.getExtras()).isFinishing());

        // Once the order is paid, a new checkout must show 100 minus the fee, e.g. 99.40 at a rate
        // of 0.006.
        mServer.payOrder(qrUrl.substring(qrUrl.indexOf('=') + 1));
        CheckStandActivity after = open(CheckStandActivity.class, null);
        await(() -> money(100 - 100 * rate).equals(text(after, R.id.tv_balance)));
    }

    @Test
    public void aZeroAmountIsRefusedAndTheTestBoxEndsThere() throws Exception {
        signIn();
        // With the release flag off the test box can be used. Checked, a commit reports a
        // simulated receipt and finishes without starting any screen.
        PreferHelper.getInstance().setBoolean(Constant.IS_RELEASE_ENVIRONMENT, false);
        ReceiptActivity receipt = open(ReceiptActivity.class, null);
        // Zero is refused with a toast, and the screen stays open.
        type(receipt, R.id.et_amount, "0");
        click(receipt, R.id.btn_commit);
        awaitToast("请输入大于0.00的收款金额");
        assertFalse(receipt.isFinishing());

        type(receipt, R.id.et_amount, "10");
        ((CheckBox) receipt.findViewById(R.id.chkTest)).setChecked(true);
        click(receipt, R.id.btn_commit);
        awaitToast("成功模拟测试收款！");
        assertTrue(receipt.isFinishing());
        assertNull(started(receipt));
    }

    /** 只输入小数点：手续费 0.00，提交时提示输入金额 */
    @Test
    public void aLoneDecimalPointAsksForTheAmount() throws Exception {
        signIn();
        ReceiptActivity receipt = open(ReceiptActivity.class, null);
        // A lone '.' gives a fee of 0.00 and, unlike "0", gets the toast that asks for an amount.
        type(receipt, R.id.et_amount, ".");
        assertEquals("0.00", text(receipt, R.id.tv_fee));
        click(receipt, R.id.btn_commit);
        awaitToast("请输入收款金额");
        assertFalse(receipt.isFinishing());
    }

    @Test
    public void receiptRecordsListThePaidReceipts() throws Exception {
        UserBean user = signIn();
        // One receipt of 200 is paid and one of 50 is left unpaid. Only the paid one is listed,
        // titled by its order number.
        String paid = receipt(user.getToken(), "200", true);
        receipt(user.getToken(), "50", false);
        ReceiptRecordActivity records = open(ReceiptRecordActivity.class, null);
        await(() -> rows(list(records)) == 1);
        assertEquals(paid, cell(list(records), 0, R.id.tv_title));
        assertEquals("200.00", cell(list(records), 0, R.id.tv_amount));
        // Its fee is 200 times the rate that applied when it was paid.
        assertEquals(money(200 * user.getMerchantInfo().rate), cell(list(records), 0, R.id.tv_fee));

        verify(user.getToken(), REALNAME);
        call("agent/register", "token", user.getToken()); // 升级合伙人后费率变低，已收的款仍按原费率
        ReceiptRecordActivity after = open(ReceiptRecordActivity.class, null);
        await(() -> rows(list(after)) == 1);
        // user.getMerchantInfo().rate still holds the rate from sign-in, so this checks that the
        // listed fee kept the old rate.
        assertEquals(money(200 * user.getMerchantInfo().rate), cell(list(after), 0, R.id.tv_fee));

        // After the agent registration, the merchant record list shows one row.
        MerchantRecordActivity merchants = open(MerchantRecordActivity.class, null);
        await(() -> rows(list(merchants)) == 1);
    }

    @Test
    public void receiptRecordsNeedALogin() {
        // Signed out, the records screen shows a login toast and an empty list.
        ReceiptRecordActivity records = open(ReceiptRecordActivity.class, null);
        awaitToast("请先登录");
        assertEquals(0, rows(list(records)));
    }
}
