/*
 * Shows package icons in a RecyclerView, one icon per cell and at most four cells, each looked up
 * by package name through GetAPKInfo. Rows have no text and no click handling.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.getApk.GetAPKInfo;

public class ScanAdapter1 extends RecyclerView.Adapter<ScanAdapter1.ViewHolder> {

    public Activity activity;
    /**
     * Static and separate from ScanAdapter.stringList; each constructor call replaces it for every
     * ScanAdapter1 instance.
     */
    public static List<String> stringList;

    public ScanAdapter1(Activity activity, List<String> stringList) {

        this.activity = activity;
        ScanAdapter1.stringList = stringList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(activity).inflate(R.layout.app_list_item1, parent, false);
        return new ViewHolder(v);
    }

    /**
     * With 2 packages there are 2 cells; with 10, there are 4, showing the first four entries in
     * list order.
     */
    @Override
    public int getItemCount() {
        // At most four cells.
        return Math.min(4, stringList.size());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        // A fresh GetAPKInfo is created per bind, and only the icon is fetched.
        GetAPKInfo getAPKInfo = new GetAPKInfo(activity);

        String packageName = stringList.get(i);
        Drawable appIcon = getAPKInfo.getAppIconByPackageName(packageName);
        holder.ivLogo.setImageDrawable(appIcon);

    }

    /**
     * Holds the single icon view from app_list_item1.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivLogo;

        public ViewHolder(View itemView) {
            super(itemView);

            ivLogo = itemView.findViewById(R.id.ivLogo);

        }
    }


}
