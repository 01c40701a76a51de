package com.ralraria.personalia.response;

import com.google.gson.annotations.SerializedName;
import com.ralraria.personalia.models.TeamModel;

import java.util.List;

/**
 * Shared answer of the location check, the deletes and reads, the appraisal stores and reset, the
 * category list and the other-team list. Each answer fills only its own fields; the rest stay
 * null. The location verdict comes from ResponseVerifyLocation.
 */
public class ResponseData extends ResponseVerifyLocation {

    @SerializedName("status_code")
    private String status_code;

    @SerializedName("message")
    private String message;

    /**
     * "00" when an appraisal store or reset went through.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("kategori")
    private List<ResponseEntityKategori> kategori;

    @SerializedName("dataTeam")
    private List<TeamModel> dataTeam;

    public String getStatusCode() {
        return status_code;
    }

    public String getMessage() {
        return message;
    }

    public String getSuccess() {
        return success;
    }

    public List<ResponseEntityKategori> getKategori() {
        return kategori;
    }

    public List<TeamModel> getDataTeam() {
        return dataTeam;
    }
}
