// Stands in for the hospital's HR web API: the work of each path and action of the app's
// api.ApiService, computed from the in-memory state of HrData and the request. Answers use the
// JSON keys of the app's response/* and models/* classes; every status_code is a string.
// Calls arrive one at a time (HrServer holds this object's lock).
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import hrserver.HrServer.Req;
import hrserver.HrServer.Res;

import static hrserver.HrData.s;

final class HrApi {

    final HrData data;

    HrApi(HrData data) {
        this.data = data;
    }

    Res handle(Req r) {
        String path = r.path.length() > 1 && r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
        if ("GET".equals(r.method)) {
            if (path.equals("/outbox")) {
                return Res.json(200, data.arr("outbox"));
            }
            if (path.equals("/confirm")) {
                return confirm(r.s("token"));
            }
            if (path.startsWith("/lampiran/")) {
                return lampiran(path.substring("/lampiran/".length()));
            }
            return unknown(r, path);
        }
        if (!"POST".equals(r.method)) {
            return err(405, "Metode " + r.method + " tidak didukung");
        }
        String action = r.s("action");
        Res res = null;
        switch (path) {
            case "/akun": res = akun(r, action); break;
            case "/lembur": res = lembur(r, action); break;
            case "/lembur-terencana": res = lemburTerencana(r, action); break;
            case "/verify-location": res = verifyLocation(r); break;
            case "/history-absen": res = historyAbsen(r); break;
            case "/notifikasi": res = notifikasi(r, action); break;
            case "/tidak-masuk": res = tidakMasuk(r, action); break;
            case "/izin-mendesak": res = izinMendesak(r, action); break;
            case "/apprasial": res = apprasial(r, action); break;
            case "/kategori": res = kategori(r); break;
            case "/team": res = team(r, action); break;
            case "/team-other": res = teamOther(r); break;
            case "/slip-gaji": res = slipGaji(r); break;
            default: break;
        }
        return res != null ? res : unknown(r, path);
    }

    // ---- answer helpers ----

    private static JsonObject body(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("message", message);
        return o;
    }

    /** HTTP status and status_code alike. */
    private static Res err(int http, String message) {
        return Res.json(http, body(String.valueOf(http), message));
    }

    /** HTTP 200 carrying another status_code in the body. */
    private static Res said(String code, String message) {
        return Res.json(200, body(code, message));
    }

    private static Res ok(JsonObject o) {
        return Res.json(200, o);
    }

    /** A refusal of the appraisal and rating stores: HTTP 200, no "success", the reason in message. */
    private static Res refused(String code, String message) {
        return said(code, message);
    }

    private static Res success(String message) {
        JsonObject o = body("200", message);
        o.addProperty("success", "00");
        return ok(o);
    }

    private static Res unknown(Req r, String path) {
        String action = r.s("action");
        return err(404, "Tidak ada layanan " + r.method + " " + path + (action.isEmpty() ? "" : " dengan action \"" + action + "\""));
    }

