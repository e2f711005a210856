// Stands in for the back-end's content requests (news, spots, topics, comments, collections and
// searches) of the stub server StubServer.
package com.hw.ov.server;

import com.google.gson.reflect.TypeToken;
import com.hw.ov.server.Store.Comment;
import com.hw.ov.server.Store.News;
import com.hw.ov.server.Store.Spot;
import com.hw.ov.server.Store.Topic;
import com.hw.ov.server.Store.User;
import com.hw.ov.server.Store.Vote;
import com.hw.ov.server.StubServer.Req;
import com.hw.ov.server.StubServer.Route;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.hw.ov.server.Store.filter;
import static com.hw.ov.server.Store.has;
import static com.hw.ov.server.Store.map;
import static com.hw.ov.server.Store.newestFirst;
import static com.hw.ov.server.Store.num;
import static com.hw.ov.server.Store.page;
import static com.hw.ov.server.StubServer.fail;
import static com.hw.ov.server.StubServer.ok;
import static com.hw.ov.server.StubServer.store;

final class ContentApi {

    static void register(Map<String, Route> r) {
        r.put("/apis/news/home.action", q -> newsList(q, n -> true, true));
        r.put("/apis/news/channel.action", q -> newsList(q, n -> inChannel(q, n), false));
        r.put("/apis/news/local.action", q -> newsList(q, n -> local(n, q.s("locationCode")), false));
        r.put("/apis/news/hot.action", ContentApi::hotNews);
        r.put("/apis/news/user.action", ContentApi::userNews);
        r.put("/apis/news/live.action", ContentApi::liveNews);
        r.put("/apis/news/detail.action", ContentApi::newsDetail);
        r.put("/apis/news/voice.action", ContentApi::voiceNews);
        r.put("/apis/news/praise.action", ContentApi::praiseNews);
        r.put("/apis/news/collect.action", q -> collectNews(q, true));
        r.put("/apis/news/uncollect.action", q -> collectNews(q, false));
        r.put("/apis/news/report.action", ContentApi::reportNews);
        r.put("/apis/news/read.action", ContentApi::readNews);
        r.put("/apis/news/share.action", ContentApi::shareNews);
        r.put("/apis/news/forward.action", ContentApi::forward);
        r.put("/apis/news/subscribe_live.action", ContentApi::subscribeLive);
        r.put("/apis/news/view.action", ContentApi::viewNews);
        r.put("/apis/news/play.action", ContentApi::viewNews);
        r.put("/apis/news/banner.action", ContentApi::banners);
        r.put("/apis/news/channels.action", ContentApi::channels);
        r.put("/apis/news/interests.action", ContentApi::interests);
        r.put("/apis/news/collects.action", ContentApi::collects);
        r.put("/apis/user/feeds.action", ContentApi::userFeeds);
        r.put("/apis/user/news_count.action", ContentApi::newsCount);
        r.put("/apis/spot/list.action", ContentApi::spotList);
        r.put("/apis/spot/mine.action", q -> spotPage(q, mySpots(q.me()), q.me()));
        r.put("/apis/spot/feeds.action", q -> spotPage(q, filter(visibleSpots(q.meOpt()), ContentApi::isVideo), q.meOpt()));
        r.put("/apis/spot/follow.action", ContentApi::followSpots);
        r.put("/apis/spot/detail.action", q -> ok(store.spotView(store.spot(q.l(0, "feedId")), q.meOpt())));
        r.put("/apis/spot/praises.action", ContentApi::spotPraises);
        r.put("/apis/spot/praise.action", ContentApi::praiseSpot);
        r.put("/apis/spot/collect.action", q -> collectSpot(q, true));
        r.put("/apis/spot/uncollect.action", q -> collectSpot(q, false));
        r.put("/apis/spot/delete.action", ContentApi::deleteSpot);
        r.put("/apis/spot/report.action", ContentApi::reportSpot);
        r.put("/apis/spot/top.action", ContentApi::topSpot);
        r.put("/apis/spot/vote.action", ContentApi::voteSpot);
        r.put("/apis/spot/reward.action", ContentApi::reward);
        r.put("/apis/spot/post.action", q -> postSpot(q, null));
        r.put("/apis/spot/post_video.action", q -> postSpot(q, null));
        r.put("/apis/spot/post_vote.action", q -> postSpot(q, null));
        r.put("/apis/spot/edit.action", q -> postSpot(q, store.spot(q.l(0, "feedId"))));
        r.put("/apis/spot/post_long.action", q -> postSpot(q, q.l(0, "feedId") > 0 ? store.spot(q.l(0, "feedId")) : null));
        r.put("/apis/spot/long_templates.action", q -> ok(store.seed.templates));
        r.put("/apis/spot/long_preview.action", ContentApi::longPreview);
        r.put("/apis/topic/list.action", ContentApi::topicList);
        r.put("/apis/topic/detail.action", q -> ok(store.topicView(store.topic(q.s("topicId")), q.meOpt())));
        r.put("/apis/topic/feeds.action", ContentApi::topicFeeds);
        r.put("/apis/topic/vote.action", ContentApi::voteTopic);
        r.put("/apis/topic/collect.action", q -> collectTopic(q, true));
        r.put("/apis/topic/uncollect.action", q -> collectTopic(q, false));
        r.put("/apis/topic/update.action", ContentApi::updateTopic);
        r.put("/apis/topic/post.action", ContentApi::postTopic);
        r.put("/apis/topic/post_vote.action", ContentApi::postTopic);
        r.put("/apis/comment/list.action", ContentApi::comments);
        r.put("/apis/comment/post.action", ContentApi::postComment);
        r.put("/apis/comment/praise.action", ContentApi::praiseComment);
        r.put("/apis/comment/delete.action", ContentApi::deleteComment);
        r.put("/apis/comment/likers.action", ContentApi::commentLikers);
        r.put("/apis/comment/user.action", ContentApi::userComments);
        r.put("/apis/comment/emoticons.action", q -> ok(store.seed.emoticons));
        r.put("/apis/search/hot.action", ContentApi::hotSearch);
        r.put("/apis/search/think.action", ContentApi::searchThink);
        r.put("/apis/search/news.action", ContentApi::searchNews);
        r.put("/apis/search/spots.action", ContentApi::searchSpots);
        r.put("/apis/search/topics.action", ContentApi::searchTopics);
        r.put("/apis/search/users.action", ContentApi::searchUsers);
        r.put("/apis/xmly/banner.action", ContentApi::xmlyBanner);
        r.put("/apis/xmly/album.action", ContentApi::albumDetail);
        r.put("/apis/xmly/mine.action", ContentApi::xmlyMine);
        r.put("/apis/xmly/delete_mine.action", ContentApi::deleteXmlyMine);
    }

