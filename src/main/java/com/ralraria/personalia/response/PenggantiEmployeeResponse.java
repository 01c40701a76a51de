/*
 * Wraps a status code with either a message or a PenggantiEmployee list, which is stored in the
 * pengganti field.
 */
package com.ralraria.personalia.response;

import com.ralraria.personalia.models.PenggantiEmployee;

import java.util.List;

public class PenggantiEmployeeResponse {

    private String status_code;
    private String message;
    private List<PenggantiEmployee> pengganti;

    public  PenggantiEmployeeResponse(String status_code, String message) {
        this.status_code = status_code;
        this.message = message;
    }

    public PenggantiEmployeeResponse(String status_code, List<PenggantiEmployee> pengganti) {
        this.status_code = status_code;
        this.pengganti = pengganti;
    }

    public boolean isError() {
        return !"200".equals(status_code);
    }

    public String getStatusCode() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Named getPenggantiEmployee but reads the pengganti field. It returns null when the message
     * constructor was used, so check isError first.
     */
    public List<PenggantiEmployee> getPenggantiEmployee() {
        return pengganti;
    }

}
