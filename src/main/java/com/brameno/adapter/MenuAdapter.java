package com.brameno.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameno.R;

import java.util.List;

/**
 * Adapter for the drawer menu rows. Each reported click position is an index into the list, and
 * MainActivity maps it to an action in its switch.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ExercisesViewHolder> {

    private List<MenuRec> exercisesList;

    public MenuAdapter(List<MenuRec> contactList) {
        this.exercisesList = contactList;
    }

    @Override
    public int getItemCount() {
        return exercisesList.size();
    }
    /**
     * Stays null until setClickListener is called; clicks before then are dropped.
     */
    private ClickListener clickListener;


    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ExercisesViewHolder exercisesViewHolder, int i) {
        MenuRec ci = exercisesList.get(i);
        exercisesViewHolder.mMenu_Title.setText(ci.Title);
        exercisesViewHolder.MMenu_Image.setImageResource(ci.Images);
    }


    @Override
    public ExercisesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.menu_row, viewGroup, false);
        return new ExercisesViewHolder(itemView);
    }




    public interface ClickListener {
        void itemClick(View v, int position);
    }


    public class ExercisesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        protected TextView mMenu_Title;
        protected ImageView MMenu_Image;

        public ExercisesViewHolder(View v) {
            super(v);
            // itemView is the same view as v, stored by the ViewHolder constructor, so the whole
            // row takes clicks.
            itemView.setOnClickListener(this);

            mMenu_Title = v.findViewById(R.id.menu_title_id);
            MMenu_Image = v.findViewById(R.id.imageView2);
        }
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position is the row's index in exercisesList, which matches MenuTitles when
                // the list comes from MainActivity.
                clickListener.itemClick(v, getPosition());
            }
        }

    }

}
