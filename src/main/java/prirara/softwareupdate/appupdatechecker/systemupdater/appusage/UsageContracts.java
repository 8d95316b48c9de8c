/*
 * Contract between Monitor and the usage list; showProgress and hideProgress, which Monitor calls,
 * come from BaseView.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.appusage;

import java.util.List;

import prirara.softwareupdate.appupdatechecker.systemupdater.listener.BaseView;

/**
 * The usage list screen as Monitor sees it.
 */
public class UsageContracts {

    public interface View extends BaseView {
        /**
         * selectedPosition is the duration index used for the fetch.
         */
        void getUsageData(List<AppData> usage, long totalTime, int selectedPosition);
    }
}
