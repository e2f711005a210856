// Stands in for the back-end's account and people requests (log-in, profile, relations, letters,
// notices, invites) of the stub server StubServer.
package com.hw.ov.server;

import com.hw.ov.server.StubServer.Req;
import com.hw.ov.server.StubServer.Route;
import com.hw.ov.server.Store.Letter;
import com.hw.ov.server.Store.Notice;
import com.hw.ov.server.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.hw.ov.server.Store.filter;
import static com.hw.ov.server.Store.map;
import static com.hw.ov.server.Store.newestFirst;
import static com.hw.ov.server.Store.page;
import static com.hw.ov.server.StubServer.fail;
import static com.hw.ov.server.StubServer.ok;
import static com.hw.ov.server.StubServer.store;

final class UserApi {

    static void register(Map<String, Route> r) {
        r.put("/apis/user/send_code.action", UserApi::sendCode);
        r.put("/apis/user/login_code.action", UserApi::loginByCode);
        r.put("/apis/user/login_account.action", UserApi::loginByPassword);
        r.put("/apis/user/login_qq.action", q -> loginByThird(q, 2));
        r.put("/apis/user/login_weibo.action", q -> loginByThird(q, 3));
        r.put("/apis/user/login_wechat.action", q -> loginByThird(q, 1));
        r.put("/apis/user/login_token.action", UserApi::loginByMobileToken);
        r.put("/apis/user/login_third.action", UserApi::thirdPartyLogin);
        r.put("/apis/user/info.action", UserApi::userInfo);
        r.put("/apis/user/update_name.action", UserApi::updateName);
        r.put("/apis/user/update_head.action", UserApi::updateHead);
        r.put("/apis/user/update_desc.action", UserApi::updateDescription);
        r.put("/apis/user/update_gender.action", UserApi::updateGender);
        r.put("/apis/user/update_birthday.action", UserApi::updateBirthday);
        r.put("/apis/user/update_phone.action", UserApi::updatePhone);
        r.put("/apis/user/change_password.action", UserApi::changePassword);
        r.put("/apis/user/bind_qq.action", q -> bind(q, 2));
        r.put("/apis/user/bind_weibo.action", q -> bind(q, 3));
        r.put("/apis/user/bind_wechat.action", q -> bind(q, 1));
        r.put("/apis/user/unbind.action", UserApi::unbind);
        r.put("/apis/user/update_privacy.action", UserApi::privacy);
        r.put("/apis/user/update_remark.action", UserApi::remark);
        r.put("/apis/user/logout_check.action", UserApi::logoutCheck);
        r.put("/apis/user/cancel.action", UserApi::cancelAccount);
        r.put("/apis/user/mine.action", UserApi::mine);
        r.put("/apis/user/page.action", UserApi::userPage);
        r.put("/apis/user/follow.action", UserApi::follow);
        r.put("/apis/user/unfollow.action", UserApi::unfollow);
        r.put("/apis/user/follow_recommend.action", UserApi::followRecommend);
        r.put("/apis/user/recommend.action", UserApi::recommendList);
        r.put("/apis/user/block.action", UserApi::block);
        r.put("/apis/user/report.action", UserApi::reportUser);
        r.put("/apis/user/contacts.action", UserApi::contacts);
        r.put("/apis/user/following.action", UserApi::following);
        r.put("/apis/user/relations.action", UserApi::relation);
        r.put("/apis/user/follows.action", q -> relationOf(q, true));
        r.put("/apis/user/search_follows.action", q -> relationOf(q, true));
        r.put("/apis/user/fans.action", q -> relationOf(q, false));
        r.put("/apis/user/search_fans.action", q -> relationOf(q, false));
        r.put("/apis/user/blocked.action", UserApi::blacklist);
        r.put("/apis/user/vip.action", UserApi::vipUsers);
        r.put("/apis/user/invites.action", UserApi::invites);
        r.put("/apis/user/accept_invite.action", UserApi::acceptInvite);
        r.put("/apis/msg/letters.action", UserApi::letters);
        r.put("/apis/msg/letter_detail.action", UserApi::letters);
        r.put("/apis/msg/send_letter.action", UserApi::sendLetter);
        r.put("/apis/msg/delete_letter.action", UserApi::deleteLetter);
        r.put("/apis/msg/mentions.action", q -> notices(q, "at", "ats"));
        r.put("/apis/msg/praises.action", q -> notices(q, "praise", "praises"));
        r.put("/apis/msg/comments.action", UserApi::commentNotices);
    }