    // ---- news ----

    static List<News> visibleNews(User me) {
        List<News> l = filter(store.news.values(), n -> n.status == 1 && n.liveOf == 0 && !n.catalogue && store.visible(me, n.uid));
        l.sort(Comparator.comparingInt((News n) -> n.createTime).reversed());
        return l;
    }

    /** The feed tab's channels: 推荐 (recommended) holds all news, 关注 (following) the news of followed users. */
    static boolean inChannel(Req r, News n) {
        String c = r.need("channel");
        User me = r.meOpt();
        if (c.equals("推荐")) return true;
        if (c.equals("关注")) return me != null && me.follows.contains(n.uid);
        return c.equals(n.channel);
    }

    static boolean local(News n, String code) {
        if (code == null || n.location == null) return false;
        // a province (xx0000) or city (xxxx00) code takes in the areas under it
        String prefix = code.endsWith("0000") ? code.substring(0, 2) : code.endsWith("00") ? code.substring(0, 4) : code;
        return n.location.startsWith(prefix);
    }

    static List<Object> newsViews(List<News> l, User me) {
        List<Object> out = new ArrayList<>();
        for (News n : l) out.add(store.newsView(n, me));
        return out;
    }

    /** BnBean: a page of news, with the banner and hot categories on the home feed's first page. */
    static Object newsList(Req r, Predicate<News> keep, boolean home) {
        User me = r.meOpt();
        List<News> l = filter(visibleNews(me), keep::test);
        String here = r.s("location");
        if (home && here != null && here.matches("\\d{6}")) {
            // the home feed puts the news of the caller's city (the location field's area code) first
            String city = here.substring(0, 4) + "00";
            l.sort(Comparator.comparing((News n) -> !local(n, city)));
        }
        Map<String, Object> data = page(l, r.page(), r.size(), "news", n -> store.newsView(n, me));
        if (!home && r.page() == 1 && "推荐".equals(r.s("channel")) && !l.isEmpty()) {
            // the recommended channel's first page carries the hot-news ticker card (newsType 12) after its first item
            ((List<Object>) data.get("news")).add(1, map("newsId", 0L, "newsType", 12, "title", "热点", "status", 1,
                    "hotNews", newsViews(hot(me, 5), me)));
        }
        data.put("pull", r.page() == 1);
        data.put("tencent", false);
        if (r.page() == 1) {
            data.put("banner", bannerList(home ? null : r.s("channel"), me));
            data.put("ads", List.of(store.seed.ads.getOrDefault("feed", map())));
        }
        String code = r.s("locationCode");
        if (code != null) {
            for (Store.Area a : store.seed.areas) {
                if (a.code.equals(code.substring(0, Math.min(2, code.length())) + "0000")) data.put("province", a.name);
                if (a.code.equals(code)) data.put("tongcheng", a.name);
            }
        }
        Map<String, Object> m = ok(data);
        if (home && r.page() == 1) {
            m.put("hotCate", store.seed.channels);
            m.put("hotNews", newsViews(hot(me, 3), me));
        }
        return m;
    }

    static List<News> hot(User me, int n) {
        List<News> l = visibleNews(me);
        l.sort(Comparator.comparingInt((News x) -> x.views + 10 * x.ups.size()).reversed());
        return l.subList(0, Math.min(n, l.size()));
    }

    static Object hotNews(Req r) {
        User me = r.meOpt();
        List<News> l = visibleNews(me);
        l.sort(Comparator.comparingInt((News x) -> x.views + 10 * x.ups.size()).reversed());
        return ok(page(l, r.page(), r.size(), "news", n -> store.newsView(n, me)));
    }

    /** BnBean: a user's news by status (pageType 1 published), with their counts. */
    static Object userNews(Req r) {
        User me = r.meOpt();
        long uid = r.l(0, "uid");
        if (uid == 0) uid = r.me().uid;
        final long id = uid;
        int type = r.i(1, "pageType");
        List<News> l = newestFirst(filter(store.news.values(), n -> n.uid == id && (type == 1 ? n.status == 1 : n.status == type)));
        Map<String, Object> data = page(l, r.page(), r.size(), "news", n -> store.newsView(n, me));
        data.put("userExtData", countView(id));
        return ok(data);
    }

    static Map<String, Object> countView(long uid) {
        List<News> mine = filter(store.news.values(), n -> n.uid == uid);
        int views = 0, comments = 0;
        for (News n : mine) {
            views += n.views;
            comments += filter(store.comments.values(), c -> c.sourceType != 2 && c.targetId.equals(String.valueOf(n.newsId))).size();
        }
        return map("newsCount", filter(mine, n -> n.status == 1).size(), "newsCount2", filter(mine, n -> n.status != 1).size(),
                "commentCount", comments, "totalView", String.valueOf(views));
    }

    static Object newsCount(Req r) {
        return ok(countView(r.me().uid));
    }

    /** NewsDetailBean of a live: the live news with its timeline (other), newest first. */
    static Object liveNews(Req r) {
        User me = r.meOpt();
        News n = store.news(r.l(0, "newsId"));
        List<News> timeline = newestFirst(filter(store.news.values(), x -> x.liveOf == n.newsId));
        Map<String, Object> d = store.newsDetailView(n, me);
        Map<String, Object> p = page(timeline, r.page(), r.size(), "other", x -> store.newsView(x, me));
        d.putAll(p);
        return ok(d);
    }

