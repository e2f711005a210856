/*
 * Base for fragments that build their view once and keep it across view recreation, running
 * subclass hooks in a fixed order on first creation. It also gives subclasses shared helpers: a
 * network check that toasts on failure, soft-keyboard hiding and toggling, toast shortcuts, and
 * time stamps stored in app preferences and read back as formatted text. Several loaders each
 * create a NativeExpressAD into one shared field. Messages posted to handler reach the subclass
 * through handleMessage2.
 */
package com.hw.ov.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.baidu.mobad.feeds.NativeResponse;
import com.hw.ov.OkmApplication;
import com.hw.ov.dialog.ToastHelper;
import com.hw.ov.utils.DateUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public abstract class BaseFragment extends Fragment {
    private View rootView;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the fragment.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            BaseFragment.this.handleMessage2(message);
        }
    };
    protected int pageType;
    protected String pageTitle;

    private InputMethodManager inputMethodManager;

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public abstract void handleMessage2(Message message);

    public abstract void initData2();

    public abstract void initViews(View view);

    /**
     * Fetches the service once and caches it; needs an attached activity, since getActivity() is
     * dereferenced here.
     */
    private void initInputMethodManager() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    /**
     * Returns true only when an active network exists and reports itself available; a null active
     * network counts as offline. On false it logs and shows a toast, so callers need not notify
     * the user themselves.
     */
    protected boolean isNetworkAvailable() {
        boolean network = false;
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null) {
            network = cm.getActiveNetworkInfo().isAvailable();
        }
        if (!network) {
            Log.d("BaseFragment", "无网络可用");
            showToast("当前无网络，请稍后再试");
        }
        return network;
    }

    /**
     * Reads the long that saveTimeStamp wrote under the same key and turns it into text through
     * DateUtil.formatUpdatedAgo.
     */
    protected String getStoredValue(String preferenceKey) {
        return DateUtil.formatUpdatedAgo(OkmApplication.getPreferences().getLong(preferenceKey));
    }

    public void hideSoftInput() {
        initInputMethodManager();
        // Skips when the keyboard service is inactive or the fragment is detached; hiding needs
        // the focused view's window token, so nothing happens without a focused view.
        if (inputMethodManager != null && inputMethodManager.isActive() && getActivity() != null) {
            if (getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Unlike the other loaders, sets a muted video option before requesting.
     */
    protected void loadVideoExpressAd(NativeExpressAD.NativeExpressADListener listener) {
        ADSize adSize = new ADSize(-1, -2);
        nativeExpressAD = new NativeExpressAD(getActivity(), adSize, "YOUR_GDT_VIDEO_POS_ID", listener);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.loadAD(2);
    }

    /**
     * Passes 1 to loadAD where the other loaders pass 2.
     */
    protected void loadExpressAdOnce(NativeExpressAD.NativeExpressADListener listener) {
        ADSize adSize = new ADSize(-1, -2);
        nativeExpressAD = new NativeExpressAD(getActivity(), adSize, "YOUR_GDT_POS_ID", listener);
        nativeExpressAD.loadAD(1);
    }

    /**
     * Each loader replaces this field, so only the most recent request is kept here.
     */
    protected NativeExpressAD nativeExpressAD;
    protected List<NativeExpressADView> nativeExpressAdViews;
    protected NativeExpressADView expressAdView;
    protected List<NativeResponse> nativeResponses;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and the hooks run only on the first call, in the order content, data,
        // views, listeners. Later calls reuse the cached view and first detach it from any old
        // parent, because a view that still has a parent cannot be added to a new container.
        if (rootView == null) {
            rootView = createContentView(inflater, container);
            initData2();
            initViews(rootView);
            setListeners();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public abstract void setListeners();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void loadExpressAd(NativeExpressAD.NativeExpressADListener listener) {
        ADSize adSize = new ADSize(-1, -2);
        nativeExpressAD = new NativeExpressAD(getActivity(), adSize, "YOUR_GDT_POS_ID", listener);
        nativeExpressAD.loadAD(2);
    }

    protected void loadAlternateExpressAd(NativeExpressAD.NativeExpressADListener listener) {
        ADSize adSize = new ADSize(-1, -2);
        nativeExpressAD = new NativeExpressAD(getActivity(), adSize, "YOUR_GDT_POS_ID_2", listener);
        nativeExpressAD.loadAD(2);
    }

    protected void saveTimeStamp(String preferenceKey) {
        OkmApplication.getPreferences().putLong(preferenceKey, System.currentTimeMillis());
    }

    public void toggleInputMethod() {
        initInputMethodManager();
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void showResourceToast(int resource) {
        ToastHelper.makeText(getActivity(), resource, 0).show();
    }

    protected void showToast(String message) {
        if (getActivity() != null) {
            ToastHelper.makeStringText(getActivity(), message, 0).show();
        }
    }
}
