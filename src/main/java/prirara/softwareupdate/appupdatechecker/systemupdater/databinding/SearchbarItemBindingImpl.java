/*
 * Concrete binding for searchbar_item, whose root is a ConstraintLayout with one id-tagged child,
 * the LinearLayout ly. The constructor resolves both in a single mapBindings pass, then tags the
 * root with this binding and calls invalidateAll. There are no variables or observed fields, so
 * setVariable stores nothing, onFieldChange reports no change and executeBindings just resets
 * mDirtyFlags.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;

public class SearchbarItemBindingImpl extends SearchbarItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // ly goes to slot 1, the slot the constructor casts to LinearLayout.
        sViewsWithIds.put(R.id.ly, 1);
    }
    @NonNull
    public final ConstraintLayout mboundView0;

    public SearchbarItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public SearchbarItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Resets the root's view tag after mapBindings has walked the tree; setRootTag then
        // attaches the binding itself.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Every reader and writer of mDirtyFlags in this class holds the instance lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // -1 marks every binding as pending until the first rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