    static Object newsDetail(Req r) {
        User me = r.meOpt();
        News n = store.news(r.l(0, "newsId"));
        n.views++;
        Map<String, Object> d = store.newsDetailView(n, me);
        if (n.xmAlbumId == 0 && store.seed.ads.containsKey("detail")) d.put("ad", store.seed.ads.get("detail"));
        return ok(d);
    }

    /** VoiceNewsBean: the news and the ones after it in its channel, for reading aloud. */
    static Object voiceNews(Req r) {
        User me = r.meOpt();
        News n = store.news(r.l(0, "newsId"));
        List<News> channel = filter(visibleNews(me), x -> x.channel != null && x.channel.equals(n.channel));
        List<News> l = new ArrayList<>(channel.subList(channel.indexOf(n) + 1, channel.size()));
        l.add(0, n);
        List<Object> out = new ArrayList<>();
        int from = (r.page() - 1) * r.size();
        for (int i = from; i < Math.min(l.size(), from + r.size()); i++) {
            // TtsManager hands an item's content to the speech engine as it is: the title and the text, no markup
            Map<String, Object> item = store.newsDetailView(l.get(i), me);
            item.put("content", l.get(i).title + "，" + l.get(i).content.replaceAll("<[^>]*>", "").replace("&nbsp;", " ")
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
            out.add(item);
        }
        return ok(out);
    }

    static Object praiseNews(Req r) {
        User me = r.me();
        News n = store.news(r.l(0, "newsId"));
        if (r.i(1, "praise") == 1) {
            if (n.ups.add(me.uid)) store.notice("praise", me.uid, n.uid, 1, n.newsId, null);
        } else {
            n.ups.remove(me.uid);
        }
        return ok(true);
    }

    static Object collectNews(Req r, boolean on) {
        User me = r.me();
        News n = store.news(r.l(0, "newsId"));
        if (on) me.storedNews.add(n.newsId);
        else me.storedNews.remove(n.newsId);
        return ok(true);
    }

    static Object reportNews(Req r) {
        User me = r.me();
        News n = store.news(r.l(0, "newsId"));
        store.reports.add(map("from", me.uid, "newsId", n.newsId, "time", System.currentTimeMillis()));
        return ok(null);
    }

    /** ReadBean: the gold the read earned (0 once today's read task is full). */
    static Object readNews(Req r) {
        User me = r.me();
        News n = store.news(r.l(0, "newsId"));
        n.views++;
        return ok(store.task(me, "news"));
    }

    static Object shareNews(Req r) {
        User me = r.me();
        store.news(r.l(0, "newsId"));
        int gold = store.task(me, "share");
        Map<String, Object> m = ok(null);
        m.put("msg", gold > 0 ? "分享成功，获得" + gold + "金币" : "");
        return m;
    }

    /** Forwards a news item to my spots. */
    static Object forward(Req r) {
        User me = r.me();
        // feed type 12 forwards a spot, the others a news item
        long id = r.l(0, "newsId");
        Spot p = newSpot(me, r);
        if (r.i(5, "feedType") == 12) p.forwardId = store.spot(id).feedId;
        else p.newsId = store.news(id).newsId;
        p.feedType = r.i(5, "feedType");
        store.spots.put(p.feedId, p);
        mentions(me, p.content, 2, p.feedId, null);
        int gold = store.task(me, "share");
        Map<String, Object> m = ok(null);
        m.put("msg", gold > 0 ? "转发成功，获得" + gold + "金币" : "");
        return m;
    }

    static Object subscribeLive(Req r) {
        User me = r.me();
        News n = store.news(r.l(0, "newsId"));
        if (n.live == null) throw fail("E00003", "不是直播");
        me.subscribedLives.add(n.newsId);
        return ok(null, "预约成功");
    }

    static Object viewNews(Req r) {
        News n = store.news.get(r.l(0, "newsId"));
        if (n != null) n.views++;
        return ok(null);
    }

    static List<Object> bannerList(String channel, User me) {
        List<Object> out = new ArrayList<>();
        for (News n : visibleNews(me)) {
            if (n.banner && (channel == null || channel.equals(n.channel))) {
                out.add(map("type", 1, "image", n.images.isEmpty() ? null : n.images.get(0), "entityId", n.newsId,
                        "newsType", n.newsType, "title", n.title, "news", store.newsView(n, me)));
            }
        }
        return out;
    }

    static Object banners(Req r) {
        return ok(bannerList(r.s("channel"), r.meOpt()));
    }

    /** ChannelPack: my channels (user), the others (noUser), a guest's (mini), and today's hot words. */
    static Object channels(Req r) {
        User me = r.meOpt();
        List<Object> user = new ArrayList<>(), noUser = new ArrayList<>(), mini = new ArrayList<>();
        List<String> mine = me == null || me.interests.isEmpty() ? null : List.of(me.interests.split(","));
        for (Map<String, Object> c : store.seed.channels) {
            boolean chosen = mine == null ? Boolean.TRUE.equals(c.get("default")) : mine.contains(String.valueOf(c.get("name")));
            (chosen ? user : noUser).add(c);
            if (Boolean.TRUE.equals(c.get("default"))) mini.add(c);
        }
        List<Object> words = new ArrayList<>();
        for (News n : hot(me, 5)) words.add(map("newsId", n.newsId, "title", n.title, "newsType", n.newsType, "subTitle", n.subTitle));
        return ok(map("user", user, "noUser", noUser, "mini", mini, "todayNews", words));
    }

    /** Sets my channels: the chosen names (selected) in order, without the removed ones. */
    static Object interests(Req r) {
        User me = r.me();
        List<String> names = new ArrayList<>();
        for (String s : r.s0("selected").split(",")) if (!s.trim().isEmpty() && !names.contains(s.trim())) names.add(s.trim());
        for (String s : r.s0("removed").split(",")) names.remove(s.trim());
        me.interests = String.join(",", names);
        return ok(null);
    }

    /** CollectPack: my collected news, spots and topics. */
    static Object collects(Req r) {
        User me = r.me();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Long id : me.storedNews) if (store.news.containsKey(id)) all.add(store.targetView(1, id, me));
        for (Long id : me.storedFeeds) if (store.spots.containsKey(id)) all.add(store.targetView(2, id, me));
        for (String id : me.storedTopics) {
            if (store.topics.containsKey(id)) all.add(map("sourceType", 4, "topic", store.topicView(store.topics.get(id), me)));
        }
        return ok(page(newestFirst(all), r.page(), r.size(), "stores", x -> x));
    }

