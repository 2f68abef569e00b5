/*
 * Lists created flocks with their stock id, manufacture time, status and farm, using alternating
 * row colors. Tapping a row opens ViewCreatedFlocks with the flock's stock id and status id. Each
 * row is created once with four cached text views, then refilled, recolored and given a new click
 * listener on every bind.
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
import jalribex.com.cfp.activity.ViewCreatedFlocks;
import jalribex.com.cfp.model.FlockList;

public class RequistFlockListAdapter extends RecyclerView.Adapter<RequistFlockListAdapter.ViewHolder> {


    private ArrayList<FlockList> flocks = new ArrayList<>();
    Context context;

    public RequistFlockListAdapter(Context context,ArrayList<FlockList> flocks) {
        this.flocks = flocks;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.request_flock_activity, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The view names do not describe their content. ownerPartyId gets the stock id, facilityId
        // the manufacture time, serialNumber the status id and stock_Id the farm name.
        final FlockList flockList = flocks.get(holder.getAdapterPosition());
        holder.ownerPartyId.setText(flockList.getStock_Id());
        holder.facilityId.setText(flockList.getMFtime());
        holder.serialNumber.setText(flockList.getstatusId());
        holder.stock_Id.setText(flockList.getfarmName());

        // Odd positions get the first color and even positions the second. Both branches set it,
        // so recycled rows are recolored.
        if (position%2==1)
        {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFC0CB"));
        }
        else {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFACD"));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewCreatedFlocks.class);
                // Only these two values are sent; the farm name and time shown in the row are not
                // passed on.
                intent.putExtra("stock_id", flockList.getStock_Id());
                intent.putExtra("statusId", flockList.getstatusId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return flocks.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView ownerPartyId,facilityId,serialNumber,stock_Id;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            ownerPartyId = (TextView) v.findViewById(R.id.ownerPartyId);
            facilityId = (TextView) v.findViewById(R.id.facilityId);
            serialNumber = (TextView) v.findViewById(R.id.serialNumber);
            stock_Id = (TextView) v.findViewById(R.id.stock_Id);
        }
    }
}
