/*
 * Lists submitted shed checks with their farm, shed and the part of the date before the first
 * space, alternating two background colors. Tapping a row opens ViewShedListDetails. Binding and
 * click handling match RequestChickArrivalAdapter, except that this launch also carries the
 * entry's customer id.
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
import jalribex.com.cfp.activity.ViewShedListDetails;
import jalribex.com.cfp.model.ShedSubmitted;

public class RequestshedAdapter extends RecyclerView.Adapter<RequestshedAdapter.ViewHolder> {


    private ArrayList<ShedSubmitted> shedSubmitteds = new ArrayList<>();
    Context context;

    public RequestshedAdapter(Context context,ArrayList<ShedSubmitted> shedSubmitteds) {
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
        // Everything after the first space is dropped, so "x y z" becomes "x". A date that begins
        // with a space gives an empty first token, so a blank date is shown. A null date throws.
        final String[] date_value = shed.getshedDate().split(" ");

        // Parity picks the color: odd positions get the first and even positions the second. Both
        // branches set all three texts, so rows differ only in background.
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
        // The listener is replaced on each bind and captures both the item and its split date.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String shed_id=shed.getshedId();
                Intent intent = new Intent(context, ViewShedListDetails.class);
                intent.putExtra("shed_id", shed_id);
                intent.putExtra("farmName", shed.getfarmName());
                intent.putExtra("shedName", shed.getshedName());
                intent.putExtra("date", date_value[0]);
                // The chick arrival list sends only the other four extras; this adapter also
                // forwards customerId.
                intent.putExtra("customerId", shed.getCustomerId());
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
