/*
 * A FrameLayout that marks itself clickable in its constructor, so it receives click events even
 * when the layout XML does not declare it clickable.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.getApk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A clickable container for the controls of the details screen (open the store, launch,
 * uninstall).
 */
public class RippleView extends FrameLayout {

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
