/*
 * Robolectric tests for the device-info hub and its eight screens, each opened directly or through
 * the hub's tiles. Each test feeds the Android service or Build field that a screen reads through
 * Robolectric shadows, then reads the screen back. List screens are read through rows, which takes
 * each adapter item's string form, and the system screen through valueOf over its category tiles.
 * setUp gives the default display HDR capabilities and saves the same SaveInterFreqPref value as
 * the other test classes, all before any screen is built.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prirara.softwareupdate.appupdatechecker.systemupdater.AppListsTest.follow;
import static prirara.softwareupdate.appupdatechecker.systemupdater.StartFlowTest.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.util.Size;
import android.util.SizeF;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo.BatteryInfoActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo.CameraInfoActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo.DashBoardInfoActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo.DeviceInfoActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo.DisplayInfoActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo.HardwareInfoActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo.NetworkInfoActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo.SensorsInfoActivity;
import prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo.SystemInfoActivity;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Before
    public void setUp() {
        Zuppiter_PrefLoader.SaveInterFreqPref(3, RuntimeEnvironment.getApplication());
        // A device reports its HDR capabilities; Robolectric's display leaves them unset.
        Display display = ShadowDisplay.getDefaultDisplay();
        // The display test needs this, since it expects HDR10 among its rows.
        shadowOf(display).setDisplayHdrCapabilities(display.getDisplayId(), 500f, 400f, 0.1f, Display.HdrCapabilities.HDR_TYPE_HDR10);
    }

    static List<String> rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf calls each item's toString, so a row's text is whatever the adapter
            // item prints.
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void hubTilesOpenTheirScreens() throws Exception {
        MainFirstActivity home = open(MainFirstActivity.class);
        home.findViewById(R.id.riple_deviceinfo).performClick();
        DeviceInfoActivity hub = follow(home, DeviceInfoActivity.class);
        // tiles and screens are parallel arrays: the tile at index i must open the screen at the
        // same index.
        int[] tiles = {R.id.lin_display, R.id.lin_dashboard, R.id.lin_hardware, R.id.lin_system,
                R.id.lin_battery, R.id.lin_network, R.id.lin_camera, R.id.lin_sensors};
        Class<?>[] screens = {DisplayInfoActivity.class, DashBoardInfoActivity.class, HardwareInfoActivity.class,
                SystemInfoActivity.class, BatteryInfoActivity.class, NetworkInfoActivity.class,
                CameraInfoActivity.class, SensorsInfoActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            hub.findViewById(tiles[i]).performClick();
            // With ads on, the start comes after the ad path ends, so it is polled.
            waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }

        // With ads off each tile opens its screen at once.
        Zuppiter_PrefLoader.isActive_Flag = false;
        try {
            for (int i = 0; i < tiles.length; i++) {
                hub.findViewById(tiles[i]).performClick();
                // getNextStartedActivity consumes each intent, so this loop sees only its own
                // starts.
                assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
            }
        } finally {
            // The flag is static and shared with the other tests, hence the finally.
            Zuppiter_PrefLoader.isActive_Flag = true;
        }
    }

    @Test
    public void displayShowsResolutionAndHdr() {
        List<String> rows = rows(open(DisplayInfoActivity.class), R.id.DisplayList);
        // Resolution is the first row, and HDR10 comes from the capabilities set in setUp.
        assertTrue(rows.get(0), rows.get(0).startsWith("Resolution : "));
        assertTrue(rows.toString(), rows.toString().contains("HDR10"));

        // The 2.0 and 3.0 scale factors are the XHDPI and XXHDPI buckets.
        DisplayInfoActivity display = open(DisplayInfoActivity.class);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDensity(2.0f);
        // The same open screen gives a different answer after each density change, so
        // getDensityDpi reads the display on every call.
        assertEquals(" (XHDPI)", display.getDensityDpi());
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDensity(3.0f);
        assertEquals(" (XXHDPI)", display.getDensityDpi());
    }

    @Test
    public void batteryShowsTheBatteryBroadcast() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315);
        // The broadcast is sticky and sent before the screen opens, so the battery state is
        // already there when the screen looks for it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        List<String> rows = rows(open(BatteryInfoActivity.class), R.id.BatteryInfoLV);
        assertEquals("Health : Good", rows.get(0));
        assertEquals("Status : Charging", rows.get(1));
        // A level of 42 on a scale of 100 is shown as 42%.
        assertEquals("Level : 42%", rows.get(2));
        assertEquals("Voltage : 4012 mV", rows.get(3));
        // BATTERY_PLUGGED_USB is shown as USB Port.
        assertEquals("Power source : USB Port", rows.get(4));
        assertEquals("Technology : Li-ion", rows.get(5));
        // Temperature is given in tenths of a degree, so 315 is shown as 31.5.
        assertTrue(rows.get(6), rows.get(6).startsWith("Temperature : 31.5"));
    }

    private static String valueOf(ViewGroup details, String name) {
        for (int i = 0; i < details.getChildCount(); i++) {
            View row = details.getChildAt(i);
            // Rows are matched by their name text; valueOf returns null when no row has that name.
            if (((TextView) row.findViewById(R.id.detailNameTextView)).getText().toString().equals(name)) {
                return ((TextView) row.findViewById(R.id.valueTextView)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void systemShowsCategoriesAndLongValuesInADialog() {
        ShadowBuild.setModel("Pixel Test");
        ShadowBuild.setFingerprint("acme/pixel/test:15/AP1/1:user/release-keys");
        SystemInfoActivity system = open(SystemInfoActivity.class);
        ViewGroup tiles = system.findViewById(R.id.device_details_scroll_view);
        // The system screen shows four category tiles, and the loop picks the one headed Device.
        assertEquals(4, tiles.getChildCount());
        ViewGroup device = null;
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (((TextView) tiles.getChildAt(i).findViewById(R.id.device_details_category_heading)).getText().toString().equals("Device")) {
                device = tiles.getChildAt(i).findViewById(R.id.detailsContainer);
            }
        }
        assertEquals("Pixel Test", valueOf(device, "Model"));
        // A long value such as the fingerprint shows Show in its row, and clicking it opens the
        // full text in a dialog.
        assertEquals("Show", valueOf(device, "Fingerprint"));
        for (int i = 0; i < device.getChildCount(); i++) {
            TextView name = device.getChildAt(i).findViewById(R.id.detailNameTextView);
            if (name.getText().toString().equals("Fingerprint")) {
                device.getChildAt(i).findViewById(R.id.valueTextView).performClick();
            }
        }
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.textViewContent);
        // The latest dialog is the one the click opened.
        assertEquals("acme/pixel/test:15/AP1/1:user/release-keys", content.getText().toString());
    }

    @Test
    public void dashboardShowsCpuDeviceAndMemory() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Pixel Test");
        DashBoardInfoActivity dashboard = open(DashBoardInfoActivity.class);
        String cpu = ((TextView) dashboard.findViewById(R.id.cpu_percentage)).getText().toString();
        // The percentage text is built from the view's own cpuUsagePercentage field, so the test
        // compares against that field rather than a fixed number.
        assertEquals(dashboard.cpuCircularView.cpuUsagePercentage + "%", cpu);
        // The device name joins manufacturer and model with one space.
        assertEquals("Acme Pixel Test", ((TextView) dashboard.findViewById(R.id.device_name)).getText().toString());
        // The memory line holds two figures separated by ' / '.
        assertTrue(((TextView) dashboard.findViewById(R.id.deviceinfo_uppervalue)).getText().toString().contains(" / "));
    }

    @Test
    public void hardwareShowsCoresAndAbis() {
        List<String> rows = rows(open(HardwareInfoActivity.class), R.id.cardList);
        // Row 1 shows the core count from availableProcessors; row 0 is not checked.
        assertEquals("Cores : " + Runtime.getRuntime().availableProcessors(), rows.get(1));
        assertTrue(rows.get(2), rows.get(2).startsWith("ABIs : "));
    }

    @Test
    public void networkShowsConnectionType() {
        List<String> rows = rows(open(NetworkInfoActivity.class), R.id.cardList);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The expected type name comes from Robolectric's default active network.
        assertEquals("Connection : " + cm.getActiveNetworkInfo().getTypeName(), rows.get(0));
    }

    @Test
    public void cameraShowsEachCameraFromCamera2() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // 4000 x 3000 is 12,000,000 pixels, shown as 12.0 MP, and the ratio reduces to 4/3.
        shadow.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(4000, 3000));
        // The expected 77.3° equals 2 * atan(6.4 / (2 * 4.0)) = 2 * 38.66°, from this 6.4 mm
        // sensor width and the 4.0 mm focal length below.
        shadow.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(6.4f, 4.8f));
        shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{4.0f});
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", characteristics);

        List<String> rows = rows(open(CameraInfoActivity.class), R.id.cardList);
        // All of one camera's facts form a single row, with lines joined by newlines.
        assertEquals("Camera 0\nFacing : Back\nResolution : 4000 x 3000 (12.0 MP)\nAspect ratio : 4/3\n"
                + "Focal length : 4.0 mm\nHorizontal field of view : 77.3°\nFlash : Yes", rows.get(0));
    }

    @Test
    public void sensorsShowEachSensor() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(accelerometer).setName("Test accelerometer");
        shadowOf(accelerometer).setMaximumRange(39.2f);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(light).setName("Test light");
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(light);

        // Rows are joined with blank lines so that one contains check can span several lines of a
        // sensor.
        String rows = String.join("\n\n", rows(open(SensorsInfoActivity.class), R.id.cardList));
        assertTrue(rows, rows.contains("Test accelerometer\nVendor : "));
        // The type string is the one reported for an accelerometer, and the range set above prints
        // as 39.2.
        assertTrue(rows, rows.contains("Type : android.sensor.accelerometer\nRange : 39.2"));
        assertTrue(rows, rows.contains("Test light\n"));
    }
}
