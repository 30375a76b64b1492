package com.rentenex.jc.Application;

/**
 * Server addresses. The host comes from the system property "jc.host", this machine by default.
 */
public class APIParams {

    public static final String HOST = System.getProperty("jc.host", "http://localhost:8080");
    public static final String ZEBRA_URL = HOST + "/api/zebra";
    public static final String GETVERIFY_LOGIN_URL = HOST + "/api/getverify_login";
}
