/*
 * Concrete binding for storage_space_item. One mapBindings walk over the inflated tree fills a
 * 32-slot array, with the root ConstraintLayout at slot 0 and each id-tagged view at the slot
 * given by sViewsWithIds. The constructor casts those slots into the parent's 31 view arguments,
 * keeps the root as mboundView0, attaches itself to the root view and schedules a rebind. It has
 * no variables, expressions or observed fields, so executeBindings only clears mDirtyFlags.
 * hasPendingBindings is true only between invalidateAll and that clear.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;

public class StorageSpaceItemBindingImpl extends StorageSpaceItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers run from 1 to 31 with none repeated. Adding a view id here also means raising
     * the slot count passed to mapBindings and casting the new slot in the constructor.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView3, 1);
        sViewsWithIds.put(R.id.constraintLayout2, 2);
        sViewsWithIds.put(R.id.imageView2, 3);
        sViewsWithIds.put(R.id.linearLayout1, 4);
        sViewsWithIds.put(R.id.linearLayout, 5);
        sViewsWithIds.put(R.id.pr_image, 6);
        sViewsWithIds.put(R.id.pr_audio, 7);
        sViewsWithIds.put(R.id.pr_video, 8);
        sViewsWithIds.put(R.id.pr_zips, 9);
        sViewsWithIds.put(R.id.pr_apps, 10);
        sViewsWithIds.put(R.id.pr_document, 11);
        sViewsWithIds.put(R.id.pr_others, 12);
        sViewsWithIds.put(R.id.pr_blank, 13);
        sViewsWithIds.put(R.id.textView5, 14);
        sViewsWithIds.put(R.id.imageView3, 15);
        sViewsWithIds.put(R.id.tv_pr, 16);
        sViewsWithIds.put(R.id.sd, 17);
        sViewsWithIds.put(R.id.ic_sd, 18);
        sViewsWithIds.put(R.id.ly_sd1, 19);
        sViewsWithIds.put(R.id.ly_sd, 20);
        sViewsWithIds.put(R.id.pr_sd_image, 21);
        sViewsWithIds.put(R.id.pr_sd_audio, 22);
        sViewsWithIds.put(R.id.pr_sd_video, 23);
        sViewsWithIds.put(R.id.pr_sd_zips, 24);
        sViewsWithIds.put(R.id.pr_sd_apps, 25);
        sViewsWithIds.put(R.id.pr_sd_document, 26);
        sViewsWithIds.put(R.id.pr_sd_others, 27);
        sViewsWithIds.put(R.id.pr_sd_blank, 28);
        sViewsWithIds.put(R.id.tv_sd, 29);
        sViewsWithIds.put(R.id.iv_sd_next, 30);
        sViewsWithIds.put(R.id.sd_pr, 31);
    }
    @NonNull
    public final ConstraintLayout mboundView0;

    public StorageSpaceItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count must be at least one more than the largest slot number, 31, because slot 0 is
        // taken by the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    public StorageSpaceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are chosen to fit the parent's alphabetical parameter order. For example,
        // constraintLayout2 comes first and takes slot 2, icSd takes 18, and tvSd comes last and
        // takes 29. A wrong index here would hand a field a view with another id, or fail the
        // cast.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[2]
            , (ImageView) bindings[18]
            , (ImageView) bindings[3]
            , (ImageView) bindings[15]
            , (ImageView) bindings[30]
            , (LinearLayout) bindings[5]
            , (CardView) bindings[4]
            , (LinearLayout) bindings[20]
            , (CardView) bindings[19]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[25]
            , (LinearLayout) bindings[22]
            , (LinearLayout) bindings[28]
            , (LinearLayout) bindings[26]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[27]
            , (LinearLayout) bindings[23]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[9]
            , (ConstraintLayout) bindings[17]
            , (TextView) bindings[31]
            , (TextView) bindings[1]
            , (TextView) bindings[14]
            , (TextView) bindings[16]
            , (TextView) bindings[29]
            );
        // Slot 0 holds the root, which no id in the table maps to.
        this.mboundView0 = (ConstraintLayout) bindings[0];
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
            // Nothing is bound to the views, so this reset is the whole rebind.
            mDirtyFlags = 0;
        }
    }
    // -1 marks every binding as pending until the first rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
