/*
 * Lists regions so that AddressUpdateActivity, which starts this screen with request code 1, can
 * get a region back in regionId and regionName extras. onCreate sets up the title bar and the
 * list, then calls loadRegions. loadRegions shows a banner with regionName when it has text, hides
 * it otherwise, and runs the region task. The item click listener and the load task both receive
 * this activity, and loadRegions is package-visible, so it can run again after regionName or
 * parentId change.
 */
package com.privatia.mall.modules.address.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.address.Region;
import com.privatia.mall.modules.address.adapter.RegionAdapter;
import com.privatia.mall.modules.address.service.AddressService;
import com.privatia.mall.modules.address.service.AddressServiceImpl;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.StringUtils;

public class AddressRegionActivity extends BaseActivity {

    AddressService service = new AddressServiceImpl();

    private View regionLayout;
    private TextView regionText;
    private ListView regionList;

    RegionAdapter regionAdapter;

    List<Region> regions;

    /**
     * Null until set outside this class, so the first loadRegions hides the banner.
     */
    String regionName;
    /**
     * Not assigned anywhere in this class.
     */
    String parentId;

    /**
     * One task instance, run by every loadRegions call.
     */
    private AsyncWorker<List<Region>> regionTask = new RegionLoadTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_region);

        initViews();
        loadRegions();
    }

    private void initViews() {
        initTitleBar();

        regionLayout = findViewById(R.id.address_region_layout);
        regionText = (TextView) findViewById(R.id.address_region_selected);
        regionList = (ListView) findViewById(R.id.region_list);

        regions = new ArrayList<Region>();
        // The adapter is built over the `regions` list instance.
        regionAdapter = new RegionAdapter(this, R.layout.region_item, regions);
        regionList.setAdapter(regionAdapter);
        regionList.setOnItemClickListener(new RegionItemClickListener(this));
    }

    private void initTitleBar() {
        findViewById(R.id.top_left_title_container).setVisibility(View.GONE);
        findViewById(R.id.top_left_back_container).setVisibility(View.VISIBLE);
        findViewById(R.id.top_right_title_container).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.top_back)).setText(R.string.back);
        ((TextView) findViewById(R.id.top_right_title)).setText(R.string.address_region);
        findViewById(R.id.top_right_more).setVisibility(View.GONE);
    }

    final void loadRegions() {
        // An empty or null name hides the whole banner layout, not just its text.
        if(StringUtils.isNotEmpty(regionName)) {
            regionLayout.setVisibility(View.VISIBLE);
            regionText.setText(regionName);
        } else {
            regionLayout.setVisibility(View.GONE);
        }

        executeTask(regionTask);
    }

}
