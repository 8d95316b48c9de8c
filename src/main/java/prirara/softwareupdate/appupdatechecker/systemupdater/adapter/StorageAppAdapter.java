/*
 * Fills the storage grid with one cell per entry of appNames. Each bind matches the name against
 * seven fixed category labels and sets an icon plus a size read from static Utils fields, summing
 * internal and SD values for every category except Download. notifyApps triggers a full refresh on
 * the UI thread after those fields change.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.adapter;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.databinding.HomeMenuBinding;
import prirara.softwareupdate.appupdatechecker.systemupdater.util.Utils;

public class StorageAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String[] appNames;
    public Activity activity;

    public StorageAppAdapter(Activity activity,String[] appNames) {
        this.appNames = appNames;
        this.activity=activity;
    }

    @Override
    public int getItemCount() {
        // The count follows the same array reference that StorageAdapter holds.
        return appNames.length;
    }

    /**
     * notifyDataSetChanged is posted through runOnUiThread, which runs it immediately when already
     * on the UI thread and queues it otherwise.
     */
    public void notifyApps(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeMenuViewHolder h = (HomeMenuViewHolder) holder;

        // The match uses case-sensitive equals. A name outside the seven labels leaves img and
        // size untouched, so a recycled cell keeps the icon and size of its previous row.
        if(appNames[position].equals("Images")){
            h.binding.img.setImageResource(R.drawable.ic_image);
            h.binding.size.setText(Formatter.formatFileSize(holder.itemView.getContext(),
                    Utils.EXT_IMAGE_SIZE+Utils.SD_IMAGE_SIZE));
        }else if(appNames[position].equals("Audio")){
            h.binding.img.setImageResource(R.drawable.ic_music);
            h.binding.size.setText(Formatter.formatFileSize(holder.itemView.getContext(),
                    Utils.EXT_AUDIO_SIZE+Utils.SD_AUDIO_SIZE));
        }else if(appNames[position].equals("Videos")){
            h.binding.img.setImageResource(R.drawable.ic_video);
            h.binding.size.setText(Formatter.formatFileSize(holder.itemView.getContext(),
                    Utils.EXT_VIDEO_SIZE+Utils.SD_VIDEO_SIZE));
        }else if(appNames[position].equals("Zips")){
            h.binding.img.setImageResource(R.drawable.ic_zips);
            h.binding.size.setText(Formatter.formatFileSize(holder.itemView.getContext(),
                    Utils.EXT_ZIPS_SIZE+Utils.SD_ZIPS_SIZE));
        }else if(appNames[position].equals("Apps")){
            h.binding.img.setImageResource(R.drawable.ic_apps);
            h.binding.size.setText(Formatter.formatFileSize(holder.itemView.getContext(),
                    Utils.EXT_APPS_SIZE+Utils.SD_APPS_SIZE));
        }else if(appNames[position].equals("Document")){
            h.binding.img.setImageResource(R.drawable.ic_document);
            h.binding.size.setText(Formatter.formatFileSize(holder.itemView.getContext(),
                    Utils.EXT_DOCUMENT_SIZE+Utils.SD_DOCUMENT_SIZE));
        }else if(appNames[position].equals("Download")){
            // Download is the one category that shows only the internal value, with no SD term
            // added.
            h.binding.img.setImageResource(R.drawable.ic_download);
            h.binding.size.setText(Formatter.formatFileSize(holder.itemView.getContext(),
                    Utils.EXT_DOWNLOAD_SIZE));
        }

        // The label is the raw array entry, whether or not it matched a category.
        h.binding.txt.setText(appNames[position]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type, so every cell inflates home_menu.
        HomeMenuBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.home_menu, parent, false);
        return new HomeMenuViewHolder(binding);

    }

    public class HomeMenuViewHolder extends RecyclerView.ViewHolder {
        public HomeMenuBinding binding;

        public HomeMenuViewHolder(HomeMenuBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
