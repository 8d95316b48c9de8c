/*
 * Starts background usage tasks on AsyncTask's shared thread pool and hands their results to the
 * view. For per-app data, the callback scans the returned list, forwards each record whose package
 * matches and counts the others. If nothing matched, it signals that no data was found. The
 * timeline fetch passes its list straight through.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.appusage;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class AppUsagePresenter implements AppUsageContract.Presenter {
    public int  otherPackageCount;
    public int  mlistcount;
    public AppUsageContract.View mView;

    public AppUsagePresenter(AppUsageContract.View view) {
        this.mView = view;
    }

    @Override
    public void fetchAppSpecificData(final Context context, final String packageName, int durationIndex) {
        // The counters are fields reset here and filled in the callback, so fetches that overlap
        // share and overwrite them.
        this.otherPackageCount = 0;
        this.mlistcount = 0;
        new FetchAppUsageTask(context, new FetchAppUsageTask.OnDataFetched() {
            @Override
            public void onDataFetched(List<AppData> list, long totalTime) {
                AppUsagePresenter.this.mlistcount = list.size();
                int i = 0;
                while (i < list.size()) {
                    if (list.get(i).mPackageName.equals(packageName)) {
                        // The same list index is passed as both position and index.
                        AppUsagePresenter.this.mView.getAppSpecificData(list.get(i), i, i);
                    } else {
                        AppUsagePresenter.this.otherPackageCount++;
                    }

                    i++;
                }
                // An empty list gives 0 == 0 and so also reports no data; any match leaves the
                // count below the list size.
                if (otherPackageCount == mlistcount) {
                    AppUsagePresenter.this.mView.noDataFetch();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0, durationIndex);
    }

    @Override
    public void fetchAppTimeline(Context context, String packageName, int durationIndex) {
        new FetchAppTimelineTask(context, new FetchAppTimelineTask.OnTimeLineCallback() {
            @Override
            public void onTimeLineFetched(List<List<AppData>> list) {
                AppUsagePresenter.this.mView.getAppTimeline(list);
            }
        }, durationIndex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, packageName);
    }
}
