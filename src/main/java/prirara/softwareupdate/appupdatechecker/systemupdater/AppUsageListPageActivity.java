/*
 * Shows how much each app has been used over a time span picked in a spinner, behind two
 * permission gates. onCreate sets layout direction and locale, inflates the layout, may load an
 * ad, and binds views. onResume rebuilds the spinner and runs permissions(). Once both permissions
 * are held, Monitor is asked to fetch data for span index 0, and later spinner picks fetch for the
 * chosen index. Results come back through the UsageContracts.View methods: showProgress,
 * hideProgress and getUsageData, which sorts the rows and fills the list and totals or shows the
 * empty state.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import prirara.softwareupdate.appupdatechecker.systemupdater.adapter.AppUsagePageAdapter;
import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.AppData;
import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.AppUtils;
import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.Monitor;
import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.UsageContracts;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

public class AppUsageListPageActivity extends AppCompatActivity implements UsageContracts.View, AdapterView.OnItemSelectedListener {

    public RecyclerView recyclerView;
    public AppUsagePageAdapter usageAdapter;
    public TextView timeText, spentText, noDataText;
    public CardView contentCard;
    public CardView refreshLayout;
    public ProgressBar progressBar;
    public Spinner durationSpinner;
    /**
     * Index into the R.array.duration entries, starting at 0; onItemSelected updates it and
     * getUsageData hands it to the adapter.
     */
    public int selectedPosition = 0;
    public LanguagePrefs languagePrefs;
    public RelativeLayout mainLayout, permissionLayout;
    public Button permissionButton;
    public ImageView backButton;

    /**
     * Sends a tap on the back icon through onBackPressed, so the icon and the system back key
     * close the screen the same way.
     */
    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AppUsageListPageActivity.this.onBackPressed();
        }
    }



    @Override
    public void getUsageData(List<AppData> usage, long totalTime,int  selectedPosition) {
        // An empty list skips the sort and falls through to the empty state below.
        if (usage.size() > 0) {
            // Sorts in descending order of mUsageTime by comparing o2 against o1, so 1200 comes
            // before 300. Comparing Long values avoids the overflow that subtracting two longs
            // could cause.
            Collections.sort(usage, new Comparator<AppData>() {
                public int compare(AppData o1, AppData o2) {
                    return Long.valueOf(o2.mUsageTime).compareTo(Long.valueOf(o1.mUsageTime));
                }
            });
            refreshLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // Passes the field stored by onItemSelected, not the method parameter of the same
            // name.
            usageAdapter.updateData(usage, totalTime, this.selectedPosition);
            // Prefixing "" makes the argument a String, so setText does not take an int as a
            // resource id; this matters most for the int count on the next line.
            timeText.setText("" + AppUtils.formatMinutes(totalTime));
            spentText.setText("" + sumCounts(usage));
            noDataText.setVisibility(View.GONE);
            contentCard.setVisibility(View.VISIBLE);
            return;
        }
        // With no rows, the progress bar is also hidden here, because hideProgress only runs on
        // the other path.
        refreshLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
        contentCard.setVisibility(View.GONE);
    }

    public void hideProgress() {
        refreshLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set RTL layout direction
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Applied only on API 26 and above, before the layout is inflated.
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL()
                    ? View.LAYOUT_DIRECTION_RTL
                    : View.LAYOUT_DIRECTION_LTR);
        }

        languagePrefs = new LanguagePrefs(this);
        // Set before setContentView so the layout is inflated after the saved locale is applied.
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(), this);

        setContentView(R.layout.appuselistpageactivity);
        // The ad loads only when the flag is set, and any exception is dropped so the screen still
        // opens.
        if (Zuppiter_PrefLoader.isActive_Flag){
            try {
                AdmobAllAds.NativeTemplateAds(this,"SMALL");
            }catch (Exception e){
            }
        }
        // Must follow setContentView, because findViewById only finds views in the inflated
        // layout.
        initViews();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        selectedPosition = position;
        // Each pick starts a new fetch, and its results arrive later through getUsageData.
        Monitor.scan().getAppLists(this).fetchFor(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void onResume() {
        super.onResume();
        // A new adapter is set on every resume, so the spinner goes back to its first entry and
        // permissions are checked again, for example after returning from Settings.
        durationSpinner.setAdapter(new ArrayAdapter(this, R.layout.item_spinner, getResources().getStringArray(R.array.duration)));
        durationSpinner.setOnItemSelectedListener(this);
        permissions();
    }

    /**
     * Checks the phone-state permission first, then usage access. Each missing permission shows
     * the permission layout and points the button at the matching request; only when both are held
     * does a fetch start.
     */
    public void permissions() {
        if (AppUtils.isReadPhoneStatePermissionGranted(this)) {
            durationSpinner.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
            permissionLayout.setVisibility(View.GONE);

            if (Monitor.hasUsagePermission(this)) {
                // Always fetches span 0 here, matching the spinner's reset in onResume.
                Monitor.scan().getAppLists(this).fetchFor(0);
            } else {
                mainLayout.setVisibility(View.GONE);
                permissionLayout.setVisibility(View.VISIBLE);
                durationSpinner.setVisibility(View.GONE);

                permissionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // From API 30, the usage-access screen is opened with this app's
                            // package URI; older versions open the general list.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                Intent intent = new Intent(
                                        Settings.ACTION_USAGE_ACCESS_SETTINGS,
                                        Uri.parse("package:" + getPackageName())
                                );
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(
                                        Settings.ACTION_USAGE_ACCESS_SETTINGS
                                );
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            // No screen takes the package address: the general list opens.
                            try {
                                startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });
            }

        } else {
            durationSpinner.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            permissionLayout.setVisibility(View.VISIBLE);

            permissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 171 is the request code that tags this permission request.
                    AppUtils.requestReadPhoneState(AppUsageListPageActivity.this, 171);
                }
            });
        }

    }

    public final void initViews() {
        recyclerView = findViewById(R.id.recycler);
        timeText = findViewById(R.id.tvTime);
        spentText = findViewById(R.id.tvSpent);
        noDataText = findViewById(R.id.tvNoData);
        contentCard = findViewById(R.id.parent);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The activity is passed in both arguments.
        usageAdapter = new AppUsagePageAdapter(this,this);
        durationSpinner = findViewById(R.id.spinner);
        progressBar = findViewById(R.id.progress_bar);
        // Without a layout manager the RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(usageAdapter);

        mainLayout = findViewById(R.id.parentRL);
        permissionLayout = findViewById(R.id.permission_layout);
        permissionButton = findViewById(R.id.btn_apply_permission);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new BackClickListener());
    }

    @Override
    public void showProgress() {
        refreshLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Adds mCount across all rows, so counts 3 and 5 give 8, and an empty list gives 0.
     */
    public final int sumCounts(List<AppData> usages) {
        int total = 0;
        for (int i = 0; i < usages.size(); i++) {
            total += usages.get(i).mCount;
        }
        return total;
    }
}
