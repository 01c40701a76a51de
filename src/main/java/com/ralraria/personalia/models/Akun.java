package com.ralraria.personalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one account: the forgot-password screens read id, nama, email and foto, and the
 * login also reads the employee's jabatan, department, bidang and whether he heads a team.
 */
public class Akun {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("nama")
    private String nama;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("foto")
    private String foto;

    @Expose
    @SerializedName("jabatan_id")
    private String jabatan_id;

    @Expose
    @SerializedName("jabatan")
    private String jabatan;

    @Expose
    @SerializedName("dept_id")
    private String dept_id;

    @Expose
    @SerializedName("bidang")
    private String bidang;

    @Expose
    @SerializedName("is_management")
    private String is_management;

    public String getId() {
        return id;
    }

    public String getNama() {
        return nama;
    }

    public String getEmail() {
        return email;
    }

    public String getFoto() {
        return foto;
    }

    public String getJabatan_id() {
        return jabatan_id;
    }

    public String getJabatan() {
        return jabatan;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getBidang() {
        return bidang;
    }

    public String getIs_management() {
        return is_management;
    }
}
