/*
 * Shows the device's data use per period. onCreate computes local-midnight boundaries with
 * Calendar, and addRow inflates one fragment_month row per period with Wi-Fi, mobile and total
 * figures. Each figure comes from usedBytes, which asks NetworkStatsManager for the device-wide
 * summary of one network type and adds received to sent bytes. Today, week and month end at now;
 * yesterday ends at today's midnight.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;

/**
 * The data the device used over Wi-Fi and mobile, and their total, today, yesterday, this week and
 * this month.
 */
public class DataHistoryActivity extends AppCompatActivity {
    public LanguagePrefs languagePrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        languagePrefs = new LanguagePrefs(this);
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(), this);
        setContentView(R.layout.activity_data_history);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());

        // now is read once, so the three open-ended periods share the same end.
        long now = System.currentTimeMillis();
        Calendar today = startOfDay();
        Calendar yesterday = startOfDay();
        // Calendar rolls the month and year back when needed; for example, 1 March becomes the
        // last day of February.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        Calendar week = startOfDay();
        // Moves back to the locale's first day of the week at midnight; with Monday first and
        // today a Thursday, the start is this Monday.
        week.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
        Calendar month = startOfDay();
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout rows = findViewById(R.id.data);
        addRow(rows, R.string.today, today.getTimeInMillis(), now);
        addRow(rows, R.string.yesterday, yesterday.getTimeInMillis(), today.getTimeInMillis());
        addRow(rows, R.string.week, week.getTimeInMillis(), now);
        addRow(rows, R.string.month, month.getTimeInMillis(), now);
    }

    /**
     * Takes the current time in the default time zone and clears the time-of-day fields to
     * midnight. Each caller gets its own instance to shift.
     */
    private static Calendar startOfDay() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * period is a string resource id shown through setText(int); rows are appended to the
     * container in call order.
     */
    private void addRow(LinearLayout rows, int period, long start, long end) {
        long wifi = usedBytes(ConnectivityManager.TYPE_WIFI, start, end);
        long mobile = usedBytes(ConnectivityManager.TYPE_MOBILE, start, end);
        View row = getLayoutInflater().inflate(R.layout.fragment_month, rows, false);
        ((TextView) row.findViewById(R.id.id_date)).setText(period);
        ((TextView) row.findViewById(R.id.id_wifi)).setText(Formatter.formatFileSize(this, wifi));
        ((TextView) row.findViewById(R.id.id_mobile)).setText(Formatter.formatFileSize(this, mobile));
        ((TextView) row.findViewById(R.id.id_total)).setText(Formatter.formatFileSize(this, wifi + mobile));
        rows.addView(row);
    }

    /** The device's received and sent bytes over one network type in the range; 0 where the system gives none. */
    private long usedBytes(int networkType, long start, long end) {
        // A null manager, a SecurityException or a remote failure all land in the catch and give
        // 0, so the row shows zero bytes instead of failing.
        try {
            NetworkStatsManager manager = (NetworkStatsManager) getApplicationContext().getSystemService(Context.NETWORK_STATS_SERVICE);
            NetworkStats.Bucket bucket = manager.querySummaryForDevice(networkType, null, start, end);
            return bucket == null ? 0 : bucket.getRxBytes() + bucket.getTxBytes();
        } catch (RemoteException | RuntimeException e) {
            return 0;
        }
    }
}
