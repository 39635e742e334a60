/*
 * Shows the mention addresses passed in with the launching intent as markers on a Baidu map, and
 * lets the user search them by keyword and jump to one. onCreate reads the intent list, builds the
 * map and the search panel, then asks the shared location client for one fix. Each marker keeps
 * its address id in an extra bundle so that a marker tap can be matched back to addressList. A
 * marker tap and a search result tap both end in showAddress, which fills the reused popup and
 * recentres the map. Search text swaps the map for a result panel, and searchWorker filters
 * addressList into resultList, which the adapter displays.
 */
package com.privatia.mall.modules.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.privatia.mall.AppLocationManager;
import com.privatia.mall.R;
import com.privatia.mall.address.ui.MentionActivity;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.address.MentionAddress;
import com.privatia.mall.modules.map.adapter.MentionAddressAdapter;
import com.garnerex.widget.ClearEditText;

import java.util.ArrayList;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.StringUtils;

public class MentionAddressMapActivity extends BaseActivity {

	MapView mapView;
	BaiduMap baiduMap;
	boolean ready;
	/**
	 * Full list from the intent extra. It may be null if the extra is missing; then no markers are
	 * drawn and every search comes back empty.
	 */
	ArrayList<MentionAddress> addressList;
	/**
	 * Marker icons chosen by the address type in initMap. They are created in initData and
	 * recycled in onDestroy, so they must live as long as the markers that draw them.
	 */
	private BitmapDescriptor iconStatus0;
	private BitmapDescriptor iconStatus1;
	private BitmapDescriptor iconStatus2;

	/**
	 * One popup view is inflated once and reused by every InfoWindow; showAddress only rewrites
	 * its two texts and the listeners on its two buttons.
	 */
	View popupView;
	InfoWindow infoWindow;
	TextView popupName;
	TextView popupValue;
	Button navigateButton;
	Button detailButton;

	View zoomView;
	View locateView;

	private String addressId;

