package prirara.softwareupdate.appupdatechecker.systemupdater.appusage;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class AppUsagePresenter implements AppUsageContract.Presenter {
    public int  counttemp;
    public int  mlistcount;
    public AppUsageContract.View mView;

    public AppUsagePresenter(AppUsageContract.View view) {
        this.mView = view;
    }

    @Override
    public void fetchAppSpecificData(final Context context, final String str, int i) {
        // Reset before each fetch because both counters are compared once the results arrive.
        this.counttemp = 0;
        this.mlistcount = 0;
        new FetchAppUsageTask(context, new FetchAppUsageTask.OnDataFetched() {
            @Override
            public void onDataFetched(List list, long j) {
                AppUsagePresenter.this.mlistcount = list.size();
                int i = 0;
                while (i < list.size()) {
                    if (((AppData) list.get(i)).mPackageName.equals(str)) {
                        AppUsagePresenter.this.mView.getAppSpecificData((AppData) list.get(i), i, i);
                    } else {
                        // Counts entries for other packages; if every entry is another package's,
                        // nothing was matched.
                        AppUsagePresenter.this.counttemp++;
                    }

                    i++;
                }
                // Also true for an empty result, since both counters stay 0.
                if (counttemp == mlistcount) {
                    AppUsagePresenter.this.mView.noDataFetch();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0, Integer.valueOf(i));
    }

    @Override
    public void fetchAppTimeline(Context context, String str, int i) {
        new FetchAppTimelineTask(context, new FetchAppTimelineTask.OnTimeLineCallback() {
            @Override
            public void onTimeLineFetched(List list) {
                AppUsagePresenter.this.mView.getAppTimeline(list);
            }
        }, i).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, str);
    }
}
