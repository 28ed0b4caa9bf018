/*
 * Feeds the drawer's MenuRec list into a RecyclerView. Each row inflates menu_row, and
 * onBindViewHolder sets its title and image. The holder registers itself as the row's click
 * handler, so taps reach the ClickListener given to setClickListener. The list is kept by
 * reference, so the caller owns its contents and getItemCount follows its size.
 */
package com.brameno.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameno.R;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private List<MenuRec> menuList;

    public MenuAdapter(List<MenuRec> menuList) {
        this.menuList = menuList;
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }
    private ClickListener clickListener;


    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder menuViewHolder, int i) {
        MenuRec ci = menuList.get(i);
        menuViewHolder.mMenu_Title.setText(ci.Title);
        // Images holds a drawable resource id, so setImageResource loads it rather than taking a
        // ready Drawable.
        menuViewHolder.mMenu_Image.setImageResource(ci.Images);
    }


    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.menu_row, viewGroup, false);
        return new MenuViewHolder(itemView);
    }




    public interface ClickListener {
        void itemClick(View v, int position);
    }


    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        protected TextView mMenu_Title;
        protected ImageView mMenu_Image;

        public MenuViewHolder(View v) {
            super(v);
            itemView.setOnClickListener(this);

            mMenu_Title = v.findViewById(R.id.menu_title_id);
            mMenu_Image = v.findViewById(R.id.imageView2);
        }
        @Override
        public void onClick(View v) {
            // Taps before a listener is set are ignored.
            if (clickListener != null) {
                // The position is the row's index in menuList, which matches MenuTitles when
                // the list comes from MainActivity.
                clickListener.itemClick(v, getPosition());
            }
        }

    }

}
