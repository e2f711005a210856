// Stands in for the back-end's system requests (places, weather, ads, app version, uploads,
// authentication, tasks and money) of the stub server StubServer. The ad answers are plain answers
// from the seed file, as an ad service's would be.
package com.hw.ov.server;

import com.hw.ov.server.Store.Area;
import com.hw.ov.server.Store.Money;
import com.hw.ov.server.Store.User;
import com.hw.ov.server.StubServer.Req;
import com.hw.ov.server.StubServer.Route;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static com.hw.ov.server.Store.filter;
import static com.hw.ov.server.Store.has;
import static com.hw.ov.server.Store.map;
import static com.hw.ov.server.Store.newestFirst;
import static com.hw.ov.server.Store.num;
import static com.hw.ov.server.Store.page;
import static com.hw.ov.server.Store.yuan;
import static com.hw.ov.server.StubServer.fail;
import static com.hw.ov.server.StubServer.ok;
import static com.hw.ov.server.StubServer.store;

final class SysApi {

    static void register(Map<String, Route> r) {
        r.put("/apis/location/list.action", SysApi::areas);
        r.put("/apis/location/hot.action", SysApi::hotAreas);
        r.put("/apis/location/search.action", SysApi::searchAreas);
        r.put("/apis/location/city_code.action", SysApi::cityCode);
        r.put("/apis/weather/live.action", SysApi::weather);
        r.put("/apis/ad/splash.action", q -> ok(map("tencent", false, "ad", store.seed.ads.get("splash"))));
        r.put("/apis/ad/release.action", q -> ok(store.seed.ads.get("release")));
        r.put("/apis/ad/click.action", q -> adCount(q, "clicks"));
        r.put("/apis/ad/redirect.action", q -> adCount(q, "redirects"));
        r.put("/apis/system/update.action", q -> ok(store.seed.app.get("update")));
        r.put("/apis/system/clear_cache.action", q -> ok(map("deleteCache", num(store.seed.app.get("deleteCache")))));
        r.put("/apis/system/about.action", q -> ok(store.seed.app.get("about")));
        r.put("/apis/system/heads.action", q -> ok(store.seed.heads));
        r.put("/apis/system/suggest.action", SysApi::suggest);
        r.put("/apis/system/scan.action", SysApi::scan);
        r.put("/apis/system/mall.action", q -> ok(map("url", store.seed.app.get("mallUrl") + "?uid=" + q.me().uid)));
        r.put("/apis/upload/token.action", SysApi::uploadToken);
        r.put("/apis/upload/image.action", SysApi::upload);
        r.put("/apis/auth/info.action", SysApi::authInfo);
        r.put("/apis/auth/assort.action", SysApi::authAssort);
        r.put("/apis/auth/status.action", q -> ok(authStatus(q.me())));
        r.put("/apis/auth/cancel.action", SysApi::cancelAuth);
        r.put("/apis/auth/company.action", q -> submitAuth(q, "industry", "industryInfo", "industryCategory", "companyImg",
                "officeImg", "otherImg", "operatorName", "operatorPhone"));
        r.put("/apis/auth/occupation.action", q -> submitAuth(q, "vocation", "vocation", "company", "position", "additional",
                "displayType", "photos", "description"));
        r.put("/apis/auth/interest.action", q -> submitAuth(q, "interest", "interest"));
        r.put("/apis/auth/idcard.action", q -> submitAuth(q, "idcard", "name", "idNumber", "address", "birth", "nationality",
                "sex", "startDate", "endDate", "issue", "frontUrl", "backUrl"));
        r.put("/apis/task/sign.action", SysApi::sign);
        r.put("/apis/task/list.action", SysApi::tasks);
        r.put("/apis/task/video_reward.action", SysApi::videoReward);
        r.put("/apis/task/level.action", SysApi::level);
        r.put("/apis/money/plan.action", SysApi::plan);
        r.put("/apis/money/plan_withdraw.action", q -> withdraw(q.me(), q.me().balance));
        r.put("/apis/money/withdraw.action", q -> withdraw(q.me(), q.i(0, "amount")));
        r.put("/apis/money/records.action", SysApi::moneyRecords);
        r.put("/apis/money/exchange.action", SysApi::exchange);
        for (String page : new String[]{"news", "feed", "topic", "invite", "mall", "game", "ad"}) {
            r.put("/share/" + page + ".action", q -> share(q, page));
        }
    }

    // ---- the web pages that share links, the mall, games and ads point at ----

