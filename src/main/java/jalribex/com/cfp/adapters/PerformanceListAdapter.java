/*
 * Lists submitted performance records. The record's edit button and a tap anywhere on its row both
 * open ViewSubmittedForms with the record's work effort id. The ViewHolder constructor decides
 * from the stored customer type whether the edit button appears, so the choice is fixed per row
 * view rather than per record. Because the ViewHolder is an inner class, it writes the adapter's
 * prefManager field each time a row is created.
 */
package jalribex.com.cfp.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import jalribex.com.cfp.R;
import jalribex.com.cfp.activity.ViewSubmittedForms;
import jalribex.com.cfp.helper.PrefManager;
import jalribex.com.cfp.model.Performance;

public class PerformanceListAdapter extends RecyclerView.Adapter<PerformanceListAdapter.ViewHolder> {


    private ArrayList<Performance> performances = new ArrayList<>();
    Context context;
    /**
     * Set only by the ViewHolder constructor, so it stays null until the first row view is
     * created.
     */
    PrefManager prefManager;

    public PerformanceListAdapter(Context context,ArrayList<Performance> performances) {
        this.context=context;
        this.performances = performances;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.request_performance_activity, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The view names do not match their content. stock_Id shows the facility name,
        // serialNumber the product id, facilityId the current status id and ownerPartyId the
        // closing balance.
        final Performance performance = performances.get(holder.getAdapterPosition());
        holder.stock_Id.setText(performance.getfacilityName());
        holder.serialNumber.setText(performance.getproductId());
        holder.facilityId.setText(performance.getcurrentStatusId());
        holder.ownerPartyId.setText(performance.getclosingBalance());

        // This button handler and the row handler below start the same screen with the same extra,
        // so either tap gives the same result.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(context, ViewSubmittedForms.class);
                intent.putExtra("workEffortId", performance.getworkEffortId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(context, ViewSubmittedForms.class);
                intent.putExtra("workEffortId", performance.getworkEffortId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        // Odd positions take the first color and even positions the second. Setting the color in
        // both branches recolors recycled rows.
        if (position%2==1)
        {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFC0CB"));
        }
        else {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFACD"));
        }
    }

    @Override
    public int getItemCount() {
        return performances.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView ownerPartyId,facilityId,serialNumber,stock_Id;
        Button edit;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            // Reads the outer adapter's context, so that context must be set before rows are
            // created. A new PrefManager is built for each row.
            prefManager=new PrefManager(context);
            ownerPartyId = (TextView) v.findViewById(R.id.ownerPartyId);
            facilityId = (TextView) v.findViewById(R.id.facilityId);
            serialNumber = (TextView) v.findViewById(R.id.serialNumber);
            stock_Id = (TextView) v.findViewById(R.id.stock_Id);
            edit = (Button) v.findViewById(R.id.edit);
            // equals is called on the returned value, so it must be non-null. Exactly FIELD_STAFF
            // hides the button; any other type, including one with different letter case, shows
            // it.
            if (prefManager.getCustomer_type().equals("FIELD_STAFF")) {
                edit.setVisibility(View.GONE);
            }
            else
            {
                edit.setVisibility(View.VISIBLE);
            }

        }
    }
}
