/*
 * Links a detail screen to the shared LocalRepository so it can save an app's APK to a path.
 * saveApk hands the repository a KWSubscriber whose callbacks pass progress, errors and the
 * success message to the IView.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.presenter;

import io.reactivex.disposables.Disposable;

import prirara.softwareupdate.appupdatechecker.systemupdater.model.App;
import prirara.softwareupdate.appupdatechecker.systemupdater.repository.KWSubscriber;
import prirara.softwareupdate.appupdatechecker.systemupdater.repository.LocalRepository;

public class DetailActivityPresenter {

    public LocalRepository repository;
    public IView view;

    public DetailActivityPresenter(IView view) {
        this.view = view;
        repository = LocalRepository.getInstance();
    }

    /**
     * Returns the Disposable from the repository so the caller can dispose the save. The emitted
     * data is cast to String, so a non-String value throws ClassCastException out of onNext
     * instead of reaching error.
     */
    public Disposable saveApk(App app, String path) {
        return repository.saveApk(app, path, new KWSubscriber() {

            public void notifySaved(String msg) {
                view.saveSuccess(msg);
            }

            @Override
            public void error(int code, String msg) {
                view.saveError(msg);
            }

            @Override
            public void inProgress(float progress) {
                view.inProgress(progress);
            }

            @Override
            public void success(Object data) {
                notifySaved((String)data);
            }

        });
    }

    public interface IView {
        void saveSuccess(String msg);
        void saveError(String msg);
        void inProgress(float progress);
    }
}
