/*
 * Exercises settlement. A verified merchant with a card and a paid receipt settles part of its
 * balance as T+0 or the default type. An agent's share of another merchant's receipt can be
 * settled only on certain days of the month, and the request then shows in the pending records.
 * Accounts are set up through PayTestBase's server calls, the screens are then driven, and amounts
 * that follow from rates are compared through money(). The last test covers a lone decimal point
 * and offline screens, which show a zero fee and stay open.
 */
package com.bralavex.eWorld.control.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bralavex.eWorld.R;
import com.bralavex.eWorld.dataModel.UserBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 商户订单结算（T+0/T+1）；代理商申请、收益、按日结算、结算记录 */
public class SettlementTest extends PayTestBase {

    /** 等列表加载完（加载框关闭），返回行数 */
    private static int loadedRows(Activity a) {
        // Loading shows a dialog, so rows are counted only after the latest dialog closes. An
        // empty list from before the answer is never taken as the result.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return rows(list(a));
    }

    private static <T extends Activity> T openFrom(Class<T> cls, Intent intent) {
        // Checks the intent's target before following it, so the same intent can be opened more
        // than once, as the agent test does with the settle screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return follow(intent);
    }

    @Test
    public void settleT0WithinTheBalanceShowsItsFeeAndLowersTheBalance() throws Exception {
        String token = signIn().getToken();
        verify(token, REALNAME);
        bindCard(token);
        // A paid receipt of 1000 creates the balance. The exact balance depends on the rate, so it
        // is read from the screen.
        receipt(token, "1000", true);
        SettleAccountsActivity settle = open(SettleAccountsActivity.class, null);
        await(() -> !text(settle, R.id.tv_balance).isEmpty());
        double balance = Double.parseDouble(text(settle, R.id.tv_balance));
        click(settle, R.id.btn_apply_settlement);
        MerchantSettlementApplyActivity apply = openFrom(MerchantSettlementApplyActivity.class, started(settle));
        // The minimum and maximum come from the server; waiting for the minimum means the limits
        // have loaded.
        await(() -> "100.00".equals(text(apply, R.id.tv_min_amount)));
        assertEquals("50000.00", text(apply, R.id.tv_max_amount));
        // One more than the balance is refused with a toast.
        type(apply, R.id.et_amount, money(balance + 1));
        click(apply, R.id.btn_commit);
        assertEquals("结算金额不能超过账户余额", ShadowToast.getTextOfLatestToast());

        // For 200 the default type shows a fee of 1.40, and choosing T+0 changes it to 3.00, so
        // the fee depends on the chosen type.
        type(apply, R.id.et_amount, "200");
        assertEquals("1.40", text(apply, R.id.tv_fee));
        apply.findViewById(R.id.rb_type_t0).performClick();
        assertEquals("3.00", text(apply, R.id.tv_fee));
        click(apply, R.id.btn_commit);
        awaitToast("结算申请成功，请注意按时查账！");
        assertTrue(apply.isFinishing());

        SettleAccountsActivity after = open(SettleAccountsActivity.class, null);
        // The balance drops by the full 200, while the record's amount is 200 minus the 3.00 fee,
        // 197.00.
        await(() -> money(balance - 200).equals(text(after, R.id.tv_balance)) && rows(list(after)) == 1);
        assertEquals("197.00", cell(list(after), 0, R.id.tv_amount));
        assertEquals("T+0", cell(list(after), 0, R.id.tv_trade_type));
        assertEquals("3.00", cell(list(after), 0, R.id.tv_fee));
    }

