/*
 * Replacement of the app's backend, which can't be had: the endpoints and their state. Devices,
 * accounts, sms codes, balances and income, sign-ins, red bags, treasure boxes, task
 * verifications and their review, feedback, pick-cash requests, fans (a new device is invited
 * by the landing page its address opened) and uploads are kept in memory; menus, banners,
 * tasks, rules and pages come from content.json. Answers use the envelope {status, msg,
 * resultcode, data} and the field names the app's parsers read.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public class Backend {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] PROFILE = {"usrname", "name", "phone", "headpic", "gender", "birthday", "alipay", "wxnum", "qq"};

    private final String root;
    private final JSONObject content;
    private final Random random = new Random();
    private final Map<String, JSONObject> devices = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final List<JSONObject> verifications = new ArrayList<>();
    private final List<JSONObject> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** The inviter whose landing page or package a visitor's address opened last, until a new device takes it. */
    private final Map<String, String> invitedVisitors = new HashMap<>();

    static class Account {
        final JSONObject info = new JSONObject(true);
        String password;
        BigDecimal gold = BigDecimal.ZERO, goldtotal = BigDecimal.ZERO, pickedcash = BigDecimal.ZERO;
        final List<JSONObject> incomes = new ArrayList<>();
        final List<JSONObject> pickcash = new ArrayList<>();
        final Set<String> activeDays = new TreeSet<>(), signDays = new TreeSet<>(), claims = new HashSet<>();
        String lastBox;
        final Map<String, String> signedTasks = new LinkedHashMap<>();
        final Map<String, String> playedGames = new LinkedHashMap<>();
        final Map<String, JSONObject> cplRoles = new HashMap<>();

        String get(String key) {
            return info.getString(key);
        }
    }

    Backend(String root, String contentText) {
        this.root = root;
        this.content = (JSONObject) absolute(JSON.parseObject(contentText, Feature.OrderedField));
    }

    /** Paths in the content become URLs of this server. */
    private Object absolute(Object o) {
        if (o instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) e.setValue(absolute(e.getValue()));
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (o instanceof String && (((String) o).startsWith("/Shareym/") || ((String) o).startsWith("/MakeAppPlus/"))) {
            return root + o;
        }
        return o;
    }

    public synchronized String api(String id, byte[] raw, Map<String, String> query) {
        return api(id, raw, query, null);
    }

    /** An endpoint called from a visitor's address (the device check attributes a new device by it). */
    public synchronized String api(String id, byte[] raw, Map<String, String> query, String visitor) {
        JSONObject body;
        try {
            body = JSON.parseObject(new String(raw, StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (RuntimeException e) {
            body = null;
        }
        JSONObject answer = route(id, body == null ? new JSONObject() : body, query, raw, visitor);
        if (answer == null) {
            answer = obj("status", 1, "msg", "unknown endpoint " + id, "resultcode", -1);
        }
        // The CPL detail page URL-decodes the whole body before reading it.
        return "55".equals(id) ? enc(answer.toJSONString()) : answer.toJSONString();
    }

    private JSONObject route(String id, JSONObject b, Map<String, String> q, byte[] raw, String visitor) {
        Account a = accounts.get(b.getString("usrid"));
        String taskid = b.getString("taskid");
        switch (id) {
            case "1": return device(b, visitor);
            case "2": return register(b);
            case "3": return login(b, a);
            case "4":
                if (a == null) return fail(-19, "user not found");
                if (!a.password.equals(b.getString("oldpassword"))) return fail(-12, "wrong password");
                if (blank(b.getString("newpassword"))) return fail(-1, "empty password");
                a.password = b.getString("newpassword");
                return ok(obj());
            case "5": return findPassword(b);
            case "6": return bindPhone(b, a);
            case "7": return sendSms(b);
            case "8": {
                JSONObject r = ok(obj());
                r.putAll(config().getJSONObject("standin"));
                return r;
            }
            case "12": return lists(b, "banner");
            case "13": return lists(b, "recommendwall");
            case "15": return lists(b, "mainlabel");
            case "16": return lists(b, "shortcut");
            case "17": return lists(b, "notice");
            case "18": return lists(b, "bottombar");
            case "22": return lists(b, "baseinfotasks");
            case "23": return lists(b, "goodcommentstasks");
            case "30": return lists(b, "display", "float");
            case "31": return lists(b, "mainlabel", "shortcut");
            case "32": return lists(b, "recommendapp", "recommendgame", "recommendshare", "recommendwall");
            case "33": return lists(b, "followtasks", "recommendshare");
            case "27": {
                JSONArray list = new JSONArray();
                for (Object t : content.getJSONArray("tasks")) {
                    if ("10030".equals(((JSONObject) t).getString("moduletask"))) list.add(listItem((JSONObject) t));
                }
                return ok(obj("cpltasklist", list));
            }
            case "34": return signedTasks(b, a);
            case "36": {
                JSONArray list = new JSONArray();
                if (a != null) {
                    for (Map.Entry<String, String> e : a.playedGames.entrySet()) {
                        JSONObject t = listItem(task(e.getKey()));
                        t.put("createdate", e.getValue());
                        list.add(t);
                    }
                }
                return ok(obj("attendedtasklist", list));
            }
            case "49":
                for (JSONObject item : items("entertask", b.getString("posid"))) {
                    if (String.valueOf(taskid).equals(item.getString("taskid"))) return ok(obj("entertask", item));
                }
                return ok(obj());
            case "50": return details(task(taskid));
            case "74": return details(taskWith("moduletask", b.getString("moduletask")));
            case "55": {
                JSONObject t = cplTask(b);
                return ok(t == null ? obj() : obj("details", t.getJSONObject("details")));
            }
            case "56": return cplUserInfo(cplTask(b), a);
            case "60": return accountInfo(a);
            case "61": return updateAccount(b, a);
            case "63": {
                if (a == null) return fail(-19, "user not found");
                JSONArray list = new JSONArray();
                for (Account f : fans(a)) {
                    list.add(obj("usrid", f.get("usrid"), "usrname", enc(f.get("usrname")), "headpic", f.get("headpic"),
                            "rewards", money(sum(a, "fans", null, f.get("usrid"))), "createdate", f.get("createdate")));
                }
                return ok(obj("fansincomelist", list));
            }
            case "64": return a == null ? fail(-19, "user not found") : ok(obj("incomelist", newestFirst(a.incomes)));
            case "65": return submitVerification(b, a);
            case "66": {
                JSONArray list = new JSONArray();
                String status = b.getString("status");
                for (JSONObject v : newestFirst(verifications)) {
                    if (v.getString("playusrid").equals(b.getString("usrid")) && (blank(status) || status.equals(v.getString("verifystatus")))) {
                        JSONObject c = copy(v);
                        for (String k : new String[]{"taskdesp", "icon", "reason"}) c.put(k, enc(v.getString(k)));
                        list.add(c);
                    }
                }
                return ok(obj("verifylist", list));
            }
            case "67": {
                JSONObject v = latestVerification(b.getString("usrid"), taskid, null);
                return ok(v == null ? obj() : obj("verifyinfo", v));
            }
            case "68": {
                if (a == null) return fail(-19, "user not found");
                String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
                return ok(obj("fanstribute", obj("todaytribute", money(sum(a, "fans", today, null)),
                        "yesterdaytribute", money(sum(a, "fans", yesterday, null)), "totaltribute", money(sum(a, "fans", null, null)))));
            }
            case "69": return performance(a);
            case "70": return a == null ? fail(-19, "user not found") : ok(obj("redbaginfo", signInfo(a)));
            case "71": return a == null ? fail(-19, "user not found") : ok(obj("redbaginfo", redbagInfo(a)));
            case "72": return a == null ? fail(-19, "user not found") : ok(obj("redbaginfo", boxInfo(a)));
            case "80": return pickcash(b, a);
            case "81": return ok(obj("pickcashmode", content.getJSONArray("pickcashmode")));
            case "82": return a == null ? fail(-19, "user not found") : ok(obj("pickcashhistory", newestFirst(a.pickcash)));
            case "100":
            case "101": return upload(id, q, raw);
            case "115": return feedback(b, a);
            case "116": return latestOperation(b);
            case "117": {
                JSONArray list = new JSONArray();
                for (JSONObject f : feedbacks) {
                    if (f.getString("playusrid").equals(b.getString("usrid")) && f.getString("taskid").equals(taskid)
                            && f.getString("optdatetime").startsWith(String.valueOf(b.getString("querydate")))) list.add(f);
                }
                return ok(obj("taskfeedbacklist", list, "count", String.valueOf(list.size())));
            }
            case "118": {
                String url = b.getString("fuzzyurl");
                if (blank(url)) return fail(-1, "no url");
                for (String k : b.keySet()) url = url.replace("{" + k + "}", enc(b.getString(k)));
                return ok(obj("finalurl", enc(url)));
            }
            case "119": return ok(obj("adunion", config().getJSONArray("adunion")));
            case "120": return cplReward(b, a);
            case "200": {
                JSONObject v = config().getJSONObject("version");
                return ok(newer(v.getString("version"), b.getString("version")) ? v : null);
            }
            default: return null;
        }
    }

    // ---- devices and accounts

    private JSONObject device(JSONObject b, String visitor) {
        String devid = b.getString("devid");
        while (blank(devid) || devid.equals("null")) {
            devid = "D" + (100000 + random.nextInt(900000));
            if (devices.containsKey(devid)) devid = null;
        }
        JSONObject dev = devices.computeIfAbsent(devid, k -> new JSONObject());
        for (String k : b.keySet()) {
            if (!k.equals("usrid") && !k.equals("devid")) dev.put(k, b.get(k));
        }
        String usrid = dev.getString("usrid");
        // a device with no user yet is the invited one when its address opened an inviter's page
        if (usrid == null && !dev.containsKey("inviter") && invitedVisitors.containsKey(visitor)) {
            dev.put("inviter", invitedVisitors.remove(visitor));
        }
        return ok(obj("devid", devid, "usrid", usrid == null ? "" : usrid, "relogin", usrid == null ? "0" : "1",
                "parentid", usrid == null ? nz(dev.getString("inviter")) : ""));
    }

    private JSONObject register(JSONObject b) {
        String phone = b.getString("phonenum");
        if (blank(phone) || blank(b.getString("password"))) return fail(-1, "phone and password needed");
        if (byPhone(phone) != null) return fail(-32, "phone already registered");
        if (!takeSms(phone, "1", b.getString("smscode"))) return fail(-16, "wrong sms code");
        Account a = new Account();
        for (String k : PROFILE) a.info.put(k, "");
        String usrid = String.valueOf(100001 + accounts.size());
        a.info.put("usrid", usrid);
        a.info.put("phone", phone);
        a.info.put("usrname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        a.info.put("createdate", now());
        a.info.put("channel", nz(b.getString("channel")));
        a.info.put("parentid", accounts.containsKey(b.getString("parentid")) ? b.getString("parentid") : "");
        a.password = b.getString("password");
        accounts.put(usrid, a);
        return session(a, b.getString("devid"));
    }

    private JSONObject login(JSONObject b, Account byId) {
        boolean byUserId = "D".equals(b.getString("mode"));
        Account a = byUserId ? byId : byPhone(b.getString("name"));
        if (a == null) return fail(-19, "user not found");
        if (!byUserId && !a.password.equals(b.getString("password"))) return fail(-12, "wrong password");
        return session(a, b.getString("devid"));
    }

    private JSONObject session(Account a, String devid) {
        if (!blank(devid)) devices.computeIfAbsent(devid, k -> new JSONObject()).put("usrid", a.get("usrid"));
        a.activeDays.add(LocalDate.now().toString());
        return ok(obj("devid", devid == null ? "" : devid, "usrid", a.get("usrid"), "relogin", "1"));
    }

    private JSONObject findPassword(JSONObject b) {
        String phone = b.getString("phonenum");
        Account a = byPhone(phone);
        if (a == null) return fail(-19, "user not found");
        if (!takeSms(phone, "2", b.getString("smscode"))) return fail(-16, "wrong sms code");
        a.password = String.format("%06d", random.nextInt(1000000));
        JSONObject r = ok(obj());
        r.put("newpsd", a.password);
        return r;
    }

    private JSONObject bindPhone(JSONObject b, Account a) {
        String phone = b.getString("phonenum");
        if (a == null) return fail(-19, "user not found");
        Account owner = byPhone(phone);
        if (owner != null && owner != a) return fail(-32, "phone bound to another user");
        if (!takeSms(phone, "3", b.getString("smscode"))) return fail(-16, "wrong sms code");
        a.info.put("phone", phone);
        if (!blank(b.getString("password"))) a.password = b.getString("password");
        return ok(obj());
    }

    private JSONObject sendSms(JSONObject b) {
        String phone = b.getString("phonenum");
        if (blank(phone)) return fail(-1, "no phone number");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + b.getString("usage"), code);
        lastSms.put(phone, code);
        // No text message is sent. The code is only printed to standard output and kept for
        // smsCode, so a caller reads it from there rather than from a phone.
        System.out.println("BackendServer: sms code " + code + " to " + phone + " (usage " + b.getString("usage") + ")");
        return ok(obj());
    }

    private boolean takeSms(String phone, String usage, String code) {
        return code != null && smsCodes.remove(phone + "|" + usage, code);
    }

    public synchronized String smsCode(String phone) {
        return lastSms.get(phone);
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!blank(phone) && phone.equals(a.get("phone"))) return a;
        }
        return null;
    }

    private JSONObject accinfo(Account a) {
        JSONObject i = copy(a.info);
        i.put("usrname", enc(a.get("usrname")));
        i.put("name", enc(a.get("name")));
        i.put("gold", money(a.gold));
        i.put("goldtotal", money(a.goldtotal));
        i.put("pickedcash", money(a.pickedcash));
        i.put("totalincometoday", money(sum(a, null, LocalDate.now().toString(), null)));
        i.put("fanscount", String.valueOf(fans(a).size()));
        i.put("level", String.valueOf(level(a)));
        return i;
    }

    private JSONObject accountInfo(Account a) {
        if (a == null) return fail(-19, "user not found");
        a.activeDays.add(LocalDate.now().toString());
        JSONArray levels = content.getJSONArray("levels");
        int level = level(a);
        JSONObject next = levels.getJSONObject(Math.min(level + 1, levels.size() - 1));
        JSONObject progress = obj("level", next.getString("level"), "name", next.getString("name"),
                "validfans", String.valueOf(validFans(a)), "passedtaskcnt", String.valueOf(passed(a, null)),
                "continuelogindays", String.valueOf(streak(a.activeDays, LocalDate.now())),
                "passedtaskdaycnt", String.valueOf(passed(a, LocalDate.now().toString())));
        return ok(obj("accinfo", accinfo(a), "levelrigths", levels.getJSONObject(level), "nextlevelrules", next, "levelupgradeprogress", progress));
    }

    /** The highest level whose rules the account meets. */
    private int level(Account a) {
        int level = 0;
        int[] have = {validFans(a), passed(a, null), streak(a.activeDays, LocalDate.now()), passed(a, LocalDate.now().toString())};
        String[] rule = {"validfans", "passedtaskcnt", "continuelogindays", "passedtaskdaycnt"};
        JSONArray levels = content.getJSONArray("levels");
        for (int l = 0; l < levels.size(); l++) {
            boolean met = true;
            for (int r = 0; r < rule.length; r++) met &= have[r] >= levels.getJSONObject(l).getIntValue(rule[r]);
            if (met) level = l;
        }
        return level;
    }

    private JSONObject updateAccount(JSONObject b, Account a) {
        if (a == null) return fail(-19, "user not found");
        for (Account other : accounts.values()) {
            if (other == a) continue;
            if (!blank(b.getString("alipay")) && b.getString("alipay").equals(other.get("alipay"))) return fail(-30, "alipay account in use");
            if (!blank(b.getString("wxnum")) && b.getString("wxnum").equals(other.get("wxnum"))) return fail(-31, "wechat account in use");
            if (!blank(b.getString("phone")) && b.getString("phone").equals(other.get("phone"))) return fail(-32, "phone in use");
        }
        for (String k : PROFILE) {
            if (b.getString(k) != null) a.info.put(k, b.getString(k));
        }
        if (!blank(b.getString("password"))) a.password = b.getString("password");
        return ok(obj());
    }

    private List<Account> fans(Account a) {
        List<Account> list = new ArrayList<>();
        for (Account f : accounts.values()) {
            if (a.get("usrid").equals(f.get("parentid"))) list.add(f);
        }
        return list;
    }

    private int validFans(Account a) {
        int n = 0;
        for (Account f : fans(a)) n += passed(f, null) > 0 ? 1 : 0;
        return n;
    }

    private JSONObject performance(Account a) {
        if (a == null) return fail(-19, "user not found");
        JSONObject i = accinfo(a);
        i.put("headpic", enc(a.get("headpic")));
        i.put("realgold", money(a.gold));
        i.put("incomefanstribute", money(sum(a, "fans", null, null)));
        i.put("incomeredbag", money(sum(a, "redbag", null, null)));
        i.put("incomethirdparty", money(sum(a, "cpl", null, null)));
        i.put("taskincome", money(sum(a, "task", null, null)));
        i.put("livingdays", String.valueOf(a.activeDays.size()));
        i.put("pickcashcount", String.valueOf(a.pickcash.size()));
        i.put("taskcount", String.valueOf(passed(a, null)));
        return ok(obj("accuseinfo", i));
    }

    // ---- money

    private void pay(Account a, BigDecimal amount, String source, String title, String content, String taskid, String advid, String fanid) {
        a.gold = a.gold.add(amount);
        a.goldtotal = a.goldtotal.add(amount);
        a.incomes.add(obj("usrid", a.get("usrid"), "advid", nz(advid), "taskid", nz(taskid), "price", money(amount),
                "incomesource", source, "incomefansid", nz(fanid), "incomedate", now(), "detailsname", title, "content", content));
    }

    /** Task income, of which the inviter gets the configured share as fans tribute. */
    private void payTask(Account a, BigDecimal amount, String source, String content, String taskid, String advid) {
        pay(a, amount, source, "任务奖励", content, taskid, advid, "");
        Account parent = accounts.get(a.get("parentid"));
        BigDecimal tribute = amount.multiply(config().getBigDecimal("fanstributerate")).setScale(2, RoundingMode.HALF_UP);
        if (parent != null && tribute.signum() > 0) {
            pay(parent, tribute, "fans", "粉丝贡献", a.get("usrname") + " " + content, taskid, advid, a.get("usrid"));
        }
    }

    private BigDecimal sum(Account a, String source, String day, String fanid) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject i : a.incomes) {
            if ((source == null || source.equals(i.getString("incomesource"))) && (day == null || i.getString("incomedate").startsWith(day))
                    && (fanid == null || fanid.equals(i.getString("incomefansid")))) total = total.add(i.getBigDecimal("price"));
        }
        return total;
    }

    private JSONObject pickcash(JSONObject b, Account a) {
        if (a == null) return fail(-19, "user not found");
        JSONObject mode = null;
        for (Object m : content.getJSONArray("pickcashmode")) {
            if (((JSONObject) m).getString("id").equals(b.getString("pickcashid"))) mode = (JSONObject) m;
        }
        if (mode == null) return fail(-1, "unknown pick-cash mode");
        BigDecimal amount;
        try {
            amount = new BigDecimal(b.getString("pickcash").trim());
        } catch (RuntimeException e) {
            return fail(-1, "bad amount");
        }
        // Refusals go with status 1: the app shows the msg of those only (result codes map to its own table).
        if (amount.signum() <= 0 || amount.compareTo(mode.getBigDecimal("initialcash")) < 0) return obj("status", 1, "msg", "提现金额低于最低额度", "resultcode", -35);
        if (amount.compareTo(a.gold) > 0) return obj("status", 1, "msg", "余额不足，提现失败", "resultcode", -33);
        a.gold = a.gold.subtract(amount);
        a.pickedcash = a.pickedcash.add(amount);
        a.pickcash.add(obj("pickcash", money(amount), "pickpaymode", mode.getString("pickmodename"), "status", "1", "applydate", now(),
                "useraccount", nz(b.getString("useraccount")), "userexaccount", nz(b.getString("userexaccount")), "notices", ""));
        return ok(obj());
    }

    // ---- sign-in, red bag, treasure box (rewardtype 0, 1, 2); claimed through feedback (115)

    private JSONObject redbag(String kind) {
        return content.getJSONObject("redbag").getJSONObject(kind);
    }

    private static JSONObject redbagBean(JSONObject rule, String type, String order, String awards, String days, String time, boolean claimable) {
        return obj("taskid", rule.getString("taskid"), "orderinfo", order, "rewardtype", type, "awards", awards, "signeddaycnt", days,
                "remark", rule.getString("name"), "content", rule.getString("name"), "createdate", LocalDate.now().toString(),
                "receivetime", nz(time), "receivedStatus", claimable ? "0" : "1");
    }

    private JSONObject signInfo(Account a) {
        JSONObject rule = redbag("sign");
        JSONArray awards = rule.getJSONArray("awards");
        boolean done = a.signDays.contains(LocalDate.now().toString());
        int streak = streak(a.signDays, done ? LocalDate.now() : LocalDate.now().minusDays(1));
        int index = done ? (streak - 1) % awards.size() : streak % awards.size();
        return redbagBean(rule, "0", LocalDate.now().toString(), awards.getString(index), String.valueOf(done ? index + 1 : index),
                done ? lastIncomeTime(a, rule.getString("taskid")) : "", !done);
    }

    /** The open red-bag window ("date#hour"), or null outside the windows. */
    private String redbagSlot() {
        JSONObject rule = redbag("redbag");
        LocalDateTime now = LocalDateTime.now();
        for (Object h : rule.getJSONArray("hours")) {
            int hour = (Integer) h;
            if (now.getHour() >= hour && now.getHour() < hour + rule.getIntValue("windowhours")) return now.toLocalDate() + "#" + hour;
        }
        return null;
    }

    private JSONObject redbagInfo(Account a) {
        String slot = redbagSlot();
        return redbagBean(redbag("redbag"), "1", nz(slot), redbag("redbag").getString("awards"), "0", lastIncomeTime(a, redbag("redbag").getString("taskid")),
                slot != null && !a.claims.contains("redbag|" + slot));
    }

    private static String lastIncomeTime(Account a, String taskid) {
        String time = null;
        for (JSONObject i : a.incomes) {
            if (taskid.equals(i.getString("taskid"))) time = i.getString("incomedate");
        }
        return time;
    }

    private JSONObject boxInfo(Account a) {
        return redbagBean(redbag("box"), "2", nz(a.lastBox), redbag("box").getString("awards"), "0", a.lastBox, a.lastBox == null);
    }

    // ---- tasks

    private JSONObject config() {
        return content.getJSONObject("config");
    }

    /** Replaces a config setting (e.g. "adunion", "standin") with the given JSON; returns the old one as JSON. */
    public synchronized String setConfig(String key, String json) {
        return JSON.toJSONString(config().put(key, absolute(JSON.parse(json, Feature.OrderedField))));
    }

    private JSONObject task(String taskid) {
        return taskWith("taskid", taskid);
    }

    private JSONObject taskWith(String key, String value) {
        for (Object t : content.getJSONArray("tasks")) {
            if (value != null && value.equals(((JSONObject) t).getString(key))) return (JSONObject) t;
        }
        return null;
    }

    private JSONObject listItem(JSONObject task) {
        JSONObject t = copy(task);
        t.remove("steplist");
        t.remove("imgshot");
        t.remove("details");
        return t;
    }

    /** Items of a content list for a position; an item with "ref" takes the fields of that task. */
    private List<JSONObject> items(String key, String posid) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : content.getJSONObject("lists").getJSONArray(key)) {
            JSONObject item = (JSONObject) o;
            if (posid != null && !posid.equals(item.getString("posid"))) continue;
            JSONObject t = item.containsKey("ref") ? listItem(task(item.getString("ref"))) : new JSONObject(true);
            t.putAll(item);
            t.remove("ref");
            out.add(t);
        }
        return out;
    }

    /** Replaces a content list (e.g. "bottombar", "float") with the given JSON array; returns the old one as JSON. */
    public synchronized String setList(String key, String json) {
        return JSON.toJSONString(content.getJSONObject("lists").put(key, absolute(JSON.parse(json, Feature.OrderedField))));
    }

    private JSONObject lists(JSONObject b, String... keys) {
        JSONObject data = new JSONObject(true);
        for (String k : keys) data.put(k, items(k, b.getString("posid")));
        return ok(data);
    }

    /** Task details; steplist and imgshot travel as URL-encoded JSON text. */
    private JSONObject details(JSONObject task) {
        if (task == null) return ok(obj());
        JSONObject d = copy(task);
        d.remove("details");
        d.put("steplist", enc(JSON.toJSONString(task.get("steplist"))));
        d.put("imgshot", enc(JSON.toJSONString(task.get("imgshot"))));
        return ok(obj("details", d));
    }

    private static JSONObject step(JSONObject task, long sort) {
        for (Object s : task.getJSONArray("steplist")) {
            if (String.valueOf(sort).equals(((JSONObject) s).getString("sort"))) return (JSONObject) s;
        }
        return null;
    }

    /** A sign task pays its first step on approval and each later step on its own day. */
    private static boolean isSignTask(JSONObject task) {
        JSONObject second = task == null ? null : step(task, 2);
        return second != null && second.getString("stepprice") != null;
    }

    private JSONObject signedTasks(JSONObject b, Account a) {
        if (a == null || a.signedTasks.isEmpty()) return ok(obj("baseinfotasklist", items("baseinfotasks", b.getString("posid"))));
        JSONArray list = new JSONArray();
        String today = LocalDate.now().toString();
        for (Map.Entry<String, String> e : a.signedTasks.entrySet()) {
            JSONObject t = task(e.getKey());
            list.add(obj("playusrid", a.get("usrid"), "fatherid", a.get("parentid"), "advid", t.getString("advid"),
                    "exhibittype", t.getString("exhibittype"), "taskid", e.getKey(), "taskname", t.getString("name"),
                    "taskdesp", t.getString("content"), "taskicon", t.getString("icon"), "price", t.getString("tprice"),
                    "steplist", enc(JSON.toJSONString(t.get("steplist"))), "channel", a.get("channel"), "order", e.getKey(),
                    "status", "1", "createdate", e.getValue(), "updatedate", today,
                    "signedstatus", a.claims.contains("sign|" + e.getKey() + "|" + today) ? "1" : "0"));
        }
        return ok(obj("signedtasklist", list));
    }

    private JSONObject submitVerification(JSONObject b, Account a) {
        if (a == null) return fail(-19, "user not found");
        JSONObject t = task(b.getString("taskid"));
        if (t == null) return fail(-1, "unknown task");
        verifications.add(obj("order", String.valueOf(verifications.size() + 1), "playusrid", a.get("usrid"), "fatherid", a.get("parentid"),
                "channelid", nz(b.getString("channel")), "advid", t.getString("advid"), "exhibittype", nz(b.getString("exhibittype")),
                "entertype", nz(b.getString("entertype")), "taskid", t.getString("taskid"),
                "taskdesp", blank(b.getString("taskdesp")) ? t.getString("name") : b.getString("taskdesp"), "icon", t.getString("icon"),
                "stepidx", nz(b.getString("stepidx")), "stepdesp", nz(b.getString("stepdesp")), "price", t.getString("tprice"),
                "verifycontent", nz(b.getString("verifycontent")), "verifystatus", "0", "reason", "", "updatetime", now(), "createdate", now()));
        return ok(obj());
    }

    private JSONObject latestVerification(String usrid, String taskid, String status) {
        JSONObject found = null;
        for (JSONObject v : verifications) {
            if (v.getString("playusrid").equals(usrid) && v.getString("taskid").equals(taskid)
                    && (status == null || status.equals(v.getString("verifystatus")))) found = v;
        }
        return found;
    }

    /**
     * The operator's review of the user's latest verification of a task that is still under
     * review: approval pays the task's price (a sign task's first step) into the account and its
     * income, and starts the daily steps of a sign task; refusal records the reason. Returns false
     * when there is nothing to review.
     */
    public synchronized boolean review(String usrid, String taskid, boolean approve, String reason) {
        JSONObject v = latestVerification(usrid, taskid, "0");
        if (v == null) return false;
        v.put("verifystatus", approve ? "1" : "2");
        v.put("reason", nz(reason));
        v.put("updatetime", now());
        Account a = accounts.get(usrid);
        JSONObject t = task(taskid);
        if (approve && a != null) {
            BigDecimal price = isSignTask(t) ? step(t, 1).getBigDecimal("stepprice") : t.getBigDecimal("tprice");
            payTask(a, price, "task", t.getString("name"), taskid, t.getString("advid"));
            if (isSignTask(t)) a.signedTasks.putIfAbsent(taskid, LocalDate.now().toString());
        }
        return true;
    }

    private int passed(Account a, String day) {
        int n = 0;
        for (JSONObject v : verifications) {
            if (v.getString("playusrid").equals(a.get("usrid")) && "1".equals(v.getString("verifystatus"))
                    && (day == null || v.getString("updatetime").startsWith(day))) n++;
        }
        return n;
    }

    /** Feedback on an operation; claims of sign-in, red bag and box, sign-task days and news reading pay once per period. */
    private JSONObject feedback(JSONObject b, Account a) {
        if (a == null) return fail(-19, "user not found");
        String taskid = nz(b.getString("taskid"));
        JSONObject f = copy(b);
        f.put("playusrid", a.get("usrid"));
        f.put("fatherid", a.get("parentid"));
        f.put("taskid", taskid);
        f.put("optdatetime", now());
        f.put("createdate", now());
        feedbacks.add(f);
        String today = LocalDate.now().toString();
        if (taskid.equals(redbag("sign").getString("taskid")) && !a.signDays.contains(today)) {
            JSONObject info = signInfo(a);
            a.signDays.add(today);
            pay(a, info.getBigDecimal("awards"), "redbag", "签到奖励", redbag("sign").getString("name"), taskid, "", "");
        } else if (taskid.equals(redbag("redbag").getString("taskid")) && redbagSlot() != null && a.claims.add("redbag|" + redbagSlot())) {
            pay(a, redbag("redbag").getBigDecimal("awards"), "redbag", "红包奖励", redbag("redbag").getString("name"), taskid, "", "");
        } else if (taskid.equals(redbag("box").getString("taskid")) && (a.lastBox == null
                || Duration.between(LocalDateTime.parse(a.lastBox, TIME), LocalDateTime.now()).toHours() >= redbag("box").getIntValue("intervalhours"))) {
            a.lastBox = now();
            pay(a, redbag("box").getBigDecimal("awards"), "redbag", "宝箱奖励", redbag("box").getString("name"), taskid, "", "");
        }
        JSONObject t = task(taskid);
        String start = a.signedTasks.get(taskid);
        // A sign task's day is done through the app-sign screen (module 10002), not the task's own page.
        if (start != null && "10002".equals(b.getString("entertype"))) {
            long day = ChronoUnit.DAYS.between(LocalDate.parse(start), LocalDate.now()) + 1;
            JSONObject s = step(t, day);
            if (day > 1 && s != null && s.getString("stepprice") != null && a.claims.add("sign|" + taskid + "|" + today)) {
                payTask(a, s.getBigDecimal("stepprice"), "task", t.getString("name") + " " + s.getString("stepname"), taskid, t.getString("advid"));
            }
        }
        if (t != null && "10004".equals(t.getString("moduletask"))) {
            int reads = 0;
            for (JSONObject g : feedbacks) {
                if (g.getString("playusrid").equals(a.get("usrid")) && g.getString("taskid").equals(taskid) && g.getString("optdatetime").startsWith(today)) reads++;
            }
            if (reads >= t.getIntValue("tcount") && a.claims.add("news|" + taskid + "|" + today)) {
                payTask(a, t.getBigDecimal("tprice"), "task", t.getString("name"), taskid, t.getString("advid"));
            }
        }
        return ok(obj());
    }

    /** The feedback recorded for a user's task, oldest first (what the operator sees). */
    public synchronized List<JSONObject> feedbacks(String usrid, String taskid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : feedbacks) {
            if (f.getString("playusrid").equals(usrid) && f.getString("taskid").equals(taskid)) list.add(copy(f));
        }
        return list;
    }

    /** The latest claim (step 1 feedback) or verification of the user's task. */
    private JSONObject latestOperation(JSONObject b) {
        JSONObject best = null;
        String usrid = String.valueOf(b.getString("usrid")), taskid = String.valueOf(b.getString("taskid"));
        for (JSONObject f : feedbacks) {
            if (f.getString("playusrid").equals(usrid) && f.getString("taskid").equals(taskid) && "1".equals(f.getString("stepidx"))) best = f;
        }
        JSONObject v = latestVerification(usrid, taskid, null);
        if (v != null && (best == null || v.getString("createdate").compareTo(best.getString("optdatetime")) >= 0)) {
            best = copy(v);
            best.put("optdatetime", v.getString("createdate"));
        }
        return ok(best == null ? obj() : obj("taskoptstate", best));
    }

    /** The CPL task asked for; without a task id, the first task of the module asked for. */
    private JSONObject cplTask(JSONObject b) {
        JSONObject t = blank(b.getString("taskid")) ? taskWith("moduletask", b.getString("moduletask")) : task(b.getString("taskid"));
        return t == null || t.get("details") == null ? null : t;
    }

    /**
     * What the game reports of a user's role in a CPL task (the operator sets it): its level and
     * total charge in yuan. Each reward whose target the role reaches is recorded with the time
     * it was first reached (level and rank rewards by level, charge rewards by charge in cents).
     */
    public synchronized boolean cplRole(String usrid, String taskid, int level, String cost) {
        Account a = accounts.get(usrid);
        JSONObject t = task(taskid);
        if (a == null || t == null || t.get("details") == null) return false;
        JSONObject role = a.cplRoles.computeIfAbsent(taskid, k -> obj("accountid", "G" + usrid, "roleid", "R" + usrid,
                "rolename", a.get("usrname"), "gserverid", "1", "gservername", "1服", "reached", new JSONObject(true)));
        role.put("level", String.valueOf(level));
        role.put("cost", cost);
        for (Object kind : t.getJSONObject("details").getJSONArray("rewardpoints")) {
            boolean charge = "chargerewards".equals(((JSONObject) kind).getString("type"));
            for (Object o : ((JSONObject) kind).getJSONArray("info")) {
                JSONObject r = (JSONObject) o;
                BigDecimal have = charge ? new BigDecimal(cost).movePointRight(2) : BigDecimal.valueOf(level);
                if (have.compareTo(r.getBigDecimal("target")) >= 0) role.getJSONObject("reached").putIfAbsent(r.getString("code"), now());
            }
        }
        return true;
    }

    /** The user's role in a CPL task and the rewards it reached, each received (state 0) or not yet (state 1). */
    private JSONObject cplUserInfo(JSONObject t, Account a) {
        if (a == null || t == null) return ok(obj());
        String taskid = t.getString("taskid");
        a.playedGames.putIfAbsent(taskid, now());
        JSONObject role = a.cplRoles.get(taskid);
        if (role == null) return ok(obj());
        JSONObject rewards = new JSONObject(true);
        for (Object kind : t.getJSONObject("details").getJSONArray("rewardpoints")) {
            JSONArray rows = new JSONArray();
            for (Object o : ((JSONObject) kind).getJSONArray("info")) {
                JSONObject r = (JSONObject) o;
                String code = r.getString("code"), time = role.getJSONObject("reached").getString(code);
                if (time == null) continue;
                rows.add(obj("rwdscode", code, "rwdsdesp", r.getString("explain"), "rwdstime", time, "rwdstype", r.getString("type"),
                        "sortnum", r.getString("sort"), "taskid", taskid, "verifystate", "1",
                        "state", a.claims.contains("cpl|" + taskid + "|" + code) ? "0" : "1", "order", a.get("usrid") + code,
                        "accountid", role.getString("accountid"), "guserid", a.get("usrid"), "roleid", role.getString("roleid"),
                        "rolename", role.getString("rolename"), "serverid", role.getString("gserverid"), "servername", role.getString("gservername")));
            }
            rewards.put(((JSONObject) kind).getString("type"), rows);
        }
        return ok(obj("accountid", role.getString("accountid"), "gservername", enc(role.getString("gservername")),
                "roleid", role.getString("roleid"), "rolename", enc(role.getString("rolename")), "zhlevel", "0",
                "level", role.getString("level"), "cost", role.getString("cost"), "gserverid", role.getString("gserverid"),
                "advid", t.getString("advid"), "rewardsinfo", rewards));
    }

    /** A CPL reward (price in cents in the content) the user's role reached is paid once per user, under the description the claim gives. */
    private JSONObject cplReward(JSONObject b, Account a) {
        if (a == null) return fail(-19, "user not found");
        JSONObject t = task(b.getString("taskid"));
        JSONObject reward = null;
        if (t != null && t.get("details") != null) {
            for (Object kind : t.getJSONObject("details").getJSONArray("rewardpoints")) {
                for (Object r : ((JSONObject) kind).getJSONArray("info")) {
                    if (((JSONObject) r).getString("code").equals(b.getString("rwdscode"))) reward = (JSONObject) r;
                }
            }
        }
        if (reward == null) return fail(-1, "unknown reward");
        JSONObject role = a.cplRoles.get(t.getString("taskid"));
        if (role == null || !role.getJSONObject("reached").containsKey(reward.getString("code"))) return fail(-36, "奖励未达成");
        if (!a.claims.add("cpl|" + t.getString("taskid") + "|" + reward.getString("code"))) return fail(-34, "reward already received");
        a.playedGames.putIfAbsent(t.getString("taskid"), now());
        payTask(a, reward.getBigDecimal("price").movePointLeft(2), "cpl", t.getString("name") + " " + b.getString("rwdsdsp"),
                t.getString("taskid"), t.getString("advid"));
        return ok(obj());
    }

    private JSONObject upload(String id, Map<String, String> q, byte[] raw) {
        Account a = accounts.get(q.get("usrid"));
        if (a == null) return fail(-19, "user not found");
        if (raw.length == 0) return fail(-1, "empty file");
        String type = nz(q.get("filename"));
        String name = "u" + (uploads.size() + 1) + "." + (type.contains(".") ? type.substring(type.lastIndexOf('.') + 1) : type.isEmpty() ? "png" : type);
        uploads.put(name, raw);
        String url = root + "/Shareym/upload/" + name;
        if (id.equals("100")) a.info.put("headpic", url);
        return ok(obj("uploadimg", obj("urlForShow", url)));
    }

    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    // ---- the MakeApp host, the news feed and pages

    /** The operator publishes a release (version, forced "1" or "0"); endpoint 200 offers it to older apps. */
    public synchronized void publishVersion(String version, String force) {
        config().getJSONObject("version").fluentPut("version", version).put("force", force);
    }

    public synchronized String makeApp(byte[] raw) {
        String parent;
        try {
            parent = JSON.parseObject(new String(raw, StandardCharsets.UTF_8)).getString("parent");
        } catch (RuntimeException e) {
            parent = null;
        }
        if (!accounts.containsKey(parent)) return obj("status", 0, "result", -19, "msg", "user not found").toJSONString();
        return obj("status", 0, "result", 0, "msg", "success", "url", config().getString("pkgurl") + parent,
                "landingurl", config().getString("landingurl") + parent).toJSONString();
    }

    public synchronized String landingPage(String parent, String visitor) {
        Account a = accounts.get(parent);
        if (a != null && visitor != null) invitedVisitors.put(visitor, parent);
        return a == null ? null : html("邀请你一起赚零花钱", a.get("usrname") + " 邀请你注册，邀请码：" + parent);
    }

    public synchronized String newsFeed() {
        JSONArray data = new JSONArray();
        for (Object o : content.getJSONArray("pages")) {
            JSONObject p = (JSONObject) o;
            if (!p.getBooleanValue("news")) continue;
            JSONObject item = obj("pk", p.getString("id"), "title", p.getString("title"), "date", p.getString("date"),
                    "category", p.getString("category"), "author_name", p.getString("author_name"), "url", root + "/Shareym/page/" + p.getString("id"));
            for (int i = 1; i <= p.getIntValue("pics"); i++) {
                item.put(i == 1 ? "thumbnail_pic_s" : "thumbnail_pic_s" + i, root + "/Shareym/img/news_" + p.getString("id") + "_" + i + ".png");
            }
            data.add(item);
        }
        return obj("reason", "success", "data", data).toJSONString();
    }

    public synchronized String page(String id) {
        for (Object o : content.getJSONArray("pages")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("id").equals(id)) return html(p.getString("title"), nz(p.getString("date")) + " " + nz(p.getString("author_name")) + "</p><p>" + p.getString("body"));
        }
        return null;
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>";
    }

    // ---- helpers

    static JSONObject ok(Object data) {
        JSONObject r = obj("status", 0, "msg", "success", "resultcode", 0);
        if (data != null) r.put("data", data);
        return r;
    }

    static JSONObject fail(int resultcode, String msg) {
        return obj("status", 0, "msg", msg, "resultcode", resultcode);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject copy(JSONObject o) {
        return new JSONObject(new LinkedHashMap<>(o));
    }

    private static List<JSONObject> newestFirst(List<JSONObject> list) {
        List<JSONObject> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** Consecutive days in the set ending with the given day. */
    private static int streak(Set<String> days, LocalDate end) {
        int n = 0;
        while (days.contains(end.minusDays(n).toString())) n++;
        return n;
    }

    private static boolean newer(String latest, String current) {
        String[] l = nz(latest).split("\\."), c = nz(current).split("\\.");
        for (int i = 0; i < Math.max(l.length, c.length); i++) {
            int d = number(i < l.length ? l[i] : "0") - number(i < c.length ? c[i] : "0");
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String enc(String s) {
        return URLEncoder.encode(nz(s), StandardCharsets.UTF_8);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
