package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.bean.UserData;
import com.hw.ov.bean.UserPack;
import com.hw.ov.utils.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Editing the profile: avatar, name, signature, gender and birthday.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * Fetched again on every call, so the waits poll the server.
     */
    static UserData serverUser() {
        return ((UserPack) Host.ask(h -> OkmApplication.getApiClient().getMyUserInfo(
                UserSession.getUserInfo().getUserCookie(), h))).getData().getUser();
    }

    static MyCenterActivity openFromMine() {
        return SetTest.openFromMine("编辑资料", MyCenterActivity.class);
    }

    @Test
    public void avatarFromAlbumAndSystemHeads() throws Exception {
        AccountTest.newUser("13900000061");
        // Picking from the album needs READ_EXTERNAL_STORAGE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MyCenterActivity center = openFromMine();

        // album: pick, crop (the crop screen writes the file), upload, set
        center.findViewById(R.id.ll_setting_center_head_).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.second_option).performClick();
        Host.waitFor(() -> shadowOf(center).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // -1 is RESULT_OK.
        shadowOf(center).receiveResult(pick, -1, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(center).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop screen is never run, so the test writes a 40×40 JPEG to its output path itself.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        shadowOf(center).receiveResult(crop, -1, null);
        // First the upload must land under /files/, then the session must hold the same icon.
        Host.waitFor(() -> serverUser().getIcon() != null && serverUser().getIcon().contains("/files/"));
        Host.waitFor(() -> serverUser().getIcon().equals(UserSession.getUserInfo().getData().getIcon()));

        // a system head
        center.findViewById(R.id.ll_setting_center_head_).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.third_option).performClick();
        Host.waitFor(() -> true);
        Dialog heads = ShadowDialog.getLatestDialog();
        ListView list = heads.findViewById(2131363328);
        Host.waitFor(() -> list.getAdapter().getCount() > 0);
        GridView grid = list.getAdapter().getView(0, null, list).findViewById(R.id.gv_item_head_icon);
        // Item 1 of the first row's grid; the icon is expected to end in head2.jpg.
        grid.getAdapter().getView(1, null, grid).performClick();
        heads.findViewById(2131362100).performClick();
        Host.waitFor(() -> serverUser().getIcon().equals(UserSession.getUserInfo().getData().getIcon())
                && serverUser().getIcon().endsWith("head2.jpg"));
    }

    @Test
    public void nameSignatureGenderBirthday() {
        AccountTest.newUser("13900000071");
        MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class).setup().get();

        center.findViewById(R.id.ll_setting_center_nick_).performClick();
        EditUserActivity name = Robolectric.buildActivity(EditUserActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        ((EditText) name.findViewById(R.id.et_user)).setText("");
        name.findViewById(R.id.tv_right).performClick();
        // An empty name is refused before anything is sent.
        assertEquals("不能为空", Host.lastToast());
        ((EditText) name.findViewById(R.id.et_user)).setText("小演示");
        name.findViewById(R.id.tv_right).performClick();
        // A name already taken keeps the screen open.
        Host.waitFor(() -> "该昵称已注册".equals(Host.lastToast()));
        assertFalse(name.isFinishing());
        ((EditText) name.findViewById(R.id.et_user)).setText("小七一");
        name.findViewById(R.id.tv_right).performClick();
        Host.waitFor(name::isFinishing);

        center.findViewById(R.id.ll_setting_center_sign_).performClick();
        EditUserActivity sign = Robolectric.buildActivity(EditUserActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        ((EditText) sign.findViewById(R.id.et_user)).setText("每天读新闻");
        sign.findViewById(R.id.tv_right).performClick();
        Host.waitFor(sign::isFinishing);

        center.findViewById(R.id.ll_setting_center_sex_).performClick();
        // Item 1 is stored as gender 2 and shown as "女".
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Host.waitFor(() -> "修改成功".equals(Host.lastToast()));

        center.findViewById(R.id.ll_setting_center_age_).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based: 4 is May, giving "1990-05-20".
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> "1990-05-20".equals(serverUser().getBirthday()));

        UserData user = serverUser();
        assertEquals("小七一", user.getName());
        assertEquals("每天读新闻", user.getDescription());
        assertEquals(2, user.getGender());
        // Called directly so the screen rereads the session.
        center.onResume();
        String shown = Host.visibleText(center);
        assertTrue(shown, shown.contains("小七一") && shown.contains("每天读新闻") && shown.contains("女") && shown.contains("1990-05-20"));
    }
}
