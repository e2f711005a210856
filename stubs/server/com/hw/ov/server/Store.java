// Stands in for the back-end's database: the in-memory state of the stub server (StubServer),
// seeded from stubs/server/seed.json, and the JSON views of it in the shapes of com.hw.ov.bean.
package com.hw.ov.server;

import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

final class Store {

    /** Stands for "http://<host>/kilo" in stored URLs; replaced in each answer by the caller's host. */
    static final String HOST = "@HOST@";
    static final SecureRandom RANDOM = new SecureRandom();

    // ---- the seed file's records (field names are the seed file's keys) ----

    static final class User {
        long uid;
        String phone, account, password, name, icon, description = "", birthday = "", inviteCode;
        String qq, weibo, wechat, mobileToken;
        int gender, gold, balance, vip, level = 1, allowFriend = 1, allowPublic = 1, cancelled;
        long createTime, invitedBy;
        String signDay = "";
        int signDays;
        Set<Long> follows = new LinkedHashSet<>(), blocks = new LinkedHashSet<>();
        Map<Long, String> remarks = new HashMap<>();
        Set<Long> storedNews = new LinkedHashSet<>(), storedFeeds = new LinkedHashSet<>();
        Set<String> storedTopics = new LinkedHashSet<>();
        Set<Long> subscribedLives = new LinkedHashSet<>(), albumHistory = new LinkedHashSet<>();
        Map<String, Integer> taskDone = new HashMap<>();
        String taskDay = "";
        Map<String, Map<String, Object>> auth = new HashMap<>();
        String interests = "";
    }

    static final class News {
        long newsId, uid, xmAlbumId, liveOf;
        String title, subTitle = "", author, source, content = "", video, videoTime, location, channel, tags = "";
        int newsType, showType, label, createTime, status = 1, views;
        boolean banner;
        /** The record of an album of the audio catalogue, made when first asked for; not a news item of the feeds. */
        boolean catalogue;
        List<String> images = new ArrayList<>();
        Set<Long> ups = new LinkedHashSet<>();
        Map<String, Object> live;
        List<Long> rewards = new ArrayList<>();
    }

    static final class Spot {
        long feedId, uid, newsId, forwardId;
        String content = "", title, addr = "", topicId, mobile, videoId, videoUrl, coverUrl, meipian;
        int feedType, anonymous, createTime, status = 1, template, textOrder, tab;
        boolean top;
        double lat, lng;
        List<Map<String, Object>> imgs = new ArrayList<>();
        Vote vote;
        Set<Long> ups = new LinkedHashSet<>();
        List<Long> rewards = new ArrayList<>();
        List<String> reports = new ArrayList<>();
    }

    static final class Topic {
        String topicId, title, content = "", icon, location;
        long uid;
        int createTime, status = 1;
        Vote vote;
    }

    static final class Vote {
        String voteTitle;
        int voteType;
        long startTime, endTime, duration;
        List<Map<String, Object>> items = new ArrayList<>();
        Map<Long, Integer> votes = new HashMap<>();
    }

    static final class Comment {
        String commentId, targetId, content, parentId, replyCommentId, replyContent, replyName, picUrl, picSize, addr, ext;
        int sourceType, createTime, status = 1;
        long uid, replyUid;
        double lat, lng;
        Set<Long> agrees = new LinkedHashSet<>();
    }

    static final class Letter {
        long letterId, from, to, createTime;
        String content;
        boolean read;
    }

    /** A notice derived from what users do: kind praise, comment or at. */
    static final class Notice {
        String kind, commentId;
        long from, to, createTime, targetId;
        int sourceType;
    }

    static final class Money {
        String capitalId, remark;
        long uid, createTime;
        int type, money, gold, status;
    }

    static final class Area {
        String code, name, level, parent;
    }

