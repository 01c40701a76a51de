/*
 * Holds one record with the same 21 String fields and the same JSON keys as Lembur, read and
 * written by Gson through @SerializedName. The same JSON object can therefore be parsed into
 * either class. As in Lembur, the empty constructor leaves every field null, and the full
 * constructor takes the approval fields and total_lembur ahead of sEmpID. Values are never
 * converted or checked; they pass through as text.
 */
package com.ralraria.personalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogBook {
    /**
     * With a Gson built by excludeFieldsWithoutExposeAnnotation, only annotated fields like this
     * one take part in reading and writing.
     */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("status_diambil")
    private String status_diambil;

    @Expose
    @SerializedName("tanggal")
    private String tanggal;

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * A JSON key differing in case, such as SEmpID, would not match, and the field would stay
     * null.
     */
    @Expose
    @SerializedName("sEmpID")
    private String sEmpID;

    /**
     * time_in/time_out and masuk/keluar are four separate keys. Nothing in this class keeps the
     * pairs consistent with each other.
     */
    @Expose
    @SerializedName("time_in")
    private String time_in;

    @Expose
    @SerializedName("time_out")
    private String time_out;

    @Expose
    @SerializedName("keterangan")
    private String keterangan;

    @Expose
    @SerializedName("mengganti_employee")
    private String mengganti_employee;

    @Expose
    @SerializedName("jabatan")
    private String jabatan;

    @Expose
    @SerializedName("unit")
    private String unit;

    @Expose
    @SerializedName("masuk")
    private String masuk;

    @Expose
    @SerializedName("keluar")
    private String keluar;

    @Expose
    @SerializedName("shift")
    private String shift;

    @Expose
    @SerializedName("pemberi_tugas")
    private String pemberi_tugas;

    @Expose
    @SerializedName("tipe")
    private String tipe;

    /**
     * This key exists here as well as in Lembur, so JSON carrying it fills it in both classes
     * alike.
     */
    @Expose
    @SerializedName("total_lembur")
    private String total_lembur;

    @Expose
    @SerializedName("tgl_approval_unit")
    private String tgl_approval_unit;

    @Expose
    @SerializedName("tgl_approval_dept")
    private String tgl_approval_dept;

    @Expose
    @SerializedName("status_approval")
    private String status_approval;

    @Expose
    @SerializedName("alasan_penolakan")
    private String alasan_penolakan;

    /**
     * Gson can create the object through this constructor. A key missing from the JSON leaves its
     * field null rather than empty.
     */
    public LogBook() {}

    /**
     * The parameter order is not the field order: alasan_penolakan, status_approval,
     * tgl_approval_unit, tgl_approval_dept and total_lembur come fifth to ninth. Since every
     * parameter is a String, a swap is not caught at compile time.
     */
    public LogBook(String id, String status_diambil, String tanggal, String status, String alasan_penolakan, String status_approval, String tgl_approval_unit, String tgl_approval_dept, String total_lembur, String sEmpID, String time_in, String time_out, String keterangan, String mengganti_employee, String jabatan, String unit, String masuk, String keluar, String shift, String pemberi_tugas, String tipe) {
        this.id = id;
        this.status_diambil = status_diambil;
        this.tanggal = tanggal;
        this.status = status;
        this.sEmpID = sEmpID;
        this.time_in = time_in;
        this.time_out = time_out;
        this.keterangan = keterangan;
        this.mengganti_employee = mengganti_employee;
        this.jabatan = jabatan;
        this.unit = unit;
        this.masuk = masuk;
        this.keluar = keluar;
        this.shift = shift;
        this.pemberi_tugas = pemberi_tugas;
        this.tipe = tipe;
        // From here the remaining parameters, which the signature placed right after status, are
        // assigned.
        this.total_lembur = total_lembur;
        this.tgl_approval_unit = tgl_approval_unit;
        this.tgl_approval_dept = tgl_approval_dept;
        this.status_approval = status_approval;
        this.alasan_penolakan = alasan_penolakan;
    }

    /**
     * Getters return the stored reference and setters overwrite it; nothing is trimmed, parsed or
     * checked.
     */
    public String getStatus_diambil() {
        return status_diambil;
    }

    public void setStatus_diambil(String status_diambil) {
        this.status_diambil = status_diambil;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAlasan_penolakan() {
        return alasan_penolakan;
    }

    public void setAlasan_penolakan(String alasan_penolakan) {
        this.alasan_penolakan = alasan_penolakan;
    }

    public String getStatus_approval() {
        return status_approval;
    }

    public void setStatus_approval(String status_approval) {
        this.status_approval = status_approval;
    }

    public String getTgl_approval_unit() {
        return tgl_approval_unit;
    }

    public void setTgl_approval_unit(String tgl_approval_unit) {
        this.tgl_approval_unit = tgl_approval_unit;
    }

    public String getTgl_approval_dept() {
        return tgl_approval_dept;
    }

    public void setTgl_approval_dept(String tgl_approval_dept) {
        this.tgl_approval_dept = tgl_approval_dept;
    }

    public String getTotal_lembur() {
        return total_lembur;
    }

    public void setTotal_lembur(String total_lembur) {
        this.total_lembur = total_lembur;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessor names keep the lowercase s: getsEmpID and setsEmpID.
     */
    public String getsEmpID() {
        return sEmpID;
    }

    public void setsEmpID(String sEmpID) {
        this.sEmpID = sEmpID;
    }

    public String getTime_in() {
        return time_in;
    }

    public void setTime_in(String time_in) {
        this.time_in = time_in;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getMengganti_employee() {
        return mengganti_employee;
    }

    public void setMengganti_employee(String mengganti_employee) {
        this.mengganti_employee = mengganti_employee;
    }

    public String getJabatan() {
        return jabatan;
    }

    public void setJabatan(String jabatan) {
        this.jabatan = jabatan;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMasuk() {
        return masuk;
    }

    public void setMasuk(String masuk) {
        this.masuk = masuk;
    }

    public String getKeluar() {
        return keluar;
    }

    public void setKeluar(String keluar) {
        this.keluar = keluar;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getPemberi_tugas() {
        return pemberi_tugas;
    }

    public void setPemberi_tugas(String pemberi_tugas) {
        this.pemberi_tugas = pemberi_tugas;
    }

    public String getTipe() {
        return tipe;
    }

    /**
     * The setter accepts null. By default Gson omits null fields when writing JSON.
     */
    public void setTipe(String tipe) {
        this.tipe = tipe;
    }
}
