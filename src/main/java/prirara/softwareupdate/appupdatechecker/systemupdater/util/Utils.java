/*
 * Holds process-wide storage state as public static fields that any caller reads and writes
 * directly. It covers where an SD card is and whether one exists, total and free bytes for the
 * external and card volumes, and per-category byte counts. findSdCard is the only code here that
 * sets anything, and it sets only the two card fields.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage figures shared by the storage screen and its adapters: the totals from StatFs and the
 * per-category sizes that the storage walk adds up.
 */
public class Utils {

    public static File EXTERNAL_FILE;
    public static File SD_CARD_FILE;
    public static boolean IS_SD_CARD_EXIST;

    public static long TOTAL_EXTERNAL_SIZE;
    public static long TOTAL_AVAILABLE_EXTERNAL_SIZE;
    public static long TOTAL_SD_CARD_SIZE;
    public static long TOTAL_AVAILABLE_SD_CARD_SIZE;

    public static long EXT_IMAGE_SIZE;
    public static long EXT_AUDIO_SIZE;
    public static long EXT_VIDEO_SIZE;
    public static long EXT_ZIPS_SIZE;
    public static long EXT_APPS_SIZE;
    public static long EXT_DOCUMENT_SIZE;
    public static long EXT_DOWNLOAD_SIZE;

    public static long SD_IMAGE_SIZE;
    public static long SD_AUDIO_SIZE;
    public static long SD_VIDEO_SIZE;
    public static long SD_ZIPS_SIZE;
    public static long SD_APPS_SIZE;
    public static long SD_DOCUMENT_SIZE;

    /**
     * Looks for a removable SD card among the app's external storage volumes and sets
     * IS_SD_CARD_EXIST and SD_CARD_FILE (the card's root) from what it finds.
     */
    public static void findSdCard(Context context) {
        // Both card fields are reset first, so a card found by an earlier call does not outlive
        // its removal.
        IS_SD_CARD_EXIST = false;
        SD_CARD_FILE = null;
        // The loop has no break, so when several directories are removable the last one wins.
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                // The app's folder is <card root>/Android/data/<package>/files.
                String path = dir.getAbsolutePath();
                int appFolder = path.indexOf("/Android/data/");
                // indexOf returns -1 when the marker is absent, and 0 would leave an empty root,
                // so in either case the whole directory path is kept.
                SD_CARD_FILE = new File(appFolder > 0 ? path.substring(0, appFolder) : path);
                IS_SD_CARD_EXIST = true;
            }
        }
    }
}
