package com.nordavo.laybay.util;

/**
 * Server addresses. They point at this machine by default; tests assign them.
 */
public class ConstantData {

    /** Base URL of the app's server. Must end with "/". */
    public static String base_url = "http://127.0.0.1:8080/";

    /** Prefix for the image paths the server returns (profile image, agency images). */
    public static String image_url = "http://127.0.0.1:8080/uploads/";

    /** The payment gateway's transaction page. */
    public static String payment_gateway_url = "http://127.0.0.1:8080/pay/transaction";

    /** The payment gateway's page that hands out its RSA public key. */
    public static String rsa_key_url = "http://127.0.0.1:8080/pay/getRSA";
}
