/*
 * Builds a one-time list of hardware facts. onCreate sets layout direction and locale, reads total
 * memory from ActivityManager and the other values from Build and Runtime, and appends each
 * through add as a "label : value" string to infoList. It then hands that list to a plain
 * ArrayAdapter on the cardList ListView. The list is filled once per creation and is never
 * refreshed.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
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
 * Processor, cores, ABIs, hardware, board and RAM, as rows of "label : value".
 */
public class HardwareInfoActivity extends AppCompatActivity {
    public LanguagePrefs languagePrefs;
    public ArrayList<String> infoList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout direction is applied only on API 26 (O) and later; below that the window
        // keeps its default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        // This runs before setContentView and the getString calls below, so whatever locale
        // setLocale applies is in place when they resolve the layout and labels.
        languagePrefs = new LanguagePrefs(this);
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(), this);
        setContentView(R.layout.activity_hardwareinfo);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());

        // getMemoryInfo fills the object passed in; only its totalMem, in bytes, is used, for the
        // RAM row.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        // From API 31 (S) the row shows the SoC manufacturer and model joined by a space. Earlier
        // versions fall back to Build.HARDWARE, so the Processor and Hardware rows can show the
        // same text.
        add(R.string.processor, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Build.SOC_MANUFACTURER + " " + Build.SOC_MODEL : Build.HARDWARE);
        add(R.string.cores, Runtime.getRuntime().availableProcessors());
        add(R.string.abis, TextUtils.join(", ", Build.SUPPORTED_ABIS));
        add(R.string.hardware, Build.HARDWARE);
        add(R.string.board, Build.BOARD);
        add(R.string.ram, Formatter.formatFileSize(this, memory.totalMem));
        ((ListView) findViewById(R.id.cardList)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, infoList));
    }

    /**
     * value is an Object so that ints such as the core count become text through string
     * concatenation; label is a string resource id.
     */
    private void add(int label, Object value) {
        infoList.add(getString(label) + " : " + value);
    }
}