    // ---- log-in ----

    static Object sendCode(Req r) {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) throw fail("E00101", "手机号格式错误");
        String code = String.valueOf(100000 + Store.RANDOM.nextInt(900000));
        store.smsCodes.put(phone, code);
        // The code is only printed on the server console, not sent to the phone by text message as
        // a real back-end's send-code request would be.
        System.out.println("[server] SMS code for " + phone + ": " + code);
        return ok(true);
    }

    /** Checks and uses up the SMS code last sent to the phone. */
    static void checkCode(String phone, String code) {
        if (code == null) throw fail("E00103", "缺少手机验证码参数authCode");
        String sent = store.smsCodes.get(phone);
        if (sent == null) throw fail("E00107", "验证码无效");
        if (!sent.equals(code)) throw fail("E00106", "验证码不匹配");
        store.smsCodes.remove(phone);
    }

    static Object loginByCode(Req r) {
        String phone = r.need("phone");
        checkCode(phone, r.s("code"));
        User u = store.byPhone(phone);
        if (u == null) {
            u = store.newUser(phone, null, null);
            invitedBy(u, r.s("inviteCode"));
        }
        return ok(store.loginView(u, store.login(u)), "登录成功");
    }

    static void invitedBy(User u, String code) {
        if (code == null) return;
        for (User o : store.users.values()) {
            if (o != u && code.equalsIgnoreCase(o.inviteCode)) {
                u.invitedBy = o.uid;
                o.balance += 100;
                store.record(o, 2, 100, 0, "邀请好友" + u.name);
                return;
            }
        }
    }

    static Object loginByPassword(Req r) {
        String account = r.need("account");
        String password = r.s("password");
        for (User u : store.users.values()) {
            if (u.cancelled == 0 && (account.equals(u.phone) || account.equals(u.account))) {
                if (u.password != null && u.password.equals(password)) {
                    return ok(store.loginView(u, store.login(u)));
                }
                break;
            }
        }
        throw fail("E00005", "账号或密码错误");
    }

    static String thirdId(User u, int type) {
        return type == 2 ? u.qq : type == 3 ? u.weibo : u.wechat;
    }

    static void setThirdId(User u, int type, String id) {
        if (type == 2) u.qq = id;
        else if (type == 3) u.weibo = id;
        else u.wechat = id;
    }

    /** The identity a third-party log-in names: QQ/Weibo send openId and accessToken, WeChat its code. */
    static String openId(Req r, int type) {
        if (type == 1) return r.need("code");
        r.need("accessToken");
        return r.need("openId");
    }

    /** QQ/Weibo/WeChat: a known identity logs in; an unknown one answers without user data (bind a phone). */
    static Object loginByThird(Req r, int type) {
        String openId = openId(r, type);
        for (User u : store.users.values()) {
            if (u.cancelled == 0 && openId.equals(thirdId(u, type))) {
                return ok(third(store.loginView(u, store.login(u)), type));
            }
        }
        return ok(map("openid", openId, "wxopenid", type == 1 ? openId : null, "thirdType", type,
                "name", r.s("nickName"), "icon", r.s("iconUrl")));
    }

    /** One-click log-in: the carrier's token must be the one the seed gives the phone (mobileToken). */
    static Object loginByMobileToken(Req r) {
        User u = store.byPhone(r.need("phone"));
        if (u == null || !r.need("token").equals(u.mobileToken)) throw fail("E00107", "一键登录失败，请用验证码登录");
        return ok(store.loginView(u, store.login(u)));
    }

    static Object thirdPartyLogin(Req r) {
        String phone = r.need("phone");
        checkCode(phone, r.s("code"));
        int type = r.i(1, "thirdType");
        String openId = r.s("openId");
        User u = store.byPhone(phone);
        if (u == null) {
            u = store.newUser(phone, r.s("nickName"), r.s("iconUrl"));
            invitedBy(u, r.s("inviteCode"));
        }
        setThirdId(u, type, type == 1 && r.s("wxOpenId") != null ? r.s("wxOpenId") : openId);
        return ok(third(store.loginView(u, store.login(u)), type), "登录成功");
    }

    static Map<String, Object> third(Map<String, Object> login, int type) {
        login.put("thirdType", type);
        return login;
    }

    static Object userInfo(Req r) {
        User u = r.me();
        return ok(store.loginView(u, r.cookie()));
    }

    // ---- profile ----

    static Object updateName(Req r) {
        User u = r.me();
        String name = r.need("name");
        for (User o : store.users.values()) {
            if (o != u && name.equals(o.name)) throw fail("E00110", "该昵称已注册");
        }
        u.name = name;
        return ok(null);
    }

    static Object updateHead(Req r) {
        User u = r.me();
        u.icon = r.file != null ? SysApi.save(r) : r.need("headUrl");
        return ok(u.icon);
    }

    static Object updateDescription(Req r) {
        r.me().description = r.s0("description");
        return ok(null);
    }

    static Object updateGender(Req r) {
        int g = r.i(0, "gender");
        if (g != 1 && g != 2) throw fail("E00003", "参数错误");
        r.me().gender = g;
        return ok(null);
    }

    static Object updateBirthday(Req r) {
        r.me().birthday = r.need("birthday");
        return ok(null);
    }

    static Object updatePhone(Req r) {
        User u = r.me();
        String phone = r.need("phone");
        checkCode(phone, r.s("code"));
        User other = store.byPhone(phone);
        if (other != null && other != u) throw fail("E00104", "手机号已被注册");
        u.phone = phone;
        return ok(store.loginView(u, r.cookie()));
    }

    static Object bind(Req r, int type) {
        User u = r.me();
        String openId = openId(r, type);
        for (User o : store.users.values()) {
            if (o != u && openId.equals(thirdId(o, type))) throw fail("E00003", "该账号已绑定其他用户");
        }
        setThirdId(u, type, openId);
        return ok(store.loginView(u, r.cookie()));
    }

    static Object unbind(Req r) {
        User u = r.me();
        String name = r.need("thirdName");
        int type = name.equalsIgnoreCase("qq") || name.equals("2") ? 2
                : name.equalsIgnoreCase("weibo") || name.equals("3") ? 3 : 1;
        if (thirdId(u, type) == null) throw fail("E00003", "未绑定该账号");
        setThirdId(u, type, null);
        return ok(null);
    }

    static Object changePassword(Req r) {
        String phone = r.need("phone");
        checkCode(phone, r.s("code"));
        String password = r.need("password");
        if (password.length() < 6) throw fail("E00100", "密码格式错误");
        User u = store.byPhone(phone);
        if (u == null) throw fail("A00002", "没有该用户");
        u.password = password;
        return ok(null);
    }

    static Object remark(Req r) {
        User u = r.me();
        long uid = r.l(0, "uid");
        store.user(uid);
        String remark = r.s("remark");
        if (remark == null) u.remarks.remove(uid);
        else u.remarks.put(uid, remark);
        return ok(null);
    }

    static Object privacy(Req r) {
        User u = r.me();
        int type = r.i(1, "type"), value = r.i(0, "value");
        if (type == 1) u.allowFriend = value;
        else u.allowPublic = value;
        return ok(null);
    }

    /** The conditions an account must meet before it can be cancelled. */
    static Object logoutCheck(Req r) {
        User u = r.me();
        List<Object> causes = new ArrayList<>();
        if (u.balance > 0) causes.add(map("content", "账户余额" + Store.yuan(u.balance) + "元未提现", "tags", "余额"));
        if (u.vip > 0) causes.add(map("content", "账号已认证，请先取消认证", "tags", "认证"));
        return ok(map("causeList", causes));
    }

    static Object cancelAccount(Req r) {
        User u = r.me();
        if (!r.need("phone").equals(u.phone)) throw fail("E00101", "手机号与账号不符");
        checkCode(u.phone, r.s("code"));
        u.cancelled = 1;
        store.sessions.values().removeIf(v -> v.equals(String.valueOf(u.uid)));
        return ok(null);
    }

    /** UserPack: the Mine tab (user, tabs, withdraw reminder). */
    static Object mine(Req r) {
        User u = r.me();
        return ok(map("user", store.userView(u, u), "info", tabs(),
                "withdrawRemind", map("isWithdraw", u.balance >= 1000, "isUserWithdraw", store.withdrawn(u) > 0,
                        "todayGold", String.valueOf(store.goldToday(u)),
                        "remindTitle", "提现提醒", "remindRemark", "余额满10元即可提现", "remindNumber", Store.yuan(u.balance))));
    }

    static List<Object> tabs() {
        return List.of(map("from", 1, "name", "动态"), map("from", 2, "name", "文章"), map("from", 4, "name", "话题"));
    }

    /** UserPack of another user, by uid or by name; uid 0 without a name is the caller's own page. */
    static Object userPage(Req r) {
        User me = r.meOpt();
        long uid = r.l(0, "uid");
        User u = uid > 0 ? store.user(uid) : r.s("name") == null && r.cookie() != null ? r.me() : store.byName(r.need("name"));
        if (me != null && u.blocks.contains(me.uid)) throw fail("A00002", "没有该用户");
        return ok(map("user", store.userView(u, me), "info", tabs()));
    }

    // ---- relations ----

    static Object follow(Req r) {
        User me = r.me();
        User u = store.user(r.l(0, "uid"));
        doFollow(me, u);
        return ok(null);
    }

    static void doFollow(User me, User u) {
        if (u.uid == me.uid) throw fail("A00011", "不能关注自己");
        if (me.follows.contains(u.uid)) throw fail("A00010", "重复关注");
        if (u.blocks.contains(me.uid)) throw fail("E00003", "对方已将你拉黑");
        me.follows.add(u.uid);
        store.task(me, "follow");
    }

    static Object unfollow(Req r) {
        User me = r.me();
        me.follows.remove(r.l(0, "uid"));
        return ok(null);
    }

    /** Users I do not follow yet, other than the given ones, most followed first. */
    static List<User> recommend(User me, List<Long> except, int n) {
        List<User> out = filter(store.users.values(), u -> u.cancelled == 0 && u.allowPublic == 1 && (me == null || (u.uid != me.uid
                && !me.follows.contains(u.uid) && !me.blocks.contains(u.uid))) && !except.contains(u.uid));
        out.sort((a, b) -> Integer.compare(fans(b), fans(a)));
        return out.subList(0, Math.min(n, out.size()));
    }

    static int fans(User u) {
        return filter(store.users.values(), o -> o.follows.contains(u.uid)).size();
    }

    static List<Object> users(List<User> l, User me) {
        List<Object> out = new ArrayList<>();
        for (User u : l) out.add(store.userView(u, me));
        return out;
    }

    /** FOLLOW_RECO: follows the user and answers one replacement recommendation. */
    static Object followRecommend(Req r) {
        User me = r.me();
        long uid = r.l(0, "uid");
        List<Long> except = new ArrayList<>();
        except.add(uid);
        for (String s : r.s0("otherUids").split(",")) {
            try {
                except.add(Long.parseLong(s.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        User u = store.user(uid);
        if (!me.follows.contains(uid) && uid != me.uid) doFollow(me, u);
        return ok(users(recommend(me, except, 1), me));
    }

    /** FOLLOW_RECO_LIST: users to follow next to the given one. */
    static Object recommendList(Req r) {
        User me = r.meOpt();
        List<Long> except = new ArrayList<>();
        except.add(r.l(0, "uid"));
        return ok(users(recommend(me, except, 5), me));
    }

    static Object reportUser(Req r) {
        User me = r.me();
        store.user(r.l(0, "uid"));
        store.reports.add(map("from", me.uid, "uid", r.l(0, "uid"), "reason", r.s0("reason"), "time", System.currentTimeMillis()));
        return ok(null);
    }

    /** Blocks a user (relation 1) or takes one off my blacklist (relation 2). */
    static Object block(Req r) {
        User me = r.me();
        long uid = r.l(0, "uid");
        store.user(uid);
        if (uid == me.uid) throw fail("E00003", "参数错误");
        // relation 1 blocks; the blacklist screen sends 2 to take a user off it
        if (r.i(1, "relation") == 1) {
            me.blocks.add(uid);
            me.follows.remove(uid);
        } else {
            me.blocks.remove(uid);
        }
        return ok(null);
    }

    static Map<String, Object> usersPage(Req r, List<User> l, User me, String key) {
        return page(l, r.page(), r.size(), key, u -> store.userView(u, me));
    }

    /** UsersPack: the users I follow, the certified ones apart in vip (first page). */
    static Object following(Req r) {
        User me = r.me();
        List<User> l = new ArrayList<>(), vip = new ArrayList<>();
        for (Long uid : me.follows) {
            User u = store.users.get(uid);
            if (u != null && u.cancelled == 0) (u.vip > 0 ? vip : l).add(u);
        }
        Map<String, Object> m = usersPage(r, newestFirst(l), me, "users");
        m.put("vip", r.page() == 1 ? users(vip, me) : new ArrayList<>());
        return ok(m);
    }

    /** RelationPack: my fans (or a user's when uid is given). */
    static Object relation(Req r) {
        User me = r.me();
        long uid = r.l(0, "uid") == 0 ? me.uid : r.l(0, "uid");
        return ok(usersPage(r, filter(store.users.values(), u -> u.cancelled == 0 && u.follows.contains(uid)), me, "users"));
    }

    /** RelationPack: whom the user follows (follow) or who follows the user, optionally searched by name. */
    static Object relationOf(Req r, boolean follows) {
        User me = r.meOpt();
        User u = r.l(0, "uid") == 0 ? r.me() : store.user(r.l(0, "uid"));
        String kw = r.s("keyword");
        List<User> l = filter(store.users.values(), o -> o.cancelled == 0
                && (follows ? u.follows.contains(o.uid) : o.follows.contains(u.uid))
                && (kw == null || Store.has(o.name, kw)));
        return ok(usersPage(r, l, me, "users"));
    }

    static Object blacklist(Req r) {
        User me = r.me();
        List<User> l = new ArrayList<>();
        for (Long uid : me.blocks) if (store.users.containsKey(uid)) l.add(store.users.get(uid));
        return ok(usersPage(r, l, me, "users"));
    }

    static Object vipUsers(Req r) {
        User me = r.meOpt();
        List<User> vips = filter(store.users.values(), u -> u.cancelled == 0 && u.vip > 0);
        Map<String, Object> m = usersPage(r, vips, me, "users");
        m.put("vip", users(vips.subList(0, Math.min(3, vips.size())), me));
        return ok(m);
    }

    /** FollowContactsBean: contacts that are users (use) and those that are not (noUse). */
    static Object contacts(Req r) {
        User me = r.me();
        List<Object> noUse = new ArrayList<>();
        List<User> use = new ArrayList<>();
        String json = r.s0("contacts");
        // the app sends the JSON list Base64-encoded
        if (!json.startsWith("[")) json = new String(java.util.Base64.getDecoder().decode(json.trim()), java.nio.charset.StandardCharsets.UTF_8);
        List<Map<String, Object>> list = json.startsWith("[") ? StubServer.GSON.fromJson(json,
                new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() { }.getType()) : new ArrayList<>();
        for (Map<String, Object> c : list) {
            String phone = String.valueOf(c.get("telephone")).replaceAll("[^0-9]", "");
            User u = store.byPhone(phone);
            if (u != null && u != me && u.allowFriend == 1) use.add(u);
            else noUse.add(map("name", c.get("name"), "telephone", c.get("telephone")));
        }
        return ok(map("noUse", noUse, "use", map("users", users(use, me), "remaining", false)));
    }

    // ---- letters ----

    static Object sendLetter(Req r) {
        User me = r.me();
        User to = store.user(r.l(0, "uid"));
        if (to.blocks.contains(me.uid)) throw fail("E00003", "对方已将你拉黑");
        Letter l = new Letter();
        l.letterId = store.id();
        l.from = me.uid;
        l.to = to.uid;
        l.content = r.need("content");
        l.createTime = Store.now();
        store.letters.add(l);
        return ok(null);
    }

    static Object deleteLetter(Req r) {
        User me = r.me();
        long other = r.l(0, "uid"), id = r.l(0, "letterId");
        store.letters.removeIf(l -> (id == 0 || l.letterId == id) && ((l.from == me.uid && l.to == other)
                || (l.to == me.uid && l.from == other) || (other == 0 && (l.from == me.uid || l.to == me.uid))));
        return ok(null);
    }

    /** LetterPack: with a uid the conversation (marked read), else one row per conversation. */
    static Object letters(Req r) {
        User me = r.me();
        long other = r.l(0, "uid");
        if (other > 0) {
            List<Letter> l = newestFirst(filter(store.letters, x -> (x.from == me.uid && x.to == other) || (x.to == me.uid && x.from == other)));
            for (Letter x : l) if (x.to == me.uid) x.read = true;
            return ok(page(l, r.page(), r.size(), "list", x -> letterView(x, x.from, me, 0)));
        }
        Map<Long, Letter> last = new LinkedHashMap<>();
        for (Letter x : newestFirst(filter(store.letters, x -> x.from == me.uid || x.to == me.uid))) {
            last.putIfAbsent(x.from == me.uid ? x.to : x.from, x);
        }
        List<Map.Entry<Long, Letter>> rows = new ArrayList<>(last.entrySet());
        return ok(page(rows, r.page(), r.size(), "list", e -> letterView(e.getValue(), e.getKey(), me,
                filter(store.letters, x -> x.to == me.uid && x.from == e.getKey() && !x.read).size())));
    }

    static Map<String, Object> letterView(Letter l, long uid, User me, int unread) {
        return map("letterId", l.letterId, "content", l.content, "createTime", l.createTime,
                "unReadCount", unread, "user", store.userView(store.users.get(uid), me));
    }

    // ---- notices ----

    /** MentionPack / PraisePack: notices of the kind addressed to me, newest first. */
    static Object notices(Req r, String kind, String key) {
        User me = r.me();
        List<Notice> l = newestFirst(filter(store.notices, n -> n.to == me.uid && n.kind.equals(kind)));
        Map<String, Object> m = page(l, r.page(), r.size(), key, n -> {
            Map<String, Object> v = store.targetView(n.sourceType, n.targetId, me);
            v.put("user", store.userView(store.users.get(n.from), me));
            v.put("createTime", n.createTime);
            v.put("commentId", n.commentId);
            return v;
        });
        return ok(m);
    }

    /** CommentPack: comments and replies on my news, spots and comments. */
    static Object commentNotices(Req r) {
        User me = r.me();
        List<Notice> l = newestFirst(filter(store.notices, n -> n.to == me.uid && n.kind.equals("comment")));
        List<Store.Comment> cs = new ArrayList<>();
        for (Notice n : l) {
            Store.Comment c = store.comments.get(n.commentId);
            if (c != null && c.status == 1) cs.add(c);
        }
        Map<String, Object> m = page(cs, r.page(), r.size(), "comments", c -> store.commentView(c, me));
        m.put("count", cs.size());
        return ok(m);
    }

    // ---- invites ----

    static Object acceptInvite(Req r) {
        User me = r.me();
        String code = r.need("inviteCode");
        if (me.invitedBy != 0) throw fail("E00003", "已填写过邀请码");
        if (code.equalsIgnoreCase(me.inviteCode)) throw fail("E00003", "不能填写自己的邀请码");
        invitedBy(me, code);
        if (me.invitedBy == 0) throw fail("E00003", "邀请码无效");
        return ok(null);
    }

    /** InvitePack: my code, share URL and the rewards earned by inviting. */
    static Object invites(Req r) {
        User me = r.me();
        List<User> invited = filter(store.users.values(), u -> u.invitedBy == me.uid);
        List<Store.Money> rewards = newestFirst(filter(store.money, m -> m.uid == me.uid && m.type == 2));
        Map<String, Object> m = page(rewards, r.page(), r.size(), "list", x -> map("createTime", x.createTime,
                "moneyStr", "+" + Store.yuan(x.money) + "元", "remark", x.remark));
        m.put("isRemaining", m.remove("remaining"));
        m.putAll(map("code", me.inviteCode, "isValid", me.invitedBy == 0,
                "shareUrl", Store.HOST + "/share/invite.action?code=" + me.inviteCode,
                "countStr", "已邀请" + invited.size() + "人", "msg", "每邀请一位好友得1元"));
        return ok(m);
    }
}
