/*
 * Carries a status code with either just a message or a full result. The full result is the
 * ApprasialKriteria list plus the total values, jabatan_pegawai and view_approval, all held as
 * Strings. The short constructor leaves every result field null, so callers should check isError
 * before reading them.
 */
package com.ralraria.personalia.response;

import com.ralraria.personalia.models.ApprasialKriteria;

import java.util.List;

public class ApprasialResponse {

    private String status_code;
    private String message;
    private String total_nilai;
    private String total_nilai_persen;
    private String total_bobot;
    private String total_bobot_angka;
    private List<ApprasialKriteria> apprasial;
    private String jabatan_pegawai;
    private String view_approval;

    public ApprasialResponse(String status_code, String message) {
        this.status_code = status_code;
        this.message = message;
    }

    /**
     * Parameter order differs from field order: view_approval and jabatan_pegawai come second and
     * third, before message. Because all of them are Strings, a misplaced argument compiles
     * without warning.
     */
    public ApprasialResponse (String status_code, String view_approval, String jabatan_pegawai, String message, String total_nilai, String total_nilai_persen,
                              String total_bobot, String total_bobot_angka, List<ApprasialKriteria> apprasial) {
        this.status_code = status_code;
        this.message = message;
        this.total_nilai = total_nilai;
        this.total_nilai_persen = total_nilai_persen;
        this.total_bobot = total_bobot;
        this.total_bobot_angka = total_bobot_angka;
        this.apprasial = apprasial;
        this.jabatan_pegawai = jabatan_pegawai;
        this.view_approval = view_approval;
    }

    /**
     * Returns false only for the exact string "200"; any other code, or null, returns true.
     */
    public boolean isError() {
        return !"200".equals(status_code);
    }

    public String getStatusCode() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public List<ApprasialKriteria> getApprasial() {
        return  apprasial;
    }

    public String getJabatan_pegawai() {
        return  jabatan_pegawai;
    }

    /**
     * Returns the same field as getStatusCode, so either spelling gives the same value.
     */
    public String getStatus_code() {
        return status_code;
    }

    public String getTotal_nilai() {return total_nilai; }
    public String getTotal_nilai_persen() {return total_nilai_persen; }
    public String getTotal_bobot() { return total_bobot; }
    public String getTotal_bobot_angka() { return total_bobot_angka; }
    public String getView_approval() { return view_approval; }
}
