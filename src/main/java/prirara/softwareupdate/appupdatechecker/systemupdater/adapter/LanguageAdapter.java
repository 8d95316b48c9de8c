/*
 * Lists languages with name, native name and flag, and shows a check icon on each model whose
 * selected flag is set. A tap on a row passes the model and its bound position to the listener set
 * through setOnRecyclerViewItemClick. The adapter does not change the selection itself. The caller
 * must update the models and notify the adapter for the check marks to move.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import prirara.softwareupdate.appupdatechecker.systemupdater.R;
import prirara.softwareupdate.appupdatechecker.systemupdater.model.LanguageModel;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {

    public Context mContext;
    public ArrayList<LanguageModel> languageList;
    /**
     * Must be set before any row is tapped, because notifyItemClicked calls it directly.
     */
    public OnLanguageChooseItemClick onRecyclerViewItemClick;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView languageName;
        public TextView localLanguageName;
        public ImageView imgFlag, selectIv;
        public LinearLayout dataLayout;

        public MyViewHolder(View view) {
            super(view);

            languageName = view.findViewById(R.id.languageName);
            localLanguageName = view.findViewById(R.id.localLanguageName);
            selectIv = view.findViewById(R.id.selectIv);
            imgFlag = view.findViewById(R.id.imgFlag);
            dataLayout = view.findViewById(R.id.dataLayout);


        }
    }

    public LanguageAdapter(Context context, ArrayList<LanguageModel> languageList) {
        this.mContext = context;
        this.languageList = languageList;

    }

    /**
     * The view from the click is received here, but only the model and the position reach the
     * listener.
     */
    public final void notifyItemClicked(LanguageModel model, int pos, View view) {
        onRecyclerViewItemClick.onItemClick(model, pos);
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }

    public void setOnRecyclerViewItemClick(OnLanguageChooseItemClick onRecyclerViewItemClick) {
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final LanguageModel model = languageList.get(position);
        holder.languageName.setText(model.getName());
        holder.localLanguageName.setText(model.getLocalLanguageName());
        holder.imgFlag.setImageResource(model.getImgFlag());
        if (model.isSelected()) {
            holder.selectIv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            holder.selectIv.setVisibility(View.INVISIBLE);
        }

        // The lambda captures the position at bind time. If rows move without being rebound, the
        // listener receives the old position.
        holder.dataLayout.setOnClickListener(v -> notifyItemClicked(model, position, v));


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_language, viewGroup, false);

        return new MyViewHolder(itemView);
    }
}
