/*
 * Shows header rows for a sectioned RecyclerView list: onCreateViewHolder inflates the item_sticky
 * layout and the holder caches its name_tv text view once, then onBindViewHolder fills that view
 * from the item's App data, using its time for StickyTime entries and namePinyin for other apps.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.baseadapter.delegate.AdapterDelegate;
import com.wang.baseadapter.model.ItemArray;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.App;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.StickyTime;

public class StickyDelegate extends AdapterDelegate<StickyDelegate.StickyViewHolder> {
    @Override
    public void onBindViewHolder(ItemArray itemArray, StickyViewHolder holder, int position) {
        // Every item routed to this delegate must carry App data; any other type fails at this
        // cast with a ClassCastException.
        App app = (App) itemArray.get(position).getData();

        if (app instanceof StickyTime)
            holder.nameView.setText(app.time);
        else
            holder.nameView.setText(app.namePinyin);

    }

    @Override
    public StickyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // parent still supplies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticky, parent, false);
        return new StickyViewHolder(view);
    }


    public static class StickyViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView nameView;

        public StickyViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tv);
        }
    }
}
