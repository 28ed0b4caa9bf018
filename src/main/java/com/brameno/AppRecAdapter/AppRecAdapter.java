/*
 * Binds a list of AppRec entries to RecyclerView rows. onCreateViewHolder inflates app_row and
 * wraps it in a holder that looks up its three views once, and onBindViewHolder copies one entry's
 * name, package and icon into them. A row tap is passed to the optional ClickListener with the
 * row's position. The list is kept by reference, not copied, so the caller owns its contents and
 * getItemCount follows its current size.
 */
package com.brameno.AppRecAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameno.R;

import java.util.List;

public class AppRecAdapter extends RecyclerView.Adapter<AppRecAdapter.AppViewHolder> {


    private List<AppRec> app_rec_list;

    private ClickListener clickListener;


    public AppRecAdapter(List<AppRec> list_app_rec) {
        this.app_rec_list = list_app_rec;
    }


    @Override
    public int getItemCount() {
        return app_rec_list.size();
    }


    @Override
    public void onBindViewHolder(AppViewHolder appViewHolder, int i) {

        AppRec apprec = app_rec_list.get(i);
        appViewHolder.App_Name.setText(apprec.App_Name);
        appViewHolder.App_Pacage.setText(apprec.App_Pacage_Name);
        appViewHolder.App_Icon.setImageDrawable(apprec.App_Icon);

    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row gets the right layout parameters.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.app_row, viewGroup, false);
        return new AppViewHolder(itemView);
    }


    public interface ClickListener {
        void itemClick(View v, int position);
    }



    public class AppViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {

        protected TextView App_Name;
        protected TextView App_Pacage;
        protected ImageView App_Icon;

        public AppViewHolder(View resultView) {
            super(resultView);
            // The holder handles taps on the whole row, not just one child view.
            resultView.setOnClickListener(this);

            App_Name= resultView.findViewById(R.id.app_name_id);
            App_Pacage = resultView.findViewById(R.id.app_pacage_id);
            App_Icon = resultView.findViewById(R.id.app_icon_id);

        }

        @Override
        public void onClick(View v) {
            // Until setClickListener is called, taps are ignored.
            if (clickListener != null) {
                clickListener.itemClick(v, getPosition());
            }
        }
    }

}
