package com.hw.ov.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hw.ov.Host;
import com.hw.ov.OkmApplication;
import com.hw.ov.R;
import com.hw.ov.activity.MainActivity;
import com.hw.ov.activity.CommentActivity;
import com.hw.ov.activity.HistoryActivity;
import com.hw.ov.activity.ImagesActivity;
import com.hw.ov.activity.LoginActivity;
import com.hw.ov.activity.MyCollectActivity;
import com.hw.ov.activity.UserActivity;
import com.hw.ov.bean.CollectPack;
import com.hw.ov.bean.CommentPack;
import com.hw.ov.constant.ApiConfig;
import com.hw.ov.utils.UserSession;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewsMoreTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }


    static <T extends Activity> Activity open(Class<T> type, Intent intent) {
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return a;
    }

    /** History (Mine's strip and its screen) and my collections list what the user collected. */
    @Test
    public void historyAndCollections() {
        Host.newUser();
        Activity history = open(HistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class));
        Host.waitFor(() -> Host.visibleText(history).contains("还没有收藏内容"));
        Host.ask(h -> OkmApplication.getApiClient().collectNews(Host.cookie(), 2002, h));
        Host.ask(h -> OkmApplication.getApiClient().collectNews(Host.cookie(), 2005, h));
        Activity collect = open(MyCollectActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class));
        Host.waitFor(() -> Host.visibleText(collect).contains("国产新款手机芯片发布"));
        assertTrue(Host.visibleText(collect).contains("一分钟看懂新地铁线路"));
        assertFalse(Host.visibleText(collect).contains("西湖边新开放一条滨水步道"));
        // Mine's strip shows them too, and its history row opens the history screen
        Activity main = open(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication(), 2));
        View strip = main.findViewById(R.id.rv_news_id);
        Host.waitFor(() -> Host.visibleText(strip).contains("一分钟看懂新地铁线路"));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) strip).getAdapter().getItemCount());
        main.findViewById(R.id.layout_history_id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
        Activity history2 = open(HistoryActivity.class, next);
        Host.waitFor(() -> Host.visibleText(history2).contains("一分钟看懂新地铁线路"));
        assertFalse(Host.visibleText(history2).contains("还没有收藏内容"));
        // un-collected, it leaves the list
        Host.ask(h -> OkmApplication.getApiClient().uncollectNews(Host.cookie(), 2005, h));
        Activity collect2 = open(MyCollectActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class));
        Host.waitFor(() -> Host.visibleText(collect2).contains("国产新款手机芯片发布"));
        assertFalse(Host.visibleText(collect2).contains("一分钟看懂新地铁线路"));
    }

    /** The row of the list showing this text. */
    static View row(View root, String text) {
        View view = NewsFeedTest.find(root, text);
        while (!(view.getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The news items the user has collected, as the server holds them. */
    static java.util.List<com.hw.ov.bean.NewsData> collected() {
        java.util.List<com.hw.ov.bean.NewsData> out = new java.util.ArrayList<>();
        CollectPack pack = (CollectPack) Host.ask(h -> OkmApplication.getApiClient().getCollectList(Host.cookie(), 1, 20, h));
        for (com.hw.ov.bean.StoreData d : pack.getData().getStores()) {
            out.add(d.getNews());
        }
        return out;
    }

    /** The texts of a news item's comments, as the server holds them. */
    static String comments(long newsId) {
        StringBuilder out = new StringBuilder();
        CommentPack pack = (CommentPack) Host.ask(h -> OkmApplication.getApiClient().getComments(Host.cookie(), 1, "" + newsId, null, 0, 1, 50, h));
        for (com.hw.ov.bean.CommentData c : pack.getData().getComments()) {
            out.append(c.getContent()).append('\n');
        }
        return out.toString();
    }

    /** Types the text into the comment box the screen has opened, sends it and waits for the answer. */
    static void sendComment(String text) {
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        ((android.widget.EditText) box.findViewById(R.id.input_field)).setText(text);
        box.findViewById(R.id.send_button).performClick();
        Host.waitFor(() -> "评论成功".equals(Host.lastToast()));
    }

    /** A row's more menu praises and un-collects; its close button reports it through the reasons sheet. */
    @Test
    public void praiseCollectAndReport() {
        Host.newUser();
        Host.ask(h -> OkmApplication.getApiClient().collectNews(Host.cookie(), 2002, h));
        Host.ask(h -> OkmApplication.getApiClient().collectNews(Host.cookie(), 2006, h));
        Activity history = open(MyCollectActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class));
        View root = history.getWindow().getDecorView();
        Host.waitFor(() -> Host.visibleText(history).contains("直播：城市音乐节现场"));
        // the more menu: praise
        row(root, "直播：城市音乐节现场").findViewById(R.id.share_icon).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog more = ShadowDialog.getLatestDialog();
        String menu = Host.visibleText(more.getWindow().getDecorView());
        assertTrue(menu, menu.contains("已收藏"));
        assertTrue(menu, menu.contains("\n点赞\n"));
        more.findViewById(R.id.view_more_two).performClick();
        Host.waitFor(() -> collected().get(0).isUp());
        // again: un-collect
        row(root, "直播：城市音乐节现场").findViewById(R.id.share_icon).performClick();
        Host.waitFor(() -> more.isShowing());
        more.findViewById(R.id.view_more_one).performClick();
        Host.waitFor(() -> collected().size() == 1);
        assertEquals(2002, collected().get(0).getNewsId());
        // report the other through the reasons sheet: the row leaves the list
        row(root, "国产新款手机芯片发布").findViewById(R.id.close).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != more);
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        report.findViewById(R.id.tv_report_one).performClick();
        Host.waitFor(() -> "已减少此类内容推荐".equals(Host.lastToast()));
        assertFalse(Host.visibleText(history).contains("国产新款手机芯片发布"));
    }

    /** A link item opens in the web view with the client's parameters; its bar collects it and posts a comment. */
    @Test
    public void linkNews() {
        Host.newUser();
        Activity link = open(com.hw.ov.activity.NewsLinkActivity.class,
                com.hw.ov.base.BaseShareNewsActivity.createNewsIntent(RuntimeEnvironment.getApplication(), 2005, 3));
        android.webkit.WebView web = link.findViewById(R.id.webview);
        Host.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/share/news.action?newsId=2005&clientType=3&uid=" + UserSession.getUserInfo().getUid()));
        // collect it from the bottom bar: the server holds it
        link.findViewById(R.id.imageview_collect).performClick();
        Host.waitFor(() -> collected().size() == 1);
        assertEquals(2005, collected().get(0).getNewsId());
        // a comment from the bar: the server holds it and the comments screen opens on it
        link.findViewById(R.id.layout_comment_container).performClick();
        sendComment("地铁线路图很清楚");
        assertTrue(comments(2005).contains("地铁线路图很清楚"));
        Intent list = shadowOf(link).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), list.getComponent().getClassName());
        Activity shown = open(CommentActivity.class, list);
        Host.waitFor(() -> Host.visibleText(shown).contains("地铁线路图很清楚"));

        // logged out, the bar asks for login first
        Host.freshSession();
        Activity guest = open(com.hw.ov.activity.NewsLinkActivity.class,
                com.hw.ov.base.BaseShareNewsActivity.createNewsIntent(RuntimeEnvironment.getApplication(), 2005, 3));
        guest.findViewById(R.id.layout_comment_container).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    /** A page in the link view that asks for the location gets it only once the user allows it. */
    @Test
    public void linkPageAsksBeforeGivingTheLocation() {
        Activity link = open(com.hw.ov.activity.NewsLinkActivity.class,
                com.hw.ov.base.BaseShareNewsActivity.createNewsIntent(RuntimeEnvironment.getApplication(), 2005, 3));
        final java.util.List<Boolean> answers = new java.util.ArrayList<>();
        shadowOf((android.webkit.WebView) link.findViewById(R.id.webview)).getWebChromeClient()
                .onGeolocationPermissionsShowPrompt("https://web.example", (origin, allow, retain) -> answers.add(allow));
        assertTrue(answers.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.first_button).performClick();
        assertEquals(java.util.Collections.singletonList(false), answers);
    }

    /** A video item opens on its player with its title; a comment posted shows below, the player's menu praises it. */
    @Test
    public void videoNews() {
        Host.newUser();
        Activity video = open(com.hw.ov.activity.NewsVideoActivity.class,
                com.hw.ov.base.BaseShareNewsActivity.createNewsIntent(RuntimeEnvironment.getApplication(), 2005, 6));
        Host.waitFor(() -> Host.visibleText(video).contains("一分钟看懂新地铁线路"));
        assertTrue(Host.visibleText(video).startsWith("城市编辑部\n"));
        // a comment from the bar: the server holds it and the list below shows it
        video.findViewById(R.id.ll_comment).performClick();
        sendComment("换乘站标得很清楚");
        assertTrue(comments(2005).contains("换乘站标得很清楚"));
        Host.waitFor(() -> Host.visibleText(video).contains("换乘站标得很清楚"));
        // the player's more menu praises it
        ((com.hw.ov.video.gsy.LandLayoutVideo) video.findViewById(R.id.video_player)).getMoreButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_more_two).performClick();
        Host.waitFor(() -> NewsFeedTest.served(2005).isUp());
        Host.waitFor(() -> "1".equals(((TextView) video.findViewById(R.id.tv_praise_count2)).getText().toString()));
    }

    /** A video playing when the screen goes to the background plays on when it comes back. */
    @Test
    public void videoPlaysOnAfterLeavingBriefly() {
        Host.newUser();
        org.robolectric.android.controller.ActivityController<com.hw.ov.activity.NewsVideoActivity> screen = Robolectric.buildActivity(
                com.hw.ov.activity.NewsVideoActivity.class,
                com.hw.ov.base.BaseShareNewsActivity.createNewsIntent(RuntimeEnvironment.getApplication(), 2005, 6)).setup();
        Host.waitFor(() -> Host.visibleText(screen.get()).contains("一分钟看懂新地铁线路"));
        // on a mobile network the player asks before it plays
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.hw.ov.video.gsy.LandLayoutVideo player = screen.get().findViewById(R.id.video_player);
        assertEquals(com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        screen.pause().stop().restart().start().resume();
        assertEquals(com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    /** A special opens with its items and its comments; a comment posted shows, a disliked item leaves. */
    @Test
    public void specialNews() {
        Host.newUser();
        Activity special = open(com.hw.ov.activity.NewsSpecialActivity.class,
                com.hw.ov.base.BaseShareNewsActivity.createNewsIntent(RuntimeEnvironment.getApplication(), 2009, 9));
        Host.waitFor(() -> Host.visibleText(special).contains("评论"));
        String text = Host.visibleText(special);
        assertTrue(text, text.contains("更多\n西湖边新开放一条滨水步道\n"));
        NewsFeedTest.show(special, "第一支乐队登台");
        NewsFeedTest.show(special, "暂无评论，快来抢沙发");
        // a comment from the bar: the server holds it and the list shows it
        special.findViewById(R.id.bottom_comment_layout).performClick();
        sendComment("这个专题做得好");
        assertTrue(comments(2009).contains("这个专题做得好"));
        NewsFeedTest.show(special, "这个专题做得好");
        assertFalse(Host.visibleText(special).contains("暂无评论，快来抢沙发"));
        // a related item disliked through the reasons sheet leaves the list
        View root = special.getWindow().getDecorView();
        NewsFeedTest.show(special, "第一支乐队登台");
        row(root, "第一支乐队登台").findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertTrue(reasons.isShowing());
        assertEquals("内容质量差\n色情低俗\n标题夸张\n旧闻重复\n取消\n", Host.visibleText(reasons.getWindow().getDecorView()));
        reasons.findViewById(R.id.tv_report_one).performClick();
        Host.waitFor(() -> "举报成功".equals(Host.lastToast()));
        assertFalse(Host.visibleText(special).contains("第一支乐队登台"));
    }

    /** Long-presses the full-screen picture (the only page) and answers the sheet it opens. */
    static Dialog longPress(Activity viewer) {
        ViewPager pager = viewer.findViewById(R.id.pager);
        Host.waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    /** An article's picture opens full screen; its long-press sheet saves it, or follows the QR code it holds. */
    @Test
    public void articlePictureSaveAndQr() throws Exception {
        Host.freshSession();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity article = open(com.hw.ov.activity.NewsDetailActivity.class,
                com.hw.ov.base.BaseShareNewsActivity.createNewsIntent(RuntimeEnvironment.getApplication(), 2001, 1));
        android.webkit.WebView body = article.findViewById(R.id.news_content_web_view);
        Host.waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        // the page's script asks for the first picture
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "kilo://image?index=0");
        Intent open = shadowOf(article).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), open.getComponent().getClassName());
        Activity viewer = open(ImagesActivity.class, open);
        String url = ((java.util.List<?>) open.getSerializableExtra("imagesUrl")).get(0).toString();
        assertTrue(url, url.endsWith("/files/n1.jpg"));

        // no code in it: the sheet offers only to save, which writes the picture to the collect folder
        Dialog sheet = longPress(viewer);
        assertEquals(View.GONE, sheet.findViewById(R.id.image_dialog_album).getVisibility());
        sheet.findViewById(R.id.image_dialog_camera).performClick();
        Host.waitFor(() -> Host.lastToast() != null && Host.lastToast().startsWith("该图片已经保存到"));
        File folder = new File(Host.lastToast().substring("该图片已经保存到".length()));
        Host.waitFor(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
        byte[] served;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(folder.listFiles()[0].toPath()));

        // the picture holds a user's share link: the sheet offers the code, which opens that user
        File cached = com.hw.ov.utils.ImageLoader.getInstance().getDiskCache().get(url);
        Host.waitFor(cached::exists);
        CodeUtils.handIn(cached.getAbsolutePath(), ApiConfig.buildUrl("/share/user.action?uid=103"));
        sheet = longPress(viewer);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.image_dialog_album).getVisibility());
        sheet.findViewById(R.id.image_dialog_album).performClick();
        Host.waitFor(viewer::isFinishing);
        Intent user = shadowOf(viewer).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(103L, user.getLongExtra("uid", 0));

        // the single-picture viewer: a code naming news the server lacks shows its answer and stays open
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "kilo://img?url=" + url);
        Activity single = open(com.hw.ov.activity.ImageActivity.class, shadowOf(article).getNextStartedActivity());
        CodeUtils.handIn(cached.getAbsolutePath(), ApiConfig.buildUrl("/share/news.action?newsId=999999"));
        single.findViewById(R.id.photo_view).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_dialog_album).performClick();
        Host.waitFor(() -> "没有该新闻".equals(Host.lastToast()));
        assertFalse(single.isFinishing());
        // a spot's share link opens that spot
        CodeUtils.handIn(cached.getAbsolutePath(), ApiConfig.buildUrl("/share/feed.action?feedId=3001"));
        single.findViewById(R.id.photo_view).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_dialog_album).performClick();
        Host.waitFor(single::isFinishing);
        assertEquals(com.hw.ov.activity.SpotDetailActivity.class.getName(),
                shadowOf(single).getNextStartedActivity().getComponent().getClassName());
    }
}
