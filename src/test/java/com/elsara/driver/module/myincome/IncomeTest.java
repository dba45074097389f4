/*
 * Tests of the income screen and withdrawal, opened from the "my" page. openIncome waits until the
 * balance 316 shows, which marks the screen as loaded. withdraw fills in amount, card and password
 * and submits. The withdrawal-done push is found in the notification shadow and its tap intent
 * sent, which should lead back to income.
 */
package com.elsara.driver.module.myincome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.elsara.driver.AppDriver;
import com.elsara.driver.module.withdrawals.WithdrawCompleteFrg;
import com.elsara.driver.module.withdrawals.WithdrawalsFrg;
import com.elsara.taxicommon.data.entity.MyIncomeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J14 income (graph, totals, payments paged) and J15 withdrawal with its checks, as opened from the "我" page. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {
    private final AppDriver driver = new AppDriver(null);

    @After
    public void stop() {
        driver.stop();
    }

    private void openIncome() {
        assertTrue(driver.logIn("13800000001", "123456"));
        driver.page("home_viewpager", 0);
        driver.click("cell_my_income");
        // The balance text marks a finished load; the amounts below start from it.
        assertTrue(driver.await(() -> "316".equals(driver.text("my_income_ext"))));
    }

    private List<MyIncomeInfo.PaymentListEntity> payments() {
        return ((MyIncomeAdp) ((RecyclerView) driver.view("recyclerView")).getAdapter()).getData();
    }

    private boolean shows(Class<?> fragment) {
        return ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment::isInstance);
    }

    private void withdraw(String money, String card, String password) {
        driver.type("withdraw_money", money);
        driver.type("withdraw_card", card);
        driver.type("withdraw_password", password);
        driver.click("btn_withdraw");
    }

    private boolean toasted(String text) {
        return driver.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void incomeShowsTheTotalsAndPagesThePayments() {
        openIncome();
        assertEquals("419.5元", driver.text("my_income_all"));
        assertEquals(10, payments().size());
        // The newest payment, +26.5, is first.
        assertEquals("+26.5", payments().get(0).getMoneyStr());
        driver.scroll("recyclerView");
        // Ten payments first, 14 after one scroll, none added by a second.
        assertTrue(driver.await(() -> payments().size() == 14));
        driver.scroll("recyclerView");
        assertEquals(14, payments().size());
    }

    @Test
    public void withdrawalTakesTheAmountOffTheBalanceAndItsArrivalPushOpensIncome() {
        openIncome();
        driver.click("btn_withdraw");
        assertTrue(driver.await(() -> shows(WithdrawalsFrg.class)));
        withdraw("100", "18900001111", "123456");
        assertTrue(driver.await(() -> shows(WithdrawCompleteFrg.class)));
        driver.back();
        // Withdrawing 100 of 316 leaves 216, and the new entry is marked pending.
        assertTrue(driver.await(() -> "216".equals(driver.text("my_income_ext"))));
        assertEquals("提现到翼支付（处理中）", payments().get(0).getTypeName());

        driver.back();
        // Leaves income first, so the tap on the push has to open it again.
        driver.admin("cashoutDone?mobile=13800000001");
        NotificationManager nm = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(driver.await(() -> shadowOf(nm).getAllNotifications().stream().anyMatch(
                n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("提现"))));
        PendingIntent tap = shadowOf(nm).getAllNotifications().stream().filter(
                n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("提现"))
                .findFirst().get().contentIntent;
        try {
            tap.send();
        } catch (PendingIntent.CanceledException e) {
            // Sending a cancelled intent fails the test as an unchecked exception.
            throw new IllegalStateException(e);
        }
        assertTrue(driver.await(() -> shows(MyIncomeFrg.class) && !payments().isEmpty()));
        // After arrival the entry loses its pending mark.
        assertEquals("提现到翼支付", payments().get(0).getTypeName());
    }

    @Test
    public void withdrawalChecksTheAmountTheCardAndThePassword() {
        openIncome();
        driver.click("btn_withdraw");
        // Clicking with empty fields gives the range toast, as does 316.5 against a 316.0 balance.
        driver.click("btn_withdraw");
        assertTrue(toasted("提现金额应大于0且不能超过316.0元"));
        withdraw("316.5", "18900001111", "123456");
        assertTrue(toasted("提现金额应大于0且不能超过316.0元"));
        // A five-digit card and a wrong password are each refused, and the form stays open.
        withdraw("16", "12345", "123456");
        assertTrue(toasted("请填写正确的卡号"));
        withdraw("16", "18900001111", "000000");
        assertTrue(toasted("密码错误"));
        assertTrue(shows(WithdrawalsFrg.class));

        // Page 1 of the withdraw pager takes a bank card number; withdrawing all 316 leaves 0.
        driver.page("withdraw_viewpager", 1);
        withdraw("316", "6222020200112233", "123456");
        assertTrue(driver.await(() -> shows(WithdrawCompleteFrg.class)));
        driver.back();
        assertTrue(driver.await(() -> "0".equals(driver.text("my_income_ext"))));
        assertEquals("提现到银行卡（处理中）", payments().get(0).getTypeName());
    }
}
