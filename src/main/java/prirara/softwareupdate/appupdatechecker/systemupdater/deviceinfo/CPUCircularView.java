/*
 * Draws a circular progress drawable whose level shows a CPU usage percentage. Every constructor
 * loads the drawable. setCpuUsagePercentage stores the value and invalidates, and onDraw turns it
 * into a drawable level and paints it stretched over the whole view.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.deviceinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;

public class CPUCircularView extends View {
    public Drawable levelDrawable;
    public int cpuUsagePercentage = 0;

    public CPUCircularView(Context context) {
        super(context);
        loadDrawable();
    }

    public CPUCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDrawable();
    }

    public CPUCircularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadDrawable();
    }

    public final void loadDrawable() {
        levelDrawable = getResources().getDrawable(R.drawable.circle_progress_with_cuts);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawable levels run from 0 to 10000, so 45% becomes 4500; the percentage is not clamped
        // first.
        int level = (cpuUsagePercentage * 10000) / 100;
        levelDrawable.setLevel(level);
        levelDrawable.setBounds(0, 0, getWidth(), getHeight());
        levelDrawable.draw(canvas);
    }

    public void setCpuUsagePercentage(int percentage) {
        cpuUsagePercentage = percentage;
        invalidate();  // Trigger a redraw
    }
}
