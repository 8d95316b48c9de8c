/*
 * Stores language settings in the app's private SharedPreferences and applies a language to a
 * context's resources. Keys share the "SU" prefix; reads fall back to defaults when nothing is
 * saved yet.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguagePrefs {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public Context context;

    public LanguagePrefs(Context context) {
        // Preferences file is named after the package; one editor is kept and reused by all
        // setters.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
        this.context = context;
    }

    public boolean isFirstTimeDialog() {
        // Defaults to true when the key has never been written.
        return preferences.getBoolean("SULang", true);
    }

    public void setFirstTimeDialog(boolean firstTime) {
        editor.putBoolean("SULang",firstTime);
        editor.apply();
    }
    public String getAppLocalizationCode() {
        // Falls back to "en" until a code is saved.
        return preferences.getString("SULocalizationCode","en");
    }

    public void setAppLocalizationCode(String appLanguageCode) {
        editor.putString("SULocalizationCode",appLanguageCode);
        // commit writes synchronously, so the code is stored before this method returns.
        editor.commit();
        editor.apply();
    }
    public void setAppLocalizationName(String appLanguageName) {
        editor.putString("SULocalizationName",appLanguageName);
        editor.commit();
        editor.apply();
    }

    /**
     * Changes the JVM default locale and updates the given context's resources in place; it does
     * not save the choice.
     */
    public void setLocale(String lang, Context context) {
        Locale myLocale = new Locale(lang);//Set Selected Locale
        Locale.setDefault(myLocale);//set new locale as default
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(myLocale);//assign locale
        resources.updateConfiguration(config, displayMetrics);
    }
}
