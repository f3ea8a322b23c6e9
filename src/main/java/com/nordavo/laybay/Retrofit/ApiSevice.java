/*
 * Declares the app's HTTP endpoints for Retrofit, which turns each abstract method into a request
 * whose path is resolved against the base URL of the Retrofit instance that creates it. Most calls
 * POST form-encoded fields keyed by user_id. The ones that send files use multipart parts instead,
 * and a few parameterless reads use GET. Several paths are declared twice with different return
 * types: one gives the caller a typed model, raw Map or unconverted ResponseBody, and the other
 * gives a different one of these, so the caller chooses how to parse the same reply. No method
 * holds state; each returned Call runs once and must be cloned to retry.
 */
package com.nordavo.laybay.Retrofit;

import com.nordavo.laybay.modelClasses.ApkiBaatModel;
import com.nordavo.laybay.modelClasses.BalanceModel;
import com.nordavo.laybay.modelClasses.CheckOrderIdModel;
import com.nordavo.laybay.modelClasses.CheckTempNumber;
import com.nordavo.laybay.modelClasses.CheckVersion;
import com.nordavo.laybay.modelClasses.GetHomeData;
import com.nordavo.laybay.modelClasses.GetRechargeInvoiceNumberModel;
import com.nordavo.laybay.modelClasses.GetRechargeVehicleModel;
import com.nordavo.laybay.modelClasses.GetTicketIdModel;
import com.nordavo.laybay.modelClasses.GetWalletModel;
import com.nordavo.laybay.modelClasses.GetprofileModel;
import com.nordavo.laybay.modelClasses.LoginModel;
import com.nordavo.laybay.modelClasses.NotificationModel;
import com.nordavo.laybay.modelClasses.OrderHistoryModelClass;
import com.nordavo.laybay.modelClasses.ReplaceDamagTagModel;
import com.nordavo.laybay.modelClasses.RequestInvoiceModel;
import com.nordavo.laybay.modelClasses.TicketHistoryModel;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Relative paths carry no leading slash, so they are appended to the base URL's path rather than
 * replacing it; adding a slash would drop any path prefix in the base URL.
 */
public interface ApiSevice {

    /**
     * The number and password travel as form fields in the POST body, not in the URL; a null
     * argument is omitted from the body by Retrofit rather than sent as an empty field.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginModel> userLogin(@Field("user_number") String user_number, @Field("user_password") String user_password);

    /**
     * GET is used here because Retrofit rejects a FormUrlEncoded method that has no Field
     * parameter, and this call needs no input.
     */
    @GET("get_amount")
    Call<GetHomeData> get_amount();

    /**
     * The raw Map type leaves key and value types to whichever converter the Retrofit instance
     * uses, so callers must cast entries themselves.
     */
    @FormUrlEncoded
    @POST("change_password")
    Call<Map> change_password(@Field("user_id")String user_id, @Field("old_password") String old_password, @Field("new_password") String new_password);

    /**
     * The user_id part is named in the annotation, while the file part carries its own
     * Content-Disposition name and filename; Retrofit forbids a name on a Part of type
     * MultipartBody.Part.
     */
    @Multipart
    @POST("profile_image")
    Call<Map> updateUserImage(@Part("user_id") RequestBody userId, @Part MultipartBody.Part file);


    /**
     * The same path is declared again as get_orders, which parses the reply into
     * RequestInvoiceModel instead of a Map.
     */
    @FormUrlEncoded
    @POST("get_wallet_transaction")
    Call<Map> get_wallet_transaction(@Field("user_id") String user_id);

    /**
     * ResponseBody skips conversion entirely; the caller reads the raw bytes and must close the
     * body, or the connection is not released.
     */
    @FormUrlEncoded
    @POST("get_call")
    Call<ResponseBody> get_call(@Field("user_id") String user_id);


