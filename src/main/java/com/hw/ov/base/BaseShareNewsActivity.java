/*
 * Builds intents that open the screen for a news item and reads their extras back when such a
 * screen starts. Each factory maps newsType to an activity class: 0 and 1 to detail, 2 to images,
 * 3 to link, 6 to video, 9 to special and 15 to live. Other types get no class and carry only
 * extras. onCreate turns the extras into inherited state fields before calling super.onCreate.
 */
package com.hw.ov.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hw.ov.activity.NewsDetailActivity;
import com.hw.ov.activity.NewsImagesActivity;
import com.hw.ov.activity.NewsLinkActivity;
import com.hw.ov.activity.NewsLiveActivity;
import com.hw.ov.activity.NewsSpecialActivity;
import com.hw.ov.activity.NewsVideoActivity;
import com.hw.ov.utils.StringUtil;

public class BaseShareNewsActivity extends BaseShareActivity {

	/**
	 * The newsId extra is a long; onCreate reads it through its long fallback.
	 */
	public static Intent createNewsIntent(Context context, long newsId, int newsType) {
		Intent intent = new Intent();
		switch (newsType) {
		case 0:
		case 1:
			intent.setClass(context, NewsDetailActivity.class);
			break;
		case 2:
			intent.setClass(context, NewsImagesActivity.class);
			break;
		case 3:
			intent.setClass(context, NewsLinkActivity.class);
			break;
		case 6:
			intent.setClass(context, NewsVideoActivity.class);
			break;
		case 9:
			intent.setClass(context, NewsSpecialActivity.class);
			break;
		case 15:
			intent.setClass(context, NewsLiveActivity.class);
			break;
		default:
			break;
		}
		intent.putExtra("newsId", newsId);
		return intent;
	}

	/**
	 * The status extra becomes pageState in onCreate, which defaults to 1 when it is absent.
	 */
	public static Intent createNewsIntentWithStatus(Context context, long newsId, int newsType, int status) {
		Intent intent = new Intent();
		switch (newsType) {
		case 0:
		case 1:
			intent.setClass(context, NewsDetailActivity.class);
			break;
		case 2:
			intent.setClass(context, NewsImagesActivity.class);
			break;
		case 3:
			intent.setClass(context, NewsLinkActivity.class);
			break;
		case 6:
			intent.setClass(context, NewsVideoActivity.class);
			break;
		case 9:
			intent.setClass(context, NewsSpecialActivity.class);
			break;
		case 15:
			intent.setClass(context, NewsLiveActivity.class);
			break;
		default:
			break;
		}
		intent.putExtra("newsId", newsId);
		intent.putExtra("status", status);
		return intent;
	}

	/**
	 * isComment is read back into shareEnabled.
	 */
	public static Intent createNewsIntentWithComment(Context context, long newsId, int newsType, int status,boolean isComment) {
		Intent intent = new Intent();
		switch (newsType) {
		case 0:
		case 1:
			intent.setClass(context, NewsDetailActivity.class);
			break;
		case 2:
			intent.setClass(context, NewsImagesActivity.class);
			break;
		case 3:
			intent.setClass(context, NewsLinkActivity.class);
			break;
		case 6:
			intent.setClass(context, NewsVideoActivity.class);
			break;
		case 9:
			intent.setClass(context, NewsSpecialActivity.class);
			break;
		case 15:
			intent.setClass(context, NewsLiveActivity.class);
			break;
		default:
			break;
		}
		intent.putExtra("newsId", newsId);
		intent.putExtra("status", status);
		intent.putExtra("isComment", isComment);
		return intent;
	}

	/**
	 * NEW_TASK allows starting from a non-activity context, and CLEAR_TOP removes activities above
	 * an existing copy. isN becomes fromPush.
	 */
	public static Intent createNewsIntentNewTask(Context context, long newsId, int newsType, boolean isN) {
		Intent intent = new Intent();
		switch (newsType) {
		case 0:
		case 1:
			intent.setClass(context, NewsDetailActivity.class);
			break;
		case 2:
			intent.setClass(context, NewsImagesActivity.class);
			break;
		case 3:
			intent.setClass(context, NewsLinkActivity.class);
			break;
		case 6:
			intent.setClass(context, NewsVideoActivity.class);
			break;
		case 9:
			intent.setClass(context, NewsSpecialActivity.class);
			break;
		case 15:
			intent.setClass(context, NewsLiveActivity.class);
			break;
		default:
			break;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("newsId", newsId);
		intent.putExtra("isN", isN);
		return intent;
	}

	/**
	 * The id is stored as a String; onCreate parses it and sets fromMainTab when parsing succeeds.
	 */
	public static Intent createNewsIntentByStringId(Context context, String newsId, int newsType) {
		Intent intent = new Intent();
		switch (newsType) {
		case 0:
		case 1:
			intent.setClass(context, NewsDetailActivity.class);
			break;
		case 2:
			intent.setClass(context, NewsImagesActivity.class);
			break;
		case 3:
			intent.setClass(context, NewsLinkActivity.class);
			break;
		case 6:
			intent.setClass(context, NewsVideoActivity.class);
			break;
		case 9:
			intent.setClass(context, NewsSpecialActivity.class);
			break;
		case 15:
			intent.setClass(context, NewsLiveActivity.class);
			break;
		default:
			break;
		}
		intent.putExtra("newsId", newsId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every field is set before super.onCreate so the base class sees the final values.
		Intent intent = getIntent();
		if (intent != null) {
			fromPush = intent.getBooleanExtra("isN", false);
			pageState = intent.getIntExtra("status", 1);
			shareEnabled = getIntent().getBooleanExtra("isComment", false);
			// A feedId extra takes precedence; newsId is checked only when feedId is absent.
			if (intent.hasExtra("feedId")) {
				String feedId = intent.getStringExtra("feedId");
				// Worked example: "123" parses to 123 and sets fromMainTab unless the intent came
				// from a push. "abc" fails to parse, becomes -1, and is then read as a long extra.
				if (StringUtil.isEmpty(feedId)) {
					pendingNewsId = -1;
				} else {
					try {
						pendingNewsId = Long.parseLong(feedId);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						pendingNewsId = -1;
					}
				}
				// Ids reached through the long fallback never set fromMainTab.
				if (pendingNewsId == -1) {
					pendingNewsId = intent.getLongExtra("feedId", -1);
				} else {
					// fromMainTab is set only for an id parsed from a String that did not come
					// from a push.
					if (!fromPush) {
						fromMainTab = true;
					}
				}
			} else if (intent.hasExtra("newsId")) {
				// Same parsing as feedId, but the result goes into currentNewsId.
				String newsId = intent.getStringExtra("newsId");
				if (StringUtil.isEmpty(newsId)) {
					currentNewsId = -1;
				} else {
					try {
						currentNewsId = Long.parseLong(newsId);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						currentNewsId = -1;
					}
				}
				if (currentNewsId == -1) {
					currentNewsId = intent.getLongExtra("newsId", -1);
				} else {
					if (!fromPush) {
						fromMainTab = true;
					}
				}
			}
		}
		// Screens opened from a push or from a parsed String id have slide-back turned off.
		if (fromPush || fromMainTab) {
			slideBackEnabled = false;
		}
		super.onCreate(savedInstanceState);
	}

}
