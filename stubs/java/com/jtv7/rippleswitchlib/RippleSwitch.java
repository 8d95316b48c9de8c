// Stand-in for the RippleSwitch library's switch (not served here): a view with a checked state
// that a tap toggles, telling its listener; it shows its state by its colour.
package com.jtv7.rippleswitchlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class RippleSwitch extends View {

    public interface OnCheckedChangeListener {
        void onCheckChanged(boolean checked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;

    public RippleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        showState();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        checked = !checked;
        showState();
        if (listener != null) {
            listener.onCheckChanged(checked);
        }
        return super.performClick();
    }

    private void showState() {
        setBackgroundColor(checked ? Color.rgb(46, 125, 50) : Color.GRAY);
    }
}
