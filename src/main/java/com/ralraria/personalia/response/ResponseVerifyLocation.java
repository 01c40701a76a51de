/*
 * Wraps the single string Gson reads from the key VerifyLocation, which stays null when the
 * payload lacks that key.
 */
package com.ralraria.personalia.response;

import com.google.gson.annotations.SerializedName;

public class ResponseVerifyLocation {

    @SerializedName("VerifyLocation")
    private String VerifyLocation;

    public String getVerifyLocation() {
        return VerifyLocation;
    }

    public void setVerifyLocation(String verifyLocation) {
        VerifyLocation = verifyLocation;
    }

}
