/*
 * Tests CartConfirmActivity, the checkout, using an intent built the way a buy now builds it, and
 * follows the screens it starts. buyNow() puts a single CartGoods into the "goodsList" extra and
 * checks the priced total before returning the page. storeRow() reaches into the first store row,
 * where the invoice, delivery time and stored value are set. The first test brings an invoice back
 * from InvoiceActivity and checks the order the server stored. The second opens OrderMainActivity
 * on a new order and feeds it a WeChat failure. The third covers the stored-value and
 * delivery-time rows, and DeliverTimePickDialog on its own.
 */
package com.privatia.mall.cart;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.garnerex.util.JsonUtils;
import com.garnerex.widget.ClearEditText;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.cart.bean.CartDetail;
import com.privatia.mall.cart.bean.DeliveryTime;
import com.privatia.mall.cart.ui.CartConfirmActivity;
import com.privatia.mall.cart.ui.DeliverTimePickDialog;
import com.privatia.mall.cart.ui.InvoiceActivity;
import com.privatia.mall.order.bean.OrderMain;
import com.privatia.mall.order.ui.OrderMainActivity;
import com.privatia.mall.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import mallserver.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buy now to an address with an invoice, then the order result with WeChat pay. */
@RunWith(RobolectricTestRunner.class)
public class RegularCheckoutTest {

    /**
     * Each test instance gets its own logged-in server.
     */
    @Rule
    public final Host.Server server = new Host.Server().loggedIn();

    @Before
    public void setUp() {
        // Rules wrap @Before methods, so the login runs against the server the rule has already
        // started.
        Screens.login();   // has one address: 张三, 福建省厦门市思明区
    }

    /** The checkout as GoodsActivity's buy now opens it: one line with the goods id and the count. */
    private CartConfirmActivity buyNow(String goodsId, double count, String price) {
        // The count is set twice, as the prod-count string and as the shopping count.
        // String.valueOf on a double writes 2 as "2.0".
        CartDetail.CartStore.CartGoods goods = new CartDetail.CartStore.CartGoods();
        CartDetail.CartStore.CartGoods.GoodsInfo info = new CartDetail.CartStore.CartGoods.GoodsInfo();
        info.setId(goodsId);
        goods.setGoodsInfo(info);
        goods.setProdCount(String.valueOf(count));
        goods.setShoppingCount(count);
        // An ArrayList is Serializable, so putExtra can store it. singletonList is used only to
        // fill it.
        ArrayList<CartDetail.CartStore.CartGoods> list = new ArrayList<>(Collections.singletonList(goods));
        Intent intent = Screens.intent(CartConfirmActivity.class).putExtra("goodsList", list);
        CartConfirmActivity page = Host.start(CartConfirmActivity.class, intent);
        // Checking the price here makes every test fail early if the goods price or carriage from
        // the server changes.
        assertEquals(price, Screens.text(page, R.id.tv_cart_confirm_price));
        return page;
    }

    private View storeRow(CartConfirmActivity page, int id) {
        // Child 0 is the first store row, the only one for a single item. getChildAt only returns
        // rows the list has already laid out.
        return ((android.view.ViewGroup) page.findViewById(R.id.lv_cart_confirm_store)).getChildAt(0).findViewById(id);
    }

    @Test
    public void buyNowToAnAddressWithAnInvoiceStoresTheOrder() {
        CartConfirmActivity page = buyNow("10004", 2, "¥31.60");          // 琯溪蜜柚 2 × 12.80 + carriage 6
        assertEquals("张三", Screens.text(page, R.id.tv_cart_confirm_name));

        // The invoice row starts InvoiceActivity for a result. The same intent is opened by hand
        // here and reused when the result is delivered.
        Screens.click(storeRow(page, R.id.ll_confirm_store_item_invoice));
        Intent toInvoice = shadowOf(page).getNextStartedActivity();
        InvoiceActivity invoice = Host.start(InvoiceActivity.class, toInvoice);
        Screens.click(invoice, R.id.btn_invoice_type_normal);
        Screens.click(invoice, R.id.btn_invoice_title_com);
        ((ClearEditText) invoice.findViewById(R.id.et_invoice_title_name)).setText("厦门鹭江餐饮有限公司");
        ((ClearEditText) invoice.findViewById(R.id.et_invoice_title_tax)).setText("91350200MA2XXXXX1");
        // The result is read after the back press. receiveResult hands it to the checkout's
        // onActivityResult, and idle lets the row redraw.
        invoice.onBackPressed();
        shadowOf(page).receiveResult(toInvoice, Activity.RESULT_OK, Screens.result(invoice));
        Host.idle();
        assertEquals("厦门鹭江餐饮有限公司", ((TextView) storeRow(page, R.id.tv_confirm_store_item_invoice)).getText().toString());

        Screens.click(page, R.id.btn_cart_confirm_submit);
        Screens.confirmDialog();                                            // "地址确认"
        Intent next = Host.started(page, OrderMainActivity.class);
        OrderMain main = (OrderMain) next.getSerializableExtra("orderMain");
        // The order is looked up by the number OrderMainActivity receives, so these checks cover
        // what the server stored, not what a screen shows.
        Order stored = server.store().orderByNo(main.getOrderNo());
        assertEquals("2", stored.deliverMode);
        assertEquals("张三", stored.recName);
        // Here 25.60 is the goods alone, 2 × 12.80. The carriage that made the shown ¥31.60 is
        // left out of the product amount and out of orderAmount.
        assertEquals(25.60, stored.productAmount(), 0.001);
        assertEquals("1", stored.invoiceNeed);
        // The stored invoice text joins the company choice, the title and the tax number as typed.
        assertEquals("公司,厦门鹭江餐饮有限公司,税号：91350200MA2XXXXX1", stored.invoiceName);
        assertEquals("25.60", next.getStringExtra("orderAmount"));
    }

