package com.hw.ov.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.hw.ov.Host;
import com.hw.ov.R;
import com.hw.ov.album.PhotoModel;
import com.hw.ov.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * These tests share one server for the whole class, so its reports pile up across tests. Checks
 * therefore read the newest report or compare counts taken before and after.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * Reaches the feedback screen the way a user does, through the settings row, so
     * SuggestActivity gets the intent that settings builds.
     */
    static SuggestActivity openFeedback() {
        SetActivity set = SetTest.openSettings();
        set.findViewById(R.id.suggest_layout).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        return Robolectric.buildActivity(SuggestActivity.class, next).setup().get();
    }

    /** The feedback the server stand-in now holds. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> reports() throws Exception {
        // Reads StubServer's private static store by reflection. Renaming either field fails only
        // at run time, with NoSuchFieldException.
        java.lang.reflect.Field storeField = StubServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(null);
        java.lang.reflect.Field reports = store.getClass().getDeclaredField("reports");
        reports.setAccessible(true);
        return (List<Map<String, Object>>) reports.get(store);
    }

    @Test
    public void sendFeedbackWithPicture() throws Exception {
        Host.login("demo", "123456");
        SuggestActivity suggest = openFeedback();
        // Granted before the tap, because the next lines expect the photo picker to be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        suggest.findViewById(R.id.photoButton).performClick();
        Intent pick = shadowOf(suggest).getNextStartedActivity();
        assertEquals(PhotoChooseActivity.class.getName(), pick.getComponent().getClassName());
        File photo = new File(suggest.getFilesDir(), "shot.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3, 4});
        ArrayList<PhotoModel> chosen = new ArrayList<>();
        chosen.add(new PhotoModel(photo.getAbsolutePath()));
        // Hands back the result a picker would, with the chosen list under key_jump_album. The
        // visible clear button shows the photo was accepted.
        shadowOf(suggest).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_jump_album", chosen));
        assertTrue(suggest.findViewById(R.id.clearPhotoButton).isShown());

        ((EditText) suggest.findViewById(R.id.enter_content)).setText("夜间模式看不清");
        suggest.findViewById(R.id.tv_right).performClick();
        Host.waitFor(suggest::isFinishing);
        // Assumes nothing else reported since the send, so the last entry is this one.
        Map<String, Object> last = reports().get(reports().size() - 1);
        assertEquals(101L, ((Number) last.get("suggestFrom")).longValue());
        assertEquals("夜间模式看不清", last.get("content"));
        assertTrue(String.valueOf(last.get("imageUrl")).contains("/files/"));
    }

    @Test
    public void emptyTextAndLoggedOut() throws Exception {
        Host.freshSession();
        SuggestActivity suggest = openFeedback();
        suggest.findViewById(R.id.tv_right).performClick();
        assertEquals("内容不能为空", Host.lastToast());

        // Counted before the logged-out send; the equal count at the end proves the server stored
        // nothing.
        int before = reports().size();
        ((EditText) suggest.findViewById(R.id.enter_content)).setText("没有登录的反馈");
        suggest.findViewById(R.id.tv_right).performClick();
        // The refusal comes back asynchronously, so poll for the toast rather than asserting at
        // once.
        Host.waitFor(() -> "未登录".equals(Host.lastToast()));
        assertFalse(suggest.isFinishing());
        assertEquals(before, reports().size());
    }
}
