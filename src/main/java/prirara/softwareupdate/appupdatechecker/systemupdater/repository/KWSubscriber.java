package prirara.softwareupdate.appupdatechecker.systemupdater.repository;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class KWSubscriber<T> extends DisposableSubscriber<T> {

    public abstract void error(int code, String msg);

    public void inProgress(float progress) {}

    @Override
    public void onComplete() {
    }

    /**
     * Every stream error maps to code -2, and the message can be null. A NullPointerException from
     * error() is dropped; other exceptions still propagate.
     */
    @Override
    public void onError(Throwable throwable) {
        try {
            error(-2, throwable.getMessage());
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * A NullPointerException from success() is reported through onError, so the caller hears of
     * the failure; other exceptions propagate.
     */
    @Override
    public void onNext(T t) {
        try {
            success(t);
        } catch (NullPointerException e) {
            onError(e);
        }
    }

    public abstract void success(T t);

}
