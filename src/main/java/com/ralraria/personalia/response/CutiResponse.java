/*
 * Holds a status code and tahun in both shapes, together with either a message or a Cuti list.
 * Unlike the other wrappers, both constructors take tahun, so it is set even on the error path.
 */
package com.ralraria.personalia.response;

import com.ralraria.personalia.models.Cuti;

import java.util.List;

public class CutiResponse {

    private String status_code;
    private String message;
    private String tahun;
    private List<Cuti> cuti;

    public  CutiResponse(String status_code, String message, String tahun) {
        this.status_code = status_code;
        this.message = message;
        this.tahun = tahun;
    }

    public CutiResponse(String status_code, List<Cuti> cuti, String tahun) {
        this.status_code = status_code;
        this.cuti = cuti;
        this.tahun = tahun;
    }

    /**
     * A null status_code, or any value other than "200" such as "500", yields true.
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

    public List<Cuti> getCuti() {
        return cuti;
    }

    public String getTahun() {
        return tahun;
    }
}