    private static LocalDate today() {
        return LocalDate.now();
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).format(HrData.STAMP);
    }

    /** bulan 1..12 and tahun of four digits, or null. */
    private static int[] period(Req r) {
        int bulan = HrData.toInt(r.s("bulan"), 0);
        int tahun = HrData.toInt(r.s("tahun"), 0);
        return bulan >= 1 && bulan <= 12 && tahun >= 1000 && tahun <= 9999 ? new int[]{bulan, tahun} : null;
    }

    private static boolean inMonth(LocalDate d, int[] p) {
        return d != null && d.getMonthValue() == p[0] && d.getYear() == p[1];
    }

    // ==== /akun ====

    private Res akun(Req r, String action) {
        switch (action) {
            case "login": {
                JsonObject e = data.find("employees", "nik", r.s("nik"));
                if (e == null || !s(e, "password").equals(r.f.get("password"))) {
                    return said("403", "NIK atau password salah");
                }
                return ok(withAkun(body("200", "Login berhasil"), e));
            }
            case "cek-akun": {
                JsonObject e = data.find("employees", "nik", r.s("nik"));
                if (e == null) {
                    return said("403", "Akun dengan NIK " + r.s("nik") + " tidak ditemukan");
                }
                return ok(withAkun(body("200", "Akun ditemukan"), e));
            }
            case "email": {
                JsonObject e = data.find("employees", "nik", r.s("nik"));
                if (e == null) {
                    return said("403", "Akun dengan NIK " + r.s("nik") + " tidak ditemukan");
                }
                if (!s(e, "email").equalsIgnoreCase(r.s("email"))) {
                    return said("403", "Email tidak sesuai dengan email akun");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                String link = data.base + "/confirm?token=" + token;
                JsonObject mail = new JsonObject();
                mail.addProperty("id", data.newId("M"));
                mail.addProperty("to", s(e, "email"));
                mail.addProperty("nik", s(e, "nik"));
                mail.addProperty("sEmpID", s(e, "sEmpID"));
                mail.addProperty("nama", s(e, "nama"));
                mail.addProperty("subject", "Konfirmasi ubah password Personalia");
                mail.addProperty("body", "Halo " + s(e, "nama") + ", buka tautan berikut untuk mengonfirmasi permintaan ubah password: " + link);
                mail.addProperty("link", link);
                mail.addProperty("token", token);
                mail.addProperty("waktu", now());
                mail.addProperty("confirmed", "0");
                mail.addProperty("used", "0");
                data.arr("outbox").add(mail);
                // A new e-mail asks for a new confirmation.
                data.obj("konfirmasi").remove(s(e, "sEmpID"));
                return said("200", "Email konfirmasi terkirim ke " + s(e, "email"));
            }
            case "cek-unreg": {
                JsonObject e = data.emp(r.s("sEmpID"));
                if (e == null) {
                    return said("403", "Akun tidak ditemukan");
                }
                if (!data.obj("konfirmasi").has(s(e, "sEmpID"))) {
                    return said("403", "Email belum dikonfirmasi. Buka tautan konfirmasi yang dikirim ke " + s(e, "email"));
                }
                return ok(withAkun(body("200", "Email sudah dikonfirmasi"), e));
            }
            case "password": {
                JsonObject e = data.emp(r.s("sEmpID"));
                if (e == null) {
                    return said("403", "Akun tidak ditemukan");
                }
                if (!data.obj("konfirmasi").has(s(e, "sEmpID"))) {
                    return said("403", "Email belum dikonfirmasi, password tidak bisa diubah");
                }
                String password = r.f.get("password");
                if (password == null || password.trim().isEmpty()) {
                    return said("403", "Password baru tidak boleh kosong");
                }
                e.addProperty("password", password);
                // The confirmation is spent: the next change needs a new e-mail.
                data.obj("konfirmasi").remove(s(e, "sEmpID"));
                for (JsonObject mail : data.all("outbox")) {
                    if (s(mail, "sEmpID").equals(s(e, "sEmpID"))) {
                        mail.addProperty("used", "1");
                    }
                }
                return said("200", "Password berhasil diubah");
            }
            default:
                return null;
        }
    }

    private JsonObject withAkun(JsonObject o, JsonObject e) {
        JsonObject a = new JsonObject();
        a.addProperty("id", s(e, "sEmpID"));
        a.addProperty("nama", s(e, "nama"));
        a.addProperty("email", s(e, "email"));
        a.addProperty("foto", s(e, "foto"));
        a.addProperty("jabatan_id", s(e, "jabatan_id"));
        a.addProperty("jabatan", s(e, "jabatan"));
        a.addProperty("dept_id", s(e, "dept_id"));
        a.addProperty("bidang", s(e, "bidang"));
        a.addProperty("is_management", data.isManagement(s(e, "sEmpID")));
        o.add("akun", a);
        return o;
    }

    private Res confirm(String token) {
        JsonObject mail = data.find("outbox", "token", token);
        if (mail == null) {
            return Res.text(404, "Tautan konfirmasi tidak dikenal.");
        }
        if ("1".equals(s(mail, "used"))) {
            return Res.text(410, "Tautan konfirmasi ini sudah dipakai. Kirim ulang email dari aplikasi.");
        }
        mail.addProperty("confirmed", "1");
        data.obj("konfirmasi").addProperty(s(mail, "sEmpID"), now());
        return Res.text(200, "Email " + s(mail, "to") + " terkonfirmasi. Silahkan kembali ke aplikasi untuk mengganti password.");
    }

    // ==== /verify-location ====

    private Res verifyLocation(Req r) {
        JsonObject o = new JsonObject();
        JsonObject e = data.emp(r.s("sEmpID"));
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(r.s("latitude"));
            lon = Double.parseDouble(r.s("longitude"));
        } catch (NumberFormatException ex) {
            lat = Double.NaN;
            lon = Double.NaN;
        }
        String code;
        String message;
        if (e == null) {
            code = "404";
            message = "Karyawan tidak ditemukan";
        } else if (Double.isNaN(lat) || Double.isNaN(lon)) {
            code = "400";
            message = "Lokasi tidak valid";
        } else {
            double d = metres(lat, lon, Double.parseDouble(s(e, "lat")), Double.parseDouble(s(e, "long")));
            boolean inside = d <= Double.parseDouble(s(e, "radius"));
            code = inside ? "200" : "403";
            message = (inside ? "Kamu berada di lokasi kerja" : "Kamu berada di luar lokasi kerja") + " (" + Math.round(d) + " m)";
            o.addProperty("jarak", String.valueOf(Math.round(d)));
        }
        o.addProperty("VerifyLocation", code);
        o.addProperty("status_code", code);
        o.addProperty("message", message);
        return ok(o);
    }

    /** Haversine distance in metres. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = Math.toRadians(lat2 - lat1);
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ==== /lembur and /lembur-terencana ====

    private JsonObject running(String sEmpID) {
        for (JsonObject l : data.all("lembur")) {
            if (s(l, "sEmpID").equals(sEmpID) && !s(l, "time_in").isEmpty() && s(l, "time_out").isEmpty()) {
                return l;
            }
        }
        return null;
    }

    private JsonObject lemburJson(JsonObject l) {
        boolean plan = "1".equals(s(l, "rencana"));
        String in = s(l, "time_in");
        String out = s(l, "time_out");
        String diambil = in.isEmpty() ? "" : out.isEmpty() ? "0" : "1";
        String status;
        if (!in.isEmpty()) {
            status = out.isEmpty() ? "0" : "1";
        } else {
            LocalDate d = HrData.date(s(l, "tanggal"), HrData.ISO);
            status = d.isBefore(today()) ? "3" : d.isAfter(today()) ? "4" : "0";
        }
        JsonObject e = data.emp(s(l, "sEmpID"));
        JsonObject o = new JsonObject();
        o.addProperty("id", s(l, "id"));
        o.addProperty("status_diambil", diambil);
        o.addProperty("tanggal", s(l, "tanggal"));
        o.addProperty("status", status);
        o.addProperty("sEmpID", s(l, "sEmpID"));
        o.addProperty("time_in", in);
        o.addProperty("time_out", out);
        o.addProperty("keterangan", s(l, "keterangan"));
        o.addProperty("mengganti_employee", s(l, "mengganti_employee"));
        o.addProperty("jabatan", s(e, "jabatan"));
        o.addProperty("unit", s(e, "unit"));
        o.addProperty("masuk", plan ? s(l, "masuk") : hm(in));
        o.addProperty("keluar", plan ? s(l, "keluar") : hm(out));
        o.addProperty("shift", s(l, "shift"));
        o.addProperty("pemberi_tugas", s(l, "pemberi_tugas"));
        o.addProperty("tipe", s(l, "tipe"));
        o.addProperty("total_lembur", total(in, out));
        o.addProperty("tgl_approval_unit", s(l, "tgl_approval_unit"));
        o.addProperty("tgl_approval_dept", s(l, "tgl_approval_dept"));
        o.addProperty("status_approval", in.isEmpty() ? "" : s(l, "status_approval").isEmpty() ? "0" : s(l, "status_approval"));
        o.addProperty("alasan_penolakan", s(l, "alasan_penolakan"));
        return o;
    }

    private static String hm(String stamp) {
        LocalDateTime t = HrData.stamp(stamp);
        return t == null ? "" : t.format(HrData.HM);
    }

    /** "2 jam 15 menit" between the two stamps, "" while running. */
    static String total(String in, String out) {
        LocalDateTime a = HrData.stamp(in);
        LocalDateTime b = HrData.stamp(out);
        if (a == null || b == null) {
            return "";
        }
        long m = Math.max(0, ChronoUnit.MINUTES.between(a, b));
        long h = m / 60;
        m = m % 60;
        return h == 0 ? m + " menit" : m == 0 ? h + " jam" : h + " jam " + m + " menit";
    }

    private Res lemburAnswer(int http, String message, JsonObject l) {
        JsonObject o = body(String.valueOf(http), message);
        o.add("lembur", lemburJson(l));
        return Res.json(http, o);
    }

    private Res lemburList(List<JsonObject> records, int[] p) {
        Collections.sort(records, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = s(a, "tanggal").compareTo(s(b, "tanggal"));
                return c != 0 ? c : s(a, "time_in").compareTo(s(b, "time_in"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject l : records) {
            list.add(lemburJson(l));
        }
        JsonObject o = body("200", "");
        o.add("lembur", list);
        o.addProperty("filter", HrData.monthLabel(p[0], p[1]));
        return ok(o);
    }

    private Res lembur(Req r, String action) {
        switch (action) {
            case "cek-lembur": {
                if (data.emp(r.s("sEmpID")) == null) {
                    return err(404, "Karyawan tidak ditemukan");
                }
                JsonObject l = running(r.s("sEmpID"));
                return l == null ? err(404, "Tidak ada lembur yang sedang berjalan") : lemburAnswer(200, "Lembur sedang berjalan", l);
            }
            case "store-lembur-IN": {
                String sEmpID = r.s("sEmpID");
                if (data.emp(sEmpID) == null) {
                    return err(404, "Karyawan tidak ditemukan");
                }
                if (running(sEmpID) != null) {
                    return err(409, "Masih ada lembur yang berjalan, selesaikan terlebih dahulu");
                }
                if (r.s("keterangan").isEmpty()) {
                    return err(400, "Keterangan pekerjaan tidak boleh kosong");
                }
                String tipe = r.s("tipe");
                if (!tipe.equals("0") && !tipe.equals("1")) {
                    return err(400, "Tipe lembur harus 0 (kondisional) atau 1");
                }
                String ganti = r.s("mengganti_employee");
                if (!ganti.isEmpty() && data.emp(ganti) == null) {
                    return err(400, "Karyawan yang digantikan tidak ditemukan");
                }
                JsonObject absenHariIni = todayAbsen(sEmpID);
                JsonObject l = new JsonObject();
                l.addProperty("id", data.newId("L"));
                l.addProperty("rencana", "0");
                l.addProperty("tipe", tipe.equals("0") ? "Lembur Kondisional" : "Lembur Terencana");
                l.addProperty("sEmpID", sEmpID);
                l.addProperty("tanggal", today().format(HrData.ISO));
                l.addProperty("time_in", now());
                l.addProperty("time_out", "");
                l.addProperty("keterangan", r.s("keterangan"));
                l.addProperty("mengganti_employee", ganti);
                l.addProperty("absent_id", r.s("absent_id"));
                l.addProperty("shift", s(absenHariIni, "shift"));
                l.addProperty("pemberi_tugas", "");
                l.addProperty("status_approval", "0");
                l.addProperty("alasan_penolakan", "");
                l.addProperty("tgl_approval_unit", "");
                l.addProperty("tgl_approval_dept", "");
                data.arr("lembur").add(l);
                return lemburAnswer(200, "Lembur dimulai", l);
            }
            case "store-lembur-OUT": {
                if (data.emp(r.s("sEmpID")) == null) {
                    return err(404, "Karyawan tidak ditemukan");
                }
                JsonObject l = running(r.s("sEmpID"));
                if (l == null) {
                    return err(404, "Tidak ada lembur yang sedang berjalan");
                }
                l.addProperty("time_out", now());
                return lemburAnswer(200, "Lembur selesai, total " + total(s(l, "time_in"), s(l, "time_out")), l);
            }
            case "get-lembur": {
                int[] p = period(r);
                if (p == null) {
                    return err(400, "Bulan dan tahun tidak valid");
                }
                if (data.emp(r.s("sEmpID")) == null) {
                    return err(404, "Karyawan tidak ditemukan");
                }
                List<JsonObject> records = new ArrayList<>();
                for (JsonObject l : data.all("lembur")) {
                    if (s(l, "sEmpID").equals(r.s("sEmpID")) && !s(l, "time_in").isEmpty()
                            && inMonth(HrData.date(s(l, "tanggal"), HrData.ISO), p)) {
                        records.add(l);
                    }
                }
                return lemburList(records, p);
            }
            case "search-employee": {
                JsonObject me = data.emp(r.s("sEmpID"));
                if (me == null) {
                    return err(404, "Karyawan tidak ditemukan");
                }
                String nama = r.s("nama").toLowerCase(Locale.ROOT);
                JsonArray list = new JsonArray();
                for (JsonObject e : data.all("employees")) {
                    if (e == me || !s(e, "dept_id").equals(s(me, "dept_id"))
                            || !s(e, "nama").toLowerCase(Locale.ROOT).contains(nama)) {
                        continue;
                    }
                    JsonObject a = todayAbsen(s(e, "sEmpID"));
                    if (a == null || "H".equals(s(a, "status"))) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("tanggal_masuk", s(a, "masuk"));
                    o.addProperty("tanggal_keluar", s(a, "keluar"));
                    o.addProperty("id", s(a, "id"));
                    o.addProperty("sEmpID", s(e, "sEmpID"));
                    o.addProperty("nama", s(e, "nama"));
                    o.addProperty("shift", s(a, "shift"));
                    o.addProperty("status_kehadiran", s(a, "status"));
                    list.add(o);
                }
                JsonObject o = body("200", "");
                o.add("absen_employee", list);
                return ok(o);
            }
            default:
                return null;
        }
    }

    private JsonObject todayAbsen(String sEmpID) {
        String t = today().format(HrData.ISO);
        for (JsonObject a : data.all("absen")) {
            if (s(a, "sEmpID").equals(sEmpID) && s(a, "tanggal").equals(t)) {
                return a;
            }
        }
        return null;
    }

    private JsonObject plan(Req r) {
        JsonObject l = data.byId("lembur", r.s("lembur_id"));
        return l != null && "1".equals(s(l, "rencana")) && s(l, "sEmpID").equals(r.s("sEmpID")) ? l : null;
    }

    private Res lemburTerencana(Req r, String action) {
        switch (action) {
            case "get-lembur-terencana": {
                int[] p = period(r);
                if (p == null) {
                    return err(400, "Bulan dan tahun tidak valid");
                }
                if (data.emp(r.s("sEmpID")) == null) {
                    return err(404, "Karyawan tidak ditemukan");
                }
                List<JsonObject> records = new ArrayList<>();
                for (JsonObject l : data.all("lembur")) {
                    if ("1".equals(s(l, "rencana")) && s(l, "sEmpID").equals(r.s("sEmpID"))
                            && inMonth(HrData.date(s(l, "tanggal"), HrData.ISO), p)) {
                        records.add(l);
                    }
                }
                return lemburList(records, p);
            }
            case "cek-lembur": {
                JsonObject l = plan(r);
                if (l == null) {
                    return err(404, "Lembur terencana tidak ditemukan");
                }
                if (s(l, "time_in").isEmpty()) {
                    return err(404, "Lembur terencana belum dimulai");
                }
                if (!s(l, "time_out").isEmpty()) {
                    return err(404, "Lembur terencana sudah selesai");
                }
                return lemburAnswer(200, "Lembur terencana sedang berjalan", l);
            }
            case "store-lembur-IN": {
                JsonObject l = plan(r);
                if (l == null) {
                    return err(404, "Lembur terencana tidak ditemukan");
                }
                if (!s(l, "time_in").isEmpty()) {
                    return err(409, "Lembur sudah diambil, tidak bisa di ambil 2x");
                }
                if (!s(l, "tanggal").equals(today().format(HrData.ISO))) {
                    return err(403, "Lembur hanya bisa di ambil tanggal " + s(l, "tanggal"));
                }
                if (running(r.s("sEmpID")) != null) {
                    return err(409, "Masih ada lembur yang berjalan, selesaikan terlebih dahulu");
                }
                l.addProperty("time_in", now());
                l.addProperty("status_approval", "0");
                return lemburAnswer(200, "Lembur terencana dimulai", l);
            }
            case "store-lembur-OUT": {
                JsonObject l = plan(r);
                if (l == null) {
                    return err(404, "Lembur terencana tidak ditemukan");
                }
                if (s(l, "time_in").isEmpty()) {
                    return err(403, "Lembur terencana belum dimulai");
                }
                if (!s(l, "time_out").isEmpty()) {
                    return err(409, "Lembur terencana sudah selesai");
                }
                l.addProperty("time_out", now());
                return lemburAnswer(200, "Lembur terencana selesai, total " + total(s(l, "time_in"), s(l, "time_out")), l);
            }
            default:
                return null;
        }
    }

    // ==== /history-absen ====

    private Res historyAbsen(Req r) {
        if (data.emp(r.s("sEmpID")) == null) {
            return err(404, "Karyawan tidak ditemukan");
        }
        LocalDate a = HrData.date(r.s("date_start"), HrData.YMD);
        LocalDate b = HrData.date(r.s("date_end"), HrData.YMD);
        if (a == null || b == null) {
            return err(400, "Tanggal harus berformat tahun-bulan-tanggal, misalnya 2026-3-5");
        }
        if (b.isBefore(a)) {
            return err(400, "Tanggal sampai tidak boleh sebelum tanggal dari");
        }
        List<JsonObject> days = new ArrayList<>();
        for (JsonObject d : data.all("absen")) {
            LocalDate t = HrData.date(s(d, "tanggal"), HrData.ISO);
            if (s(d, "sEmpID").equals(r.s("sEmpID")) && !t.isBefore(a) && !t.isAfter(b)) {
                days.add(d);
            }
        }
        Collections.sort(days, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return s(y, "tanggal").compareTo(s(x, "tanggal"));
            }
        });
        int hadir = 0, tepat = 0, telat = 0, cepat = 0, keduanya = 0, alpa = 0, cuti = 0, izin = 0, sakit = 0, off = 0;
        JsonArray history = new JsonArray();
        for (JsonObject d : days) {
            String st = s(d, "status");
            boolean late = !"0".equals(s(d, "terlambat")) && !s(d, "terlambat").isEmpty();
            boolean early = !"0".equals(s(d, "pulang_cepat")) && !s(d, "pulang_cepat").isEmpty();
            switch (st) {
                case "H":
                    hadir++;
                    if (late && early) {
                        keduanya++;
                    } else if (late) {
                        telat++;
                    } else if (early) {
                        cepat++;
                    } else {
                        tepat++;
                    }
                    break;
                case "A": alpa++; break;
                case "C": cuti++; break;
                case "I": izin++; break;
                case "S": sakit++; break;
                case "O": off++; break;
                default: break;
            }
            JsonObject o = new JsonObject();
            o.addProperty("tanggal", s(d, "tanggal"));
            o.addProperty("shift", s(d, "shift"));
            o.addProperty("terlambat", s(d, "terlambat").isEmpty() ? "0" : s(d, "terlambat"));
            o.addProperty("pulang_cepat", s(d, "pulang_cepat").isEmpty() ? "0" : s(d, "pulang_cepat"));
            o.addProperty("status_kehadiran", st);
            o.addProperty("time_in", s(d, "masuk"));
            o.addProperty("time_out", s(d, "keluar"));
            history.add(o);
        }
        int n = days.size();
        JsonObject sum = new JsonObject();
        sum.addProperty("terlambat_persen", pct(telat, n));
        sum.addProperty("tanpa_keterangan_persen", pct(alpa, n));
        sum.addProperty("tepat_waktu_persen", pct(tepat, n));
        sum.addProperty("pulang_cepat_persen", pct(cepat, n));
        sum.addProperty("tepat_cuti_persen", pct(cuti, n));
        sum.addProperty("tepat_izin_persen", pct(izin, n));
        sum.addProperty("tepat_sakit_persen", pct(sakit, n));
        sum.addProperty("tepat_off_persen", pct(off, n));
        sum.addProperty("hadir_persen", pct(hadir, n));
        sum.addProperty("terlambat_pulang_cepat_persen", pct(keduanya, n));
        JsonObject o = body("200", "");
        o.add("summary", sum);
        o.add("history", history);
        o.addProperty("filter", HrData.range(a, b));
        return ok(o);
    }

    private static String pct(int count, int total) {
        return (total == 0 ? "0" : HrData.num(count * 100.0 / total)) + "%";
    }

    // ==== /notifikasi ====

    private Res notifikasi(Req r, String action) {
        String sEmpID = r.s("sEmpID");
        switch (action) {
            case "get-notifikasi": {
                if (data.emp(sEmpID) == null) {
                    return err(404, "Karyawan tidak ditemukan");
                }
                int[] p = period(r);
                if (p == null) {
                    return err(400, "Bulan dan tahun tidak valid");
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject n : data.all("notifikasi")) {
                    String rid = HrData.readId(s(n, "id"), sEmpID);
                    if (inMonth(HrData.date(s(n, "tanggal"), HrData.ISO), p) && !data.obj("notifikasi_dihapus").has(rid)) {
                        list.add(n);
                    }
                }
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return s(b, "waktu").compareTo(s(a, "waktu"));
                    }
                });
                JsonArray out = new JsonArray();
                for (JsonObject n : list) {
                    String rid = HrData.readId(s(n, "id"), sEmpID);
                    JsonObject o = new JsonObject();
                    o.addProperty("id", s(n, "id"));
                    o.addProperty("read_id", rid);
                    o.addProperty("title", s(n, "title"));
                    o.addProperty("keterangan", s(n, "keterangan"));
                    o.addProperty("keterangan_detail", s(n, "keterangan_detail"));
                    o.addProperty("waktu", s(n, "waktu"));
                    o.addProperty("status", data.obj("notifikasi_dibaca").has(rid) ? "1" : "0");
                    o.addProperty("image", s(n, "image"));
                    out.add(o);
                }
                JsonObject o = body("200", "");
                o.add("notifikasi", out);
                return ok(o);
            }
            case "read-notifikasi": {
                for (JsonObject n : data.all("notifikasi")) {
                    String rid = HrData.readId(s(n, "id"), sEmpID);
                    if (rid.equals(r.s("id")) && data.emp(sEmpID) != null) {
                        data.obj("notifikasi_dibaca").addProperty(rid, "1");
                        return said("200", "Pengumuman sudah dibaca");
                    }
                }
                return err(404, "Pengumuman tidak ditemukan");
            }
            case "delete-notifikasi": {
                JsonObject n = data.byId("notifikasi", r.s("id"));
                if (n == null || data.emp(sEmpID) == null) {
                    return err(404, "Pengumuman tidak ditemukan");
                }
                data.obj("notifikasi_dihapus").addProperty(HrData.readId(s(n, "id"), sEmpID), "1");
                return said("200", "Pengumuman dihapus");
            }
            default:
                return null;
        }
    }

    // ==== /tidak-masuk ====

    private static long days(JsonObject t) {
        LocalDate a = HrData.date(s(t, "mulai"), HrData.ISO);
        LocalDate b = HrData.date(s(t, "selesai"), HrData.ISO);
        return ChronoUnit.DAYS.between(a, b) + 1;
    }

    /** Quota of the leave type less the days of that year's requests of that type not refused. */
    private long sisa(String sEmpID, JsonObject type, String tahun) {
        long taken = 0;
        for (JsonObject t : data.all("tidak_masuk")) {
            if (s(t, "sEmpID").equals(sEmpID) && "cuti".equals(s(t, "tipe")) && s(t, "cuti_id").equals(s(type, "id"))
                    && s(t, "tahun").equals(tahun) && !"4".equals(s(t, "approval_status")) && !"5".equals(s(t, "approval_status"))) {
                taken += days(t);
            }
        }
        return Math.max(0, HrData.toInt(s(type, "kuota"), 0) - taken);
    }

    private JsonObject cutiJson(JsonObject type, String sisa) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(type, "id"));
        o.addProperty("nama", s(type, "nama"));
        o.addProperty("keterangan", s(type, "keterangan"));
        o.addProperty("sisa_cuti", sisa);
        o.addProperty("kuota", s(type, "kuota"));
        return o;
    }

    private JsonObject tidakMasukJson(JsonObject t) {
        JsonObject type = "cuti".equals(s(t, "tipe")) ? data.byId("cuti", s(t, "cuti_id")) : null;
        String keperluan = type != null ? s(type, "nama") : !s(t, "keterangan").isEmpty() ? s(t, "keterangan") : s(t, "tipe");
        JsonObject p = data.emp(s(t, "pengganti"));
        LocalDate a = HrData.date(s(t, "mulai"), HrData.ISO);
        LocalDate b = HrData.date(s(t, "selesai"), HrData.ISO);
        JsonObject o = new JsonObject();
        o.addProperty("id", s(t, "id"));
        o.addProperty("alasan_ditolak", s(t, "alasan_ditolak"));
        o.addProperty("sEmpID", s(t, "sEmpID"));
        o.addProperty("tipe", s(t, "tipe"));
        o.addProperty("cuti_id", s(t, "cuti_id"));
        o.addProperty("tanggal_mengajukan", s(t, "diajukan"));
        o.addProperty("tanggal_persetujuan_unit", s(t, "persetujuan_unit"));
        o.addProperty("tanggal_persetujuan_departeman", s(t, "persetujuan_departemen"));
        o.addProperty("tanggal_mulai", s(t, "mulai"));
        o.addProperty("tanggal_berakhir", s(t, "selesai"));
        o.addProperty("keperluan", keperluan);
        o.addProperty("lampiran", s(t, "lampiran"));
        o.addProperty("approval_status", s(t, "approval_status"));
        o.addProperty("range_tanggal", HrData.range(a, b));
        o.addProperty("p_pengganti", p != null ? s(p, "nama") : s(t, "pengganti"));
        o.addProperty("p_jabatan", p != null ? s(p, "jabatan") : s(t, "pengganti_jabatan"));
        return o;
    }

    private Res tidakMasuk(Req r, String action) {
        String sEmpID = r.s("sEmpID");
        switch (action) {
            case "get-tidak-masuk": {
                if (data.emp(sEmpID) == null) {
                    return err(404, "Karyawan tidak ditemukan");
                }
                int tahun = HrData.toInt(r.s("tahun"), 0);
                if (tahun < 1000) {
                    return err(400, "Tahun tidak valid");
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject t : data.all("tidak_masuk")) {
                    if (s(t, "sEmpID").equals(sEmpID) && s(t, "mulai").startsWith(tahun + "-")) {
                        list.add(t);
                    }
                }
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int c = s(b, "mulai").compareTo(s(a, "mulai"));
                        return c != 0 ? c : HrData.toInt(s(b, "id").substring(2), 0) - HrData.toInt(s(a, "id").substring(2), 0);
                    }
                });
                JsonArray out = new JsonArray();
                for (JsonObject t : list) {
                    out.add(tidakMasukJson(t));
                }
                JsonObject kuota = new JsonObject();
                for (JsonObject type : data.all("cuti")) {
                    if (!s(type, "key").isEmpty()) {
                        kuota.addProperty(s(type, "key"), String.valueOf(sisa(sEmpID, type, String.valueOf(tahun))));
                    }
                }
                JsonObject o = body("200", "");
                o.add("tidak_masuk", out);
                o.add("kuota_cuti", kuota);
                return ok(o);
            }
            case "delete-tidak-masuk": {
                JsonObject t = data.byId("tidak_masuk", r.s("id"));
                if (t == null) {
                    return err(404, "Pengajuan tidak ditemukan");
                }
                if (!"0".equals(s(t, "approval_status"))) {
                    return err(403, "Pengajuan sudah diproses, tidak bisa dihapus");
                }
                data.remove("tidak_masuk", t);
                data.files.remove(s(t, "id"));
                return said("200", "Pengajuan dihapus");
            }
            case "get-cuti-tidak-masuk": {
                JsonArray out = new JsonArray();
                for (JsonObject type : data.all("cuti")) {
                    out.add(cutiJson(type, ""));
                }
                JsonObject o = body("200", "");
                o.addProperty("tahun", String.valueOf(today().getYear()));
                o.add("cuti", out);
                return ok(o);
            }
            case "get-sisa-cuti": {
                if (data.emp(sEmpID) == null) {
                    return err(404, "Karyawan tidak ditemukan");
                }
                JsonObject type = data.byId("cuti", r.s("cuti_id"));
                if (type == null) {
                    return err(404, "Keperluan cuti tidak dikenal");
                }
                int tahun = HrData.toInt(r.s("tahun"), 0);
                if (tahun < 1000) {
                    return err(400, "Tahun tidak valid");
                }
                long sisa = sisa(sEmpID, type, String.valueOf(tahun));
                JsonObject o = body("200", "Sisa " + s(type, "nama") + " tahun " + tahun + ": " + sisa + " dari " + s(type, "kuota") + " hari");
                o.addProperty("sisa_cuti", String.valueOf(sisa));
                return ok(o);
            }
            case "get-informasi-cuti": {
                if (data.emp(sEmpID) == null) {
                    return err(404, "Karyawan tidak ditemukan");
                }
                int tahun = r.s("tahun").isEmpty() ? today().getYear() : HrData.toInt(r.s("tahun"), 0);
                if (tahun < 1000) {
                    return err(400, "Tahun tidak valid");
                }
                JsonArray out = new JsonArray();
                for (JsonObject type : data.all("cuti")) {
                    if (!s(type, "key").isEmpty()) {
                        out.add(cutiJson(type, String.valueOf(sisa(sEmpID, type, String.valueOf(tahun)))));
                    }
                }
                JsonObject o = body("200", "");
                o.addProperty("tahun", String.valueOf(tahun));
                o.add("cuti", out);
                return ok(o);
            }
            case "get-pengganti-employee": {
                JsonObject me = data.emp(sEmpID);
                if (me == null) {
                    return err(404, "Karyawan tidak ditemukan");
                }
                JsonArray out = new JsonArray();
                for (JsonObject e : data.all("employees")) {
                    if (e != me && s(e, "dept_id").equals(s(me, "dept_id"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("sEmpID", s(e, "sEmpID"));
                        o.addProperty("nama", s(e, "nama"));
                        o.addProperty("sDeptID", s(e, "dept_id"));
                        o.addProperty("level", s(e, "jabatan_id"));
                        o.addProperty("jabatan", s(e, "jabatan"));
                        out.add(o);
                    }
                }
                JsonObject o = body("200", "");
                o.add("pengganti", out);
                return ok(o);
            }
            case "store-tidak-masuk":
                return storeTidakMasuk(r);
            default:
                return null;
        }
    }

    private Res storeTidakMasuk(Req r) {
        String sEmpID = r.s("sEmpID");
        if (data.emp(sEmpID) == null) {
            return err(404, "Karyawan tidak ditemukan");
        }
        String tipe = r.s("tipe").toLowerCase(Locale.ROOT);
        if (!tipe.equals("izin") && !tipe.equals("sakit") && !tipe.equals("cuti")) {
            return err(400, "Tipe harus izin, sakit atau cuti");
        }
        LocalDate a = HrData.date(r.s("tgl_mulai"), HrData.DMY);
        LocalDate b = HrData.date(r.s("tgl_selesai"), HrData.DMY);
        if (a == null || b == null) {
            return err(400, "Tanggal mulai dan tanggal selesai wajib diisi (tanggal-bulan-tahun)");
        }
        if (b.isBefore(a)) {
            return err(400, "Tanggal selesai tidak boleh sebelum tanggal mulai");
        }
        String tahun = r.s("tahun").isEmpty() ? String.valueOf(a.getYear()) : r.s("tahun");
        if (HrData.toInt(tahun, 0) < 1000) {
            return err(400, "Tahun cuti tidak valid");
        }
        String cutiId = tipe.equals("cuti") ? r.s("cuti_id") : "";
        if (!cutiId.isEmpty()) {
            JsonObject type = data.byId("cuti", cutiId);
            if (type == null || "0".equals(cutiId)) {
                return err(400, "Keperluan cuti tidak dikenal");
            }
            if (!s(type, "key").isEmpty()) {
                long sisa = sisa(sEmpID, type, tahun);
                long asked = ChronoUnit.DAYS.between(a, b) + 1;
                if (sisa <= 0) {
                    return err(403, "Kuota " + s(type, "nama") + " tahun " + tahun + " habis");
                }
                if (asked > sisa) {
                    return err(500, "Jumlah hari cuti (" + asked + ") melebihi sisa kuota (" + sisa + " hari)");
                }
            }
        }
        byte[] file = null;
        String ext = r.s("ext").isEmpty() ? "jpg" : r.s("ext").toLowerCase(Locale.ROOT);
        if (!r.s("image").isEmpty()) {
            try {
                file = Base64.getMimeDecoder().decode(r.s("image").getBytes(StandardCharsets.US_ASCII));
            } catch (IllegalArgumentException e) {
                return err(400, "Lampiran gambar bukan Base64 yang valid");
            }
        } else if (r.files.containsKey("lampiran")) {
            file = r.files.get("lampiran");
            String name = r.fileNames.get("lampiran");
            ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "bin";
        }
        JsonObject t = new JsonObject();
        String id = data.newId("TM");
        t.addProperty("id", id);
        t.addProperty("sEmpID", sEmpID);
        t.addProperty("tipe", tipe);
        t.addProperty("cuti_id", cutiId);
        t.addProperty("keterangan", r.s("keterangan"));
        t.addProperty("mulai", a.format(HrData.ISO));
        t.addProperty("selesai", b.format(HrData.ISO));
        t.addProperty("diajukan", today().format(HrData.ISO));
        t.addProperty("approval_status", "0");
        t.addProperty("persetujuan_unit", "");
        t.addProperty("persetujuan_departemen", "");
        t.addProperty("pengganti", r.s("nama_pengganti"));
        t.addProperty("pengganti_jabatan", r.s("jabatan_pengganti"));
        t.addProperty("alamat", r.s("alamat"));
        t.addProperty("no_hp", r.s("no_hp"));
        t.addProperty("alasan_ditolak", "");
        t.addProperty("tahun", tahun);
        t.addProperty("lampiran", file == null ? "" : data.base + "/lampiran/" + id + "." + ext);
        if (file != null) {
            data.files.put(id, file);
        }
        data.arr("tidak_masuk").add(t);
        JsonObject o = body("200", "Data berhasil disimpan");
        o.add("tidak_masuk", tidakMasukJson(t));
        return ok(o);
    }

    private Res lampiran(String name) {
        String id = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        byte[] file = data.files.get(id);
        if (file == null) {
            return Res.text(404, "Lampiran tidak ditemukan");
        }
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        String type = ext.equals("png") ? "image/png" : ext.equals("pdf") ? "application/pdf"
                : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg" : "application/octet-stream";
        return new Res(200, type, file);
    }

    // ==== /izin-mendesak ====

    private static JsonObject izinJson(JsonObject i) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "status", "jenis_keperluan", "keterangan", "tanggal", "jam_mulai", "jam_berakhir", "alasan_ditolak"}) {
            o.addProperty(k, s(i, k));
        }
        return o;
    }

    /** The reason the form is refused, or null. Dates d-M-yyyy, times H:m. */
    private static String izinInvalid(Req r) {
        if (r.s("jenis_keperluan").isEmpty() || r.s("jenis_keperluan").startsWith("--")) {
            return "Jenis keperluan tidak boleh kosong";
        }
        if (r.s("tanggal").isEmpty()) {
            return "Tanggal tidak boleh kosong";
        }
        if (HrData.date(r.s("tanggal"), HrData.DMY) == null) {
            return "Tanggal tidak dikenali, gunakan tanggal-bulan-tahun";
        }
        LocalTime a = HrData.time(r.s("jam_mulai"));
        LocalTime b = HrData.time(r.s("jam_berakhir"));
        if (a == null) {
            return "Jam mulai tidak boleh kosong";
        }
        if (b == null) {
            return "Jam berakhir tidak boleh kosong";
        }
        if (!b.isAfter(a)) {
            return "Jam berakhir harus setelah jam mulai";
        }
        if (r.s("keterangan").isEmpty()) {
            return "Keterangan tidak boleh kosong";
        }
        return null;
    }

    private static void izinFill(JsonObject i, Req r) {
        i.addProperty("jenis_keperluan", r.s("jenis_keperluan"));
        i.addProperty("tanggal", HrData.date(r.s("tanggal"), HrData.DMY).format(HrData.DMY));
        i.addProperty("jam_mulai", HrData.time(r.s("jam_mulai")).format(HrData.HM));
        i.addProperty("jam_berakhir", HrData.time(r.s("jam_berakhir")).format(HrData.HM));
        i.addProperty("keterangan", r.s("keterangan"));
    }

    private Res izinAnswer(String message, JsonObject i) {
        JsonObject o = body("200", message);
        o.add("izin_mendesak", izinJson(i));
        return ok(o);
    }

    private Res izinMendesak(Req r, String action) {
        String sEmpID = r.s("sEmpID");
        switch (action) {
            case "get-izin-mendesak": {
                int[] p = period(r);
                if (p == null) {
                    return err(400, "Bulan dan tahun tidak valid");
                }
                if (data.emp(sEmpID) == null) {
                    return err(404, "Karyawan tidak ditemukan");
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject i : data.all("izin_mendesak")) {
                    if (s(i, "sEmpID").equals(sEmpID) && inMonth(HrData.date(s(i, "tanggal"), HrData.DMY), p)) {
                        list.add(i);
                    }
                }
                Collections.sort(list, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int c = HrData.date(s(b, "tanggal"), HrData.DMY).compareTo(HrData.date(s(a, "tanggal"), HrData.DMY));
                        return c != 0 ? c : s(a, "jam_mulai").compareTo(s(b, "jam_mulai"));
                    }
                });
                JsonArray out = new JsonArray();
                for (JsonObject i : list) {
                    out.add(izinJson(i));
                }
                JsonObject o = body("200", "");
                o.add("records", out);
                o.addProperty("filter", HrData.monthLabel(p[0], p[1]));
                return ok(o);
            }
            case "store-izin-mendesak": {
                if (data.emp(sEmpID) == null) {
                    return said("404", "Karyawan tidak ditemukan");
                }
                String why = izinInvalid(r);
                if (why != null) {
                    return said("400", why);
                }
                JsonObject i = new JsonObject();
                i.addProperty("id", data.newId("IM"));
                i.addProperty("sEmpID", sEmpID);
                i.addProperty("status", "0");
                i.addProperty("alasan_ditolak", "");
                izinFill(i, r);
                data.arr("izin_mendesak").add(i);
                return izinAnswer("Pengajuan berhasil", i);
            }
            case "update-izin-mendesak": {
                JsonObject i = data.byId("izin_mendesak", r.s("id"));
                if (i == null) {
                    return said("404", "Pengajuan tidak ditemukan");
                }
                if (!s(i, "sEmpID").equals(sEmpID)) {
                    return said("403", "Pengajuan ini bukan milik kamu");
                }
                if (!"0".equals(s(i, "status"))) {
                    return said("403", "Pengajuan sudah diproses, tidak bisa diubah");
                }
                String why = izinInvalid(r);
                if (why != null) {
                    return said("400", why);
                }
                izinFill(i, r);
                return izinAnswer("Pengajuan berhasil diubah", i);
            }
            case "edit-izin-mendesak": {
                JsonObject i = data.byId("izin_mendesak", r.s("id"));
                return i == null ? err(404, "Pengajuan tidak ditemukan") : izinAnswer("", i);
            }
            case "delete-izin-mendesak": {
                JsonObject i = data.byId("izin_mendesak", r.s("id"));
                if (i == null) {
                    return err(404, "Pengajuan tidak ditemukan");
                }
                if (!"0".equals(s(i, "status"))) {
                    return err(403, "Pengajuan sudah diproses, tidak bisa dihapus");
                }
                data.remove("izin_mendesak", i);
                return said("200", "Pengajuan dihapus");
            }
            default:
                return null;
        }
    }

    // ==== /apprasial ====

    /** That month's scores of the employee; created empty when make is true, else maybe null. */
    private JsonObject scores(String pegawaiId, int[] p, boolean make) {
        String key = HrData.periodKey(pegawaiId, String.valueOf(p[1]), String.valueOf(p[0]));
        JsonObject s = data.obj("nilai").getAsJsonObject(key);
        if (s == null && make) {
            s = new JsonObject();
            s.add("faktor", new JsonObject());
            s.add("kriteria", new JsonObject());
            s.add("pilihan", new JsonObject());
            s.addProperty("approved_by", "");
            s.addProperty("approved_at", "");
            data.obj("nilai").add(key, s);
        }
        return s;
    }

    private static boolean scored(JsonObject sc) {
        return sc != null && (sc.getAsJsonObject("faktor").size() > 0 || sc.getAsJsonObject("kriteria").size() > 0
                || sc.getAsJsonObject("pilihan").size() > 0);
    }

    private static double dbl(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The criteria with their factors and the month's scores, plus the computed totals. */
    private JsonObject apprasialAnswer(String code, String message, JsonObject pegawai, JsonObject sc, String viewApproval) {
        JsonObject faktorNilai = sc == null ? new JsonObject() : sc.getAsJsonObject("faktor");
        JsonObject kriteriaNilai = sc == null ? new JsonObject() : sc.getAsJsonObject("kriteria");
        JsonObject pilihan = sc == null ? new JsonObject() : sc.getAsJsonObject("pilihan");
        double total = 0;
        double max = 0;
        double bobotDinilai = 0;
        JsonArray list = new JsonArray();
        for (JsonElement ke : data.arr("kriteria")) {
            JsonObject k = ke.getAsJsonObject();
            String kid = s(k, "id");
            boolean choice = "0".equals(s(k, "jenis"));
            double hasil = 0;
            double maxK = 0;
            String nilaiK = "(...)";
            String chosen = s(pilihan, kid);
            boolean anyFaktor = false;
            JsonArray faktor = new JsonArray();
            for (JsonElement fe : k.getAsJsonArray("faktor")) {
                JsonObject f = fe.getAsJsonObject();
                double w = dbl(s(f, "bobot"));
                String nilai;
                String persen;
                if (choice) {
                    maxK = Math.max(maxK, w);
                    boolean picked = s(f, "id").equals(chosen);
                    nilai = picked ? HrData.num(w) : "(...)";
                    persen = picked ? HrData.num(w) : "";
                    if (picked) {
                        hasil = w;
                        nilaiK = HrData.num(w);
                    }
                } else {
                    maxK += w;
                    String n = s(faktorNilai, s(f, "id"));
                    if (n.isEmpty()) {
                        nilai = "(...)";
                        persen = "";
                    } else {
                        anyFaktor = true;
                        double c = dbl(n) * w / 100;
                        hasil += c;
                        bobotDinilai += w;
                        nilai = n;
                        persen = HrData.num(c);
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", s(f, "id"));
                o.addProperty("point", s(f, "point"));
                o.addProperty("nilai", nilai);
                o.addProperty("nilai_persen", persen);
                o.addProperty("tipe", s(k, "tipe"));
                o.addProperty("nilai_bobot", s(f, "bobot"));
                o.addProperty("terpilih_faktor_id", choice ? chosen : "");
                o.addProperty("jenis_penilaian", choice ? "0" : s(f, "jenis_penilaian").isEmpty() ? "0" : s(f, "jenis_penilaian"));
                o.addProperty("jenis", choice ? "0" : "1");
                faktor.add(o);
            }
            if (choice) {
                if (!chosen.isEmpty()) {
                    bobotDinilai += maxK;
                }
            } else {
                double kb = dbl(s(k, "bobot"));
                maxK += kb;
                String direct = s(kriteriaNilai, kid);
                if (!direct.isEmpty()) {
                    nilaiK = direct;
                    hasil += dbl(direct) * kb / 100;
                    bobotDinilai += kb;
                } else if (anyFaktor && maxK - kb > 0) {
                    // No direct score: the criterion reads as its factors' share, 0..100.
                    nilaiK = HrData.num(hasil * 100 / (maxK - kb));
                }
            }
            total += hasil;
            max += maxK;
            JsonObject o = new JsonObject();
            o.add("listFaktor", faktor);
            o.addProperty("id", kid);
            o.addProperty("kriteria", s(k, "kriteria"));
            o.addProperty("nilai", nilaiK);
            o.addProperty("tipe", s(k, "tipe"));
            o.addProperty("hasil_faktor", HrData.num(hasil));
            o.addProperty("hasil_faktor_persen", maxK > 0 ? HrData.num(hasil * 100 / maxK) : "0");
            o.addProperty("jenis", choice ? "0" : "1");
            list.add(o);
        }
        JsonObject o = body(code, message);
        o.addProperty("total_nilai", HrData.num(total));
        o.addProperty("total_nilai_persen", max > 0 ? HrData.num(total * 100 / max) : "0");
        o.addProperty("total_bobot", HrData.num(bobotDinilai));
        o.addProperty("total_bobot_angka", HrData.num(max));
        o.add("apprasial", list);
        o.addProperty("jabatan_pegawai", s(pegawai, "jabatan"));
        o.addProperty("view_approval", viewApproval);
        return o;
    }

    private JsonObject faktorOf(String faktorId) {
        for (JsonElement ke : data.arr("kriteria")) {
            for (JsonElement fe : ke.getAsJsonObject().getAsJsonArray("faktor")) {
                if (s(fe.getAsJsonObject(), "id").equals(faktorId)) {
                    JsonObject hit = fe.getAsJsonObject().deepCopy();
                    hit.addProperty("kriteria_id", s(ke.getAsJsonObject(), "id"));
                    hit.addProperty("kriteria_jenis", s(ke.getAsJsonObject(), "jenis"));
                    return hit;
                }
            }
        }
        return null;
    }

    private Res apprasial(Req r, String action) {
        if (!action.equals("generate-apprasial") && !action.equals("get-apprasial-nilai") && !action.equals("store-apprasial-nilai")
                && !action.equals("store-apprasial-nilai-khusus") && !action.equals("reset-nilai")
                && !action.equals("status-approval") && !action.equals("approval")) {
            return null;
        }
        JsonObject pegawai = data.emp(r.s("pegawai_id"));
        int[] p = period(r);
        boolean readOnly = action.equals("generate-apprasial") || action.equals("get-apprasial-nilai") || action.equals("status-approval");
        if (pegawai == null || p == null) {
            String why = pegawai == null ? "Pegawai tidak ditemukan" : "Bulan dan tahun tidak valid";
            if (action.equals("status-approval")) {
                JsonObject o = body(pegawai == null ? "404" : "400", why);
                o.addProperty("view_approval", "tidak");
                return ok(o);
            }
            return readOnly ? err(pegawai == null ? 404 : 400, why) : refused(pegawai == null ? "404" : "400", why);
        }
        String pegawaiId = s(pegawai, "sEmpID");
        String asker = r.s("sEmpID");
        String view = !asker.isEmpty() && asker.equals(s(pegawai, "head")) ? "ya" : "tidak";
        JsonObject sc = scores(pegawaiId, p, false);
        boolean approved = sc != null && !s(sc, "approved_by").isEmpty();
        switch (action) {
            case "generate-apprasial":
                return ok(apprasialAnswer("200", "", pegawai, sc, view));
            case "get-apprasial-nilai":
                if (!scored(sc)) {
                    return err(404, "Apprasial kosong");
                }
                return ok(apprasialAnswer("200", "", pegawai, sc, view));
            case "store-apprasial-nilai": {
                if (approved) {
                    return refused("403", "Penilaian bulan ini sudah disetujui, nilai tidak bisa diubah");
                }
                String faktorId = r.s("faktor_id");
                String kriteriaId = r.s("kriteria_id");
                String nilai = r.s("nilai");
                String bucket;
                String key;
                boolean yesNo = false;
                if (!faktorId.isEmpty()) {
                    JsonObject f = faktorOf(faktorId);
                    if (f == null) {
                        return refused("404", "Faktor penilaian tidak ditemukan");
                    }
                    if ("0".equals(s(f, "kriteria_jenis"))) {
                        return refused("400", "Faktor ini adalah pilihan; pilih melalui tombol kriteria");
                    }
                    bucket = "faktor";
                    key = faktorId;
                    yesNo = "1".equals(s(f, "jenis_penilaian"));
                } else {
                    JsonObject k = data.byId("kriteria", kriteriaId);
                    if (k == null) {
                        return refused("404", "Kriteria penilaian tidak ditemukan");
                    }
                    if ("0".equals(s(k, "jenis"))) {
                        return refused("400", "Kriteria ini dinilai dengan memilih salah satu opsi");
                    }
                    bucket = "kriteria";
                    key = kriteriaId;
                }
                if (nilai.isEmpty()) {
                    if (sc != null) {
                        sc.getAsJsonObject(bucket).remove(key);
                    }
                    return success("Nilai dikosongkan");
                }
                int n = HrData.toInt(nilai, -1);
                if (n < 0 || n > 100) {
                    return refused("400", "Nilai harus angka 0 sampai 100");
                }
                if (yesNo && n != 0 && n != 100) {
                    return refused("400", "Nilai ya/tidak harus 100 atau 0");
                }
                scores(pegawaiId, p, true).getAsJsonObject(bucket).addProperty(key, String.valueOf(n));
                return success("Nilai tersimpan");
            }
            case "store-apprasial-nilai-khusus": {
                if (approved) {
                    return refused("403", "Penilaian bulan ini sudah disetujui, nilai tidak bisa diubah");
                }
                JsonObject k = data.byId("kriteria", r.s("kriteria_id"));
                if (k == null || !"0".equals(s(k, "jenis"))) {
                    return refused("404", "Kriteria pilihan tidak ditemukan");
                }
                JsonObject f = faktorOf(r.s("faktor_id"));
                if (f == null || !s(f, "kriteria_id").equals(s(k, "id"))) {
                    return refused("404", "Pilihan tidak ada pada kriteria " + s(k, "kriteria"));
                }
                scores(pegawaiId, p, true).getAsJsonObject("pilihan").addProperty(s(k, "id"), s(f, "id"));
                return success("Pilihan tersimpan: " + s(f, "point") + " (" + s(f, "bobot") + ")");
            }
            case "reset-nilai":
                data.obj("nilai").remove(HrData.periodKey(pegawaiId, String.valueOf(p[1]), String.valueOf(p[0])));
                return success("Penilaian " + HrData.monthLabel(p[0], p[1]) + " direset");
            case "status-approval": {
                JsonObject o = body(approved ? "200" : "202", approved
                        ? "Disetujui oleh " + s(data.emp(s(sc, "approved_by")), "nama") + " pada " + s(sc, "approved_at")
                        : "Belum disetujui");
                o.addProperty("view_approval", view);
                o.addProperty("jabatan_pegawai", s(pegawai, "jabatan"));
                return ok(o);
            }
            case "approval": {
                String kepala = r.s("employee_kepala_id");
                if (kepala.isEmpty() || !kepala.equals(s(pegawai, "head"))) {
                    return refused("403", "Hanya kepala dari " + s(pegawai, "nama") + " yang dapat menyetujui penilaian");
                }
                if (!scored(sc)) {
                    return refused("404", "Belum ada nilai " + HrData.monthLabel(p[0], p[1]) + " untuk disetujui");
                }
                if (!approved) {
                    sc.addProperty("approved_by", kepala);
                    sc.addProperty("approved_at", now());
                }
                return success("Penilaian " + s(pegawai, "nama") + " " + HrData.monthLabel(p[0], p[1]) + " disetujui");
            }
            default:
                return null;
        }
    }

    // ==== /kategori ====

    private Res kategori(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject k : data.all("kategori")) {
            if (s(k, "sUnitID").equals(r.s("unit"))) {
                out.add(k.deepCopy());
            }
        }
        JsonObject o = body("200", "");
        o.add("kategori", out);
        return ok(o);
    }

    // ==== /team and /team-other ====

    private JsonObject teamJson(JsonObject e) {
        JsonObject dept = data.byId("departemen", s(e, "dept_id"));
        JsonObject o = new JsonObject();
        o.addProperty("sLevelID", s(e, "jabatan_id"));
        o.addProperty("sLevelName", s(e, "jabatan"));
        o.addProperty("sDesc", s(dept, "nama"));
        o.addProperty("isManagement", data.isManagement(s(e, "sEmpID")));
        o.addProperty("sEmpID", s(e, "sEmpID"));
        o.addProperty("sDeptID", s(e, "dept_id"));
        o.addProperty("sFisrtName", s(e, "nama"));
        o.addProperty("foto", s(e, "foto"));
        o.addProperty("Unit", s(e, "unit"));
        o.addProperty("sex", s(e, "sex"));
        o.addProperty("jabatan", s(e, "jabatan"));
        o.addProperty("Bidang", s(e, "bidang"));
        return o;
    }

    static final String[] PENILAIAN = keys();

    private static String[] keys() {
        List<String> k = new ArrayList<>();
        String[][] groups = {{"skill", "5"}, {"kualitas", "5"}, {"kemampuan", "5"}, {"kerja_sama", "5"}, {"tanggung_jawab", "6"}, {"kerajinan", "5"}};
        for (String[] g : groups) {
            for (int i = 1; i <= Integer.parseInt(g[1]); i++) {
                k.add(g[0] + "_" + i);
            }
        }
        return k.toArray(new String[0]);
    }

    private Res team(Req r, String action) {
        String sEmpID = r.s("sEmpID");
        switch (action) {
            case "get-team": {
                if (data.emp(sEmpID) == null) {
                    return err(404, "Karyawan tidak ditemukan");
                }
                JsonArray out = new JsonArray();
                for (JsonObject e : data.team(sEmpID)) {
                    out.add(teamJson(e));
                }
                JsonObject o = body("200", "");
                o.add("dataTeam", out);
                o.addProperty("isManagement", data.isManagement(sEmpID));
                return ok(o);
            }
            case "store-penilaian": {
                JsonObject pegawai = data.emp(r.s("pegawai_id"));
                int[] p = period(r);
                if (pegawai == null) {
                    return refused("404", "Pegawai tidak ditemukan");
                }
                if (p == null) {
                    return refused("400", "Bulan dan tahun tidak valid");
                }
                if (sEmpID.isEmpty() || !sEmpID.equals(s(pegawai, "head"))) {
                    return refused("403", "Hanya kepala dari " + s(pegawai, "nama") + " yang dapat memberi penilaian");
                }
                JsonObject stored = new JsonObject();
                for (String k : PENILAIAN) {
                    String v = r.s(k);
                    if (v.isEmpty() && k.equals("tanggung_jawab_6")) {
                        // The rating screens have five tanggung jawab fields and send the sixth empty.
                        stored.addProperty(k, "");
                        continue;
                    }
                    if (v.isEmpty()) {
                        return refused("400", "Nilai " + k + " belum diisi");
                    }
                    int n = HrData.toInt(v, -1);
                    if (n < 0 || n > 100) {
                        return refused("400", "Nilai " + k + " harus angka 0 sampai 100");
                    }
                    stored.addProperty(k, String.valueOf(n));
                }
                stored.addProperty("kesimpulan", r.s("kesimpulan"));
                stored.addProperty("penilai", sEmpID);
                stored.addProperty("waktu", now());
                for (Map.Entry<String, String> extra : r.f.entrySet()) {
                    if (!stored.has(extra.getKey()) && !extra.getKey().equals("action") && !extra.getKey().equals("sEmpID")
                            && !extra.getKey().equals("pegawai_id") && !extra.getKey().equals("tahun") && !extra.getKey().equals("bulan")) {
                        stored.addProperty(extra.getKey(), extra.getValue());
                    }
                }
                data.obj("penilaian").add(HrData.periodKey(s(pegawai, "sEmpID"), String.valueOf(p[1]), String.valueOf(p[0])), stored);
                return success("Penilaian " + s(pegawai, "nama") + " " + HrData.monthLabel(p[0], p[1]) + " tersimpan");
            }
            default:
                return null;
        }
    }

    private Res teamOther(Req r) {
        String asker = r.s("sEmpID");
        String jabatanId = r.s("jabatan_id");
        JsonArray out = new JsonArray();
        for (JsonObject e : data.all("employees")) {
            if (!jabatanId.isEmpty() && jabatanId.equals(s(e, "atasan_jabatan_id")) && !s(e, "sEmpID").equals(asker)
                    && !(asker.length() > 0 && asker.equals(s(e, "head")))) {
                out.add(teamJson(e));
            }
        }
        JsonObject o = body("200", "");
        o.add("dataTeam", out);
        return ok(o);
    }

    // ==== /slip-gaji ====

    static final String[] SLIP_AMOUNTS = {"bank_bsi", "bpjs_kes", "angsuran_koperasi", "komunikasi", "insentif_malam", "insentif",
            "lembur", "jasmed_ok", "fee_casemix", "reuse_call_hd", "fee_rujuk_pasien", "pulsa", "jumlah_thr", "koperasi",
            "Gaji_Pokok", "tetap", "uang_makan", "transport", "overtime", "lain_lain", "bank_bjb", "bpjstk", "perawatan", "obat",
            "potongan_lain_lain", "pph21", "transfer_maspion", "uangDudukDokter", "onCall", "homeCare"};

    private Res slipGaji(Req r) {
        String jenis = r.s("jenis").toLowerCase(Locale.ROOT);
        if (!jenis.equals("gaji") && !jenis.equals("thr")) {
            return err(400, "Jenis slip harus gaji atau thr");
        }
        JsonObject e = data.emp(r.s("sEmpID"));
        if (e == null) {
            return err(404, "Karyawan tidak ditemukan");
        }
        int[] p = period(r);
        if (p == null) {
            return err(400, "Bulan dan tahun tidak valid");
        }
        JsonObject slip = null;
        for (JsonObject sl : data.all("slip")) {
            if (s(sl, "sEmpID").equals(s(e, "sEmpID")) && s(sl, "jenis").equals(jenis)
                    && s(sl, "tahun").equals(String.valueOf(p[1])) && s(sl, "bulan").equals(String.valueOf(p[0]))) {
                slip = sl;
            }
        }
        if (slip == null) {
            return err(404, "Slip " + (jenis.equals("thr") ? "THR" : "gaji") + " " + HrData.monthLabel(p[0], p[1]) + " tidak ditemukan");
        }
        JsonObject signer = data.obj("slip_penandatangan");
        JsonObject dept = data.byId("departemen", s(e, "dept_id"));
        JsonObject o = new JsonObject();
        o.addProperty("nod", s(slip, "nod"));
        o.addProperty("bank_rek", s(e, "rekening"));
        o.addProperty("nama", s(e, "nama"));
        o.addProperty("nik", s(e, "nik"));
        o.addProperty("bagian", s(dept, "nama"));
        o.addProperty("jabatan", s(e, "jabatan"));
        o.addProperty("tmk", s(e, "tmk"));
        o.addProperty("direktur", s(signer, "direktur"));
        o.addProperty("manajer", s(signer, "manajer"));
        o.addProperty("kepala_smf", s(signer, "kepala_smf"));
        o.addProperty("kabag", s(signer, "kabag"));
        o.addProperty("spj", s(slip, "spj"));
        o.addProperty("unit", s(e, "unit"));
        for (String k : SLIP_AMOUNTS) {
            o.addProperty(k, s(slip, k));
        }
        return ok(o);
    }
}
