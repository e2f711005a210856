package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.album.PhotoModel;
import com.google.gson.Gson;
import com.hw.ov.bean.AuthStatusBean;
import com.hw.ov.bean.IdCardBean;
import com.hw.ov.bean.UserPack;
import com.hw.ov.server.StubServer;
import com.hw.ov.utils.UserSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Identity, interest, occupation and company authentication, plus following VIP users, checked
 * against the server's status.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    static AuthStatusBean status() {
        // Fetched anew on every call, so each assertion sees the server's current status.
        return (AuthStatusBean) Host.ask(h -> OkmApplication.getApiClient().getAuthStatus(UserSession.getUserInfo().getUserCookie(), h));
    }

    /** The identity check a user passed earlier (a shortcut past the upload and verify screens). */
    static void identityPassed() {
        // Records an identity on the server directly, which is enough for AuthActivity to enable
        // the other checks.
        Host.ask(h -> OkmApplication.getApiClient().submitIdCardAuth(UserSession.getUserInfo().getUserCookie(), "李测试",
                "330106199202020022", "杭州", "19920202", "汉", "女", "20200101", "20400101", "杭州公安", null, null, h));
    }

    static File jpeg(String name) throws Exception {
        // Files share the cache directory, so the same name overwrites an earlier picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 60×40 bitmap saved as JPEG at quality 90, small enough to upload quickly.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The interest list closed before its answer came is filled all the same, so it shows on the next opening. */
    @Test
    public void interestListClosedBeforeItsAnswerIsThereOnReopen() {
        Host.login("demo", "123456");
        AuthInterestWriteActivity write = Robolectric.buildActivity(AuthInterestWriteActivity.class,
                AuthInterestWriteActivity.createIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        write.findViewById(R.id.ll_interest).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is closed before its list has loaded. The answer still fills the adapter
        // afterwards.
        dialog.findViewById(R.id.dismiss_button).performClick();
        assertFalse(dialog.isShowing());
        ListView subs = dialog.findViewById(R.id.sub_list_view);
        Host.waitFor(() -> subs.getAdapter().getCount() > 0);
        write.findViewById(R.id.ll_interest).performClick();
        // The screen shows the same dialog object again, with the list already filled.
        assertTrue(dialog.isShowing());
        // getView builds a row for position 0, so the click goes through the adapter's own row.
        subs.performItemClick(subs.getAdapter().getView(0, null, subs), 0, 0);
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals(((com.hw.ov.adapter.AuthAssortSubAdapter) subs.getAdapter()).getSubAssorts().get(0).getSubTitle(),
                ((android.widget.TextView) write.findViewById(R.id.tv_interest_selected)).getText().toString());
    }

    /** From AuthActivity: both sides uploaded and recognised (by the OCR stand-in), then name and ID number typed in. */
    @Test
    public void identityAuthentication() throws Exception {
        AccountTest.newUser("13900000091");
        // Granting storage read lets the album picker open without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // The tap only starts the upload screen once the status has loaded, so it is repeated
        // until a screen starts.
        Host.waitFor(() -> {
            auth.findViewById(R.id.layout_auth_identity).performClick();
            return shadowOf(auth).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(auth).getNextStartedActivity();
        assertEquals(AuthIdentifyUploadActivity.class.getName(), intent.getComponent().getClassName());
        AuthIdentifyUploadActivity upload = Robolectric.buildActivity(AuthIdentifyUploadActivity.class, intent).setup().get();
        // 下一步 waits for both sides to be recognised
        assertFalse(upload.findViewById(R.id.submit_button).isEnabled());
        for (int side : new int[] {R.id.front_upload, R.id.back_upload}) {
            upload.findViewById(side).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_album).performClick();
            Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
            // -1 is RESULT_OK. The file is named after the view id, so the front and back pictures
            // do not overwrite each other.
            shadowOf(upload).receiveResult(pick, -1, new Intent().setData(Uri.fromFile(jpeg(side + ".jpg"))));
            int retake = side == R.id.front_upload ? R.id.front_camera : R.id.back_camera;
            // The retake button gets its listener only after that side is recognised.
            Host.waitFor(() -> upload.findViewById(retake).hasOnClickListeners());
        }
        assertTrue(upload.findViewById(R.id.submit_button).isEnabled());
        upload.findViewById(R.id.submit_button).performClick();
        AuthIdentifyVerifyActivity verify = Robolectric.buildActivity(AuthIdentifyVerifyActivity.class,
                shadowOf(upload).getNextStartedActivity()).setup().get();
        // the stand-in reads no text out of the pictures: the user types both
        assertEquals("", ((EditText) verify.findViewById(R.id.id_number)).getText().toString());
        ((EditText) verify.findViewById(R.id.name)).setText("吴自填");
        ((EditText) verify.findViewById(R.id.id_number)).setText("33010619940404004X");
        verify.findViewById(R.id.verify_submit_button).performClick();
        Host.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        AuthStatusActivity done = Robolectric.buildActivity(AuthStatusActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        assertTrue(Host.visibleText(done).contains("认证资料已提交，请等待审核"));
        // After a submit the server's identity status reads 3, as it does in
        // identityVerifySubmission.
        assertEquals(3, status().getData().getIdcard());
        assertEquals("吴自填", status().getData().getIdcardName());
    }

    @Test
    public void interestAuthenticationThenCancel() {
        AccountTest.newUser("13900000092");
        // without identity the button stays off; with it, the check screen still wants fans and posts
        AuthActivity before = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // The button appears only once the status has loaded. It is checked then, not at once.
        Host.waitFor(() -> before.findViewById(R.id.btn_check_interest).isShown());
        assertFalse(before.findViewById(R.id.btn_check_interest).isEnabled());
        identityPassed();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        Host.waitFor(() -> auth.findViewById(R.id.btn_check_interest).isEnabled());
        auth.findViewById(R.id.btn_check_interest).performClick();
        AuthInterestCheckActivity check = Robolectric.buildActivity(AuthInterestCheckActivity.class,
                shadowOf(auth).getNextStartedActivity()).setup().get();
        // Without fans and posts the check cannot start.
        assertFalse(check.findViewById(R.id.start_interest_check).isEnabled());

        AuthInterestWriteActivity write = Robolectric.buildActivity(AuthInterestWriteActivity.class,
                AuthInterestWriteActivity.createIntent(check, false)).setup().get();
        write.findViewById(R.id.btn_write_submit).performClick();
        // Submitting with no occupation chosen is rejected first.
        assertEquals("请选择从事职业", Host.lastToast());
        write.findViewById(R.id.ll_interest).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView subs = dialog.findViewById(R.id.sub_list_view);
        Host.waitFor(() -> subs.getAdapter().getCount() > 0);
        subs.performItemClick(subs.getAdapter().getView(0, null, subs), 0, 0);
        dialog.findViewById(R.id.confirm_button).performClick();
        write.findViewById(R.id.btn_write_submit).performClick();
        Host.waitFor(() -> shadowOf(write).peekNextStartedActivity() != null);
        assertEquals(AuthStatusActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, status().getData().getInterest());
        // A second submit while under review is refused with 认证审核中.
        write.findViewById(R.id.btn_write_submit).performClick();
        Host.waitFor(() -> "认证审核中".equals(Host.lastToast()));

        AuthResultActivity result = Robolectric.buildActivity(AuthResultActivity.class,
                AuthResultActivity.createIntent(write, 2, "跑步")).setup().get();
        result.findViewById(2131363942).performClick();
        // Cancelling sets the server's interest status back to 0.
        Host.waitFor(() -> status().getData().getInterest() == 0);
        assertNotNull(result);
    }

    @Test
    public void occupationAuthentication() throws Exception {
        AccountTest.newUser("13900000093");
        identityPassed();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        Host.waitFor(() -> auth.findViewById(R.id.btn_check_vocation).isEnabled());
        auth.findViewById(R.id.btn_check_vocation).performClick();
        AuthOccupationCheckActivity check = Robolectric.buildActivity(AuthOccupationCheckActivity.class,
                shadowOf(auth).getNextStartedActivity()).setup().get();
        assertTrue(Host.visibleText(check).length() > 0);

        AuthOccupationWriteActivity write = Robolectric.buildActivity(AuthOccupationWriteActivity.class,
                AuthOccupationWriteActivity.createIntent(check, false)).setup().get();
        write.findViewById(2131363011).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView subs = dialog.findViewById(R.id.occupation_sub_list_view);
        Host.waitFor(() -> subs.getAdapter().getCount() > 0);
        dialog.findViewById(R.id.occupation_confirm_button).performClick();
        write.findViewById(2131362093).performClick();
        // Checks run in order: organisation, then title, then the uploaded material.
        assertEquals("请填写单位/组织", Host.lastToast());
        ((EditText) write.findViewById(2131362271)).setText("城市日报");
        write.findViewById(2131362093).performClick();
        assertEquals("请填写职位/称号", Host.lastToast());
        ((EditText) write.findViewById(2131362273)).setText("记者");
        write.findViewById(2131362093).performClick();
        assertEquals("请提交上传认证材料", Host.lastToast());

        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(new PhotoModel(jpeg("card.jpg").getPath()));
        Intent chosen = new Intent();
        // The chosen photos come back under "key_jump_album", as PhotoChooseActivity returns them.
        chosen.putExtra("key_jump_album", photos);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ((android.widget.AdapterView<?>) write.findViewById(2131362207)).performItemClick(null, 0, 0);
        Intent choose = shadowOf(write).getNextStartedActivityForResult().intent;
        assertEquals(PhotoChooseActivity.class.getName(), choose.getComponent().getClassName());
        shadowOf(write).receiveResult(choose, -1, chosen);
        write.findViewById(2131362093).performClick();
        // Each poll takes one started intent, so any screen started earlier is skipped until
        // AuthStatusActivity comes up.
        Host.waitFor(() -> {
            Intent next = shadowOf(write).getNextStartedActivity();
            return next != null && next.getComponent() != null && AuthStatusActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(1, status().getData().getVocation());
    }

    /** Picks a gallery image for the company form's image view. */
    static void pickImage(AuthCompanyWriteActivity write, int view, String name) throws Exception {
        write.findViewById(view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_album).performClick();
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        shadowOf(write).receiveResult(pick, -1, new Intent().setData(Uri.fromFile(jpeg(name))));
    }

    @Test
    public void companyAuthentication() throws Exception {
        AccountTest.newUser("13900000094");
        identityPassed();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        Host.waitFor(() -> auth.findViewById(R.id.btn_check_industry).isEnabled());
        auth.findViewById(R.id.btn_check_industry).performClick();
        AuthCompanyCheckActivity check = Robolectric.buildActivity(AuthCompanyCheckActivity.class,
                shadowOf(auth).getNextStartedActivity()).setup().get();
        check.findViewById(R.id.btn_submit).performClick();

        AuthCompanyWriteActivity write = Robolectric.buildActivity(AuthCompanyWriteActivity.class,
                AuthCompanyWriteActivity.newIntent(check, false)).setup().get();
        write.findViewById(R.id.btn_submit).performClick();
        // With nothing filled in, the form asks for the company name first.
        assertEquals("请填写认证信息", Host.lastToast());
        ((EditText) write.findViewById(R.id.et_industry)).setText("城市日报社");
        write.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择行业分类", Host.lastToast());
        write.findViewById(R.id.ll_occupation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView subs = dialog.findViewById(R.id.occupation_sub_list_view);
        Host.waitFor(() -> subs.getAdapter().getCount() > 0);
        dialog.findViewById(R.id.occupation_confirm_button).performClick();
        write.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传企业营业执照", Host.lastToast());
        pickImage(write, R.id.iv_license, "license.jpg");
        pickImage(write, R.id.iv_auth, "letter.jpg");
        ((EditText) write.findViewById(R.id.et_operator_name)).setText("赵运营");
        ((EditText) write.findViewById(R.id.et_operator_phone)).setText("1390000009");
        write.findViewById(R.id.tv_send_code).performClick();
        assertEquals("请输入正确的手机号码", Host.lastToast());
        ((EditText) write.findViewById(R.id.et_operator_phone)).setText("13900000095");
        write.findViewById(R.id.tv_send_code).performClick();
        Host.waitFor(() -> StubServer.smsCode("13900000095") != null);
        ((EditText) write.findViewById(R.id.et_sms_code)).setText(StubServer.smsCode("13900000095"));
        write.findViewById(R.id.btn_submit).performClick();
        Host.waitFor(() -> {
            Intent next = shadowOf(write).getNextStartedActivity();
            return next != null && next.getComponent() != null && AuthStatusActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(1, status().getData().getIndustry());
    }

    @Test
    public void vipUsersFollowAndUnfollow() {
        AccountTest.newUser("13900000096");
        AuthResultActivity result = Robolectric.buildActivity(AuthResultActivity.class,
                AuthResultActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "编辑")).setup().get();
        result.findViewById(2131363946).performClick();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        Host.waitFor(() -> vip.findViewById(R.id.followButton) != null);
        assertTrue(Host.visibleText(vip).contains("城市编辑部"));
        vip.findViewById(R.id.followButton).performClick();
        Host.waitFor(() -> "已关注".equals(((TextView) vip.findViewById(R.id.followButton)).getText().toString()));
        // The follow is confirmed on the server, not only by the button's text.
        Host.waitFor(() -> ((UserPack) Host.ask(h -> OkmApplication.getApiClient().getUserPage(
                UserSession.getUserInfo().getUserCookie(), 102, null, h))).getData().getUser().isFollow());
        vip.findViewById(R.id.followButton).performClick();
        Host.waitFor(() -> !((UserPack) Host.ask(h -> OkmApplication.getApiClient().getUserPage(
                UserSession.getUserInfo().getUserCookie(), 102, null, h))).getData().getUser().isFollow());
    }

    @Test
    public void identityVerifySubmission() {
        // the verify screen as the upload screen opens it with two recognised sides
        AccountTest.newUser("13900000097");
        Gson gson = new Gson();
        // The front's number has only 17 digits, so the format check fails until 18 are typed.
        IdCardBean front = gson.fromJson("{\"name\":\"周测试\",\"num\":\"33010619930303003\",\"success\":true,\"url\":\"f\"}", IdCardBean.class);
        IdCardBean back = gson.fromJson("{\"issue\":\"杭州公安\",\"start_date\":\"20200101\",\"end_date\":\"20400101\",\"success\":true,\"url\":\"b\"}", IdCardBean.class);
        AuthIdentifyVerifyActivity verify = Robolectric.buildActivity(AuthIdentifyVerifyActivity.class,
                AuthIdentifyVerifyActivity.buildVerifyIntent(RuntimeEnvironment.getApplication(), front, back)).setup().get();
        // Clears the name taken from the front side, to reach the empty-name check.
        verify.findViewById(R.id.clear_name).performClick();
        verify.findViewById(R.id.verify_submit_button).performClick();
        assertEquals("姓名不能为空", Host.lastToast());
        ((EditText) verify.findViewById(R.id.name)).setText("周测试");
        verify.findViewById(R.id.verify_submit_button).performClick();
        Host.waitFor(() -> "身份证号格式错误".equals(Host.lastToast()));
        ((EditText) verify.findViewById(R.id.id_number)).setText("330106199303030033");
        verify.findViewById(R.id.verify_submit_button).performClick();
        Host.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        // The submission is accepted and the server's identity status reads 3.
        assertEquals(3, status().getData().getIdcard());
    }
}
