/*
 * Base activity that applies the saved app language. attachBaseContext wraps the incoming context
 * through LocaleHelper.onAttach. onCreate sets the window's layout direction from
 * LanguageModel.isRTL before super.onCreate, then reads the stored localization code from
 * LanguagePrefs and applies it with LocaleHelper.setLocale. Subclasses can use context and
 * mySharePreference only after this onCreate has run.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LocaleHelper;

public class BaseActivity extends AppCompatActivity {

    public BaseActivity context;
    public LanguagePrefs mySharePreference;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ?
                    View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
        super.onCreate(savedInstanceState);
        context = this;
        mySharePreference = new LanguagePrefs(this);
        LocaleHelper.setLocale(context, mySharePreference.getAppLocalizationCode());
    }

}
