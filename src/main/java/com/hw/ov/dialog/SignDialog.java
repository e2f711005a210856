/*
 * Sign-in dialog that can also carry an advertisement. The constructor inflates the layout, looks
 * up its views and sends clicks on the whole content area, the action button and the close icon to
 * one onClick. setBaiduAd fills the title and images from a Baidu native ad response and keeps it,
 * so a tap on the content area reports the ad click. setExpressAd places an express ad view in its
 * own container. The action button hands control back to the caller only through the Handler
 * passed in.
 */
package com.hw.ov.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.mobad.feeds.NativeResponse;
import com.hw.ov.R;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.ImageLoader;
import com.hw.ov.utils.StringUtil;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 *
 * 签到广告弹窗
 */
public class SignDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView closeIcon;//关闭按钮
    private Button actionButton;//签到按钮
    private ImageView mainImage;//图片
    private TextView tipText;//提示文本
    private RelativeLayout contentLayout;//整个弹出框
    private TextView titleText;//标题文本
    private ImageView adLogo;//广告logo
    private ImageView baiduLogo;//百度logo
    private Handler handler;
    /**
     * Null until setBaiduAd runs; onClick checks it, so a tap on the content area still just
     * dismisses when no ad was set.
     */
    private NativeResponse nativeResponse;

    //----- 广点通 -----
    private LinearLayout expressContainer;

    public SignDialog(@NonNull Context context, Handler handler) {
        super(context, R.style.ad_dialog);
        this.context = context;
        this.handler = handler;
        setContentView(R.layout.view_sign_dialog);
        tipText = (TextView) findViewById(R.id.tv_sign_tip);
        contentLayout = (RelativeLayout) findViewById(R.id.rl);
        titleText = (TextView) findViewById(R.id.tv_sign_title);
        mainImage = (ImageView) findViewById(R.id.iv_sign_main);
        adLogo = (ImageView) findViewById(R.id.iv_sign_ad_logo);
        baiduLogo = (ImageView) findViewById(R.id.iv_sign_baidu_logo);
        expressContainer = (LinearLayout) findViewById(R.id.expressContainer);
        actionButton = (Button) findViewById(R.id.bt_sign_go);
        closeIcon = (ImageView) findViewById(R.id.iv_sign_close);
        contentLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    /**
     * 显示百度广告
     */
    public void setBaiduAd(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
        titleText.setText(nativeResponse.getTitle());
        // Uses the large image URL when it is present and falls back to the icon URL when it is
        // empty.
        if (!StringUtil.isEmpty(nativeResponse.getImageUrl())) {
            ImageLoader.loadImage(context, nativeResponse.getImageUrl(), mainImage);
        } else {
            ImageLoader.loadImage(context, nativeResponse.getIconUrl(), mainImage);
        }
        ImageLoader.loadImage(nativeResponse.getAdLogoUrl(), adLogo);
        ImageLoader.loadImage(nativeResponse.getBaiduLogoUrl(), baiduLogo);
    }

    /**
     * 显示广点通广告
     */
    public void setExpressAd(NativeExpressADView view) {
        // Removes any earlier ad, so the container only ever holds the newest view.
        if (expressContainer.getChildCount() > 0) {
            expressContainer.removeAllViews();
        }
        // A view can have only one parent, so it is detached from any previous parent first;
        // otherwise addView would throw when the same ad view is reused.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        expressContainer.addView(view);
        view.render();
    }

    /**
     * An empty coin value shows the plain sign_tip string. Otherwise coin is put into the
     * sign_coin_tip format, so "5" fills its placeholder.
     */
    public void setSignTip(String coin) {
        if (StringUtil.isEmpty(coin)) {
            tipText.setText(R.string.sign_tip);
        } else {
            String str = context.getString(R.string.sign_coin_tip);
            tipText.setText(String.format(str, coin));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl:
                // Every branch dismisses first. For the content area, the tapped view is then
                // passed on as the ad click, but only if an ad response is set.
                dismiss();
                if (nativeResponse != null) {
                    nativeResponse.handleClick(v);
                }
                break;
            case R.id.bt_sign_go:
                dismiss();
                // Sends message 817 with no data; what happens next is up to the handler given to
                // the constructor.
                handler.sendEmptyMessage(817);
                break;
            case R.id.iv_sign_close:
                dismiss();
                break;
        }
    }
}
