/*
 * Shows each flock's lot id and hatch date, and opens WeeklyPerformanceForm for the tapped flock.
 * The selected farm, customer id and customer name given to the constructor are stored. They are
 * added to every launch alongside the flock's own inventory, quantity and status values, so the
 * form receives both the flock and the listing context it came from.
 */
package jalribex.com.cfp.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jalribex.com.cfp.R;
import jalribex.com.cfp.activity.WeeklyPerformanceForm;
import jalribex.com.cfp.model.Flock;

public class FlockAdapter extends RecyclerView.Adapter<FlockAdapter.ViewHolder> {

    private ArrayList<Flock> flocks_list = new ArrayList<>();
    private Context context;
    private Boolean from_list_flock;
    String selected_farm, cus_id, cus_name, cus_add, cus_phone;

    /**
     * Parameter order differs from the field list: cus_name comes before cus_id, so callers must
     * pass the name first and then the id.
     */
    public FlockAdapter(Context context, ArrayList<Flock> flocks_list, Boolean from_list_flock, String selected_farm,
                        String cus_name, String cus_id, String cus_add, String cus_phone) {
        this.context = context;
        this.flocks_list = flocks_list;
        this.from_list_flock = from_list_flock;
        this.selected_farm = selected_farm;
        this.cus_id = cus_id;
        this.cus_name = cus_name;
        this.cus_add = cus_add;
        this.cus_phone = cus_phone;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.flock_list_adapter_activity, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Read by adapter position and kept final so the click below launches with this flock's
        // values.
        final Flock flock = flocks_list.get(holder.getAdapterPosition());
        holder.flock_name.setText(flock.getlotId());
        // The hatch date is shown exactly as the model returns it, with no parsing or formatting.
        holder.hatch_date.setText(flock.getdatetimeManufactured());

        // Logs the on-hand quantity at error level on every bind, including each time a recycled
        // row is rebound.
        Log.e("qty", flock.getquantityOnHandTotal());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, WeeklyPerformanceForm.class);
                intent.putExtra("flock_name", flock.getlotId());
                intent.putExtra("hatch_date", flock.getdatetimeManufactured());
                intent.putExtra("inventory", flock.getinventoryItemId());
                intent.putExtra("quantityOnHandTotal", flock.getquantityOnHandTotal());
                intent.putExtra("selected_farm", selected_farm);
                intent.putExtra("cus_id", cus_id);
                intent.putExtra("cus_name", cus_name);
                // Always true from this adapter. FarmsAdapter opens the same form with false under
                // this key.
                intent.putExtra("from_list_flock", true);
                // All three status values are forwarded as given: the next status id, the plain
                // status id and the current status id.
                intent.putExtra("nextStatusId", flock.getnextStatusId());
                intent.putExtra("statusId", flock.getStatusId());
                intent.putExtra("currentStatusId", flock.getcurrentStatusId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return flocks_list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        TextView flock_name, hatch_date;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            flock_name = (TextView) v.findViewById(R.id.flock_name);
            hatch_date = (TextView) v.findViewById(R.id.hatch_date);
        }
    }
}
