package com.ralraria.personalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one leave type with the caller's remaining days (sisa_cuti) over its quota (kuota).
 */
public class Cuti {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("nama")
    private String nama;

    @Expose
    @SerializedName("keterangan")
    private String keterangan;

    @Expose
    @SerializedName("sisa_cuti")
    private String sisa_cuti;

    @Expose
    @SerializedName("kuota")
    private String kuota;

    public String getId() {
        return id;
    }

    public String getNama() {
        return nama;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getSisa_cuti() {
        return sisa_cuti;
    }

    public String getKuota() {
        return kuota;
    }

    /**
     * The spinners show the name, and the form compares the selection with "-- Pilih Keperluan --"
     * and "Lainnya" through it.
     */
    @Override
    public String toString() {
        return nama;
    }
}
