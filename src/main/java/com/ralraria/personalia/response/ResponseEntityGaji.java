/*
 * Holds one JSON object as a flat set of private String fields that Gson fills by reflection,
 * pairing each field with the exact key written in its @SerializedName annotation. Every value,
 * including ones that look like amounts, stays the raw text from the payload, so parsing,
 * arithmetic and formatting are left to whoever reads it. The getters and setters only read and
 * write those fields. Gson does not go through them, so they matter only to code that builds or
 * inspects an instance by hand.
 */
package com.ralraria.personalia.response;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson uses the implicit no-argument one. Any key absent from the
 * payload leaves its field null, and the matching getter hands that null back unchanged. When Gson
 * serializes an instance with default settings, null fields are left out and the rest are written
 * under their annotated keys.
 */
public class ResponseEntityGaji {

    /**
     * Binding follows the annotation string exactly and case-sensitively, not the Java field name.
     * Renaming a field is harmless, while editing the quoted key stops that value from being read.
     */
    @SerializedName("nod")
    private String nod;

    /**
     * bank_rek and bank_bsi, like bank_bjb further down, are separate keys, so each is read on its
     * own and one may be null while another is set.
     */
    @SerializedName("bank_rek")
    private String bank_rek;
    @SerializedName("bank_bsi")
    private String bank_bsi;

    @SerializedName("bpjs_kes")
    private String bpjs_kes;

    @SerializedName("angsuran_koperasi")
    private String angsuran_koperasi;

    @SerializedName("komunikasi")
    private String komunikasi;

    @SerializedName("insentif_malam")
    private String insentif_malam;

    @SerializedName("insentif")
    private String insentif;

    @SerializedName("lembur")
    private String lembur;

    @SerializedName("jasmed_ok")
    private String jasmed_ok;

    @SerializedName("fee_casemix")
    private String fee_casemix;

    @SerializedName("reuse_call_hd")
    private String reuse_call_hd;

    @SerializedName("fee_rujuk_pasien")
    private String fee_rujuk_pasien;

    @SerializedName("pulsa")
    private String pulsa;

    @SerializedName("jumlah_thr")
    private String jumlah_thr;

    @SerializedName("koperasi")
    private String koperasi;

    @SerializedName("nama")
    private String nama;

    @SerializedName("nik")
    private String nik;

    @SerializedName("bagian")
    private String bagian;

    @SerializedName("jabatan")
    private String jabatan;

    @SerializedName("tmk")
    private String tmk;

    @SerializedName("direktur")
    private String direktur;

    @SerializedName("manajer")
    private String manajer;

    @SerializedName("kepala_smf")
    private String kepala_smf;

    @SerializedName("kabag")
    private String kabag;

    @SerializedName("spj")
    private String spj;

    /**
     * Unlike most keys here, this one starts with capital letters; a payload spelling it
     * gaji_pokok would match nothing and leave the field null.
     */
    @SerializedName("Gaji_Pokok")
    private String Gaji_Pokok;

    @SerializedName("tetap")
    private String tetap;

    @SerializedName("unit")
    private String unit;

    @SerializedName("uang_makan")
    private String uang_makan;

    @SerializedName("transport")
    private String transport;

    @SerializedName("overtime")
    private String overtime;

    @SerializedName("lain_lain")
    private String lain_lain;

    @SerializedName("bank_bjb")
    private String bank_bjb;

    @SerializedName("bpjstk")
    private String bpjstk;

    @SerializedName("perawatan")
    private String perawatan;

    @SerializedName("obat")
    private String obat;

    @SerializedName("potongan_lain_lain")
    private String potongan_lain_lain;

    @SerializedName("pph21")
    private String pph21;

    @SerializedName("transfer_maspion")
    private String transfer_maspion;

    /**
     * The last three keys switch from snake_case to camelCase, so the annotations must keep that
     * exact spelling for these fields to be populated.
     */
    @SerializedName("uangDudukDokter")
    private String uangDudukDokter;

    @SerializedName("onCall")
    private String onCall;

    /**
     * A new payload key is picked up only once a field with a matching annotation is added here;
     * callers then need an accessor pair to reach it.
     */
    @SerializedName("homeCare")
    private String homeCare;

    /**
     * Accessor order does not follow field order: bpjs_kes's pair sits between bpjstk and
     * perawatan, and nod's pair closes the class.
     */
    public String getBank_rek() { return bank_rek; }

    /**
     * Setters store whatever reference they receive, null included, with no trimming, parsing or
     * validation.
     */
    public void setBank_rek(String bank_rek) { this.bank_rek = bank_rek; }

    public String getBank_bsi() { return bank_bsi; }

    public void setBank_bsi(String bank_bsi) { this.bank_bsi = bank_bsi; }

    public String getAngsuran_koperasi() { return angsuran_koperasi; }

    public void setAngsuran_koperasi(String angsuran_koperasi) { this.angsuran_koperasi = angsuran_koperasi; }

    public String getKomunikasi() { return komunikasi; }

    public void setKomunikasi(String komunikasi) { this.komunikasi = komunikasi; }

    /**
     * Returns the string exactly as received; a caller that needs a number must parse it and cope
     * with null or text that is not numeric.
     */
    public String getInsentif_malam() {
        return insentif_malam;
    }

    public void setInsentif_malam(String insentif_malam) {
        this.insentif_malam = insentif_malam;
    }

    public String getInsentif() {
        return insentif;
    }

    public void setInsentif(String insentif) {
        this.insentif = insentif;
    }

