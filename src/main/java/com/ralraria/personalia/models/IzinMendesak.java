/*
 * Holds one urgent permit as Gson reads it from an API answer. Only Gson sets the fields, and they
 * are read through getters, all as text, so status is compared as a string.
 */
package com.ralraria.personalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one urgent permit. status "0" is still pending.
 */
public class IzinMendesak {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("jenis_keperluan")
    private String jenis_keperluan;

    @Expose
    @SerializedName("keterangan")
    private String keterangan;

    /**
     * tanggal, jam_mulai and jam_berakhir stay the raw text of the answer; nothing here parses or
     * checks their format.
     */
    @Expose
    @SerializedName("tanggal")
    private String tanggal;

    @Expose
    @SerializedName("jam_mulai")
    private String jam_mulai;

    @Expose
    @SerializedName("jam_berakhir")
    private String jam_berakhir;

    /**
     * A key absent from the answer leaves its field null.
     */
    @Expose
    @SerializedName("alasan_ditolak")
    private String alasan_ditolak;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getJenis_keperluan() {
        return jenis_keperluan;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getTanggal() {
        return tanggal;
    }

    public String getJam_mulai() {
        return jam_mulai;
    }

    public String getJam_berakhir() {
        return jam_berakhir;
    }

    public String getAlasan_ditolak() {
        return alasan_ditolak;
    }
}
