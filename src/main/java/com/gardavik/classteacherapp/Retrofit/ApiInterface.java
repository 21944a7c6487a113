/*
 * Declares the calls to the attendance server as a Retrofit service, where each method maps to a
 * PHP script path. Arguments go out as URL query parameters, form fields or a multipart part.
 * Replies are decoded by the creating instance's Gson converter into model classes, lists or plain
 * Strings. Several scripts serve more than one method, and those requests differ only in the
 * parameters they carry. Calling a method only builds a Call; nothing is sent until it is executed
 * or enqueued.
 */
package com.gardavik.classteacherapp.Retrofit;

import com.gardavik.classteacherapp.Modal.AcademicListModal;
import com.gardavik.classteacherapp.Modal.ClassListModal;
import com.gardavik.classteacherapp.Modal.IndiSessionAttModal;
import com.gardavik.classteacherapp.Modal.IndividualAttmodal;
import com.gardavik.classteacherapp.Modal.PrivacyModal;
import com.gardavik.classteacherapp.Modal.SpecificStudentModal;
import com.gardavik.classteacherapp.Modal.StudentModalClass;
import com.gardavik.classteacherapp.Modal.TestListModal;
import com.gardavik.classteacherapp.Modal.commonModal;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit.create implements this interface. Paths have no leading slash, so they resolve under
 * the full base path. Under ApiClient.getApiClient(), studentList.php becomes the server root plus
 * demo/attendance/studentList.php; under getMainRetrofit() it sits directly below the server root.
 * A null String argument makes Retrofit leave that query parameter or field out, while an empty
 * string sends the name with no value.
 */
public interface ApiInterface {

    /**
     * Shares otp_verification.php with resentOTP and updateForgotPassword. This one is a GET
     * carrying reg_verification, user_id and otp in the query string, and its JSON reply is mapped
     * onto commonModal.
     */
    @GET("otp_verification.php")
    Call<commonModal> registerVerification(@Query("reg_verification") String reg_verification,
                                           @Query("user_id") String userInsti_id,
                                           @Query("otp") String otp);
    /**
     * Multipart POST: the MultipartBody.Part carries its own form name and file data, while
     * class_id and school_id still go in the URL query rather than in the body. The reply is
     * decoded to a String by the Gson converter.
     */
    @Multipart
    @POST("save_excel_file.php")
    Call<String> saveExcelFile(@Part MultipartBody.Part file,
                               @Query("class_id") String class_id,
                               @Query("school_id") String school_id);

    /**
     * p_content is the only parameter. If it is null, no query string is sent at all; an empty
     * string sends p_content with no value.
     */
    @GET("privacy_policy.php")
    Call<PrivacyModal> getPrivacyPolicy(@Query("p_content") String p_content);

    /**
     * Same script as registerVerification, but it sends only send_otp and mobile, so the two
     * requests differ only in which parameters they carry.
     */
    @GET("otp_verification.php")
    Call<commonModal> resentOTP(@Query("send_otp") String send_otp,
                                @Query("mobile") String mobileNO);

    @FormUrlEncoded
    @POST("otp_verification.php")
    Call<commonModal> updateForgotPassword(@Field("otp") String otp,
                                           @Field("mobile") String mobile,
                                           @Field("password") String password);

    /**
     * The reply is decoded to a String by the Gson converter rather than mapped onto commonModal
     * like the other password call.
     */
    @FormUrlEncoded
    @POST("frogot_password.php")
    Call<String> updatePassword(@Field("mobile_email") String mobile_email,
                                @Field("password") String password,
                                @Field("school_id") String school_id);

    /**
     * Shares add_edit_test.php with the two-argument getMarkList. This call adds test_name, sno,
     * type, subject and mark to the school and class ids that the read also sends.
     */
    @GET("add_edit_test.php")
    Call<commonModal> insertTestName(@Query("test_name") String test_name,
                                     @Query("school_id") String school_id,
                                     @Query("class_id") String class_id,
                                     @Query("sno") String sno,
                                     @Query("type") String type,
                                     @Query("subject") String subject,
                                     @Query("mark") String mark);

    /**
     * Overloaded by parameter count: two arguments reach add_edit_test.php and return a list of
     * TestListModal. The eight-argument getMarkList below reaches downloadMarkList.php and returns
     * a String.
     */
    @GET("add_edit_test.php")
    Call<List<TestListModal>> getMarkList(@Query("school_id") String school_id,
                                          @Query("class_id") String class_id);

