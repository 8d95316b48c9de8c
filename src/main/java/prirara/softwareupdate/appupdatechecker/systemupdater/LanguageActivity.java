/*
 * Lets the user pick the app language from a list in which one row is marked. onCreate loads the
 * supported languages, marks the one matching the saved code and wires the adapter so that a tap
 * moves the mark. The done button calls saveLanguage, which stores the marked language, applies
 * the locale and picks the next screen from langFrom and the permissions already granted. The
 * adapter shares the list objects, so the marks set here show on its rows.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import prirara.softwareupdate.appupdatechecker.systemupdater.adapter.LanguageAdapter;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;

/**
 * Language picker. The saved code is marked; a tap moves the mark and done saves the choice.
 * Opened from Splash ("LangFrom" = "Splash") it goes on as Splash routes; otherwise it returns to
 * the home screen.
 */
public class LanguageActivity extends BaseActivity {

    /**
     * The adapter holds this same list instance, and its selected flags are the only record of the
     * current choice.
     */
    public ArrayList<LanguageModel> languageList;
    public LanguageAdapter languageAdapter;
    public String langFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.languageactivity);
        langFrom = getIntent().getStringExtra("LangFrom");

        languageList = LanguageModel.getAppSupportedLanguages();
        // If the saved code matches no supported language, no row starts marked.
        String code = mySharePreference.getAppLocalizationCode();
        for (LanguageModel model : languageList) {
            model.setSelected(model.getCode().equals(code));
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        languageAdapter = new LanguageAdapter(this, languageList);
        // Every flag is cleared before the tapped model is marked, so exactly one row stays
        // selected.
        languageAdapter.setOnRecyclerViewItemClick((model, position) -> {
            for (LanguageModel other : languageList) {
                other.setSelected(false);
            }
            model.setSelected(true);
            // The whole list is refreshed because the row marked before can be anywhere in it.
            languageAdapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(languageAdapter);

        findViewById(R.id.btndone).setOnClickListener(v -> saveLanguage());
    }

    private void saveLanguage() {
        // With nothing marked, the stored code and name stay as they were, and the saved locale is
        // applied again below.
        for (LanguageModel model : languageList) {
            if (model.isSelected()) {
                mySharePreference.setAppLocalizationCode(model.getCode());
                mySharePreference.setAppLocalizationName(model.getName());
            }
        }
        mySharePreference.setFirstTimeDialog(false);
        mySharePreference.setLocale(mySharePreference.getAppLocalizationCode(), this);

        Intent intent;
        // Only a caller passing "Splash" on a device still missing a permission is sent to the
        // permission screen; every other case goes home.
        if ("Splash".equals(langFrom) && !permissionsGranted()) {
            intent = new Intent(this, PermissionActivity.class);
        } else {
            intent = new Intent(this, MainFirstActivity.class);
            // If the home screen is already in the task, the activities above it are closed rather
            // than a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        // Finishing keeps the picker off the back stack.
        finish();
    }

    // The permissions Splash checks before it skips the permission screen.
    private boolean permissionsGranted() {
        // API 33 and later check the media images and phone state permissions; older versions
        // check external storage read and write.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_PHONE_STATE}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