    public String getLembur() {
        return lembur;
    }

    public void setLembur(String lembur) {
        this.lembur = lembur;
    }

    public String getJasmed_ok() {
        return jasmed_ok;
    }

    public void setJasmed_ok(String jasmed_ok) {
        this.jasmed_ok = jasmed_ok;
    }

    public String getFee_casemix() {
        return fee_casemix;
    }

    public void setFee_casemix(String fee_casemix) {
        this.fee_casemix = fee_casemix;
    }

    public String getReuse_call_hd() {
        return reuse_call_hd;
    }

    public void setReuse_call_hd(String reuse_call_hd) {
        this.reuse_call_hd = reuse_call_hd;
    }

    /**
     * Getters return the stored reference directly; since String is immutable, callers cannot
     * change the field through it.
     */
    public String getFee_rujuk_pasien() {
        return fee_rujuk_pasien;
    }

    public void setFee_rujuk_pasien(String fee_rujuk_pasien) {
        this.fee_rujuk_pasien = fee_rujuk_pasien;
    }

    public String getPulsa() {
        return pulsa;
    }

    public void setPulsa(String pulsa) {
        this.pulsa = pulsa;
    }

    public String getJumlah_thr() {
        return jumlah_thr;
    }

    public void setJumlah_thr(String jumlah_thr) {
        this.jumlah_thr = jumlah_thr;
    }

    public String getKoperasi() {
        return koperasi;
    }

    public void setKoperasi(String koperasi) {
        this.koperasi = koperasi;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getNik() {
        return nik;
    }

    public void setNik(String nik) {
        this.nik = nik;
    }

    public String getBagian() {
        return bagian;
    }

    public void setBagian(String bagian) {
        this.bagian = bagian;
    }

    public String getJabatan() {
        return jabatan;
    }

    public void setJabatan(String jabatan) {
        this.jabatan = jabatan;
    }

    public String getTmk() {
        return tmk;
    }

    public void setTmk(String tmk) {
        this.tmk = tmk;
    }

    public String getDirektur() {
        return direktur;
    }

    public void setDirektur(String direktur) {
        this.direktur = direktur;
    }

    public String getManajer() {
        return manajer;
    }

    public void setManajer(String manajer) {
        this.manajer = manajer;
    }

    public String getKepala_smf() {
        return kepala_smf;
    }

    public void setKepala_smf(String kepala_smf) {
        this.kepala_smf = kepala_smf;
    }

    public String getKabag() {
        return kabag;
    }

    public void setKabag(String kabag) {
        this.kabag = kabag;
    }

    public String getSpj() {
        return spj;
    }

    public void setSpj(String spj) {
        this.spj = spj;
    }

    public String getGaji_Pokok() {
        return Gaji_Pokok;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, which is why a
     * bare assignment reaches the field without this. Giving the parameter the field's exact name
     * would turn the line into a self-assignment of the parameter.
     */
    public void setGaji_Pokok(String gaji_Pokok) {
        Gaji_Pokok = gaji_Pokok;
    }

    public String getTetap() {
        return tetap;
    }

    public void setTetap(String tetap) {
        this.tetap = tetap;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUang_makan() {
        return uang_makan;
    }

    public void setUang_makan(String uang_makan) {
        this.uang_makan = uang_makan;
    }

    public String getTransport() {
        return transport;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public String getOvertime() {
        return overtime;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    public String getLain_lain() {
        return lain_lain;
    }

    public void setLain_lain(String lain_lain) {
        this.lain_lain = lain_lain;
    }

    public String getBank_bjb() {
        return bank_bjb;
    }

    public void setBank_bjb(String bank_bjb) {
        this.bank_bjb = bank_bjb;
    }

    public String getBpjstk() {
        return bpjstk;
    }

    /**
     * Like every setter here, this only overwrites the field; nothing else in the object is
     * updated or checked.
     */
    public void setBpjstk(String bpjstk) {
        this.bpjstk = bpjstk;
    }

    public String getBpjs_kes() {
        return bpjs_kes;
    }

    public void setBpjs_kes(String bpjs_kes) {
        this.bpjs_kes = bpjs_kes;
    }

    public String getPerawatan() {
        return perawatan;
    }

    public void setPerawatan(String perawatan) {
        this.perawatan = perawatan;
    }

    public String getObat() {
        return obat;
    }

    public void setObat(String obat) {
        this.obat = obat;
    }

    public String getPotongan_lain_lain() {
        return potongan_lain_lain;
    }

    public void setPotongan_lain_lain(String potongan_lain_lain) {
        this.potongan_lain_lain = potongan_lain_lain;
    }

    public String getPph21() {
        return pph21;
    }

    public void setPph21(String pph21) {
        this.pph21 = pph21;
    }

    public String getTransfer_maspion() {
        return transfer_maspion;
    }

    public void setTransfer_maspion(String transfer_maspion) {
        this.transfer_maspion = transfer_maspion;
    }

    public String getUangDudukDokter() {
        return uangDudukDokter;
    }

    public void setUangDudukDokter(String uangDudukDokter) {
        this.uangDudukDokter = uangDudukDokter;
    }

    public String getOnCall() {
        return onCall;
    }

    public void setOnCall(String onCall) {
        this.onCall = onCall;
    }

    public String getHomeCare() {
        return homeCare;
    }

    public void setHomeCare(String homeCare) {
        this.homeCare = homeCare;
    }

    public String getNod() {
        return nod;
    }

    public void setNod(String nod) {
        this.nod = nod;
    }
}