    /**
     * Sends inst_name and the convert_10, convert_100 and grade values as given. Each is a String,
     * so the caller decides the exact text, or a null that drops the parameter.
     */
    @GET("downloadMarkList.php")
    Call<String> getMarkList(@Query("school_id") String school_id,
                             @Query("class_id") String class_id,
                             @Query("test_id") String test_id,
                             @Query("sub_id") String sub_id,
                             @Query("inst_name") String inst_name,
                             @Query("convert_10") String convert_10,
                             @Query("convert_100") String convert_100,
                             @Query("grade") String grade);


    /**
     * Shares getStudentMarkList.php with insertUpdateStudentMark. Reading needs just the school,
     * class, test and subject ids and returns a JSON array mapped to SpecificStudentModal.
     */
    @GET("getStudentMarkList.php")
    Call<List<SpecificStudentModal>> getStudentMarkList(@Query("school_id") String school_id,
                                                        @Query("class_id") String class_id,
                                                        @Query("test_id") String test_id,
                                                        @Query("sub_id") String sub_id);

    /**
     * A write sent as GET: student_list and sno are added to the same four ids used for reading.
     * The whole student list is therefore carried in the URL, percent-encoded by Retrofit, and the
     * URL grows with the number of students.
     */
    @GET("getStudentMarkList.php")
    Call<commonModal> insertUpdateStudentMark(@Query("school_id") String school_id,
                                              @Query("class_id") String class_id,
                                              @Query("test_id") String test_id,
                                              @Query("sub_id") String sub_id,
                                              @Query("student_list") String student_list,
                                              @Query("sno") String sno);

    /**
     * periodStudentList.php backs insertPeriodWiseAttendance, insertPeriodStudent and
     * getPeriodStudentList. This call sends class_id, current_date, present_list and school_id;
     * unlike getPeriodStudentList it has no period parameter.
     */
    @GET("periodStudentList.php")
    Call<commonModal> insertPeriodWiseAttendance(@Query("class_id") String class_id,
                                                 @Query("current_date") String current_date,
                                                 @Query("present_list") String present_list,
                                                 @Query("school_id") String school_id);

    /**
     * Every student detail goes in the URL query string, including mobile, email, address, aadar
     * and acc_no. This period variant has no year parameter, unlike insertStudent on
     * studentList.php.
     */
    @GET("periodStudentList.php")
    Call<commonModal> insertPeriodStudent(@Query("sno") String sno,
                                          @Query("student_name") String student_name,
                                          @Query("parent_name") String parent_name,
                                          @Query("roll_number") String roll_number,
                                          @Query("mobile") String mobile,
                                          @Query("whatsapp") String whatsapp,
                                          @Query("email") String email,
                                          @Query("address") String address,
                                          @Query("row_id") String row_id,
                                          @Query("school_id") String school_id,
                                          @Query("aadar") String aadar,
                                          @Query("student_id_num") String student_id_num,
                                          @Query("acc_no") String acc_no);

    /**
     * Sends date, period, school_id, class_section and type. The reply is a single commonModal
     * rather than a list.
     */
    @GET("periodPresentAbsentList.php")
    Call<commonModal> getPeriodAbsent(@Query("date") String date,
                                      @Query("period") String period,
                                      @Query("school_id") String school_id,
                                      @Query("class_section") String class_section,
                                      @Query("type") String type);


    /**
     * Returns a JSON array mapped to StudentModalClass. Here school_id comes before period,
     * whereas getSessionStudentList puts session before school_id. All arguments are Strings, so
     * passing them in the wrong order still compiles.
     */
    @GET("periodStudentList.php")
    Call<List<StudentModalClass>> getPeriodStudentList(@Query("sno") String sno,
                                                       @Query("row_id") String row_id,
                                                       @Query("current_date") String current_date,
                                                       @Query("school_id") String school_id,
                                                       @Query("period") String period);


    /**
     * Session counterpart of insertPeriodWiseAttendance on sessionStudentList.php. It takes a
     * session argument between current_date and present_list, so callers must pass it in that
     * position.
     */
    @GET("sessionStudentList.php")
    Call<commonModal> insertSessionWiseAttendance(@Query("class_id") String class_id,
                                                  @Query("current_date") String current_date,
                                                  @Query("session") String session,
                                                  @Query("present_list") String present_list,
                                                  @Query("school_id") String school_id);

