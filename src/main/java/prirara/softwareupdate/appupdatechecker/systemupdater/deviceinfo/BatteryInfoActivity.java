/*
 * Shows one snapshot of battery details as a plain text list. Each getter calls registerReceiver
 * with a null receiver, which returns the last sticky ACTION_BATTERY_CHANGED intent, or null,
 * without registering anything. It then turns one extra into display text. onCreate sets layout
 * direction and locale, inflates the layout, calls each getter once and stores the results in
 * fields. It then builds "label : value" rows for an ArrayAdapter, so the values do not refresh
 * while the screen stays open.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

public class BatteryInfoActivity extends AppCompatActivity {
    public ImageView backButton;
    public LanguagePrefs languagePrefs;
    /**
     * These string fields hold the snapshot taken in onCreate; nothing else shown here writes
     * them.
     */
    public String batteryHealth;
    public String batteryLevel;
    public String voltage;
    public String powerSource;
    public String batteryTechnology;
    public String batteryTemp;
    public String batteryStatus;
    public ListView listView;
    /**
     * Raw list of the display rows, in the order onCreate adds them; the adapter renders each one
     * through toString.
     */
    public ArrayList infoList = new ArrayList();
    /**
     * Chooses the unit in getBatteryTemp; with the default false the temperature is shown in
     * Celsius.
     */
    public boolean useFahrenheit = false;

    public String getBatteryHealth() {
        String str;
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int i = 0;
        if (batteryIntent != null) {
            i = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        }
        // Any other value, including -1 for a missing extra or 0 with no intent, gives null, which
        // the list shows as "null".
        switch (i) {
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                str = "Unknown";
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                str = "Good";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                str = "Overheat";
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                str = "Dead";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                str = "Overvoltage";
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                str = "Unspecified Failure";
                break;
            case BatteryManager.BATTERY_HEALTH_COLD:
                str = "Cold";
                break;
            default:
                str = null;
                break;
        }
        return str;
    }

    public String getBatteryLevel() {
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int i = 0;
        if (batteryIntent != null) {
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Integer division truncates, so level 2 on a scale of 3 gives 66, and level 57 of 100
            // gives 57; with no intent at all the text is "0%".
            i = (level * 100) / scale;
        }
        return i + "%";
    }

    public String getBatteryStatus() {
        String str;
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int i = 0;
        if (batteryIntent != null) {
            i = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        }
        // Any other value gives null.
        if (i == BatteryManager.BATTERY_STATUS_UNKNOWN) {
            str = "Unknown";
        } else if (i == BatteryManager.BATTERY_STATUS_CHARGING) {
            str = "Charging";
        } else if (i == BatteryManager.BATTERY_STATUS_DISCHARGING) {
            str = "Discharging";
        } else if (i != BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            str = null;
            if (i == BatteryManager.BATTERY_STATUS_FULL) {
                str = "Full";
            }
        } else {
            str = "Not Charging";
        }
        return str;
    }

    public String getBatteryTechnology() {
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            // The string comes straight from the system broadcast and can be null, which the list
            // then shows as "null".
            return batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        }
        return null;
    }

    @SuppressLint({"DefaultLocale"})
    public String getBatteryTemp() {
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        float f = 0.0f;
        if (batteryIntent != null) {
            // The extra is in tenths of a degree Celsius, so a reading of 315 means 31.5 °C; a
            // missing extra reads as 0.
            f = (float) batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        }
        // f * 9 / 50 + 32 is tenths-of-Celsius to Fahrenheit, so 315 gives 6.3 * 9 + 32 = 88.7 °F.
        // "%.1f" uses the default locale, so the decimal separator can be a comma.
        return this.useFahrenheit ? String.format("%.1f", ((f / 50.0f) * 9.0f) + 32.0f) + " " + "°" + "F" : String.format("%.1f", f / 10.0f) + " " + "°C";
    }

    public String getPowerSource() {
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int i = 0;
        if (batteryIntent != null) {
            i = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        }
        // 0 for unplugged, -1 for a missing extra and no intent all read "Battery".
        return i != BatteryManager.BATTERY_PLUGGED_AC ? i != BatteryManager.BATTERY_PLUGGED_USB ? i != BatteryManager.BATTERY_PLUGGED_WIRELESS ? "Battery" : "Wireless" : "USB Port" : "AC";
    }

    public String getVoltage() {
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int i = 0;
        if (batteryIntent != null) {
            // The voltage extra is in millivolts and is shown unchanged; a missing extra or no
            // intent gives "0 mV".
            i = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        }
        return i + " mV";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only from Android O onward does the window direction follow LanguageModel.isRTL(); older
        // versions keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);

        languagePrefs = new LanguagePrefs(this);
        // This runs before setContentView and the getString calls below, so any resource change it
        // makes applies to the layout and labels.
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(), this);

        setContentView(R.layout.activity_batteryinfo);
        this.listView = findViewById(R.id.BatteryInfoLV);
        this.backButton = findViewById(R.id.ivBack);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon goes through the same back handling as the system back button.
                BatteryInfoActivity.this.onBackPressed();
            }
        });
        // Each getter re-reads the sticky intent, so every value is fetched separately rather than
        // from one shared intent.
        this.batteryHealth = getBatteryHealth();
        this.batteryLevel = getBatteryLevel();
        this.voltage = getVoltage();
        this.powerSource = getPowerSource();
        this.batteryTechnology = getBatteryTechnology();
        this.batteryTemp = getBatteryTemp();
        this.batteryStatus = getBatteryStatus();
        // The order of these adds sets the row order on screen, which differs from the order the
        // values were read above.
        this.infoList.add(getString(R.string.battery_health) + " : " + this.batteryHealth);
        this.infoList.add(getString(R.string.battery_status) + " : " + this.batteryStatus);
        this.infoList.add(getString(R.string.battery_level) + " : " + this.batteryLevel);
        this.infoList.add(getString(R.string.battery_voltage) + " : " + this.voltage);
        this.infoList.add(getString(R.string.charging_source) + " : " + this.powerSource);
        this.infoList.add(getString(R.string.technology) + " : " + this.batteryTechnology);
        this.infoList.add(getString(R.string.temperature) + " : " + this.batteryTemp);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, this.infoList);
        this.listView.setAdapter(arrayAdapter);
    }
}
