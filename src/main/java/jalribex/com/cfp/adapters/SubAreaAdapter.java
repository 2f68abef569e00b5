/*
 * Shows a list of sub-areas in a RecyclerView, one row per SubAreas entry showing its name. Each
 * row is bound with a click listener that opens DashBoards. The listener passes the tapped
 * sub-area's name and id, together with the state and area names and ids given to the constructor,
 * so the next screen receives the full state, area and sub-area selection.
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
import jalribex.com.cfp.model.SubAreas;

public class SubAreaAdapter extends RecyclerView.Adapter<SubAreaAdapter.ViewHolder> {

    private ArrayList<SubAreas> subAreas = new ArrayList<>();
    private Context context;
    /**
     * Parent selection that is carried unchanged into every click intent; the adapter never reads
     * or alters these values otherwise.
     */
    private String state_name, area_name, state_id, area_id;

    public SubAreaAdapter(Context context, ArrayList<SubAreas> subAreas, String state_name, String area_name, String state_id, String area_id) {
        this.context = context;
        this.subAreas = subAreas;
        this.state_name = state_name;
        this.area_name = area_name;
        this.state_id = state_id;
        this.area_id = area_id;
    }

    @Override
    public SubAreaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.farms_list_adapter_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubAreaAdapter.ViewHolder holder, int position) {
        // Reads the item at the holder's current adapter position; subArea is final so the click
        // listener below can capture it.
        final SubAreas subArea = subAreas.get(holder.getAdapterPosition());
        holder.farm_name.setText(subArea.getAreaName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DashBoards.class);
                intent.putExtra("sub_area_name", subArea.getAreaName());
                intent.putExtra("sub_area_id", subArea.getAreaId());
                intent.putExtra("state_name", state_name);
                intent.putExtra("area_name", area_name);
                intent.putExtra("state_id", state_id);
                intent.putExtra("area_id", area_id);
                // NEW_TASK lets startActivity work when context is not an Activity, such as an
                // application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return subAreas.size();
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
