/*
 * Receives one JSON object through Gson as plain String fields: six numbered groups, plus
 * kesimpulan and callback. Five of the groups run from 1 to 5, and tanggung_jawab runs from 1 to
 * 6. Each field is tied to its lowercase key by @SerializedName, so the capitalized Java names
 * never have to match the payload. Values keep the payload's text and nothing here converts or
 * checks them. A key missing from the JSON leaves its field null, and the accessors simply read
 * and write the fields.
 */
package com.ralraria.personalia.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson builds instances with the implicit no-argument constructor and writes the private fields
 * directly, so the setters are not needed for parsing.
 */
public class ResponseEntityPenilaian {

    /**
     * The annotation is what makes this bind: without it Gson would look for the key Skill_1 with
     * a capital S, and the field would stay null. The same holds for every capitalized field
     * below.
     */
    @SerializedName("skill_1")
    private String Skill_1;

    @SerializedName("skill_2")
    private String Skill_2;

    @SerializedName("skill_3")
    private String Skill_3;

    @SerializedName("skill_4")
    private String Skill_4;

    @SerializedName("skill_5")
    private String Skill_5;

    @SerializedName("kemampuan_1")
    private String Kemampuan_1;

    @SerializedName("kemampuan_2")
    private String Kemampuan_2;

    @SerializedName("kemampuan_3")
    private String Kemampuan_3;

    @SerializedName("kemampuan_4")
    private String Kemampuan_4;

    @SerializedName("kemampuan_5")
    private String Kemampuan_5;

    @SerializedName("kualitas_1")
    private String Kualitas_1;

    @SerializedName("kualitas_2")
    private String Kualitas_2;

    @SerializedName("kualitas_3")
    private String Kualitas_3;

    @SerializedName("kualitas_4")
    private String Kualitas_4;

    @SerializedName("kualitas_5")
    private String Kualitas_5;

    @SerializedName("kerja_sama_1")
    private String Kerja_sama_1;

    @SerializedName("kerja_sama_2")
    private String Kerja_sama_2;

    @SerializedName("kerja_sama_3")
    private String Kerja_sama_3;

    @SerializedName("kerja_sama_4")
    private String Kerja_sama_4;

    @SerializedName("kerja_sama_5")
    private String Kerja_sama_5;

    /**
     * The tanggung_jawab fields are declared lowercase, so unlike the groups around them their
     * names already match their keys.
     */
    @SerializedName("tanggung_jawab_1")
    private String tanggung_jawab_1;

    @SerializedName("tanggung_jawab_2")
    private String tanggung_jawab_2;

    @SerializedName("tanggung_jawab_3")
    private String tanggung_jawab_3;

    @SerializedName("tanggung_jawab_4")
    private String tanggung_jawab_4;

    @SerializedName("tanggung_jawab_5")
    private String tanggung_jawab_5;

    /**
     * The kerajinan fields follow the same pattern of a capitalized field and a lowercase key as
     * skill, kemampuan, kualitas and kerja_sama.
     */
    @SerializedName("kerajinan_1")
    private String Kerajinan_1;

    @SerializedName("kerajinan_2")
    private String Kerajinan_2;

    @SerializedName("kerajinan_3")
    private String Kerajinan_3;

    @SerializedName("kerajinan_4")
    private String Kerajinan_4;

    @SerializedName("kerajinan_5")
    private String Kerajinan_5;

    /**
     * The sixth tanggung_jawab entry is declared apart from the first five, after the kerajinan
     * group, and its accessors are spelled differently from theirs.
     */
    @SerializedName("tanggung_jawab_6")
    private String tanggung_jawab_6;

    @SerializedName("kesimpulan")
    private String kesimpulan;

    /**
     * callback is mapped like the others and carries no logic here; whatever it holds is passed
     * through as text.
     */
    @SerializedName("callback")
    private String callback;

    /**
     * Accessors open with callback rather than following field order.
     */
    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getSkill_1() {
        return Skill_1;
    }

    /**
     * Because the parameter starts lowercase and the field starts uppercase, the bare assignment
     * writes the field; matching their names exactly would assign the parameter to itself instead.
     */
    public void setSkill_1(String skill_1) {
        Skill_1 = skill_1;
    }

    public String getSkill_2() {
        return Skill_2;
    }

    public void setSkill_2(String skill_2) {
        Skill_2 = skill_2;
    }

    public String getSkill_3() {
        return Skill_3;
    }

    public void setSkill_3(String skill_3) {
        Skill_3 = skill_3;
    }

    public String getSkill_4() {
        return Skill_4;
    }

    public void setSkill_4(String skill_4) {
        Skill_4 = skill_4;
    }

    public String getSkill_5() {
        return Skill_5;
    }

    public void setSkill_5(String skill_5) {
        Skill_5 = skill_5;
    }

    public String getKemampuan_1() {
        return Kemampuan_1;
    }

    public void setKemampuan_1(String kemampuan_1) {
        Kemampuan_1 = kemampuan_1;
    }

    public String getKemampuan_2() {
        return Kemampuan_2;
    }

    public void setKemampuan_2(String kemampuan_2) {
        Kemampuan_2 = kemampuan_2;
    }

    public String getKemampuan_3() {
        return Kemampuan_3;
    }

    public void setKemampuan_3(String kemampuan_3) {
        Kemampuan_3 = kemampuan_3;
    }

    public String getKemampuan_4() {
        return Kemampuan_4;
    }

