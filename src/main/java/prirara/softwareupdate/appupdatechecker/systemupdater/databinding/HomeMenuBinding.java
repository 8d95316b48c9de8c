/*
 * Exposes typed references to the three child views of the home_menu layout, one image and two
 * text views, on top of a data-binding base class. The static factories either inflate that layout
 * or wrap a view that is already inflated. The overloads without a component argument fetch
 * DataBindingUtil's default component and forward to the deprecated overloads that take one. Every
 * path ends in inflateInternal or bind with R.layout.home_menu.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;

public abstract class HomeMenuBinding extends ViewDataBinding {
  /**
   * Receives views that a subclass has already looked up; the int is passed through as the count
   * of observed local fields.
   */
  public HomeMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView img, TextView size, TextView txt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
    this.size = size;
    this.txt = txt;
  }

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView txt;

  @NonNull
  public static HomeMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false, a non-null root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeMenuBinding>inflateInternal(inflater, R.layout.home_menu, root, attachToRoot, component);
  }

  @NonNull
  public static HomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and the caller must add it to a
    // hierarchy.
    return ViewDataBinding.<HomeMenuBinding>inflateInternal(inflater, R.layout.home_menu, null, false, component);
  }

  public static HomeMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeMenuBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeMenuBinding)bind(component, view, R.layout.home_menu);
  }
}
