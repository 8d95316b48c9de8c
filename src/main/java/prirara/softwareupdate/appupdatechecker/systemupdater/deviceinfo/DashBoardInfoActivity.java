/*
 * Shows a one-time snapshot of the device. onCreate applies layout direction and locale, reads CPU
 * usage once through readCpuUsage and feeds it to the circular view and a label. It then fills
 * text fields from Build constants, uptime, memory info and the data partition's stats. Nothing
 * refreshes after creation.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

/**
 * Dashboard: CPU usage in the circular view, device name, processor, OS version, uptime, and
 * memory and storage use.
 */
public class DashBoardInfoActivity extends AppCompatActivity {
    public LanguagePrefs languagePrefs;
    public CPUCircularView cpuCircularView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        languagePrefs = new LanguagePrefs(this);
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(), this);
        setContentView(R.layout.activity_dashboardinfo);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());

        // Read once, so the circular view and the label always show the same value.
        int cpuUsage = readCpuUsage();
        cpuCircularView = findViewById(R.id.cpuCircularView);
        cpuCircularView.setCpuUsagePercentage(cpuUsage);
        setText(R.id.cpu_percentage, cpuUsage + "%");
        setText(R.id.device_name, Build.MANUFACTURER + " " + Build.MODEL);
        // The system-on-chip fields exist only from API 31; older versions show Build.HARDWARE.
        setText(R.id.processor_name, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Build.SOC_MANUFACTURER + " " + Build.SOC_MODEL : Build.HARDWARE);
        setText(R.id.operating_system_v, "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        // Seconds since boot, counting deep sleep; 3725 s, for example, is shown as 1:02:05.
        setText(R.id.uptime_device, DateUtils.formatElapsedTime(SystemClock.elapsedRealtime() / 1000));

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        // Used memory is the total minus what the system reports as available.
        setText(R.id.deviceinfo_uppervalue, used(memory.totalMem - memory.availMem, memory.totalMem));
        StatFs storage = new StatFs(Environment.getDataDirectory().getPath());
        // Storage of the partition that holds app data; used is the total minus the bytes
        // available to apps.
        setText(R.id.deviceinfo_lowervalue, used(storage.getTotalBytes() - storage.getAvailableBytes(), storage.getTotalBytes()));
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private String used(long used, long total) {
        return Formatter.formatFileSize(this, used) + " / " + Formatter.formatFileSize(this, total);
    }

    /**
     * The share of CPU time since boot that was not idle, from the first line of /proc/stat
     * ("cpu user nice system idle iowait ..."); 0 where the system does not let apps read it.
     */
    static int readCpuUsage() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            // Field 0 is the "cpu" label, so the sum starts at index 1; fields 4 and 5 are idle
            // and iowait.
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            long idle = Long.parseLong(fields[4]) + Long.parseLong(fields[5]);
            // Example: "cpu 100 0 50 800 50" sums to 1000 with 850 idle, giving 15. Multiplying by
            // 100 before dividing keeps the integer result from truncating to 0.
            return total == 0 ? 0 : (int) (100 * (total - idle) / total);
        } catch (IOException | RuntimeException e) {
            // An unreadable file, a missing or short first line, or a field that is not a number
            // all end here with 0.
            return 0;
        }
    }
}
