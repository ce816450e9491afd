/*
 * Tests paying as a tester. The stub server marks the account as a tester, so pay opens an analog
 * pay dialog that shows the order number the server created. Confirming the pay lets order
 * polling, driven by advancing the looper by OrderQueryManager.QUERY_INTERVAL, report the paid
 * order and log a purchase event. Further poll rounds must not report the order a second time, and
 * cancelling the dialog reports a pay cancel.
 */
package com.zenvovel.asdk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.applog.AppLog;
import com.zenvovel.asdk.union.analogpay.AnalogPayDialog;
import com.zenvovel.asdk.union.order.OrderQueryManager;
import com.zenvovel.asdk.union.utility.UserCacheHelper;

import org.junit.Test;

import stubserver.FrameworkApi;
import testsupport.Wait;

/** A tester's analog pay, and order polling reporting the paid order once. */
public class OrderTest extends UnionTestBase {

    @Test
    public void testerPaysInTheAnalogDialogAndPollingReportsItOnce() throws Exception {
        loginNewTester();
        assertTrue(UserCacheHelper.getInstance().isIs_tester());
        // Cleared so the purchase-event check below can only match this pay.
        AppLog.EVENTS.clear();
        pay("cp-analog");
        AnalogPayDialog dialog = dialog(AnalogPayDialog.class);
        String orderSn = FrameworkApi.orderSnOf("cp-analog");
        assertTrue(text(dialog, "zenvovel_asdk_dialog_analog_pay_msg_tv").contains(orderSn));

        click(dialog, "zenvovel_asdk_dialog_right_btn");
        Wait.until("analog pay", () -> !dialog.isShowing());
        // One query interval of looper time runs the next order poll, which sees the paid order.
        idleFor(OrderQueryManager.QUERY_INTERVAL);
        waitFor("paid:");
        // The paid event carries the game's order id, the server's order number and the product id
        // from pay().
        assertEquals("paid:cp-analog;" + orderSn + ";gem_60", events.get(events.size() - 1));
        assertTrue(AppLog.EVENTS.stream().anyMatch(e -> e.startsWith("event_purchase") && e.contains("gem_60")));

        // Two more poll rounds, plus a real sleep for requests in flight, must not add a second
        // "paid" event for the same order.
        idleFor(OrderQueryManager.QUERY_INTERVAL * 2);
        Thread.sleep(300);
        idle();
        assertEquals(1, count("paid:"));
    }

    @Test
    public void cancellingTheAnalogPayTellsTheGame() throws Exception {
        loginNewTester();
        pay("cp-cancel");
        // The left button cancels, and the game gets onCancel with its own order id.
        click(dialog(AnalogPayDialog.class), "zenvovel_asdk_dialog_left_btn");
        waitFor("payCancel:");
        assertEquals("payCancel:cp-cancel", events.get(events.size() - 1));
    }
}
