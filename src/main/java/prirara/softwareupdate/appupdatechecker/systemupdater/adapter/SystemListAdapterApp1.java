/*
 * Shows a row of app icons in a RecyclerView from a list of PackInfo entries, inflating one cell
 * layout per row and loading each icon from the PackageManager when the row is bound. At most four
 * rows are shown, however long the list is. Each bind overwrites selectedItem, so that field holds
 * whichever row was bound last.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.adapter;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.PackInfo;

public class SystemListAdapterApp1 extends RecyclerView.Adapter<SystemListAdapterApp1.MyViewHolder> {
    public Activity activity;
    /**
     * Raw list that the constructor fills with PackInfo entries; getItem returns Object and
     * onBindViewHolder casts it back to PackInfo.
     */
    public List items;
    public PackageManager packageManager;
    public PackInfo selectedItem;

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public Object getItem(int index) {
        return this.items.get(index);
    }

    public SystemListAdapterApp1(Activity activity, ArrayList<PackInfo> items, PackageManager packageManager) {
        this.activity = activity;
        this.items = items;
        this.packageManager = packageManager;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.backup_cell1, viewGroup, false));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;

        public MyViewHolder(View view) {
            super(view);
            this.appIcon = view.findViewById(R.id.app_icon);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // Overwritten on every bind, so after scrolling selectedItem holds the last row bound, not
        // necessarily a visible or tapped one.
        this.selectedItem = (PackInfo) getItem(i);
        PackageInfo packageInfo = this.selectedItem.getPackageInfo();
        // The icon is fetched from the PackageManager on each bind and is not cached between
        // binds.
        Drawable applicationIcon = this.packageManager.getApplicationIcon(packageInfo.applicationInfo);
        myViewHolder.appIcon.setImageDrawable(applicationIcon);
    }

    @Override
    public int getItemCount() {
        // At most four cells.
        return Math.min(4, items.size());
    }
}
