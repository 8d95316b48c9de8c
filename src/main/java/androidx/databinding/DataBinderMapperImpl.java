/*
 * Maps a layout resource id to the data binding class generated for it, so inflating one of the
 * three data-bound layouts yields a binding object tied to the given view and component.
 */
package androidx.databinding;

import android.view.View;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.databinding.HomeMenuBindingImpl;
import prirara.softwareupdate.appupdatechecker.systemupdater.databinding.RvItemBindingImpl;
import prirara.softwareupdate.appupdatechecker.systemupdater.databinding.StorageSpaceItemBindingImpl;

/**
 * The app's data binding mapper, as the data binding code generator would write it: the binding
 * class of each layout that uses data binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each data-bound layout id is checked in turn; the first match wraps the view that is
        // already inflated.
        if (layoutId == R.layout.home_menu) {
            return new HomeMenuBindingImpl(component, view);
        } else if (layoutId == R.layout.rv_item) {
            return new RvItemBindingImpl(component, view);
        } else if (layoutId == R.layout.storage_space_item) {
            return new StorageSpaceItemBindingImpl(component, view);
        }
        // Any other layout id is one without data binding, and it gets null.
        return null;
    }
}
