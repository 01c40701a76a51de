/*
 * Wraps a status code with either a message or a list of AbsenEmployee records. Each constructor
 * fills only one of the two, leaving the other null.
 */
package com.ralraria.personalia.response;

import com.ralraria.personalia.models.AbsenEmployee;

import java.util.List;

public class AbsenEmployeeResponse {

    private String status_code;
    private String message;
    private List<AbsenEmployee> absen_employee;

    public  AbsenEmployeeResponse(String status_code, String message) {
        this.status_code = status_code;
        this.message = message;
    }

    public AbsenEmployeeResponse(String status_code, List<AbsenEmployee> absen_employee) {
        this.status_code = status_code;
        this.absen_employee = absen_employee;
    }

    /**
     * Only the exact string "200" counts as success. Codes such as "404" or " 200", and a null
     * status_code, all return true.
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

    public List<AbsenEmployee> getAbsen_employee() {
        return absen_employee;
    }

}
