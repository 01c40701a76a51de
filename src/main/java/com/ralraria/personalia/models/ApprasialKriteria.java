/*
 * Represents one appraisal criterion whose "listFaktor" JSON array Gson turns into ApprasialFaktor
 * objects, alongside the criterion's own string values. Code that walks an appraisal reads each
 * criterion and then its factors.
 */
package com.ralraria.personalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApprasialKriteria {

    /**
     * Gson fills this from a JSON array, and it stays null when the key is absent, so callers must
     * check before iterating.
     */
    @Expose
    @SerializedName("listFaktor")
    private List<ApprasialFaktor> listFaktor;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("kriteria")
    private String kriteria;

    @Expose
    @SerializedName("nilai")
    private String nilai;

    @Expose
    @SerializedName("tipe")
    private String tipe;

    @Expose
    @SerializedName("hasil_faktor")
    private String hasil_faktor;

    @Expose
    @SerializedName("hasil_faktor_persen")
    private String hasil_faktor_persen;

    @Expose
    @SerializedName("jenis")
    private String jenis;

    /**
     * jenis is the third parameter but is assigned last, so arguments go in this parameter order
     * rather than the field order. The list reference is stored directly.
     */
    public ApprasialKriteria(List<ApprasialFaktor> listFaktor, String id, String jenis, String kriteria, String nilai, String tipe, String hasil_faktor, String hasil_faktor_persen) {
        this.listFaktor = listFaktor;
        this.id = id;
        this.kriteria = kriteria;
        this.nilai = nilai;
        this.tipe = tipe;
        this.hasil_faktor = hasil_faktor;
        this.hasil_faktor_persen = hasil_faktor_persen;
        this.jenis = jenis;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this criterion.
     */
    public List<ApprasialFaktor> getListFaktor() {
        return listFaktor;
    }

    public void setListFaktor(List<ApprasialFaktor> listFaktor) {
        this.listFaktor = listFaktor;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKriteria() {
        return kriteria;
    }

    public void setKriteria(String kriteria) {
        this.kriteria = kriteria;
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

    /**
     * hasil_faktor and hasil_faktor_persen stay as strings and must be parsed before use as
     * numbers.
     */
    public String getHasil_faktor() {
        return hasil_faktor;
    }

    public void setHasil_faktor(String hasil_faktor) {
        this.hasil_faktor = hasil_faktor;
    }

    public String getHasil_faktor_persen() {
        return hasil_faktor_persen;
    }

    public void setHasil_faktor_persen(String hasil_faktor_persen) {
        this.hasil_faktor_persen = hasil_faktor_persen;
    }

    public String getJenis() {
        return jenis;
    }

    public void setJenis(String jenis) {
        this.jenis = jenis;
    }
}
