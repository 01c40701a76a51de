/*
 * Declares one call per server operation, grouped by the path each one posts to. Several methods
 * share a path and differ only in their action and fields. Retrofit implements the interface; each
 * method returns a Call that does nothing until it is enqueued or executed. Each @Field or @Part
 * value is the name the server sees, so a Java parameter can be renamed without effect, while
 * changing one of those values changes the request. Most methods parse the body into their
 * response type; uploadImage and uploadFile return the raw ResponseBody.
 */
package com.ralraria.personalia.api;

import com.ralraria.personalia.response.AbsenEmployeeResponse;
import com.ralraria.personalia.response.AkunResponse;
import com.ralraria.personalia.response.ApprasialResponse;
import com.ralraria.personalia.response.CutiResponse;
import com.ralraria.personalia.response.HistoryAbsenResponse;
import com.ralraria.personalia.response.IzinMendesakResponse;
import com.ralraria.personalia.response.LemburResponse;
import com.ralraria.personalia.response.ListLemburResponse;
import com.ralraria.personalia.response.NotifikasiResponse;
import com.ralraria.personalia.response.PenggantiEmployeeResponse;
import com.ralraria.personalia.response.ResponseData;
import com.ralraria.personalia.response.ResponseEntityGaji;
import com.ralraria.personalia.response.SisaCutiResponse;
import com.ralraria.personalia.response.TeamResponse;
import com.ralraria.personalia.response.TidakMasukResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The HR web API. Every request is a form POST; where a screen passes an action name (for example
 * "get-lembur") it travels as the field "action" and picks the work on that path.
 */
public interface ApiService {

    /* Akun */
    @FormUrlEncoded
    @POST("akun")
    Call<AkunResponse> login(@Field("nik") String nik, @Field("password") String password, @Field("action") String action);

    /**
     * Sends only the nik and an action; the akun path serves login and the other account calls,
     * and the action tells them apart.
     */
    @FormUrlEncoded
    @POST("akun")
    Call<AkunResponse> cekAkun(@Field("nik") String nik, @Field("action") String action);

    /**
     * Sends the email together with the nik; the action names the operation on the akun path.
     */
    @FormUrlEncoded
    @POST("akun")
    Call<AkunResponse> sendEmail(@Field("email") String email, @Field("nik") String nik, @Field("action") String action);

    /**
     * Unlike the nik-based calls above, this identifies the account by sEmpID.
     */
    @FormUrlEncoded
    @POST("akun")
    Call<AkunResponse> cekUnreg(@Field("sEmpID") String sEmpID, @Field("action") String action);

    /**
     * Carries a password for the account given by sEmpID; form encoding puts it in the request
     * body, not in the URL.
     */
    @FormUrlEncoded
    @POST("akun")
    Call<AkunResponse> unPassword(@Field("sEmpID") String sEmpID, @Field("password") String password, @Field("action") String action);

    /* Lembur kondisional */
    @FormUrlEncoded
    @POST("lembur")
    Call<LemburResponse> cekLembur(@Field("action") String action, @Field("sEmpID") String sEmpID);

    /**
     * tipe is an int and goes out as decimal text; the Java parameter menggantikan is sent as the
     * field mengganti_employee.
     */
    @FormUrlEncoded
    @POST("lembur")
    Call<LemburResponse> storeLemburIn(@Field("action") String action, @Field("sEmpID") String sEmpID, @Field("keterangan") String keterangan,
                                       @Field("mengganti_employee") String menggantikan, @Field("absent_id") String absent_id, @Field("tipe") int tipe);

    /**
     * Same path and tipe field as storeLemburIn, with only the employee added.
     */
    @FormUrlEncoded
    @POST("lembur")
    Call<LemburResponse> storeLemburOut(@Field("action") String action, @Field("sEmpID") String sEmpID, @Field("tipe") int tipe);

