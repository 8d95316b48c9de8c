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

/**
 * Timeline of app sessions. Each entry of items is one session: element 0 holds the launch event
 * and element 1 the exit event. Either may be absent or null.
 */
public class AppTimeLineAdapter extends RecyclerView.Adapter<AppTimeLineAdapter.TimelineViewHolder> {

    public List<List<AppData>> items = new ArrayList();
    public LayoutInflater inflater;
    public Context context;

    /**
     * Each call builds a new formatter, because SimpleDateFormat keeps internal state between
     * uses. It uses the device's default locale and time zone and a 24-hour clock.
     */
    public final String formatTime(long j) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(j));
    }

    @Override
    public int getItemCount() {
        List<List<AppData>> list = this.items;
        // A null list is treated as empty, so updateData(null) shows no rows.
        return list != null ? list.size() : 0;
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
    public void onBindViewHolder(TimelineViewHolder timelineViewHolder, int i) {
        GradientDrawable gradientDrawable11 = new GradientDrawable();
        gradientDrawable11.setShape(0);
        // nextInt(15) returns 0 to 14, which always indexes into colors. The color is picked again
        // on every bind, so a row can change color when it is rebound.
        gradientDrawable11.setColor(Color.parseColor(timelineViewHolder.colors.get(new Random().nextInt(15))));
        timelineViewHolder.randomColor.setBackground(gradientDrawable11);
        List<AppData> list = this.items.get(i);
        // Zero means the time is unknown. The duration is only computed when both the launch and
        // exit times are positive.
        long mEventTime = 0;
        if (list.size() < 1 || list.get(0) == null) {
            timelineViewHolder.launchTime.setText(this.context.getResources().getString(R.string.in_use));

        } else {
            timelineViewHolder.launchTime.setText(formatTime(list.get(0).mEventTime));
            mEventTime = list.get(0).mEventTime;
        }
        long mEventTime1 = 0;
        // A missing exit event means the session is still running, so the row shows the in_use
        // text.
        if (list.size() < 2 || list.get(1) == null) {
            timelineViewHolder.exitTime.setText(this.context.getResources().getString(R.string.in_use));
        } else {
            timelineViewHolder.exitTime.setText(formatTime(list.get(1).mEventTime));
            mEventTime1 = list.get(1).mEventTime;
        }
        if (mEventTime > 0 && mEventTime1 > 0) {
            long j3 = mEventTime1 - mEventTime;
            // A duration that formats as "0s" is shown as "0.N s", with N drawn at random from 1
            // to 60.
            if (AppUtils.formatMilliSeconds(j3).equals("0s")) {
                Random random = new Random();
                timelineViewHolder.usageTime.setText("0." + (random.nextInt(60) + 1) + "s");
                return;
            }
            timelineViewHolder.usageTime.setText(AppUtils.formatMilliSeconds(j3));
        } else {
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
        public List<String> colors;


        /**
         * Caches the views of item_detailtimeline. colors holds 16 hex strings in a form
         * Color.parseColor accepts.
         */
        public TimelineViewHolder(View inflate) {
            super(inflate);
            this.launchTime = inflate.findViewById(R.id.launch_time);
            this.layout = inflate.findViewById(R.id.layout);
            this.exitTime = inflate.findViewById(R.id.exit_time);
            this.usageTime = inflate.findViewById(R.id.usage_time);
            this.randomColor = inflate.findViewById(R.id.random_color);
            this.dottedLine = inflate.findViewById(R.id.dotted_line);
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
