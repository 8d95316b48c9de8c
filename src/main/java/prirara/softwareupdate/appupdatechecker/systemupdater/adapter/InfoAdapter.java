/*
 * Shows a list of name/detail pairs, one row per Info, with a colon before each detail. The list
 * is held by reference, so later changes to it appear only after the caller notifies the adapter.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.Info;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.MyViewHolder> {

    /**
     * Must not be null, because getItemCount reads its size directly.
     */
    public ArrayList<Info> infos;
    public Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvInfo, tvName;

        public MyViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tvName);
            tvInfo = view.findViewById(R.id.tvInfo);

        }
    }

    public InfoAdapter(Context context, ArrayList<Info> infos) {
        this.context = context;
        this.infos = infos;


    }

    @Override
    public int getItemCount() {
        return infos.size();
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tvName.setText(infos.get(position).getName());
        // A detail of 12 shows as ": 12". A null detail prints as ": null" through string
        // concatenation.
        holder.tvInfo.setText(": " + infos.get(position).getDetail());


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false so that RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.info_list_item, viewGroup, false);

        return new MyViewHolder(itemView);
    }
}
