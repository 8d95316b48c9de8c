/*
 * Contract for a view that can show and hide a progress indicator.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.listener;

public interface BaseView {
    void showProgress();
    void hideProgress();
}
