/*
 * Wraps either an error from the code-and-message constructor, or a result holding a TidakMasuk
 * list and a TidakMasukCuti object. isError is true for any code other than the exact string
 * "200", null included.
 */
package com.ralraria.personalia.response;

import com.ralraria.personalia.models.TidakMasuk;
import com.ralraria.personalia.models.TidakMasukCuti;

import java.util.List;

public class TidakMasukResponse {
    private String status_code;
    private String message;
    private List<TidakMasuk> tidak_masuk;
    private TidakMasukCuti kuota_cuti;

    public TidakMasukResponse(String statusCode, String message) {
        this.status_code = statusCode;
        this.message = message;
    }

    /**
     * Message is not set here, so getMessage returns null for objects built this way, and the list
     * is kept by reference.
     */
    public TidakMasukResponse(String statusCode, List<TidakMasuk> tidak_masuk, TidakMasukCuti kuota_cuti) {
        this.status_code = statusCode;
        this.tidak_masuk = tidak_masuk;
        this.kuota_cuti = kuota_cuti;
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

    public List<TidakMasuk> getTidak_masuk() {
        return tidak_masuk;
    }

    public TidakMasukCuti getKuota_cuti() {
        return kuota_cuti;
    }
}
