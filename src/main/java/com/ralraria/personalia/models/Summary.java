/*
 * Holds ten percentage values as Strings, each bound by @SerializedName to a JSON key ending in
 * _persen, for Gson to read and write. There is no empty constructor. Gson then allocates the
 * object without running any constructor, and every key absent from the JSON stays null. Code that
 * builds an instance directly must use the ten-argument constructor, whose second parameter is the
 * field declared last. Values are never parsed or range-checked here, so nothing guarantees they
 * are numbers or that they add up to anything.
 */
package com.ralraria.personalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Summary {
    /**
     * Each percentage is kept as the text sent, such as 12.5 or 12.5%. Callers must parse it
     * before comparing or charting.
     */
    @Expose
    @SerializedName("terlambat_persen")
    private String terlambat_persen;

    @Expose
    @SerializedName("tanpa_keterangan_persen")
    private String tanpa_keterangan_persen;

    @Expose
    @SerializedName("tepat_waktu_persen")
    private String tepat_waktu_persen;

    @Expose
    @SerializedName("pulang_cepat_persen")
    private String pulang_cepat_persen;

    @Expose
    @SerializedName("tepat_cuti_persen")
    private String tepat_cuti_persen;

    @Expose
    @SerializedName("tepat_izin_persen")
    private String tepat_izin_persen;

    @Expose
    @SerializedName("tepat_sakit_persen")
    private String tepat_sakit_persen;

    @Expose
    @SerializedName("tepat_off_persen")
    private String tepat_off_persen;

    @Expose
    @SerializedName("hadir_persen")
    private String hadir_persen;

    /**
     * Declared last, but the constructor takes it second, right after terlambat_persen.
     */
    @Expose
    @SerializedName("terlambat_pulang_cepat_persen")
    private String terlambat_pulang_cepat_persen;

    /**
     * The order is terlambat_persen, terlambat_pulang_cepat_persen, then the rest in field order
     * ending with hadir_persen. All ten are Strings, so shifting one argument moves every later
     * value into the wrong field without any compile error.
     */
    public Summary(String terlambat_persen, String terlambat_pulang_cepat_persen, String tanpa_keterangan_persen, String tepat_waktu_persen, String pulang_cepat_persen, String tepat_cuti_persen, String tepat_izin_persen, String tepat_sakit_persen, String tepat_off_persen, String hadir_persen) {
        this.terlambat_persen = terlambat_persen;
        this.tanpa_keterangan_persen = tanpa_keterangan_persen;
        this.tepat_waktu_persen = tepat_waktu_persen;
        this.pulang_cepat_persen = pulang_cepat_persen;
        this.tepat_cuti_persen = tepat_cuti_persen;
        this.tepat_izin_persen = tepat_izin_persen;
        this.tepat_sakit_persen = tepat_sakit_persen;
        this.tepat_off_persen = tepat_off_persen;
        this.hadir_persen = hadir_persen;
        // Assigned last although passed second; only the parameter position matters to callers.
        this.terlambat_pulang_cepat_persen = terlambat_pulang_cepat_persen;
    }

    /**
     * Getters return the stored text as is, which is null for any key the JSON lacked.
     */
    public String getTerlambat_pulang_cepat_persen() {
        return terlambat_pulang_cepat_persen;
    }

    public void setTerlambat_pulang_cepat_persen(String terlambat_pulang_cepat_persen) {
        this.terlambat_pulang_cepat_persen = terlambat_pulang_cepat_persen;
    }

    public String getTerlambat_persen() {
        return terlambat_persen;
    }

    public void setTerlambat_persen(String terlambat_persen) {
        this.terlambat_persen = terlambat_persen;
    }

    public String getTanpa_keterangan_persen() {
        return tanpa_keterangan_persen;
    }

    public void setTanpa_keterangan_persen(String tanpa_keterangan_persen) {
        this.tanpa_keterangan_persen = tanpa_keterangan_persen;
    }

    public String getTepat_waktu_persen() {
        return tepat_waktu_persen;
    }

    public void setTepat_waktu_persen(String tepat_waktu_persen) {
        this.tepat_waktu_persen = tepat_waktu_persen;
    }

    public String getPulang_cepat_persen() {
        return pulang_cepat_persen;
    }

    public void setPulang_cepat_persen(String pulang_cepat_persen) {
        this.pulang_cepat_persen = pulang_cepat_persen;
    }

    public String getTepat_cuti_persen() {
        return tepat_cuti_persen;
    }

    public void setTepat_cuti_persen(String tepat_cuti_persen) {
        this.tepat_cuti_persen = tepat_cuti_persen;
    }

    public String getTepat_izin_persen() {
        return tepat_izin_persen;
    }

    public void setTepat_izin_persen(String tepat_izin_persen) {
        this.tepat_izin_persen = tepat_izin_persen;
    }

    public String getTepat_sakit_persen() {
        return tepat_sakit_persen;
    }

    public void setTepat_sakit_persen(String tepat_sakit_persen) {
        this.tepat_sakit_persen = tepat_sakit_persen;
    }

    public String getTepat_off_persen() {
        return tepat_off_persen;
    }

    public void setTepat_off_persen(String tepat_off_persen) {
        this.tepat_off_persen = tepat_off_persen;
    }

    public String getHadir_persen() {
        return hadir_persen;
    }

    /**
     * The setter stores any String, including null or non-numeric text.
     */
    public void setHadir_persen(String hadir_persen) {
        this.hadir_persen = hadir_persen;
    }
}
