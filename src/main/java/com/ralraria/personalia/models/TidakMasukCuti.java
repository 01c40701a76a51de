/*
 * Carries seven String values, each bound through Gson's @SerializedName to the JSON key of the
 * same name and kept by @Expose. Every value is held as text with no numeric parsing. A caller
 * that needs a count must convert the value itself and handle null or non-numeric input. The
 * positional constructor and the per-field setters are two ways of filling the same fields.
 */
package com.ralraria.personalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TidakMasukCuti {

    /**
     * As with the six fields below, the JSON key matches the field name exactly. Renaming the
     * field alone does not change the mapping, but editing the annotation string does.
     */
    @SerializedName("cuti_tahunan")
    @Expose()
    private String cuti_tahunan;

    @SerializedName("cuti_melahirkan")
    @Expose()
    private String cuti_melahirkan;

    @SerializedName("cuti_khusus")
    @Expose()
    private String cuti_khusus;

    @SerializedName("cuti_di_luar_tanggungan")
    @Expose()
    private String cuti_di_luar_tanggungan;

    @SerializedName("cuti_besar")
    @Expose()
    private String cuti_besar;

    @SerializedName("cuti_ibadah_umrah")
    @Expose()
    private String cuti_ibadah_umrah;

    @SerializedName("cuti_istri_melahirkan")
    @Expose()
    private String cuti_istri_melahirkan;


    /**
     * Arguments follow the field order. All seven are Strings, so a misordered call compiles and
     * stores values under the wrong keys. Gson does not run this constructor when it creates
     * instances from JSON.
     */
    public TidakMasukCuti (String cuti_tahunan,  String cuti_melahirkan, String cuti_khusus, String cuti_di_luar_tanggungan, String cuti_besar,
                           String cuti_ibadah_umrah, String cuti_istri_melahirkan) {
        this.cuti_tahunan = cuti_tahunan;
        this.cuti_melahirkan = cuti_melahirkan;
        this.cuti_khusus = cuti_khusus;
        this.cuti_di_luar_tanggungan = cuti_di_luar_tanggungan;
        this.cuti_besar = cuti_besar;
        this.cuti_ibadah_umrah = cuti_ibadah_umrah;
        this.cuti_istri_melahirkan = cuti_istri_melahirkan;
    }

    public String getCuti_tahunan() {
        return cuti_tahunan;
    }

    public void setCuti_tahunan(String cuti_tahunan) {
        this.cuti_tahunan = cuti_tahunan;
    }

    public String getCuti_melahirkan() {
        return cuti_melahirkan;
    }

    public void setCuti_melahirkan(String cuti_melahirkan) {
        this.cuti_melahirkan = cuti_melahirkan;
    }

    public String getCuti_khusus() {
        return cuti_khusus;
    }

    public void setCuti_khusus(String cuti_khusus) {
        this.cuti_khusus = cuti_khusus;
    }

    public String getCuti_di_luar_tanggungan() {
        return cuti_di_luar_tanggungan;
    }

    public void setCuti_di_luar_tanggungan(String cuti_di_luar_tanggungan) {
        this.cuti_di_luar_tanggungan = cuti_di_luar_tanggungan;
    }

    public String getCuti_besar() {
        return cuti_besar;
    }

    public void setCuti_besar(String cuti_besar) {
        this.cuti_besar = cuti_besar;
    }

    public String getCuti_ibadah_umrah() {
        return cuti_ibadah_umrah;
    }

    public void setCuti_ibadah_umrah(String cuti_ibadah_umrah) {
        this.cuti_ibadah_umrah = cuti_ibadah_umrah;
    }

    public String getCuti_istri_melahirkan() {
        return cuti_istri_melahirkan;
    }

    public void setCuti_istri_melahirkan(String cuti_istri_melahirkan) {
        this.cuti_istri_melahirkan = cuti_istri_melahirkan;
    }
}