    @Test
    public void becomeAnAgentThenSettleItsProfitsInItsDaysAndFindTheRecords() throws Exception {
        UserBean user = signIn();
        verify(user.getToken(), REALNAME);
        // The user travels as a serializable extra under "UserBean", the same key the pay home
        // passes.
        AgentApplyActivity join = open(AgentApplyActivity.class, new Intent().putExtra("UserBean", user).getExtras());
        await(() -> "代理商".equals(text(join, R.id.tv_level_name)));
        assertEquals(MOBILE, text(join, R.id.tv_username));
        // The agent level shows a rate of 0.0038, which the profit below subtracts.
        assertEquals("0.0038", text(join, R.id.tv_rate));
        click(join, R.id.btn_commit);
        awaitToast("申请已提交");
        assertTrue(join.isFinishing());

        // A second account receives the money. The agent's profit is the receipt times that
        // merchant's rate minus 0.0038; with a rate of 0.006, for example, 100000 × 0.0022 =
        // 220.00.
        String merchant = signUpAndLogIn("13800138001"); // 同城商户李四收到一笔 100000 元
        verify(merchant, "李四");
        receipt(merchant, "100000", true);
        // The merchant's rate is read from the server rather than fixed, so the expected profit
        // follows whatever level it has.
        double rate = call("user/info", "token", merchant).getAsJsonObject("rs").getAsJsonObject("user_level").get("rate").getAsDouble();
        String profit = money(100000 * (rate - 0.0038));
        AgentManagementActivity manage = open(AgentManagementActivity.class, null);
        await(() -> rows(list(manage)) == 1 && profit.equals(text(manage, R.id.tv_agent_money)));
        assertEquals("李四", cell(list(manage), 0, R.id.tv_merchant));
        assertEquals(profit, cell(list(manage), 0, R.id.tv_profit));

        click(manage, R.id.btn_apply_settlement);
        Intent settle = started(manage);
        // The server's day is set to 26 before the settle screen opens, which puts it outside the
        // 1st to 25th window.
        mServer.setToday(26);
        AgentSettlementApplyActivity apply = openFrom(AgentSettlementApplyActivity.class, settle);
        assertEquals(profit, text(apply, R.id.tv_balance));
        await(() -> "每个月1日至25日".equals(text(apply, R.id.tv_apply_day)));
        type(apply, R.id.et_amount, "200");
        click(apply, R.id.btn_complete);
        // Outside the window, the commit is refused with a toast and the screen stays open.
        assertEquals("每个月1日至25日区间才能结算", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());

        // On day 5 the same intent opens a screen that accepts the request; 200 shows a fee of
        // 2.20, leaving 197.80 in the record.
        mServer.setToday(5);
        AgentSettlementApplyActivity inDays = openFrom(AgentSettlementApplyActivity.class, settle);
        await(() -> !text(inDays, R.id.tv_apply_day).isEmpty());
        type(inDays, R.id.et_amount, "200");
        assertEquals("2.20", text(inDays, R.id.tv_fee));
        click(inDays, R.id.btn_complete);
        awaitToast("结算申请成功，请注意按时查账！");

        // Both record intents are taken from the manage screen before either record screen is
        // opened.
        click(manage, R.id.tv_unsettled_record);
        Intent pending = started(manage);
        click(manage, R.id.tv_settled_record);
        Intent settled = started(manage);
        AgentSettlementRecordActivity records = openFrom(AgentSettlementRecordActivity.class, pending);
        assertEquals(1, loadedRows(records));
        // The pending record holds 200 minus the 2.20 fee, while the settled list is still empty.
        assertEquals("197.80", cell(list(records), 0, R.id.tv_amount));
        assertEquals("2.20", cell(list(records), 0, R.id.tv_fee));
        assertEquals(0, loadedRows(openFrom(AgentSettlementRecordActivity.class, settled)));
    }

    /** 只输入小数点时提示输入金额；没有网络、取不到费率时手续费为 0.00，提交不做什么 */
    @Test
    public void aLoneDecimalPointOrMissingRatesLeaveTheSettlementScreensOpen() throws Exception {
        String token = signIn().getToken();
        verify(token, REALNAME);
        // After the agent registration, the settle screen is opened with a balance given directly
        // in its extra, with no receipt behind it.
        call("agent/register", "token", token);
        mServer.setToday(5);
        Bundle balance = new Bundle();
        balance.putString(AgentSettlementApplyActivity.IPN_ACCOUNT, "1000.0");
        AgentSettlementApplyActivity agent = open(AgentSettlementApplyActivity.class, balance);
        await(() -> !text(agent, R.id.tv_apply_day).isEmpty());
        // A lone '.' gets the toast asking for a settlement amount.
        type(agent, R.id.et_amount, ".");
        click(agent, R.id.btn_complete);
        assertEquals("请输入结算金额", ShadowToast.getTextOfLatestToast());

        // Offline, the screen shows the network toast at once; with no rates loaded the fee stays
        // 0.00 and the commit does nothing.
        offline();
        AgentSettlementApplyActivity offline = open(AgentSettlementApplyActivity.class, balance);
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        type(offline, R.id.et_amount, "200");
        assertEquals("0.00", text(offline, R.id.tv_fee));
        click(offline, R.id.btn_complete);
        // The merchant settle screen reuses the same bundle. Offline, T+0 also shows 0.00, and the
        // commit leaves both screens open.
        MerchantSettlementApplyActivity merchant = open(MerchantSettlementApplyActivity.class, balance);
        type(merchant, R.id.et_amount, "200");
        merchant.findViewById(R.id.rb_type_t0).performClick();
        assertEquals("0.00", text(merchant, R.id.tv_fee));
        click(merchant, R.id.btn_commit);
        assertFalse(offline.isFinishing() || merchant.isFinishing());
    }
}
