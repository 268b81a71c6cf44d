/*
 * Lets the user pick a nearby address. Once the location permission is granted, loadAddresses
 * takes a cached fix or asks for a single update. geocode resolves that fix on a worker thread,
 * and showAddresses fills two parallel lists: the Address objects and their display strings. A tap
 * returns the address at that position, with its coordinates, as the activity result.
 */
package com.quaviro.funsclub.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.ui.FansClubTitle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择发布动态的位置：按当前位置列出附近地址，选中后返回 lat、lng、address
 */
public class LocationActivity extends BaseActivity {

    private static final int REQUEST_LOCATION = 9101;

    private ListView mListView;
    /**
     * Kept index-aligned with mAdapter's strings, because showAddresses clears both and appends to
     * both together; row n therefore maps to mAddresses.get(n).
     */
    private final List<Address> mAddresses = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Used only for the single update requested when no fix is cached, and only onLocationChanged
     * acts. onDestroy removes it so that a fix arriving after the screen closes is not geocoded.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            geocode(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        FansClubTitle title = getTitleBar(R.id.title_layout);
        title.setTitleText("所在位置");
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        mListView = (ListView) findViewById(R.id.location_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Address address = mAddresses.get(position);
            Intent data = new Intent();
            data.putExtra("lat", address.getLatitude());
            data.putExtra("lng", address.getLongitude());
            // The returned address is the joined display string from the adapter, not text read
            // again from the Address.
            data.putExtra("address", mAdapter.getItem(position));
            setResult(RESULT_OK, data);
            finish();
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            loadAddresses();
        } else {
            // If the user denies, onRequestPermissionsResult loads nothing and the list stays
            // empty.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is checked because BaseActivity's codes also arrive here; super runs
        // first so those still reach BaseActivity's handling.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadAddresses();
        }
    }

    /**
     * 取最近一次定位，在后台线程里用Geocoder查附近地址
     */
    private void loadAddresses() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The cached GPS fix comes first, then the network fix; either may be null when that
        // provider has no fix yet.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            // With true, getBestProvider returns only an enabled provider, or null when none is
            // enabled; in that case nothing is requested. A null Looper delivers the update on the
            // calling thread, which here is the main thread.
            String provider = manager.getBestProvider(new Criteria(), true);
            if (provider != null) {
                manager.requestSingleUpdate(provider, mLocationListener, null);
            }
            return;
        }
        geocode(location);
    }

    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(mLocationListener);
        super.onDestroy();
    }

    private void geocode(Location location) {
        final double lat = location.getLatitude();
        final double lng = location.getLongitude();
        new Thread(() -> {
            List<Address> result = null;
            try {
                // Geocoder can block on the network, which is why this runs on a worker thread. It
                // asks for up to 10 addresses, and an IOException leaves result null.
                result = new Geocoder(LocationActivity.this).getFromLocation(lat, lng, 10);
            } catch (IOException e) {
            }
            final List<Address> addresses = result;
            // The adapter and the lists are changed only on the UI thread, so the result is handed
            // back there.
            runOnUiThread(() -> showAddresses(addresses));
        }).start();
    }

    private void showAddresses(List<Address> addresses) {
        // A null result from a geocoder failure keeps the rows already shown, while an empty
        // result clears the list.
        if (addresses == null) {
            return;
        }
        mAddresses.clear();
        mAdapter.clear();
        for (Address address : addresses) {
            StringBuilder line = new StringBuilder();
            // getMaxAddressLineIndex is -1 when an address has no lines, which gives an empty row.
            // Lines are joined with no separator, so "A" and "B" become "AB".
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                line.append(address.getAddressLine(i));
            }
            mAddresses.add(address);
            mAdapter.add(line.toString());
        }
    }
}
