/*
 * Carries a status code and either a message or a result. The result holds a list of IzinMendesak
 * records, a filter string and one separate IzinMendesak, and the result constructor sets all
 * three together. The message constructor leaves them null.
 */
package com.ralraria.personalia.response;

import com.ralraria.personalia.models.IzinMendesak;

import java.util.List;

public class IzinMendesakResponse {

    private String status_code;
    private String message;
    private List<IzinMendesak> records;
    private String filter;
    private IzinMendesak izin_mendesak;

    public IzinMendesakResponse(String status_code, String message) {
        this.status_code = status_code;
        this.message = message;
    }

    /**
     * records and izin_mendesak are set independently. Nothing in this class requires the single
     * item to appear in the list.
     */
    public IzinMendesakResponse(String status_code, List<IzinMendesak> records, String filter, IzinMendesak izin_mendesak) {
        this.status_code = status_code;
        this.records = records;
        this.filter = filter;
        this.izin_mendesak = izin_mendesak;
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

    public List<IzinMendesak> getRecords() {
        return records;
    }

    public IzinMendesak getIzinMendesak() { return izin_mendesak; }

    public String getFilter() {
        return filter;
    }

}
