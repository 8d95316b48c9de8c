/*
 * Lists every sensor the SensorManager reports for TYPE_ALL, one ListView row per sensor. Each row
 * has the sensor's name on its first line, then vendor, type string, maximum range, resolution and
 * power on lines of their own. Direction and locale are applied before the layout is inflated, and
 * infoList is filled once in onCreate before the adapter is set.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

/**
 * Each sensor with its vendor, type, range, resolution and power.
 */
public class SensorsInfoActivity extends AppCompatActivity {
    public LanguagePrefs languagePrefs;
    public ArrayList<String> infoList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        // The locale is set before inflation and the getString calls, so the row labels use it.
        languagePrefs = new LanguagePrefs(this);
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(), this);
        setContentView(R.layout.activity_sensorsinfo);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());

        // Each entry is one multi-line string, so simple_list_item_1 shows it as a single item.
        // Range and resolution are raw floats in the sensor's own units; getPower is in
        // milliamperes, hence the " mA" suffix.
        for (Sensor sensor : ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL)) {
            infoList.add(sensor.getName() + "\n"
                    + getString(R.string.vendor) + " : " + sensor.getVendor() + "\n"
                    + getString(R.string.type) + " : " + sensor.getStringType() + "\n"
                    + getString(R.string.range) + " : " + sensor.getMaximumRange() + "\n"
                    + getString(R.string.resolution) + " : " + sensor.getResolution() + "\n"
                    + getString(R.string.power) + " : " + sensor.getPower() + " mA");
        }
        ((ListView) findViewById(R.id.cardList)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, infoList));
    }
}
