/*
 * Lists submitted shed entries with their farm name, shed name and the first part of the shed
 * date, using alternating row colors. Tapping a row opens ViewChickArrivalDetail. The date is
 * split once in onBindViewHolder, and the same trimmed value is both shown and passed to the
 * detail screen, so the two always agree. RequestshedAdapter uses the same row layout; this
 * adapter differs in the screen it opens and in not sending a customer id.
 */
package jalribex.com.cfp.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jalribex.com.cfp.R;
import jalribex.com.cfp.activity.ViewChickArrivalDetail;
import jalribex.com.cfp.model.ShedSubmitted;

public class RequestChickArrivalAdapter extends RecyclerView.Adapter<RequestChickArrivalAdapter.ViewHolder> {


    private ArrayList<ShedSubmitted> shedSubmitteds = new ArrayList<>();
    Context context;

    public RequestChickArrivalAdapter(Context context,ArrayList<ShedSubmitted> shedSubmitteds) {
        this.context=context;
        this.shedSubmitteds = shedSubmitteds;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.request_shedlist, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ShedSubmitted shed=shedSubmitteds.get(holder.getAdapterPosition());
        // Splits on single spaces and keeps the first token, so "a b" shows "a". A value with no
        // space is shown whole, and an empty string gives one empty token. A null date throws
        // here.
        final String[] date_value = shed.getshedDate().split(" ");

        // Only the background differs between the branches; the three text fields are set the same
        // way in both. Position 0 takes the second color and position 1 the first.
        if (position%2==1)
        {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFC0CB"));

            holder.farmName.setText(shed.getfarmName());
            holder.shedName.setText(shed.getshedName());
            holder.shedDate.setText(date_value[0]);
        }
        else {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFACD"));

            holder.farmName.setText(shed.getfarmName());
            holder.shedName.setText(shed.getshedName());
            holder.shedDate.setText(date_value[0]);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // Read at click time from the item captured at bind.
            String shed_id=shed.getshedId();
                Intent intent = new Intent(context, ViewChickArrivalDetail.class);
                intent.putExtra("shed_id", shed_id);
                intent.putExtra("farmName", shed.getfarmName());
                intent.putExtra("shedName", shed.getshedName());
                intent.putExtra("date", date_value[0]);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return shedSubmitteds.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        TextView shedName,farmName,shedDate;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            shedName = (TextView) v.findViewById(R.id.shedName);
            farmName = (TextView) v.findViewById(R.id.farmName);
            shedDate = (TextView) v.findViewById(R.id.shedDate);
        }
    }
}