    static final class Seed {
        Map<String, Object> app = new HashMap<>();
        List<Map<String, Object>> channels = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<News> news = new ArrayList<>();
        List<Spot> spots = new ArrayList<>();
        List<Topic> topics = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Area> areas = new ArrayList<>();
        List<String> hotAreas = new ArrayList<>();
        List<String> hotWords = new ArrayList<>();
        List<Map<String, Object>> tasks = new ArrayList<>();
        List<Map<String, Object>> games = new ArrayList<>();
        Map<String, Map<String, Object>> ads = new HashMap<>();
        List<Map<String, Object>> heads = new ArrayList<>();
        List<String> emoticons = new ArrayList<>();
        List<Map<String, Object>> authAssort = new ArrayList<>();
        List<Integer> templates = new ArrayList<>();
        List<Map<String, Object>> weather = new ArrayList<>();
        /** The other albums of the audio catalogue (the Ximalaya stand-in's data set): id to title. */
        Map<String, String> albums = new HashMap<>();
        Map<String, String> pictures = new HashMap<>();
    }

    // ---- state ----

    Seed seed;
    /**
     * All state lives only in these in-memory collections, so every account, post, message and
     * upload is lost when the stub server stops, unlike the back-end's database.
     */
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, News> news = new LinkedHashMap<>();
    final Map<Long, Spot> spots = new LinkedHashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Letter> letters = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Money> money = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Set<String> uploadTokens = new LinkedHashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    long nextId = 1000;

