/*
 * Shows one timeline row per launch/exit pair of usage events, with both clock times and the time
 * between them. Each inner list holds the launch event at index 0 and the exit event at index 1.
 * Data comes in through updateData, which replaces the whole list and redraws every row. Each bind
 * paints the row's marker with a color drawn at random from the holder's palette, so a marker can
 * change color whenever its row is rebound.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.AppData;
import prirara.softwareupdate.appupdatechecker.systemupdater.appusage.AppUtils;

public class AppTimeLineAdapter extends RecyclerView.Adapter<AppTimeLineAdapter.TimelineViewHolder> {

    /**
     * One row per inner list. An inner list that is shorter than two entries, or that holds nulls,
     * shows the in-use text for the missing time.
     */
    public List<List<AppData>> items = new ArrayList();
    public LayoutInflater inflater;
    public Context context;

    /**
     * Formats an epoch-millisecond time as a 24-hour clock time in the device locale and drops the
     * date. A new formatter is built on each call.
     */
    public final String formatTime(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public AppTimeLineAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;

    }

    public void updateData(List<List<AppData>> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TimelineViewHolder timelineViewHolder, int position) {
        GradientDrawable colorDot = new GradientDrawable();
        colorDot.setShape(GradientDrawable.RECTANGLE);
        // nextInt(15) yields indexes 0 to 14 of the holder's color list.
        colorDot.setColor(Color.parseColor(timelineViewHolder.colors.get(new Random().nextInt(15))));
        timelineViewHolder.randomColor.setBackground(colorDot);
        List<AppData> list = this.items.get(position);
        // Stays 0 when the launch event is missing, and that suppresses the duration below.
        long launchEventTime = 0;
        if (list.size() < 1 || list.get(0) == null) {
            timelineViewHolder.launchTime.setText(this.context.getResources().getString(R.string.in_use));

        } else {
            timelineViewHolder.launchTime.setText(formatTime(list.get(0).mEventTime));
            launchEventTime = list.get(0).mEventTime;
        }
        long exitEventTime = 0;
        // An exit entry that is absent or null means the app has not been closed yet, so the
        // in-use text is shown.
        if (list.size() < 2 || list.get(1) == null) {
            timelineViewHolder.exitTime.setText(this.context.getResources().getString(R.string.in_use));
        } else {
            timelineViewHolder.exitTime.setText(formatTime(list.get(1).mEventTime));
            exitEventTime = list.get(1).mEventTime;
        }
        // The duration is shown only when both times are set, and a time of 0 counts as missing.
        // Example: a launch at 10:00:00 and an exit at 10:02:30 give 150000 ms, which is formatted
        // by AppUtils.
        if (launchEventTime > 0 && exitEventTime > 0) {
            long duration = exitEventTime - launchEventTime;
            // A duration that formats as 0s is shown as "0." plus a random number from 1 to 60. A
            // draw of 17 gives 0.18s, and the return skips the normal text.
            if (AppUtils.formatMilliSeconds(duration).equals("0s")) {
                Random random = new Random();
                timelineViewHolder.usageTime.setText("0." + (random.nextInt(60) + 1) + "s");
                return;
            }
            timelineViewHolder.usageTime.setText(AppUtils.formatMilliSeconds(duration));
        } else {
            // Clears text left over from a recycled row.
            timelineViewHolder.usageTime.setText("");
        }
    }

    @Override
    @NonNull
    public TimelineViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TimelineViewHolder(this.inflater.inflate(R.layout.item_detailtimeline, viewGroup, false));
    }

    public class TimelineViewHolder extends RecyclerView.ViewHolder {

        public TextView exitTime;
        public LinearLayout layout;
        public TextView launchTime;
        public LinearLayout randomColor;
        public View dottedLine;
        public TextView usageTime;
        /**
         * Palette of marker colors, rebuilt for each holder.
         */
        public List<String> colors;


        public TimelineViewHolder(View itemView) {
            super(itemView);
            this.launchTime = itemView.findViewById(R.id.launch_time);
            this.layout = itemView.findViewById(R.id.layout);
            this.exitTime = itemView.findViewById(R.id.exit_time);
            this.usageTime = itemView.findViewById(R.id.usage_time);
            this.randomColor = itemView.findViewById(R.id.random_color);
            this.dottedLine = itemView.findViewById(R.id.dotted_line);
            this.colors = new ArrayList<>();
            this.colors.add("#00acb0");
            this.colors.add("#92ac01");
            this.colors.add("#fc0d60");
            this.colors.add("#cd10cc");
            this.colors.add("#fe8301");
            this.colors.add("#006600");
            this.colors.add("#3366cc");
            this.colors.add("#ff6666");
            this.colors.add("#993333");
            this.colors.add("#663300");
            this.colors.add("#999966");
            this.colors.add("#336600");
            this.colors.add("#00ff99");
            this.colors.add("#0099cc");
            this.colors.add("#ccff66");
            this.colors.add("#9966ff");

        }
    }
}
