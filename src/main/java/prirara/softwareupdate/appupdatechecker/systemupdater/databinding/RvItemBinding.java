/*
 * Gives typed access to the RecyclerView with id rv inside the rv_item layout. Factory overloads
 * without a component use DataBindingUtil's default component and forward to the overloads that
 * take one. Those overloads inflate R.layout.rv_item through inflateInternal, or bind an existing
 * view through bind with the same layout id.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;

public abstract class RvItemBinding extends ViewDataBinding {
  /**
   * Subclasses pass the RecyclerView they have already found; the int is the count of observed
   * local fields.
   */
  public RvItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
  }

  @NonNull
  public final RecyclerView rv;
  @NonNull
  public static RvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RvItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RvItemBinding>inflateInternal(inflater, R.layout.rv_item, root, attachToRoot, component);
  }

  @NonNull
  public static RvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller must add the returned root to a
    // hierarchy.
    return ViewDataBinding.<RvItemBinding>inflateInternal(inflater, R.layout.rv_item, null, false, component);
  }

  public static RvItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is expected to be the root of an rv_item inflation; the generic base result is cast
    // to this type.
    return (RvItemBinding)bind(component, view, R.layout.rv_item);
  }
}
