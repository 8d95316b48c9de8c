/*
 * Declares one shared string constant, KEY_SORT, for use across classes.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.constant;

public class Key {
    public static final String KEY_SORT="key_sort";
}
