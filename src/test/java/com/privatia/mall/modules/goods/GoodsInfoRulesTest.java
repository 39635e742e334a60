/*
 * Checks the goods detail screen's buying rules. Each test opens the screen through
 * GoodsInfoTest.open, which waits for the title to load. Helpers read the quantity field and
 * collect the check boxes of one spec dimension from the nested option views. Another helper maps
 * each star image in a rating row to the drawable resource it was made from, so stars compare as
 * on, half and off.
 */
package com.privatia.mall.modules.goods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.privatia.mall.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods detail's quantity, spec, stock and rating rules. */
@RunWith(RobolectricTestRunner.class)
public class GoodsInfoRulesTest {

    @Rule
    public final Host.Server server = new Host.Server();

    private static String quantity(GoodsInfoActivity a) {
        return ((EditText) a.findViewById(R.id.quantity_edit)).getText().toString();
    }

    /** The boxes of the spec dimension at index. */
    private static List<CheckBox> specBoxes(GoodsInfoActivity a, int index) {
        // Each child of spec_optionsview is one dimension, and its goodsSpecOptionsView group
        // holds the value boxes in display order; any child that is not a CheckBox fails the cast.
        ViewGroup dim = (ViewGroup) ((ViewGroup) a.findViewById(R.id.spec_optionsview)).getChildAt(index);
        ViewGroup boxes = (ViewGroup) dim.findViewById(R.id.goodsSpecOptionsView);
        List<CheckBox> list = new ArrayList<>();
        for (int i = 0; i < boxes.getChildCount(); i++) list.add((CheckBox) boxes.getChildAt(i));
        return list;
    }

    /** The star drawables of a star row, in order. */
    private static List<Integer> stars(GoodsInfoActivity a, int rowId) {
        LinearLayout row = (LinearLayout) a.findViewById(rowId);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            // getCreatedFromResId on the drawable's shadow gives the resource the ImageView's star
            // was loaded from, so a star's state is read without looking at pixels.
            ids.add(shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        return ids;
    }

    @Test
    public void theStepperMovesByTheStepAndStopsAtTheMinimum() {
        GoodsInfoActivity a = GoodsInfoTest.open("10001");
        // For goods 10001 the quantity moves in steps of 0.5 from a minimum of 1.0. Plus gives
        // 1.5, minus returns to 1.0 and disables itself, and a further minus keeps 1.0.
        Screens.click(a, R.id.btn_plus);
        assertEquals("1.5", quantity(a));
        assertTrue(a.findViewById(R.id.btn_minus).isEnabled());
        Screens.click(a, R.id.btn_minus);
        assertEquals("1.0", quantity(a));
        assertFalse(a.findViewById(R.id.btn_minus).isEnabled());
        Screens.click(a, R.id.btn_minus);
        assertEquals("1.0", quantity(a));
        assertEquals("1.0斤", text(a, R.id.summary_text));
    }

    @Test
    public void theQuantityStopsAtThePurchaseLimitTypedOrStepped() {
        GoodsInfoActivity a = GoodsInfoTest.open("10003");
        assertEquals("2", quantity(a));
        ((EditText) a.findViewById(R.id.quantity_edit)).setText("9");
        // Typing 9 and then stepping reaches 10.0, the purchase limit for goods 10003 (its stock
        // text reads 10). Plus turns off on the limit, and typing 12 is pulled back to 10.0.
        Screens.click(a, R.id.btn_plus);
        assertEquals("10.0", quantity(a));
        assertFalse(a.findViewById(R.id.btn_plus).isEnabled());       // stepped onto the limit itself
        ((EditText) a.findViewById(R.id.quantity_edit)).setText("12");
        assertEquals("10.0", quantity(a));
        assertFalse(a.findViewById(R.id.btn_plus).isEnabled());

        GoodsInfoActivity b = GoodsInfoTest.open("10008");
        // For goods 10008 one plus reads 2 and disables plus, and a second plus still reads 2, so
        // 2 is this item's top.
        Screens.click(b, R.id.btn_plus);
        assertEquals("2", quantity(b));
        assertFalse(b.findViewById(R.id.btn_plus).isEnabled());
        Screens.click(b, R.id.btn_plus);
        assertEquals("2", quantity(b));
    }

    @Test
    public void goodsBelowItsMinimumStockCannotBeBought() {
        // Goods 10005 is below its minimum stock, so the no-goods panel replaces the buying panel
        // and the stock status reads as out of stock.
        GoodsInfoActivity a = GoodsInfoTest.open("10005");
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_goods_info_no_goods).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linear_goods_info_have_goods).getVisibility());
        assertEquals("缺货", text(a, R.id.stock_status_text));

        GoodsInfoActivity b = GoodsInfoTest.open("10003");
        assertEquals(View.GONE, b.findViewById(R.id.linear_goods_info_no_goods).getVisibility());
        assertEquals("有货，每人限购 10 斤", text(b, R.id.stock_status_text));
    }

    @Test
    public void aHalfStarShowsForAHalfRating() {
        GoodsInfoActivity a = GoodsInfoTest.open("10001");
        int on = R.drawable.star_on, half = R.drawable.star_half, off = R.drawable.star_off;
        // For 10001 the service row shows four stars on and one half, which matches the 4.5 score
        // that GoodsInfoTest reads. For 10008 the service row ends with an off star, while its
        // comment row ends with a half.
        assertEquals(List.of(on, on, on, on, half), stars(a, R.id.good_service_stars));
        GoodsInfoActivity b = GoodsInfoTest.open("10008");
        assertEquals(List.of(on, on, on, on, off), stars(b, R.id.good_service_stars));
        assertEquals(List.of(on, on, on, on, half), stars(b, R.id.good_comment_stars));
    }

    @Test
    public void pickingASpecValueShowsThatVariantAndSoldOutValuesCannotBePicked() {
        // Goods 10013 has its stock set to 0 before 10011 is opened, so the third value of the
        // first dimension is disabled. The first value, the opened variant, starts checked.
        server.store().goods("10013").stock = 0;
        GoodsInfoActivity a = GoodsInfoTest.open("10011");
        List<CheckBox> boxes = specBoxes(a, 0);
        assertEquals("上海青", boxes.get(0).getText().toString());
        assertTrue(boxes.get(0).isChecked());
        assertTrue(boxes.get(1).isEnabled());
        assertFalse(boxes.get(2).isEnabled());

        // Clicking the second value loads that variant, so the test waits for its title. The boxes
        // are then read again from the view tree, and the summary joins the quantity and the
        // chosen value.
        boxes.get(1).performClick();
        Host.waitFor(() -> "菠菜".equals(text(a, R.id.goods_title_text)));
        List<CheckBox> now = specBoxes(a, 0);
        assertTrue(now.get(1).isChecked());
        assertFalse(now.get(0).isChecked());
        assertEquals("1斤、菠菜", text(a, R.id.summary_text));
    }
}
