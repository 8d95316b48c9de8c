/*
 * Shows build properties of the device as a scrolling list of label and value rows. onCreate sets
 * the layout direction and saved locale, inflates the layout, may load a native ad, builds the
 * rows from android.os.Build with buildDeviceInfo and gives them to InfoAdapter on a vertical
 * LinearLayoutManager. The back area and the system Back both end the screen with result -1.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import prirara.softwareupdate.appupdatechecker.systemupdater.adapter.InfoAdapter;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.Info;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

/** @noinspection ALL*/
public class PhoneInfoActivity extends AppCompatActivity {

    public LinearLayout backLayout;
    public RecyclerView recyclerView;
    public InfoAdapter infoAdapter;
    /**
     * Raw list of Info entries, filled once in onCreate and handed to the adapter.
     */
    public ArrayList infoList;
    public LanguagePrefs languagePrefs;

    /**
     * Forwards to onBackPressed so the back area and the system Back give the same result code.
     */
    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    /**
     * Each entry pairs a localized label with a Build value, and the order of the adds is the
     * order of the rows on screen. The base row always holds the fixed text "1", and Build.TIME
     * (milliseconds since the epoch) becomes text through string concatenation.
     */
    public final ArrayList buildDeviceInfo() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new Info(getString(R.string.model), Build.MODEL));
        arrayList.add(new Info(getString(R.string.manufacturer), Build.MANUFACTURER));
        arrayList.add(new Info(getString(R.string.release), Build.VERSION.RELEASE));
        arrayList.add(new Info(getString(R.string.product), Build.PRODUCT));
        arrayList.add(new Info(getString(R.string.brand), Build.BRAND));
        arrayList.add(new Info(getString(R.string.serial), Build.SERIAL));
        arrayList.add(new Info(getString(R.string.id), Build.ID));
        arrayList.add(new Info(getString(R.string.sdk), Build.VERSION.SDK));
        arrayList.add(new Info(getString(R.string.type), Build.TYPE));
        arrayList.add(new Info(getString(R.string.user), Build.USER));
        arrayList.add(new Info(getString(R.string.base), "1"));
        arrayList.add(new Info(getString(R.string.hardware), Build.HARDWARE));
        arrayList.add(new Info(getString(R.string.board), Build.BOARD));
        arrayList.add(new Info(getString(R.string.host), Build.HOST));
        arrayList.add(new Info(getString(R.string.display), Build.DISPLAY));
        arrayList.add(new Info(getString(R.string.tags), Build.TAGS));
        arrayList.add(new Info(getString(R.string.incremental), Build.VERSION.INCREMENTAL));
        arrayList.add(new Info(getString(R.string.time), Build.TIME + ""));
        return arrayList;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ?
                    View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);}

        //for Default Language
        languagePrefs = new LanguagePrefs(this);
        // The locale is set before setContentView so the labels from getString in buildDeviceInfo
        // come out localized.
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(),this);

        setContentView(R.layout.activity_phoneinfo);

        if (Zuppiter_PrefLoader.isActive_Flag) {
            AdmobAllAds.NativeTemplateAds(PhoneInfoActivity.this, "SMALL");

        }

        // The list is built before the adapter is created, so the adapter gets every row on its
        // first bind.
        this.infoList = buildDeviceInfo();
        this.recyclerView = findViewById(R.id.my_recycler_view);
        this.backLayout = findViewById(R.id.lin_back);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.infoAdapter = new InfoAdapter(this, this.infoList);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.infoAdapter);
        this.backLayout.setOnClickListener(new BackClickListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // -1 is the value of Activity.RESULT_OK; finish() is called without the superclass's back
        // handling.
        setResult(-1);
        finish();
    }
}
