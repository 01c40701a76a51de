/*
 * String constants holding base addresses for the web API, a local-network variant of it, and two
 * web page entry points that end with a query separator.
 */
package com.ralraria.personalia.util;

public class Utility {
    public static final String BASE_URL_API = "https://server.example/WebApiPersonaliaApp/index.php/";
    public static final String BASE_URL_API_LOKAL = "http://192.168.1.170/WebApiPersonaliaApp/index.php/";

    public static final String WEB_VIEW_APPRAISAL_ADMIN = "https://server.example/appraisal/welcome/cek_login3?";
    public static final String WEB_VIEW_APPRAISAL_STAFF = "https://server.example/appraisal/welcome/cek_login4?";
}
