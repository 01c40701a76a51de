/*
 * Holds one record as sixteen String fields. Each field is bound by Gson's @SerializedName to a
 * JSON key of the same spelling, and each is marked @Expose so it is kept when Gson is set to skip
 * fields without that annotation. Values are stored exactly as given, dates and status included,
 * with no parsing or checks. A record can be filled through the positional constructor or one
 * field at a time through the setters, and the getters return whatever was last stored.
 */
package com.ralraria.personalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * There is no no-argument constructor, so when Gson builds instances from JSON it creates them
 * without running the constructor below. The field values then come only from the matching JSON
 * keys.
 */
public class TidakMasuk {

    @SerializedName("id")
    @Expose()
    private String id;

    @SerializedName("alasan_ditolak")
    @Expose()
    private String alasan_ditolak;

    /**
     * The key sEmpID keeps its mixed case, and its accessors are spelled getsEmpID and setsEmpID
     * with the lower-case s left in place.
     */
    @SerializedName("sEmpID")
    @Expose()
    private String sEmpID;

    @SerializedName("tipe")
    @Expose()
    private String tipe;

    @SerializedName("cuti_id")
    @Expose()
    private String cuti_id;

    @SerializedName("tanggal_mengajukan")
    @Expose()
    private String tanggal_mengajukan;

    @SerializedName("tanggal_persetujuan_unit")
    @Expose()
    private String tanggal_persetujuan_unit;

    /**
     * The JSON key is spelled tanggal_persetujuan_departeman. Changing that spelling in the
     * annotation would stop this field from matching the incoming key, and it would then stay
     * null.
     */
    @SerializedName("tanggal_persetujuan_departeman")
    @Expose()
    private String tanggal_persetujuan_departeman;

    @SerializedName("tanggal_mulai")
    @Expose()
    private String tanggal_mulai;

    @SerializedName("tanggal_berakhir")
    @Expose()
    private String tanggal_berakhir;

    @SerializedName("keperluan")
    @Expose()
    private String keperluan;

    @SerializedName("lampiran")
    @Expose()
    private String lampiran;

    @SerializedName("approval_status")
    @Expose()
    private String approval_status;

    @SerializedName("range_tanggal")
    @Expose()
    private String range_tanggal;

    @SerializedName("p_pengganti")
    @Expose()
    private String p_pengganti;

    @SerializedName("p_jabatan")
    @Expose()
    private String p_jabatan;


    /**
     * Takes all sixteen values by position, in the same order as the fields. Because every
     * parameter is a String, swapping two arguments still compiles and silently stores each value
     * in the wrong field. Null arguments are stored as given.
     */
    public TidakMasuk (String id,  String alasan_ditolak, String sEmpID, String tipe, String cuti_id,
                       String tanggal_mengajukan, String tanggal_persetujuan_unit, String tanggal_persetujuan_departeman,
                       String tanggal_mulai, String tanggal_berakhir, String keperluan, String lampiran,
                       String approval_status, String range_tanggal, String p_pengganti, String p_jabatan) {
        this.id = id;
        this.alasan_ditolak = alasan_ditolak;
        this.sEmpID = sEmpID;
        this.tipe = tipe;
        this.cuti_id = cuti_id;
        this.tanggal_mengajukan = tanggal_mengajukan;
        this.tanggal_persetujuan_unit = tanggal_persetujuan_unit;
        this.tanggal_persetujuan_departeman = tanggal_persetujuan_departeman;
        this.tanggal_mulai = tanggal_mulai;
        this.tanggal_berakhir = tanggal_berakhir;
        this.keperluan = keperluan;
        this.lampiran = lampiran;
        this.approval_status = approval_status;
        this.range_tanggal = range_tanggal;
        this.p_pengganti = p_pengganti;
        this.p_jabatan = p_jabatan;
    }

    public String getAlasan_ditolak() {
        return alasan_ditolak;
    }

    public void setAlasan_ditolak(String alasan_ditolak) {
        this.alasan_ditolak = alasan_ditolak;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getsEmpID() {
        return sEmpID;
    }

    public void setsEmpID(String sEmpID) {
        this.sEmpID = sEmpID;
    }

    public String getTipe() {
        return tipe;
    }

    public void setTipe(String tipe) {
        this.tipe = tipe;
    }

    public String getCuti_id() {
        return cuti_id;
    }

    public void setCuti_id(String cuti_id) {
        this.cuti_id = cuti_id;
    }

    public String getTanggal_mengajukan() {
        return tanggal_mengajukan;
    }

    public void setTanggal_mengajukan(String tanggal_mengajukan) {
        this.tanggal_mengajukan = tanggal_mengajukan;
    }

    public String getTanggal_persetujuan_unit() {
        return tanggal_persetujuan_unit;
    }

    public void setTanggal_persetujuan_unit(String tanggal_persetujuan_unit) {
        this.tanggal_persetujuan_unit = tanggal_persetujuan_unit;
    }

    public String getTanggal_persetujuan_departeman() {
        return tanggal_persetujuan_departeman;
    }

    public void setTanggal_persetujuan_departeman(String tanggal_persetujuan_departeman) {
        this.tanggal_persetujuan_departeman = tanggal_persetujuan_departeman;
    }

    public String getTanggal_mulai() {
        return tanggal_mulai;
    }

    public void setTanggal_mulai(String tanggal_mulai) {
        this.tanggal_mulai = tanggal_mulai;
    }

    public String getTanggal_berakhir() {
        return tanggal_berakhir;
    }

    public void setTanggal_berakhir(String tanggal_berakhir) {
        this.tanggal_berakhir = tanggal_berakhir;
    }

    public String getKeperluan() {
        return keperluan;
    }

    public void setKeperluan(String keperluan) {
        this.keperluan = keperluan;
    }

    public String getLampiran() {
        return lampiran;
    }

    public void setLampiran(String lampiran) {
        this.lampiran = lampiran;
    }

    /**
     * Returned as raw text. No set of allowed values is enforced in this class, so any check
     * against a particular status is left to the caller.
     */
    public String getApproval_status() {
        return approval_status;
    }

    public void setApproval_status(String approval_status) {
        this.approval_status = approval_status;
    }

    public String getRange_tanggal() {
        return range_tanggal;
    }

    public void setRange_tanggal(String range_tanggal) {
        this.range_tanggal = range_tanggal;
    }

    public String getP_pengganti() {
        return p_pengganti;
    }

    public void setP_pengganti(String p_pengganti) {
        this.p_pengganti = p_pengganti;
    }

    public String getP_jabatan() {
        return p_jabatan;
    }

    public void setP_jabatan(String p_jabatan) {
        this.p_jabatan = p_jabatan;
    }
}
