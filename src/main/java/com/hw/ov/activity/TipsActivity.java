/*
 * Shows a swipeable full-screen sequence of guide images and, on leaving, records that the guide
 * was seen and brings MainActivity forward. initData sets the layout and picks one of two image
 * sets by screen aspect ratio. initViews builds one ImageView per image from pics, so it relies on
 * initData having run first. onPageSelected reveals the enter button only on the last page, and
 * both the enter and skip buttons reach the same exit path in onClick.
 */
package com.hw.ov.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.hw.ov.OkmApplication;
import com.hw.ov.adapter.EmojiPagerAdapter;
import com.hw.ov.base.BaseActivity;
import com.hw.ov.constant.PrefKeys;
import com.hw.ov.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TipsActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
	private ViewPager vp;
	private EmojiPagerAdapter vpAdapter;
	private List<View> views;
	private int[] pics;

	private ImageView enterButton;//最后一页的进入按钮
	private ImageView skipButton;//跳过按钮

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The two ids are the ones initViews binds to skipButton and enterButton, so skipping
			// and finishing the guide behave identically.
			case 2131362868:
			case 2131362869:
				// The flag is stored before navigating, so it is written whichever of the two
				// buttons is pressed.
				OkmApplication.getPreferences().putBoolean(PrefKeys.tips400, true);
				Intent intent = new Intent(this, MainActivity.class);
				// REORDER_TO_FRONT brings an existing MainActivity instance to the top of the task
				// instead of stacking a second one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
				overridePendingTransition(2130771980, 2130771981);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void handleCallbackMessage(Message message) {

	}

	@Override
	public void onPageSelected(int page) {
		// Only the last index shows the button (3 for the four-image sets); swiping back to any
		// earlier page hides it again.
		if(page == pics.length - 1) {
			enterButton.startAnimation(AnimationUtils.loadAnimation(this, 2130771980));
			enterButton.setVisibility(View.VISIBLE);
		} else {
			enterButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListeners() {
		enterButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		setContentView(2131558510);
		slideBackEnabled = false;
		int[] size = DensityUtils.getScreenSize(this);
		// Integer division truncates the ratio: size {1080, 2160} gives 2 and picks the first set,
		// while {1080, 1920} gives 1 and picks the second.
		if (size[1] / size[0] >= 2) {
			pics = new int[] {2131232046, 2131232048, 2131232050, 2131232052};
		} else {
			pics = new int[] {2131232045, 2131232047, 2131232049, 2131232051};
		}
	}
	
	@Override
	public void initViews() {
		views = new ArrayList<View>();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// 初始化引导页视图列表
		for(int i = 0; i < pics.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			// Set as a background, the drawable is stretched to the view's MATCH_PARENT bounds.
			iv.setBackgroundResource(pics[i]);
			views.add(iv);
		}
		vp = findViewById(2131364702);
		// 初始化adapter
		vpAdapter = new EmojiPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		// 绑定回调
		vp.addOnPageChangeListener(this);
		
		enterButton = findViewById(2131362869);
		skipButton = findViewById(2131362868);
	}

	@Override
	public void initState() {
	}
}