    /**
     * The same thirteen parameters, in the same order, as insertPeriodStudent, sent to
     * sessionStudentList.php instead. It has no session or period argument.
     */
    @GET("sessionStudentList.php")
    Call<commonModal> insertSessionStudent(@Query("sno") String sno,
                                           @Query("student_name") String student_name,
                                           @Query("parent_name") String parent_name,
                                           @Query("roll_number") String roll_number,
                                           @Query("mobile") String mobile,
                                           @Query("whatsapp") String whatsapp,
                                           @Query("email") String email,
                                           @Query("address") String address,
                                           @Query("row_id") String row_id,
                                           @Query("school_id") String school_id,
                                           @Query("aadar") String aadar,
                                           @Query("student_id_num") String student_id_num,
                                           @Query("acc_no") String acc_no);



    /**
     * Here school_id comes last and session precedes it, unlike getPeriodStudentList. Both return
     * lists of StudentModalClass.
     */
    @GET("sessionStudentList.php")
    Call<List<StudentModalClass>> getSessionStudentList(@Query("sno") String sno,
                                                        @Query("row_id") String row_id,
                                                        @Query("current_date") String current_date,
                                                        @Query("session") String session,
                                                        @Query("school_id") String school_id);

    /**
     * IndividualReportList.php takes school_id, year, class_section, month, sno and a type, and
     * returns a JSON array mapped to IndiSessionAttModal. type is a String here, unlike the int
     * type of the download calls.
     */
    @GET("IndividualReportList.php")
    Call<List<IndiSessionAttModal>> getIndividualSessionList(@Query("school_id") String school_id,
                                                             @Query("year") String year,
                                                             @Query("class_section") String class_section,
                                                             @Query("month") String month,
                                                             @Query("sno") String sno,
                                                             @Query("type") String type);

    /**
     * insertStudent, insertUpdateAttendance and getStudentModal share studentList.php. Unlike
     * their period and session counterparts, each carries a year parameter. In insertStudent, year
     * sits between school_id and aadar.
     */
    @GET("studentList.php")
    Call<commonModal> insertStudent(@Query("sno") String sno,
                                    @Query("student_name") String student_name,
                                    @Query("parent_name") String parent_name,
                                    @Query("roll_number") String roll_number,
                                    @Query("mobile") String mobile,
                                    @Query("whatsapp") String whatsapp,
                                    @Query("email") String email,
                                    @Query("address") String address,
                                    @Query("row_id") String row_id,
                                    @Query("school_id") String school_id,
                                    @Query("year") String year,
                                    @Query("aadar") String aadar,
                                    @Query("student_id_num") String student_id_num,
                                    @Query("acc_no") String acc_no);

    /**
     * Same parameters as insertPeriodWiseAttendance plus year. present_list travels in the query
     * string, so the whole present list appears in the request URL.
     */
    @GET("studentList.php")
    Call<commonModal> insertUpdateAttendance(@Query("class_id") String class_id,
                                             @Query("current_date") String current_date,
                                             @Query("present_list") String present_list,
                                             @Query("school_id") String school_id,
                                             @Query("year") String year);



    /**
     * Returns a JSON array mapped to StudentModalClass, the same model that the period and session
     * lists use.
     */
    @GET("studentList.php")
    Call<List<StudentModalClass>> getStudentModal(@Query("sno") String sno,
                                                  @Query("row_id") String row_id,
                                                  @Query("current_date") String current_date,
                                                  @Query("school_id") String school_id,
                                                  @Query("year") String year);

    /**
     * Sends only the school and class ids, yet maps the reply to the same SpecificStudentModal as
     * getStudentMarkList.
     */
    @GET("getStudentList.php")
    Call<List<SpecificStudentModal>> getStudentList(@Query("school_id") String school_id,
                                                    @Query("class_id") String class_id);
    /**
     * getYearlyStudentList.php also backs getYearlyStudentList. This variant adds month and sno
     * and expects an array of IndividualAttmodal objects, while the other expects an array of
     * strings.
     */
    @GET("getYearlyStudentList.php")
    Call<List<IndividualAttmodal>> getIndividualFullList(@Query("school_id") String school_id,
                                                       @Query("year") String year,
                                                       @Query("class_section") String class_section,
                                                       @Query("month") String month,
                                                         @Query("sno") String sno);

    /**
     * classList.php backs insertClass and the three-argument getClassList. The insert adds
     * class_name and section_name to sno, school_id and year.
     */
    @GET("classList.php")
    Call<commonModal> insertClass(@Query("sno") String sno,
                                  @Query("class_name") String class_name,
                                  @Query("section_name") String section_name,
                                  @Query("school_id") String school_id,
                                  @Query("year") String year);

