package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hw.ov.Host;
import com.hw.ov.base.BaseShareNewsActivity;
import com.tencent.tauth.Tencent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * The article is loaded once its author name shows. The share dialog is read right after the
     * tap, so the tap must show it at once; the second wait lets its content render.
     */
    private static Dialog openShare(Activity detail) {
        Host.waitFor(() -> Host.visibleText(detail).contains("城市编辑部"));
        detail.findViewById(2131362688).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        Host.waitFor(() -> Host.visibleText(detail).length() > 0);
        return share;
    }

    @Test
    public void shareAnArticleToQqEarnsTheShareReward() {
        Host.newUser();
        Context context = RuntimeEnvironment.getApplication();
        Activity first = Robolectric.buildActivity(NewsDetailActivity.class, BaseShareNewsActivity.createNewsIntent(context, 2001, 1)).setup().get();
        // without the QQ app the sheet says so
        pick(openShare(first), 2);
        assertEquals(context.getString(com.aliyun.demo.R.string.not_install_qq), Host.lastToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(context.getPackageManager()).installPackage(qq);
        // A new detail screen is built after QQ is installed, and the share is tried again from
        // it.
        Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, BaseShareNewsActivity.createNewsIntent(context, 2001, 1)).setup().get();
        pick(openShare(detail), 2);
        // the QQ app reports the share done: the app reports it and the server pays the share task
        Host.waitFor(Tencent::deliverShareComplete);
        Host.waitFor(() -> Host.lastToast() != null && Host.lastToast().startsWith("分享成功"));
        // Only the toast's first line is compared. Ten coins is the reward the server pays for the
        // share task.
        assertEquals("分享成功，获得10金币", Host.lastToast().split("\n")[0]);
        // copy the link
        pick(openShare(detail), 5);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/share/news.action?newsId=2001"));
        assertEquals("已复制到剪贴板", Host.lastToast());
    }

    /** Taps the share sheet's option at this position, as its list binds it. */
    @SuppressWarnings("unchecked")
    private static void pick(Dialog share, int position) {
        RecyclerView list = find(share.getWindow().getDecorView());
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order. It returns null when
     * there is none, and pick would then fail on getAdapter.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
