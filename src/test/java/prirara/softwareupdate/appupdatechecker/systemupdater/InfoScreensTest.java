/*
 * These Robolectric tests open the phone-info and storage-info screens from the home screen and
 * check what their lists show, and they check the storage walk's per-extension totals on their
 * own. Test files get exact byte sizes through RandomAccessFile.setLength, so no content is
 * written. StatFs numbers are registered for the data directory, which fixes the used percentage.
 * The follow, laidOut and text helpers come from AppListsTest and waitFor from StartFlowTest.
 * Storage results are read only after waitFor has pumped the main looper until the activity clears
 * progressHud.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static prirara.softwareupdate.appupdatechecker.systemupdater.AppListsTest.follow;
import static prirara.softwareupdate.appupdatechecker.systemupdater.AppListsTest.laidOut;
import static prirara.softwareupdate.appupdatechecker.systemupdater.AppListsTest.text;
import static prirara.softwareupdate.appupdatechecker.systemupdater.StartFlowTest.waitFor;

import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

import prirara.softwareupdate.appupdatechecker.systemupdater.adapter.StorageAdapter;
import prirara.softwareupdate.appupdatechecker.systemupdater.databinding.StorageSpaceItemBinding;
import prirara.softwareupdate.appupdatechecker.systemupdater.util.Utils;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Makes any missing parent directories, then creates the file or resizes an existing one to
     * exactly size bytes, which may shrink it. The scan reads only this length. If mkdirs fails,
     * the RandomAccessFile constructor throws FileNotFoundException, which is an IOException.
     */
    private static void file(File dir, String name, long size) throws IOException {
        dir.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(dir, name), "rw")) {
            file.setLength(size);
        }
    }

    @Test
    public void phoneInfoListsTheBuildFields() {
        ShadowBuild.setModel("Pixel Test");
        ShadowBuild.setManufacturer("Acme");
        MainFirstActivity home = Robolectric.buildActivity(MainFirstActivity.class).setup().get();
        home.findViewById(R.id.riple_phoneinfo).performClick();
        PhoneInfoActivity phone = follow(home, PhoneInfoActivity.class);
        RecyclerView list = laidOut(phone, R.id.my_recycler_view);
        // The list is expected to hold one row per build field, 18 in all, with the model in row 0
        // and the manufacturer in row 1.
        assertEquals(18, list.getAdapter().getItemCount());
        assertEquals("Model", text(list, 0, R.id.tvName));
        // The value cell carries a ": " prefix before the field value.
        assertEquals(": Pixel Test", text(list, 0, R.id.tvInfo));
        assertEquals(": Acme", text(list, 1, R.id.tvInfo));
    }

    @Test
    public void storageInfoShowsCategorySizesAndUsedPercent() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        file(new File(root, "DCIM"), "a.jpg", 1000);
        file(new File(root, "DCIM"), "b.png", 500);
        file(new File(root, "Music"), "song.mp3", 2000);
        file(root, "report.pdf", 300);
        file(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "setup.bin", 700);
        // There are 1000 blocks in total with 250 free and 250 available, so 750 of 1000 are used,
        // which is the "75%" asserted below.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);

        MainFirstActivity home = Robolectric.buildActivity(MainFirstActivity.class).setup().get();
        home.findViewById(R.id.riple_storageinfo).performClick();
        StorageInfoActivity storage = follow(home, StorageInfoActivity.class);
        // Reading the lists before progressHud is cleared would see totals that are not yet filled
        // in.
        waitFor(() -> storage.progressHud == null);

        RecyclerView list = laidOut(storage, R.id.rv);
        assertEquals("75%", text(list, 0, R.id.tv_pr));
        // Row 1 of the outer list holds a nested grid that reuses the id R.id.rv, so the lookup
        // starts from that row's itemView.
        RecyclerView grid = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv);
        // Images is 1500, from a.jpg (1000) plus b.png (500). Document is report.pdf at 300, and
        // Download is setup.bin at 700. No files were made for Videos, Zips or Apps, so they read
        // 0.
        String[] expected = {"Images", "1500", "Audio", "2000", "Videos", "0", "Zips", "0", "Apps", "0", "Document", "300", "Download", "700"};
        for (int i = 0; i < 7; i++) {
            assertEquals(expected[2 * i], text(grid, i, R.id.txt));
            // Each size goes through Formatter.formatFileSize with the same context, so the unit
            // and rounding match the screen and the raw byte number is never compared.
            assertEquals(Formatter.formatFileSize(storage, Long.parseLong(expected[2 * i + 1])), text(grid, i, R.id.size));
        }

        // The bar takes its measured width when first shown: the free quarter fills a quarter.
        list.setAdapter(new StorageAdapter(storage, storage.storageLabels));
        // Advancing the looper clock by a second runs any delayed work the new adapter queued, so
        // the bar has its measured width before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StorageSpaceItemBinding bar = ((StorageAdapter.StorageSpaceViewHolder) list.findViewHolderForAdapterPosition(0)).binding;
        assertTrue(bar.prBlank.getLayoutParams().width > 0);
        // The free share is 250 of 1000 blocks. With a measured width of 1000 px, prBlank must be
        // 1000 / 4 = 250, using integer division.
        assertEquals(bar.linearLayout.getMeasuredWidth() / 4, bar.prBlank.getLayoutParams().width);
    }

    @Test
    public void storageWalkSortsByExtensionIgnoringCaseAndSkipsOthers() throws Exception {
        // The files go in a separate "walk" folder that is passed straight to scanExternalStorage,
        // so nothing else on external storage enters the totals.
        File root = new File(Environment.getExternalStorageDirectory(), "walk");
        file(root, "PHOTO.JPEG", 10);
        file(new File(root, "deep/deeper"), "clip.mp4", 20);
        file(root, "voice.WAV", 30);
        file(root, "backup.zipx", 40);
        file(root, "app.apk", 50);
        file(root, "sheet.xlsx", 60);
        file(root, "notes.txt", 70);
        file(root, "unknown.bin", 80);
        file(new File(root, ".hidden"), "skipped.jpg", 90);
        StorageInfoActivity storage = Robolectric.buildActivity(StorageInfoActivity.class).setup().get();
        waitFor(() -> storage.progressHud == null);

        // The totals are static fields that the activity's own startup scan has already added to,
        // so they are zeroed before the direct call.
        Utils.EXT_IMAGE_SIZE = Utils.EXT_VIDEO_SIZE = Utils.EXT_AUDIO_SIZE = Utils.EXT_ZIPS_SIZE = Utils.EXT_APPS_SIZE = Utils.EXT_DOCUMENT_SIZE = 0;
        storage.scanExternalStorage(root);
        // Case is ignored: PHOTO.JPEG counts 10 as an image and voice.WAV counts 30 as audio.
        // clip.mp4 two folders down still counts, and .hidden/skipped.jpg is left out, since
        // images would otherwise be 100. unknown.bin (80) is in no total, and documents are
        // sheet.xlsx plus notes.txt, 60 + 70 = 130.
        assertEquals(10, Utils.EXT_IMAGE_SIZE);
        assertEquals(20, Utils.EXT_VIDEO_SIZE);
        assertEquals(30, Utils.EXT_AUDIO_SIZE);
        assertEquals(40, Utils.EXT_ZIPS_SIZE);
        assertEquals(50, Utils.EXT_APPS_SIZE);
        assertEquals(130, Utils.EXT_DOCUMENT_SIZE);
    }
}
