/*
 * Lists every camera the system reports, one multi-line text row each, in a plain list view.
 * onCreate applies the saved layout direction and locale, then reads each camera's characteristics
 * and builds its row into infoList. That list backs the ArrayAdapter set at the end. A missing
 * characteristic drops its lines or shows a placeholder instead of failing.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import java.util.Locale;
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
 * For each camera: facing, resolution and aspect ratio, focal length, horizontal field of view and flash.
 */
public class CameraInfoActivity extends AppCompatActivity {
    public LanguagePrefs languagePrefs;
    public ArrayList<String> infoList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout direction follows LanguageModel.isRTL and is only set on API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        languagePrefs = new LanguagePrefs(this);
        // Runs before setContentView, so whatever locale it sets is in place when the layout
        // inflates and getString runs below.
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(), this);
        setContentView(R.layout.activity_camerainfo);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());

        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                Size pixels = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
                float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                StringBuilder row = new StringBuilder(getString(R.string.camera) + " " + cameraId);
                // A null facing shows "-", and any value other than front or back shows
                // "External".
                row.append("\n").append(getString(R.string.facing)).append(" : ").append(facing == null ? "-"
                        : facing == CameraCharacteristics.LENS_FACING_FRONT ? "Front"
                        : facing == CameraCharacteristics.LENS_FACING_BACK ? "Back" : "External");
                if (pixels != null) {
                    // Megapixels are width times height over one million, worked out in double:
                    // 4000 x 3000 gives "(12.0 MP)". Locale.US keeps the decimal separator a dot
                    // in every app language.
                    row.append("\n").append(getString(R.string.resolution)).append(" : ").append(pixels.getWidth()).append(" x ").append(pixels.getHeight())
                            .append(String.format(Locale.US, " (%.1f MP)", pixels.getWidth() * (double) pixels.getHeight() / 1_000_000));
                    row.append("\n").append(getString(R.string.aspect_ratio)).append(" : ")
                            .append(HelperFunctions.convertToRatio(pixels.getWidth() / (double) pixels.getHeight()));
                }
                if (focalLengths != null && focalLengths.length > 0) {
                    // Only the first listed focal length is shown, and it is also the one used for
                    // the field of view.
                    row.append("\n").append(getString(R.string.focal_length)).append(" : ").append(focalLengths[0]).append(" mm");
                    try {
                        row.append("\n").append(getString(R.string.field_of_view)).append(" : ")
                                .append(String.format(Locale.US, "%.1f°", HelperFunctions.calculateHorizontalFOV(this, focalLengths[0], cameraId)));
                    } catch (CameraAccessException e) {
                        // The sensor size is not reported.
                    }
                }
                // Boolean.TRUE.equals makes a missing flash entry read "No".
                row.append("\n").append(getString(R.string.flash)).append(" : ").append(Boolean.TRUE.equals(flash) ? "Yes" : "No");
                // A CameraAccessException on a later camera ends the loop but keeps the rows
                // already added.
                infoList.add(row.toString());
            }
        } catch (CameraAccessException e) {
            // No camera to list.
        }
        ((ListView) findViewById(R.id.cardList)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, infoList));
    }
}