    public void setKemampuan_4(String kemampuan_4) {
        Kemampuan_4 = kemampuan_4;
    }

    public String getKemampuan_5() {
        return Kemampuan_5;
    }

    public void setKemampuan_5(String kemampuan_5) {
        Kemampuan_5 = kemampuan_5;
    }

    public String getKualitas_1() {
        return Kualitas_1;
    }

    public void setKualitas_1(String kualitas_1) {
        Kualitas_1 = kualitas_1;
    }

    public String getKualitas_2() {
        return Kualitas_2;
    }

    public void setKualitas_2(String kualitas_2) {
        Kualitas_2 = kualitas_2;
    }

    public String getKualitas_3() {
        return Kualitas_3;
    }

    public void setKualitas_3(String kualitas_3) {
        Kualitas_3 = kualitas_3;
    }

    public String getKualitas_4() {
        return Kualitas_4;
    }

    public void setKualitas_4(String kualitas_4) {
        Kualitas_4 = kualitas_4;
    }

    public String getKualitas_5() {
        return Kualitas_5;
    }

    public void setKualitas_5(String kualitas_5) {
        Kualitas_5 = kualitas_5;
    }

    public String getKerja_sama_1() {
        return Kerja_sama_1;
    }

    public void setKerja_sama_1(String kerja_sama_1) {
        Kerja_sama_1 = kerja_sama_1;
    }

    public String getKerja_sama_2() {
        return Kerja_sama_2;
    }

    public void setKerja_sama_2(String kerja_sama_2) {
        Kerja_sama_2 = kerja_sama_2;
    }

    public String getKerja_sama_3() {
        return Kerja_sama_3;
    }

    public void setKerja_sama_3(String kerja_sama_3) {
        Kerja_sama_3 = kerja_sama_3;
    }

    public String getKerja_sama_4() {
        return Kerja_sama_4;
    }

    public void setKerja_sama_4(String kerja_sama_4) {
        Kerja_sama_4 = kerja_sama_4;
    }

    public String getKerja_sama_5() {
        return Kerja_sama_5;
    }

    public void setKerja_sama_5(String kerja_sama_5) {
        Kerja_sama_5 = kerja_sama_5;
    }

    /**
     * The method name capitalizes Jawab while the field and its key do not. JavaBeans-style
     * property lookup therefore derives tanggung_Jawab_1 from this getter, not the field's
     * tanggung_jawab_1.
     */
    public String getTanggung_Jawab_1() {
        return tanggung_jawab_1;
    }

    /**
     * Parameter and field differ only in the case of the J, so they are distinct names and this.
     * is not strictly required, but it keeps the target unambiguous.
     */
    public void setTanggung_Jawab_1(String tanggung_Jawab_1) {
        this.tanggung_jawab_1 = tanggung_Jawab_1;
    }

    public String getTanggung_Jawab_2() {
        return tanggung_jawab_2;
    }

    public void setTanggung_Jawab_2(String tanggung_Jawab_2) {
        this.tanggung_jawab_2 = tanggung_Jawab_2;
    }

    public String getTanggung_Jawab_3() {
        return tanggung_jawab_3;
    }

    public void setTanggung_Jawab_3(String tanggung_Jawab_3) {
        this.tanggung_jawab_3 = tanggung_Jawab_3;
    }

    public String getTanggung_Jawab_4() {
        return tanggung_jawab_4;
    }

    public void setTanggung_Jawab_4(String tanggung_Jawab_4) {
        this.tanggung_jawab_4 = tanggung_Jawab_4;
    }

    public String getTanggung_Jawab_5() {
        return tanggung_jawab_5;
    }

    public void setTanggung_Jawab_5(String tanggung_Jawab_5) {
        this.tanggung_jawab_5 = tanggung_Jawab_5;
    }

    public String getKerajinan_1() {
        return Kerajinan_1;
    }

    public void setKerajinan_1(String kerajinan_1) {
        Kerajinan_1 = kerajinan_1;
    }

    public String getKerajinan_2() {
        return Kerajinan_2;
    }

    public void setKerajinan_2(String kerajinan_2) {
        Kerajinan_2 = kerajinan_2;
    }

    public String getKerajinan_3() {
        return Kerajinan_3;
    }

    public void setKerajinan_3(String kerajinan_3) {
        Kerajinan_3 = kerajinan_3;
    }

    public String getKerajinan_4() {
        return Kerajinan_4;
    }

    public void setKerajinan_4(String kerajinan_4) {
        Kerajinan_4 = kerajinan_4;
    }

    public String getKerajinan_5() {
        return Kerajinan_5;
    }

    public void setKerajinan_5(String kerajinan_5) {
        Kerajinan_5 = kerajinan_5;
    }

    /**
     * Unlike entries 1 to 5, these accessors use a lowercase j, so code calling them must not
     * assume the getTanggung_Jawab_ pattern extends to 6.
     */
    public String getTanggung_jawab_6() {
        return tanggung_jawab_6;
    }

    public void setTanggung_jawab_6(String tanggung_jawab_6) {
        this.tanggung_jawab_6 = tanggung_jawab_6;
    }

    /**
     * kesimpulan is a single string with no numbered siblings; it is returned and stored as given.
     */
    public String getKesimpulan() {
        return kesimpulan;
    }

    public void setKesimpulan(String kesimpulan) {
        this.kesimpulan = kesimpulan;
    }
}
