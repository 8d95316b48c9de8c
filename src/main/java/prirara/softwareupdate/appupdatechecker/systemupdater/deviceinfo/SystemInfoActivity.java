/*
 * Shows device details as one tile per category, taking the category list from
 * fetchDeviceDetailsHelper and keeping only the "Device", "OS", "IDENTIFIERS" and "WideVine"
 * categories. onCreate sets layout direction and locale, inflates the layout, then builds every
 * tile and row in one pass on the main thread. Each detail becomes a row that shows its value as
 * text, as a yes or no icon, or as a "show" link. The link calls showDetailDialog, which reads the
 * value from the same category object when the link is tapped.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Map;
import java.util.Set;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

public class SystemInfoActivity extends AppCompatActivity {


    public LanguagePrefs languagePrefs;

    public ImageView backButton;
    public LinearLayout detailsScrollView;


    /**
     * Looks the value up by key in the category's map at tap time and passes that text to
     * ScrollViewDialog; the tapped view is received but the text comes only from the category.
     */
    private void showDetailDialog(deviceDetailsTypeStructure deviceDetailsTypeStructure, String detail, View view) {
        String detailData = deviceDetailsTypeStructure.getDetailValue(detail);
        ScrollViewDialog.showDialog(SystemInfoActivity.this,detailData);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decor view's layout direction is set only on API 26 and up; older devices keep the
        // default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL: View.LAYOUT_DIRECTION_LTR);
        }
        // The locale call comes before setContentView, so the layout and its strings are inflated
        // after the app's language code has been applied.
        languagePrefs = new LanguagePrefs(this);
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(),this);

        setContentView(R.layout.activity_systeminfo);
        fetchDeviceDetailsHelper fdHelper = new fetchDeviceDetailsHelper(this);


        detailsScrollView = findViewById(R.id.device_details_scroll_view);


        backButton = findViewById(R.id.ivBack);

         backButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 onBackPressed();
             }
         });

        try {
            // Get all detail categories from fdHelper
            List<deviceDetailsTypeStructure> deviceDetailsDisplayList = fdHelper.getAllDetails();



            // Categories with any other name are skipped, so they never get a tile.
            for (deviceDetailsTypeStructure category : deviceDetailsDisplayList) {
                if (category.getCategory().equals("Device")  || category.getCategory().equals("OS") || category.getCategory().equals("IDENTIFIERS")  || category.getCategory().equals("WideVine")
                ) {
                    // Duplicate guard: a category whose name already heads a tile is skipped
                    // whole, and its details are not merged. With two "OS" entries, only the first
                    // one's rows are shown.
                    boolean categoryFound = false;
                    // Check if the category is already added
                    for (int i = 0; i < detailsScrollView.getChildCount(); i++) {
                        View existingTile = detailsScrollView.getChildAt(i);
                        TextView existingCategoryHeading = existingTile.findViewById(R.id.device_details_category_heading);

                        if (existingCategoryHeading != null && existingCategoryHeading.getText().toString().equals(category.getCategory())) {
                            categoryFound = true;
                            break;
                        }
                    }

                    if (!categoryFound) {
                        // If the category is not found, add it as a new category tile
                        View tileView = getLayoutInflater().inflate(R.layout.device_details_tile, detailsScrollView, false);
                        TextView categoryHeading = tileView.findViewById(R.id.device_details_category_heading);
                        LinearLayout detailsContainer = tileView.findViewById(R.id.detailsContainer);

                        categoryHeading.setText(category.getCategory());

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                        // setMargins takes raw pixels, so these margins do not scale with screen
                        // density.
                        layoutParams.setMargins(16, 8, 16, 8); // Set margins left, top, right, bottom

                        tileView.setLayoutParams(layoutParams);

                        Map<String, String> fetchedDetails = category.getAllDetails();

                        // getAllDetails returns a HashMap copy, so rows appear in hash iteration
                        // order, not in the order the details were added.
                        Set<String> allDetailKeys = fetchedDetails.keySet();

                        for (String key : allDetailKeys) {
                            View detailRow = getLayoutInflater().inflate(R.layout.device_detail_data_tile, detailsContainer, false);
                            TextView nameText = detailRow.findViewById(R.id.detailNameTextView);
                            TextView valueText = detailRow.findViewById(R.id.valueTextView);
                            ImageView yes = detailRow.findViewById(R.id.yes);
                            ImageView no = detailRow.findViewById(R.id.no);

                            nameText.setText(key);

                            // "WIFI DIRECT" and "Apps" rows only show their name
                            if (!key.equals("WIFI DIRECT") && !key.equals("Apps")) {
                            // These keys get a tappable "show" label in colorPrimary instead of
                            // inline text, and the value opens in the scrolling dialog.
                            if ((key.equals("Java VM SSL version"))
                                    || (key.equals("Version Algorithms"))
                                    || (key.equals("Profiles"))
                                    || (key.equals("Build Date"))
                                    || (key.equals("GooglePlayServicesVersion"))
                                    || (key.equals("Build"))
                                    || (key.equals("Extensions"))
                                    || (key.equals("IPv6"))
                                    || (key.equals("Fingerprint"))
                                    || (key.equals("Google Play Services"))
                                    || (key.equals("Architecture Instruction sets"))
                                    || (key.equals("Capabilities"))
                                    || (key.equals("Exposure Modes"))
                                    || (key.equals("Color Effects"))
                                    || (key.equals("Scene Modes"))
                                    || (key.equals("USB Debugging Kernel"))
                                    || (key.equals("Autofocus Modes"))
                                    || (key.equals("/proc/cpuinfo"))) {
                                valueText.setText(getString(R.string.show));
                                valueText.setTextColor(getResources().getColor(R.color.colorPrimary));
                                valueText.setOnClickListener(v -> {
                                    showDetailDialog(category, key, v);
                                });

                            } else {
                                // A value of "Supported", or "yes" in any letter case, shows the
                                // yes icon. "Not Supported", or "no" in any case, shows the no
                                // icon. Anything else is written as text; for example "Yes"
                                // becomes "YES" and shows the yes icon.
                                if (category.getDetailValue(key).equals("Supported") ||
                                        (category.getDetailValue(key).toUpperCase().equals("YES"))) {

                                    yes.setVisibility(View.VISIBLE);
                                } else if (category.getDetailValue(key).equals("Not Supported")
                                        || (category.getDetailValue(key).toUpperCase().equals("NO"))) {
                                    no.setVisibility(View.VISIBLE);

                                } else {
                                    valueText.setText(category.getDetailValue(key));
                                }}
                            }

                            // Each row goes into the tile's own container; the tile itself is
                            // added to the scroll view only after all its rows are in place.
                            detailsContainer.addView(detailRow);
                        }

                        detailsScrollView.addView(tileView);
                    }
                }

            }
        } catch (InterruptedException e) {
            // An interrupted fetch is rethrown unchecked, which ends onCreate with a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
