/*
 * Binds a list of States to rows of the farms_list_adapter_activity layout, putting each state's
 * name into the row's farm_name view. Each row gets a click listener that starts DashBoards with
 * that state's name and id as the extras state_name and state_id. The list is the caller's own
 * instance; it is read here and never changed.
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
import jalribex.com.cfp.model.States;

/**
 * Shows one row per state and opens DashBoards for the tapped state, passing its name and id.
 */
public class StatesAdapter extends RecyclerView.Adapter<StatesAdapter.ViewHolder> {

    /**
     * The empty initial list is replaced by the constructor's argument, which must not be null or
     * getItemCount throws.
     */
    private ArrayList<States> states = new ArrayList<>();
    private Context context;

    public StatesAdapter(Context context, ArrayList<States> states) {
        this.context = context;
        this.states = states;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.farms_list_adapter_activity, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The state is captured in a final local, so the listener keeps the state bound now. A
        // recycled row gets a new listener when it is bound again.
        final States state = states.get(holder.getAdapterPosition());
        holder.farm_name.setText(state.getStateName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, DashBoards.class);
                intent.putExtra("state_name", state.getStateName());
                intent.putExtra("state_id", state.getStateId());
                // NEW_TASK is needed because the context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return states.size();
    }


    /**
     * Keeps the row view and its text view so binding does not search the layout each time.
     */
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