    @Test
    public void theResultScreenPaysByWeChatAndShowsItUnpaid() {
        CartConfirmActivity page = buyNow("10004", 1, "¥18.80");
        Screens.click(page, R.id.btn_cart_confirm_submit);
        Screens.confirmDialog();
        // peek leaves the started intent in place, so getNextStartedActivity below still returns
        // it.
        Host.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        ActivityController<OrderMainActivity> c = Robolectric.buildActivity(OrderMainActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        OrderMainActivity result = c.get();
        Host.waitAnswers();                                  // the order, and the pay request sent to WeChat
        // A payment in the store shows the result screen sent its pay request.
        assertFalse(server.store().payments.isEmpty());
        assertEquals("订单提交成功", Screens.text(result, R.id.tv_order_main_status));
        assertEquals(View.VISIBLE, result.findViewById(R.id.rl_order_main_pay).getVisibility());
        assertEquals("¥ 18.80", Screens.text(result, R.id.tv_order_main_value));

        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // ERR_COMM, a general failure rather than a cancel, gives the failure status once the
        // screen resumes.
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        callback.onResp(resp);
        c.pause().resume();
        assertEquals("订单支付失败", Screens.text(result, R.id.tv_order_main_status));
        // orders.get(0) is this test's only order. Its payState stays "0" after the failed
        // payment.
        assertEquals("0", server.store().orders.get(0).payState);
    }

    @Test
    public void storedValueAndDeliveryTimeChangeTheConfirmation() {
        CartConfirmActivity page = buyNow("10009", 1, "¥37.90");          // 新西兰奇异果 29.90 + 8 (store 52)

        Screens.click(storeRow(page, R.id.ll_confirm_store_item_delivery));   // a store other than "36"
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DeliverTimePickDialog);
        // The dialog is polled for, because it opens only after the click has been handled.
        DeliverTimePickDialog picker = (DeliverTimePickDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The dialog opens on a day whose first slot is 08:00-12:00.
        assertEquals("08:00-12:00", ((TextView) picker.findViewById(R.id.tv_selected_sec_time)).getText().toString());   // the shown day's slots
        Screens.click(picker.findViewById(R.id.btn_select_finish));   // the first slot: urgent fee 5.00 on store 52 is not priced in

        Screens.click(storeRow(page, R.id.ll_confirm_store_item_svc));
        // The total is polled with waitFor because it does not change in the same step as the
        // click.
        Host.waitFor(() -> "¥0.00".equals(Screens.text(page, R.id.tv_cart_confirm_price)));   // balance 120.50 covers it

        // a single delivery day: the picker opens on it
        DeliveryTime day = JsonUtils.getObject("{\"name\":\"明天\",\"date\":\"2030-01-02\","
                + "\"detailList\":[{\"name\":\"08:00-12:00\",\"surcharge\":\"5.00\"}]}", DeliveryTime.class);
        // A one-element array lets the lambda record the callback's arguments.
        final String[] picked = new String[1];
        // This picker is built directly with a one-day list, separate from the checkout's own
        // picker.
        DeliverTimePickDialog one = new DeliverTimePickDialog(page, new DisplayMetrics(),
                new ArrayList<>(Collections.singletonList(day)), "", (time, date, surcharge) -> picked[0] = time + "|" + date + "|" + surcharge);
        one.show();
        Host.idle();
        Screens.click(one.findViewById(R.id.btn_select_finish));
        // The callback gets the day name joined to the slot, then the date, then the slot's
        // surcharge. The lambda joins them with '|'.
        assertEquals("明天08:00-12:00|2030-01-02|5.00", picked[0]);
    }
}
