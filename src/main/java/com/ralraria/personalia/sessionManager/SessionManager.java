/*
 * Wraps one private SharedPreferences file that holds the logged-in user, the employee being
 * viewed or rated, and the appraisal scores entered so far. Every write goes through one editor
 * and apply(), which updates the in-memory values at once, so a getter called right after sees
 * them. Getters return "" for absent keys, except getUsername, which returns null so isLoggedIn
 * can tell that nobody has logged in. Every instance opens the same file by name, so they all
 * share the data.
 */
package com.ralraria.personalia.sessionManager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: the logged-in user, the employee being viewed or rated, and the
 * scores the rating screens have entered so far.
 */
public class SessionManager {

    /**
     * Renaming the file would leave earlier sessions behind in the old one.
     */
    private static final String PREF_NAME = "PersonaliaSession";

    // The logged-in user, written by Login.
    private static final String KEY_USERNAME = "username";
    private static final String KEY_FIRSTNAME = "firstname";
    private static final String KEY_NAMA = "nama";
    private static final String KEY_JABATAN_ID = "jabatan_id";
    private static final String KEY_JABATAN = "jabatan";
    private static final String KEY_DEPT_ID = "dept_id";
    private static final String KEY_BIDANG_USER = "bidang_user";
    private static final String KEY_MANAGEMENT = "is_management";

    // The employee being viewed or rated.
    private static final String KEY_EMPID = "empid";
    private static final String KEY_NAME = "name";
    private static final String KEY_JABATAN_2 = "jabatan_2";
    private static final String KEY_BIDANG = "bidang";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String username, String nama, String jabatanId, String jabatan, String deptId, String bidang, String isManagement) {
        // firstname is the first space-separated word of the trimmed nama, so "  first second"
        // stores "first". nama must not be null because trim is called on it.
        pref.edit()
                .putString(KEY_USERNAME, username)
                .putString(KEY_FIRSTNAME, nama.trim().split(" ")[0])
                .putString(KEY_NAMA, nama)
                .putString(KEY_JABATAN_ID, jabatanId)
                .putString(KEY_JABATAN, jabatan)
                .putString(KEY_DEPT_ID, deptId)
                .putString(KEY_BIDANG_USER, bidang)
                .putString(KEY_MANAGEMENT, isManagement)
                .apply();
    }

    /**
     * True as soon as the username key exists, even when an empty string was saved.
     */
    public boolean isLoggedIn() {
        return getUsername() != null;
    }

    public void logoutUser() {
        // Clears every key, so the viewed employee and the scores are removed too, not only the
        // login.
        pref.edit().clear().apply();
    }

    public String getUsername() {
        return pref.getString(KEY_USERNAME, null);
    }

    public String getKeyFirstname() {
        return pref.getString(KEY_FIRSTNAME, "");
    }

    public String getKeyNama() {
        return pref.getString(KEY_NAMA, "");
    }

    public String getKeyJabatanId() {
        return pref.getString(KEY_JABATAN_ID, "");
    }

    public String getKeyJabatan() {
        return pref.getString(KEY_JABATAN, "");
    }

    public String getKeyDeptIdString() {
        return pref.getString(KEY_DEPT_ID, "");
    }

    public String getKeyBidangUser() {
        return pref.getString(KEY_BIDANG_USER, "");
    }

    public boolean isManagement() {
        // Only the exact text "1" counts; "0", "", "true" or a missing key give false.
        return "1".equals(pref.getString(KEY_MANAGEMENT, ""));
    }

    /**
     * Uses keys apart from the login's own (jabatan_2 and bidang against jabatan and bidang_user),
     * so viewing an employee does not overwrite the user's data.
     */
    public void createPegawai(String empid, String name, String jabatan, String bidang) {
        pref.edit()
                .putString(KEY_EMPID, empid)
                .putString(KEY_NAME, name)
                .putString(KEY_JABATAN_2, jabatan)
                .putString(KEY_BIDANG, bidang)
                .apply();
    }

    public String getKeyEmpid() {
        return pref.getString(KEY_EMPID, "");
    }

    public String getKeyName() {
        return pref.getString(KEY_NAME, "");
    }

    public String getKeyJabatan_2() {
        return pref.getString(KEY_JABATAN_2, "");
    }

    public String getKeyBidang() {
        return pref.getString(KEY_BIDANG, "");
    }

    /* The rating screens' scores, kept under the keys of ResponseEntityPenilaian ("skill_1" ...). */
    public void createSkill(String n1, String n2, String n3, String n4, String n5) {
        putNilai("skill", n1, n2, n3, n4, n5);
    }

    public void createKualitas(String n1, String n2, String n3, String n4, String n5) {
        putNilai("kualitas", n1, n2, n3, n4, n5);
    }

    public void createKemampuan(String n1, String n2, String n3, String n4, String n5) {
        putNilai("kemampuan", n1, n2, n3, n4, n5);
    }

    public void createKerjaSama(String n1, String n2, String n3, String n4, String n5) {
        putNilai("kerja_sama", n1, n2, n3, n4, n5);
    }

    public void createTanggung_jawab(String n1, String n2, String n3, String n4, String n5, String n6) {
        putNilai("tanggung_jawab", n1, n2, n3, n4, n5, n6);
    }

    public void createKerajinan(String n1, String n2, String n3, String n4, String n5) {
        putNilai("kerajinan", n1, n2, n3, n4, n5);
    }

    /**
     * A score kept by the rating screens, by its key such as "skill_1"; "" when none was kept.
     */
    public String getNilai(String key) {
        return pref.getString(key, "");
    }

    /**
     * Numbers keys from 1: putNilai("skill", "4", "5") writes skill_1 = "4" and skill_2 = "5".
     * Keys beyond the values given keep what an earlier call wrote, and all values are saved in
     * one apply.
     */
    private void putNilai(String group, String... nilai) {
        SharedPreferences.Editor editor = pref.edit();
        for (int i = 0; i < nilai.length; i++) {
            editor.putString(group + "_" + (i + 1), nilai[i]);
        }
        editor.apply();
    }
}
