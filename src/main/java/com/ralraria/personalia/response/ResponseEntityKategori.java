/*
 * Holds three String fields that Gson fills from the keys sKategoriID, sKategoriName and sUnitID;
 * a key absent from the JSON leaves its field null.
 */
package com.ralraria.personalia.response;

import com.google.gson.annotations.SerializedName;

public class ResponseEntityKategori {

    @SerializedName("sKategoriID")
    private String sKategoriID;

    @SerializedName("sKategoriName")
    private String sKategoriName;

    @SerializedName("sUnitID")
    private String sUnitID;

    /**
     * Accessor names keep the field's lowercase s, giving getsUnitID rather than getSUnitID.
     */
    public String getsUnitID() {
        return sUnitID;
    }

    public void setsUnitID(String sUnitID) {
        this.sUnitID = sUnitID;
    }

    public String getsKategoriID() {
        return sKategoriID;
    }

    public void setsKategoriID(String sKategoriID) {
        this.sKategoriID = sKategoriID;
    }

    public String getsKategoriName() {
        return sKategoriName;
    }

    public void setsKategoriName(String sKategoriName) {
        this.sKategoriName = sKategoriName;
    }
}
