/*
 * Carries a status code, a message and an optional sisa_cuti string; isError reports failure for
 * any code other than the exact string "200", null included.
 */
package com.ralraria.personalia.response;

public class SisaCutiResponse {
    private String status_code;
    private String message;
    private String sisa_cuti;

    /**
     * This form leaves sisa_cuti null, so getSisa_cuti returns null.
     */
    public SisaCutiResponse(String statusCode, String message) {
        this.status_code = statusCode;
        this.message = message;
    }

    public SisaCutiResponse(String statusCode, String message, String sisa_cuti) {
        this.status_code = statusCode;
        this.message = message;
        this.sisa_cuti = sisa_cuti;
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

    public String getSisa_cuti(){ return sisa_cuti;}

}
