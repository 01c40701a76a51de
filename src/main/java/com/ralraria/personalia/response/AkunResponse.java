/*
 * Pairs a status code with either a message or one Akun. The constructor used decides which one is
 * set, and the other stays null.
 */
package com.ralraria.personalia.response;

import com.ralraria.personalia.models.Akun;

public class AkunResponse {

    private String status_code;
    private Akun akun;
    private String message;

    public  AkunResponse(String status_code, String message) {
        this.status_code = status_code;
        this.message = message;
    }

    public AkunResponse(String status_code, Akun akun) {
        this.status_code = status_code;
        this.akun = akun;
    }

    /**
     * Success means status_code equals the string "200" exactly. A null code is reported as an
     * error.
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

    public Akun getAkun() {
        return akun;
    }
}