    /**
     * Overloaded with the two-argument getClassList below. Three arguments reach classList.php and
     * return ClassListModal objects; two reach getClassList.php and return plain strings.
     */
    @GET("classList.php")
    Call<List<ClassListModal>> getClassList(@Query("sno") String sno,
                                            @Query("school_id") String school_id,
                                            @Query("year") String year);



    @GET("getClassList.php")
    Call<List<String>> getClassList(@Query("school_id") String school_id,
                                    @Query("year") String year);

    /**
     * Sends class_section besides school_id and year, and decodes the reply as a JSON array of
     * strings.
     */
    @GET("getYearlyStudentList.php")
    Call<List<String>> getYearlyStudentList(@Query("school_id") String school_id,
                                            @Query("year") String year,
                                            @Query("class_section") String class_section);

    /**
     * The credentials go in the form-encoded body, not the URL. The reply is decoded to a single
     * String rather than a model class.
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<String> loginDetails(@Field("user_name") String user_name,
                              @Field("password") String password);

    /**
     * Four form fields in the request body. Like loginDetails, the reply comes back as a String.
     */
    @FormUrlEncoded
    @POST("register.php")
    Call<String> registerDetails(@Field("name") String name,
                                 @Field("email") String email,
                                 @Field("mobile") String mobile,
                                 @Field("password") String password);

    /**
     * getAcademicYearList.php serves both insertAcademicYear and getAcademicYear. The insert adds
     * a year value; the read sends only sno and school_id and expects an array of
     * AcademicListModal.
     */
    @GET("getAcademicYearList.php")
    Call<commonModal> insertAcademicYear(@Query("sno") String sno,
                                         @Query("year") String year,
                                         @Query("school_id") String school_id);

    @GET("getAcademicYearList.php")
    Call<List<AcademicListModal>> getAcademicYear(@Query("sno") String sno,
                                                  @Query("school_id") String school_id);

    /**
     * Sixteen query parameters. type is a primitive int, so it is always sent, for example 2
     * becomes type=2, and it cannot be omitted the way a null String can.
     */
    @GET("sessionDownloadPDFExcel.php")
    Call<String> downloadSessionPDFExcelFromTo(@Query("class_section") String class_section,
                                               @Query("institution_name") String institution_name,
                                               @Query("from_date") String fromDate,
                                               @Query("to_date") String toDate,
                                               @Query("from_month") String from_month,
                                               @Query("to_month") String to_month,
                                               @Query("from_year") String from_year,
                                               @Query("to_year") String to_year,
                                               @Query("type") int type,
                                               @Query("parent_name") String parent_name,
                                               @Query("mobile") String mobile,
                                               @Query("address") String address,
                                               @Query("school_id") String school_id,
                                               @Query("year") String year,
                                               @Query("present_type") String present_type,
                                               @Query("class_id") String class_id);


    /**
     * The same sixteen parameters, in the same order, as downloadSessionPDFExcelFromTo, sent to
     * periodDownloadPDFExcel.php instead.
     */
    @GET("periodDownloadPDFExcel.php")
    Call<String> downloadPeriodPDFExcelFromTo(@Query("class_section") String class_section,
                                              @Query("institution_name") String institution_name,
                                              @Query("from_date") String fromDate,
                                              @Query("to_date") String toDate,
                                              @Query("from_month") String from_month,
                                              @Query("to_month") String to_month,
                                              @Query("from_year") String from_year,
                                              @Query("to_year") String to_year,
                                              @Query("type") int type,
                                              @Query("parent_name") String parent_name,
                                              @Query("mobile") String mobile,
                                              @Query("address") String address,
                                              @Query("school_id") String school_id,
                                              @Query("year") String year,@Query("present_type") String present_type,@Query("class_id") String class_id);



    /**
     * The parameter list matches both download calls above, so a caller can switch among the three
     * scripts without reordering arguments. Each returns the reply as a String.
     */
    @GET("downloadPDFExcel.php")
    Call<String> downloadPDFExcel(@Query("class_section") String class_section,
                                  @Query("institution_name") String institution_name,
                                  @Query("from_date") String fromDate,
                                  @Query("to_date") String toDate,
                                  @Query("from_month") String from_month,
                                  @Query("to_month") String to_month,
                                  @Query("from_year") String from_year,
                                  @Query("to_year") String to_year,
                                  @Query("type") int type,
                                  @Query("parent_name") String parent_name,
                                  @Query("mobile") String mobile,
                                  @Query("address") String address,
                                  @Query("school_id") String school_id,
                                  @Query("year") String year,
                                  @Query("present_type") String present_type,
                                  @Query("class_id") String class_id);
}
