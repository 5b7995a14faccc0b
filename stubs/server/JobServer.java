// Stand-in for the app's job-board backend server, which can't be had: it answers the app's
// POST http://<host>/app.php/<controller>/<action> calls with {"status","msg","data"} JSON, keeping all
// state in memory, seeded from seed.txt beside this file. SMS codes go to a file instead of a phone.
// Run from the repo root (JDK 17, no build): java stubs/server/JobServer.java [port] [sms-file]
// Defaults: port 80, sms-file target/sms-outbox.txt (one line "<phone> <code>" per code sent).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import static java.nio.charset.StandardCharsets.*;

public class JobServer {
  static final Path DIR = Paths.get(System.getProperty("stub.dir", "stubs/server"));
  static final String[] RES = {"full_name", "sex", "height", "birthday", "address", "email", "education", "school",
      "job_intension", "exprience", "sign", "award", "extra", "school_career", "introduce"};
  static final String[] WELFARE = {"wxyj", "bcz", "nzj", "sx", "jtbz", "jbbz"};
  static final SecureRandom rnd = new SecureRandom();
  static Path sms;

  static class Region { String id, pid, name, ini; List<String> schools = new ArrayList<>(); }
  static class Job { String id, cid, kind, tier, city, cityId, area, category, type, typeId, name, salary, ways, start,
      company, contact, tel, email, address, lat, lng, welfare, amount, ages, edu, req; }
  static class User { String id, phone, pwd, head; Map<String, String> res; }
  static class Rec { String id, uid, jobId, time, text; Rec(String... f) { id = f[0]; uid = f[1]; jobId = f[2]; time = f[3]; text = f.length > 4 ? f[4] : ""; } }
  static class Friend { String from, to; boolean ok; }

  // seed
  static List<Region> provinces = new ArrayList<>(), cities = new ArrayList<>(), areas = new ArrayList<>();
  static List<String> partTypes = new ArrayList<>(), salaries = new ArrayList<>(), ages = new ArrayList<>(), edus = new ArrayList<>();
  static List<String[]> fullTypes = new ArrayList<>(), notices = new ArrayList<>(), banners = new ArrayList<>();
  static List<Job> jobs = new ArrayList<>();
  // state
  static Map<String, User> users = new LinkedHashMap<>();
  static List<Rec> applies = new ArrayList<>(), colls = new ArrayList<>(), complaints = new ArrayList<>(), feedback = new ArrayList<>();
  static List<Friend> friends = new ArrayList<>();
  static Map<String, Map<String, String>> sessions = new HashMap<>();
  static Set<String> verified = new HashSet<>();
  static Map<String, byte[]> uploads = new HashMap<>();
  static int seq = 1;

  public static void main(String[] a) throws Exception {
    int port = a.length > 0 ? Integer.parseInt(a[0]) : 80;
    sms = Paths.get(a.length > 1 ? a[1] : System.getProperty("sms.file", "target/sms-outbox.txt"));
    seed(DIR.resolve("seed.txt"));
    HttpServer s = HttpServer.create(new InetSocketAddress(port), 50);
    s.createContext("/", JobServer::handle); // default executor: one thread, so no locking is needed
    s.start();
    System.out.println("JobServer on port " + port + ", " + jobs.size() + " jobs, SMS outbox " + sms.toAbsolutePath());
  }

