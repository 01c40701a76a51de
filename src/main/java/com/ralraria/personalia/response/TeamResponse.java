/*
 * Wraps a result that holds a TeamModel list, built by one of two constructors; isError treats any
 * code except the exact string "200", null included, as failure.
 */
package com.ralraria.personalia.response;

import com.ralraria.personalia.models.TeamModel;

import java.util.List;

public class TeamResponse {
    private String status_code;
    private String message;
    private List<TeamModel> dataTeam;
    private String isManagement;

    public TeamResponse(String statusCode, String message) {
        this.status_code = statusCode;
        this.message = message;
    }

    /**
     * The success form leaves message null and stores the list reference as passed, without
     * copying it; getDataTeam returns that same list.
     */
    public TeamResponse(String statusCode, List<TeamModel> dataTeam, String isManagement) {
        this.status_code = statusCode;
        this.dataTeam = dataTeam;
        this.isManagement = isManagement;
    }

    public boolean isError() {
        return !"200".equals(this.status_code);
    }

    public String getStatusCode() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public String getIsManagement() { return isManagement; }


    public List<TeamModel> getDataTeam() {
        return dataTeam;
    }

}
