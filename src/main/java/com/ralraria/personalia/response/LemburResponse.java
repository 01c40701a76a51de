/*
 * Pairs a status code with either a message or a single Lembur, depending on which constructor
 * runs. The unused field stays null.
 */
package com.ralraria.personalia.response;

import com.ralraria.personalia.models.Lembur;

public class LemburResponse {

    private String status_code;
    private Lembur lembur;
    private String message;

    public  LemburResponse(String status_code, String message) {
        this.status_code = status_code;
        this.message = message;
    }

    public LemburResponse(String status_code, Lembur lembur) {
        this.status_code = status_code;
        this.lembur = lembur;
    }

    /**
     * Only an exact "200" status counts as success; null counts as an error.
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

    public Lembur getLembur() {
        return lembur;
    }
}