    /**
     * bulan and tahun are strings, so the caller's formatting, such as a month with or without a
     * leading zero, reaches the server unchanged.
     */
    @FormUrlEncoded
    @POST("lembur")
    Call<ListLemburResponse> getCatatanLembur(@Field("action") String action, @Field("bulan") String bulan, @Field("tahun") String tahun, @Field("sEmpID") String sEmpID);

    /**
     * nama is the search text, sent with the caller's sEmpID.
     */
    @FormUrlEncoded
    @POST("lembur")
    Call<AbsenEmployeeResponse> searchAbsenEmployee(@Field("action") String action, @Field("sEmpID") String sEmpID, @Field("nama") String nama);

    /* Lembur terencana */
    @FormUrlEncoded
    @POST("lembur-terencana")
    Call<ListLemburResponse> getLemburTerencana(@Field("action") String action, @Field("bulan") String bulan, @Field("tahun") String tahun, @Field("sEmpID") String sEmpID);

    /**
     * lembur_id picks one planned overtime entry for the employee.
     */
    @FormUrlEncoded
    @POST("lembur-terencana")
    Call<LemburResponse> cekLemburTerencana(@Field("action") String action, @Field("sEmpID") String sEmpID, @Field("lembur_id") String lembur_id);

    /**
     * Takes the same fields as cekLemburTerencana; only the action differs.
     */
    @FormUrlEncoded
    @POST("lembur-terencana")
    Call<LemburResponse> storeLemburTerencana(@Field("action") String action, @Field("sEmpID") String sEmpID, @Field("lembur_id") String lembur_id);

    /* Lokasi dan absen */
    @FormUrlEncoded
    @POST("verify-location")
    Call<ResponseData> verifyLocation(@Field("longitude") String longitude, @Field("latitude") String latitude, @Field("sEmpID") String sEmpID);

    /**
     * Has no action field, so the path alone selects the work; the dates go out in whatever format
     * the caller uses.
     */
    @FormUrlEncoded
    @POST("history-absen")
    Call<HistoryAbsenResponse> getHistoryAbsen(@Field("date_start") String dateStart, @Field("date_end") String dateEnd, @Field("sEmpID") String sEmpID);

    /* Pengumuman */
    @FormUrlEncoded
    @POST("notifikasi")
    Call<NotifikasiResponse> getNotifikasi(@Field("action") String action, @Field("sEmpID") String sEmpID, @Field("bulan") String bulan, @Field("tahun") String tahun);

    /**
     * readPengumuman and deletePengumuman send the same fields and differ only by action.
     */
    @FormUrlEncoded
    @POST("notifikasi")
    Call<ResponseData> readPengumuman(@Field("id") String id, @Field("sEmpID") String sEmpID, @Field("action") String action);

    @FormUrlEncoded
    @POST("notifikasi")
    Call<ResponseData> deletePengumuman(@Field("id") String id, @Field("sEmpID") String sEmpID, @Field("action") String action);

    /* Tidak masuk dan cuti */
    @FormUrlEncoded
    @POST("tidak-masuk")
    Call<TidakMasukResponse> getListTidakMasuk(@Field("tahun") String tahun, @Field("sEmpID") String sEmpID, @Field("action") String action);

    /**
     * Deletes by id alone; no employee field is sent.
     */
    @FormUrlEncoded
    @POST("tidak-masuk")
    Call<ResponseData> deleteListTidakMasuk(@Field("id") String id, @Field("action") String action);

    /**
     * Sends only the action, with no employee or year field.
     */
    @FormUrlEncoded
    @POST("tidak-masuk")
    Call<CutiResponse> getCuti(@Field("action") String action);

    /**
     * cuti_id selects the leave type whose remaining days are asked for in the given year.
     */
    @FormUrlEncoded
    @POST("tidak-masuk")
    Call<SisaCutiResponse> getSisaCuti(@Field("action") String action, @Field("sEmpID") String sEmpID, @Field("cuti_id") String cuti_id, @Field("tahun") String tahun);