    static Object share(Req r, String page) {
        String title, body;
        if (page.equals("news")) {
            Store.News n = store.news(r.l(0, "newsId"));
            title = n.title;
            body = n.content;
        } else if (page.equals("feed")) {
            Store.Spot p = store.spot(r.l(0, "feedId"));
            title = store.users.get(p.uid).name;
            body = "<p>" + ContentApi.esc(p.content) + "</p>";
            for (Map<String, Object> img : p.imgs) body += "<img style=\"width:100%\" src=\"" + img.get("url") + "\"/>";
        } else if (page.equals("topic")) {
            Store.Topic t = store.topic(r.s("topicId"));
            title = "#" + t.title + "#";
            body = "<p>" + ContentApi.esc(t.content) + "</p>";
        } else if (page.equals("invite")) {
            title = "邀请你加入";
            body = "<p>注册时填写邀请码 <b>" + ContentApi.esc(r.s0("code")) + "</b></p>";
        } else if (page.equals("mall")) {
            title = "金币商城";
            body = "<p>商品即将上架</p>";
        } else {
            title = page.equals("game") ? "小游戏" : "广告";
            body = "<p>" + ContentApi.esc(r.s0("id")) + "</p>";
        }
        return new StubServer.Html("<html><head><meta charset=\"utf-8\"><title>" + ContentApi.esc(title) + "</title></head><body><h2>"
                + ContentApi.esc(title) + "</h2>" + body + "</body></html>");
    }

    // ---- places and weather ----

    static Map<String, Object> areaView(Area a) {
        return map("code", a.code, "name", a.name);
    }

    static Area area(String code) {
        for (Area a : store.seed.areas) if (a.code.equals(code)) return a;
        return null;
    }

    /** LocationBean: the provinces, or the cities / areas under parentCode. */
    static Object areas(Req r) {
        String level = r.s0("level");
        String parent = r.s("parentCode");
        List<Object> out = new ArrayList<>();
        for (Area a : store.seed.areas) {
            if (a.level.equals(level.isEmpty() ? "province" : level) && (parent == null || parent.equals(a.parent))) out.add(areaView(a));
        }
        return ok(out);
    }

    static Object hotAreas(Req r) {
        List<Object> out = new ArrayList<>();
        for (String code : store.seed.hotAreas) {
            Area city = area(code);
            Area province = city == null ? null : area(city.parent);
            if (city != null) out.add(map("city", city.name, "cityCode", city.code, "province", province == null ? city.name : province.name));
        }
        return ok(out);
    }

    /** The area's names from the province down, e.g. "浙江省 杭州市 西湖区". */
    static String path(Area a) {
        Area p = a.parent == null ? null : area(a.parent);
        return p == null ? a.name : path(p) + " " + a.name;
    }

    static Object searchAreas(Req r) {
        String kw = r.need("keyword");
        List<Area> l = filter(store.seed.areas, a -> has(a.name, kw));
        return ok(page(l, r.page(), r.size(), "areas", a -> map("code", a.code, "name", a.name, "desc", path(a))));
    }

    /** MergeCodeBean: the city an area code (adcode) belongs to. */
    static Object cityCode(Req r) {
        String code = r.need("adCode");
        Area a = area(code);
        while (a != null && a.level.equals("area")) a = area(a.parent);
        if (a == null) throw fail("E00003", "没有该地区");
        return ok(map("code", a.code, "name", a.name));
    }

    /** The AMap live-weather answer ({status, count, info, infocode, lives}) for a city's adcode. */
    static Object weather(Req r) {
        String code = r.s0("city");
        Area a = area(code);
        if (a == null) return map("status", "0", "count", "0", "info", "INVALID_PARAMS", "infocode", "20000", "lives", new ArrayList<>());
        Area city = a.level.equals("area") ? area(a.parent) : a;
        Area province = a.level.equals("province") ? a : area(city.parent);
        // Unlike the AMap service, which reports each city's measured weather, every code here
        // gets fixed seed readings: those of the last seed entry whose prefix begins the code, or
        // the first entry when no prefix matches. The reporttime is always the current hour.
        Map<String, Object> w = store.seed.weather.get(0);
        for (Map<String, Object> x : store.seed.weather) if (code.startsWith(String.valueOf(x.get("prefix")))) w = x;
        Map<String, Object> live = map("province", province == null ? a.name : province.name, "city", a.name, "adcode", a.code,
                "reporttime", new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(new Date()));
        for (Map.Entry<String, Object> e : w.entrySet()) if (!e.getKey().equals("prefix")) live.put(e.getKey(), String.valueOf(e.getValue()));
        return map("status", "1", "count", "1", "info", "OK", "infocode", "10000", "lives", List.of(live));
    }