    /**
     * Shares the user_order path with user_order further down, which returns a Map; this variant
     * hands back the raw body.
     */
    @FormUrlEncoded
    @POST("user_order")
    Call<ResponseBody> user_order1(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("updaterechargeststus")
    Call<Map> updaterechargeststus(@Field("user_id") String user_id, @Field("re_id") String re_id, @Field("re_status") String re_status);


    @FormUrlEncoded
    @POST("user_newrecharge_order")
    Call<ResponseBody> user_newrecharge_order(@Field("user_id") String user_id);
    /**
     * Posts the same three fields as replace_damage_tagnew but to a different path, and expects a
     * ReplaceDamagTagModel rather than a raw body.
     */
    @FormUrlEncoded
    @POST("replace_damage_tag")
    Call<ReplaceDamagTagModel> replace_damage_tag(@Field("user_id") String user_id, @Field("vehicle_no") String vehicle_no, @Field("amount") String amount);

    @FormUrlEncoded
    @POST("replace_damage_tagNew")
    Call<ResponseBody> replace_damage_tagnew(@Field("user_id") String user_id, @Field("vehicle_no") String vehicle_no, @Field("amount") String amount);

    /**
     * The seven fields match new_tag_requestNew exactly; only the path differs, so the two stay
     * interchangeable from the caller's side.
     */
    @FormUrlEncoded
    @POST("new_tag_request")
    Call<ResponseBody> new_tag_request(@Field("user_id") String user_id, @Field("vehicle_no") String vehicle_no, @Field("vehical_type") String vehical_type, @Field("vehical_class") String vehical_class,
                                       @Field("make") String make, @Field("model") String model, @Field("amount") String amount);

    @FormUrlEncoded
    @POST("new_tag_requestNew")
    Call<ResponseBody> new_tag_requestNew(@Field("user_id") String user_id, @Field("vehicle_no") String vehicle_no, @Field("vehical_type") String vehical_type, @Field("vehical_class") String vehical_class,
                                          @Field("make") String make, @Field("model") String model, @Field("amount") String amount);


    /**
     * The get_orders_history path also appears as orderHistory, which maps the reply into
     * OrderHistoryModelClass.
     */
    @FormUrlEncoded
    @POST("get_orders_history")
    Call<ResponseBody>get_orders2 (@Field("user_id") String user_id);

    /**
     * Both statement bounds go as plain strings; no date format is enforced on this side, so the
     * caller must send what the server parses.
     */
    @FormUrlEncoded
    @POST("request_statment")
    Call<ResponseBody>request_statment (@Field("user_id") String user_id, @Field("v_id") String v_id,
                                        @Field("statment_from") String statment_from, @Field("statment_to") String statment_to);

    @FormUrlEncoded
    @POST("get_vehicle_expense")
    Call<ResponseBody>get_vehicle_expense (@Field("user_id") String user_id);
    @FormUrlEncoded
    @POST("get_orders")
    Call<ResponseBody>get_orders1 (@Field("user_id") String user_id);
    @FormUrlEncoded
    @POST("tag_orders_his")
    Call<ResponseBody>tag_orders_his (@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("new_tag_his")
    Call<ResponseBody>new_tag_orders_his (@Field("user_id") String user_id);

    /**
     * Takes a state identifier as text, the same kind of value get_state returns a list of.
     */
    @FormUrlEncoded
    @POST("get_city")
    Call<ResponseBody>get_city (@Field("state_id") String state_id);
    @GET("get_state")
    Call<ResponseBody>get_state ();

    /**
     * Filters by city_id, whereas get_agent_details filters by city_name, so the two need
     * different values from the caller.
     */
    @FormUrlEncoded
    @POST("get_agency")
    Call<ResponseBody>get_agency (@Field("city_id") String city_id);

    @FormUrlEncoded
    @POST("get_agent_details")
    Call<ResponseBody>get_agent_details (@Field("city_name") String city_name);

    @FormUrlEncoded
    @POST("forgot_password")
    Call<ResponseBody>forgot_password(@Field("number") String number);

    @FormUrlEncoded
    @POST("wallet_verification")
    Call<ResponseBody>wallet_verification(@Field("user_id") String user_id, @Field("id_card") String id_card, @Field("pancard_number") String pancard_number, @Field("id_number") String id_number);


    @FormUrlEncoded
    @POST("checkout_request")
    Call<ResponseBody>checkout_request(@Field("user_id") String user_id, @Field("amount") String amount);

    /**
     * Both ids are strings; the order_id here identifies one order, and refund_request adds
     * order_meta_id to target an item within it.
     */
    @FormUrlEncoded
    @POST("invoice_request")
    Call<Map>invoice_request(@Field("user_id") String user_id, @Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("refund_request")
    Call<Map>refund_request(@Field("user_id") String user_id, @Field("order_id") String order_id, @Field("order_meta_id") String order_meta_id);

    /**
     * Sends the same four fields to the same path as transaction1; only the reply handling
     * differs, Map here and raw body there.
     */
    @FormUrlEncoded
    @POST("transaction")
    Call<Map>transaction(@Field("user_id") String user_id, @Field("transaction_id") String transaction_id, @Field("response_message") String response_message,
                         @Field("transaction_amount") String transaction_amount);
    @FormUrlEncoded
    @POST("transaction")
    Call<ResponseBody>transaction1(@Field("user_id") String user_id, @Field("transaction_id") String transaction_id, @Field("response_message") String response_message,
                         @Field("transaction_amount") String transaction_amount);

    @FormUrlEncoded
    @POST("scheduleacall")
    Call<Map>scheduleacall(@Field("user_id") String user_id, @Field("user_number") String user_number, @Field("subject") String subject,
                           @Field("timenings") String timenings);

    /**
     * The name suggests scheduled calls, but the reply is parsed as GetTicketIdModel.
     */
    @FormUrlEncoded
    @POST("getscheduleacall")
    Call<GetTicketIdModel>getscheduleacall(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("pollutionCertificate")
    Call<ResponseBody> pollutionCertificate(@Field("user_id") String user_id, @Field("re_id") String re_id, @Field("vehicle_no") String vehicle_no,
                                                   @Field("vehicle_type") String vehicle_type);

    /**
     * Only user_id is sent; the reply is read into CheckOrderIdModel.
     */
    @FormUrlEncoded
    @POST("checlastOerderId")
    Call<CheckOrderIdModel> checkOrder(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("user_order")
    Call<Map> user_order(@Field("user_id") String user_id);

    /**
     * Two text parts plus one file part; the vechile_id part name is spelled as the server expects
     * it, so it must not be changed on its own.
     */
    @Multipart
    @POST("rc_update")
    Call<Map> rc_update(@Part("user_id") RequestBody userId, @Part("vechile_id") RequestBody vechile_id, @Part MultipartBody.Part file);

    @Multipart
    @POST("rc_update")
    Call<ResponseBody> rc_update1(@Part("user_id") RequestBody userId, @Part("vechile_id") RequestBody vechile_id, @Part MultipartBody.Part file);


    @GET("checkVersion")
    Call<CheckVersion> checkVersion();

    @FormUrlEncoded
    @POST("getUserProfile")
    Call<GetprofileModel>getProfileData(@Field("user_id") String user_id);

    /**
     * Same path as getrechargelist below; this one maps to GetRechargeVehicleModel, the other
     * returns the raw body.
     */
    @FormUrlEncoded
    @POST("getrechargelist")
    Call<GetRechargeVehicleModel> getRechargeVehicle(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("getrechargelist")
    Call<ResponseBody> getrechargelist(@Field("user_id") String user_id);


    /**
     * Every text value is a RequestBody part, so the caller builds each with a media type. The
     * file is the last parameter, though multipart order follows parameter order.
     */
    @Multipart
    @POST("add_vehicle_expense")
    Call<ResponseBody> add_vehicle_expense(@Part("user_id") RequestBody userId, @Part("paid_to") RequestBody paid_to, @Part("notes") RequestBody notes,
                                           @Part("amount") RequestBody amount, @Part("vehicle") RequestBody vehicle, @Part MultipartBody.Part file);


    @FormUrlEncoded
    @POST("document_order_new")
    Call<ResponseBody>document_order_new(@Field("user_id") String user_id, @Field("vehicle_id") String vehicle_id, @Field("vehicle_no") String vehicle_no,
                                     @Field("amount") String amount);

    @FormUrlEncoded
    @POST("document_order")
    Call<ResponseBody>document_order(@Field("user_id") String user_id, @Field("vehicle_id") String vehicle_id, @Field("vehicle_no") String vehicle_no,
                                     @Field("amount") String amount);

    /**
     * Adds re_vehicle_no to the parts rc_update sends; dl_update1 posts the identical parts but
     * returns the raw body.
     */
    @Multipart
    @POST("dl_update")
    Call<Map> dl_update(@Part("user_id") RequestBody userId, @Part("vechile_id") RequestBody vechile_id, @Part("re_vehicle_no") RequestBody re_vehicle_no, @Part MultipartBody.Part file);

    @Multipart
    @POST("dl_update")
    Call<ResponseBody> dl_update1(@Part("user_id") RequestBody userId, @Part("vechile_id") RequestBody vechile_id, @Part("re_vehicle_no") RequestBody re_vehicle_no, @Part MultipartBody.Part file);

    /**
     * Six form fields; any null argument is left out of the body, so the server sees a missing
     * field rather than an empty one.
     */
    @FormUrlEncoded
    @POST("profile_update")
    Call<Map> updateUserProfileNew(@Field("user_id") String user_id, @Field("user_name") String user_name
            , @Field("user_email") String user_email, @Field("user_number") String user_number, @Field("user_address") String user_address,
                                   @Field("user_date_of_birth") String user_date_of_birth);


    @Multipart
    @POST("idproofback")
    Call<Map> backId(@Part("user_id") RequestBody userId, @Part MultipartBody.Part file);


    @Multipart
    @POST("idproofront")
    Call<Map> frondId(@Part("user_id") RequestBody userId, @Part MultipartBody.Part file);


    @Multipart
    @POST("pancardimage")
    Call<Map> updatePanCardImage(@Part("user_id") RequestBody userId, @Part MultipartBody.Part file);

    /**
     * The wallet reply is parsed into CheckTempNumber, not GetWalletModel, which
     * user_wallet_amount uses.
     */
    @FormUrlEncoded
    @POST("get_wallet")
    Call<CheckTempNumber> get_wallet(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("update_bank_details")
    Call<ResponseBody> update_bank_details(@Field("user_id") String user_id, @Field("bankid") String bankid,
                                           @Field("accnumber") String accnumber, @Field("ifsc") String ifsc);

    /**
     * Registers a vehicle by posting to the addtorecharge path with amount, number and two type
     * fields.
     */
    @FormUrlEncoded
    @POST("addtorecharge")
    Call<Map> addVehicle(@Field("user_id") String user_id, @Field("amount") String amount,
                                                 @Field("number") String number, @Field("vehical_type") String vehical_type,@Field("type") String type);

    @FormUrlEncoded
    @POST("updaterechargeamount")
    Call<Map> updateAmoumnt(@Field("user_id") String user_id, @Field("re_id") String re_id, @Field("amount") String amount);

    /**
     * Parameterless read, hence GET; returns the last recharge invoice number model.
     */
    @GET("getRechargeLastInvoice")
    Call<GetRechargeInvoiceNumberModel> getInvoiceNumber();


    @FormUrlEncoded
    @POST("get_wallet_transaction")
    Call<RequestInvoiceModel> get_orders(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("user_wallet_amount")
    Call<GetWalletModel> user_wallet_amount(@Field("user_id") String user_id);

    /**
     * The form keys here are camelCase, userId and vehicleNumber, unlike the user_id used
     * elsewhere, so the Java parameter name user_id does not match the key actually sent.
     */
    @FormUrlEncoded
    @POST("backToPayment")
    Call<Map> PaymentSeBhageHueLog(@Field("userId") String user_id, @Field("amount") String amount,@Field("vehicleNumber") String vehicleNumber);

    @FormUrlEncoded
    @POST("newTagRefuned")
    Call<Map> newTagRefund(@Field("user_id") String user_id, @Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("tagReplaceRefuned")
    Call<Map> replaceTagRefund(@Field("user_id") String user_id, @Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("resetVehicleRestatus")
    Call<Map> resetStatus(@Field("user_id") String user_id);

    /**
     * The path is made of non-ASCII characters; OkHttp's URL handling percent-encodes them as
     * UTF-8 when resolving it against the base URL.
     */
    @GET("आपकीबात")
    Call<ApkiBaatModel>apkiBaat();

    /**
     * Keyed by userNumber rather than user_id, so the caller passes the phone number, not the
     * internal id.
     */
    @FormUrlEncoded
    @POST("userNotificationList")
    Call<NotificationModel>notification(@Field("userNumber") String userNumber);

    @FormUrlEncoded
    @POST("balanceEnquiryInsert")
    Call<BalanceModel>setBalance(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("ticketHistory")
    Call<TicketHistoryModel>tickethistory(@Field("user_id") String user_id);

    /**
     * Identifies the record only by re_id; no user_id is sent with this request.
     */
    @FormUrlEncoded
    @POST("vehiclePollutionDetails")
    Call<ResponseBody> vehiclePollutionDetails(@Field("re_id") String re_id);

    /**
     * Typed counterpart of get_orders2, which hits the same path but returns the raw body.
     */
    @FormUrlEncoded
    @POST("get_orders_history")
    Call<OrderHistoryModelClass>orderHistory(@Field("user_id") String user_id);
}
