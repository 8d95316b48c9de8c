/*
 * Shows a two-row storage screen. Row 0 draws used and free space as text and as proportional
 * colored segments for internal storage and, when present, the SD card, all read from static size
 * fields on Utils. Row 1 holds a nested two-column grid driven by one StorageAppAdapter built in
 * the constructor, which notifyAppData refreshes. Segment widths scale from bar widths kept on the
 * adapter, and global layout listeners measure those bars and bind row 0 again when a width
 * changes.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.adapter;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.databinding.RvItemBinding;
import prirara.softwareupdate.appupdatechecker.systemupdater.databinding.StorageSpaceItemBinding;
import prirara.softwareupdate.appupdatechecker.systemupdater.util.Utils;

public class StorageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed unchanged to the nested adapter. This adapter's own row count does not depend on it.
     */
    public String[] appNames;
    /**
     * Created once and reused by every bind of row 1, so notifyAppData reaches whichever grid is
     * showing it.
     */
    public StorageAppAdapter appAdapter;
    public Activity activity;
    /**
     * Last measured pixel width of linearLayout, shared by every summary holder. It is 0 until the
     * first layout pass reports a width.
     */
    public int internalBarWidth;
    /**
     * Last measured pixel width of lySd. It only changes when the SD listener runs, which is
     * registered only while Utils.IS_SD_CARD_EXIST is true, so it stays 0 otherwise.
     */
    public int sdBarWidth;

    public StorageAdapter(Activity activity,String[] appNames) {
        this.appNames = appNames;
        this.activity=activity;
        appAdapter = new StorageAppAdapter(activity,appNames);
    }

    /**
     * The nested adapter posts its refresh through runOnUiThread, so this may be called from a
     * worker thread once the Utils sizes are filled in.
     */
    public void notifyAppData(){
        appAdapter.notifyApps();
    }

    @Override
    public int getItemCount() {
        // The count is fixed at two, the summary row then the grid row, whatever the length of
        // appNames.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 0 and any other position gets type 1. With two rows, only position
        // 1 gets type 1.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast is sound because onCreateViewHolder builds a StorageSpaceViewHolder for exactly
        // this type.
        if (holder.getItemViewType() == 0) {
            StorageSpaceViewHolder h = (StorageSpaceViewHolder) holder;
            h.bindStorageInfo();
        } else {
            RvItemViewHolder h = (RvItemViewHolder) holder;

            // A fresh two-column GridLayoutManager is set on each bind, while the adapter set on
            // the next line is always the same shared instance.
            h.binding.rv.setLayoutManager(new GridLayoutManager(h.itemView.getContext(), 2));
            h.binding.rv.setAdapter(appAdapter);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the summary layout. Every other type gets the grid container.
        if (viewType == 0) {
            StorageSpaceItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.storage_space_item, parent, false);
            return new StorageSpaceViewHolder(binding);
        } else {
            RvItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.rv_item, parent, false);
            return new RvItemViewHolder(binding);
        }
    }


    /**
     * Row 0 holder. Its listeners and update methods write the widths into the outer adapter's
     * fields rather than into holder fields.
     */
    public class StorageSpaceViewHolder extends RecyclerView.ViewHolder {
        public StorageSpaceItemBinding binding;
        // One listener object each, so that each can remove itself after a layout pass.
        private final ViewTreeObserver.OnGlobalLayoutListener internalBarListener = this::updateInternalBarWidth;
        private final ViewTreeObserver.OnGlobalLayoutListener sdBarListener = this::updateSdBarWidth;

        public StorageSpaceViewHolder(StorageSpaceItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Stores the width on the adapter, not the holder, so the next bind of any summary holder
         * sizes its segments from it. A new width is applied at once by binding this row again.
         */
        public final void updateInternalBarWidth() {
            // The listener removes itself before measuring, and bindStorageInfo adds it back. Each
            // bind therefore leads to one measurement rather than one on every later layout.
            binding.linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(internalBarListener);
            int width = binding.linearLayout.getMeasuredWidth();
            // It binds again only when the width changed. Binding sets layout params, which causes
            // another layout and another listener call, and this check ends that cycle once the
            // width is stable.
            if (width != internalBarWidth) {
                internalBarWidth = width;
                bindStorageInfo();
            }
        }
        /**
         * Same steps as updateInternalBarWidth, applied to lySd and sdBarWidth. Either listener
         * rebinds the whole row, which re-registers the internal listener too.
         */
        public final void updateSdBarWidth() {
            binding.lySd.getViewTreeObserver().removeOnGlobalLayoutListener(sdBarListener);
            int width = binding.lySd.getMeasuredWidth();
            if (width != sdBarWidth) {
                sdBarWidth = width;
                bindStorageInfo();
            }
        }
        public void bindStorageInfo() {
            // The listener fires after layout, so the widths used below come from an earlier
            // layout pass, not from this bind. Before any layout they are 0 and every segment gets
            // width 0 until the listener binds again with the measured width.
            binding.linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(internalBarListener);

            // The rest of total capacity, after the six named categories and the free space, goes
            // to the "others" segment. For example, 64 GB total with 30 GB in categories and 20 GB
            // free leaves 14 GB.
            long internalTotalBlank = Utils.TOTAL_EXTERNAL_SIZE - (Utils.EXT_IMAGE_SIZE + Utils.EXT_AUDIO_SIZE + Utils.EXT_VIDEO_SIZE
                    + Utils.EXT_ZIPS_SIZE + Utils.EXT_APPS_SIZE + Utils.EXT_DOCUMENT_SIZE + Utils.TOTAL_AVAILABLE_EXTERNAL_SIZE);

            // Each share is a percentage of total capacity. The division is done in double, so a
            // total of 0 yields Infinity or NaN rather than throwing.
            double imagePercent = (double) Utils.EXT_IMAGE_SIZE * 100 / Utils.TOTAL_EXTERNAL_SIZE;
            double audioPercent = (double) Utils.EXT_AUDIO_SIZE * 100 / Utils.TOTAL_EXTERNAL_SIZE;
            double videoPercent = (double) Utils.EXT_VIDEO_SIZE * 100 / Utils.TOTAL_EXTERNAL_SIZE;
            double zipsPercent = (double) Utils.EXT_ZIPS_SIZE * 100 / Utils.TOTAL_EXTERNAL_SIZE;
            double blankPercent = (double) Utils.TOTAL_AVAILABLE_EXTERNAL_SIZE * 100 / Utils.TOTAL_EXTERNAL_SIZE;
            double appPercent = (double) Utils.EXT_APPS_SIZE * 100 / Utils.TOTAL_EXTERNAL_SIZE;
            double documentPercent = (double) Utils.EXT_DOCUMENT_SIZE * 100 / Utils.TOTAL_EXTERNAL_SIZE;
            double othersPercent = (double) internalTotalBlank * 100 / Utils.TOTAL_EXTERNAL_SIZE;

            // Shows free space over total capacity, formatted with Formatter.formatFileSize.
            binding.textView5.setText(String.format("%s / %s", Formatter.formatFileSize(activity, Utils.TOTAL_AVAILABLE_EXTERNAL_SIZE),
                    Formatter.formatFileSize(activity, Utils.TOTAL_EXTERNAL_SIZE)));
            // The used percentage is 100 minus the truncated free percentage. With 20 of 64 free,
            // 31.25 truncates to 31 and the text shows 69%, so truncation rounds the used value
            // up.
            binding.tvPr.setText(String.format("%d%%", 100 - (int) (((float) Utils.TOTAL_AVAILABLE_EXTERNAL_SIZE / (float) Utils.TOTAL_EXTERNAL_SIZE) * 100)));


            ViewGroup.LayoutParams layoutParams = binding.prImage.getLayoutParams();
            // The product is cast to int before the integer division by 100, so each segment is
            // truncated. A 1000 px bar at 12.5% gives 12500, then 125 px, and the segments
            // together can come out a few pixels short of the bar.
            layoutParams.width = (int) (internalBarWidth * imagePercent) / 100;
            binding.prImage.setLayoutParams(layoutParams);

            layoutParams = binding.prAudio.getLayoutParams();
            layoutParams.width = (int) (internalBarWidth * audioPercent) / 100;
            binding.prAudio.setLayoutParams(layoutParams);

            layoutParams = binding.prVideo.getLayoutParams();
            layoutParams.width = (int) (internalBarWidth * videoPercent) / 100;
            binding.prVideo.setLayoutParams(layoutParams);

            layoutParams = binding.prZips.getLayoutParams();
            layoutParams.width = (int) (internalBarWidth * zipsPercent) / 100;
            binding.prZips.setLayoutParams(layoutParams);

            layoutParams = binding.prApps.getLayoutParams();
            layoutParams.width = (int) (internalBarWidth * appPercent) / 100;
            binding.prApps.setLayoutParams(layoutParams);

            layoutParams = binding.prDocument.getLayoutParams();
            layoutParams.width = (int) (internalBarWidth * documentPercent) / 100;
            binding.prDocument.setLayoutParams(layoutParams);

            layoutParams = binding.prOthers.getLayoutParams();
            layoutParams.width = (int) (internalBarWidth * othersPercent) / 100;
            binding.prOthers.setLayoutParams(layoutParams);

            // The free segment uses the same formula as the category segments, with the available
            // size as its share.
            layoutParams = binding.prBlank.getLayoutParams();
            layoutParams.width = (int) (internalBarWidth * blankPercent) / 100;
            binding.prBlank.setLayoutParams(layoutParams);


            // When no card is flagged, this bind leaves the sd section's visibility as the layout
            // or an earlier bind set it.
            if (Utils.IS_SD_CARD_EXIST) {
                binding.sd.setVisibility(View.VISIBLE);
                // The SD listener is registered only in this branch, so lySd is measured only
                // while a card is flagged.
                binding.lySd.getViewTreeObserver().addOnGlobalLayoutListener(sdBarListener);


                // Same "others" remainder as for internal storage, computed against the SD totals.
                long sdTotalBlank = Utils.TOTAL_SD_CARD_SIZE - (Utils.SD_IMAGE_SIZE + Utils.SD_AUDIO_SIZE + Utils.SD_VIDEO_SIZE
                        + Utils.SD_ZIPS_SIZE + Utils.SD_APPS_SIZE + Utils.SD_DOCUMENT_SIZE + Utils.TOTAL_AVAILABLE_SD_CARD_SIZE);

                double imagePercentSd = (double) Utils.SD_IMAGE_SIZE * 100 / Utils.TOTAL_SD_CARD_SIZE;
                double audioPercentSd = (double) Utils.SD_AUDIO_SIZE * 100 / Utils.TOTAL_SD_CARD_SIZE;
                double videoPercentSd = (double) Utils.SD_VIDEO_SIZE * 100 / Utils.TOTAL_SD_CARD_SIZE;
                double zipsPercentSd = (double) Utils.SD_ZIPS_SIZE * 100 / Utils.TOTAL_SD_CARD_SIZE;
                double appPercentSd = (double) Utils.SD_APPS_SIZE * 100 / Utils.TOTAL_SD_CARD_SIZE;
                double documentPercentSd = (double) Utils.SD_DOCUMENT_SIZE * 100 / Utils.TOTAL_SD_CARD_SIZE;
                double othersPercentSd = (double) sdTotalBlank * 100 / Utils.TOTAL_SD_CARD_SIZE;
                double blankPercentSd = (double) Utils.TOTAL_AVAILABLE_SD_CARD_SIZE * 100 / Utils.TOTAL_SD_CARD_SIZE;

                binding.tvSd.setText(String.format("%s / %s", Formatter.formatFileSize(activity, Utils.TOTAL_AVAILABLE_SD_CARD_SIZE),
                        Formatter.formatFileSize(activity,Utils.TOTAL_SD_CARD_SIZE)));
                // Same used-percentage rule as tvPr: 100 minus the truncated free share of the
                // card.
                binding.sdPr.setText(String.format("%d%%",
                        100 - (int) (((float) Utils.TOTAL_AVAILABLE_SD_CARD_SIZE / (float) Utils.TOTAL_SD_CARD_SIZE) * 100)));


                // The SD segments scale by sdBarWidth, which is 0 until the first SD measurement,
                // so they start at zero width.
                layoutParams = binding.prSdImage.getLayoutParams();
                layoutParams.width = (int) (sdBarWidth * imagePercentSd) / 100;
                binding.prSdImage.setLayoutParams(layoutParams);

                layoutParams = binding.prSdAudio.getLayoutParams();
                layoutParams.width = (int) (sdBarWidth * audioPercentSd) / 100;
                binding.prSdAudio.setLayoutParams(layoutParams);

                layoutParams = binding.prSdVideo.getLayoutParams();
                layoutParams.width = (int) (sdBarWidth * videoPercentSd) / 100;
                binding.prSdVideo.setLayoutParams(layoutParams);

                layoutParams = binding.prSdZips.getLayoutParams();
                layoutParams.width = (int) (sdBarWidth * zipsPercentSd) / 100;
                binding.prSdZips.setLayoutParams(layoutParams);

                layoutParams = binding.prSdApps.getLayoutParams();
                layoutParams.width = (int) (sdBarWidth * appPercentSd) / 100;
                binding.prSdApps.setLayoutParams(layoutParams);

                layoutParams = binding.prSdDocument.getLayoutParams();
                layoutParams.width = (int) (sdBarWidth * documentPercentSd) / 100;
                binding.prSdDocument.setLayoutParams(layoutParams);

                layoutParams = binding.prSdOthers.getLayoutParams();
                layoutParams.width = (int) (sdBarWidth * othersPercentSd) / 100;
                binding.prSdOthers.setLayoutParams(layoutParams);

                layoutParams = binding.prSdBlank.getLayoutParams();
                layoutParams.width = (int) (sdBarWidth * blankPercentSd) / 100;
                binding.prSdBlank.setLayoutParams(layoutParams);


            }
        }
    }

    /**
     * This holder only carries the binding; the layout manager and adapter are attached in
     * onBindViewHolder.
     */
    public class RvItemViewHolder extends RecyclerView.ViewHolder {
        public RvItemBinding binding;

        public RvItemViewHolder(RvItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }
    }

}
