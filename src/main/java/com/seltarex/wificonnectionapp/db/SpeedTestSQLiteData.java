/*
 * Holds the five values of one speed test in final fields, so an instance cannot change after
 * construction. SpeedTestSQLite.addGroup reads them through the getters.
 */
package com.seltarex.wificonnectionapp.db;

/**
 * One speed-test result as the database stores it: the figures are kept as the text shown.
 */
public class SpeedTestSQLiteData {

    private final String date;
    private final String time;
    private final String download;
    private final String upload;
    private final String ping;

    /**
     * All five parameters are strings, so the compiler cannot catch them passed in the wrong
     * order; keep to date, time, download, upload, ping.
     */
    public SpeedTestSQLiteData(String date, String time, String download, String upload, String ping) {
        this.date = date;
        this.time = time;
        this.download = download;
        this.upload = upload;
        this.ping = ping;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getDownload() {
        return download;
    }

    public String getUpload() {
        return upload;
    }

    public String getPing() {
        return ping;
    }
}