    // ---- ads and system ----

    static final Map<String, Integer> AD_COUNTS = new HashMap<>();

    static Object adCount(Req r, String what) {
        AD_COUNTS.merge(what + ":" + r.s0("adId"), 1, Integer::sum);
        return ok(null);
    }

    static Object suggest(Req r) {
        User me = r.me();
        store.reports.add(map("suggestFrom", me.uid, "content", r.need("content"), "imageUrl", r.s("imageUrl")));
        return ok(null);
    }

    /** ScanBean: what a scanned code names (this server's share links, another web page, or text). */
    static Object scan(Req r) {
        String content = r.need("content");
        Matcher m = Pattern.compile("/share/(news|feed|user)\\.action\\?(?:newsId|feedId|uid)=(\\d+)").matcher(content);
        if (m.find()) {
            long id = Long.parseLong(m.group(2));
            if (m.group(1).equals("news")) return ok(map("type", 1, "newsId", id, "newsType", store.news(id).newsType));
            // newsType 4 (a spot) too: the picture viewers route by newsType, the scanner by type
            if (m.group(1).equals("feed")) return ok(map("type", 2, "newsId", store.spot(id).feedId, "newsType", 4));
            return ok(map("type", 3, "uid", store.user(id).uid));
        }
        if (content.startsWith("http://") || content.startsWith("https://")) return ok(map("url", content, "urlType", 2));
        return ok(map("type", 0, "content", content));
    }

    // ---- uploads ----

    static Object uploadToken(Req r) {
        r.me();
        String token = Store.token(), video = Store.token();
        store.uploadTokens.add(token);
        store.uploadTokens.add(video);
        return ok(map("uploadToken", token, "videoToken", video));
    }

    /** Stores the uploaded file and answers its URL; a logged-in caller or an issued token may upload. */
    static String save(Req r) {
        if (r.file == null || r.file.length == 0) throw fail("E00002", "缺少上传文件");
        String name = r.fileName == null ? "" : r.fileName;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        String id = Store.token() + (ext.matches("\\.[a-z0-9]{1,4}") ? ext : ".jpg");
        store.files.put(id, r.file);
        return Store.HOST + "/files/" + id;
    }

