/*
 * Holds five String fields mapped to JSON keys by Gson, built either empty or through a
 * constructor taking the fields in declaration order. It renders itself as display text through
 * toString.
 */
package com.ralraria.personalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PenggantiEmployee {
    @Expose
    @SerializedName("sEmpID")
    private String sEmpID;

    @Expose
    @SerializedName("nama")
    private String nama;

    @Expose
    @SerializedName("sDeptID")
    private String sDeptID;

    @Expose
    @SerializedName("level")
    private String level;

    @Expose
    @SerializedName("jabatan")
    private String jabatan;

    public PenggantiEmployee() {}

    public PenggantiEmployee(String sEmpID, String nama, String sDeptID, String level, String jabatan) {
        this.sEmpID = sEmpID;
        this.nama = nama;
        this.sDeptID = sDeptID;
        this.level = level;
        this.jabatan = jabatan;
    }

    public String getsEmpID() {
        return sEmpID;
    }

    public void setsEmpID(String sEmpID) {
        this.sEmpID = sEmpID;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getsDeptID() {
        return sDeptID;
    }

    public void setsDeptID(String sDeptID) {
        this.sDeptID = sDeptID;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getJabatan() {
        return jabatan;
    }

    public void setJabatan(String jabatan) {
        this.jabatan = jabatan;
    }

    /**
     * Joins nama, a spaced dash and jabatan in parentheses: nama X with jabatan Y gives X - (Y). A
     * null field prints as the word null, and sEmpID, sDeptID and level never appear.
     */
    public String toString(){
        return this.nama + " - ("+ this.jabatan +")";
    }
}
