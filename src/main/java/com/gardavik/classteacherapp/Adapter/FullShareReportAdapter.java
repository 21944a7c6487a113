/*
 * Shows a list of IndividualAttmodal day entries as calendar_item_row cells in a RecyclerView, one
 * cell per entry in list order. Each bind writes the day and present-status text into the cell,
 * hides cells whose day is empty, and colours the status text by its value. The list is stored as
 * passed, and its size at getItemCount gives the cell count.
 */
package com.gardavik.classteacherapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.classteacherapp.Modal.IndividualAttmodal;
import com.gardavik.classteacherapp.R;

import java.util.List;

public class FullShareReportAdapter extends RecyclerView.Adapter<FullShareReportAdapter.ProductViewHolder> {
    Context context;
    List<IndividualAttmodal> individualAttmodals;

    public FullShareReportAdapter(Context context, List<IndividualAttmodal> individualAttmodals) {
        this.individualAttmodals = individualAttmodals;
        this.context = context;

    }

    /**
     * Caches the two text views and the outer container of one cell so binding needs no repeated
     * lookups; outer is the view whose visibility the bind toggles.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView day_count,present_status;
        LinearLayout outer;

        public ProductViewHolder(View itemView) {
            super(itemView);
            day_count = itemView.findViewById(R.id.day_count);
            present_status = itemView.findViewById(R.id.present_status);
            outer = itemView.findViewById(R.id.outer);
        }
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item Layout
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.calendar_item_row, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // set the data in items
        final IndividualAttmodal individualAttmodal = individualAttmodals.get(position);

        // An entry with an empty day hides the whole cell through outer, and a recycled cell shows
        // again for a real day. getDay() must not be null here.
        if(individualAttmodal.getDay().equals("")){
            holder.outer.setVisibility(View.GONE);
        }else {
            holder.outer.setVisibility(View.VISIBLE);
        }

        holder.day_count.setText(individualAttmodal.getDay());
        holder.present_status.setText(individualAttmodal.getPresent());

        // Status colour, compared ignoring case: "P" gives dark_blue, "-" gives black, and any
        // other value, such as "A", gives red. getPresent() must not be null, or the first
        // comparison throws.
        if(individualAttmodal.getPresent().equalsIgnoreCase("P")){
            holder.present_status.setTextColor(context.getResources().getColor(R.color.dark_blue));
        }else if(individualAttmodal.getPresent().equalsIgnoreCase("-")){
            holder.present_status.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            holder.present_status.setTextColor(context.getResources().getColor(R.color.red));
        }


    }


    @Override
    public int getItemCount() {
        return individualAttmodals.size();
    }

}
