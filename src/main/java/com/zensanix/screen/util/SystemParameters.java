/*
 * Holds the shared-preference keys, the server endpoint URLs and two mutable static values used
 * across the app. Each URL is built once, when the class is initialized, from DOMAIN_URL, so
 * changing DOMAIN_IP later does not change them. Most endpoints end in "?" so that callers append
 * their own query parameters.
 */
package com.zensanix.screen.util;

public class SystemParameters {

    public static final String PREFS_SPINNER = "prefspin";
    public static final String PREFS_BOOLCHKBOX = "boolchkbox";
    public static final String PREFS_SPINNER_POSITION = "prefspinpos";
    public static final String PREFS_SECONDS = "prefseconds";
    public static final String PREFS_ITEM1 = "Itemperpage1";
    public static final String PREFS_ITEM2 = "Itemperpage2";
    public static final String PREFS_CHKSELECTED = "prefChkSelected";
    public static final String PREFS_ORDERARRAY = "orderarray";
    public static final String PREFS_CHKARRAY = "chkedarray";
    public static final String PREFS_CHKARRAYBOOL = "chkedarraybool";
    /**
     * Key for the last alert number shown; AlertMessage reads it before each check and writes it
     * after showing an alert.
     */
    public static final String PREFS_ALERTID = "preflastid";


    public static final String SERVER_PREFERENCE = "prefonoffrotate";
    public static final String PREFS_REMEMBERME = "rememberMe";
    /**
     * These three keys hold the user name, PIN and device id that AlertMessage puts into every
     * alert request.
     */
    public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "userName";
    public static final String PIN_EDIT_TEXT_PREFERENCE = "passWord";
    public static final String PREFS_IMEI = "imEi";


    /**
     * Not final, but the URLs below copy its value when the class loads, so a later assignment
     * only affects code that reads it directly.
     */
    public static String DOMAIN_IP = "www.marketfeed.example/live/M/";
    public static String DOMAIN_URL = "http://"+DOMAIN_IP;
    public static String loginUrl = DOMAIN_URL+"Clientlogin.aspx?";
    public static String logoutUrl = DOMAIN_URL+"Logout.aspx?";
    public static String dataReceiverURL = DOMAIN_URL+"MviewInfo.aspx?";
    public static String dataReceiverURLfull = DOMAIN_URL+"MviewInfofull.aspx?";
    public static String symbolReceiverURL = DOMAIN_URL+"GetSymbols.aspx?";
    public static String singleSymbolDataReceiverURL =  DOMAIN_URL+"GetSymbolsPrice.aspx?";


    public static String getAllAlertsUrl = DOMAIN_URL+"Alerts/GetAllAlerts.aspx?";
    /**
     * "<un>" is a placeholder that AlertMessage replaces with the encoded user name; the rest of
     * the query is sent as written.
     */
    public static String purchaseAlertUrl = DOMAIN_URL+"Alerts/GetAlert.aspx?username=<un>&lastid=1";
    public static String lastAlertIdUrl = DOMAIN_URL+"Alerts/LastAlertID.aspx?";


    public final static String shareurl = "Download LiveMarket MarketView From http://www.marketfeed.example/mobileapps/Android/LiveMarketView.apk";


    /**
     * In-memory copy of the last shown alert number, kept equal to the PREFS_ALERTID value by
     * AlertMessage.
     */
    public static int altid = 0;
    public static int selectedChkBox = 2;



}