    /**
     * InformasiActivity calls this with the session username as sEmpID and the current year.
     */
    @FormUrlEncoded
    @POST("tidak-masuk")
    Call<CutiResponse> getInformasiCuti(@Field("action") String action, @Field("sEmpID") String sEmpID, @Field("tahun") String tahun);

    /**
     * Sends only the action and the employee.
     */
    @FormUrlEncoded
    @POST("tidak-masuk")
    Call<PenggantiEmployeeResponse> getPenggantiEmployee(@Field("action") String action, @Field("sEmpID") String sEmpID);

    /**
     * image is the Base64 JPEG of the attachment, or "" with no attachment.
     */
    @FormUrlEncoded
    @POST("tidak-masuk")
    Call<ResponseBody> uploadImage(@Field("image") String image, @Field("ext") String ext, @Field("tipe") String tipe, @Field("keterangan") String keterangan,
                                   @Field("cuti_id") String cuti_id, @Field("tgl_mulai") String tgl_mulai, @Field("tgl_selesai") String tgl_selesai,
                                   @Field("nama_pengganti") String nama_pengganti, @Field("jabatan_pengganti") String jabatan_pengganti, @Field("alamat") String alamat,
                                   @Field("no_hp") String no_hp, @Field("sEmpID") String sEmpID, @Field("tahun") String tahun, @Field("action") String action);

    @Multipart
    @POST("tidak-masuk")
    Call<ResponseBody> uploadFile(@Part MultipartBody.Part lampiran, @Part("tipe") String tipe, @Part("keterangan") String keterangan,
                                  @Part("tgl_mulai") String tgl_mulai, @Part("tgl_selesai") String tgl_selesai, @Part("sEmpID") String sEmpID,
                                  @Part("tahun") String tahun, @Part("action") String action);

    /* Izin mendesak */
    @FormUrlEncoded
    @POST("izin-mendesak")
    Call<IzinMendesakResponse> getIzinMendesak(@Field("action") String action, @Field("bulan") String bulan, @Field("tahun") String tahun, @Field("sEmpID") String sEmpID);

    /**
     * The date and the start and end times are plain strings in the caller's format.
     */
    @FormUrlEncoded
    @POST("izin-mendesak")
    Call<IzinMendesakResponse> storeIzinMendesak(@Field("action") String action, @Field("sEmpID") String sEmpID, @Field("jenis_keperluan") String jenis_keperluan,
                                                 @Field("tanggal") String tanggal, @Field("jam_mulai") String jam_mulai, @Field("jam_berakhir") String jam_berakhir,
                                                 @Field("keterangan") String keterangan);

    /**
     * Fetches one entry by id, with no employee field.
     */
    @FormUrlEncoded
    @POST("izin-mendesak")
    Call<IzinMendesakResponse> editIzinMendesak(@Field("action") String action, @Field("id") String id);

    /**
     * Carries the same fields as storeIzinMendesak plus the id of the entry to change.
     */
    @FormUrlEncoded
    @POST("izin-mendesak")
    Call<IzinMendesakResponse> updateIzinMendesak(@Field("action") String action, @Field("id") String id, @Field("sEmpID") String sEmpID,
                                                  @Field("jenis_keperluan") String jenis_keperluan, @Field("tanggal") String tanggal,
                                                  @Field("jam_mulai") String jam_mulai, @Field("jam_berakhir") String jam_berakhir, @Field("keterangan") String keterangan);

    /**
     * Deletes by id alone, like deleteListTidakMasuk.
     */
    @FormUrlEncoded
    @POST("izin-mendesak")
    Call<ResponseData> deleteIzinMendesak(@Field("action") String action, @Field("id") String id);

    /* Apprasial */
    @FormUrlEncoded
    @POST("apprasial")
    Call<ApprasialResponse> generateApprasial(@Field("action") String action, @Field("sEmpID") String sEmpID, @Field("pegawai_id") String pegawai_id,
                                              @Field("tahun") String tahun, @Field("bulan") String bulan);

