/*
 * Callback interface with four methods that receive download and upload progress percentages and
 * speeds as long values.
 */
package com.seltarex.wificonnectionapp.speedtestlib;

public interface ProgressReportListener {

    public void reportCurrentDownloadProgress(long downloadProgressPercentage);

    public void reportCurrentDownloadSpeed(long downloadSpeed);


    public void reportCurrentUploadPercentage(long uploadProgressPercentage);

    public void reportCurrentUploadSpeed(long uploadSpeed);
}
