/*
 * Tests ChargesChangeActivity, opened directly with a "chargesType" extra. After
 * Checkout.buyPackage buys a vegetable package with two deliveries, confirming the change leaves
 * the fruit package showing those two deliveries. With nothing bought, the screen only shows a
 * toast saying the package is used up.
 */
package com.privatia.mall.charges;

import android.content.Intent;

import com.privatia.mall.Checkout;
import com.privatia.mall.Host;
import com.privatia.mall.R;
import com.privatia.mall.Screens;
import com.privatia.mall.charges.ui.ChargesChangeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Change the package type (the screen nothing opens): its deliveries move to the other type. */
@RunWith(RobolectricTestRunner.class)
public class ChargesChangeTest {

    /**
     * Each test instance gets its own logged-in server.
     */
    @Rule
    public final Host.Server server = new Host.Server().loggedIn();

    private ChargesChangeActivity open(String type) {
        return Host.start(ChargesChangeActivity.class, new Intent().putExtra("chargesType", type));
    }

    @Test
    public void changesTheVegetablePackageIntoTheFruitOne() throws Exception {
        // A type "3" package is bought in this test's store first, so the screen has deliveries to
        // move.
        Checkout.buyPackage(server, "3");
        ChargesChangeActivity a = open("3");
        // Waits until the other package's name is filled in before reading the three labels.
        Host.waitFor(() -> !Screens.text(a, R.id.tv_change_name).isEmpty());
        assertEquals("蔬菜套餐", Screens.text(a, R.id.tv_charge_name));
        assertEquals("（剩余2次）", Screens.text(a, R.id.tv_charge_count));
        assertEquals("水果套餐", Screens.text(a, R.id.tv_change_name));

        Screens.click(a, R.id.iv_change_confirm);
        Screens.waitToast("套餐修改成功");

        // Opening type "1" after the change shows that the two deliveries moved there.
        ChargesChangeActivity fruit = open("1");
        Host.waitFor(() -> !Screens.text(fruit, R.id.tv_charge_count).isEmpty());
        assertEquals("（剩余2次）", Screens.text(fruit, R.id.tv_charge_count));
    }

    @Test
    public void withNoDeliveriesLeftThereIsNothingToChange() {
        // No package is bought in this test, so opening the screen ends in the used-up toast.
        open("3");
        Screens.waitToast("您的套餐已用完，请先购买套餐");
    }
}
