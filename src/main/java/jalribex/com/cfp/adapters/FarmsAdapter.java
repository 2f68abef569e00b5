/*
 * Lists farms by description and, when a row is tapped, opens one of four screens chosen by flags
 * fixed at construction. onBindViewHolder fills each row and attaches a listener that reads the
 * flags only when the row is clicked. This lets one adapter serve the shed check, chick arrival,
 * flock creation and weekly performance flows. Every launch carries the farm's owner party id,
 * facility id and description, and the later branches add more extras.
 */
package jalribex.com.cfp.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jalribex.com.cfp.R;
import jalribex.com.cfp.activity.ChickArrivalListActivity;
import jalribex.com.cfp.activity.CreateNewFlock;
import jalribex.com.cfp.activity.ShedcheckListActivity;
import jalribex.com.cfp.activity.WeeklyPerformanceForm;
import jalribex.com.cfp.model.Farms;

public class FarmsAdapter extends RecyclerView.Adapter<FarmsAdapter.ViewHolder> {

    private ArrayList<Farms> farms_list = new ArrayList<>();
    private Context context;
    private Boolean from_flock;
    /**
     * The click handler checks these flags in a fixed order: shed_name, then chick_arrival, then
     * from_flock. from_brooding is never tested; it is only forwarded.
     */
    private Boolean from_brooding, shed_name, chick_arrival;

    public FarmsAdapter(Context context, ArrayList<Farms> farms_list, Boolean from_flock,
                        Boolean from_brooding, Boolean shed_name, Boolean chick_arrival) {
        // The list is kept by reference, not copied.
        this.farms_list = farms_list;
        this.context = context;
        this.from_flock = from_flock;
        this.from_brooding = from_brooding;
        this.shed_name = shed_name;
        this.chick_arrival = chick_arrival;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.farms_list_adapter_activity, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Final so that the listener created below uses this farm when the row is tapped.
        final Farms farms = farms_list.get(holder.getAdapterPosition());
        holder.farm_name.setText(farms.getdescription());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Flags are unboxed here, so each flag the chain reaches must be non-null. With
                // shed_name and chick_arrival both true, ShedcheckListActivity opens. With both
                // false and from_flock true, CreateNewFlock opens. With all three false,
                // WeeklyPerformanceForm opens.
                if (shed_name) {
                    Intent intent = new Intent(context, ShedcheckListActivity.class);
                    intent.putExtra("ownerPartyId", farms.getOwnerPartyId());
                    intent.putExtra("facilityId", farms.getfacilityId());
                    intent.putExtra("description", farms.getdescription());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (chick_arrival) {
                    Intent intent = new Intent(context, ChickArrivalListActivity.class);
                    intent.putExtra("ownerPartyId", farms.getOwnerPartyId());
                    intent.putExtra("facilityId", farms.getfacilityId());
                    intent.putExtra("description", farms.getdescription());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Only the two branches below send locationId. The two branches above do not.
                    if (from_flock) {
                        Intent intent = new Intent(context, CreateNewFlock.class);
                        intent.putExtra("ownerPartyId", farms.getOwnerPartyId());
                        intent.putExtra("facilityId", farms.getfacilityId());
                        intent.putExtra("locationId", farms.getLocationId());
                        intent.putExtra("description", farms.getdescription());
                        // Forwarded unchanged under the from_brooding key.
                        intent.putExtra("from_brooding", from_brooding);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, WeeklyPerformanceForm.class);
                        intent.putExtra("ownerPartyId", farms.getOwnerPartyId());
                        intent.putExtra("facilityId", farms.getfacilityId());
                        intent.putExtra("locationId", farms.getLocationId());
                        intent.putExtra("description", farms.getdescription());
                        // Sent as false here. FlockAdapter sends true under the same key when it
                        // opens this form.
                        intent.putExtra("from_list_flock", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // The constructor replaced the initialized empty list, so a null list passed in throws
        // here.
        return farms_list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView farm_name;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            farm_name = (TextView) v.findViewById(R.id.farm_name);
        }
    }
}
