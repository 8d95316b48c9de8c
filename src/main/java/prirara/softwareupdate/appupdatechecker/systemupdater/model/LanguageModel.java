/*
 * Describes one language the app offers and builds the fixed list of them, each entry carrying an
 * English label, a native label, a locale code, a flag drawable and a selection flag. The static
 * list factory gives every entry selected set to false, so the caller marks the current choice on
 * the list it receives. isRTL reads the default JVM locale, so its answer follows whatever locale
 * code was last applied elsewhere.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.model;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Locale;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;

public final class LanguageModel {

    /**
     * Each call builds a new list, so selection changes made on one list do not carry over.
     */
    public static ArrayList<LanguageModel> getAppSupportedLanguages() {
        // Order of the adds is the display order; English comes first and is labelled "Default"
        // rather than by a native name.
        ArrayList<LanguageModel> list = new ArrayList<>();
        list.add(new LanguageModel("English", "Default", "en", false, R.drawable.flag_english));
        list.add(new LanguageModel("Hindi", "हिंदी", "hi", false, R.drawable.flag_hindi));
        list.add(new LanguageModel("Russian", "Русский", "ru", false, R.drawable.flag_russian));
        list.add(new LanguageModel("French", "français", "fr", false, R.drawable.flag_french));
        list.add(new LanguageModel("Urdu", "اردو", "ur", false, R.drawable.flag_urdu));
        list.add(new LanguageModel("Spanish", "Español", "es", false, R.drawable.flag_spanish));
        list.add(new LanguageModel("Arabic", "العربية", "ar", false, R.drawable.flag_arabic));
        list.add(new LanguageModel("Japanese", "日本語", "ja", false, R.drawable.flag_japanese));
        // Indonesian uses "in", the older code that Java's Locale has long used for Indonesian, so
        // it matches what Locale reports for that language.
        list.add(new LanguageModel("Indonesia", "Indonesia", "in", false, R.drawable.flag_indonesian));
        list.add(new LanguageModel("Nepal", "नेपाल", "ne", false, R.drawable.flag_nepal));
        list.add(new LanguageModel("Philippines", "Pilipinas", "fil", false, R.drawable.flag_philippines));
        list.add(new LanguageModel("Malaysia", "Malaysia", "ms", false, R.drawable.flag_malaysia));
        list.add(new LanguageModel("Bengali", "বাংলা", "bn", false, R.drawable.flag_bengali));
        list.add(new LanguageModel("Telugu", "తెలుగు", "te", false, R.drawable.flag_telugu));
        list.add(new LanguageModel("Kannada", "ಕನ್ನಡ", "kn", false, R.drawable.flag_kannada));
        list.add(new LanguageModel("Tamil", "தமிழ்", "ta", false, R.drawable.flag_tamil));
        list.add(new LanguageModel("Malayalam", "മലയാളം", "ml", false, R.drawable.flag_malayalam));
        // The native name is given as Unicode escapes, which resolve to the same characters a
        // literal would.
        list.add(new LanguageModel("Sri Lanka", "\u0dc1\u0dca\u0dbb\u0dd3 \u0dbd\u0d82\u0d9a\u0dcf\u0dc0", "si", false, R.drawable.flag_shrilanka));
        list.add(new LanguageModel("Chinese", "中文", "zh", false, R.drawable.flag_chinese));

        return list;
    }

    /**
     * True only when the default locale's script runs right to left, for example after the default
     * becomes "ar" or "ur" from the list above.
     */
    public static boolean isRTL() {
        // This reads the default JVM locale, so it reflects whatever setLocale last set.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            return true;
        }
        return false;
    }

    /**
     * English label shown in the list; localLanguageName holds the label in the language itself.
     */
    public String name;
    public String localLanguageName;
    /**
     * Locale code that is saved and later passed to new Locale(...) when the language is applied.
     */
    public String code;
    /**
     * Marks the entry picked in the current list; the factory always starts it at false.
     */
    public boolean selected;
    /**
     * Drawable resource id of the flag, taken from R.drawable.
     */
    public int imgFlag;

    public final String getCode() {
        return this.code;
    }

    public int getImgFlag() {
        return imgFlag;
    }

    public final String getLocalLanguageName() {
        return this.localLanguageName;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public void setImgFlag(int imgFlag) {
        this.imgFlag = imgFlag;
    }

    public final void setLocalLanguageName(String localLanguageName) {
        this.localLanguageName = localLanguageName;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public LanguageModel(String name, String localLanguageName, String code, boolean selected, int imgFlag) {
        this.name = name;
        this.localLanguageName = localLanguageName;
        this.code = code;
        this.selected = selected;
        this.imgFlag = imgFlag;
    }

    /**
     * Leaves every field null, false or 0 until the setters fill them.
     */
    public LanguageModel() {}
}
