/*
 * Search screen with hot words, saved history, live suggestions and voice input. onCreate loads
 * the voiceSearch flag, builds the panels, starts hotWordsTask and gets the sensor manager.
 * onResume reloads history from the controller and registers the accelerometer listener, and
 * onPause unregisters it. search switches between the history panel for empty text and the
 * suggestion panel, where keyword feeds searchTask. playVoiceFeedback plays a sound and vibrates,
 * then opens a speech-recognition dialog whose JSON results parseVoiceResult turns into text.
 */
package com.privatia.mall.modules.search.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.goods.activity.MallInfoListActivity;
import com.privatia.mall.modules.search.SearchSuggestion;
import com.privatia.mall.modules.search.adapter.HistoryAdapter;
import com.privatia.mall.modules.search.adapter.SuggestionAdapter;
import com.privatia.mall.modules.search.api.SearchHistoryApi;
import com.privatia.mall.modules.search.api.SearchHistoryApiImpl;
import com.garnerex.widget.ClearEditText;
import com.garnerex.widget.SubListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.AndroidUtils;
import lib.kaka.android.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SearchActivity extends BaseActivity {
	ClearEditText searchInput;
	// 标题文本
	private TextView titleView;
	// 搜索历史面板
	private ScrollView historyScroll;
	private View hotWordsPanel;
	private LinearLayout hotWordsLayout;
	private View historyFooter;
	private SubListView historyList;
	// 智能提示面板
	private View suggestionPanel;
	View searchingView;
	View noResultView;
	private ListView suggestionList;
	String keyword;
	// 列表适配器
	SuggestionAdapter suggestionAdapter;
	private HistoryAdapter historyAdapter;
	// 摇一摇
	private SensorManager sensorManager;
	private Vibrator vibrator;
	// 声音反馈
	private boolean soundEnabled;
	private MediaPlayer feedbackPlayer;
	// 搜索数据
	List<String> hotWords = new ArrayList<String>();
	List<SearchSuggestion> suggestions = new ArrayList<SearchSuggestion>();
	List<String> history = new ArrayList<String>();
	boolean resultsShown = false;
	boolean voiceSearch = false;
	boolean voiceDone = false;
	// 语音识别
	HashMap<String, String> voiceResults = new LinkedHashMap<String, String>();
	SearchHistoryApi searchHistoryApi = new SearchHistoryApiImpl();
	private InitListener initListener = new InitCallback(this);
	private RecognizerDialogListener recognizerListener = new RecognizerCallback(this);
	private final MediaPlayer.OnCompletionListener completionListener = new SoundCompletionCallback(this);
	private View.OnClickListener clickListener = new HotWordClickListener(this);
	private TextWatcher textWatcher = new SearchTextWatcher(this);
	private SensorEventListener sensorListener = new ShakeSensorListener(this);
	Handler handler = new SearchHandler(this);
	private AsyncWorker<List<String>> hotWordsTask = new HotWordsTaskCallback(this);
	private AsyncWorker<List<SearchSuggestion>> searchTask = new SearchTaskCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		loadIntentExtras();
		initViews();
		bindListeners();
		executeTask(hotWordsTask);
		// sensorManager is assigned last, and onResume and onPause check it for null before using
		// it.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 更新搜索历史
		history.clear();
		List<String> records = controller.loadSearchHistory();
		if (records != null && records.size() > 0)
			history.addAll(records);
		historyFooter.setVisibility(View.GONE);
		historyAdapter.notifyDataSetChanged();
		if (history.size() > 0)
			historyFooter.setVisibility(View.VISIBLE);
		// 开启摇一摇
		if (sensorManager != null) {
			Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			sensorManager.registerListener(sensorListener, defaultSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 关闭摇一摇
		if (sensorManager != null)
			sensorManager.unregisterListener(sensorListener);
		// resultsShown is reset on every pause.
		resultsShown = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 事件回调
	@Override
	public void onTopRightClick(View view) {
		// Empty input does nothing. Otherwise the keyword opens MallInfoListActivity with request
		// code 1 and is then saved to history. onActivityResult only calls super, so that result
		// is not used here.
		String value = searchInput.getText().toString();
		if (StringUtils.isEmpty(value))
			return;
		Intent intent = new Intent(this, MallInfoListActivity.class);
		intent.putExtra("keyWord", value);
		startActivityForResult(intent, 1);
		controller.saveSearchHistory(value);
	}

	/**
	 * Clears the shown list and hides the footer, then calls controller.clearHistory().
	 */
	public void onHistoryClear(View view) {
		history.clear();
		historyFooter.setVisibility(View.GONE);
		historyAdapter.notifyDataSetChanged();
		controller.clearHistory();
	}

	private void loadIntentExtras() {
		Intent intent = getIntent();
		// Without an intent or the extra, voiceSearch stays false.
		if (intent != null) {
			voiceSearch = intent.getBooleanExtra("voiceSearch", false);
		}
	}

	private void initViews() {
		// 标题
		initTitleBar();
		// 搜索建议
		initSuggestionViews();
		// 搜索历史
		historyScroll = (ScrollView) findViewById(R.id.history_scroll);
		hotWordsPanel = (View) findViewById(R.id.hot_words_panel);
		hotWordsLayout = (LinearLayout) findViewById(R.id.hot_words_layout);
		historyFooter = (View) findViewById(R.id.history_footer);
		historyList = (SubListView) findViewById(R.id.history_list);
		historyAdapter = new HistoryAdapter(this, R.layout.item_search_history, history);
		historyList.setAdapter(historyAdapter);
	}

	private void initTitleBar() {
		findViewById(R.id.layout_toolbar).setVisibility(View.VISIBLE);
		searchInput = (ClearEditText) findViewById(R.id.search_box);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.search_bar);
	}

	private void bindListeners() {
		searchInput.addTextChangedListener(textWatcher);
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	/**
	 * The panel stays visible only when hotWords has entries. Each word becomes a button wrapped
	 * in its own vertical LinearLayout, and the word is stored as the button's tag.
	 */
	final void showHotWords() {
		hotWordsPanel.setVisibility(View.VISIBLE);
		if (hotWords.size() == 0)
			hotWordsPanel.setVisibility(View.GONE);
		else {
			int margin = (int) AndroidUtils.convertDpToPixel(this, 10) / 160;
			for (int index = 0; index < hotWords.size(); index++) {
				LinearLayout hotWordLayout = new LinearLayout(this);
				hotWordLayout.setOrientation(LinearLayout.VERTICAL);
				Button button = new Button(this);
				String text = hotWords.get(index);
				button.setText(text);
				button.setTextColor(0xFF929292);
				button.setBackgroundResource(R.drawable.selector_button_hotword);
				button.setTag(text);
				button.setOnClickListener(clickListener);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(margin, 0, 0, 0);
				button.setLayoutParams(layoutParams);
				hotWordLayout.addView(button);
				hotWordsLayout.addView(hotWordLayout);
			}
		}
	}

	/**
	 * Empty text returns to the history panel without a request. Otherwise keyword is stored
	 * first, because searchTask uses it, and the task runs without a dialog.
	 */
	final void search(String value) {
		if (StringUtils.isEmpty(value)) {
			showHistoryPanel();
		} else {
			showSearchingPanel();
			keyword = value;
			executeTask(searchTask, false);
		}
	}

	private void initSuggestionViews() {
		suggestionPanel = findViewById(R.id.suggestion_panel);
		searchingView = findViewById(R.id.layout_searching);
		noResultView = findViewById(R.id.layout_no_suggestions);
		suggestionList = (ListView) findViewById(R.id.suggestion_list);
		View emptyView = findViewById(R.id.layout_empty_suggestions);
		// When suggestionAdapter has no rows, the list shows layout_empty_suggestions in its
		// place.
		suggestionList.setEmptyView(emptyView);
		suggestionAdapter = new SuggestionAdapter(this, R.layout.item_search_suggestion, suggestions);
		suggestionList.setAdapter(suggestionAdapter);
		suggestionList.setOnItemClickListener(new SuggestionItemClickListener(this));
	}

	/**
	 * Shows history and hides the whole suggestion panel, including the searching and no-result
	 * views.
	 */
	final void showHistoryPanel() {
		historyScroll.setVisibility(View.VISIBLE);
		suggestionPanel.setVisibility(View.GONE);
	}

	/**
	 * Shows the searching indicator and hides the no-result view while a suggestion request runs.
	 */
	private void showSearchingPanel() {
		historyScroll.setVisibility(View.GONE);
		suggestionPanel.setVisibility(View.VISIBLE);
		searchingView.setVisibility(View.VISIBLE);
		noResultView.setVisibility(View.GONE);
	}

	final void playVoiceFeedback() {
		// soundEnabled is worked out again on each call. Sound plays only in normal ringer mode,
		// while silent or vibrate mode plays nothing. The 200 ms vibration and the recognition
		// dialog happen in every case.
		soundEnabled = true;
		AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (manager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			soundEnabled = false;
		}
		prepareSound();
		if (soundEnabled && feedbackPlayer != null)
			feedbackPlayer.start();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(200);
		startVoiceRecognition();
	}

	/**
	 * The player is built only once, and only when sound is enabled. If loading the raw sound
	 * throws IOException, feedbackPlayer stays null, playback is skipped and the next call tries
	 * again.
	 */
	private void prepareSound() {
		if (soundEnabled && feedbackPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			feedbackPlayer = new MediaPlayer();
			feedbackPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			feedbackPlayer.setOnCompletionListener(completionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.shake_sound);
			try {
				feedbackPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				file.close();
				feedbackPlayer.setVolume(0.2f, 0.2f);
				feedbackPlayer.prepare();
			} catch (IOException ioe) {
				feedbackPlayer = null;
			}
		}
	}

	/**
	 * Previous results and the done flag are cleared before the dialog opens. The parameters ask
	 * for JSON results in Mandarin Chinese, which is the format parseVoiceResult reads.
	 */
	private void startVoiceRecognition() {
		voiceResults.clear();
		voiceDone = false;
		RecognizerDialog dialog = new RecognizerDialog(this, initListener);
		dialog.setParameter(SpeechConstant.ENGINE_TYPE, "mix");
		dialog.setParameter(SpeechConstant.RESULT_TYPE, "json");
		dialog.setParameter(SpeechConstant.DOMAIN, "iat");
		dialog.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		dialog.setParameter(SpeechConstant.ACCENT, "mandarin");
		dialog.setListener(recognizerListener);
		dialog.show();
		dialog.setOnDismissListener(new DialogDismissCallback(this));
	}

	/**
	 * Joins the first candidate "w" of each entry in the "ws" array. For example,
	 * {"ws":[{"cw":[{"w":"手机"}]},{"cw":[{"w":"壳"}]}]} gives "手机壳". Any parse error prints the
	 * stack trace and returns whatever was collected, which may be an empty string.
	 */
	public String parseVoiceResult(String jsonString) {
		StringBuffer buffer = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(jsonString);
			JSONObject object = new JSONObject(tokener);
			JSONArray array = object.getJSONArray("ws");
			for (int index = 0; index < array.length(); index++) {
				JSONObject word = array.getJSONObject(index);
				JSONArray array2 = word.getJSONArray("cw");
				word = array2.getJSONObject(0);
				buffer.append(word.getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}
}
