/*
 * Holds one announcement as Gson reads it from an API answer. Only Gson sets the fields, they are
 * exposed through getters, and nothing here changes them afterwards.
 */
package com.ralraria.personalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one announcement. read_id names the user's read mark, status "0" is unread.
 */
public class Notifikasi {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("read_id")
    private String read_id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("keterangan")
    private String keterangan;

    /**
     * keterangan and keterangan_detail are separate fields, each filled from its own key in the
     * answer.
     */
    @Expose
    @SerializedName("keterangan_detail")
    private String keterangan_detail;

    @Expose
    @SerializedName("waktu")
    private String waktu;

    /**
     * Kept as text and null when the key is missing, so "0".equals(getStatus()) gives false
     * instead of throwing.
     */
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("image")
    private String image;

    public String getId() {
        return id;
    }

    public String getRead_id() {
        return read_id;
    }

    public String getTitle() {
        return title;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getKeterangan_detail() {
        return keterangan_detail;
    }

    public String getWaktu() {
        return waktu;
    }

    public String getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }
}
