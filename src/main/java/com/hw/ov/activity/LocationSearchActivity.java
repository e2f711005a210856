/*
 * Lets the user search locations by keyword, page through the matches and pick one. Typing, the
 * action button, the keyboard search key and the reload button each post message 701, which resets
 * pageNum to 1 and calls handleBack. onNavigateBack asks the API client for one page of 20 matches
 * for the current keyword and pageNum, passing the shared handler, and onMessageReceived reads the
 * reply as a LocationSearchPack. It replaces or extends the locations list that the adapter was
 * built over. Scrolling to the end raises pageNum for the next page, and choosing an item saves it
 * and returns its code and district to the caller.
 */
package com.hw.ov.activity;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.adapter.LocationAdapter2;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.bean.LocationData;
import com.hw.ov.bean.LocationSearchPack;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.StringUtil;
import com.hw.view.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchActivity extends BaseActivity implements View.OnClickListener {

	/** 搜索输入框 */
	private EditText searchEdit;
	/** 搜索/取消 */
	private TextView actionButton;
	/** 清空输入内容 */
	private ImageView clearButton;
	/** 结果列表 */
	private AutoListView resultList;

	/** 关键词 */
	private String keyword;
	/** 位置列表 */
	private LocationAdapter2 locationAdapter;
	/** 位置 */
	private List<LocationData> locations;

	@Override
	public void initData() {
		setContentView(R.layout.activity_search_location);
	}

	@Override
	public void handleCallbackMessage(Message msg) {
		super.handleCallbackMessage(msg);
		switch (msg.what) {
		// Every new search starts again from page 1, so its results replace the list instead of
		// being appended to it.
		case 701:
			// 从第一页重新搜索
			pageNum = 1;
			handleBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNavigateBack() {
		OkmApplication.getApiClient().searchLocation(keyword, pageNum, 20, handler);
	}

	@Override
	protected void onMessageReceived(Message msg) {
		LocationSearchPack pack = (LocationSearchPack) msg.obj;
		// Only the code A00000 counts as success; any other code shows a message resolved from the
		// code and server text and leaves the list unchanged.
		if ("A00000".equals(pack.getError())) {
			if (pack.getData() == null || pack.getData().getAreas() == null
					|| pack.getData().getAreas().size() == 0) {
				// An empty page 1 clears the list and shows the empty state; an empty later page
				// only shows a toast and keeps the loaded items.
				if (pageNum == 1) {
					locations.clear();
					locationAdapter.notifyDataSetChanged();
				}
				if (locations.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					showEmptyState(R.drawable.empty_search, R.string.empty_search);
				} else {
					showToast(R.string.empty_value);
				}
			} else {
				emptyLayout.setVisibility(View.GONE);
				if (pageNum == 1) {
					locations.clear();
				}
				// The server's isRemaining flag sets the list's loading state before resetLoading
				// ends the current load.
				resultList.setLoadingState(pack.getData().isRemaining());
				resultList.resetLoading();
				// Page 1 cleared the list above, while later pages append, so after page 3 the
				// list holds pages 1 to 3.
				locations.addAll(pack.getData().getAreas());
				locationAdapter.setKeyword(keyword);
				locationAdapter.notifyDataSetChanged();
			}
		} else {
			showToastText(ErrorMessages.resolveMessage(pack.getError(), pack.getMsg()));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_search_location_action:
			// With empty text the action button reads cancel (see onTextChanged), so tapping it
			// closes the screen instead of searching.
			keyword = searchEdit.getText().toString();
			if (StringUtil.isEmpty(keyword)) {
				finish();
			} else {
				handler.sendEmptyMessage(701);
				hideSoftKeyboard();
			}
			break;
		case R.id.iv_search_location_clear:
			searchEdit.setText(null);
			break;
		case R.id.tv_reload_button:
			keyword = searchEdit.getText().toString();
			if (StringUtil.isEmpty(keyword)) {
				// An empty keyword on reload only hides the empty view and sends no request.
				emptyLayout.setVisibility(View.GONE);
			} else {
				handler.sendEmptyMessage(701);
				hideSoftKeyboard();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initViews() {
		// The adapter is constructed with this list in setListeners, and later clear and addAll
		// calls rely on it holding the same list.
		if (locations == null) {
			locations = new ArrayList<LocationData>();
		}
	}

	@Override
	public void initState() {
		actionButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		emptyLayout.setOnClickListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change that leaves non-empty text starts a fresh page-1 search, so results
				// follow every keystroke.
				keyword = s.toString();
				if (StringUtil.isEmpty(keyword)) {
					clearButton.setVisibility(View.GONE);
					actionButton.setText(R.string.dialog_cancel);
					emptyLayout.setVisibility(View.GONE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
					actionButton.setText(R.string.search);
					handler.sendEmptyMessage(701);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// With no keyword, returning false leaves the key event unconsumed.
					if (!StringUtil.isEmpty(keyword)) {
						handler.sendEmptyMessage(701);
						hideSoftKeyboard();
						return true;
					}
				}
				return false;
			}
		});

		resultList.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// The next page is requested, and its reply appends because pageNum is no longer
				// 1.
				pageNum++;
				handleBack();
			}
		});

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LocationData data = (LocationData) locationAdapter.getItem(position);
				String locationCode = data.getCode();
				String locationName = data.getName();
				// The district is the last space-separated part of the name: "A B C" gives "C",
				// and a name without spaces is used whole.
				String[] areas = locationName.split(" ");
				String locationDistrict = areas[areas.length - 1];
				LocationUtils.saveLocation(LocationSearchActivity.this, locationCode, locationDistrict,
						locationName);
				Intent result = new Intent();
				result.putExtra("LocationCode", locationCode);
				result.putExtra("LocationDistrict", locationDistrict);
				// The caller reads LocationCode and LocationDistrict from this RESULT_OK intent.
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

	@Override
	public void setListeners() {
		// Despite its name, this method looks up the views and attaches the adapter; requesting
		// focus lets typing start at once.
		searchEdit = (EditText) findViewById(R.id.et_search_location);
		searchEdit.setFocusable(true);
		searchEdit.setFocusableInTouchMode(true);
		searchEdit.requestFocus();
		actionButton = (TextView) findViewById(R.id.tv_search_location_action);
		clearButton = (ImageView) findViewById(R.id.iv_search_location_clear);

		resultList = (AutoListView) findViewById(R.id.list_level1_location_search_result);
		// The adapter receives the keyword again through setKeyword after each loaded page,
		// because keyword changes as the user types.
		resultList.setAdapter(locationAdapter = new LocationAdapter2(this, keyword, locations));
		initEmptyViews();
	}
}
