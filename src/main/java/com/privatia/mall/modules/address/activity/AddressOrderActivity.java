/*
 * Lets the user choose how an order is delivered and which address, then returns the choice to the
 * caller as result extras. onCreate reads the incoming mode, address id and product list, builds
 * the mode selector and address list, and starts the cart task. The tasks, listeners and text
 * watcher are separate classes that receive this activity. Child screens use request code 1 for
 * adding or managing addresses, after which addresses reload, and 2 for the pickup point map,
 * whose choice is copied into the views and the session. The confirm button checks the contact
 * fields for mode 1 before returning.
 */
package com.privatia.mall.modules.address.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.address.Address;
import com.privatia.mall.modules.address.MentionAddress;
import com.privatia.mall.modules.address.adapter.MentionAddressAdapter;
import com.privatia.mall.modules.address.service.AddressService;
import com.privatia.mall.modules.address.service.AddressServiceImpl;
import com.privatia.mall.modules.cart.CartData;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.cart.service.CartService;
import com.privatia.mall.modules.cart.service.CartServiceImpl;
import com.privatia.mall.modules.map.activity.MentionAddressMapActivity;
import com.privatia.mall.widgets.OnSelectListener;
import com.garnerex.widget.SubListView;
import com.privatia.mall.widgets.SingleSelectCheckBoxs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.InputValidateUtils;
import lib.kaka.android.utils.StringUtils;

public class AddressOrderActivity extends BaseActivity {

    SingleSelectCheckBoxs deliveryModeSelector;

    TextView deliveryTips;

    View deliveryModeLayout;
    View sqztNameLayout;
    View sqztAddressLayout;

    TextView sqztNameText;
    EditText sqztNameInput;

    TextView sqztAddressText;
    EditText sqztMobileInput;
    private SubListView mentionAddressList;
    private View emptyView;

    /**
     * Declared as ArrayList so onAddressSqzt can put it into the intent as a Serializable extra.
     */
    ArrayList<MentionAddress> mentionAddresses;
    /**
     * The adapter for mention_address_list is built over this list, and refreshDefaultAddress sets
     * the checked flag on its entries.
     */
    List<Address> addresses;
    MentionAddressAdapter adapter;

    String userId;
    String token;
    String latitude = "24.497811";
    String longitude = "118.144027";

    private Map<Integer, String> deliveryModeNames;

    ArrayList<CartItem> products;

    CartService cartService = new CartServiceImpl();
    AddressService addressService = new AddressServiceImpl();
    /**
     * Delivery mode, whose values are the keys of deliveryModeNames (0 or 1); it is sent back as
     * DeliveryMode.
     */
    int deliveryMode;
    /**
     * Holds the chosen address id, or after request 2 the chosen pickup point's id; either one is
     * returned as AddressId.
     */
    String addressId;
    String addressName;
    String tipsText;
    String deliveryNote;

