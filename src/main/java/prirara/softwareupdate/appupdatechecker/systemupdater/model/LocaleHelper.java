/*
 * Builds a context whose resources use the language saved in LanguagePrefs. onAttach reads the
 * stored code and hands it to setLocale, which sets both the JVM and LocaleList defaults and a
 * matching layout direction.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.model;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleHelper {

    public static Context onAttach(Context context) {
        String lan = new LanguagePrefs(context).getAppLocalizationCode();
        // With nothing saved this applies "en".
        return setLocale(context,lan);
    }

    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        // Copies the configuration so the current resources are not edited directly on newer
        // devices.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLayoutDirection(locale);
        configuration.setLocale(locale);

        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);

        // From N_MR1 on, a new context is returned; below that, the shared resources are changed
        // and the same context is returned, so callers must use the return value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            context = context.createConfigurationContext(configuration);
        } else {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return context;
    }
}
