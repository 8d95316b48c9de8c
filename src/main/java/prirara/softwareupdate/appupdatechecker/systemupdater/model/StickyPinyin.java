/*
 * Header entry for a list grouped by the first letter of the pinyin name, equal to any App sharing
 * that letter.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.model;

public class StickyPinyin extends App {

    //特殊标志头
    public StickyPinyin(String pinyin) {
        // Only a single ASCII letter is kept, uppercased; "b" becomes "B", while "ab", "3" or null
        // become "#".
        if (pinyin != null && pinyin.matches("^[a-zA-Z]$")) {
            namePinyin = pinyin.toUpperCase();
        } else {
            namePinyin = "#";
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality with any App depends only on namePinyin, so this header equals every entry with
        // the same letter.
        if (obj instanceof App) {
            if (namePinyin.equals(((App) obj).namePinyin))
                return true;
            else
                return false;
        } else {
            return super.equals(obj);
        }
    }
}
