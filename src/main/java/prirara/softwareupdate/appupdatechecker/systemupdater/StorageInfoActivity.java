/*
 * Shows how storage space is used. On creation it reads the total and free size of the data
 * partition and, if an SD card is found, of the card, storing the results in static fields on
 * Utils. A single background thread then walks external storage, the public Downloads folder and,
 * when present, the card, adding file lengths into static Utils totals by file extension. A
 * recycler list built from seven category labels has its first row refreshed when the walk ends. A
 * spinner that the user cannot cancel stays up from creation until that final UI-thread step
 * dismisses it.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import prirara.softwareupdate.appupdatechecker.systemupdater.adapter.StorageAdapter;
import prirara.softwareupdate.appupdatechecker.systemupdater.kprogresshud.KProgressHUD;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguagePrefs;
import prirara.softwareupdate.appupdatechecker.systemupdater.util.Utils;

public class StorageInfoActivity extends AppCompatActivity {
    public StorageAdapter storageAdapter;
    public KProgressHUD progressHud;
    public ImageView backButton;
    public LanguagePrefs languagePrefs;
    /**
     * One label per category row, written in onCreate in the fixed order images, audio, videos,
     * zips, apps, document, download; the array length must match those seven writes.
     */
    public String[] storageLabels = new String[7];
    public RecyclerView recyclerView;
    private static final Executor SCAN_EXECUTOR = Executors.newSingleThreadExecutor();


    /**
     * Also reached from the back icon wired in onCreate, so both paths close the screen the same
     * way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Layout direction is set only on API 26 and above; older devices keep the default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setLayoutDirection(LanguageModel.isRTL() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }

        // Locale setup runs before setContentView and before the label strings are read below.
        languagePrefs = new LanguagePrefs(this);
        languagePrefs.setLocale(languagePrefs.getAppLocalizationCode(), this);
        setContentView(R.layout.activity_storageinfo);
        if(Zuppiter_PrefLoader.isActive_Flag){
        AdmobAllAds.showGoogleMediumBannerAd(this,
                (FrameLayout) findViewById(R.id.ad_view_container));}
        // The spinner goes up before any measuring or scanning starts; only the worker's final
        // UI-thread step dismisses it.
        ad_dial();

        // Each size is StatFs block size times a block count: for example 4096-byte blocks times
        // 1,000,000 blocks gives 4,096,000,000 bytes.
        getTotalInternalMemorySize();
        getAvailableInternalMemorySize();

        // findSdCard runs here, before IS_SD_CARD_EXIST is read below and before the worker thread
        // reads it again.
        Utils.EXTERNAL_FILE = Environment.getExternalStorageDirectory();
        Utils.findSdCard(this);

        if (Utils.IS_SD_CARD_EXIST) {
            getTotalExternalMemorySize();
            getAvailableExternalMemorySize();
        }
        storageLabels[0] = getString(R.string.images);
        storageLabels[1] = getString(R.string.audio);
        storageLabels[2] = getString(R.string.videos);
        storageLabels[3] = getString(R.string.zips);
        storageLabels[4] = getString(R.string.apps);
        storageLabels[5] = getString(R.string.document);
        storageLabels[6] = getString(R.string.download);
        recyclerView = findViewById(R.id.rv);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StorageInfoActivity.this.onBackPressed();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.storageAdapter = new StorageAdapter(this, storageLabels);
        recyclerView.setAdapter(this.storageAdapter);
        // The directory walks run off the main thread because they visit every file under external
        // storage. They share one thread, so a scan from a reopened screen waits for the last.
        SCAN_EXECUTOR.execute(new Runnable() {
            public void run() {
                // The totals are static and each walk only adds to them, so they are zeroed first;
                // without this a reopened screen would add its sums on top of the previous run's.
                Utils.EXT_IMAGE_SIZE = 0;
                Utils.EXT_AUDIO_SIZE = 0;
                Utils.EXT_VIDEO_SIZE = 0;
                Utils.EXT_ZIPS_SIZE = 0;
                Utils.EXT_APPS_SIZE = 0;
                Utils.EXT_DOCUMENT_SIZE = 0;
                Utils.EXT_DOWNLOAD_SIZE = 0;
                StorageInfoActivity.this.scanExternalStorage(Utils.EXTERNAL_FILE);
                // Downloads sits inside external storage, so its files have already been counted
                // by type above; this second walk adds them again, into a separate download total,
                // whatever their type.
                File publicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                StorageInfoActivity.this.scanDownloadFolder(publicDirectory);
                if (Utils.IS_SD_CARD_EXIST) {
                    // The card totals are zeroed and filled only when a card was found; otherwise
                    // they keep whatever values they last held.
                    Utils.SD_IMAGE_SIZE = 0;
                    Utils.SD_AUDIO_SIZE = 0;
                    Utils.SD_VIDEO_SIZE = 0;
                    Utils.SD_ZIPS_SIZE = 0;
                    Utils.SD_APPS_SIZE = 0;
                    Utils.SD_DOCUMENT_SIZE = 0;
                    StorageInfoActivity.this.scanSdCardStorage(Utils.SD_CARD_FILE);
                }
                // notifyAppData is called on the worker thread; only the spinner dismissal and the
                // row refresh are posted to the UI thread.
                StorageInfoActivity.this.storageAdapter.notifyAppData();
                StorageInfoActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // progressHud is nulled after dismissal, so a later run of this block
                        // finds nothing to dismiss.
                        if (StorageInfoActivity.this.progressHud != null) {
                            StorageInfoActivity.this.progressHud.dismiss();
                            StorageInfoActivity.this.progressHud = null;
                        }
                        StorageInfoActivity.this.storageAdapter.notifyItemChanged(0);
                    }
                });
            }
        });
    }

    /**
     * Builds and shows a spin-style spinner with the background dimmed to half and a please-wait
     * label, keeping it in progressHud so the worker can dismiss it.
     */
    public void ad_dial() {
        progressHud = KProgressHUD.create(this)
                .setLabel(getResources().getString(R.string.please_wait))
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false).setAnimationSpeed(2).setDimAmount(.5f).show();
    }

    


    /**
     * Walks a directory tree depth first, adding each matched file's length to the Utils.EXT_
     * totals. Entries that are files or hidden go to the extension checks, and only visible
     * directories are descended into, so hidden folders are never walked. A null listFiles result,
     * as for an unreadable folder, ends that branch without error.
     */
    public final ArrayList scanExternalStorage(File root) {
        ArrayList arrayList = new ArrayList();
        File[] fileList = root.listFiles();
        if (fileList != null) {
            for (File value : fileList) {
                if (!value.isDirectory() || value.isHidden()) {
                    // Names are lowercased before checking, and the first matching branch wins:
                    // for example Clip.MP4 becomes clip.mp4 and adds its length to the video
                    // total, while a name ending .bin matches no branch and is skipped.
                    if (value.getName().toLowerCase().endsWith(".jpeg") || value.getName().toLowerCase().endsWith(".jpg") || value.getName().toLowerCase().endsWith(".png")) {
                        Utils.EXT_IMAGE_SIZE = value.length() + Utils.EXT_IMAGE_SIZE;
                    } else if (value.getName().toLowerCase().endsWith(".mp4")) {
                        Utils.EXT_VIDEO_SIZE = value.length() + Utils.EXT_VIDEO_SIZE;
                    } else if (value.getName().toLowerCase().endsWith(".mp3") || value.getName().toLowerCase().endsWith(".wav")) {
                        Utils.EXT_AUDIO_SIZE = value.length() + Utils.EXT_AUDIO_SIZE;
                    } else if (value.getName().toLowerCase().endsWith(".zip") || value.getName().toLowerCase().endsWith(".zipx")) {
                        Utils.EXT_ZIPS_SIZE = value.length() + Utils.EXT_ZIPS_SIZE;
                    } else if (value.getName().toLowerCase().endsWith(".apk")) {
                        Utils.EXT_APPS_SIZE = value.length() + Utils.EXT_APPS_SIZE;
                    } else if (value.getName().toLowerCase().endsWith(".doc") || value.getName().toLowerCase().endsWith(".docx") || value.getName().toLowerCase().endsWith(".xls") || value.getName().toLowerCase().endsWith(".xlsx") || value.getName().toLowerCase().endsWith(".txt") || value.getName().toLowerCase().endsWith(".ppt") || value.getName().toLowerCase().endsWith(".pdf")) {
                        Utils.EXT_DOCUMENT_SIZE = value.length() + Utils.EXT_DOCUMENT_SIZE;
                    }
                } else {
                    arrayList.addAll(scanExternalStorage(value));
                }
            }
        }
        return arrayList;
    }

    /**
     * Same walk as scanExternalStorage, but every file's length goes into EXT_DOWNLOAD_SIZE with
     * no extension filter; a hidden directory is not walked but adds its own File.length instead.
     */
    public final ArrayList scanDownloadFolder(File root){
        ArrayList arrayList = new ArrayList();
        File[] fileList = root.listFiles();
        if (fileList != null) {
            for (File value : fileList) {
                if (!value.isDirectory() || value.isHidden()) {
                    Utils.EXT_DOWNLOAD_SIZE = value.length() + Utils.EXT_DOWNLOAD_SIZE;
                } else {
                    arrayList.addAll(scanDownloadFolder(value));
                }
            }
        }
        return arrayList;
    }

    /**
     * Mirror of scanExternalStorage for the card root, with the same extension rules, adding into
     * the Utils.SD_ totals; there is no download category for the card.
     */
    public final ArrayList scanSdCardStorage(File file) {
        ArrayList arrayList = new ArrayList();
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File file2 : listFiles) {
                if (!file2.isDirectory() || file2.isHidden()) {
                    if (file2.getName().toLowerCase().endsWith(".jpeg") || file2.getName().toLowerCase().endsWith(".jpg") || file2.getName().toLowerCase().endsWith(".png")) {
                        Utils.SD_IMAGE_SIZE = file2.length() + Utils.SD_IMAGE_SIZE;
                    } else if (file2.getName().toLowerCase().endsWith(".mp4")) {
                        Utils.SD_VIDEO_SIZE = file2.length() + Utils.SD_VIDEO_SIZE;
                    } else if (file2.getName().toLowerCase().endsWith(".mp3") || file2.getName().toLowerCase().endsWith(".wav")) {
                        Utils.SD_AUDIO_SIZE = file2.length() + Utils.SD_AUDIO_SIZE;
                    } else if (file2.getName().toLowerCase().endsWith(".zip") || file2.getName().toLowerCase().endsWith(".zipx")) {
                        Utils.SD_ZIPS_SIZE = file2.length() + Utils.SD_ZIPS_SIZE;
                    } else if (file2.getName().toLowerCase().endsWith(".apk")) {
                        Utils.SD_APPS_SIZE = file2.length() + Utils.SD_APPS_SIZE;
                    } else if (file2.getName().toLowerCase().endsWith(".doc") || file2.getName().toLowerCase().endsWith(".docx") || file2.getName().toLowerCase().endsWith(".xls") || file2.getName().toLowerCase().endsWith(".xlsx") || file2.getName().toLowerCase().endsWith(".txt") || file2.getName().toLowerCase().endsWith(".ppt") || file2.getName().toLowerCase().endsWith(".pdf")) {
                        Utils.SD_DOCUMENT_SIZE = file2.length() + Utils.SD_DOCUMENT_SIZE;
                    }
                } else {
                    arrayList.addAll(scanSdCardStorage(file2));
                }
            }
        }
        return arrayList;
    }

    /**
     * Free card bytes are block size times the blocks available to apps, which StatFs counts
     * without reserved blocks, so the figure can be lower than the raw free space.
     */
    public void getAvailableExternalMemorySize() {
        if (Utils.IS_SD_CARD_EXIST) {
            StatFs statFs = new StatFs(Utils.SD_CARD_FILE.getPath());
            long blockSizeLong = statFs.getBlockSizeLong();
            Utils.TOTAL_AVAILABLE_SD_CARD_SIZE = blockSizeLong * statFs.getAvailableBlocksLong();
        }
    }

    /**
     * Measures the data partition, not the card, and stores the result in
     * Utils.TOTAL_AVAILABLE_EXTERNAL_SIZE, alongside TOTAL_EXTERNAL_SIZE from
     * getTotalInternalMemorySize.
     */
    public void getAvailableInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSizeLong = statFs.getBlockSizeLong();
        Utils.TOTAL_AVAILABLE_EXTERNAL_SIZE = blockSizeLong * statFs.getAvailableBlocksLong();
    }

    /**
     * Total card bytes, block size times all blocks; left unchanged when no card was found.
     */
    public void getTotalExternalMemorySize() {
        if (Utils.IS_SD_CARD_EXIST) {
            StatFs statFs = new StatFs(Utils.SD_CARD_FILE.getPath());
            long blockSizeLong = statFs.getBlockSizeLong();
            Utils.TOTAL_SD_CARD_SIZE = blockSizeLong * statFs.getBlockCountLong();
        }
    }

    public void getTotalInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSizeLong = statFs.getBlockSizeLong();
        Utils.TOTAL_EXTERNAL_SIZE = blockSizeLong * statFs.getBlockCountLong();
    }
}
