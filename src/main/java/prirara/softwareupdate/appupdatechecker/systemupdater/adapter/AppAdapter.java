/*
 * Registers two item delegates on the base recycler adapter, so rows of the given ItemArray are
 * drawn either as sticky headers or as app rows. App rows report detail and save taps back through
 * the listener.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.adapter;

import android.view.View;

import com.wang.baseadapter.BaseRecyclerViewAdapter;
import com.wang.baseadapter.model.ItemArray;

import prirara.softwareupdate.appupdatechecker.systemupdater.delegate.AppDelegate;
import prirara.softwareupdate.appupdatechecker.systemupdater.delegate.StickyDelegate;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.App;

public class AppAdapter extends BaseRecyclerViewAdapter {

    /**
     * Keys under which the two delegates are registered in the constructor.
     */
    public static final int TYPE_STICKY = 0x001;
    public static final int TYPE_APP = 0x002;

    public AppAdapter(ItemArray itemArray, OnAppClickListener onAppClickListener) {
        super(itemArray);
        delegatesManager.addDelegate(TYPE_STICKY, new StickyDelegate());
        delegatesManager.addDelegate(TYPE_APP, new AppDelegate(onAppClickListener));
    }

    /**
     * Callbacks the app row delegate receives; onDetail also gets the view that was tapped.
     */
    public interface OnAppClickListener {
        void onDetail(App app, View shareView);

        void onSave(App app);
    }
}
