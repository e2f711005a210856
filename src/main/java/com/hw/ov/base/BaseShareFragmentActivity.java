/*
 * Base activity that shares the currently bound item through QQ, Qzone, Weibo, WeChat, Toutiao,
 * SMS, the system chooser, the clipboard or a browser. bindSpotData fills the shared fields:
 * title, description, actionUrl, imageUrl, the news and forward ids, paper and shareType. The
 * share methods only read those fields, so the item must be bound before any of them is called.
 * Link shares build a card from title, description and a thumbnail. Poster shares load the image
 * at paper plus the poster type id chosen by shareType and posterIndex. Weibo and WeChat shares
 * load images synchronously, so they run on new threads.
 */
package com.hw.ov.base;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.bytedance.wttsharesdk.factory.ToutiaoShareHelperFactory;
import com.bytedance.wttsharesdk.factory.ToutiaoShareObjectFactory;
import com.hw.ov.OkmApplication;
import com.hw.ov.activity.ForwardActivity;
import com.hw.ov.bean.BaseBean;
import com.hw.ov.bean.SpotData;
import com.hw.ov.bean.SpotPicData;
import com.hw.ov.constant.UnsetConstants;
import com.hw.ov.dialog.ReportAdDialog;
import com.hw.ov.dialog.RewardDialog;
import com.hw.ov.dialog.ShareDialog;
import com.hw.ov.dialog.SharePosterNewsDialog;
import com.hw.ov.dialog.SharePosterSpotDialog;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.error.ErrorMessages;
import com.hw.ov.utils.BitmapUtils;
import com.hw.ov.utils.DateUtil;
import com.hw.ov.utils.FileUtils;
import com.hw.ov.utils.LocationUtils;
import com.hw.ov.utils.PhoneUtil;
import com.hw.ov.utils.StringUtil;
import com.hw.ov.utils.UserSession;
import com.hw.ov.wttsharesdk.WttShareActivity;
import com.hw.ov.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public abstract class BaseShareFragmentActivity extends BaseFragmentActivity implements WbShareCallback {

	/**
	 * Created on first use by getWeiboApi. onActivityResult hands results to Weibo only once this
	 * is non-null.
	 */
	protected IWBAPI weiboApi;
	protected String imageUrl;
	protected String actionUrl;
	private RewardDialog rewardDialog;
	protected String title;
	protected String description;

	/**
	 * Zero means nothing with an id is bound, so recordShare and forwardNews then do nothing.
	 */
	private long newsId;
	private int newsType;
	private String forwardImage;
	private String forwardTitle;
	private String forwardText;
	private String paper;
	/**
	 * 1 selects the news poster dialog and its type ids; 2 (set by bindSpotData) selects the spot
	 * ones. Any other value makes showPosterDialog show nothing.
	 */
	private int shareType;
	/**
	 * Index into the selected dialog's getTypeIds() array; it must be within that array when a
	 * poster image is loaded.
	 */
	private int posterIndex;

	private ShareDialog shareDialog;
	private SharePosterNewsDialog sharePosterNewsDialog;
	private ReportAdDialog reportAdDialog;
	private SharePosterSpotDialog spotPosterDialog;
	
	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case 8407:
			handleShareResult(null);
			break;
		case 8406:
			handleShareResult((BaseBean) msg.obj);
			break;
		}
	}

	private void handleShareResult(BaseBean bean) {
		if (bean == null) {
			return;
		}
		// Only the code "A00000" counts as success; any other code is turned into text by
		// ErrorMessages from the code and the server message.
		if ("A00000".equals(bean.getError())) {
			ToastHelper.makeIconText(this, R.drawable.ic_toast_success, 2131886707, Toast.LENGTH_SHORT).show();
		} else {
			showToast(ErrorMessages.resolveMessage(bean.getError(), bean.getMsg()));
		}
	}

	/**
	 * Sends the bound id and type with the user cookie and the current location, and gives the API
	 * client this activity's handler for the reply.
	 */
	public void recordShare() {
		if (newsId == 0) {
			return;
		}
		OkmApplication.getApiClient().forwardNews(
				UserSession.getUserInfo().getUserCookie(), null,
				LocationUtils.getLatitude(),
				LocationUtils.getLongitude(), 
				null, newsType,
				newsId, this.handler);
	}

	/**
	 * Built and registered once, then reused by every later Weibo share and by onActivityResult.
	 */
	public IWBAPI getWeiboApi(Context context) {
		if (weiboApi == null) {
			AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", UnsetConstants.SCOPE);
			weiboApi = WBAPIFactory.createWBAPI(context);
			weiboApi.registerApp(context, authInfo);
		}
		return weiboApi;
	}

	public void forwardNews() {
		if (newsId == 0) {
			return;
		}
		startActivity(ForwardActivity.createIntent(this, newsType, newsId, forwardImage, forwardTitle, forwardText));
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public boolean isSsoLoginSupported() {
		return OkmApplication.getTencent().isSupportSSOLogin(this);
	}

	public void bindSpotData(SpotData spotData) {
		// The H5 page is preferred; the share URL is used only when there is no H5 URL.
		if (StringUtil.isEmpty(spotData.getH5Url())) {
			actionUrl = spotData.getShareUrl();
		} else {
			actionUrl = spotData.getH5Url();
		}
		description = String.format(this.getString(R.string.share_channel_desciription), spotData.getUser().getName(), DateUtil.formatMonthDayCn(spotData.getCreateTime()));
		// Empty content falls back to the generated description, so title is set in every case.
		if (StringUtil.isEmpty(spotData.getContent())) {
			title = description;
		} else {
			title = spotData.getContent();
		}
	
		// A video cover wins over the first picture. With neither, imageUrl stays null, and the
		// Weibo and WeChat thumbnails then use the app logo.
		if (spotData.getVideo() != null) {
			imageUrl = spotData.getVideo().getCoverUrl();
		} else if (spotData.getImgs() != null && spotData.getImgs().size() > 0 && spotData.getImgs().get(0) != null) {
			imageUrl = ((SpotPicData) spotData.getImgs().get(0)).getUrl();
		} else {
			imageUrl = null;
		}
		if (spotData.getForward() != null) {
			newsId = spotData.getForward().getNewsId();
			if (spotData.getForward().getNewsType() == 4 || spotData.getForward().getNewsType() == 11) {
				newsType = 12;
			} else {
				newsType = 11;
			}
			forwardImage = spotData.getForward().getImage();
			forwardTitle = spotData.getForward().getTitle();
			forwardText = "//@" + spotData.getUser().getName() + " " + spotData.getContent();
		} else {
			newsId = spotData.getFeedId();
			newsType = 12;
			forwardImage = imageUrl;
			forwardTitle = title;
			forwardText = null;
		}
		shareType = 2;
		paper = spotData.getPaper();
	}

	public void setPosterIndex(int posterIndex) {
		this.posterIndex = posterIndex;
	}

	public void copyLink() {
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies actionUrl exactly as bound, with no title or text around it.
		cmb.setText(actionUrl);
		showToast(R.string.link_copied);
	}

	public void shareText() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The body is the formatted title plus link; the subject gets only the title.
		intent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_default_text_format), title, actionUrl));
		startActivity(Intent.createChooser(intent, null));
	}

	public void openInBrowser() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl)));
	}

	public void onRewardClick() {
		// The dialog is reused, but a new random amount is picked before each show.
		if (rewardDialog == null) {
			rewardDialog = new RewardDialog(this, handler);
		}
		rewardDialog.pickRandomAmount();
		rewardDialog.show();
	}

	public void openPosterShare() {
		showPosterDialog();
	}

	// ------------- tencent -------------

	public IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			ToastHelper.makeIconText(BaseShareFragmentActivity.this, R.drawable.ic_toast_notice, R.string.share_cancelled, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object response) {
			ToastHelper.makeIconText(BaseShareFragmentActivity.this, R.drawable.ic_toast_success, R.string.share_complete, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError e) {
			ToastHelper.makeIconText(BaseShareFragmentActivity.this, R.drawable.ic_toast_notice, R.string.share_failed, Toast.LENGTH_SHORT).show();
		}

	};

	private void shareToQq(Bundle params) {
		// A new Tencent instance is created for each share rather than reusing
		// OkmApplication.getTencent().
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mTencent.shareToQQ(this, params, qqShareListener);
	}

	private void shareToQzone4(Bundle params) {
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mTencent.shareToQzone(this, params, qqShareListener);
	}

	public void shareWebToQq() {
		// When SSO is not supported the share is abandoned and the network-failure toast is shown.
		if (!isSsoLoginSupported()) {
			showToast(R.string.err_network_fail);
			return;
		}
		final Bundle params = new Bundle();
		params.putString("appName", getResources().getString(R.string.app_name));
		params.putInt("req_type", 1);
		params.putString("imageUrl", imageUrl);
		params.putString("title", title);
		params.putString("targetUrl", actionUrl);
		params.putString("summary", description);
		shareToQq(params);
	}

	public void shareImageToQq() {
		if (!isSsoLoginSupported()) {
			showToast(R.string.err_network_fail);
			return;
		}
		final Bundle params = new Bundle();
		params.putString("appName", getResources().getString(R.string.app_name));
		params.putInt("req_type", 5);
		// Loads the poster and writes it to disk on the calling thread before the share starts.
		params.putString("imageLocalUrl", savePosterToFile());
		shareToQq(params);
	}

	public void shareWebToQzone() {
		if (!isSsoLoginSupported()) {
			showToast(R.string.err_network_fail);
			return;
		}
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("appName", getResources().getString(R.string.app_name));
		params.putString("targetUrl", actionUrl);
		params.putString("title", title);
		params.putString("summary", description);
		ArrayList<String> imageUrls = new ArrayList<String>();
		// Qzone takes a list, which here holds the single imageUrl even when that is null.
		imageUrls.add(imageUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		shareToQzone4(params);
	}

	// ------------- messages -------------

	public void shareTextByApp() {
		PhoneUtil.sendSms(this, null, String.format(getString(R.string.share_sms_text_format), title, actionUrl));
	}

	// ------------- toutiao -------------

	public void shareToToutiao() {
		ToutiaoShareHelperFactory.newToutiaoShareHelper(this, "okm", "YOUR_TOUTIAO_CLIENT_KEY")
				.shareForResult(ToutiaoShareObjectFactory.newRepostObject(title, imageUrl, null, false, actionUrl));
		// Registers this activity with WttShareActivity after the share request has been issued.
		WttShareActivity.setShareActivity(this);
	}

	// ------------- weibo -------------

	public void shareWebToWeibo() {
		// Runs off the main thread because buildWebpageObject loads the thumbnail with
		// loadImageSync.
		new Thread() {
			@Override
			public void run() {
				super.run();
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				weiboMessage.textObject = buildTextObject();
				weiboMessage.mediaObject = buildWebpageObject();
				getWeiboApi(BaseShareFragmentActivity.this).shareMessage(weiboMessage, false);
			}
		}.start();
	}

	public void shareImageToWeibo() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
				weiboMessage.imageObject = buildImageObject();
				getWeiboApi(BaseShareFragmentActivity.this).shareMessage(weiboMessage, false);
			}
		}.start();
	}

	/**
	 * The thumbnail comes from imageUrl, or from the app logo when imageUrl is empty, and is
	 * stored as JPEG at quality 85. The bitmap is recycled only after its bytes have been copied
	 * into thumbData.
	 */
	private WebpageObject buildWebpageObject() {
		WebpageObject mediaObject = new WebpageObject();
		// A random UUID gives each card a fresh identifier.
		mediaObject.identify = UUID.randomUUID().toString();
		mediaObject.title = title;
		mediaObject.description = description;

		Bitmap bmp;
		if (StringUtil.isEmpty(imageUrl)) {
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_logo);
		} else {
			bmp = ImageLoader.getInstance().loadImageSync(imageUrl);
		}

		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
			mediaObject.thumbData = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mediaObject.actionUrl = actionUrl;
		mediaObject.defaultText = getString(R.string.share_default_text);

		if (bmp != null) {
			bmp.recycle();
		}
		return mediaObject;
	}

	private ImageObject buildImageObject() {
		ImageObject imageObject = new ImageObject();
		imageObject.imagePath = savePosterToFile();
		return imageObject;
	}

	private TextObject buildTextObject() {
		TextObject textObject = new TextObject();
		textObject.text = title;
		return textObject;
	}

	private String savePosterToFile() {
		// The poster URL is paper followed by the type id at posterIndex. For example, with
		// shareType 1 the news dialog's ids are used.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(paper + (shareType == 1 ? SharePosterNewsDialog.getTypeIds()[posterIndex] : SharePosterSpotDialog.getTypeIds()[posterIndex]));
		// Every poster overwrites the same cache file, so its path is valid only until the next
		// poster share.
		File file = FileUtils.getCacheFile(this, "share_poster.png");

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, fOut);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		try {
			if (fOut != null) {
				fOut.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The path is returned even when opening the file failed.
		return file.getAbsolutePath();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ share results go to the Tencent listener, everything else to Weibo
		if (requestCode == 10103 || (requestCode == 10104 && resultCode == RESULT_OK)) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
		} else if (weiboApi != null) {
			this.weiboApi.doResultIntent(data, this);
		}
		// The superclass always receives the result, after routing to Tencent or Weibo.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Weibo callbacks show the same toasts as the QQ listener.
	 */
	@Override
	public void onCancel() {
		ToastHelper.makeIconText(BaseShareFragmentActivity.this, R.drawable.ic_toast_notice, R.string.share_cancelled, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete() {
		ToastHelper.makeIconText(BaseShareFragmentActivity.this, R.drawable.ic_toast_success, R.string.share_complete, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(com.sina.weibo.sdk.common.UiError e) {
		ToastHelper.makeIconText(BaseShareFragmentActivity.this, R.drawable.ic_toast_notice, R.string.share_failed, Toast.LENGTH_SHORT).show();
	}

	// ------------- wechat -------------

	public void shareWebToWeChat(final int scene) {
		if (!OkmApplication.getWxApi().isWXAppInstalled()) {
			showToast(R.string.share_notice_wechat_not_installed);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = actionUrl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				// Titles over 64 characters are cut. For example, a 100-character title keeps only
				// its first 64 characters.
				if (title != null && title.length() > 64) {
					msg.title = title.substring(0, 64);
				} else {
					msg.title = title;
				}
				msg.description = description;
				
				Bitmap bmp;
				if (StringUtil.isEmpty(imageUrl)) {
					bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_logo);
				} else {
					bmp = ImageLoader.getInstance().loadImageSync(imageUrl);
				}

				// A failed image load just leaves the message without a thumbnail.
				if (bmp != null) {
					msg.thumbData = compressToThumbnail(bmp);
				}

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = "webShare";
				req.message = msg;
				req.scene = scene;
				OkmApplication.getWxApi().sendReq(req);

				// Recycled only after sendReq, because compressToThumbnail has already copied its
				// bytes.
				if (bmp != null) {
					bmp.recycle();
				}
			}
		}.start();
	}

	public void shareImageToWeChat(final int scene) {
		if (!OkmApplication.getWxApi().isWXAppInstalled()) {
			showToast(R.string.share_notice_wechat_not_installed);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Same poster URL rule as savePosterToFile, but the bitmap is sent in memory
				// instead of through a file.
				Bitmap image = ImageLoader.getInstance().loadImageSync(paper + (shareType == 1 ? SharePosterNewsDialog.getTypeIds()[posterIndex] : SharePosterSpotDialog.getTypeIds()[posterIndex]));
				WXImageObject imageObject = new WXImageObject(image);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imageObject;
				if (image != null) {
					msg.thumbData = compressToThumbnail(image);
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = "webShare";
				req.message = msg;
				req.scene = scene;
				OkmApplication.getWxApi().sendReq(req);
				// Registers this activity with WXEntryActivity after the request has been sent.
				WXEntryActivity.setRequestingActivity(BaseShareFragmentActivity.this);
				if (image != null) {
					image.recycle();
				}
			}
		}.start();
	}

	/**
	 * Starts from the full-size PNG bytes. Each pass raises the sample size by one and decodes
	 * again from des's bytes. For example, 40 KB at sample size 1 leads to a decode at size 2, and
	 * the loop stops once the bytes fit.
	 */
	private byte[] compressToThumbnail(Bitmap bmp) {
		ByteArrayOutputStream des = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, des);
		ByteArrayInputStream sbs = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		int inSimpleSize = 1;
		byte[] buff = BitmapUtils.toPngBytes(bmp, true);
		// downsample further until the data is at most 32 KB
		while (buff.length > 32 * 1024) {
			inSimpleSize++;
			sbs = new ByteArrayInputStream(des.toByteArray());
			options.inSampleSize = inSimpleSize;
			bmp = BitmapFactory.decodeStream(sbs, null, options);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, des);
			buff = BitmapUtils.toPngBytes(bmp, true);
		}
		try {
			des.close();
			if (sbs != null) {
				sbs.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buff;
	}

	public void showReportAdDialog() {
		// The dialog is created once and reused on later calls.
		if (reportAdDialog == null) {
			reportAdDialog = new ReportAdDialog(this, this.handler);
		}
		reportAdDialog.show();
	}

	public void showShareDialog() {
		// Returns without showing anything when isNetworkAvailable reports false.
		if (!isNetworkAvailable()) {
			return;
		}
		if (shareDialog == null) {
			shareDialog = new ShareDialog(this);
		}
		// The item info and channel are reset on every show, so a reused dialog reflects the
		// latest bind.
		shareDialog.setItemInfo(newsId, forwardImage, forwardTitle);
		shareDialog.setChannel(paper);
		shareDialog.show();
	}

	protected void showPosterDialog() {
		if (!isNetworkAvailable()) {
			return;
		}
		if (shareType == 1) {
			if (sharePosterNewsDialog == null) {
				sharePosterNewsDialog = new SharePosterNewsDialog(this);
			}
			// The poster dialog gets paper as its base URL, the same prefix used when the chosen
			// poster is loaded.
			sharePosterNewsDialog.setBaseUrl(paper);
			sharePosterNewsDialog.show();
		} else if (shareType == 2) {
			if (spotPosterDialog == null) {
				spotPosterDialog = new SharePosterSpotDialog(this);
			}
			spotPosterDialog.setBaseUrl(paper);
			spotPosterDialog.show();
		}
	}
}
