package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.base.BaseShareNewsActivity;
import com.hw.ov.bean.UserPack;
import com.hw.ov.dialog.RewardDialog;
import com.hw.ov.utils.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RewardTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * Reads the balance from the server, not from the screen, so the checks see what the tip
     * actually moved.
     */
    private static int gold(long uid) {
        UserPack pack = (UserPack) Host.ask(h -> OkmApplication.getApiClient().getUserPage(UserSession.getUserInfo().getUserCookie(), uid, null, h));
        return Integer.parseInt(pack.getData().getUser().getGold());
    }

    /** Opens the article's share sheet, then its reward row; returns the reward dialog. */
    private static Dialog openReward(Activity detail) {
        Host.waitFor(() -> Host.visibleText(detail).contains("城市编辑部"));
        // Numeric view ids here and below are used as they stand; if they stop matching the
        // generated resources the lookup returns null and the click throws.
        detail.findViewById(2131362688).performClick();
        // The reward row opens a new dialog, which then becomes the latest one the next line
        // takes.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_reward).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof RewardDialog);
        return reward;
    }

    @Test
    public void tipTheAuthorOfAnArticle() {
        Host.login("demo", "123456");
        // Balances before the tip: 101 pays and 102 receives, as the final asserts expect.
        int mine = gold(101);
        int theirs = gold(102);
        Context context = RuntimeEnvironment.getApplication();
        Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, BaseShareNewsActivity.createNewsIntent(context, 2002, 1)).setup().get();
        Dialog reward = openReward(detail);
        // the amounts show inside the choices the dialog opens with
        assertEquals("10金币", ((TextView) reward.findViewById(R.id.tv_amount_three)).getText().toString());
        assertTrue(reward.findViewById(R.id.tv_amount_three).isShown());
        // The third choice is 10 gold, so with 500 before, the payer ends at 490 and the receiver
        // gains 10.
        reward.findViewById(R.id.tv_amount_three).performClick();
        reward.findViewById(R.id.tv_confirm).performClick();
        View tippers = detail.findViewById(2131363126);
        Host.waitFor(() -> tippers.getVisibility() == View.VISIBLE);
        TextView count = detail.findViewById(2131364196);
        Host.waitFor(() -> count.getText().toString().endsWith("人打赏"));
        // Read only after the tip count shows, so the server has recorded the transfer by then.
        assertEquals(mine - 10, gold(101));
        assertEquals(theirs + 10, gold(102));
    }

    @Test
    public void aTipNeedsGoldAndAnAmount() {
        // A new user's balance is expected to be below 8, so confirming a custom 8 must end in the
        // not-enough-gold toast.
        Host.newUser();
        Context context = RuntimeEnvironment.getApplication();
        Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, BaseShareNewsActivity.createNewsIntent(context, 2002, 1)).setup().get();
        Dialog reward = openReward(detail);
        // Custom mode swaps the preset choices for the input box.
        reward.findViewById(R.id.tv_amount_custom).performClick();
        assertTrue(reward.findViewById(R.id.et_custom).isShown());
        assertFalse(reward.findViewById(R.id.tv_amount_one).isShown());
        ((EditText) reward.findViewById(R.id.et_custom)).setText("8");
        reward.findViewById(R.id.tv_confirm).performClick();
        Host.waitFor(() -> "金币不足".equals(Host.lastToast()));
    }
}
