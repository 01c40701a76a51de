/*
 * Carries one appraisal factor as Gson maps it from JSON, keeping every value, numeric-looking
 * ones included, as a string. Callers must parse nilai, nilai_persen or nilai_bobot before doing
 * arithmetic.
 */
package com.ralraria.personalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApprasialFaktor {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("point")
    private String point;

    @Expose
    @SerializedName("nilai")
    private String nilai;

    @Expose
    @SerializedName("nilai_persen")
    private String nilai_persen;

    @Expose
    @SerializedName("tipe")
    private String tipe;

    @Expose
    @SerializedName("nilai_bobot")
    private String nilai_bobot;

    @Expose
    @SerializedName("terpilih_faktor_id")
    private String terpilih_faktor_id;

    @Expose
    @SerializedName("jenis_penilaian")
    private String jenis_penilaian;

    @Expose
    @SerializedName("jenis")
    private String jenis;

    /**
     * jenis is the third parameter but is assigned last, so positional calls must follow the
     * parameter order, not the field order. With no no-arg constructor, Gson allocates instances
     * without running this constructor and sets fields directly.
     */
    public ApprasialFaktor(String id, String point, String jenis, String nilai, String nilai_persen, String tipe, String nilai_bobot, String terpilih_faktor_id, String jenis_penilaian) {
        this.id = id;
        this.point = point;
        this.nilai = nilai;
        this.nilai_persen = nilai_persen;
        this.tipe = tipe;
        this.nilai_bobot = nilai_bobot;
        this.terpilih_faktor_id = terpilih_faktor_id;
        this.jenis_penilaian = jenis_penilaian;
        this.jenis = jenis;
    }

    /**
     * Every getter returns the stored string as is, null when the JSON key was absent.
     */
    public String getJenis_penilaian() {
        return jenis_penilaian;
    }

    public void setJenis_penilaian(String jenis_penilaian) {
        this.jenis_penilaian = jenis_penilaian;
    }

    public String getTerpilih_faktor_id() {
        return terpilih_faktor_id;
    }

    public void setTerpilih_faktor_id(String terpilih_faktor_id) {
        this.terpilih_faktor_id = terpilih_faktor_id;
    }

    public String getNilai_bobot() {
        return nilai_bobot;
    }

    public void setNilai_bobot(String nilai_bobot) {
        this.nilai_bobot = nilai_bobot;
    }

    public String getNilai_persen() {
        return nilai_persen;
    }

    public void setNilai_persen(String nilai_persen) {
        this.nilai_persen = nilai_persen;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getNilai() {
        return nilai;
    }

    public void setNilai(String nilai) {
        this.nilai = nilai;
    }

    public String getTipe() {
        return tipe;
    }

    public void setTipe(String tipe) {
        this.tipe = tipe;
    }

    public String getJenis() {
        return jenis;
    }

    public void setJenis(String jenis) {
        this.jenis = jenis;
    }
}