  // ---------------------------------------------------------------- seed file
  static void seed(Path f) throws IOException {
    String sec = "";
    Map<String, String> cids = new HashMap<>();
    for (String line : Files.readAllLines(f, UTF_8)) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      if (line.startsWith("[")) { sec = line.substring(1, line.length() - 1); continue; }
      String[] c = line.split("\\|", -1);
      for (int i = 0; i < c.length; i++) c[i] = c[i].trim();
      switch (sec) {
        case "province" -> { Region r = region(c[0], "0", c[1], ""); r.schools.addAll(list(c[2])); provinces.add(r); }
        case "city" -> {
          cities.add(region(c[0], c[1], c[3], c[2]));
          List<String> as = list(c[4]);
          for (int i = 0; i < as.size(); i++) areas.add(region(c[0] + String.format("%02d", i + 1), c[0], as.get(i), ""));
        }
        case "parttype" -> partTypes.add(c[0]);
        case "fulltype" -> fullTypes.add(c);
        case "salary" -> salaries.add(c[0]);
        case "ages" -> ages.add(c[0]);
        case "education" -> edus.add(c[0]);
        case "notice" -> notices.add(new String[]{String.valueOf(notices.size() + 1), c[0], c[1], c[2]});
        case "banner" -> banners.add(c);
        case "user" -> {
          User u = newUser(c[0], c[1]);
          u.res = new LinkedHashMap<>();
          String[] k = {"full_name", "sex", "height", "birthday", "address", "email", "school", "education", "job_intension", "exprience", "sign", "introduce"};
          for (String r : RES) u.res.put(r, "");
          for (int i = 0; i < k.length; i++) u.res.put(k[i], c[i + 2]);
        }
        case "job" -> {
          Job j = new Job();
          j.id = String.valueOf(jobs.size() + 1); j.kind = c[0]; j.tier = c[1]; j.city = c[2]; j.area = c[3]; j.category = c[4];
          j.name = c[5]; j.salary = c[6]; j.ways = c[7]; j.start = c[8]; j.company = c[9]; j.contact = c[10]; j.tel = c[11];
          j.email = c[12]; j.address = c[13]; j.lat = c[14]; j.lng = c[15]; j.welfare = c[16]; j.amount = c[17]; j.ages = c[18];
          j.edu = c[19]; j.req = c[20];
          j.cid = cids.computeIfAbsent(j.company, k -> String.valueOf(cids.size() + 1));
          j.cityId = cities.stream().filter(r -> r.name.equals(j.city)).map(r -> r.id).findFirst().orElse("");
          j.type = j.typeId = "";
          for (String[] t : fullTypes) if (j.kind.equals("full") && (t[1].equals(j.category) || list(t[2]).contains(j.category))) { j.typeId = t[0]; j.type = t[1]; }
          jobs.add(j);
        }
        default -> throw new IOException("unknown seed section " + sec);
      }
    }
  }
  static Region region(String id, String pid, String name, String ini) { Region r = new Region(); r.id = id; r.pid = pid; r.name = name; r.ini = ini; return r; }
  static List<String> list(String s) { return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(","))); }
  static User newUser(String phone, String pwd) { User u = new User(); u.id = String.valueOf(users.size() + 1); u.phone = phone; u.pwd = pwd; users.put(u.id, u); return u; }

  // ---------------------------------------------------------------- HTTP plumbing
  static class Req {
    HttpExchange ex; String base; Map<String, String> p = new HashMap<>(); Map<String, byte[]> files = new HashMap<>(); Map<String, String> fnames = new HashMap<>();
    String p(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    int page() { try { return Math.max(0, Integer.parseInt(p("page"))); } catch (Exception e) { return 0; } }
  }

  static void handle(HttpExchange ex) {
    try {
      Req r = new Req();
      r.ex = ex;
      String host = ex.getRequestHeaders().getFirst("Host");
      r.base = "http://" + (host != null ? host : ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort());
      String path = ex.getRequestURI().getPath(), q = ex.getRequestURI().getRawQuery();
      if (q != null) form(r, q);
      byte[] body = ex.getRequestBody().readAllBytes();
      String ct = ex.getRequestHeaders().getFirst("Content-Type");
      if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) multipart(r, body, ct);
      else if (body.length > 0) form(r, new String(body, UTF_8));
      System.out.println(ex.getRequestMethod() + " " + path);
      Matcher m = Pattern.compile("/app\\.php/([^/]+)/([^/]+)/?").matcher(path);
      if (m.matches()) {
        Object out = api((m.group(1) + "/" + m.group(2)).toLowerCase(), r);
        if (out instanceof String html) send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
        else if (out != null) send(ex, 200, "application/json; charset=utf-8", json(new StringBuilder(), out).toString().getBytes(UTF_8));
        else send(ex, 404, "application/json; charset=utf-8", json(new StringBuilder(), err("接口不存在")).toString().getBytes(UTF_8));
        return;
      }
      Matcher page = Pattern.compile("/(banner|job)/(\\d+)").matcher(path);
      if (page.matches()) { send(ex, 200, "text/html; charset=utf-8", (page.group(1).equals("job") ? jobPage(page.group(2)) : bannerPage(page.group(2))).getBytes(UTF_8)); return; }
      byte[] img = uploads.get(path);
      if (img == null && path.matches("/[\\w-]+\\.png") && Files.isRegularFile(DIR.resolve(path.substring(1)))) img = Files.readAllBytes(DIR.resolve(path.substring(1)));
      if (img != null) send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", img);
      else send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
    } catch (Exception e) {
      e.printStackTrace();
      try { send(ex, 500, "text/plain; charset=utf-8", ("error: " + e).getBytes(UTF_8)); } catch (IOException ignored) { }
    } finally { ex.close(); }
  }

  static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, b.length);
    ex.getResponseBody().write(b);
  }

  static void form(Req r, String s) {
    for (String kv : s.split("&")) {
      if (kv.isEmpty()) continue;
      int e = kv.indexOf('=');
      r.p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
    }
  }

  static void multipart(Req r, byte[] b, String ct) {
    String bd = ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
    byte[] delim = ("\r\n--" + bd).getBytes(ISO_8859_1), sep = "\r\n\r\n".getBytes(ISO_8859_1);
    int i = indexOf(b, Arrays.copyOfRange(delim, 2, delim.length), 0);
    while (i >= 0) {
      int hs = i + delim.length - 2;
      if (hs + 1 >= b.length || b[hs] == '-') break;
      int he = indexOf(b, sep, hs), next = he < 0 ? -1 : indexOf(b, delim, he + 4);
      if (next < 0) break;
      String h = new String(b, hs, he - hs, UTF_8), name = attr(h, "name"), fn = attr(h, "filename");
      byte[] v = Arrays.copyOfRange(b, he + 4, next);
      if (name != null && fn == null) r.p.put(name, new String(v, UTF_8));
      else if (name != null) { r.files.put(name, v); r.fnames.put(name, fn); }
      i = next + 2;
    }
  }
  static String attr(String h, String a) { Matcher m = Pattern.compile("(?i)[; ]" + a + "=\"([^\"]*)\"").matcher(h); return m.find() ? m.group(1) : null; }
  static int indexOf(byte[] h, byte[] n, int from) {
    outer: for (int i = Math.max(0, from); i <= h.length - n.length; i++) { for (int k = 0; k < n.length; k++) if (h[i + k] != n[k]) continue outer; return i; }
    return -1;
  }

  static StringBuilder json(StringBuilder sb, Object o) {
    if (o instanceof Map<?, ?> m) {
      sb.append('{'); String c = "";
      for (Map.Entry<?, ?> e : m.entrySet()) { sb.append(c); c = ","; str(sb, e.getKey().toString()).append(':'); json(sb, e.getValue()); }
      return sb.append('}');
    }
    if (o instanceof Collection<?> l) { sb.append('['); String c = ""; for (Object x : l) { sb.append(c); c = ","; json(sb, x); } return sb.append(']'); }
    return str(sb, o == null ? "" : o.toString());
  }
  static StringBuilder str(StringBuilder sb, String s) {
    sb.append('"');
    for (char ch : s.toCharArray()) {
      if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
      else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
      else sb.append(ch);
    }
    return sb.append('"');
  }

  static Map<String, Object> m(Object... kv) { Map<String, Object> x = new LinkedHashMap<>(); for (int i = 0; i < kv.length; i += 2) x.put((String) kv[i], kv[i + 1]); return x; }
  static Map<String, Object> ok(Object data) { return m("status", "1", "msg", "成功", "data", data); }
  static Map<String, Object> err(String msg) { return m("status", "0", "msg", msg); }
  static List<Object> names(Collection<String> l, String key) { return l.stream().map(n -> (Object) m(key, n)).collect(Collectors.toList()); }
  static String now(String f) { return new SimpleDateFormat(f).format(new Date()); }
  static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
  static String html(String title, String body) { return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>"; }
  /** The app sends some fields through loopj after URL-encoding them itself, so they arrive encoded twice. */
  static String dd(String s) { try { return URLDecoder.decode(s, UTF_8); } catch (Exception e) { return s; } }

  static Map<String, String> session(Req r) {
    String ck = r.ex.getRequestHeaders().getFirst("Cookie"), sid = null;
    if (ck != null) for (String c : ck.split(";")) { String[] kv = c.trim().split("=", 2); if (kv.length == 2 && kv[0].equals("PHPSESSID") && sessions.containsKey(kv[1])) sid = kv[1]; }
    if (sid == null) {
      sid = Long.toHexString(rnd.nextLong() & Long.MAX_VALUE) + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
      sessions.put(sid, new HashMap<>());
      r.ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + sid + "; path=/");
    }
    return sessions.get(sid);
  }

  // ---------------------------------------------------------------- model helpers
  static User byPhone(String phone) { return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null); }
  static String rf(User u, String k) { return u.res == null ? "" : u.res.getOrDefault(k, ""); }
  static String head(User u, Req r) { return r.base + (u.head != null ? u.head : "/head_default.png"); }
  static String resumeCity(User u) { String[] a = rf(u, "address").split(","); return a.length > 1 ? a[1] : a[0]; }
  static Job job(String id, String kind) { return jobs.stream().filter(j -> j.id.equals(id) && (kind == null || j.kind.equals(kind))).findFirst().orElse(null); }
  static boolean inCity(Job j, String c) { c = c.replaceAll("市$", ""); return c.isEmpty() || j.city.equals(c) || j.cityId.equals(c); }
  static List<Job> jobs(String kind, String city) { return jobs.stream().filter(j -> j.kind.equals(kind) && inCity(j, city)).collect(Collectors.toList()); }
  static String kind(String ctl) { return ctl.contains("part") ? "part" : "full"; }
  static String pay(Job j) { return j.salary + "元/" + j.ways; }
  static long applicants(Job j) { return applies.stream().filter(a -> a.jobId.equals(j.id)).count(); }
  static <T> List<T> pg(List<T> l, int p) { int a = Math.min(l.size(), p * 10); return l.subList(a, Math.min(l.size(), a + 10)); }

  /** A list row: the lists show salary + ways run together, so ways carries the unit ("3000-5000" + "元/月"). */
  static Map<String, Object> item(Job j) {
    return m("id", j.id, "cid", j.cid, "name", j.name, "salary", j.salary, "ways", "元/" + j.ways, "area", j.area, "city", j.city,
        "start_time", j.start, "type", j.kind + "_job", "job_category", j.category);
  }
  /** hot and vip rows come on page 0 only; base rows in pages of 10. */
  static Map<String, Object> tiers(List<Job> l, int page) {
    List<Object> hot = new ArrayList<>(), vip = new ArrayList<>();
    List<Job> base = new ArrayList<>();
    for (Job j : l) if (!j.tier.equals("hot") && !j.tier.equals("vip")) base.add(j); else if (page == 0) (j.tier.equals("hot") ? hot : vip).add(item(j));
    return m("hot", hot, "vip", vip, "base", pg(base, page).stream().map(JobServer::item).collect(Collectors.toList()));
  }

  static Map<String, String> resume(User u) {
    Map<String, String> x = new LinkedHashMap<>();
    for (String k : RES) x.put(k, rf(u, k));
    return x;
  }
  /** What another job seeker may see of a user. */
  static Map<String, Object> person(User u, Req r) {
    Map<String, Object> x = m("id", u.id, "full_name", rf(u, "full_name"), "head_pic", head(u, r));
    for (String k : new String[]{"sex", "height", "job_intension", "school", "introduce", "sign"}) x.put(k, rf(u, k));
    return x;
  }

  static String sendCode(Req r, String purpose, boolean mustExist) throws IOException {
    String phone = dd(r.p("phone"));
    if (!phone.matches("1\\d{10}")) return "请输入正确的手机号码";
    if (mustExist && byPhone(phone) == null) return "该手机号还没有注册";
    if (!mustExist && byPhone(phone) != null) return "该手机号已经注册";
    String code = String.format("%06d", rnd.nextInt(1000000));
    session(r).put(purpose + ":" + phone, code);
    if (sms.getParent() != null) Files.createDirectories(sms.getParent());
    Files.writeString(sms, phone + " " + code + "\n", UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    return null;
  }

  // ---------------------------------------------------------------- the API
  static Object api(String call, Req r) throws IOException {
    String ctl = call.substring(0, call.indexOf('/'));
    User me = users.get(r.p("uid"));
    switch (call) {
      case "login/mlogin": {
        User u = byPhone(r.p("phone"));
        if (u == null) return err("该手机号还没有注册");
        if (!u.pwd.equals(r.p("password"))) return err("密码错误");
        Map<String, String> res = resume(u);
        res.put("address", resumeCity(u));
        return ok(m("id", u.id, "phone", u.phone, "have_resume", u.res == null ? "is_null" : "have", "head_pic", head(u, r),
            "sign", rf(u, "sign"), "email", rf(u, "email"), "address", rf(u, "address"), "resume", res));
      }
      case "reg/send_code": case "getback/send_code": {
        String e = sendCode(r, ctl, ctl.equals("getback"));
        return e != null ? err(e) : ok("");
      }
      case "reg/reg_user": {
        String phone = dd(r.p("phone")), code = dd(r.p("code")), pwd = dd(r.p("password"));
        Map<String, String> s = session(r);
        if (byPhone(phone) != null) return err("该手机号已经注册");
        if (code.isEmpty() || !code.equals(s.get("reg:" + phone))) return err("验证码错误");
        if (pwd.isEmpty()) return err("密码不能为空");
        s.remove("reg:" + phone);
        return ok(m("id", newUser(phone, pwd).id));
      }
      case "getback/check_code": {
        String phone = dd(r.p("phone")), code = dd(r.p("sms_code"));
        Map<String, String> s = session(r);
        if (code.isEmpty() || !code.equals(s.get("getback:" + phone))) return err("验证码错误");
        s.remove("getback:" + phone);
        verified.add(phone);
        return ok("");
      }
      case "getback/get_password": {
        User u = byPhone(r.p("phone"));
        if (u == null || !verified.contains(u.phone)) return err("请先验证手机号");
        if (r.p("password").isEmpty() || !r.p("password").equals(r.p("repwd"))) return err("两次输入的密码不同");
        u.pwd = r.p("password");
        verified.remove(u.phone);
        return ok("");
      }
      case "user/edit_pwd": {
        if (me == null) return err("用户不存在");
        if (!me.pwd.equals(r.p("base_pwd"))) return err("原密码错误");
        if (r.p("new_pwd").isEmpty() || !r.p("new_pwd").equals(r.p("re_pwd"))) return err("两次输入的密码不一致");
        me.pwd = r.p("new_pwd");
        return ok("");
      }
      case "joberpage/banner": {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) l.add(m("img", r.base + "/" + banners.get(i)[0], "link", r.base + "/banner/" + (i + 1), "title", banners.get(i)[1]));
        return ok(l);
      }
      case "joberfulljob/get_citylist": case "joberpartjob/get_citylist": {
        Map<String, Object> d = new LinkedHashMap<>();
        for (char c = 'A'; c <= 'Z'; c++) {
          String ini = String.valueOf(c);
          d.put(ini, cities.stream().filter(x -> x.ini.equals(ini)).map(x -> (Object) m("name", x.name, "id", x.id, "pid", x.pid)).collect(Collectors.toList()));
        }
        return ok(d);
      }
      case "joberpartjob/search_choose": case "joberfulljob/search_choose": {
        List<String> as = areas.stream().filter(x -> x.pid.equals(r.p("id"))).map(x -> x.name).collect(Collectors.toList());
        if (ctl.contains("part")) return ok(m("area", names(as, "name"), "job_type", names(partTypes, "name")));
        List<Object> types = fullTypes.stream().map(t -> (Object) m("id", t[0], "name", t[1], "lower", names(list(t[2]), "name"))).collect(Collectors.toList());
        return ok(m("area", names(as, "name"), "salary", names(salaries, "name"), "job_type", types, "ages", names(ages, "name"), "education", names(edus, "name")));
      }
      case "joberpartjob/index": case "joberfulljob/index":
        return ok(tiers(jobs(kind(ctl), r.p("city")), r.page()));
      case "joberpartjob/search": case "joberfulljob/search": {
        String area = r.p("area"), cat = r.p("job_category");
        List<Job> l = jobs(kind(ctl), r.p("city")).stream().filter(j -> (area.isEmpty() || j.area.equals(area))
            && (cat.isEmpty() || cat.equals(j.category) || cat.equals(j.type) || cat.equals(j.typeId))
            && (r.p("salary").isEmpty() || r.p("salary").equals(j.salary)) && (r.p("ages").isEmpty() || r.p("ages").equals(j.ages))
            && (r.p("education").isEmpty() || r.p("education").equals(j.edu))
            && IntStream.range(0, 6).allMatch(i -> !r.p(WELFARE[i]).equals("1") || j.welfare.charAt(i) == '1')).collect(Collectors.toList());
        return ok(tiers(l, r.page()));
      }
      case "joberpage/hottest": {
        List<Job> l = jobs(r.p("type").startsWith("part") ? "part" : "full", r.p("city"));
        l.sort(Comparator.comparingLong(j -> -applicants(j)));
        return ok(tiers(l, r.page()));
      }
      case "joberpage/finish_season":
        return ok(tiers(jobs("full", r.p("city")).stream().filter(j -> j.ages.equals("应届毕业生") || j.ages.equals("不限")).collect(Collectors.toList()), r.page()));
      case "joberpage/near_partjob": {
        List<Job> l = jobs("part", r.p("city"));
        double[] me2 = lnglat(r.p("my_lnglat"));
        if (me2 != null) l.sort(Comparator.comparingDouble(j -> dist(me2, j)));
        return ok(pg(l, r.page()).stream().map(j -> { Map<String, Object> x = item(j); if (me2 != null) x.put("distance", String.valueOf(Math.round(dist(me2, j)))); return x; }).collect(Collectors.toList()));
      }
      case "joberpage/bestforme": {
        if (me == null) return err("请先登录");
        String want = rf(me, "job_intension"), city = resumeCity(me);
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[]{"full", "part"})
          d.put(k + "_job", pg(jobs(k, city).stream().filter(j -> !want.isEmpty() && (want.equals(j.category) || want.equals(j.type))).collect(Collectors.toList()), r.page())
              .stream().map(JobServer::item).collect(Collectors.toList()));
        return ok(d);
      }
      case "joberfulljob/show_work": case "joberpartjob/show_work": {
        Job j = job(r.p("id"), kind(ctl));
        if (j == null) return err("该职位已被删除");
        Map<String, Object> d = m("id", j.id, "cid", j.cid, "name", j.name, "salary", j.kind.equals("part") ? j.salary : pay(j), "ways", j.ways,
            "ages", j.ages, "education", j.edu, "contact_name", j.contact, "telephone", j.tel, "email", j.email, "job_category", j.category,
            "requires", j.req, "job_describle", j.req, "company_name", j.company, "amount", j.amount, "city", j.city, "area", j.area,
            "address", j.address, "start_time", j.start, "share_link", r.base + "/job/" + j.id, "type", j.kind + "_job");
        for (int i = 0; i < 6; i++) d.put(WELFARE[i], String.valueOf(j.welfare.charAt(i)));
        d.put("latlng", m("lat", j.lat, "lng", j.lng));
        d.put("apply_info", applies.stream().filter(a -> a.jobId.equals(j.id) && users.containsKey(a.uid)).map(a -> {
          User u = users.get(a.uid);
          return (Object) m("jober_id", u.id, "full_name", rf(u, "full_name"), "sex", rf(u, "sex"), "head_pic", head(u, r));
        }).collect(Collectors.toList()));
        return ok(d);
      }
      case "joberfulljob/sign_up": case "joberpartjob/sign_up": case "joberfulljob/my_like": case "joberpartjob/my_like": {
        boolean apply = call.endsWith("sign_up");
        Job j = job(r.p("id"), kind(ctl));
        if (me == null) return err("请先登录");
        if (j == null) return err("该职位已被删除");
        List<Rec> l = apply ? applies : colls;
        if (l.stream().anyMatch(a -> a.uid.equals(me.id) && a.jobId.equals(j.id))) return err(apply ? "您已经申请过该职位" : "您已经收藏过该职位");
        l.add(new Rec(String.valueOf(seq++), me.id, j.id, now(apply ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd")));
        return ok("");
      }
      case "joberfulljob/complaint": {
        Job j = job(r.p("id"), null);
        if (j == null) return err("该职位已被删除");
        complaints.add(new Rec(String.valueOf(seq++), r.p("uid"), j.id, now("yyyy-MM-dd HH:mm"), r.p("content")));
        System.out.println("complaint job " + j.id + " uid " + r.p("uid") + ": " + r.p("content"));
        return ok("");
      }
      case "user/my_apply": {
        if (me == null) return err("用户不存在");
        return ok(applies.stream().filter(a -> a.uid.equals(me.id)).map(a -> {
          Job j = job(a.jobId, null);
          return (Object) m("id", a.id, "uid", a.uid, "cid", j.cid, "job_id", j.id, "type", j.kind + "_job", "status", "1", "send_time", a.time,
              "job_name", j.name, "area", j.area, "check_time", "", "confirm_time", "");
        }).collect(Collectors.toList()));
      }
      case "user/apply_cancel":
        return applies.removeIf(a -> a.uid.equals(r.p("uid")) && a.jobId.equals(r.p("job_id")) && (job(a.jobId, null).kind + "_job").equals(r.p("type"))) ? ok("") : err("没有找到该申请");
      case "user/collection": {
        if (me == null) return err("用户不存在");
        return ok(colls.stream().filter(c -> c.uid.equals(me.id)).map(c -> {
          Job j = job(c.jobId, null);
          return (Object) m("coll_info", m("coll_id", c.id, "uid", c.uid, "cid", j.cid, "job_id", j.id, "type", j.kind + "_job", "date", c.time,
              "name", j.name, "area", j.area, "salary", pay(j)));
        }).collect(Collectors.toList()));
      }
      case "user/del_coll":
        return colls.removeIf(c -> c.uid.equals(r.p("uid")) && c.id.equals(r.p("coll_id"))) ? ok("") : err("没有找到该收藏");
      case "user/resume": {
        if (r.p("status").equals("100")) {
          List<Object> full = fullTypes.stream().map(t -> (Object) m("id", t[0], "name", t[1], "lower", names(list(t[2]), "name"))).collect(Collectors.toList());
          return ok(m("education", names(edus, "name"), "ages", names(ages, "name"), "job_type", m("full_job", full, "part_job", names(partTypes, "name"))));
        }
        if (!r.p("status").equals("200")) return err("参数错误");
        if (me == null) return err("用户不存在");
        if (r.p("type").equals("edit") && me.res == null) return err("请先创建简历");
        if (me.res == null) { me.res = new LinkedHashMap<>(); for (String k : RES) me.res.put(k, ""); }
        for (String k : RES) if (r.p.containsKey(k)) me.res.put(k, r.p(k));
        return ok(resume(me));
      }
      case "user/get_region": {
        String id = r.p("id");
        List<Region> l = id.isEmpty() ? provinces : Stream.concat(cities.stream(), areas.stream()).filter(x -> x.pid.equals(id)).collect(Collectors.toList());
        return ok(l.stream().map(x -> (Object) m("name", x.name, "id", x.id)).collect(Collectors.toList()));
      }
      case "user/get_school": {
        if (r.p("id").isEmpty()) return ok(provinces.stream().map(x -> (Object) m("name", x.name, "id", x.id)).collect(Collectors.toList()));
        return ok(names(provinces.stream().filter(x -> x.id.equals(r.p("id"))).flatMap(x -> x.schools.stream()).collect(Collectors.toList()), "school_name"));
      }
      case "user/up_head": {
        byte[] f = r.files.get("file");
        if (me == null) return err("用户不存在");
        if (f == null || f.length == 0) return err("请选择图片");
        String fn = r.fnames.get("file").toLowerCase();
        uploads.remove(me.head);
        me.head = "/upload/head" + me.id + "_" + (seq++) + (fn.endsWith(".png") ? ".png" : ".jpg");
        uploads.put(me.head, f);
        return ok(r.base + me.head);
      }
      case "user/feedback":
        if (r.p("content").isEmpty()) return err("反馈内容不能为空");
        feedback.add(new Rec(String.valueOf(seq++), r.p("uid"), "", now("yyyy-MM-dd HH:mm"), r.p("content")));
        System.out.println("feedback uid " + r.p("uid") + ": " + r.p("content"));
        return ok("");
      case "user/notice_list":
        return ok(notices.stream().map(n -> (Object) m("id", n[0], "time", n[1], "title", n[2])).collect(Collectors.toList()));
      case "user/show_notice":
        for (String[] n : notices) if (n[0].equals(r.p("id"))) return html(n[2], "<p>" + esc(n[1]) + "</p><p>" + esc(n[3]) + "</p>");
        return html("通知不存在", "<p>该通知不存在或已被删除。</p>");
      case "user/about_me":
        return html("关于我们", "<p>面向大学生和应届毕业生的求职平台：兼职、全职、毕业季职位，一份简历即可申请。</p>");
      case "joberfulljob/look_info": {
        User u = users.get(r.p("jober_id"));
        if (u == null) return err("用户不存在");
        return ok(List.of(person(u, r)));
      }
      case "jobermsg/together_info":
        return ok(m("school", names(provinces.stream().filter(x -> x.id.equals(r.p("city_id"))).flatMap(x -> x.schools.stream()).collect(Collectors.toList()), "school_name"),
            "part_type", names(partTypes, "name")));
      case "jobermsg/together_partjob":
        return ok(users.values().stream().filter(u -> u.res != null && (r.p("sex").isEmpty() || r.p("sex").equals(rf(u, "sex")))
            && (r.p("school").isEmpty() || r.p("school").equals(rf(u, "school"))) && (r.p("job_intension").isEmpty() || r.p("job_intension").equals(rf(u, "job_intension"))))
            .map(u -> (Object) m("id", u.id, "sex", rf(u, "sex"), "job_intension", rf(u, "job_intension"), "full_name", rf(u, "full_name"))).collect(Collectors.toList()));
      case "jobermsg/friend": {
        User o = users.get(r.p("friend_id"));
        if (me == null || o == null) return err("用户不存在");
        if (me == o) return err("不能添加自己为好友");
        Friend f = friendship(me.id, o.id);
        if (f != null && f.ok) return err("你们已经是好友了");
        if (f != null && f.from.equals(me.id)) return err("已经发送过好友请求");
        if (f != null) f.ok = true; // the other side had asked already
        else { f = new Friend(); f.from = me.id; f.to = o.id; friends.add(f); }
        return ok("");
      }
      case "jobermsg/accepted": {
        Friend f = friendship(r.p("uid"), r.p("friend_id"));
        if (f == null || !f.to.equals(r.p("uid"))) return err("没有该好友请求");
        if (f.ok) return err("你们已经是好友了");
        f.ok = true;
        return ok("");
      }
      case "jobermsg/new_friendlist": case "jobermsg/friend_list": {
        if (me == null) return err("用户不存在");
        boolean all = call.endsWith("new_friendlist");
        List<Object> l = new ArrayList<>();
        for (Friend f : friends) {
          if (!f.from.equals(me.id) && !f.to.equals(me.id) || !all && !f.ok) continue;
          User o = users.get(f.from.equals(me.id) ? f.to : f.from);
          String name = o.res == null ? o.phone : rf(o, "full_name");
          l.add(all ? m("friend_id", o.id, "stage", f.ok ? "2" : f.from.equals(me.id) ? "0" : "1", "friend_name", m("full_name", name, "phone", o.phone))
              : m("id", o.id, "phone", o.phone, "full_name", name));
        }
        return ok(l);
      }
      default:
        return null;
    }
  }

  static Friend friendship(String a, String b) {
    return friends.stream().filter(f -> f.from.equals(a) && f.to.equals(b) || f.from.equals(b) && f.to.equals(a)).findFirst().orElse(null);
  }
  /** "lng,lat" (either order is accepted: the value beyond ±90 is the longitude); null if unreadable. */
  static double[] lnglat(String s) {
    try {
      String[] a = s.split(",");
      double x = Double.parseDouble(a[0].trim()), y = Double.parseDouble(a[1].trim());
      return Math.abs(x) <= 90 && Math.abs(y) > 90 ? new double[]{y, x} : new double[]{x, y};
    } catch (Exception e) { return null; }
  }
  static double dist(double[] p, Job j) {
    double la1 = Math.toRadians(p[1]), la2 = Math.toRadians(Double.parseDouble(j.lat)), dl = Math.toRadians(Double.parseDouble(j.lng) - p[0]);
    double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
    return 2 * 6371000 * Math.asin(Math.sqrt(h));
  }

  static String jobPage(String id) {
    Job j = job(id, null);
    if (j == null) return html("职位不存在", "<p>该职位已被删除。</p>");
    return html(j.name, "<p>" + esc(j.company) + "</p><p>薪资：" + esc(pay(j)) + "</p><p>地点：" + esc(j.city + " " + j.area + " " + j.address)
        + "</p><p>" + esc(j.req) + "</p><p>发布日期：" + esc(j.start) + "</p>");
  }
  static String bannerPage(String n) {
    int i = Integer.parseInt(n) - 1;
    if (i < 0 || i >= banners.size()) return html("页面不存在", "");
    return html(banners.get(i)[1], "<img src=\"/" + banners.get(i)[0] + "\" style=\"width:100%\"><p>" + esc(banners.get(i)[2]) + "</p>");
  }
}