	/**
	 * The order matters: initData must run before initViews because initMap reads addressList and
	 * the icons. initViews must run before bindListeners because the listeners attach to
	 * searchEdit, the buttons and baiduMap found there. startLocation comes last and shows the
	 * processing indicator until the first fix arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_mention_map);
		initData();
		initViews();
		bindListeners();

		ready = true;
		startLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location client comes from a shared manager and outlives this screen, so the
		// listener is removed here to stop callbacks into a destroyed activity.
		AppLocationManager.getInstance().getClient().unRegisterLocationListener(locationListener);
		// MapView needs its lifecycle calls forwarded (onResume, onPause, onDestroy) from the
		// hosting activity.
		mapView.onDestroy();
		iconStatus0.recycle();
		iconStatus1.recycle();
		iconStatus2.recycle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onTopRightBtnClick(View view) {
		super.onTopRightBtnClick(view);
		// Switches the top bar into search mode: the back image is hidden and the search bar is
		// shown.
		updateTopBar(true);
	}

	@Override
	public void onTopRightClick(View view) {
		// Leaves search mode. Clearing the text fires searchTextWatcher with an empty string,
		// which calls showMap, so the map comes back as well.
		updateTopBar(false);
		searchEdit.setText("");
	}

	private void initData() {
		Intent intent = getIntent();
		addressId = intent.getStringExtra(KEY_ADDRESS_ID);
		// Unchecked cast: the extra has to be an ArrayList of MentionAddress, otherwise the cast
		// fails here.
		addressList = (ArrayList<MentionAddress>) intent.getSerializableExtra(KEY_ADDRESS_LIST);
		// Type 0 uses the address1 drawable, type 2 the address2 drawable and type 1 the address3
		// drawable; the field names follow the type, not the drawable name.
		iconStatus0 = BitmapDescriptorFactory.fromResource(R.drawable.overlay_mention_address1);
		iconStatus2 = BitmapDescriptorFactory.fromResource(R.drawable.overlay_mention_address2);
		iconStatus1 = BitmapDescriptorFactory.fromResource(R.drawable.overlay_mention_address3);
	}

	private void initViews() {
		// This call is also what assigns searchEdit and titleText, so it must come before
		// bindListeners adds the text watcher.
		updateTopBar(false);
		initResultList();
		mapView = (MapView) findViewById(R.id.map_view);
		locateView = findViewById(R.id.button_locate);
		zoomView = findViewById(R.id.button_zoom);
		// Inflated with no parent because the view is only ever shown inside an InfoWindow, never
		// attached to this layout.
		popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.overlay_mention_address, null);
		popupName = ((TextView) popupView.findViewById(R.id.text_name));
		popupValue = ((TextView) popupView.findViewById(R.id.text_value));
		navigateButton = ((Button) popupView.findViewById(R.id.button_navigate));
		detailButton = ((Button) popupView.findViewById(R.id.button_detail));

		initMap();
	}

	/**
	 * Each call looks up searchEdit and titleText again and resets the hint and the search title,
	 * so both fields are set whichever mode is chosen. Search mode only hides the back image and
	 * shows the search bar. Normal mode restores the title and the back label, and shows a back
	 * icon on the right image button.
	 */
	private void updateTopBar(boolean isSearching) {
		if (isSearching) {
			findViewById(R.id.left_button_img).setVisibility(View.GONE);
			findViewById(R.id.layout_search_bar).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.left_button_txt).setVisibility(View.GONE);
			findViewById(R.id.layout_search_bar).setVisibility(View.GONE);
			findViewById(R.id.left_button_img).setVisibility(View.VISIBLE);
			findViewById(R.id.right_btn_layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.left_btn_text)).setText(R.string.back);
			((TextView) findViewById(R.id.title_txt)).setText(R.string.mention_address_title);
			ImageButton backButton = (ImageButton) findViewById(R.id.right_image_btn);
			backButton.setImageResource(R.drawable.btn_bar_back);
			backButton.setVisibility(View.VISIBLE);
		}
		searchEdit = (ClearEditText) findViewById(R.id.edittext_keyword);
		searchEdit.setHint("\u67e5\u627e\u793e\u533a\u670d\u52a1\u7ad9");
		titleText = (TextView) findViewById(R.id.search_right_txt);
		titleText.setText(R.string.mention_address_search_title);
	}

	private void initMap() {
		baiduMap = mapView.getMap();
		// Fixed starting centre at zoom 14, used until the location callback animates the map to
		// the device position.
		LatLng latLng = new LatLng(24.497811, 118.144027);
		MapStatusUpdate updateCenter = MapStatusUpdateFactory.newLatLng(latLng);
		baiduMap.setMapStatus(updateCenter);
		MapStatusUpdate updateZoom = MapStatusUpdateFactory.zoomTo(14f);
		baiduMap.setMapStatus(updateZoom);
		mapView.showZoomControls(false);
		mapView.showScaleControl(true);
		baiduMap.setMyLocationEnabled(true);
		// An entry gets no marker if its coordinate strings fail to parse or if its type selects
		// none of the three icons. A bad entry is skipped with continue, so the rest of the list
		// is still drawn.
		if (addressList != null) {
			for (MentionAddress mentionAddress : addressList) {
				double lng = 0;
				double lat = 0;
				try {
					lng = Double.parseDouble(mentionAddress.latitude);
					lat = Double.parseDouble(mentionAddress.longitude);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				BitmapDescriptor bitmap = null;
				if ("0".endsWith(mentionAddress.type)) {
					bitmap = iconStatus0;
				} else if ("1".endsWith(mentionAddress.type)) {
					bitmap = iconStatus1;
				} else if ("2".endsWith(mentionAddress.type)) {
					bitmap = iconStatus2;
				} else {
					continue;
				}

				Bundle bundle = new Bundle();
				// "key" holds the id that markerClickListener compares with addressList to find
				// the tapped entry.
				bundle.putString("key", mentionAddress.id);
				bundle.putString("name", mentionAddress.name);
				bundle.putString("value", mentionAddress.address);
				LatLng point = new LatLng(lng, lat);
				MarkerOptions options = new MarkerOptions().position(point).icon(bitmap).extraInfo(bundle);
				baiduMap.addOverlay(options);
			}
		}

	}

	private void bindListeners() {
		locateView.setOnClickListener(clickListener);
		zoomView.setOnClickListener(clickListener);
		baiduMap.setOnMarkerClickListener(markerClickListener);
		searchEdit.addTextChangedListener(searchTextWatcher);
	}

	/**
	 * Called at startup and by the locate button. Every call registers the listener again and
	 * requests a fix. The callback unregisters itself after the first usable fix, so one request
	 * leads to one recentre. The indicator is hidden only in that callback, so it stays visible
	 * until a fix arrives.
	 */
	private void startLocation() {
		LocationClient client = AppLocationManager.getInstance().getClient();
		client.registerLocationListener(locationListener);
		client.requestLocation();
		showProcessingIndicator();
	}

	/**
	 * Names of the intent extras that initData reads.
	 */
	private static final String KEY_ADDRESS_ID = "MentionAddressId";
	private static final String KEY_ADDRESS_LIST = "MentionAddressList";

	View searchProgressView;
	View searchEmptyView;
	private ListView resultListView;
	MentionAddressAdapter resultAdapter;
	ArrayList<MentionAddress> resultList;
	/**
	 * Written by search() just before searchWorker starts, and read by its onAsync, so each run
	 * filters on the latest keyword.
	 */
	String searchKeyword;

	private TextView titleText;

	/**
	 * Holds the progress view, the "nothing" view and the result list; it is shown in place of the
	 * map while a search is running or showing results.
	 */
	private View searchPanel;
	ClearEditText searchEdit;
	private TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Fires on every edit. The text is trimmed, so text made only of spaces counts as
			// empty and returns to the map.
			search(s == null ? null : s.toString().trim());
		}
	};

	private void initResultList() {
		searchPanel = findViewById(R.id.layout_container_search);
		searchProgressView = findViewById(R.id.layout_progress);
		searchEmptyView = findViewById(R.id.layout_nothing);
		resultListView = (ListView) findViewById(R.id.listview_result);
		View emptyView = findViewById(R.id.layout_result_empty);
		// The list's own empty view; searchEmptyView is toggled separately by searchWorker.
		resultListView.setEmptyView(emptyView);
		// The adapter is given this same list object; searchWorker refills it in place and
		// notifies the adapter.
		resultList = new ArrayList<MentionAddress>();
		resultAdapter = new MentionAddressAdapter(this, R.layout.listitem_search_result, resultList);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The position indexes resultList directly, so the list must have no header rows.
				// showAddress then clears the search text, which also takes the watcher back to
				// the map.
				MentionAddress mentionAddress = resultList.get(arg2);
				showMap();
				showAddress(mentionAddress);
			}
		});
	}

	private void search(String text) {
		// Empty or null text returns to the map; the last results stay in resultList.
		if (StringUtils.isEmpty(text)) {
			showMap();
		} else {
			showSearchResult();
			searchKeyword = text;
			executeTask(searchWorker, false);
		}
	}

	final void showMap() {
		findViewById(R.id.map_view).setVisibility(View.VISIBLE);
		searchPanel.setVisibility(View.GONE);
	}

	/**
	 * Resets progress to visible and "nothing" to hidden so that the state of an earlier search
	 * does not show while the new one runs.
	 */
	private void showSearchResult() {
		findViewById(R.id.map_view).setVisibility(View.GONE);
		searchPanel.setVisibility(View.VISIBLE);
		searchProgressView.setVisibility(View.VISIBLE);
		searchEmptyView.setVisibility(View.GONE);
	}

	/**
	 * Leaves search mode and fills the popup texts first. If the coordinates fail to parse, the
	 * popup is not shown and the map does not move, but the top bar and texts are still reset.
	 */
	private void showAddress(final MentionAddress mentionAddress) {
		updateTopBar(false);
		searchEdit.setText("");
		String name = mentionAddress.name;
		String address = mentionAddress.address;
		popupName.setText(name);
		popupValue.setText(address);
		double lng = 0;
		double lat = 0;
		LatLng latLng = null;
		try {
			lng = Double.parseDouble(mentionAddress.latitude);
			lat = Double.parseDouble(mentionAddress.longitude);
			latLng = new LatLng(lng, lat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (latLng != null) {
			// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
			infoWindow = new InfoWindow(popupView, latLng, -21);
			// 显示InfoWindow
			baiduMap.showInfoWindow(infoWindow);

			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
			baiduMap.animateMapStatus(update);

			// Listeners are replaced on every call, so the buttons always act on the address shown
			// last. The coordinate strings are parsed again here; they parsed above, or this
			// branch would not run.
			navigateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					AppLocationManager.getInstance().navigate(MentionAddressMapActivity.this, Double.parseDouble(mentionAddress.latitude), Double.parseDouble(mentionAddress.longitude));
				}
			});
			detailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MentionAddressMapActivity.this, MentionActivity.class);
					intent.putExtra(MentionActivity.MENTION_KEY_LIST, mentionAddress.toMentionList());
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * The locate button asks for a new fix; the zoom button zooms in one level, animated over 1000
	 * ms.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_locate:
				startLocation();
				break;
			case R.id.button_zoom:
				MapStatusUpdate update = MapStatusUpdateFactory.zoomBy(1);
				baiduMap.animateMapStatus(update, 1000);
				break;
			}
		}
	};

	private OnMarkerClickListener markerClickListener = new OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Returning false leaves the tap to the map's default handling.
			if (popupView == null) {
				return false;
			}
			Bundle bundle = marker.getExtraInfo();
			if (bundle != null) {
				String id = bundle.getString("key");
				MentionAddress selectedItem = null;
				// Linear scan that takes the first entry with the marker's id, so with duplicate
				// ids the first one wins. Markers exist only when addressList was non-null, so the
				// loop does not run on a null list. The method returns true only after showAddress
				// has handled the tap.
				for (MentionAddress mentionAddress : addressList) {
					if (mentionAddress.id.equals(id)) {
						selectedItem = mentionAddress;
						break;
					}
				}
				if (selectedItem != null) {
					showAddress(selectedItem);
					return true;
				}
			}
			return false;
		}
	};

	BDLocationListener locationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Late callbacks after the screen starts finishing are ignored; onDestroy unregisters
			// the listener.
			if (isFinishing() || mapView == null || location == null) {
				return;
			}

			// Removes itself after the first accepted fix, so later client updates do not keep
			// recentring the map; the locate button registers the listener again.
			AppLocationManager.getInstance().getClient().unRegisterLocationListener(this);
			hideProcessingIndicator();
			// The same fix feeds the my-location layer enabled in initMap and the recentring
			// below.
			MyLocationData locData = new MyLocationData.Builder()
					.latitude(location.getLatitude())
					.longitude(location.getLongitude())
					.build();
			baiduMap.setMyLocationData(locData);
			LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate updateCenter = MapStatusUpdateFactory.newLatLng(latLng);
			baiduMap.animateMapStatus(updateCenter);
		}
	};

	private AsyncWorker<Void> searchWorker = new AsyncWorker<Void>() {

		// Results of the last onAsync run, handed to onSuccess.
		private ArrayList<MentionAddress> list;

		@Override
		protected void onAsync() {
			list = new ArrayList<MentionAddress>();
			if (addressList != null && !StringUtils.isEmpty(searchKeyword)) {
				// match the keyword against the names and addresses passed in with the intent
				for (MentionAddress mentionAddress : addressList) {
					// Case-sensitive substring match on the name or the address; null fields never
					// match. Example: the keyword "Road" matches the address "5 Road East" but not
					// "5 road east".
					boolean nameMatches = mentionAddress.name != null && mentionAddress.name.contains(searchKeyword);
					boolean addressMatches = mentionAddress.address != null
							&& mentionAddress.address.contains(searchKeyword);
					if (nameMatches || addressMatches) {
						list.add(mentionAddress);
					}
				}
			}
		}

		@Override
		protected String onSuccess() {
			if (list != null) {
				// Replaces resultList in place rather than swapping the reference, because the
				// adapter holds this list object.
				resultList.clear();
				resultList.addAll(list);
				resultAdapter.notifyDataSetChanged();
				searchProgressView.setVisibility(View.GONE);
				// Shows the "nothing" view only when the search matched no entry; the progress
				// view is hidden in both cases.
				if (resultList == null || resultList.isEmpty()) {
					searchEmptyView.setVisibility(View.VISIBLE);
				}
			}
			return "0";
		}
	};
}
