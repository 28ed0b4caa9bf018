/*
 * Binds a list of RecHolder rows to a RecyclerView, showing each row's label, package name, icon
 * and a checkbox that writes back into the row's selected flag. It keeps its own copy of the rows.
 * animateTo edits that copy in place by removals, then additions, then moves, notifying the view
 * at each step so it can animate. getList exposes the copy, so callers read the currently shown
 * rows and their selections.
 */
package com.brameno.blootware_disable_enable;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameno.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterRecycler extends RecyclerView.Adapter<AdapterRecycler.ExampleViewHolder> {

    private final LayoutInflater mInflater;
    private final List<RecHolder> mModels;
    private ClickListener clickListener;




    public AdapterRecycler(Context context, List<RecHolder> models) {
        mInflater = LayoutInflater.from(context);
        // A copy, so removals made while filtering leave the caller's list whole.
        mModels = new ArrayList<>(models);
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = mInflater.inflate(R.layout.blootware_row, parent, false);
        return new ExampleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExampleViewHolder holder, final int position) {

        final RecHolder model = mModels.get(position);
        holder.bind(model);
        // setChecked does not trigger the OnClickListener set below, so rebinding a recycled view
        // never changes a row's flag.
        holder.Check.setChecked(mModels.get(position).isSelected());
        holder.Check.setTag(mModels.get(position));

        // the tag holds the bound item, which stays correct after filtering moves rows
        holder.Check.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                RecHolder row = (RecHolder) cb.getTag();
                // Writes to the shared RecHolder instance, so the tick survives filtering and is
                // what the activity later reads through getList.
                row.setSelected(cb.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }




    public class ExampleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView App_Name;
        protected TextView App_Pacage;
        protected CheckBox Check;
        protected ImageView App_Icon;


        public ExampleViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            App_Name = itemView.findViewById(R.id.app_name_id);
            App_Pacage = itemView.findViewById(R.id.app_pacage_id);
            App_Icon = itemView.findViewById(R.id.app_icon_id);
            Check = itemView.findViewById(R.id.app_pacage_check_box_id);
        }

        public void bind(RecHolder model) {
            App_Name.setText(model.getText());
            App_Pacage.setText(model.getPacage());
            App_Icon.setImageDrawable(model.getImage());
            Check.setChecked(model.isSelected());
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null){
                // Forwards row clicks only when a listener has been set through setClickListener.
                clickListener.itemClick(v, getPosition());
            }

        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener{
        public void itemClick(View view, int position);
    }


    /**
     * Order matters: removals leave only surviving rows, additions insert new rows at their target
     * index, and moves fix the rest. For example, with current rows [A,B,C] and target [C,A], the
     * removal step drops B, giving [A,C]. There are no additions, then A moves from index 0 to 1,
     * giving [C,A].
     */
    public void animateTo(List<RecHolder> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<RecHolder> newModels) {
        // Walks backward so each removal shifts only indices already visited.
        for (int i = mModels.size() - 1; i >= 0; i--) {
            final RecHolder model = mModels.get(i);
            // contains and indexOf use equals, which RecHolder does not override, so rows match
            // only by identity.
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<RecHolder> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final RecHolder model = newModels.get(i);
            if (!mModels.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<RecHolder> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final RecHolder model = newModels.get(toPosition);
            final int fromPosition = mModels.indexOf(model);
            // An indexOf result of -1 is skipped.
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public RecHolder removeItem(int position) {
        final RecHolder model = mModels.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, RecHolder model) {
        mModels.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final RecHolder model = mModels.remove(fromPosition);
        mModels.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    public List<RecHolder> getList() {
        return mModels;
    }
}
