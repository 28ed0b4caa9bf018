/*
 * Adapts a list of ExampleModel rows to a RecyclerView. onCreateViewHolder inflates a row,
 * ExampleViewHolder looks up its four views once, and onBindViewHolder fills them from the model
 * at that position. The adapter keeps a private copy of the list, and animateTo is the only way to
 * change the rows afterwards; it reports each removal, insertion and move so the RecyclerView can
 * animate them. Row clicks reach the optional ClickListener with the clicked position.
 */
package com.brameno.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameno.R;
import com.brameno.adapter.models.ExampleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows ExampleModel rows (label, package, icon and state marker) with the app_row layout. Like
 * AdapterRecycler it keeps its own copy of the rows, which animateTo reshapes to a filtered list.
 */
public class ExampleAdapter extends RecyclerView.Adapter<ExampleAdapter.ExampleViewHolder> {

    private final LayoutInflater mInflater;
    private final List<ExampleModel> mModels;
    private ClickListener clickListener;

    public ExampleAdapter(Context context, List<ExampleModel> models) {
        mInflater = LayoutInflater.from(context);
        // Because this is a copy, later changes to the caller's list are not shown until that list
        // is passed to animateTo.
        mModels = new ArrayList<>(models);
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExampleViewHolder(mInflater.inflate(R.layout.app_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, int position) {
        ExampleModel model = mModels.get(position);
        holder.App_Name.setText(model.getText());
        holder.App_Pacage.setText(model.getPacage());
        holder.App_Icon.setImageDrawable(model.getImage());
        holder.App_Active.setImageDrawable(model.getActive());
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void itemClick(View view, int position);
    }

    /**
     * Removals, then additions, then moves leave the rows equal to models, in its order; rows are
     * matched by identity.
     */
    public void animateTo(List<ExampleModel> models) {
        // Walking from the end keeps the indices of rows not yet visited valid, and each
        // notifyItemRemoved gets the index the row had at that moment.
        for (int i = mModels.size() - 1; i >= 0; i--) {
            if (!models.contains(mModels.get(i))) {
                mModels.remove(i);
                notifyItemRemoved(i);
            }
        }
        // After the removal pass every remaining row is in models, so with no duplicates in
        // models, at least i rows are present when step i runs and add(i, …) cannot go past the
        // end.
        for (int i = 0; i < models.size(); i++) {
            if (!mModels.contains(models.get(i))) {
                mModels.add(i, models.get(i));
                notifyItemInserted(i);
            }
        }
        // Walking down from the last target index means positions above to already hold their
        // final rows, so the row found is never above to and moving it leaves those rows in place.
        // Example: rows [A, C] and models [C, A]: at to=1, A is found at 0 and moved, giving [C,
        // A]; at to=0, C is already in place.
        for (int to = models.size() - 1; to >= 0; to--) {
            int from = mModels.indexOf(models.get(to));
            if (from >= 0 && from != to) {
                mModels.add(to, mModels.remove(from));
                notifyItemMoved(from, to);
            }
        }
    }

    public class ExampleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView App_Name;
        protected TextView App_Pacage;
        protected ImageView App_Icon;
        protected ImageView App_Active;

        public ExampleViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            App_Name = itemView.findViewById(R.id.app_name_id);
            App_Pacage = itemView.findViewById(R.id.app_pacage_id);
            App_Icon = itemView.findViewById(R.id.app_icon_id);
            App_Active = itemView.findViewById(R.id.app_active_id);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.itemClick(v, getPosition());
            }
        }
    }
}