    private TextWatcher inputWatcher = new OrderInputWatcher(this);
    private OnSelectListener deliveryModeListener = new DeliveryModeSelectListener(this);
    private AsyncWorker<CartData> cartTask =  new CartTask(this);
    AsyncWorker<List<Address>> addressTask = new OrderAddressListTask(this);
    AsyncWorker<List<MentionAddress>> mentionAddressTask = new MentionAddressTask(this);
    BDLocationListener locationListener = new OrderLocationListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_order);
        initData();
        initViews();
        addInputWatchers();

        executeTask(cartTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code goes straight to the super call.
        if(resultCode == Activity.RESULT_OK) {
            // 1: 地址新增/管理, 2: 自提点选择
            switch (requestCode) {
                case 1:
                    // Both AddressUpdateActivity and AddressManagerActivity are started with code
                    // 1, so either of them closing reloads the addresses.
                    executeTask(addressTask);
                    break;
                case 2:
                    if (data != null) {
                        // The id replaces addressId, and name and address text are shown and also
                        // kept in the session.
                        addressId = data.getStringExtra("MentionAddressId");
                        String mentionName = data.getStringExtra("MentionAddressNAME");
                        String mentionAddress = data.getStringExtra("MentionAddressVALUE");

                        sqztNameText.setText(mentionName);
                        sqztAddressText.setText(mentionAddress);
                        session.setMentionAddressId(addressId);
                        session.setMentionAddressName(mentionName);
                        session.setMentionAddressValue(mentionAddress);
                        break;
                    }
                    // With no data intent the method returns here, so super.onActivityResult is
                    // not called for this case.
                    return;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTopLeftClick(View view) {
        // Only when no address id is held is RESULT_OK set, with mode 0; otherwise the activity
        // finishes without setting a result here, so the caller sees whatever was set earlier, or
        // RESULT_CANCELED by default.
        if(StringUtils.isEmpty(addressId)) {
            Intent intent = new Intent();
            intent.putExtra("DeliveryMode", 0);
            intent.putExtra("AddressId", addressId);
            setResult(Activity.RESULT_OK, intent);
        }

        finish();
    }

    @Override
    public void onTopRightClick(View view) {
        super.onTopRightClick(view);
        Intent intent = new Intent();
        intent.putExtra("DeliveryMode", deliveryMode);
        intent.putExtra("DeliveryTips", deliveryTips.getText());
        intent.putExtra("AddressId", addressId);
        // In mode 1 an empty name or a failed phone check returns before setResult and finish, so
        // the screen stays open; checkPhone shows its own toast.
        if(deliveryMode == 1) {
            String sqztName = sqztNameInput.getText().toString();
            String sqztMobile = sqztMobileInput.getText().toString();
            if(StringUtils.isEmpty(sqztName)) {
                makeToast(R.string.input_empty_error);
                return;
            }
            if(!checkPhone(sqztMobile)) {
                return;
            }
            intent.putExtra("SqztName", sqztName);
            intent.putExtra("SqztMobile", sqztMobile);
            // Stored only when the session holds a pickup point, keyed by that point's id.
            if(session.hasMentionAddress()) { // 保存上一次输入
                String mentionId = session.getMentionAddress().id;
                session.saveMentionContact(mentionId, sqztName, sqztMobile);
            }
            intent.putExtra("SqztAddress", sqztAddressText.getText());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void onAddressNew(View view) {
        Intent intent = new Intent(this, AddressUpdateActivity.class);
        // Request code 1 is shared with onAddressManager so both paths reload addresses on
        // RESULT_OK.
        startActivityForResult(intent, 1);
    }

    public void onAddressManager(View view) {
        Intent intent = new Intent(this, AddressManagerActivity.class);
        startActivityForResult(intent, 1);
    }

    public void onAddressSqzt(View view) {
        Intent intent = new Intent(this, MentionAddressMapActivity.class);
        // The map screen gets the current pickup point list and answers with request code 2,
        // putting MentionAddressId, MentionAddressNAME and MentionAddressVALUE extras into its
        // result.
        intent.putExtra("MentionAddressList", mentionAddresses);
        startActivityForResult(intent, 2);
    }

    private void initData() {
        Intent intent = getIntent();
        // With no extras the mode is 0 and addressId and products are null.
        deliveryMode = intent.getIntExtra("DeliveryMode", 0);
        addressId = intent.getStringExtra("AddressId");
        products = (ArrayList<CartItem>) intent.getSerializableExtra("ProductList");
        userId = session.getUserId();
        token = session.getToken();
        // Keys 0 and 1 double as the deliveryMode values; their labels come from string resources.
        deliveryModeNames = new HashMap<Integer, String>();
        deliveryModeNames.put(0, getResources().getString(R.string.home));
        deliveryModeNames.put(1, getResources().getString(R.string.sqzt));
        mentionAddresses = new ArrayList<MentionAddress>();
    }

    private void initViews() {
        initTitleBar();

        deliveryModeSelector = (SingleSelectCheckBoxs) findViewById(R.id.deliveryModeSelector);
        deliveryModeSelector.setData(deliveryModeNames, 0);
        deliveryModeSelector.setOnSelectListener(deliveryModeListener);

        deliveryTips = (TextView) findViewById(R.id.deliveryTips);
        sqztNameLayout = findViewById(R.id.address_sqzt_layout2);
        sqztAddressLayout = findViewById(R.id.address_sqzt_layout3);
        sqztNameText = (TextView) findViewById(R.id.address_sqzt_name);
        sqztAddressText = (TextView) findViewById(R.id.address_sqzt_address);
        sqztNameInput = (EditText) findViewById(R.id.address_sqzt_name_input);
        sqztMobileInput = (EditText) findViewById(R.id.address_sqzt_mobile_input);

        emptyView = findViewById(R.id.order_address_empty_view);
        mentionAddressList = (SubListView) findViewById(R.id.mention_address_list);
        addresses = new ArrayList<Address>();
        adapter = new MentionAddressAdapter(this, R.layout.mention_address_item, addresses);
        // The empty view shows while the adapter has no addresses.
        mentionAddressList.setEmptyView(emptyView);
        mentionAddressList.setAdapter(adapter);
        mentionAddressList.setOnItemClickListener(new MentionAddressItemClickListener(this));

        deliveryModeLayout = findViewById(R.id.delivery_mode_layout);
    }

    private void initTitleBar() {
        findViewById(R.id.top_left_title_container).setVisibility(View.GONE);
        findViewById(R.id.top_left_back_container).setVisibility(View.VISIBLE);
        findViewById(R.id.top_right_title_container).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.top_back)).setText(R.string.back);
        ((TextView) findViewById(R.id.top_right_title)).setText(R.string.address_order);
        findViewById(R.id.top_right_more).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.top_right_more_text)).setText(R.string.confirm);
    }

    private void addInputWatchers() {
        sqztNameInput.addTextChangedListener(inputWatcher);
        sqztMobileInput.addTextChangedListener(inputWatcher);
    }

    /**
     * Marks exactly one address as checked: the one whose id equals addressId, or else the first
     * in the list. For example, with ids [a, b] and addressId "b", b is checked; with addressId
     * "x", a is checked, but addressId stays "x". Only an empty list clears addressId to null.
     */
    final void refreshDefaultAddress() { // 使 默认地址 选中
        boolean hadDefault = false;

        for(Address address : addresses) {
            if(address.id.equals(addressId)) {
                address.checked = true;
                hadDefault = true;
            } else {
                address.checked = false;
            }
        }

        if(!hadDefault && addresses.size() > 0) {
            Address defaultAddress = addresses.get(0);
            defaultAddress.checked = true;
            hadDefault = true;
        }

        if(!hadDefault) {
            addressId = null;
        }

        // Redraws the rows so the new checked flags show.
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives the same toast for an empty number and for one that validatePhone rejects, and returns
     * true only when validation passes.
     */
    private boolean checkPhone(String phone) {
        boolean valid = false;

        if(StringUtils.isEmpty(phone)) {
            makeToast(R.string.address_phone_error);
        } else {
            if (!InputValidateUtils.validatePhone(phone)) {
                makeToast(R.string.address_phone_error);
            } else {
                valid = true;
            }
        }

        return valid;
    }

}
