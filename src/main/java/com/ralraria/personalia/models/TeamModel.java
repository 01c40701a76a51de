/*
 * Holds twelve String fields describing a person and their level, read and written by Gson through
 * @SerializedName keys. Some keys are capitalised and one is spelled sFisrtName. With no empty
 * constructor, Gson allocates instances without running a constructor, so missing keys stay null.
 * Direct construction goes through the twelve-argument constructor in field order.
 */
package com.ralraria.personalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamModel {
    @Expose
    @SerializedName("sLevelID")
    private String sLevelID;

    @Expose
    @SerializedName("sLevelName")
    private String sLevelName;

    @Expose
    @SerializedName("sDesc")
    private String sDesc;

    /**
     * Kept as a String, so callers must compare its text; it is not a boolean.
     */
    @Expose
    @SerializedName("isManagement")
    private String isManagement;

    @Expose
    @SerializedName("sEmpID")
    private String sEmpID;

    @Expose
    @SerializedName("sDeptID")
    private String sDeptID;

    /**
     * The key must match the incoming spelling sFisrtName exactly. Renaming the annotation value
     * would leave the field null.
     */
    @Expose
    @SerializedName("sFisrtName")
    private String sFisrtName;

    @Expose
    @SerializedName("foto")
    private String foto;

    /**
     * The JSON keys Unit and Bidang start with a capital letter. A lowercase key would not match.
     */
    @Expose
    @SerializedName("Unit")
    private String Unit;

    @Expose
    @SerializedName("sex")
    private String sex;

    @Expose
    @SerializedName("jabatan")
    private String jabatan;

    @Expose
    @SerializedName("Bidang")
    private String Bidang;

    /**
     * Parameters follow the field order. The lowercase unit and bidang are assigned to the
     * capitalised fields Unit and Bidang.
     */
    public TeamModel(String sLevelID, String sLevelName, String sDesc, String isManagement, String sEmpID, String sDeptID, String sFisrtName, String foto, String unit, String sex, String jabatan, String bidang) {
        this.sLevelID = sLevelID;
        this.sLevelName = sLevelName;
        this.sDesc = sDesc;
        this.isManagement = isManagement;
        this.sEmpID = sEmpID;
        this.sDeptID = sDeptID;
        this.sFisrtName = sFisrtName;
        this.foto = foto;
        this.Unit = unit;
        this.sex = sex;
        this.jabatan = jabatan;
        this.Bidang = bidang;
    }

    public String getsLevelID() {
        return sLevelID;
    }

    public void setsLevelID(String sLevelID) {
        this.sLevelID = sLevelID;
    }

    public String getsLevelName() {
        return sLevelName;
    }

    public void setsLevelName(String sLevelName) {
        this.sLevelName = sLevelName;
    }

    public String getsDesc() {
        return sDesc;
    }

    public void setsDesc(String sDesc) {
        this.sDesc = sDesc;
    }

    public String getIsManagement() {
        return isManagement;
    }

    public void setIsManagement(String isManagement) {
        this.isManagement = isManagement;
    }

    public String getsEmpID() {
        return sEmpID;
    }

    public void setsEmpID(String sEmpID) {
        this.sEmpID = sEmpID;
    }

    public String getsDeptID() {
        return sDeptID;
    }

    public void setsDeptID(String sDeptID) {
        this.sDeptID = sDeptID;
    }

    public String getsFisrtName() {
        return sFisrtName;
    }

    public void setsFisrtName(String sFisrtName) {
        this.sFisrtName = sFisrtName;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getUnit() {
        return Unit;
    }

    /**
     * Unit = unit needs no this: Java is case-sensitive, so the parameter does not shadow the
     * field.
     */
    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getJabatan() {
        return jabatan;
    }

    public void setJabatan(String jabatan) {
        this.jabatan = jabatan;
    }

    public String getBidang() {
        return Bidang;
    }

    /**
     * As in setUnit, the case difference between bidang and Bidang makes the plain assignment
     * reach the field.
     */
    public void setBidang(String bidang) {
        Bidang = bidang;
    }
}
