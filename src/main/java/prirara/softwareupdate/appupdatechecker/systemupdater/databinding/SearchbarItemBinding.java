/*
 * Wraps the searchbar_item layout and exposes its LinearLayout with id ly as a final field.
 * Inflate and bind overloads without a component look up DataBindingUtil's default component and
 * forward to the deprecated overloads that take one. Those call inflateInternal or bind with
 * R.layout.searchbar_item and return the result typed as this class.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;

public abstract class SearchbarItemBinding extends ViewDataBinding {
  /**
   * Takes the ly view already found by a subclass, along with the count of observed local fields.
   */
  public SearchbarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout ly) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ly = ly;
  }

  @NonNull
  public final LinearLayout ly;
  @NonNull
  public static SearchbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null root still supplies layout parameters for the inflated
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SearchbarItemBinding>inflateInternal(inflater, R.layout.searchbar_item, root, attachToRoot, component);
  }

  @NonNull
  public static SearchbarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SearchbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the inflated root comes back detached.
    return ViewDataBinding.<SearchbarItemBinding>inflateInternal(inflater, R.layout.searchbar_item, null, false, component);
  }

  public static SearchbarItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchbarItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SearchbarItemBinding)bind(component, view, R.layout.searchbar_item);
  }
}
