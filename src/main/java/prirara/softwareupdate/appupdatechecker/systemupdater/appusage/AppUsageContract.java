/*
 * Pairs a view that receives per-app usage records, a timeline of event lists or a no-data signal
 * with a presenter that starts the fetches for a package name and a duration index.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.appusage;

import android.content.Context;

import java.util.List;

import prirara.softwareupdate.appupdatechecker.systemupdater.listener.BaseView;

public class AppUsageContract {

    public interface View extends BaseView {
        public void getAppSpecificData(AppData appData, int position, int index);

        public void getAppTimeline(List<List<AppData>> listOfLastEvents);

        public void noDataFetch();
    }

    public interface Presenter {
        public void fetchAppSpecificData(Context context, String packageName, int durationIndex);

        public void fetchAppTimeline(Context context, String packageName, int durationIndex);
    }
}
