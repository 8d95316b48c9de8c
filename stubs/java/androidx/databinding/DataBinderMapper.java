// Stand-in for the androidx data binding runtime (not served here): turns an inflated layout into
// its generated binding. The app's DataBinderMapperImpl, which the code generator would write,
// holds its layouts.
package androidx.databinding;

import android.view.View;

/**
 * Only the single-view getDataBinder exists here, unlike the androidx class.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
