/*
 * Holds one day of an employee's attendance history as Gson reads it from JSON, with the date,
 * shift, lateness, early-leave, status and clock times all kept as strings.
 */
package com.ralraria.personalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoryAbsen {

    @Expose
    @SerializedName("tanggal")
    private String tanggal;

    @Expose
    @SerializedName("shift")
    private String shift;

    /**
     * terlambat and pulang_cepat are strings, so numeric comparisons need parsing and a missing
     * key leaves null.
     */
    @Expose
    @SerializedName("terlambat")
    private String terlambat;

    @Expose
    @SerializedName("pulang_cepat")
    private String pulang_cepat;

    @Expose
    @SerializedName("status_kehadiran")
    private String status_kehadiran;

    /**
     * time_in and time_out are separate from tanggal; each can be null when the JSON key is
     * absent.
     */
    @Expose
    @SerializedName("time_in")
    private String time_in;


    @Expose
    @SerializedName("time_out")
    private String time_out;

    /**
     * The parameters follow the field order, so positional calls map one to one onto the fields.
     */
    public HistoryAbsen(String tanggal, String shift, String terlambat, String pulang_cepat, String status_kehadiran, String time_in, String time_out) {
        this.tanggal = tanggal;
        this.shift = shift;
        this.terlambat = terlambat;
        this.pulang_cepat = pulang_cepat;
        this.status_kehadiran = status_kehadiran;
        this.time_in = time_in;
        this.time_out = time_out;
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

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getTerlambat() {
        return terlambat;
    }

    public void setTerlambat(String terlambat) {
        this.terlambat = terlambat;
    }

    public String getPulang_cepat() {
        return pulang_cepat;
    }

    public void setPulang_cepat(String pulang_cepat) {
        this.pulang_cepat = pulang_cepat;
    }

    public String getStatus_kehadiran() {
        return status_kehadiran;
    }

    public void setStatus_kehadiran(String status_kehadiran) {
        this.status_kehadiran = status_kehadiran;
    }
}
