/*
 * Wraps a status code with either a message or a result made of a Summary, a HistoryAbsen list and
 * a filter string. The result constructor sets no message, so getMessage returns null on success.
 */
package com.ralraria.personalia.response;

import com.ralraria.personalia.models.HistoryAbsen;
import com.ralraria.personalia.models.Summary;

import java.util.List;

public class HistoryAbsenResponse {

    private String status_code;
    private Summary summary;
    private List<HistoryAbsen> history;
    private String filter;
    private String message;

    public  HistoryAbsenResponse(String status_code, String message) {
        this.status_code = status_code;
        this.message = message;
    }

    public HistoryAbsenResponse(String status_code, Summary summary, List<HistoryAbsen> history, String filter) {
        this.status_code = status_code;
        this.summary = summary;
        this.history = history;
        this.filter = filter;
    }

    /**
     * Compares against the string "200": a code of "200" gives false, and anything else, including
     * null, gives true.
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

    public Summary getSummary() {
        return summary;
    }

    public List<HistoryAbsen> getHistory() {
        return history;
    }

    public String getFilter() {
        return  filter;
    }
}
