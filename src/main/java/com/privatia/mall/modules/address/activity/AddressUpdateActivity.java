/*
 * Creates a new address or edits an existing one. An Address passed in the extra "address" selects
 * edit mode, which sets the title, shows the edit layout and fills in the fields; without it the
 * new-address layout shows. Saving checks name, phone, region and detail in that order, copies
 * each valid value into `address` (creating it if needed), and runs the save task only when all
 * four pass. The region comes back from AddressRegionActivity under request code 1, and the delete
 * button opens a three-option action sheet handled by DeleteOptionListener.
 */
package com.privatia.mall.modules.address.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.address.Address;
import com.privatia.mall.modules.address.service.AddressService;
import com.privatia.mall.modules.address.service.AddressServiceImpl;
import com.privatia.mall.widgets.ActionSheetDialog;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.InputValidateUtils;
import lib.kaka.android.utils.StringUtils;

public class AddressUpdateActivity extends BaseActivity {

    AddressService service = new AddressServiceImpl();

    private View newAddressLayout;
    private View editAddressLayout;

    private EditText nameInput;
    private EditText phoneInput;
    private TextView regionText;
    private EditText detailInput;
    private CheckBox defaultCheck;

    String userId;
    String token;
    /**
     * Null in new mode until a region is picked or a field passes its check; each of those paths
     * creates it, and checkRegion treats null as missing region.
     */
    Address address;

    /**
     * Run only when all four checks in onSaveAddressClick succeed.
     */
    private AsyncWorker<Void> saveTask = new SaveAddressTask(this);
    AsyncWorker<Void> deleteTask = new DeleteAddressTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_update);

        initData();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1: 选择地区
        if(requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // A region can be picked before any field has been checked, so the address is created
            // here if needed.
            if(address == null) {
                address = new Address();
            }
            // The name is kept as returned; initViews strips commas only when showing an existing
            // address.
            address.regionId = data.getStringExtra("regionId");
            address.regionName = data.getStringExtra("regionName");
            regionText.setText(address.regionName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveAddressClick(View view) {
        // The && chain stops at the first failing check, so only one error toast shows. For
        // example, with an empty name the phone is neither checked nor copied, while a name that
        // passes before a bad phone is already written into address.
        if(checkName() && checkPhone() && checkRegion() && checkDetail())
        executeTask(saveTask);
    }

    public void onDeleteAddressClick(View view) {
        // Three labels for the action sheet; DeleteOptionListener, which receives this activity,
        // handles the chosen item.
        String[] items = {getResources().getString(R.string.address_default),
                getResources().getString(R.string.delete),
                getResources().getString(R.string.address_default_cancel)};
        ActionSheetDialog dialog = new ActionSheetDialog(this, R.style.ActionSheetStyleIOS7, items);
        dialog.setOnSheetItemClickListener(new DeleteOptionListener(this));
        dialog.show();
    }

    public void onRegionClick(View view) {
        Intent intent = new Intent(this, AddressRegionActivity.class);
        // Request code 1 is the only code handled in onActivityResult.
        startActivityForResult(intent, 1);
    }

    public void onDefaultCheck(View view) {
        // Flips the checkbox from a click on its row.
        defaultCheck.setChecked(!defaultCheck.isChecked());
    }

    private void initData() {
        userId = session.getUserId();
        token = session.getToken();
        Intent intent = getIntent();
        if(intent != null) {
            // address stays null when the extra is absent, which puts the screen in new-address
            // mode.
            address = (Address) intent.getSerializableExtra("address");
        }
    }

    private void initViews() {
        initTitleBar();

        newAddressLayout = findViewById(R.id.address_new_layout);
        editAddressLayout = findViewById(R.id.address_edit_layout);

        nameInput = (EditText) findViewById(R.id.address_name_input);
        phoneInput = (EditText) findViewById(R.id.address_phone_input);
        regionText = (TextView) findViewById(R.id.address_region);
        detailInput = (EditText) findViewById(R.id.address_detail_input);
        defaultCheck = (CheckBox) findViewById(R.id.address_default_check);

        // initData must run before this, because the edit or new choice reads the address it
        // loaded.
        if(address != null) {
            nameInput.setText(address.name);
            phoneInput.setText(address.mobile);
            // Commas are removed only for display, e.g. "A,B,C" shows as "ABC", while regionId
            // stays in the address for checkRegion.
            regionText.setText(address.regionName.replaceAll(",", ""));
            detailInput.setText(address.detail);

            newAddressLayout.setVisibility(View.GONE);
            editAddressLayout.setVisibility(View.VISIBLE);
        } else {
            newAddressLayout.setVisibility(View.VISIBLE);
            editAddressLayout.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        findViewById(R.id.top_left_title_container).setVisibility(View.GONE);
        findViewById(R.id.top_left_back_container).setVisibility(View.VISIBLE);
        findViewById(R.id.top_right_title_container).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.top_back)).setText(R.string.back);

        TextView title = (TextView) findViewById(R.id.top_right_title);
        // The title is fixed from whether an address existed when the screen opened; fields
        // checked later do not change it.
        if(address != null) {
            title.setText(R.string.address_update);
        } else {
            title.setText(R.string.address_new);
        }

        findViewById(R.id.top_right_more).setVisibility(View.GONE);
    }

    /**
     * On an empty name it shows a toast, focuses the field and returns false; otherwise it stores
     * the name and returns true.
     */
    private boolean checkName() {
        String name = nameInput.getText().toString();
        boolean valid = true;
        if(StringUtils.isEmpty(name)) {
            makeToast(R.string.input_empty_error);
            valid = false;
            nameInput.requestFocus();
        } else {
            if(address == null) {
                address = new Address();
            }
            address.name = name;
        }
        return valid;
    }

    /**
     * Empty and invalid numbers give the same toast and focus; only a number that passes
     * validatePhone is stored, and only then does it return true.
     */
    private boolean checkPhone() {
        String phone = phoneInput.getText().toString();
        boolean valid = false;
        if(StringUtils.isEmpty(phone)) {
            makeToast(R.string.address_phone_error);
            phoneInput.requestFocus();
        } else {
            if(!InputValidateUtils.validatePhone(phone)) {
                makeToast(R.string.address_phone_error);
                phoneInput.requestFocus();
            } else {
                if(address == null) {
                    address = new Address();
                }
                address.mobile = phone;
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Checks only that a regionId exists, from the edit extra or from a region pick; it has no
     * input field to focus.
     */
    private boolean checkRegion() {
        boolean valid = true;
        if(address == null || StringUtils.isEmpty(address.regionId)) {
            makeToast(R.string.address_region_error);
            valid = false;
        }
        return valid;
    }

    /**
     * Works like checkName, but for the detail field.
     */
    private boolean checkDetail() {
        String detail = detailInput.getText().toString();
        boolean valid = true;
        if(StringUtils.isEmpty(detail)) {
            makeToast(R.string.input_empty_error);
            valid = false;
            detailInput.requestFocus();
        } else {
            if(address == null) {
                address = new Address();
            }
            address.detail = detail;
        }
        return valid;
    }

}
