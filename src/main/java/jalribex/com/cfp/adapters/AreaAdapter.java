/*
 * Fills a RecyclerView with one row per area, showing the area's name. The RecyclerView calls
 * onCreateViewHolder to inflate a row and cache its text view, then calls onBindViewHolder to fill
 * that row and attach its click handler. getItemCount sets how many rows exist.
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
import jalribex.com.cfp.activity.DashBoards;
import jalribex.com.cfp.model.Areas;

/**
 * Shows one row per area and opens DashBoards for the tapped area, passing the state name and id given
 * at construction along with the area's name and id.
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

    private ArrayList<Areas> areas = new ArrayList<>();
    private Context context;
    private String state_name, state_id;

    public AreaAdapter(Context context, ArrayList<Areas> areas, String state_name, String state_id) {
        this.context = context;
        this.state_name = state_name;
        this.state_id = state_id;
        // The caller's list is stored by reference, not copied, and the empty list from the field
        // initializer is discarded. A null list makes getItemCount throw.
        this.areas = areas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        // FarmsAdapter uses the same row layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.farms_list_adapter_activity, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The item is captured as a final local so the click handler reads the area bound here.
        // Rebinding the holder replaces the listener.
        final Areas area = areas.get(holder.getAdapterPosition());
        holder.farm_name.setText(area.getAreaName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, DashBoards.class);
                intent.putExtra("area_name", area.getAreaName());
                intent.putExtra("area_id", area.getAreaId());
                intent.putExtra("state_name", state_name);
                intent.putExtra("state_id", state_id);
                // Starting an activity from a Context that is not an Activity needs this flag, and
                // the context passed in is not required to be one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return areas.size();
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
