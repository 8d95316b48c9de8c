/*
 * Backs a list view with one text row per element of the given list, reusing recycled rows.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;

/**
 * Rows of an app's requested permissions (or permission groups), one name each.
 */
public class PermissionsListAdapter extends BaseAdapter {

    public Activity activity;
    /**
     * A raw list: each row shows String.valueOf of its element, so any element type works and a
     * null element reads "null".
     */
    public List permissions;

    public PermissionsListAdapter(Activity activity, List permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public int getCount() {
        return permissions.size();
    }

    @Override
    public Object getItem(int position) {
        return permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id only names the same element while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list view has none to recycle; otherwise the old row's
        // text is overwritten.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_permissions, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_title)).setText(String.valueOf(permissions.get(position)));
        return convertView;
    }
}