    /** The user page's tabs: 1,5,7,9 spots (SpotPack), 2,3,6,8 news (BnBean), 4 topics (TopicPack). */
    static Object userFeeds(Req r) {
        User me = r.meOpt();
        User u = store.user(r.l(0, "uid"));
        int tab = r.i(1, "tab");
        if (tab == 4) {
            return ok(page(newestFirst(filter(store.topics.values(), t -> t.uid == u.uid && t.status == 1)), r.page(), r.size(), "topics",
                    t -> store.topicView(t, me)));
        }
        if (tab == 2 || tab == 3 || tab == 6 || tab == 8) {
            return ok(page(newestFirst(filter(store.news.values(), n -> n.uid == u.uid && n.status == 1)), r.page(), r.size(), "news",
                    n -> store.newsView(n, me)));
        }
        List<Spot> l = newestFirst(filter(store.spots.values(), p -> p.uid == u.uid && p.status == 1
                && (p.anonymous == 0 || (me != null && me.uid == u.uid))));
        l.sort(Comparator.comparing((Spot p) -> !p.top));
        return spotPage(r, l, me);
    }

    // ---- spots ----

    static List<Spot> visibleSpots(User me) {
        List<Spot> l = filter(store.spots.values(), p -> p.status == 1 && store.visible(me, p.uid));
        l.sort(Comparator.comparingInt((Spot p) -> p.createTime).reversed());
        return l;
    }

    static boolean isVideo(Spot p) {
        return p.videoId != null || p.videoUrl != null;
    }

    /** My own spots, pinned ones first. */
    static List<Spot> mySpots(User me) {
        List<Spot> l = filter(visibleSpots(me), p -> p.uid == me.uid);
        l.sort(Comparator.comparing((Spot p) -> !p.top));
        return l;
    }

    static Map<String, Object> spotData(Req r, List<Spot> l, User me) {
        return page(l, r.page(), r.size(), "feeds", p -> store.spotView(p, me));
    }

    static Object spotPage(Req r, List<Spot> l, User me) {
        return ok(spotData(r, l, me));
    }

    /** SpotPack of the spot feed: tab 10 videos, 3 nearest first, 7/8/9 that category, else all. */
    static Object spotList(Req r) {
        User me = r.meOpt();
        int tab = r.i(1, "tabType");
        double lat = r.d(0, "latitude"), lng = r.d(0, "longitude");
        List<Spot> l = filter(visibleSpots(me), p -> tab == 10 ? isVideo(p)
                : tab == 7 || tab == 8 || tab == 9 ? p.tab == tab : true);
        if (tab == 3) l.sort(Comparator.comparingDouble((Spot p) -> (p.lat - lat) * (p.lat - lat) + (p.lng - lng) * (p.lng - lng)));
        Map<String, Object> data = spotData(r, l, me);
        if (r.page() == 1 && tab == 1) {
            List<Object> tops = new ArrayList<>();
            for (Spot p : l) if (p.top) tops.add(store.spotView(p, me));
            data.put("tops", tops);
            List<Object> topics = new ArrayList<>();
            for (Topic t : store.topics.values()) if (t.status == 1 && topics.size() < 5) topics.add(store.topicView(t, me));
            data.put("topic", map("items", topics, "remaining", store.topics.size() > 5));
        }
        data.put("tencent", false);
        return ok(data);
    }