    static Object upload(Req r) {
        String token = r.s("uploadToken");
        if (r.meOpt() == null && (token == null || !store.uploadTokens.contains(token))) r.me();
        String url = save(r);
        String size = "0*0";
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(r.file));
            if (img != null) size = img.getWidth() + "*" + img.getHeight();
        } catch (Exception ignored) {
        }
        return ok(map("url", url, "size", size));
    }

    // ---- authentication ----

    /** AuthStatusData: 0 none, 1 under review, 2 refused (remark), 3 passed; -1 needs the ID card first. */
    static Map<String, Object> authStatus(User u) {
        Map<String, Object> m = new HashMap<>();
        int idcard = status(u, "idcard");
        for (String kind : new String[]{"vocation", "interest", "industry"}) {
            int s = status(u, kind);
            m.put(kind, s == 0 && idcard != 3 ? -1 : s);
            m.put(kind + "Remark", u.auth.containsKey(kind) ? u.auth.get(kind).get("remark") : null);
            m.put(kind + "Info", u.auth.containsKey(kind) ? String.valueOf(u.auth.get(kind).get(kind.equals("industry") ? "industryInfo" : kind)) : null);
        }
        Map<String, Object> id = u.auth.get("idcard");
        int fans = UserApi.fans(u), posts = filter(store.spots.values(), p -> p.uid == u.uid && p.status == 1).size();
        m.putAll(map("idcard", idcard, "idcardName", id == null ? null : id.get("name"),
                "idcardNum", id == null ? null : mask(String.valueOf(id.get("idNumber"))),
                "mobile", u.phone == null ? 0 : 1, "fans", String.valueOf(fans), "fansMax", 100, "feed", posts,
                "post", posts, "postMax", 10));
        return m;
    }

    static String mask(String s) {
        return s.length() < 8 ? s : s.substring(0, 3) + "********" + s.substring(s.length() - 4);
    }

    static int status(User u, String kind) {
        Map<String, Object> a = u.auth.get(kind);
        return a == null ? 0 : num(a.get("status"));
    }

    /** Records a submission: an ID card passes at once (its fields are checked); the others wait for review. */
    static Object submitAuth(Req r, String kind, String... fields) {
        User me = r.me();
        int s = status(me, kind);
        if (s == 1 || s == 3) throw fail("E00003", s == 1 ? "认证审核中" : "已通过认证");
        if (!kind.equals("idcard") && status(me, "idcard") != 3) throw fail("E00003", "请先完成身份认证");
        Map<String, Object> a = new HashMap<>();
        for (String f : fields) a.put(f, r.s(f));
        if (kind.equals("industry")) {
            UserApi.checkCode(r.need("operatorPhone"), r.s("code"));
            r.need("industryInfo");
        } else if (kind.equals("idcard")) {
            if (!r.need("idNumber").matches("\\d{17}[\\dXx]")) throw fail("E00004", "身份证号格式错误");
            r.need("name");
        } else {
            r.need(fields[0]);
        }
        a.put("status", kind.equals("idcard") ? 3 : 1);
        a.put("time", System.currentTimeMillis());
        me.auth.put(kind, a);
        return ok(null);
    }

    static Object cancelAuth(Req r) {
        User me = r.me();
        String kind = r.need("category");
        if (kind.equals("idcard") || me.auth.remove(kind) == null) throw fail("E00003", "没有该认证");
        if (me.auth.isEmpty() || (me.auth.size() == 1 && me.auth.containsKey("idcard"))) me.vip = 0;
        return ok(null);
    }

    /** AuthInfoData: what I submitted for every kind, for the forms to start from. */
    static Object authInfo(Req r) {
        User me = r.me();
        Map<String, Object> m = new HashMap<>();
        for (Map.Entry<String, Map<String, Object>> e : me.auth.entrySet()) m.putAll(e.getValue());
        Map<String, Object> v = me.auth.get("vocation");
        if (v != null) {
            m.put("vocationDesc", v.get("description"));
            m.put("vocationImg", v.get("photos"));
            m.put("display", num(v.get("displayType") == null ? 0 : v.get("displayType")));
        }
        if (me.auth.containsKey("industry")) {
            m.put("industry", me.auth.get("industry").get("industryCategory"));
            m.put("operatorTel", me.auth.get("industry").get("operatorPhone"));
        }
        m.remove("status");
        m.remove("time");
        m.remove("remark");
        // the forms read the text fields without null checks: fields never filled in come back empty
        for (String f : new String[]{"company", "position", "additional", "operatorName", "industryInfo"}) {
            if (m.get(f) == null) m.put(f, "");
        }
        return ok(m);
    }

    static Object authAssort(Req r) {
        String category = r.s("category");
        return ok(filter(store.seed.authAssort, a -> category == null || a.get("category") == null
                || category.equals(String.valueOf(a.get("category")))));
    }

    // ---- tasks and gold ----

    /** Signs in once a day: the sign task's gold and a day more in the run of days. */
    static Object sign(Req r) {
        User me = r.me();
        String today = Store.today();
        if (today.equals(me.signDay)) throw fail("E00003", "今天已经签到过了");
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        me.signDays = yesterday.equals(me.signDay) ? me.signDays + 1 : 1;
        me.signDay = today;
        int gold = store.task(me, "sign");
        return ok(map("gold", String.valueOf(me.gold), "money", String.valueOf(gold), "sign", me.signDays));
    }

    static Object tasks(Req r) {
        User me = r.me();
        Store.newDay(me);
        List<Object> list = new ArrayList<>();
        int done = 0, max = 0;
        for (Map<String, Object> t : store.seed.tasks) {
            int count = me.taskDone.getOrDefault(String.valueOf(t.get("key")), 0), most = num(t.get("maxCount"));
            done += count;
            max += most;
            list.add(map("taskId", num(t.get("taskId")), "taskName", t.get("taskName"), "taskGold", num(t.get("taskGold")),
                    "taskIcon", t.get("taskIcon"), "maxCount", most, "currentCount", count,
                    "taskAction", count >= most ? "已完成" : t.get("taskAction")));
        }
        long weekAgo = Store.now() - 7 * 86400L;
        int week = filter(store.money, m -> m.uid == me.uid && m.type == 1 && m.createTime > weekAgo).size();
        Map<String, Object> m = ok(store.userView(me, me));
        m.put("taskList", list);
        m.put("taskGameList", store.seed.games);
        m.put("authStatus", authStatus(me));
        m.put("taskStatus", map("dailyTaskCurrent", done, "dailyTaskMax", max, "weekTaskCurrent", week, "weekTaskMax", 56));
        return m;
    }

    static Object videoReward(Req r) {
        User me = r.me();
        int gold = store.task(me, "video");
        if (gold == 0) throw fail("E00003", "今日视频奖励已领完");
        Map<String, Object> m = ok(null);
        m.put("msg", "获得" + gold + "金币");
        return m;
    }

    /** LevelData: experience is all the gold earned from tasks; a level per 100. */
    static Object level(Req r) {
        User me = r.me();
        int exp = 0;
        for (Money m : store.money) if (m.uid == me.uid && m.type == 1) exp += m.gold;
        me.level = 1 + exp / 100;
        Map<String, Integer> t = me.taskDone;
        return ok(map("level", me.level, "levelDesc", "Lv" + me.level, "exp", exp, "expNext", me.level * 100,
                "daliyStartup", 1, "daliyFeed", t.getOrDefault("feed", 0), "daliyNews", t.getOrDefault("news", 0),
                "daliyShare", t.getOrDefault("share", 0), "daliyComment", t.getOrDefault("comment", 0),
                "daliyInvite", filter(store.users.values(), u -> u.invitedBy == me.uid).size(), "daliyEssence", 0, "daliyClue", 0,
                "daliy", t.values().stream().mapToInt(i -> i).sum()));
    }

    static int earned(User u, String key) {
        int sum = 0;
        for (Map<String, Object> t : store.seed.tasks) {
            if (key.equals(t.get("key"))) {
                for (Money m : store.money) if (m.uid == u.uid && m.type == 1 && String.valueOf(t.get("taskName")).equals(m.remark)) sum += m.gold;
            }
        }
        return sum;
    }

    static Object plan(Req r) {
        User me = r.me();
        Map<String, Object> gold = map("total", String.valueOf(me.gold));
        for (String k : new String[]{"video", "news", "sign", "share", "comment", "follow", "feed"}) gold.put(k, earned(me, k));
        int rewards = 0;
        for (Money m : store.money) if (m.uid == me.uid && m.type == 4 && m.gold > 0) rewards += m.gold;
        gold.putAll(map("reward", rewards, "push", 0, "lilihao", 0, "feed7", 0));
        return ok(map("gold", gold, "balance", me.balance, "sign", me.signDays,
                "balanceDesc", "可提现余额" + yuan(me.balance) + "元"));
    }

    /** Withdraws cents from the balance: at least 10 yuan and no more than the balance. */
    static Object withdraw(User me, int cents) {
        if (cents < 1000) throw fail("E00003", "提现金额不能少于10元");
        if (cents > me.balance) throw fail("E00003", "余额不足");
        me.balance -= cents;
        Money m = store.record(me, 3, cents, 0, "提现到微信");
        m.status = 1;
        Map<String, Object> answer = ok(map("gold", String.valueOf(me.gold)));
        answer.put("msg", "提现成功，已转入微信零钱");
        return answer;
    }

    /** MoneyRecordPack: pageType 22 gold records, 11 withdrawals, else all money records. */
    static Object moneyRecords(Req r) {
        User me = r.me();
        int type = r.i(0, "pageType");
        List<Money> l = newestFirst(filter(store.money, m -> m.uid == me.uid
                && (type == 22 ? m.gold != 0 : type == 11 ? m.type == 3 : m.money != 0)));
        return ok(page(l, r.page(), r.size(), "list", SysApi::moneyView));
    }

    static Map<String, Object> moneyView(Money m) {
        return map("capitalId", m.capitalId, "uid", m.uid, "createTime", m.createTime, "updateTime", m.createTime,
                "remark", m.remark, "type", m.type, "status", m.status, "money", m.money, "gold", m.gold,
                "moneyStr", (m.type == 3 ? "-" : "+") + yuan(m.money), "statusStr", m.type == 3 ? "已到账" : "",
                "exp", String.valueOf(Math.max(0, m.gold)));
    }

    /** ExchangeBean: my gold with its income (list1) and spending (list2). */
    static Object exchange(Req r) {
        User me = r.me();
        List<Object> in = new ArrayList<>(), out = new ArrayList<>();
        for (Money m : newestFirst(filter(store.money, m -> m.uid == me.uid && m.gold != 0))) (m.gold > 0 ? in : out).add(moneyView(m));
        return ok(map("gold", me.gold, "min", 1000, "rate", 0.01f, "list1", in, "list2", out));
    }
}
