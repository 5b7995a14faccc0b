/*
 * Starts the app's launcher activity under Robolectric with a simulated GPS fix and geocoder
 * answer, then draws its window into a PNG. start() calls playDevice first. playDevice sets the
 * location manager's last known GPS position and fills the static addresses list that
 * DeviceGeocoder returns for every reverse lookup. The activity is built only after that, so any
 * location or geocoding work it does at creation sees those values. The main looper is then run in
 * twenty rounds before the decor view is drawn at its laid-out size.
 */
package com.telrerex.telrerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The start, not a test: Robolectric plays the device (a position and an address), the manifest's
 * launcher activity starts, the main looper runs, and the screen is written to target/screen.png.
 * Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppStart.DeviceGeocoder.class)
public class AppStart {
    /**
     * Written by playDevice and read by DeviceGeocoder. It stays empty until playDevice runs, so a
     * lookup before that gets an empty list rather than null.
     */
    private static List<Address> addresses = Collections.emptyList();

    /** The device's geocoder: every Geocoder the app makes answers the address the host set. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Answering true lets code that checks Geocoder.isPresent() go on to reverse lookups
         * instead of skipping them.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and maxResults: whatever position is asked about, the answer is
         * the list playDevice last stored.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        playDevice(context);
        // The launcher activity is resolved from the manifest rather than named, so the screen
        // drawn is whatever the package launches.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Each round runs what is due on the main looper and then sleeps 100 ms, about two seconds
        // in all, so work posted from background threads has time to arrive and be run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so the decor view must already be laid
        // out here, which setup() above ensures.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the JVM's working directory, and FileOutputStream
        // does not create missing directories, so target/ must exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen of " + activity.getClass().getSimpleName() + " written to target/screen.png");
    }

    /** A position in Wuhou district, Chengdu and its address, as the device's location service and geocoder give them. */
    static void playDevice(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.6415);
        location.setLongitude(104.0433);
        location.setTime(System.currentTimeMillis());
        // With the provider enabled and its last known location set, a caller asking the location
        // manager gets this fix without any update being delivered.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // The address carries the same coordinates as the fix. HomeTest reads its address line
        // back as the stored address and its sub-locality as the stored district.
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "四川省成都市武侯区人民南路四段");
        address.setLocality("成都市");
        address.setSubLocality("武侯区");
        address.setLatitude(30.6415);
        address.setLongitude(104.0433);
        addresses = Collections.singletonList(address);
    }
}