    /** FollowSpotPack: spots and news of the users I follow, and users to follow. */
    static Object followSpots(Req r) {
        User me = r.me();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Spot p : visibleSpots(me)) {
            if (me.follows.contains(p.uid) && p.anonymous == 0) all.add(map("sourceType", 2, "time", p.createTime, "id", p.feedId));
        }
        for (News n : visibleNews(me)) {
            if (me.follows.contains(n.uid)) all.add(map("sourceType", 1, "time", n.createTime, "id", n.newsId));
        }
        all.sort(Comparator.comparingInt((Map<String, Object> m) -> num(m.get("time"))).reversed());
        Map<String, Object> data = page(all, r.page(), r.size(), "follows",
                m -> store.targetView(num(m.get("sourceType")), ((Number) m.get("id")).longValue(), me));
        data.put("users", UserApi.users(UserApi.recommend(me, new ArrayList<>(), 5), me));
        return ok(data);
    }

    static Object spotPraises(Req r) {
        Spot p = store.spot(r.l(0, "feedId"));
        List<Object> users = new ArrayList<>();
        for (Long uid : p.ups) if (store.users.containsKey(uid)) users.add(store.userView(store.users.get(uid), null));
        return ok(map("users", users));
    }

    static Object praiseSpot(Req r) {
        User me = r.me();
        Spot p = store.spot(r.l(0, "feedId"));
        if (r.i(1, "praise") == 1) {
            if (p.ups.add(me.uid)) store.notice("praise", me.uid, p.uid, 2, p.feedId, null);
        } else {
            p.ups.remove(me.uid);
        }
        return ok(true);
    }

    static Object collectSpot(Req r, boolean on) {
        User me = r.me();
        Spot p = store.spot(r.l(0, "feedId"));
        if (on) me.storedFeeds.add(p.feedId);
        else me.storedFeeds.remove(p.feedId);
        return ok(null);
    }

    static Object deleteSpot(Req r) {
        User me = r.me();
        Spot p = store.spot(r.l(0, "feedId"));
        if (p.uid != me.uid) throw fail("E00003", "只能删除自己的动态");
        p.status = 0;
        return ok(null);
    }

    static Object reportSpot(Req r) {
        User me = r.me();
        Spot p = store.spot(r.l(0, "feedId"));
        p.reports.add(me.uid + ":" + r.s0("reason"));
        return ok(null);
    }

    /** Pins or unpins a spot: its author on their page, or the topic's owner within the topic. */
    static Object topSpot(Req r) {
        User me = r.me();
        Spot p = store.spot(r.l(0, "feedId"));
        String topicId = r.s("topicId");
        boolean owner = topicId == null ? p.uid == me.uid : store.topic(topicId).uid == me.uid && topicId.equals(p.topicId);
        if (!owner) throw fail("E00003", "没有置顶权限");
        p.top = r.i(1, "top") == 1;
        return ok(null);
    }

    /** Votes for the item, or changes my vote to it; -1 withdraws my vote. The vote must be open. */
    static void vote(Vote v, User me, int item) {
        if (v == null) throw fail("E00003", "没有投票");
        if (v.endTime > 0 && Store.now() > v.endTime) throw fail("E00003", "投票已结束");
        // the app withdraws a vote with item -1 and changes it by voting another item
        if (item == -1) {
            v.votes.remove(me.uid);
            return;
        }
        if (Integer.valueOf(item).equals(v.votes.get(me.uid))) throw fail("E00003", "已经投过票了");
        boolean known = false;
        for (Map<String, Object> it : v.items) known |= num(it.get("itemId")) == item;
        if (!known) throw fail("E00003", "没有该选项");
        v.votes.put(me.uid, item);
    }

    static Object voteSpot(Req r) {
        User me = r.me();
        Spot p = store.spot(r.l(0, "feedId"));
        vote(p.vote, me, r.i(-1, "itemId"));
        return ok(store.spotView(p, me));
    }

    /** Gives gold of mine to the author of a spot or news item. */
    static Object reward(Req r) {
        User me = r.me();
        int amount = r.i(0, "amount");
        long id = r.l(0, "id");
        User to = store.user(r.l(0, "uid"));
        if (amount <= 0) throw fail("E00003", "参数错误");
        if (to.uid == me.uid) throw fail("E00003", "不能打赏自己");
        if (me.gold < amount) throw fail("E00003", "金币不足");
        List<Long> rewards;
        Spot p = store.spots.get(id);
        if (p != null && p.uid == to.uid) rewards = p.rewards;
        else if (store.news.containsKey(id) && store.news.get(id).uid == to.uid) rewards = store.news.get(id).rewards;
        else throw fail("E00003", "参数错误");
        me.gold -= amount;
        to.gold += amount;
        store.record(me, 4, 0, -amount, "打赏" + to.name);
        store.record(to, 4, 0, amount, me.name + "的打赏");
        rewards.add(me.uid);
        List<Object> users = new ArrayList<>();
        for (Long uid : new java.util.LinkedHashSet<>(rewards)) users.add(store.userView(store.users.get(uid), me));
        return ok(map("rewardCount", rewards.size(), "rewardUser", users));
    }

    static Spot newSpot(User me, Req r) {
        Spot p = new Spot();
        p.feedId = store.id();
        p.uid = me.uid;
        p.createTime = Store.now();
        p.content = r.s0("content");
        p.lat = r.d(0, "latitude");
        p.lng = r.d(0, "longitude");
        p.topicId = r.s("topicId");
        return p;
    }

    static List<String> list(String s) {
        if (s == null) return new ArrayList<>();
        if (s.startsWith("[")) {
            List<Object> l = StubServer.GSON.fromJson(s, new TypeToken<List<Object>>() { }.getType());
            List<String> out = new ArrayList<>();
            for (Object o : l) out.add(o instanceof Map ? String.valueOf(((Map<?, ?>) o).get("url")) : String.valueOf(o));
            return out;
        }
        return new ArrayList<>(List.of(s.split(",")));
    }

    /** Posts (or edits) a spot: pictures, a video, a vote or a long post, by the fields sent. */
    static Object postSpot(Req r, Spot edit) {
        User me = r.me();
        if (edit != null && edit.uid != me.uid) throw fail("E00003", "只能编辑自己的动态");
        Spot p = edit != null ? edit : newSpot(me, r);
        if (p.topicId != null) store.topic(p.topicId);
        if (r.s0("content").isEmpty() && r.s("title") == null && list(r.s("images")).isEmpty() && r.s("videoId") == null) {
            throw fail("E00003", "内容不能为空");
        }
        if (edit != null) {
            p.content = r.s0("content");
            p.lat = r.d(p.lat, "latitude");
            p.lng = r.d(p.lng, "longitude");
        }
        p.addr = r.s0("address");
        p.anonymous = r.i(0, "anonymous");
        p.mobile = r.s("phone");
        p.feedType = r.i(p.feedType, "feedType");
        p.title = r.s("title");
        if (r.s("images") != null) {
            List<String> urls = list(r.s("images")), sizes = list(r.s("sizes"));
            p.imgs.clear();
            for (int i = 0; i < urls.size(); i++) {
                String size = i < sizes.size() ? sizes.get(i) : "320*200";
                p.imgs.add(map("url", urls.get(i), "size", size, "smallUrl", urls.get(i), "smallSize", size, "rectUrl", urls.get(i)));
            }
        }
        if (r.s("videoId") != null) {
            p.videoId = r.s("videoId");
            // an upload's file name serves as its videoId
            p.videoUrl = store.files.containsKey(p.videoId) ? Store.HOST + "/files/" + p.videoId : null;
            p.coverUrl = p.imgs.isEmpty() ? null : String.valueOf(p.imgs.get(0).get("url"));
        }
        if (r.s("voteTitle") != null) p.vote = newVote(r.s("voteTitle"), r.i(1, "voteType"), r.s("voteItems"), r.l(0, "timeout"));
        if (r.s("data") != null) {
            // a long post: its blocks as the app sent them (Base64 of their JSON), which LongActivity decodes
            // to edit it; its title is its content, which NewsLinkActivity hands the editor and lists show
            p.meipian = r.s("data");
            p.content = r.s0("title");
            p.template = r.i(0, "templateType");
            p.textOrder = r.i(0, "orderType");
        }
        if (edit == null) {
            store.spots.put(p.feedId, p);
            store.task(me, "feed");
        }
        mentions(me, p.content, 2, p.feedId, null);
        return ok(map("feedId", String.valueOf(p.feedId), "videoUrl", p.videoUrl));
    }

    /** A vote from items as JSON ([{itemTitle}] or ["title"]) or comma-separated, open for seconds. */
    static Vote newVote(String title, int type, String items, long seconds) {
        Vote v = new Vote();
        v.voteTitle = title;
        v.voteType = type;
        v.startTime = Store.now();
        v.duration = seconds;
        v.endTime = seconds > 0 ? v.startTime + seconds : 0;
        int id = 1;
        if (items != null && items.startsWith("[")) {
            List<Object> l = StubServer.GSON.fromJson(items, new TypeToken<List<Object>>() { }.getType());
            for (Object o : l) {
                Object t = o instanceof Map ? ((Map<?, ?>) o).get("itemTitle") : o;
                v.items.add(map("itemId", id++, "itemTitle", String.valueOf(t)));
            }
        } else if (items != null) {
            for (String t : items.split(",")) v.items.add(map("itemId", id++, "itemTitle", t));
        }
        if (v.items.size() < 2) throw fail("E00003", "至少需要两个投票选项");
        return v;
    }

    /** LongPreviewData: the long post as HTML (data = JSON [{text, image, video}]). */
    static Object longPreview(Req r) {
        r.me();
        StringBuilder html = new StringBuilder("<html><body><h2>").append(esc(r.s0("title"))).append("</h2><p>")
                .append(esc(r.s0("userName"))).append("</p>");
        String json = r.s0("data");
        List<Map<String, Object>> parts = json.startsWith("[") ? StubServer.GSON.fromJson(json,
                new TypeToken<List<Map<String, Object>>>() { }.getType()) : new ArrayList<>();
        if (r.i(0, "orderType") == 1) java.util.Collections.reverse(parts);
        for (Map<String, Object> part : parts) {
            if (part.get("image") != null) html.append("<img style=\"width:100%\" src=\"").append(esc(String.valueOf(part.get("image")))).append("\"/>");
            if (part.get("text") != null) html.append("<p>").append(esc(String.valueOf(part.get("text")))).append("</p>");
        }
        return ok(html.append("</body></html>").toString());
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- topics ----

    /** TopicPack: the topics, with my recent ones and two recommendations on the first page. */
    static Object topicList(Req r) {
        User me = r.meOpt();
        List<Topic> l = newestFirst(filter(store.topics.values(), t -> t.status == 1 && store.visible(me, t.uid)));
        Map<String, Object> data = page(l, r.page(), r.size(), "topics", t -> store.topicView(t, me));
        if (r.page() == 1) {
            List<Topic> byJoins = new ArrayList<>(l);
            byJoins.sort(Comparator.comparingInt((Topic t) -> filter(store.spots.values(), p -> t.topicId.equals(p.topicId)).size()).reversed());
            List<Object> lately = new ArrayList<>(), rec1 = new ArrayList<>(), rec2 = new ArrayList<>();
            if (me != null) {
                for (Topic t : l) {
                    if (!filter(store.spots.values(), p -> p.uid == me.uid && t.topicId.equals(p.topicId)).isEmpty()) lately.add(store.topicView(t, me));
                }
            }
            for (int i = 0; i < byJoins.size(); i++) (i < 2 ? rec1 : i < 4 ? rec2 : new ArrayList<>()).add(store.topicView(byJoins.get(i), me));
            data.putAll(map("latelyTopics", lately, "recommend1", rec1, "recommend2", rec2));
        }
        return ok(data);
    }

    static Object topicFeeds(Req r) {
        User me = r.meOpt();
        Topic t = store.topic(r.s("topicId"));
        List<Spot> l = filter(visibleSpots(me), p -> t.topicId.equals(p.topicId));
        Map<String, Object> data = spotData(r, filter(l, p -> !p.top), me);
        List<Object> tops = new ArrayList<>();
        for (Spot p : l) if (p.top) tops.add(store.spotView(p, me));
        data.put("tops", r.page() == 1 ? tops : new ArrayList<>());
        return ok(data);
    }

    static Object voteTopic(Req r) {
        User me = r.me();
        Topic t = store.topic(r.s("topicId"));
        vote(t.vote, me, r.i(-1, "itemId"));
        return ok(store.topicView(t, me));
    }

    static Object collectTopic(Req r, boolean on) {
        User me = r.me();
        Topic t = store.topic(r.s("topicId"));
        if (on) me.storedTopics.add(t.topicId);
        else me.storedTopics.remove(t.topicId);
        return ok(null);
    }

    static Object updateTopic(Req r) {
        User me = r.me();
        Topic t = store.topic(r.s("topicId"));
        if (t.uid != me.uid) throw fail("E00003", "只能编辑自己的话题");
        if (r.s("cover") != null) t.icon = r.s("cover");
        if (r.s("description") != null) t.content = r.s("description");
        return ok(null);
    }

    static Object postTopic(Req r) {
        User me = r.me();
        String title = r.need("title").trim();
        for (Topic t : store.topics.values()) if (t.title.equals(title)) throw fail("E00003", "话题已存在");
        Topic t = new Topic();
        t.topicId = "T" + store.id();
        t.title = title;
        t.content = r.s0("content");
        t.icon = r.s("imageUrl");
        t.uid = me.uid;
        t.createTime = Store.now();
        if (r.s("voteItems") != null) t.vote = newVote(title, r.i(1, "voteType"), r.s("voteItems"), r.l(0, "duration"));
        store.topics.put(t.topicId, t);
        return ok(map("topicId", t.topicId));
    }

    // ---- comments ----

    /** CommentPack: top-level comments of a target (level 0), or the replies of one (level 1). */
    static Object comments(Req r) {
        User me = r.meOpt();
        String target = r.need("targetId");
        int source = r.i(1, "sourceType");
        String parent = r.s("parentCommentId");
        List<Comment> l = newestFirst(filter(store.comments.values(), c -> c.status == 1 && target.equals(c.targetId)
                && (source == 2) == (c.sourceType == 2) && (parent == null ? c.parentId == null : parent.equals(c.parentId))
                && store.visible(me, c.uid)));
        Map<String, Object> data = page(l, r.page(), r.size(), "comments", c -> store.commentView(c, me));
        data.put("count", l.size());
        if (parent != null && store.comments.containsKey(parent)) data.put("comment", store.commentView(store.comments.get(parent), me));
        return ok(data);
    }

    static long authorOf(int sourceType, String targetId) {
        try {
            long id = Long.parseLong(targetId);
            if (sourceType == 2) return store.spot(id).uid;
            return store.news(id).uid;
        } catch (NumberFormatException e) {
            throw fail("E00003", "参数错误");
        }
    }

    /** Notices "at" for each @name in the text that names a user. */
    static void mentions(User me, String text, int sourceType, long targetId, String commentId) {
        if (text == null) return;
        Matcher m = Pattern.compile("@([^\\s@:：,，]+)").matcher(text);
        while (m.find()) {
            for (User u : store.users.values()) {
                if (u.name.equals(m.group(1))) store.notice("at", me.uid, u.uid, sourceType, targetId, commentId);
            }
        }
    }

    /** CommentSendBean: posts a comment or reply (data = its id) and tells the people concerned. */
    static Object postComment(Req r) {
        User me = r.me();
        Comment c = new Comment();
        c.sourceType = r.i(1, "sourceType");
        c.targetId = r.need("targetId");
        long author = authorOf(c.sourceType, c.targetId);
        c.content = r.s0("content");
        c.picUrl = r.s("picUrl");
        c.picSize = r.s("picSize");
        if (c.content.isEmpty() && c.picUrl == null) throw fail("E00002", "评论内容不能为空");
        c.commentId = "C" + store.id();
        c.uid = me.uid;
        c.createTime = Store.now();
        c.ext = r.s("ext");
        c.lat = r.d(0, "latitude");
        c.lng = r.d(0, "longitude");
        c.addr = r.s("addr");
        c.parentId = r.s("parentCommentId");
        if (c.parentId != null && !store.comments.containsKey(c.parentId)) throw fail("E00003", "评论不存在");
        if (r.i(0, "isReply") == 1) {
            c.replyUid = r.l(0, "replyUid");
            c.replyName = r.s("replyName");
            c.replyCommentId = r.s("replyCommentId");
            c.replyContent = r.s("replyContent");
            // the app sends the thread's top comment as replyCommentId and the answered reply as parentCommentId
            if (c.replyCommentId != null) c.parentId = c.replyCommentId;
        }
        store.comments.put(c.commentId, c);
        long target = Long.parseLong(c.targetId);
        if (c.replyUid != 0) store.notice("comment", me.uid, c.replyUid, c.sourceType, target, c.commentId);
        if (author != c.replyUid) store.notice("comment", me.uid, author, c.sourceType, target, c.commentId);
        mentions(me, c.content, c.sourceType, target, c.commentId);
        store.task(me, "comment");
        if (r.i(0, "sync") == 1 && c.sourceType != 2) {
            Spot p = newSpot(me, r);
            p.newsId = target;
            p.feedType = 5;
            store.spots.put(p.feedId, p);
        }
        return ok(c.commentId);
    }

    static Object praiseComment(Req r) {
        User me = r.me();
        Comment c = store.comments.get(r.need("commentId"));
        if (c == null || c.status != 1) throw fail("E00003", "评论不存在");
        if (r.i(1, "praise") == 1) {
            if (c.agrees.add(me.uid)) store.notice("praise", me.uid, c.uid, c.sourceType, Long.parseLong(c.targetId), c.commentId);
        } else {
            c.agrees.remove(me.uid);
        }
        return ok(c.agrees.contains(me.uid) ? 1 : 0);
    }

    /** Deletes a comment of mine, or one on my own news or spot (data = its id). */
    static Object deleteComment(Req r) {
        User me = r.me();
        Comment c = store.comments.get(r.need("commentId"));
        if (c == null || c.status != 1) throw fail("E00003", "评论不存在");
        if (c.uid != me.uid && authorOf(c.sourceType, c.targetId) != me.uid) throw fail("E00003", "只能删除自己的评论");
        c.status = 0;
        return ok(c.commentId);
    }

    static Object commentLikers(Req r) {
        User me = r.meOpt();
        Comment c = store.comments.get(r.need("commentId"));
        if (c == null) throw fail("E00003", "评论不存在");
        List<User> l = new ArrayList<>();
        for (Long uid : c.agrees) if (store.users.containsKey(uid)) l.add(store.users.get(uid));
        return ok(page(l, r.page(), r.size(), "users", u -> store.userView(u, me)));
    }

    static Object userComments(Req r) {
        User me = r.me();
        long uid = r.l(0, "uid") == 0 ? me.uid : r.l(0, "uid");
        List<Comment> l = newestFirst(filter(store.comments.values(), c -> c.uid == uid && c.status == 1));
        Map<String, Object> data = page(l, r.page(), r.size(), "comments", c -> store.commentView(c, me));
        data.put("count", l.size());
        return ok(data);
    }

    // ---- search ----

    static Object hotSearch(Req r) {
        List<Object> words = new ArrayList<>();
        for (String w : store.seed.hotWords) {
            News n = null;
            for (News x : visibleNews(null)) if (n == null && has(x.title, w)) n = x;
            words.add(map("title", w, "subTitle", w, "newsId", n == null ? 0L : n.newsId, "newsType", n == null ? 0 : n.newsType));
        }
        List<Object> topics = new ArrayList<>();
        for (Topic t : store.topics.values()) if (t.status == 1 && topics.size() < 4) topics.add(store.topicView(t, null));
        return ok(map("todayNews", words, "topics", topics, "vNews", newsViews(filter(visibleNews(null), n -> n.video != null), null)));
    }

    /** SearchThinkBean: hot words and titles that contain the keyword. */
    static Object searchThink(Req r) {
        String kw = r.need("keyword");
        List<String> out = new ArrayList<>();
        for (String w : store.seed.hotWords) if (has(w, kw)) out.add(w);
        for (News n : visibleNews(null)) if (has(n.title, kw) && out.size() < 10) out.add(n.title);
        for (Topic t : store.topics.values()) if (has(t.title, kw) && out.size() < 10) out.add(t.title);
        return ok(out);
    }

    static Object searchNews(Req r) {
        User me = r.meOpt();
        String kw = r.need("keyword");
        long uid = r.l(0, "uid");
        List<News> l = filter(visibleNews(me), n -> (uid == 0 || n.uid == uid) && (has(n.title, kw) || has(n.content, kw) || has(n.tags, kw)));
        return ok(page(l, r.page(), r.size(), "news", n -> store.newsView(n, me)));
    }

    static Object searchSpots(Req r) {
        User me = r.meOpt();
        String kw = r.need("keyword");
        long uid = r.l(0, "uid");
        boolean videos = r.i(0, "type") == 1;
        return spotPage(r, filter(visibleSpots(me), p -> (uid == 0 || (p.uid == uid && p.anonymous == 0))
                && isVideo(p) == videos && (has(p.content, kw) || has(p.title, kw) || has(p.addr, kw))), me);
    }

    static Object searchTopics(Req r) {
        User me = r.meOpt();
        String kw = r.need("keyword");
        long uid = r.l(0, "uid");
        List<Topic> l = filter(store.topics.values(), t -> t.status == 1 && (uid == 0 || t.uid == uid) && (has(t.title, kw) || has(t.content, kw)));
        return ok(page(l, r.page(), r.size(), "topics", t -> store.topicView(t, me)));
    }

    static Object searchUsers(Req r) {
        User me = r.meOpt();
        String kw = r.need("keyword");
        List<User> l = filter(store.users.values(), u -> u.cancelled == 0 && u.allowPublic == 1 && store.visible(me, u.uid)
                && (has(u.name, kw) || has(u.description, kw)));
        return ok(page(l, r.page(), r.size(), "users", u -> store.userView(u, me)));
    }

    // ---- Ximalaya albums (news items with an xmAlbumId) ----

    /** XmlyBannerBean (the album service's own shape, no envelope). */
    static Object xmlyBanner(Req r) {
        List<Object> banners = new ArrayList<>();
        for (News n : store.news.values()) {
            if (n.xmAlbumId > 0 && !n.catalogue) banners.add(map("banner_content_id", n.xmAlbumId, "banner_cover_url", n.images.isEmpty() ? null : n.images.get(0)));
        }
        return map("banners", banners);
    }

    static News album(long albumId) {
        for (News n : store.news.values()) if (n.xmAlbumId == albumId) return n;
        String title = store.seed.albums.get(String.valueOf(albumId));
        if (title == null) throw fail("E00003", "没有该专辑");
        // another album of the catalogue: its record is made on the first request
        News n = new News();
        n.newsId = store.id();
        n.title = "有声专辑：" + title;
        n.author = "有声频道";
        n.source = "喜马拉雅";
        n.newsType = 9;
        n.xmAlbumId = albumId;
        n.createTime = Store.now();
        n.images.add(Store.HOST + "/files/t2.jpg");
        n.catalogue = true;
        store.news.put(n.newsId, n);
        return n;
    }

    /** NewsDetailBean of an album; a logged-in caller gets it in their history. */
    static Object albumDetail(Req r) {
        User me = r.meOpt();
        News n = album(r.l(0, "albumId"));
        n.views++;
        if (me != null) {
            me.albumHistory.remove(n.newsId);
            me.albumHistory.add(n.newsId);
        }
        return ok(store.newsDetailView(n, me));
    }

    /** XmlyMyBean: my album history and collected albums (mode 0 both, 1 collected, 2 history). */
    static Object xmlyMine(Req r) {
        User me = r.me();
        int mode = r.i(0, "mode");
        List<Long> history = newestFirst(new ArrayList<>(me.albumHistory));
        List<Long> stored = filter(me.storedNews, id -> store.news.containsKey(id) && store.news.get(id).xmAlbumId > 0);
        Map<String, Object> h = page(history, r.page(), r.size(), "history", id -> store.newsDetailView(store.news.get(id), me));
        Map<String, Object> s = page(stored, r.page(), r.size(), "store", id -> store.newsDetailView(store.news.get(id), me));
        return ok(map("history", mode == 1 ? new ArrayList<>() : h.get("history"), "store", mode == 2 ? new ArrayList<>() : s.get("store"),
                "remaining", (mode != 1 && (boolean) h.get("remaining")) || (mode != 2 && (boolean) s.get("remaining"))));
    }

    /** Removes albums (ids: news ids, comma-separated) from my history and collection. */
    static Object deleteXmlyMine(Req r) {
        User me = r.me();
        for (String id : r.s0("ids").split(",")) {
            try {
                long n = Long.parseLong(id.trim());
                me.albumHistory.remove(n);
                if (store.news.containsKey(n) && store.news.get(n).xmAlbumId > 0) me.storedNews.remove(n);
            } catch (NumberFormatException ignored) {
            }
        }
        return ok(null);
    }
}