    /**
     * Takes the same fields as generateApprasial; only the action tells them apart.
     */
    @FormUrlEncoded
    @POST("apprasial")
    Call<ApprasialResponse> getApprasial(@Field("action") String action, @Field("sEmpID") String sEmpID, @Field("pegawai_id") String pegawai_id,
                                         @Field("tahun") String tahun, @Field("bulan") String bulan);

    /**
     * Sets one nilai for a kriteria and faktor in the member's month; setApprasialNilaiKhusus
     * takes exactly the same fields.
     */
    @FormUrlEncoded
    @POST("apprasial")
    Call<ResponseData> setApprasialNilai(@Field("action") String action, @Field("sEmpID") String sEmpID, @Field("pegawai_id") String pegawai_id,
                                         @Field("kriteria_id") String kriteria_id, @Field("faktor_id") String faktor_id,
                                         @Field("tahun") String tahun, @Field("bulan") String bulan, @Field("nilai") String nilai);

    @FormUrlEncoded
    @POST("apprasial")
    Call<ResponseData> setApprasialNilaiKhusus(@Field("action") String action, @Field("sEmpID") String sEmpID, @Field("pegawai_id") String pegawai_id,
                                               @Field("kriteria_id") String kriteria_id, @Field("faktor_id") String faktor_id,
                                               @Field("tahun") String tahun, @Field("bulan") String bulan, @Field("nilai") String nilai);

    /**
     * Clears the scores of one member's month; no sEmpID is sent.
     */
    @FormUrlEncoded
    @POST("apprasial")
    Call<ResponseData> resetApprasialNilai(@Field("action") String action, @Field("pegawai_id") String pegawai_id, @Field("tahun") String tahun, @Field("bulan") String bulan);

    /**
     * Takes the same fields as getApprasial and returns the same response type.
     */
    @FormUrlEncoded
    @POST("apprasial")
    Call<ApprasialResponse> cekStatusApproval(@Field("action") String action, @Field("sEmpID") String sEmpID, @Field("pegawai_id") String pegawai_id,
                                              @Field("tahun") String tahun, @Field("bulan") String bulan);

    /**
     * The approver goes as employee_kepala_id instead of sEmpID.
     */
    @FormUrlEncoded
    @POST("apprasial")
    Call<ResponseData> approveApprasial(@Field("action") String action, @Field("employee_kepala_id") String employee_kepala_id, @Field("pegawai_id") String pegawai_id,
                                        @Field("tahun") String tahun, @Field("bulan") String bulan);

    /**
     * Has no action field; only unit is sent to the kategori path.
     */
    @FormUrlEncoded
    @POST("kategori")
    Call<ResponseData> getKategori(@Field("unit") String unit);

    /* Team */
    @FormUrlEncoded
    @POST("team")
    Call<TeamResponse> getTeam(@Field("action") String action, @Field("sEmpID") String sEmpID);

    /**
     * Posts to team-other with jabatan_id and no action field, and returns ResponseData rather
     * than TeamResponse.
     */
    @FormUrlEncoded
    @POST("team-other")
    Call<ResponseData> getTeamOther(@Field("jabatan_id") String jabatan_id, @Field("sEmpID") String sEmpID);

    /**
     * The rating of one team member for a month: the keys of ResponseEntityPenilaian plus
     * pegawai_id, tahun and bulan.
     */
    @FormUrlEncoded
    @POST("team")
    Call<ResponseData> storePenilaian(@Field("action") String action, @Field("sEmpID") String sEmpID, @FieldMap Map<String, String> penilaian);

    /* Slip gaji */
    @FormUrlEncoded
    @POST("slip-gaji")
    Call<ResponseEntityGaji> getSlipGaji(@Field("jenis") String jenis, @Field("sEmpID") String sEmpID, @Field("tahun") String tahun, @Field("bulan") String bulan);
}
