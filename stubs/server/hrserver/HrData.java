// Stands in for the hospital's HR web API: its in-memory state. Loads seed.json (a classpath
// resource beside this class), resolves the seed's day and month offsets against the start date,
// and offers the look-ups, date formats and labels the actions of HrApi share.
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class HrData {

    static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni",
            "Juli", "Agustus", "September", "Oktober", "November", "Desember"};

    /** Dates in records: 2026-03-05. */
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** Times of day: 07:05. */
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    /** Date and time in records: 2026-03-05 16:00:00. */
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The forms' dates (tidak masuk, izin mendesak): 5-3-2026 (05-03-2026 also parses). */
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("d-M-yyyy");
    /** The attendance history's dates: 2026-3-5 (2026-03-05 also parses). */
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-M-d");
    /** The urgent-permit form's times: 8:0 (08:00 also parses). */
    static final DateTimeFormatter HOUR_MIN = DateTimeFormatter.ofPattern("H:m");

    final JsonObject db;
    final String base;
    /** Attachments of absence requests by request id (kept in memory only). */
    final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1;

    private HrData(JsonObject db, String base) {
        this.db = db;
        this.base = base;
    }

    static HrData load(String base) {
        InputStream in = HrServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("hrserver/seed.json is not on the class path");
        }
        JsonObject seed;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        HrData d = new HrData(new JsonObject(), base);
        d.build(seed, LocalDate.now());
        return d;
    }

    // ---- building the state from the seed ----

    private void build(JsonObject seed, LocalDate today) {
        for (String key : new String[]{"departemen", "employees", "cuti", "kategori"}) {
            JsonArray a = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray(key)) {
                a.add(flat(e.getAsJsonObject(), today));
            }
            db.add(key, a);
        }
        db.add("slip_penandatangan", seed.getAsJsonObject("slip_penandatangan").deepCopy());
        db.add("kriteria", seed.getAsJsonArray("kriteria").deepCopy());

        JsonArray absen = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("absen")) {
            JsonObject o = flat(e.getAsJsonObject(), today);
            o.addProperty("id", newId("A"));
            absen.add(o);
        }
        db.add("absen", absen);

        // Overtime, conditional and planned, in one collection; time_in/time_out as full stamps.
        JsonArray lembur = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("lembur")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject o = flat(src, today);
            o.addProperty("id", newId("L"));
            o.addProperty("rencana", "0");
            o.addProperty("tipe", "Lembur Kondisional");
            o.addProperty("time_in", s(o, "tanggal") + " " + s(src, "masuk") + ":00");
            o.addProperty("time_out", s(o, "tanggal") + " " + s(src, "keluar") + ":00");
            lembur.add(o);
        }
        for (JsonElement e : seed.getAsJsonArray("lembur_terencana")) {
            JsonObject src = e.getAsJsonObject();
            JsonObject o = flat(src, today);
            o.addProperty("id", newId("LT"));
            o.addProperty("rencana", "1");
            o.addProperty("tipe", "Lembur Terencana");
            o.addProperty("time_in", s(src, "time_in").isEmpty() ? "" : s(o, "tanggal") + " " + s(src, "time_in") + ":00");
            o.addProperty("time_out", s(src, "time_out").isEmpty() ? "" : s(o, "tanggal") + " " + s(src, "time_out") + ":00");
            lembur.add(o);
        }
        db.add("lembur", lembur);

        JsonArray notif = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("notifikasi")) {
            JsonObject o = flat(e.getAsJsonObject(), today);
            o.addProperty("waktu", s(o, "tanggal") + " " + s(o, "jam"));
            notif.add(o);
        }
        db.add("notifikasi", notif);
        JsonObject dibaca = new JsonObject();
        for (JsonElement e : seed.getAsJsonArray("notifikasi_dibaca")) {
            dibaca.addProperty(readId(s(e.getAsJsonObject(), "id"), s(e.getAsJsonObject(), "sEmpID")), "1");
        }
        db.add("notifikasi_dibaca", dibaca);
        db.add("notifikasi_dihapus", new JsonObject());

        JsonArray tm = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("tidak_masuk")) {
            JsonObject o = flat(e.getAsJsonObject(), today);
            o.addProperty("id", newId("TM"));
            if (!o.has("tahun")) {
                o.addProperty("tahun", s(o, "mulai").substring(0, 4));
            }
            o.addProperty("lampiran", s(o, "lampiran"));
            tm.add(o);
        }
        db.add("tidak_masuk", tm);

        JsonArray im = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("izin_mendesak")) {
            JsonObject o = flat(e.getAsJsonObject(), today);
            o.addProperty("id", newId("IM"));
            o.addProperty("tanggal", LocalDate.parse(s(o, "tanggal"), ISO).format(DMY));
            im.add(o);
        }
        db.add("izin_mendesak", im);

        JsonObject nilai = new JsonObject();
        for (JsonElement e : seed.getAsJsonArray("apprasial_nilai")) {
            JsonObject src = e.getAsJsonObject();
            LocalDate p = resolve(src.getAsJsonObject("periode"), today);
            JsonObject o = new JsonObject();
            o.add("faktor", src.getAsJsonObject("faktor").deepCopy());
            o.add("kriteria", src.getAsJsonObject("kriteria").deepCopy());
            o.add("pilihan", src.getAsJsonObject("pilihan").deepCopy());
            o.addProperty("approved_by", s(src, "approved_by"));
            o.addProperty("approved_at", s(src, "approved_by").isEmpty() ? "" : p.format(ISO));
            nilai.add(periodKey(s(src, "pegawai_id"), String.valueOf(p.getYear()), String.valueOf(p.getMonthValue())), o);
        }
        db.add("nilai", nilai);

        JsonArray slip = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("slip")) {
            JsonObject src = e.getAsJsonObject();
            LocalDate p = resolve(src.getAsJsonObject("periode"), today);
            JsonObject o = flat(src, today);
            o.remove("periode");
            o.addProperty("tahun", String.valueOf(p.getYear()));
            o.addProperty("bulan", String.valueOf(p.getMonthValue()));
            slip.add(o);
        }
        db.add("slip", slip);

        db.add("penilaian", new JsonObject());
        db.add("outbox", new JsonArray());
        db.add("konfirmasi", new JsonObject());
    }

    /**
     * Copies a seed record with every value as a string: date objects ({"hari"} / {"bulan","tgl"})
     * become yyyy-MM-dd, "{base}" becomes the server's own address, numbers become text.
     */
    private JsonObject flat(JsonObject src, LocalDate today) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) {
                o.addProperty(e.getKey(), resolve(v.getAsJsonObject(), today).format(ISO));
            } else if (v.isJsonPrimitive()) {
                o.addProperty(e.getKey(), v.getAsString().replace("{base}", base));
            }
        }
        return o;
    }

    static LocalDate resolve(JsonObject when, LocalDate today) {
        if (when.has("hari")) {
            return today.plusDays(when.get("hari").getAsLong());
        }
        LocalDate month = today.withDayOfMonth(1).plusMonths(when.has("bulan") ? when.get("bulan").getAsLong() : 0);
        int day = when.has("tgl") ? when.get("tgl").getAsInt() : 1;
        return month.withDayOfMonth(Math.max(1, Math.min(day, month.lengthOfMonth())));
    }

    // ---- access ----

    JsonArray arr(String key) {
        return db.getAsJsonArray(key);
    }

    JsonObject obj(String key) {
        return db.getAsJsonObject(key);
    }

    List<JsonObject> all(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(key)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    JsonObject byId(String key, String id) {
        return find(key, "id", id);
    }

    JsonObject find(String key, String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject o : all(key)) {
            if (value.equals(s(o, field))) {
                return o;
            }
        }
        return null;
    }

    boolean remove(String key, JsonObject record) {
        JsonArray a = arr(key);
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) == record) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    JsonObject emp(String sEmpID) {
        return find("employees", "sEmpID", sEmpID);
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    // ---- shared rules ----

    /** Members of the head's team: employees whose head is sEmpID. */
    List<JsonObject> team(String sEmpID) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : all("employees")) {
            if (!sEmpID.isEmpty() && sEmpID.equals(s(e, "head"))) {
                l.add(e);
            }
        }
        return l;
    }

    String isManagement(String sEmpID) {
        return team(sEmpID).isEmpty() ? "0" : "1";
    }

    static String readId(String notifId, String sEmpID) {
        return notifId + "-" + sEmpID;
    }

    static String periodKey(String pegawaiId, String tahun, String bulan) {
        return pegawaiId + "|" + tahun + "|" + bulan;
    }

    // ---- formats ----

    static String s(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static LocalDate date(String text, DateTimeFormatter f) {
        try {
            return LocalDate.parse(text.trim(), f);
        } catch (DateTimeParseException | NullPointerException e) {
            return null;
        }
    }

    static LocalTime time(String text) {
        try {
            return LocalTime.parse(text.trim(), HOUR_MIN);
        } catch (DateTimeParseException | NullPointerException e) {
            return null;
        }
    }

    static LocalDateTime stamp(String text) {
        try {
            return LocalDateTime.parse(text, STAMP);
        } catch (DateTimeParseException | NullPointerException e) {
            return null;
        }
    }

    /** "5 Maret 2026". */
    static String label(LocalDate d) {
        return d.getDayOfMonth() + " " + BULAN[d.getMonthValue() - 1] + " " + d.getYear();
    }

    /** "5 Maret 2026 - 7 Maret 2026", or one date when both are the same day. */
    static String range(LocalDate a, LocalDate b) {
        return a.equals(b) ? label(a) : label(a) + " - " + label(b);
    }

    /** "Maret 2026". */
    static String monthLabel(int bulan, int tahun) {
        return BULAN[bulan - 1] + " " + tahun;
    }

    /** 12.5 -> "12.5", 40.0 -> "40" (at most two decimals). */
    static String num(double v) {
        double r = Math.round(v * 100) / 100.0;
        if (r == Math.rint(r)) {
            return String.valueOf((long) r);
        }
        String t = String.format(java.util.Locale.ROOT, "%.2f", r);
        return t.endsWith("0") ? t.substring(0, t.length() - 1) : t;
    }

    static int toInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
