package prirara.softwareupdate.appupdatechecker.systemupdater;

import android.content.Intent;
import android.os.Bundle;

/**
 * The home screen: its tiles open every other screen.
 */
public class MainFirstActivity extends BaseActivity {

    /** Read by the scan screens: true while they show the result of a scan. */
    public static boolean isScan;
    /** Read by the scanned app's details: true for a system app. */
    public static boolean isSystem;
    /** True when an app list must reload on its next onResume. */
    public static boolean isSystemUn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainfirst);

        findViewById(R.id.lin_select_language).setOnClickListener(v ->
                startActivity(new Intent(this, LanguageActivity.class)));
    }
}
