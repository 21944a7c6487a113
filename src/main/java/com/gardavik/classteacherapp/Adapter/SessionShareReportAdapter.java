/*
 * Binds one cell per attendance entry, showing a day label with a morning mark and an evening
 * mark. Cells whose day is empty are hidden. Each mark is colored by its text, ignoring case: "P"
 * is dark blue, "-" is black, and anything else is red. Every bind sets visibility and both colors
 * again, so a recycled cell never keeps the previous entry's look.
 */
package com.gardavik.classteacherapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.classteacherapp.Modal.IndiSessionAttModal;
import com.gardavik.classteacherapp.R;

import java.util.List;

public class SessionShareReportAdapter extends RecyclerView.Adapter<SessionShareReportAdapter.ProductViewHolder> {
    List<IndiSessionAttModal> indiSessionAttModalList;
    Context context;

    //Constructor
    public SessionShareReportAdapter(Context context, List<IndiSessionAttModal> indiSessionAttModalList) {
        this.indiSessionAttModalList = indiSessionAttModalList;
        this.context = context;
    }



    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates each cell with the adapter's stored context rather than the parent's, and
        // without a parent view.
        View itemLayoutView = LayoutInflater.from(context).inflate(R.layout.calendar_item_row, null);
        return new ProductViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {

        IndiSessionAttModal indiSessionAttModal=indiSessionAttModalList.get(position);
        // An empty day string marks a filler cell, and its container is hidden instead of shown
        // blank; a recycled cell shows again for a real day.
        if(indiSessionAttModal.getDay().equals(""))
        {
            holder.outer.setVisibility(View.GONE);
        }else
        {
            holder.outer.setVisibility(View.VISIBLE);
        }
        holder.day_count.setText(indiSessionAttModal.getDay());

        // The morning value goes into present_status.
        holder.present_status.setText(indiSessionAttModal.getPresent_morning());
        // The color is chosen from the same text that is shown. For example, "p" turns dark blue,
        // "-" turns black, and "A" turns red.
        if(indiSessionAttModal.getPresent_morning().equalsIgnoreCase("P"))
        {
            holder.present_status.setTextColor(context.getResources().getColor(R.color.dark_blue));
        }else if(indiSessionAttModal.getPresent_morning().equalsIgnoreCase("-"))
        {
            holder.present_status.setTextColor(context.getResources().getColor(R.color.black));
        }else
        {
            holder.present_status.setTextColor(context.getResources().getColor(R.color.red));
        }

        // The evening value goes into afternoon_status and is colored by the same three rules as
        // the morning mark.
        holder.afternoon_status.setText(indiSessionAttModal.getPresent_evening());
        if(indiSessionAttModal.getPresent_evening().equalsIgnoreCase("P"))
        {
            holder.afternoon_status.setTextColor(context.getResources().getColor(R.color.dark_blue));
        }else if(indiSessionAttModal.getPresent_evening().equalsIgnoreCase("-"))
        {
            holder.afternoon_status.setTextColor(context.getResources().getColor(R.color.black));
        }else
        {
            holder.afternoon_status.setTextColor(context.getResources().getColor(R.color.red));
        }

    }




    @Override
    public int getItemCount() {
        // Hidden filler entries are counted too, so positions match the list one to one.
        return indiSessionAttModalList.size();
    }

    /**
     * Looks up the day label, the two mark labels and the outer container once per holder, for
     * reuse on every bind.
     */
    class ProductViewHolder extends  RecyclerView.ViewHolder{
        TextView day_count,present_status,afternoon_status;
        LinearLayout outer;

        public ProductViewHolder(View itemView) {
            super(itemView);
            day_count=itemView.findViewById(R.id.day_count);
            present_status=itemView.findViewById(R.id.present_status);
            afternoon_status=itemView.findViewById(R.id.afternoon_status);
            outer = itemView.findViewById(R.id.outer);
        }
    }
}
