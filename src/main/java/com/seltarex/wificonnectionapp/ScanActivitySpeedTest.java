/*
 * Runs a three-phase network speed test (latency, download, upload) against a server chosen from
 * the device's apparent country, animating a speedometer needle and then saving and showing the
 * results. onCreate requests a geolocation JSON through OkHttp, and the callbacks move to the main
 * thread, where selectServer maps the country code to one host in svList. A delayed runnable polls
 * until host is set, then starts SpeedTestLatency. Each phase starts the next from its
 * onPostExecute after a two-second delay. The phases share the activity fields sout, suffix,
 * last_degree and the result strings, so they rely on running strictly one after another. The
 * upload phase either returns to WifiConnectActivity when its last reading is zero, or stores a
 * row through SpeedTestSQLite and opens ClearActivitySpeedTest with the results.
 */
package com.seltarex.wificonnectionapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.seltarex.wificonnectionapp.db.SpeedTestSQLite;
import com.seltarex.wificonnectionapp.db.SpeedTestSQLiteData;
import com.seltarex.wificonnectionapp.speedtestlib.ProgressReportListener;
import com.seltarex.wificonnectionapp.speedtestlib.SpeedTestMini;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanActivitySpeedTest extends Activity {
    // Animation
    private ImageView needle, im_rudder;
    private TextView txtDownload, txtPing, txtUpload, txtShowDownload;
    private AlphaAnimation anim;
    RelativeLayout lytSpeedometer;
    /**
     * Value last shown on the dial, already divided into the unit held in suffix: 2,500,000 bit/s
     * is kept as 2.5 with the Mbps suffix. Each phase resets it to 0 in onPreExecute, and the
     * post-execute steps read it as that phase's result.
     */
    private double sout = 0;
    /**
     * last_degree is the angle the needle was left at. Each startAnimation call rotates from it to
     * the new angle and then stores the new one, so successive rotations join without a jump.
     */
    private int last_degree = 0, cur_degree = 0;

    // Database
    SpeedTestMini mini;
    /**
     * Current four-digit year, used only to derive the birthday in the ad request.
     */
    String dateAds;
    /**
     * The *Db strings hold bare numbers for the database row, while the *Result strings hold
     * value/unit pairs passed as extras to the result screen.
     */
    private String downloadDb, dateDb = "", timeDb = "", uploadDb, pingDb, pingResult, downloadResult, uploadResult;
    /**
     * Last download reading in the unit of suffixDownload, not in bits per second.
     */
    private double speedDownload = 0f;
    /**
     * suffix is rewritten on every progress update and so names the unit of sout. suffixDownload
     * freezes it at the end of the download phase, before the upload phase overwrites it.
     */
    private String suffix, suffixDownload;
    private ImageView bgTester;

    private Context mContext;
    SpeedTestSQLite db;

    // Admob
    private AdView adView;
    private AdRequest adRequest;

    // Network Info
    String nameSv = "";
    /**
     * The request is built once with the activity and reused by getNetworkInfo.
     */
    String url = "https://freegeoip.net/json/";
    Request mRequest = new Request.Builder().url(url).build();
    /**
     * Stays empty until the country lookup answers or fails and selectServer runs on the
     * main thread. The latency task waits for it, starting two seconds after onCreate at the
     * earliest, and the download and upload tasks get whatever it holds then as params[0].
     */
    private String host = "";
    /* ------ISO 3166-1 ALPHA-2 Code------ */
    String[] svList = {"ooklaspeedtest1.andorratelecom.ad", "speedtest.etisalat.ae",
            "speedtest.ant.lime.com", "speedtest.ang.lime.com", "speedtest.abissnet.al",
            "speedtesthost.mts.am", "speedtest.zap.co.ao", "speedtest.claro.com.ar",
            "speedtest.easyname.com", "speedtest-bne.cdn.on.net", "speedcheck.setarnet.aw",
            "speedtest.bakcell.com", "speed1.lol.ba", "speedtest.novocom-bd.com",
            "soumani.fasonet.bf", "speedtest.thezone.bg", "speedtest1.menatelecom.com.bh",
            "speedtestlp.tigo.bo", "speedtest.viacast.com.br", "speedtest-vitebsk.tech.mts.by",
            "speedtest.tera-byte.com", "speedtest.cd.airtel.com", "speedtest1.cd.airtel.com",
            "speedtest.netstream.ch", "speedtest.netline.cl", "speedtest1.online.tj.cn",
            "speedtest.claro.net.co", "speedtest.crservers.com", "speedtest.cablenetcy.net",
            "speedtest.roznovan.cz", "speedtest.wtnet.de", "speedtest.nygreenit.net",
            "speedtest.silvercable.net", "speedtest.djaweb.dz", "speedtest1.telconet.net",
            "speedtest.aerisnavigo.com", "speedtest.tamico.com", "speedtestnet.connect.com.fj",
            "speedtest.alabar.fr", "speedtest.solwaycomms.com", "speed.silknet.com",
            "speedtest1.mtn.com.gh", "speedtest.vodafone.gr", "speedtest.movistar.com.gt",
            "speedtest1.teleguam.net", "speedtest.tigo.com.hn", "speedtest1.hainet.net",
            "speedtest.telekom.hu", "speedtest.link.net.id", "speedtest.fastcom.ie",
            "speedtest.spd.co.il", "st1.noida.excitel.in", "speedtest.alsardfiber.com",
            "speed.irishtelecom.com", "speedtest1.nova.is", "speedhost1.welanbandalarga.it",
            "speedtest.su.kg", "speedtest1.zain.net", "st1.weststar.net.ky",
            "st1.alm.2day.kz", "speedtest1.balt.net", "speedtest1.srnet.lv",
            "speedtest.idknet.com", "speedtest0.vip.mk", "speedtest1.telenor.com.mm",
            "speedtest.ozone.com.mt", "spd1cuu.cablemas.net.mx", "speedtest.ytlcomms.my",
            "speedtest.teledata.mz", "speedtest.mtcmobile.com.na", "mtnspeedtest1.mtnonline.com",
            "speedtest.ams1.nl.leaseweb.com", "speedtest.signal.no", "speedtest.vianet.com.np",
            "speedtest.amuri.net", "speedtest2.omantel.om", "speed2.digicelpanama.net",
            "medidor1.optical.com.pe", "speedtest-ilo.skybroadband.com.ph", "speedtest1.telenor.com.pk",
            "speedtest.domtel.com.pl", "speedtest2.claropr.com", "speedtest.callu.ps",
            "speedtest.nosmadeira.com", "speedtest.netveillance.net", "speedtest1.telekomi.net",
            "speedtest.east.ru", "speedtest5.zooom.net.sa", "speedtest.excellent-hosting.net",
            "co2speedtest1.starhub.com", "speedtest.amis.net", "speedtest.antik.sk",
            "speedtest.tc.lime.com", "speedtest1.dtacnetwork.com", "speedtest.babilon-m.tj",
            "speedtest.dgn.net.tr", "tstarkh1.vibo.net.tw", "speedtest.bellafrica.net",
            "speedtest.status.ks.ua", "speed.ligatv.dp.ua", "speedtest.tuk.metapeer.com",
            "speedtest.claro.com.uy", "speedtest.ucell.uz", "speed.ifxnw.com.ve",
            "speedteststx.broadband.vi", "speedtest.netnam.vn", "sp1.novicus.com",
            "speedtest.iconnect.zm", "bulawayo.speedtest.co.zw"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_speed_test);

        mContext = ScanActivitySpeedTest.this;
        // Returns at once. host is only set later, when a callback reaches selectServer on the
        // main thread, which is why the latency phase is not started here.
        getNetworkInfo(); // Request and callback ISP's Country

        dateAds = new SimpleDateFormat("yyyy").format(new Date());
        // GregorianCalendar months count from 0, so for current year Y the birthday is 1 February
        // of Y − 14.
        adRequest = new AdRequest.Builder()
                .setBirthday(new GregorianCalendar(Integer.parseInt(dateAds) - 14, 1, 1).getTime())
                .tagForChildDirectedTreatment(true).build();
        adView = (AdView) findViewById(R.id.adsView);
        adView.loadAd(adRequest);
        // The listener is attached after loadAd, and the view is made visible only once an ad has
        // loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        txtDownload = (TextView) findViewById(R.id.textViewDownload);
        txtUpload = (TextView) findViewById(R.id.textViewUpload);
        txtPing = (TextView) findViewById(R.id.textViewLatency);
        txtPing.setText(getResources().getString(R.string.ping) + "\n" + getResources().getString(R.string.waiting));
        txtDownload.setText(getResources().getString(R.string.download) + "\n" + getResources().getString(R.string.waiting));
        txtUpload.setText(getResources().getString(R.string.upload) + "\n" + getResources().getString(R.string.waiting));

        lytSpeedometer = (RelativeLayout) findViewById(R.id.lyt_speedometer);
        txtShowDownload = (TextView) findViewById(R.id.textView);
        needle = (ImageView) findViewById(R.id.needle);
        im_rudder = (ImageView) findViewById(R.id.im_rudder);

        bgTester = (ImageView) findViewById(R.id.tester);
        // The dial starts on the Mbps face. Progress updates swap between the Mbps and kbps faces
        // as the unit of the reading changes.
        bgTester.setImageResource(R.drawable.meter_mbps);

        // Written to only at the end of an upload phase that ends with a non-zero reading.
        db = new SpeedTestSQLite(this);

        // Both calls leave the needle at −30°, the zero mark of either scale. The first rotates
        // from 0° to −30°; the second starts from the stored −30° and so does not move it.
        sout = 0;
        last_degree = 0;
        startAnimationKB(0);
        startAnimationMB(0);

        anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);

        // Delay for 2 seconds, and then until the lookup has picked a server
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Polls every half second. host becomes non-empty only through selectServer, which
                // each callback path of getNetworkInfo reaches, so the wait ends once the lookup
                // has answered or failed.
                if (host.isEmpty()) {
                    new Handler().postDelayed(this, 500);
                    return;
                }
                // The task reads host directly instead of params, so execute gets no arguments.
                new SpeedTestLatency().execute();
            }
        }, 2000);
    }

    public void getNetworkInfo() {
        // Internet Connection
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // OkHttp runs the call and its callbacks off the main thread. Every outcome is therefore
        // posted to mainHandler before touching nameSv or host, keeping those writes on the thread
        // that later reads host.
        mOkHttpClient.newCall(mRequest).enqueue(new Callback() {
            // Built on the application's main looper, so runnables posted to it run on the main
            // thread.
            Handler mainHandler = new Handler(getApplicationContext().getMainLooper());

            @Override
            public void onResponse(Response response) throws IOException {

                String responseValue = null;
                try {
                    // string() reads the whole body into memory. Reading it inside the try sends a
                    // read failure down the same path as a failed request.
                    responseValue = response.body().string();
                } catch (IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Things that should happen when network error occurs
                            selectServer();
                        }
                    });
                    // A body that could not be read is not parsed.
                    return;
                }
                final String finalResponseValue = responseValue;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Things that should happen when the server connects successfully
                        try {
                            // Parsing happens in the posted runnable, so it runs on the main
                            // thread just before selectServer.
                            JSONObject rootContainer = new JSONObject(finalResponseValue);
                            // getString throws JSONException when the key is absent or the body
                            // is not JSON. Then nameSv stays empty and the default server is
                            // picked.
                            nameSv = rootContainer.getString("country_code");
                            Log.e("RadioCheck", nameSv);
                            selectServer();

                        } catch (JSONException e) {

                            e.printStackTrace();
                            selectServer();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // nameSv is still empty here, so selectServer picks the default host and the
                // waiting latency phase can start.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Things that should happen when unable to connect to server
                        selectServer();
                    }
                });
            }
        });
    }

    /**
     * Maps the country code to one svList entry by fixed index, so the case labels and the array
     * order must change together; inserting a host mid-array shifts every later case. Matching
     * ignores case: "de" becomes "DE" and picks svList[30]. Every branch assigns host, so after
     * any call it holds a non-empty string. Codes not listed, including the empty string, take
     * svList[100], the same entry as "US".
     */
    public void selectServer() {
        switch (nameSv.toUpperCase()) {
            case "AD":
                host = svList[0];
                break;
            case "AE":
                host = svList[1];
                break;
            case "AG":
                host = svList[2];
                break;
            case "AI":
                host = svList[3];
                break;
            case "AL":
                host = svList[4];
                break;
            case "AM":
                host = svList[5];
                break;
            case "AO":
                host = svList[6];
                break;
            case "AR":
                host = svList[7];
                break;
            case "AT":
                host = svList[8];
                break;
            case "AU":
                host = svList[9];
                break;
            case "AW":
                host = svList[10];
                break;
            case "AZ":
                host = svList[11];
                break;
            case "BA":
                host = svList[12];
                break;
            case "BD":
                host = svList[13];
                break;
            case "BF":
                host = svList[14];
                break;
            case "BG":
                host = svList[15];
                break;
            case "BH":
                host = svList[16];
                break;
            case "BO":
                host = svList[17];
                break;
            case "BR":
                host = svList[18];
                break;
            case "BY":
                host = svList[19];
                break;
            case "CA":
                host = svList[20];
                break;
            case "CD":
                host = svList[21];
                break;
            case "CG":
                host = svList[22];
                break;
            case "CH":
                host = svList[23];
                break;
            case "CL":
                host = svList[24];
                break;
            case "CN":
                host = svList[25];
                break;
            case "CO":
                host = svList[26];
                break;
            case "CR":
                host = svList[27];
                break;
            case "CY":
                host = svList[28];
                break;
            case "CZ":
                host = svList[29];
                break;
            case "DE":
                host = svList[30];
                break;
            case "DK":
                host = svList[31];
                break;
            case "DO":
                host = svList[32];
                break;
            case "DZ":
                host = svList[33];
                break;
            case "EC":
                host = svList[34];
                break;
            case "ES":
                host = svList[35];
                break;
            case "FI":
                host = svList[36];
                break;
            case "FJ":
                host = svList[37];
                break;
            case "FR":
                host = svList[38];
                break;
            case "GB":
                host = svList[39];
                break;
            case "GE":
                host = svList[40];
                break;
            case "GH":
                host = svList[41];
                break;
            case "GR":
                host = svList[42];
                break;
            case "GT":
                host = svList[43];
                break;
            case "GU":
                host = svList[44];
                break;
            case "HN":
                host = svList[45];
                break;
            case "HT":
                host = svList[46];
                break;
            case "HU":
                host = svList[47];
                break;
            case "ID":
                host = svList[48];
                break;
            case "IE":
                host = svList[49];
                break;
            case "IL":
                host = svList[50];
                break;
            case "IN":
                host = svList[51];
                break;
            case "IQ":
                host = svList[52];
                break;
            case "IR":
                host = svList[53];
                break;
            case "IS":
                host = svList[54];
                break;
            case "IT":
                host = svList[55];
                break;
            case "KG":
                host = svList[56];
                break;
            case "KW":
                host = svList[57];
                break;
            case "KY":
                host = svList[58];
                break;
            case "KZ":
                host = svList[59];
                break;
            case "LT":
                host = svList[60];
                break;
            case "LV":
                host = svList[61];
                break;
            case "MD":
                host = svList[62];
                break;
            case "MK":
                host = svList[63];
                break;
            case "MM":
                host = svList[64];
                break;
            case "MT":
                host = svList[65];
                break;
            case "MX":
                host = svList[66];
                break;
            case "MY":
                host = svList[67];
                break;
            case "MZ":
                host = svList[68];
                break;
            case "NA":
                host = svList[69];
                break;
            case "NG":
                host = svList[70];
                break;
            case "NL":
                host = svList[71];
                break;
            case "NO":
                host = svList[72];
                break;
            case "NP":
                host = svList[73];
                break;
            case "NZ":
                host = svList[74];
                break;
            case "OM":
                host = svList[75];
                break;
            case "PA":
                host = svList[76];
                break;
            case "PE":
                host = svList[77];
                break;
            case "PH":
                host = svList[78];
                break;
            case "PK":
                host = svList[79];
                break;
            case "PL":
                host = svList[80];
                break;
            case "PR":
                host = svList[81];
                break;
            case "PS":
                host = svList[82];
                break;
            case "PT":
                host = svList[83];
                break;
            case "RO":
                host = svList[84];
                break;
            case "RS":
                host = svList[85];
                break;
            case "RU":
                host = svList[86];
                break;
            case "SA":
                host = svList[87];
                break;
            case "SE":
                host = svList[88];
                break;
            case "SG":
                host = svList[89];
                break;
            case "SI":
                host = svList[90];
                break;
            case "SK":
                host = svList[91];
                break;
            case "TC":
                host = svList[92];
                break;
            case "TH":
                host = svList[93];
                break;
            case "TJ":
                host = svList[94];
                break;
            case "TR":
                host = svList[95];
                break;
            case "TW":
                host = svList[96];
                break;
            case "TZ":
                host = svList[97];
                break;
            case "UA":
                host = svList[98];
                break;
            case "UK":
                host = svList[99];
                break;
            case "US":
                host = svList[100];
                break;
            case "UY":
                host = svList[101];
                break;
            case "UZ":
                host = svList[102];
                break;
            case "VE":
                host = svList[103];
                break;
            case "VI":
                host = svList[104];
                break;
            case "VN":
                host = svList[105];
                break;
            case "ZA":
                host = svList[106];
                break;
            case "ZM":
                host = svList[107];
                break;
            case "ZW":
                host = svList[108];
                break;
            default:
                host = svList[100];
                break;
        }
        // Logs the chosen host at error level under the same tag as the country code.
        Log.e("RadioCheck", host);
    }

    /**
     * Measures latency as the mean time to open a TCP connection to host on port 80, then hands
     * over to the download phase.
     */
    private class SpeedTestLatency extends AsyncTask<String, Void, Long> {

        @Override
        protected void onPreExecute() {

            sout = 0;
            // Resets all three labels, since this task begins each test run.
            txtPing.setText(getResources().getString(R.string.ping) + "\n" + getResources().getString(R.string.waiting));
            txtPing.setTextColor(getResources().getColor(R.color.orange));
            txtDownload.setText(getResources().getString(R.string.download) + "\n" + getResources().getString(R.string.waiting));
            txtUpload.setText(getResources().getString(R.string.upload) + "\n" + getResources().getString(R.string.waiting));
            needle.clearAnimation();

            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... params) {
            Socket socket;
            long start;
            long time;
            long total = 0;
            int connects = 0;
            for (int i = 0; i < 10; i++) {
                // The timer starts before InetAddress.getByName, so each sample includes the name
                // lookup as well as the TCP handshake.
                start = System.nanoTime();
                try {
                    socket = new Socket(InetAddress.getByName(host), 80);
                    time = System.nanoTime() - start;
                    // Each attempt is cut to whole milliseconds before summing, so an attempt of
                    // 39.9 ms adds 39.
                    total = total + (time / 1000000);
                    connects++;
                } catch (IOException e) {
                    // A failed attempt adds no time and is not counted, so it does not lower the
                    // average. It also has no socket to close.
                    continue;
                }
                try {
                    // Close errors are ignored, because the connection was only needed for its
                    // timing.
                    socket.close();
                } catch (IOException e) {
                }
            }
            // The divisor is the number of successful connects. Seven successes of 40 ms give
            // 280 / 7 = 40. With none there is no ping, and null says so.
            return connects == 0 ? null : total / connects;
        }

        @Override
        protected void onPostExecute(Long result) {

            // The large label now names the next phase while the needle returns to its zero mark.
            txtShowDownload.setText(getResources().getString(R.string.download));
            startAnimationKB(0);
            startAnimationMB(0);
            // pingDb keeps the bare number for the database row. pingResult uses "/" between value
            // and unit for the result screen. A ping that could not be measured reads "-".
            pingDb = result == null ? "-" : result + "";
            pingResult = pingDb + "/" + getResources().getString(R.string.ms);
            txtPing.setText(getResources().getString(R.string.ping) + "\n" + pingDb + " " + getResources().getString(R.string.ms));
            txtPing.setTextColor(getResources().getColor(R.color.white));

            super.onPostExecute(result);

            // Delay for 2 seconds
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    // Host and port go in as strings, and doInBackground parses the port back to
                    // an int.
                    new SpeedTestDownloadTask().execute(host, "80");
                }
            }, 2000);
        }
    }

    /**
     * Streams progress from SpeedTestMini's download test to the dial and labels, keeps the last
     * reading as the phase result, then schedules the upload phase.
     */
    private class SpeedTestDownloadTask extends AsyncTask<String, Long, Long> {
        double dl_avg = 0;
        int cycle = 0;

        @Override
        protected void onPreExecute() {

            sout = 0;
            needle.clearAnimation();
            super.onPreExecute();

        }

        @Override
        protected Long doInBackground(String... params) {
            // Pushes a zero reading first, so the labels show 0.0 before the first report arrives.
            // With 0, neither unit branch in onProgressUpdate runs and the needle stays where it
            // is.
            publishProgress(0L, 0L);
            // Stored in the activity field, while the upload phase uses a local instance.
            mini = new SpeedTestMini(params[0], Integer.parseInt(params[1]));
            // Reports the speed and progress of each packet
            mini.setProgressReportListener(new ProgressReportListener() {
                // Speed and percentage arrive in separate callbacks, so each callback republishes
                // the other's last value. Every update therefore carries the pair (bits per
                // second, percent).
                long dl_Percentage = 0;
                long dlbits_last = 0;

                @Override
                public void reportCurrentDownloadSpeed(long bits_speed) {// bits
                    // per
                    // second
                    publishProgress(bits_speed, dl_Percentage);
                    dlbits_last = bits_speed;
                    dl_avg += bits_speed;
                    cycle++;
                }

                @Override
                public void reportCurrentDownloadProgress(long percentage) {
                    publishProgress(dlbits_last, percentage);
                    dl_Percentage = percentage;

                }

                @Override
                public void reportCurrentUploadSpeed(long bits_speed) {
                }// bits per second

                @Override
                public void reportCurrentUploadPercentage(long percentage) {
                }
            });
            try {
                // Blocks until the download test ends. An IOException only ends the phase early;
                // the result is then whatever the last progress update left in sout.
                mini.doDownloadtest();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The returned value is not read, because onPostExecute takes the phase result from
            // sout.
            return 0L;
        }

        @Override
        protected void onProgressUpdate(Long... progress) {
            // Defaults to bits per second and is replaced below if the reading is large enough.
            // Only this suffix gets a leading space; the kbps and Mbps strings follow the number
            // directly in the labels.
            suffix = " " + getResources().getString(R.string.bits_sec);
            sout = progress[0];

            // Both tests are strict. 1,000,000 bit/s shows as 1000.0 kbps, and 2,500,000 shows as
            // 2.5 Mbps. The int cast drops the fraction before the angle is computed, so the
            // needle goes to getDegree(2) = 30° while the label shows 2.5.
            if (sout > 1e6) {
                suffix = getResources().getString(R.string.mbps);
                sout = sout / 1e6;
                bgTester.setImageResource(R.drawable.meter_mbps);
                startAnimationMB((int) sout);

            } else if (sout > 1e3) {
                suffix = getResources().getString(R.string.kbps);
                sout = sout / 1e3;
                bgTester.setImageResource(R.drawable.meter_kbps);
                startAnimationKB((int) sout);
            }

            // String.format uses the default locale, so the decimal separator may be a comma here
            // and in the stored figures.
            txtShowDownload.setText(String.format("%.1f", sout) + "\n" + suffix);

            txtDownload.setText(getResources().getString(R.string.download) + "\n" + String.format("%.1f", sout) + suffix + "\n");

        }

        @Override
        protected void onPostExecute(Long result) {

            txtShowDownload.setText(getResources().getString(R.string.upload));
            // The stored figure is the last progress reading, not an average, and is in whatever
            // unit suffix names. The database row gets only the number.
            downloadDb = String.format("%.1f", sout);
            suffixDownload = suffix;
            // For example "2.5/" followed by the Mbps suffix. The result screen receives value and
            // unit in one string.
            downloadResult = String.format("%.1f", sout) + "/" + suffix;
            speedDownload = sout;

            // Zeroing last_degree first makes the reset rotation start at 0° rather than at the
            // current needle angle. The two calls then leave the needle at −30°.
            last_degree = 0;
            startAnimationKB(0);
            startAnimationMB(0);

            super.onPostExecute(result);

            // Delay for 2 seconds
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    new SpeedTestUploadTask().execute(host, "80");
                }
            }, 2000);
        }
    }

    /**
     * Mirrors the download phase for SpeedTestMini's upload test, then either saves and shows the
     * results or leaves for WifiConnectActivity.
     */
    private class SpeedTestUploadTask extends AsyncTask<String, Long, Long> {
        double ul_avg = 0;
        int cycle = 0;

        @Override
        protected void onPreExecute() {
            sout = 0;
            needle.clearAnimation();
            super.onPreExecute();

        }

        @Override
        protected Long doInBackground(String... params) {
            publishProgress(0L, 0L);
            SpeedTestMini mini = new SpeedTestMini(params[0],
                    Integer.parseInt(params[1]));
            // Only the upload callbacks publish. The download callbacks are left empty, as the
            // upload test is the only one run here.
            mini.setProgressReportListener(new ProgressReportListener() {
                long ul_Percentage = 0;
                long ulbits_last = 0;

                @Override
                public void reportCurrentDownloadSpeed(long bits_speed) {// bits
                    // per
                    // second
                }

                @Override
                public void reportCurrentDownloadProgress(long percentage) {
                }

                @Override
                public void reportCurrentUploadSpeed(long bits_speed) {// bits
                    // per
                    // second
                    publishProgress(bits_speed, ul_Percentage);
                    ulbits_last = bits_speed;
                    ul_avg += bits_speed;
                    cycle++;
                }

                @Override
                public void reportCurrentUploadPercentage(long percentage) {
                    publishProgress(ulbits_last, percentage);
                    ul_Percentage = percentage;
                }
            });
            try {
                // Blocks until the upload test ends. An IOException ends the phase early, with
                // sout holding the last reading shown.
                mini.doUploadtest();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return 0L;
        }

        @Override
        protected void onProgressUpdate(Long... progress) {
            suffix = " " + getResources().getString(R.string.bits_sec);
            sout = progress[0];
            // Uses the same unit thresholds and needle scales as the download phase.
            if (sout > 1e6) {
                suffix = getResources().getString(R.string.mbps);
                sout = sout / 1e6;
                bgTester.setImageResource(R.drawable.meter_mbps);
                startAnimationMB((int) sout);
            } else if (sout > 1e3) {
                suffix = getResources().getString(R.string.kbps);
                sout = sout / 1e3;
                bgTester.setImageResource(R.drawable.meter_kbps);
                startAnimationKB((int) sout);
            }

            txtShowDownload.setText(String.format("%.1f", sout) + "\n" + suffix);

            txtUpload.setText(getResources().getString(R.string.upload)+ "\n" + String.format("%.1f", sout) + suffix + "\n");

        }

        @Override
        protected void onPostExecute(Long result) {
            uploadDb = String.format("%.1f", sout);
            uploadResult = String.format("%.1f", sout) + "/" + suffix;
            super.onPostExecute(result);
            // sout stays 0 when no upload speed above zero was last reported, because onPreExecute
            // and the initial publishProgress(0L, 0L) both set it. That run returns to
            // WifiConnectActivity and saves nothing. Only the upload reading is checked here, so a
            // ping of "-" or a zero download still goes down the saving branch.
            if (sout == 0) {
                Intent intent = new Intent(getApplicationContext(), WifiConnectActivity.class);
                startActivity(intent);
                finish();

            } else {
                // Day and short month name only, with no year. Both patterns use the default
                // locale.
                dateDb = new SimpleDateFormat("dd-MMM").format(new Date());
                timeDb = new SimpleDateFormat("HH:mm:ss").format(new Date());
                // Row fields in order: date, time, download, upload, ping. Download and upload are
                // bare numbers in whatever unit each phase ended in.
                db.addGroup(new SpeedTestSQLiteData(dateDb, timeDb, downloadDb, uploadDb, pingDb));
                Intent show = new Intent(getApplicationContext(), ClearActivitySpeedTest.class);
                show.putExtra("pingResult", pingResult);
                show.putExtra("downloadResult", downloadResult);
                show.putExtra("uploadResult", uploadResult);
                show.putExtra("suffixDownload", suffixDownload);
                show.putExtra("speedDownload", speedDownload);
                // A negative request code means no result is delivered, so this acts like
                // startActivity. finish() then removes this screen from the back stack.
                startActivityForResult(show, -1);
                finish();
            }
        }
    }

    /**
     * Rotates the needle about a pivot at its right edge and halfway down, from last_degree to the
     * angle for a whole-Mbps value, over one second. fillAfter holds the end angle. The new angle
     * is stored at once, so a call arriving mid-rotation starts from the previous target rather
     * than the angle on screen.
     */
    private void startAnimationMB(int speed) {
        cur_degree = getDegree(speed);
        RotateAnimation rotate = new RotateAnimation(last_degree, cur_degree,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setFillAfter(true);
        rotate.setDuration(1000);
        last_degree = cur_degree;
        needle.startAnimation(rotate);
    }

    /**
     * Same as startAnimationMB but with the kbps scale. Both methods share last_degree, so
     * switching units continues from the stored angle.
     */
    private void startAnimationKB(int speed) {
        cur_degree = getDegreeKB(speed);
        RotateAnimation rotate = new RotateAnimation(last_degree, cur_degree,
                Animation.RELATIVE_TO_SELF, 1f,  Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setFillAfter(true);
        rotate.setDuration(1000);
        last_degree = cur_degree;
        needle.startAnimation(rotate);
    }

    /**
     * Spins im_rudder about its centre at constant speed, 1.5 s per turn. A repeat count of 2
     * gives three turns, 4.5 s in all. The speedometer layout is hidden at the start and shown
     * again at the end.
     */
    private void simulateProgress() {
        RotateAnimation simulation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        simulation.setDuration(1500);
        simulation.setInterpolator(new LinearInterpolator());
        simulation.setRepeatCount(2);
        simulation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                im_rudder.setVisibility(View.VISIBLE);
                lytSpeedometer.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                im_rudder.setVisibility(View.GONE);
                lytSpeedometer.setVisibility(View.VISIBLE);

            }
        });
        im_rudder.startAnimation(simulation);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // System.exit ends the whole process after the normal back handling, which also stops any
        // running phase and any pending handler callbacks.
        System.exit(0);
    }

    /**
     * Degrees for a whole-Mbps value. Boundary values go to the earlier branch. Samples: 0 → −30,
     * 1 → 0, 3 → 60, 4 → 75, 5 → 90, 7 → 102, 10 → 120, 20 → 150, 30 → 180, 31 → 181, 50 → 210.
     * Anything above 50, or negative, → 210.
     */
    private int getDegree(double speedMbps) {
        int speedDegree = 0;

        if (speedMbps >= 0 && speedMbps < 1) {
            speedDegree = -(30 - (int) (30 * speedMbps));
        } else if (speedMbps >= 1 && speedMbps <= 3) {
            // Adjacent ranges share endpoints and the earlier test wins. The formulas agree at
            // every shared point (3 gives 60° both ways, 30 gives 180°), so the curve is
            // continuous, rising 15° per marked step.
            speedDegree = (int) (15 * speedMbps / 0.5) - 30;
        } else if (speedMbps >= 3 && speedMbps <= 5) {
            speedDegree = (int) (15 * speedMbps) + 15;
        } else if (speedMbps >= 5 && speedMbps <= 10) {
            speedDegree = (int) (60 + 15 * speedMbps / 2.5);
        } else if (speedMbps >= 10 && speedMbps <= 30) {
            speedDegree = (int) (90 + 15 * speedMbps / 5);
        } else if (speedMbps >= 30 && speedMbps <= 50) {
            speedDegree = (int) (120 + 15 * speedMbps / 10) + 15;
        }
        else {
            speedDegree = 210;
        }
        return speedDegree;
    }

    /**
     * Same piecewise curve as getDegree, with the breakpoints scaled by 1000 (100, 300, 500, 1000,
     * 3000, 5000). Here 100 itself falls in the first branch, and both formulas give 0° there.
     * Samples: 0 → −30, 50 → −15, 200 → 30, 400 → 75, 1000 → 120, 2000 → 150, 5000 → 210; anything
     * above 5000, or negative, gives 210. onProgressUpdate only passes whole values from 1 to
     * 1000, since larger readings switch to Mbps, so in use the needle reaches at most 120°.
     */
    private int getDegreeKB(double speedKbs) {
        int speedDegree = 0;

        if (speedKbs >= 0 && speedKbs <= 100) {
            speedDegree = -(30 - (int) (30 * speedKbs / 100));
        } else if (speedKbs >= 100 && speedKbs <= 300) {
            speedDegree = (int) (15 * speedKbs / 50) - 30;
        } else if (speedKbs >= 300 && speedKbs <= 500) {
            speedDegree = (int) (15 * speedKbs / 100) + 15;
        } else if (speedKbs >= 500 && speedKbs <= 1000) {
            speedDegree = (int) (60 + 15 * speedKbs / 250);
        } else if (speedKbs >= 1000 && speedKbs <= 3000) {
            speedDegree = (int) (90 + 15 * speedKbs / 500);
        } else if (speedKbs >= 3000 && speedKbs <= 5000) {
            speedDegree = (int) (120 + 15 * speedKbs / 1000) + 15;
        }
        else {
            speedDegree = 210;
        }
        return speedDegree;
    }

}