    static Store load() {
        Store s = new Store();
        String path = System.getProperty("ov.server.seed", "stubs/server/seed.json");
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(path).toPath()), StandardCharsets.UTF_8)) {
            s.seed = StubServer.GSON.fromJson(in, new TypeToken<Seed>() { }.getType());
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the seed file " + path, e);
        }
        // the seed's times (seconds) up to 0 count back from now
        for (User u : s.seed.users) s.users.put(u.uid, u);
        for (News n : s.seed.news) {
            n.createTime += n.createTime <= 0 ? now() : 0;
            s.news.put(n.newsId, n);
        }
        for (Spot p : s.seed.spots) {
            p.createTime += p.createTime <= 0 ? now() : 0;
            s.spots.put(p.feedId, p);
        }
        for (Topic t : s.seed.topics) {
            t.createTime += t.createTime <= 0 ? now() : 0;
            s.topics.put(t.topicId, t);
        }
        for (Comment c : s.seed.comments) {
            c.createTime += c.createTime <= 0 ? now() : 0;
            s.comments.put(c.commentId, c);
        }
        for (Map.Entry<String, String> e : s.seed.pictures.entrySet()) s.files.put(e.getKey(), picture(e.getValue()));
        // the offered update's apk (app.update.url), so that downloading it works
        String apk = String.valueOf(((Map<?, ?>) s.seed.app.get("update")).get("url"));
        // The file served under the update's name is a few bytes of text, not an installable
        // package, so the download completes but installing the update cannot succeed.
        s.files.put(apk.substring(apk.lastIndexOf('/') + 1), "stand-in apk".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return s;
    }

    /** A small JPEG of one colour ("#rrggbb") for the seed's pictures. */
    private static byte[] picture(String color) {
        try {
            BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(color));
            g.fillRect(0, 0, 320, 200);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    // ---- helpers ----

    long id() {
        return ++nextId;
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String token() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    static String yuan(int cents) {
        return String.format("%.2f", cents / 100.0);
    }

    User session(String cookie) {
        String uid = sessions.get(cookie);
        User u = uid == null ? null : users.get(Long.parseLong(uid));
        return u == null || u.cancelled == 1 ? null : u;
    }

    String login(User u) {
        String cookie = token();
        sessions.put(cookie, String.valueOf(u.uid));
        return cookie;
    }

    User user(long uid) {
        User u = users.get(uid);
        if (u == null || u.cancelled == 1) {
            throw StubServer.fail("A00002", "没有该用户");
        }
        return u;
    }

    User byName(String name) {
        for (User u : users.values()) {
            if (u.cancelled == 0 && name.equals(u.name)) return u;
        }
        throw StubServer.fail("A00002", "没有该用户");
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.cancelled == 0 && phone.equals(u.phone)) return u;
        }
        return null;
    }

    User newUser(String phone, String name, String icon) {
        User u = new User();
        u.uid = id();
        u.phone = phone;
        u.name = name != null ? name : "用户" + u.uid;
        u.icon = icon != null ? icon : HOST + "/files/head1.jpg";
        u.createTime = now();
        u.inviteCode = Long.toString(u.uid * 7919 % 1000000, 36).toUpperCase();
        users.put(u.uid, u);
        return u;
    }

    News news(long id) {
        News n = news.get(id);
        if (n == null) throw StubServer.fail("E00003", "没有该新闻");
        return n;
    }

    Spot spot(long id) {
        Spot p = spots.get(id);
        if (p == null || p.status != 1) throw StubServer.fail("E00003", "没有该动态");
        return p;
    }

    Topic topic(String id) {
        Topic t = id == null ? null : topics.get(id);
        if (t == null) throw StubServer.fail("E00003", "没有该话题");
        return t;
    }

    void notice(String kind, long from, long to, int sourceType, long targetId, String commentId) {
        if (from == to || to == 0) return;
        Notice n = new Notice();
        n.kind = kind;
        n.from = from;
        n.to = to;
        n.sourceType = sourceType;
        n.targetId = targetId;
        n.commentId = commentId;
        n.createTime = now();
        notices.add(n);
    }

    /** Starts a new day's task counts when the day has changed. */
    static void newDay(User u) {
        if (!today().equals(u.taskDay)) {
            u.taskDay = today();
            u.taskDone.clear();
        }
    }

    /** The gold the user earned by tasks today. */
    int goldToday(User u) {
        int start = (int) java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond(), sum = 0;
        for (Money m : money) if (m.uid == u.uid && m.type == 1 && m.createTime >= start) sum += m.gold;
        return sum;
    }

    /** Adds gold for the task (key of the seed's tasks) if today's count allows it. */
    int task(User u, String action) {
        newDay(u);
        for (Map<String, Object> t : seed.tasks) {
            if (action.equals(t.get("key"))) {
                int done = u.taskDone.getOrDefault(action, 0);
                if (done >= num(t.get("maxCount"))) return 0;
                u.taskDone.put(action, done + 1);
                int gold = num(t.get("taskGold"));
                u.gold += gold;
                record(u, 1, 0, gold, String.valueOf(t.get("taskName")));
                return gold;
            }
        }
        return 0;
    }

    Money record(User u, int type, int cents, int gold, String remark) {
        Money m = new Money();
        m.capitalId = "C" + id();
        m.uid = u.uid;
        m.type = type;
        m.money = cents;
        m.gold = gold;
        m.remark = remark;
        m.createTime = now();
        money.add(m);
        return m;
    }

    static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : o == null ? 0 : Integer.parseInt(o.toString());
    }

    static boolean has(String text, String kw) {
        return text != null && kw != null && text.toLowerCase().contains(kw.toLowerCase());
    }

    /** One page (1-based) of the list as {listKey: [...], remaining: more-after-this-page}. */
    static <T> Map<String, Object> page(List<T> all, int page, int size, String key,
                                        java.util.function.Function<T, Object> view) {
        List<Object> out = new ArrayList<>();
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(view.apply(all.get(i)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, out);
        m.put("remaining", all.size() > from + size);
        return m;
    }

    static <T> List<T> filter(Iterable<T> all, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : all) if (keep.test(t)) out.add(t);
        return out;
    }

    static <T> List<T> newestFirst(List<T> l) {
        java.util.Collections.reverse(l);
        return l;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    boolean visible(User me, long uid) {
        return me == null || !me.blocks.contains(uid);
    }

    // ---- views in the shapes of com.hw.ov.bean ----

    /** UserData, as seen by me (follow, remark). */
    Map<String, Object> userView(User u, User me) {
        if (u == null) return null;
        int fans = 0;
        for (User o : users.values()) if (o.cancelled == 0 && o.follows.contains(u.uid)) fans++;
        int feeds = filter(spots.values(), p -> p.uid == u.uid && p.status == 1).size();
        int praise = 0;
        for (Spot p : spots.values()) if (p.uid == u.uid) praise += p.ups.size();
        for (News n : news.values()) if (n.uid == u.uid) praise += n.ups.size();
        int topicCount = filter(topics.values(), t -> t.uid == u.uid).size();
        boolean iFollow = me != null && me.follows.contains(u.uid);
        return map("uid", u.uid, "name", u.name, "icon", u.icon, "description", u.description,
                "gender", u.gender, "birthday", u.birthday, "level", u.level, "levelDesc", "Lv" + u.level,
                "vip", u.vip, "vipDesc", u.vip > 0 ? "认证用户" : "", "gold", String.valueOf(u.gold),
                "balance", yuan(u.balance), "withdraw", yuan(withdrawn(u)), "createTime", u.createTime,
                "fansCount", fans, "follow", iFollow, "isFriend", iFollow && u.follows.contains(me.uid),
                "isSign", today().equals(u.signDay) ? 1 : 0, "sign", u.signDays,
                "allowFriend", u.allowFriend, "allowPublic", u.allowPublic,
                "remark", me == null ? null : me.remarks.get(u.uid),
                "stat", map("fans", String.valueOf(fans), "follow", String.valueOf(u.follows.size()),
                        "feed", String.valueOf(feeds), "praise", String.valueOf(praise), "topic", String.valueOf(topicCount)));
    }

    int withdrawn(User u) {
        int sum = 0;
        for (Money m : money) if (m.uid == u.uid && m.type == 3) sum += m.money;
        return sum;
    }

    /** UserInfoBean: what a log-in answers. */
    Map<String, Object> loginView(User u, String cookie) {
        return map("uid", u.uid, "name", u.name, "icon", u.icon, "userCookie", cookie,
                "openid", u.qq, "wxopenid", u.wechat, "thirdType", 0,
                "userInfo", map("name", u.name, "icon", u.icon, "description", u.description, "mobile", u.phone,
                        "qq", u.qq, "weibo", u.weibo, "wechat", u.wechat));
    }

    /** NewsData (list item). */
    Map<String, Object> newsView(News n, User me) {
        int comments = filter(this.comments.values(), c -> c.sourceType != 2 && c.status == 1
                && String.valueOf(n.newsId).equals(c.targetId)).size();
        return map("newsId", n.newsId, "title", n.title, "subTitle", n.subTitle, "uid", n.uid, "author", n.author,
                "source", n.source, "catId", channelId(n.channel), "status", n.status, "newsType", n.newsType,
                "showType", n.showType, "createTime", n.createTime, "showTime", ago(n.createTime),
                "location", n.location, "commentCount", comments, "upCount", n.ups.size(),
                "imageCount", n.images.size(), "label", n.label, "xmAlbumId", n.xmAlbumId, "video", n.video,
                "videoTime", n.videoTime, "shareUrl", HOST + "/share/news.action?newsId=" + n.newsId,
                "images", n.images, "isBanner", n.banner, "isUp", me != null && n.ups.contains(me.uid),
                "isStore", me != null && me.storedNews.contains(n.newsId), "vcStr", n.views + "阅读",
                "user", n.uid == 0 ? null : userView(users.get(n.uid), me), "live", liveView(n, me),
                "albumImages", albumImages(n));
    }

    /** A picture news item's gallery: each image with the item's subtitle. */
    List<Object> albumImages(News n) {
        List<Object> out = new ArrayList<>();
        for (String image : n.images) out.add(map("src", image, "desc", n.subTitle));
        return out;
    }

    Map<String, Object> liveView(News n, User me) {
        if (n.live == null) return null;
        Map<String, Object> m = new LinkedHashMap<>(n.live);
        m.put("subscribe", me != null && me.subscribedLives.contains(n.newsId) ? 1 : 0);
        return m;
    }

    /** NewsDetailData. */
    Map<String, Object> newsDetailView(News n, User me) {
        Map<String, Object> m = newsView(n, me);
        m.remove("images");
        List<Object> others = new ArrayList<>();
        for (News o : news.values()) {
            if (o.newsId != n.newsId && !o.catalogue && others.size() < 3 && (o.channel == null || o.channel.equals(n.channel))) {
                others.add(newsView(o, me));
            }
        }
        List<Object> rewarders = new ArrayList<>();
        for (Long uid : new LinkedHashSet<>(n.rewards)) rewarders.add(userView(users.get(uid), me));
        m.putAll(map("content", n.content, "headImage", n.images.isEmpty() ? null : n.images.get(0),
                "contentImages", n.images, "tags", n.tags, "other", others, "remaining", false,
                "h5Url", HOST + "/share/news.action?newsId=" + n.newsId, "rewardCount", n.rewards.size(),
                "rewardUser", rewarders, "noComment", 0, "css", new ArrayList<>(), "js", new ArrayList<>()));
        return m;
    }

    int channelId(String name) {
        for (Map<String, Object> c : seed.channels) if (String.valueOf(c.get("name")).equals(name)) return num(c.get("id"));
        return 0;
    }

    static String ago(int time) {
        int s = now() - time;
        return s < 3600 ? Math.max(1, s / 60) + "分钟前" : s < 86400 ? s / 3600 + "小时前" : s / 86400 + "天前";
    }

    /** SpotData. */
    Map<String, Object> spotView(Spot p, User me) {
        int comments = filter(this.comments.values(), c -> c.sourceType == 2 && c.status == 1
                && String.valueOf(p.feedId).equals(c.targetId)).size();
        User author = users.get(p.uid);
        Map<String, Object> user = p.anonymous == 1 ? map("uid", 0L, "name", "匿名用户", "icon", HOST + "/files/head1.jpg")
                : userView(author, me);
        Topic t = p.topicId == null ? null : topics.get(p.topicId);
        News n = p.newsId == 0 ? null : news.get(p.newsId);
        Spot f = p.forwardId == 0 ? null : spots.get(p.forwardId);
        List<Object> rewarders = new ArrayList<>();
        for (Long uid : new LinkedHashSet<>(p.rewards)) rewarders.add(userView(users.get(uid), me));
        return map("feedId", p.feedId, "uid", p.uid, "user", user, "content", p.content, "title", p.title,
                "feedType", p.feedType, "createTime", p.createTime, "addr", p.addr, "lat", p.lat, "lng", p.lng,
                "status", p.status, "istop", p.top, "mobile", p.mobile, "imgs", p.imgs,
                "commentCount", comments, "upCount", p.ups.size(), "isUp", me != null && p.ups.contains(me.uid),
                "isStore", me != null && me.storedFeeds.contains(p.feedId),
                "follow", me != null && me.follows.contains(p.uid),
                "video", p.videoUrl == null && p.videoId == null ? null
                        : map("videoId", p.videoId, "videoUrl", p.videoUrl, "coverUrl", p.coverUrl, "coverSize", "320*200", "duration", 0L),
                "vote", voteView(p.vote, me), "topic", t == null ? null : topicView(t, me),
                "topics", t == null ? new ArrayList<>() : List.of(topicView(t, me)),
                "news", n == null ? null : newsView(n, me),
                "forward", n != null ? map("newsId", n.newsId, "newsType", n.newsType, "title", n.title,
                        "userName", n.author, "uid", n.uid, "image", n.images.isEmpty() ? null : n.images.get(0))
                        : f == null ? null : map("newsId", f.feedId, "newsType", 4, "title", f.content, "userName",
                        users.get(f.uid).name, "uid", f.uid, "image", f.imgs.isEmpty() ? null : f.imgs.get(0).get("url")),
                "meipian", p.meipian == null ? null : map("contentJson", p.meipian, "template", p.template, "textOrder", p.textOrder),
                "rewardCount", p.rewards.size(), "rewardUser", rewarders,
                "shareUrl", HOST + "/share/feed.action?feedId=" + p.feedId,
                "h5Url", p.feedType == 6 || p.feedType == 15 ? HOST + "/share/feed.action?feedId=" + p.feedId : null, "vcStr", p.ups.size() + "赞");
    }

    /** VoteData with the counts and my choice. */
    static Map<String, Object> voteView(Vote v, User me) {
        if (v == null) return null;
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> it : v.items) {
            int id = num(it.get("itemId"));
            int count = 0;
            for (Integer chosen : v.votes.values()) if (chosen == id) count++;
            items.add(map("itemId", id, "itemTitle", it.get("itemTitle"), "itemCount", count,
                    "isVote", me != null && Integer.valueOf(id).equals(v.votes.get(me.uid))));
        }
        return map("voteTitle", v.voteTitle, "voteType", v.voteType, "startTime", v.startTime, "endTime", v.endTime,
                "duration", v.duration, "voteCount", v.votes.size(), "voteItem", items);
    }

    /** TopicData. */
    Map<String, Object> topicView(Topic t, User me) {
        int joins = filter(spots.values(), p -> t.topicId.equals(p.topicId) && p.status == 1).size();
        return map("topicId", t.topicId, "title", t.title, "content", t.content, "icon", t.icon,
                "createTime", t.createTime, "status", t.status, "location", t.location, "joinCount", joins,
                "isStore", me != null && me.storedTopics.contains(t.topicId),
                "shareUrl", HOST + "/share/topic.action?topicId=" + t.topicId, "vcStr", joins + "参与",
                "user", userView(users.get(t.uid), me), "vote", voteView(t.vote, me));
    }

    /** CommentData with its replies. */
    Map<String, Object> commentView(Comment c, User me) {
        List<Object> agreeUsers = new ArrayList<>();
        for (Long uid : c.agrees) if (agreeUsers.size() < 5) agreeUsers.add(userView(users.get(uid), me));
        List<Comment> replies = filter(comments.values(), r -> c.commentId.equals(r.parentId) && r.status == 1);
        List<Object> replys = new ArrayList<>();
        for (Comment r : replies) {
            if (replys.size() < 3) replys.add(replyView(r));
        }
        long target = 0;
        try {
            target = Long.parseLong(c.targetId);
        } catch (NumberFormatException ignored) {
        }
        News n = c.sourceType != 2 ? news.get(target) : null;
        Spot p = c.sourceType == 2 ? spots.get(target) : null;
        return map("commentId", c.commentId, "user", userView(users.get(c.uid), me), "content", c.content,
                "sourceType", c.sourceType, "newsId", target, "newsType", n == null ? 0L : (long) n.newsType,
                "createTime", c.createTime, "status", c.status, "addr", c.addr, "lat", c.lat, "lng", c.lng,
                "ext", c.ext, "agreeCount", (long) c.agrees.size(), "upCount", c.agrees.size(),
                "agree", me != null && c.agrees.contains(me.uid), "agreeUser", agreeUsers,
                "replyCount", replies.size(), "replys", replys,
                "replyComment", c.replyCommentId == null ? null : map("replyCommentId", c.replyCommentId,
                        "replyContent", c.replyContent, "replyUid", c.replyUid, "replyUsername", c.replyName),
                "imgs", c.picUrl == null ? null : map("url", c.picUrl, "size", c.picSize, "smallUrl", c.picUrl, "smallSize", c.picSize),
                "news", n == null ? null : newsView(n, me), "feed", p == null ? null : spotView(p, me));
    }

    Map<String, Object> replyView(Comment r) {
        User u = users.get(r.uid);
        return map("replyCommentId", r.commentId, "replyContent", r.content, "replyImage", r.picUrl,
                "replyUid", r.uid, "replyUsername", u == null ? "" : u.name);
    }

    /** {sourceType, feed|news|topic} of StoreData, MentionData, PraiseData, FollowSpotData. */
    Map<String, Object> targetView(int sourceType, long id, User me) {
        Map<String, Object> m = map("sourceType", sourceType);
        if (sourceType == 2) {
            Spot p = spots.get(id);
            if (p != null) m.put("feed", spotView(p, me));
        } else {
            News n = news.get(id);
            if (n != null) m.put("news", newsView(n, me));
        }
        return m;
    }
}
