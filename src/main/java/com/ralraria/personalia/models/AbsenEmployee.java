/*
 * Holds one employee's attendance entry as read from or written to JSON through Gson, with every
 * value as a string. Its toString builds the one-line label for the entry.
 */
package com.ralraria.personalia.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AbsenEmployee {
    @Expose
    @SerializedName("tanggal_masuk")
    private String tanggal_masuk;

    @Expose
    @SerializedName("tanggal_keluar")
    private String tanggal_keluar;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("sEmpID")
    private String sEmpID;

    @Expose
    @SerializedName("nama")
    private String nama;

    @Expose
    @SerializedName("shift")
    private String shift;

    @Expose
    @SerializedName("status_kehadiran")
    private String status_kehadiran;

    /**
     * Lets callers create an empty record and fill it through the setters.
     */
    public AbsenEmployee(){}

    public AbsenEmployee(String tanggal_masuk, String tanggal_keluar, String id, String sEmpID, String nama, String shift, String status_kehadiran) {
        this.tanggal_masuk = tanggal_masuk;
        this.tanggal_keluar = tanggal_keluar;
        this.id = id;
        this.sEmpID = sEmpID;
        this.nama = nama;
        this.shift = shift;
        this.status_kehadiran = status_kehadiran;
    }

    public String getStatus_kehadiran() {
        return status_kehadiran;
    }

    public void setStatus_kehadiran(String status_kehadiran) {
        this.status_kehadiran = status_kehadiran;
    }

    public String getTanggal_masuk() {
        return tanggal_masuk;
    }

    public void setTanggal_masuk(String tanggal_masuk) {
        this.tanggal_masuk = tanggal_masuk;
    }

    public String getTanggal_keluar() {
        return tanggal_keluar;
    }

    public void setTanggal_keluar(String tanggal_keluar) {
        this.tanggal_keluar = tanggal_keluar;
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

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    @NonNull
    @Override
    public String toString() {
        // shift must be non-null or the equals calls throw NullPointerException. For shift "Pagi"
        // with times "08:00" and "16:00" the result is "N | Pagi | 08:00 - 16:00". For "Cuti" it
        // is "N | Cuti " with a trailing space.
        String s;
        String tgl;
        // Absence shifts have no check-in/check-out times to show
        if(shift.equals("Sakit") || shift.equals("Cuti") || shift.equals("Izin") || shift.equals("Off")) {
            tgl = "";
        }
        else {
            tgl = "| " + tanggal_masuk + " - " + tanggal_keluar;
        }
        // The tgl part brings its own leading "| ", so only a space is added after shift.
        s = nama + " | " + shift+ " " + tgl;
        return s;
    }
}
