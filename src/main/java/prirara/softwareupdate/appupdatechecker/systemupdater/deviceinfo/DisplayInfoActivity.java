/*
 * Builds a read-only list of facts about the current display. onCreate reads window metrics,
 * system settings and HDR capabilities, and turns each into a label string. It adds one "name :
 * value" row per fact to infoItems in a fixed order, then hands the list to an ArrayAdapter on the
 * ListView. onCreate calls getDensityDpi, getScreenSize, getBrightnessMode and getOrientation
 * after setContentView, and each returns one formatted value. Most values are also kept in public
 * string fields, and none is recomputed after onCreate.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

public class DisplayInfoActivity extends AppCompatActivity {
    public ListView displayList;
    /**
     * Raw list of the row strings; the order of the add calls below is the order of rows on
     * screen.
     */
    public ArrayList infoItems = new ArrayList();
    public ImageView backButton;

    public String densityLabel;
    public String screenSize;
    public String refreshRate;
    public String hdrSupport;
    public String hdrCapabilities;
    /**
     * Collects one newline-terminated line per recognized HDR type; it is trimmed into
     * hdrCapabilities once all types are read.
     */
    public StringBuilder hdrTypesBuilder;
    public String brightnessLevel;
    public String screenTimeout;
    public String fontScale;
    public String brightnessMode;
    public String orientation;
    public LanguagePrefs languagePrefs;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only API 26 and above get an explicit direction, picked from LanguageModel.isRTL,
            // before any view is inflated.
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        this.languagePrefs = new LanguagePrefs(this);
        // Runs before setContentView and every getString call below, so whatever locale it applies
        // is in place when they resolve.
        this.languagePrefs.setLocale(this.languagePrefs.getAppLocalizationCode(), this);
        setContentView(R.layout.activity_displayinfo);

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow goes through onBackPressed, so it ends the screen the same way
                // as the system back key.
                onBackPressed();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics give the full panel size, not the area left after system decorations.
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int density = displayMetrics.densityDpi;
        // One decimal place, so a rate of 59.94 becomes "59.9 Hz".
        refreshRate = String.format("%.1f", getWindowManager().getDefaultDisplay().getRefreshRate()) + " Hz";
        int systemBrightness = 0;
        int timeoutDur = 0;
        float scale = 0.0F;
        try {
            systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            timeoutDur = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            scale = this.getResources().getConfiguration().fontScale;
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting leaves the remaining values at zero
        }
        // Scales a 0–255 setting to a percentage and rounds up: 128 gives 12800 / 255 = 50.2,
        // shown as "51 %".
        brightnessLevel = (int) Math.ceil(systemBrightness * 100 / 255.0) + " %";
        // Integer division drops the remainder, so 15500 ms shows as "15 Seconds".
        screenTimeout = timeoutDur / 1000 + " Seconds";
        this.fontScale = String.valueOf(scale);
        // These defaults stand unless the HDR check below overrides them; a display whose only
        // types fall in the default branch keeps "Supported" with capabilities "None".
        hdrSupport = "Supported";
        hdrCapabilities = "None";
        hdrTypesBuilder = new StringBuilder();

        densityLabel = getDensityDpi();
        screenSize = getScreenSize();
        displayList = findViewById(R.id.DisplayList);

        infoItems.add(getString(R.string.resolution) + " : " + width + " x " + height + " Pixels");
        infoItems.add(getString(R.string.density) + " : " + density + " dpi" + densityLabel);
        infoItems.add(getString(R.string.font_scale) + " : " + this.fontScale);
        infoItems.add(getString(R.string.physical_size) + " : " + screenSize);
        infoItems.add(getString(R.string.refresh_rate) + " : " + refreshRate);

        // This local shadows the field of the same name, which is why the field is reached through
        // this. further down.
        Display.HdrCapabilities hdrCapabilities = getWindowManager().getDefaultDisplay().getHdrCapabilities();
        if (hdrCapabilities.getSupportedHdrTypes().length == 0) {
            hdrSupport = "Not Supported";
        } else {
            for (int hdrType : hdrCapabilities.getSupportedHdrTypes()) {
                switch (hdrType) {
                    // Other types are skipped.
                    case Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION:
                        hdrTypesBuilder.append("Dolby Vision HDR\n");
                        break;
                    case Display.HdrCapabilities.HDR_TYPE_HDR10:
                        hdrTypesBuilder.append("HDR10\n");
                        break;
                    case Display.HdrCapabilities.HDR_TYPE_HLG:
                        hdrTypesBuilder.append("Hybrid Log-Gamma HDR\n");
                        break;
                    case Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS:
                        hdrTypesBuilder.append("HDR10+\n");
                        break;
                    default:
                }
            }
        }

        if (!hdrTypesBuilder.toString().equals("")){
            // Drops the final newline, so "HDR10\nHDR10+\n" becomes "HDR10\nHDR10+".
            this.hdrCapabilities = hdrTypesBuilder.toString().substring(0, hdrTypesBuilder.toString().length() - 1);
        }
        brightnessMode = getBrightnessMode();
        orientation = getOrientation();
        infoItems.add(getString(R.string.hdr) + " : " + hdrSupport);
        infoItems.add(getString(R.string.hdr_capabilities) + " : " + this.hdrCapabilities);
        infoItems.add(getString(R.string.brightness_level) + " : " + brightnessLevel);
        infoItems.add(getString(R.string.brightness_mode) + " : " + brightnessMode);
        infoItems.add(getString(R.string.screen_timeout) + " : " + screenTimeout);
        infoItems.add(getString(R.string.orientation) + " : " + orientation);
        // simple_list_item_1 shows each string as one text row.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, infoItems);
        displayList.setAdapter(arrayAdapter);
    }

    /**
     * Diagonal size in inches, from the real pixel size divided by the physical dpi on each axis.
     */
    @SuppressLint("DefaultLocale")
    public String getScreenSize() {
        Point point = new Point();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {
            // Reflection fills point; if the call fails, point stays 0 x 0 and the result is
            // "0.00".
            Display.class.getMethod("getRealSize", Point.class)
                    .invoke(getWindowManager().getDefaultDisplay(), point);
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (NoSuchMethodException e) {
        }

        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);

        // 画面フルサイズをピクセル値からインチ値に。
        double x = Math.pow(point.x / displayMetrics.xdpi, 2);
        double y = Math.pow(point.y / displayMetrics.ydpi, 2);
        // インチでの画面サイズを出す
        double inch = Math.sqrt(x + y);
        // Rounds to one decimal: 1080 x 2400 at 400 dpi gives sqrt(2.7² + 6.0²) = 6.58, then 6.6.
        inch = (float) Math.round(inch * 10) / 10;
        // Two decimals after rounding to one, so the second digit is always 0, as in "6.60".
        return String.format("%.2f", inch);
    }

    /**
     * Maps the density scale factor to a bucket label with a leading space, ready to append after
     * the dpi number.
     */
    public String getDensityDpi() {
        String densityDpi = "";
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Each range is half-open; 2.75 gives " (XHDPI)", and anything below 0.75 or at least 4.0
        // reaches the last branch.
        if (displayMetrics.density >= 0.75 && displayMetrics.density < 1.0) {
            densityDpi = " (LDPI)";
        } else if (displayMetrics.density >= 1.0 && displayMetrics.density < 1.5) {
            densityDpi = " (MDPI)";
        } else if (displayMetrics.density >= 1.5 && displayMetrics.density < 2.0) {
            densityDpi = " (HDPI)";
        } else if (displayMetrics.density >= 2.0 && displayMetrics.density < 3.0) {
            densityDpi = " (XHDPI)";
        } else if (displayMetrics.density >= 3.0 && displayMetrics.density < 4.0) {
            densityDpi = " (XXHDPI)";
        } else {
            densityDpi = " (XXXHDPI)";
        }
        return densityDpi;
    }

    /**
     * Reads the brightness mode setting; a value that matches neither case leaves modeText null.
     */
    public String getBrightnessMode() {
        String modeText = null;
        try {
            int mode = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            switch (mode) {
                case Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC:
                    modeText = "Automatic";
                    break;
                case Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL:
                    modeText = "Manual";
                    break;
            }
        } catch (Settings.SettingNotFoundException e) {
            // Unknown mode stays null
        }
        return modeText;
    }

    /**
     * Maps the configuration orientation constant to a display word.
     */
    public String getOrientation(){
        String value = "";
        // Any other value yields an empty string.
        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                value = "Undefined";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                value = "Portrait";
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                value = "Landscape";
                break;
            case Configuration.ORIENTATION_SQUARE:
                value = "Square";
                break;
            default:
                break;

        }
        return value;
    }
}
