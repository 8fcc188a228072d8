/*
 * Shows two views of the current network. onCreate reads the local address, IPv6, MAC, gateway,
 * netmask and DNS from WifiManager and its DHCP info, and writes them straight to text views. At
 * the same time, getNetworkInfo asks a public geolocation service, over OkHttp, for the public IP
 * and its location as JSON. The reply is parsed on the main thread: it fills the remaining fields,
 * stores latitude and longitude, and only then requests the map, whose onMapReady drops a marker
 * there. Network, read and parse failures each end in a No Connect toast.
 */
package com.seltarex.wificonnectionapp;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.seltarex.wificonnectionapp.utility.SysInfo;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    TextView textIp, country_code, country_name, region_code, region_name,
            city, zip_code, time_zone, latitude, longitude, metro_code;
    SupportMapFragment mapFragment;
    GoogleMap mMap;

    /**
     * These stay 0.0 until a parsed reply sets them; getMapAsync is called only after that, so the
     * marker uses the looked-up point.
     */
    double latitudeNum = 0.0, longitudeNum = 0.0;
    TextView local_ip, gateway, ipvsix, netmask, dnsone, dnstwo, mac_address;

    ImageButton ib_back;
    /**
     * Declared before mRequest because field initializers run in order; if it came after mRequest,
     * the builder would be handed a null url.
     */
    String url = "https://freegeoip.net/json/";

    Request mRequest = new Request.Builder()
            .url(url)
            .build();
    /**
     * Captured so the OkHttp callback classes can reach the activity for toasts and for the main
     * looper.
     */
    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_map);

        textIp = (TextView) findViewById(R.id.ip);
        country_code = (TextView) findViewById(R.id.country_code);
        country_name = (TextView) findViewById(R.id.country_name);
        region_code = (TextView) findViewById(R.id.region_code);
        region_name = (TextView) findViewById(R.id.region_name);
        city = (TextView) findViewById(R.id.city);
        zip_code = (TextView) findViewById(R.id.zip_code);
        time_zone = (TextView) findViewById(R.id.time_zone);
        latitude = (TextView) findViewById(R.id.latitude);
        longitude = (TextView) findViewById(R.id.longitude);
        metro_code = (TextView) findViewById(R.id.metro_code);

        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        // Get the SupportMapFragment; the map is requested once the location is known.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // Starts the asynchronous lookup before the local fields are filled; its reply arrives
        // later on the main thread.
        getNetworkInfo();

        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // WifiInfo packs the IPv4 address low byte first, the order formatIpAddress reads, so the
        // lowest byte becomes the first dotted part.
        String ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());
        local_ip = (TextView) findViewById(R.id.local_ip);
        local_ip.setText(ip);

        ipvsix = (TextView) findViewById(R.id.ipv6);
        ipvsix.setText(SysInfo.getIPv6AddressForIPv4Addr(wifiInfo.getIpAddress()));

        mac_address = (TextView) findViewById(R.id.mac_address);
        mac_address.setText(wifiInfo.getMacAddress()); // Mac Address

        // The gateway, netmask and DNS entries are ints, turned into text by
        // SysInfo.ipv4AddressToStr.
        DhcpInfo dhcp = wifiManager.getDhcpInfo();

        gateway = (TextView) findViewById(R.id.gateway);
        gateway.setText(SysInfo.ipv4AddressToStr(dhcp.gateway)); // Gateway

        netmask = (TextView) findViewById(R.id.netmask);
        netmask.setText(SysInfo.ipv4AddressToStr(dhcp.netmask)); // Netmask

        dnsone = (TextView) findViewById(R.id.dns_1);
        dnsone.setText(SysInfo.ipv4AddressToStr(dhcp.dns1)); // DNS 1

        dnstwo = (TextView) findViewById(R.id.dns_2);
        dnstwo.setText(SysInfo.ipv4AddressToStr(dhcp.dns2)); // DNS 2

    }

    /**
     * OkHttp runs both callbacks on a background thread, so every toast and view update is posted
     * to mainHandler, which is bound to the main looper.
     */
    public void getNetworkInfo() {
        OkHttpClient client = new OkHttpClient();
        client.newCall(mRequest).enqueue(new Callback() {
            Handler mainHandler = new Handler(mContext.getApplicationContext().getMainLooper());

            @Override
            public void onFailure(final Request request, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "No Connect", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String responseBody;
                try {
                    // string() reads the whole body into memory at once.
                    responseBody = response.body().string();
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "No Connect", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // A body that could not be read is not parsed.
                    return;
                }

                final String finalResponseBody = responseBody;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The first missing key, or a body that is not JSON, throws
                            // JSONException. Fields set before it keep their text, while the later
                            // fields and the map are skipped, and the user is told.
                            JSONObject jsonObject = new JSONObject(finalResponseBody);
                            // showing json variable in textview
                            textIp.setText(jsonObject.getString("ip"));
                            country_code.setText(jsonObject.getString("country_code"));
                            country_name.setText(jsonObject.getString("country_name"));
                            region_code.setText(jsonObject.getString("region_code"));
                            region_name.setText(jsonObject.getString("region_name"));
                            city.setText(jsonObject.getString("city"));
                            zip_code.setText(jsonObject.getString("zip_code"));
                            time_zone.setText(jsonObject.getString("time_zone"));
                            latitude.setText(jsonObject.getString("latitude"));
                            longitude.setText(jsonObject.getString("longitude"));
                            metro_code.setText(jsonObject.getString("metro_code"));

                            // The same keys are read again as doubles for the map, and set before
                            // getMapAsync so onMapReady sees them.
                            latitudeNum = jsonObject.getDouble("latitude");
                            longitudeNum = jsonObject.getDouble("longitude");
                            mapFragment.getMapAsync(NetworkMapActivity.this);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "No Connect", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Called when the map is ready to be used.
     * Adds a marker at the looked-up location and moves the camera there.
     */

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Uses the coordinates stored by the reply handler, which requested this callback only
        // after setting them.
        LatLng latLng = new LatLng(latitudeNum, longitudeNum);

        mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title("You")
                .snippet("")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.search_mark)));

        // Animates the camera to the point at zoom level 16 instead of jumping there.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

        Log.e("JSON", "latitude : " + latitudeNum + ", longitude : " + longitudeNum);
    }

}
