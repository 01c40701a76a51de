/*
 * Wraps a status code with either a message or a Notifikasi list. After the message constructor,
 * getNotifikasi returns null, not an empty list.
 */
package com.ralraria.personalia.response;

import com.ralraria.personalia.models.Notifikasi;

import java.util.List;

public class NotifikasiResponse {

    private String status_code;
    private String message;
    private List<Notifikasi> notifikasi;

    public NotifikasiResponse(String status_code, String message) {
        this.status_code = status_code;
        this.message = message;
    }

    public NotifikasiResponse(String status_code, List<Notifikasi> notifikasi) {
        this.status_code = status_code;
        this.notifikasi = notifikasi;
    }

    /**
     * Any status_code other than the exact string "200", including null, makes this return true.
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

    public List<Notifikasi> getNotifikasi() { return notifikasi; }
}
