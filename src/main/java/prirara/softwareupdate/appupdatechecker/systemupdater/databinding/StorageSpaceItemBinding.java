/*
 * Holds final, non-null references to 31 views of the storage_space_item layout, so callers can
 * reach them without looking them up by id. Eight pr* LinearLayouts and eight prSd* LinearLayouts
 * carry matching suffixes: image, audio, video, zips, apps, document, others and blank. The rest
 * are the surrounding layouts, cards, images and text views. Static inflate and bind overloads
 * without a component fetch DataBindingUtil's default component and forward to the overloads that
 * take one. Those overloads use R.layout.storage_space_item.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;

public abstract class StorageSpaceItemBinding extends ViewDataBinding {
  /**
   * Parameters come in alphabetical order of field name, not in the order the subclass's id table
   * numbers them. Many of them share a type, so passing two views in swapped positions would still
   * compile.
   */
  public StorageSpaceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout2, ImageView icSd, ImageView imageView2, ImageView imageView3,
      ImageView ivSdNext, LinearLayout linearLayout, CardView linearLayout1, LinearLayout lySd,
      CardView lySd1, LinearLayout prApps, LinearLayout prAudio, LinearLayout prBlank,
      LinearLayout prDocument, LinearLayout prImage, LinearLayout prOthers, LinearLayout prSdApps,
      LinearLayout prSdAudio, LinearLayout prSdBlank, LinearLayout prSdDocument,
      LinearLayout prSdImage, LinearLayout prSdOthers, LinearLayout prSdVideo,
      LinearLayout prSdZips, LinearLayout prVideo, LinearLayout prZips, ConstraintLayout sd,
      TextView sdPr, TextView textView3, TextView textView5, TextView tvPr, TextView tvSd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout2 = constraintLayout2;
    this.icSd = icSd;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.ivSdNext = ivSdNext;
    this.linearLayout = linearLayout;
    this.linearLayout1 = linearLayout1;
    this.lySd = lySd;
    this.lySd1 = lySd1;
    this.prApps = prApps;
    this.prAudio = prAudio;
    this.prBlank = prBlank;
    this.prDocument = prDocument;
    this.prImage = prImage;
    this.prOthers = prOthers;
    this.prSdApps = prSdApps;
    this.prSdAudio = prSdAudio;
    this.prSdBlank = prSdBlank;
    this.prSdDocument = prSdDocument;
    this.prSdImage = prSdImage;
    this.prSdOthers = prSdOthers;
    this.prSdVideo = prSdVideo;
    this.prSdZips = prSdZips;
    this.prVideo = prVideo;
    this.prZips = prZips;
    this.sd = sd;
    this.sdPr = sdPr;
    this.textView3 = textView3;
    this.textView5 = textView5;
    this.tvPr = tvPr;
    this.tvSd = tvSd;
  }

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView icSd;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView ivSdNext;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Typed as CardView despite its name; the same holds for lySd1.
   */
  @NonNull
  public final CardView linearLayout1;

  @NonNull
  public final LinearLayout lySd;

  @NonNull
  public final CardView lySd1;

  /**
   * The pr fields without Sd are eight LinearLayouts whose suffixes repeat one for one in the
   * eight prSd fields.
   */
  @NonNull
  public final LinearLayout prApps;

  @NonNull
  public final LinearLayout prAudio;

  @NonNull
  public final LinearLayout prBlank;

  @NonNull
  public final LinearLayout prDocument;

  @NonNull
  public final LinearLayout prImage;

  @NonNull
  public final LinearLayout prOthers;

  @NonNull
  public final LinearLayout prSdApps;

  @NonNull
  public final LinearLayout prSdAudio;

  @NonNull
  public final LinearLayout prSdBlank;

  @NonNull
  public final LinearLayout prSdDocument;

  @NonNull
  public final LinearLayout prSdImage;

  @NonNull
  public final LinearLayout prSdOthers;

  @NonNull
  public final LinearLayout prSdVideo;

  @NonNull
  public final LinearLayout prSdZips;

  @NonNull
  public final LinearLayout prVideo;

  @NonNull
  public final LinearLayout prZips;

  @NonNull
  public final ConstraintLayout sd;

  @NonNull
  public final TextView sdPr;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvPr;

  @NonNull
  public final TextView tvSd;

  @NonNull
  public static StorageSpaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StorageSpaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated tree is added to root; with false, a non-null root
    // only supplies layout parameters.
    return ViewDataBinding.<StorageSpaceItemBinding>inflateInternal(inflater, R.layout.storage_space_item, root, attachToRoot, component);
  }

  @NonNull
  public static StorageSpaceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StorageSpaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent, so the result is detached and must be added by the caller.
    return ViewDataBinding.<StorageSpaceItemBinding>inflateInternal(inflater, R.layout.storage_space_item, null, false, component);
  }

  public static StorageSpaceItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StorageSpaceItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view should come from a storage_space_item inflation; the generic base result is cast to
    // this type.
    return (StorageSpaceItemBinding)bind(component, view, R.layout.storage_space_item);
  }
}
