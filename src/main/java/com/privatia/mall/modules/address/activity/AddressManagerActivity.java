/*
 * Shows the signed-in user's saved addresses in a list, with an empty view when there are none.
 * onCreate takes the user id and token from the session and wires the list to an adapter built
 * over the `addresses` list. Every onResume runs the load task, so the list reloads after
 * returning from the new-address screen. Finishing always reports RESULT_OK, which makes
 * AddressOrderActivity (request code 1) reload its own address list.
 */
package com.privatia.mall.modules.address.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.address.Address;
import com.privatia.mall.modules.address.adapter.AddressAdapter;
import com.privatia.mall.modules.address.service.AddressService;
import com.privatia.mall.modules.address.service.AddressServiceImpl;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;

public class AddressManagerActivity extends BaseActivity {

    AddressService service = new AddressServiceImpl();

    /**
     * The adapter is built over this list instance in initViews.
     */
    List<Address> addresses;
    AddressAdapter adapter;

    private ListView addressList;
    private View emptyView;

    String userId;
    String token;
    String startPage;

    /**
     * One task instance, built with this activity, is run again on every resume.
     */
    private AsyncWorker<List<Address>> addressTask = new AddressManagerLoadTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_manager);

        initParams();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this one call covers both the first load and the
        // reload after AddressUpdateActivity closes.
        executeTask(addressTask);
    }

    @Override
    public void finish() {
        // Set on every finish, back navigation included, with no data intent; callers can only
        // tell that this screen closed.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    public void onNewAddressClick(View view) {
        Intent intent = new Intent(this, AddressUpdateActivity.class);
        // Started without a request code because the onResume reload already picks up the saved
        // address.
        startActivity(intent);
    }

    private void initParams() {
        startPage = "0";
        userId = session.getUserId();
        token = session.getToken();
    }

    private void initViews() {
        initTitleBar();

        addressList = (ListView) findViewById(R.id.address_list);
        emptyView = findViewById(R.id.empty_view);
        // The list view switches between itself and emptyView by whether the adapter has items.
        addressList.setEmptyView(emptyView);

        addresses = new ArrayList<Address>();
        adapter = new AddressAdapter(this, R.layout.address_item, addresses);
        addressList.setAdapter(adapter);
        addressList.setOnItemClickListener(new AddressItemClickListener(this));
    }

    private void initTitleBar() {
        findViewById(R.id.top_left_title_container).setVisibility(View.GONE);
        findViewById(R.id.top_left_back_container).setVisibility(View.VISIBLE);
        findViewById(R.id.top_right_title_container).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.top_back)).setText(R.string.back);
        ((TextView) findViewById(R.id.top_right_title)).setText(R.string.address_manager);
        findViewById(R.id.top_right_more).setVisibility(View.GONE);
    }

}
