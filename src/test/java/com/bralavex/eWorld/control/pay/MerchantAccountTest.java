/*
 * Runs real-name verification and card binding through their screens against the test server, then
 * reopens each screen to check that the saved data returns read-only. Area and bank are chosen in
 * separate picker screens. Each picker's result intent is handed back to the form with
 * receiveResult, standing in for the activity stack that would normally return it. The server's
 * user/info call confirms what was stored.
 */
package com.bralavex.eWorld.control.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bralavex.eWorld.R;
import com.bralavex.eWorld.control.main.ChoiceAreaActivity;

import org.junit.Test;

/** 商户实名认证、绑定银行卡（银行与开户城市由选择界面给出） */
public class MerchantAccountTest extends PayTestBase {

    /** 点开区域选择，选好后交回给本界面 */
    private static void chooseArea(Activity screen, int areaId, int... rows) {
        // The click must start ChoiceAreaActivity. pickArea walks its levels by row index, and its
        // result reaches the form as RESULT_OK, as onActivityResult would receive it.
        screen.findViewById(areaId).performClick();
        Intent pick = opened(screen, ChoiceAreaActivity.class);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, pickArea(pick, rows));
    }

    @Test
    public void verifyTheRealNameWithItsAreaThenItShowsLocked() throws Exception {
        String token = signIn().getToken();
        AuthenticationActivity auth = open(AuthenticationActivity.class, null);
        // The complete button is waited for before typing, so the screen has finished loading
        // before the form is filled.
        await(() -> auth.findViewById(R.id.btn_complete).getVisibility() == View.VISIBLE);
        type(auth, R.id.et_name, REALNAME);
        type(auth, R.id.et_id_number, ID_CARD);
        // A submission with name and id but no area is refused with a toast.
        click(auth, R.id.btn_complete);
        awaitToast("请选择省市区");
        // Rows 0, 0, 0 pick the first province, city and district; the label joins their names
        // with spaces.
        chooseArea(auth, R.id.layout_area, 0, 0, 0);
        assertEquals("广东省 广州市 天河区", text(auth, R.id.tv_area));
        click(auth, R.id.btn_complete);
        awaitToast("商户实名认证成功！");
        assertTrue(auth.isFinishing());

        // Reopened after verification, the screen fills in the saved name and area, disables the
        // id field and hides the button.
        AuthenticationActivity again = open(AuthenticationActivity.class, null);
        await(() -> "广东省 广州市 天河区".equals(text(again, R.id.tv_area)));
        assertEquals(REALNAME, text(again, R.id.et_name));
        assertFalse(again.findViewById(R.id.et_id_number).isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.btn_complete).getVisibility());
        assertEquals(ID_CARD, call("user/info", "token", token).getAsJsonObject("rs").get("id_card").getAsString());
    }

    @Test
    public void bindACardWithItsBankAndCity() throws Exception {
        String token = signIn().getToken();
        // verify stores the real name on the server, so the bind screen prefills the account name
        // with it.
        verify(token, REALNAME);
        BindingCardActivity bind = open(BindingCardActivity.class, null);
        await(() -> REALNAME.equals(text(bind, R.id.edt_account_name)));
        type(bind, R.id.edt_bank_account_no, CARD_NO);
        click(bind, R.id.btn_complete);
        awaitToast("请选择银行名称");

        click(bind, R.id.lay_bank_name);
        // The bank picker is followed from the started intent; row 2 is clicked and its result
        // intent is delivered back to the bind screen.
        Intent pickBank = started(bind);
        BankListActivity banks = follow(pickBank);
        await(() -> rows(list(banks)) == 3);
        assertEquals("招商银行", cell(list(banks), 2, R.id.txtName));
        clickRow(list(banks), 2);
        shadowOf(bind).receiveResult(pickBank, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        // Only two rows are given, province and city, because the card needs no district.
        chooseArea(bind, R.id.lay_area, 0, 0);
        assertEquals("广东省 广州市", text(bind, R.id.tv_area));
        click(bind, R.id.btn_complete);
        awaitToast("银行卡绑定成功！");

        BindingCardActivity again = open(BindingCardActivity.class, null);
        // On reopening, the saved area shows without the space. The card number is compared after
        // removing spaces, so a spaced display still matches.
        await(() -> "广东省广州市".equals(text(again, R.id.tv_area)));
        assertEquals(CARD_NO, text(again, R.id.edt_bank_account_no).replace(" ", ""));
        assertFalse(again.findViewById(R.id.edt_bank_account_no).isEnabled());
        // Here the button ends up INVISIBLE, not GONE as on the verification screen.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.btn_complete).getVisibility());
        assertEquals(CARD_NO, call("user/info", "token", token).getAsJsonObject("rs").get("bank_card_number").getAsString());
    }
}
