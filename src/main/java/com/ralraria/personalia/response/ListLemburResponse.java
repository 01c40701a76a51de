/*
 * A list version of the Lembur wrapper. It holds a status code with either a message or a Lembur
 * list plus a filter string, and whichever side is not set stays null.
 */
package com.ralraria.personalia.response;

import com.ralraria.personalia.models.Lembur;

import java.util.List;

public class ListLemburResponse {

    private String status_code;
    private String message;
    private List<Lembur> lembur;
    private String filter;

    public ListLemburResponse(String status_code, String message) {
        this.status_code = status_code;
        this.message = message;
    }

    public ListLemburResponse(String status_code, List<Lembur> lembur, String filter) {
        this.status_code = status_code;
        this.lembur = lembur;
        this.filter = filter;
    }

    /**
     * Returns false only when status_code is exactly "200". For "401" or null it returns true.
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

    public List<Lembur> getLembur() {
        return lembur;
    }

    public String getFilter() {
        return  filter;
    }

}
