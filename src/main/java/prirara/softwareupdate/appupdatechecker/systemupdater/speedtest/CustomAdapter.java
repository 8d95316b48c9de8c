/*
 * Binds the speed-test history to a RecyclerView. Five parallel lists hold one column each, and
 * row i shows element i of every list in the row layout. The item count comes from times alone, so
 * the other four lists need at least as many elements as times.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.speedtest;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;

/**
 * Rows of the speed-test history: time, connection, ping, download and upload, one list each.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
    public Activity activity;
    public Context context;
    /**
     * These are raw lists; every element is shown through String.valueOf, so numbers need no
     * conversion first.
     */
    public ArrayList times, types, pings, downloads, uploads;

    public CustomAdapter(Activity activity, Context context, ArrayList times, ArrayList types, ArrayList pings,
                         ArrayList downloads, ArrayList uploads) {
        this.activity = activity;
        this.context = context;
        this.times = times;
        this.types = types;
        this.pings = pings;
        this.downloads = downloads;
        this.uploads = uploads;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because the RecyclerView adds the view
        // itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // A null element shows as the text "null", which is how String.valueOf renders it.
        holder.time.setText(String.valueOf(times.get(position)));
        holder.type.setText(String.valueOf(types.get(position)));
        holder.ping.setText(String.valueOf(pings.get(position)));
        holder.download.setText(String.valueOf(downloads.get(position)));
        holder.upload.setText(String.valueOf(uploads.get(position)));
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    /**
     * Looks up the five TextViews once per row view, so binding does not search the view tree
     * again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView time, type, ping, download, upload;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.m_time);
            type = itemView.findViewById(R.id.m_type);
            ping = itemView.findViewById(R.id.m_ping);
            download = itemView.findViewById(R.id.m_download);
            upload = itemView.findViewById(R.id.m_upload);
        }
    }
}
