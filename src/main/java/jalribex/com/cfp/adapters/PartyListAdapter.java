/*
 * Lists parties with a quantity each and gives the rows alternating background colors. Rows have
 * no click handling. onCreateViewHolder caches both text views, and onBindViewHolder fills them
 * and sets the color.
 */
package jalribex.com.cfp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jalribex.com.cfp.R;
import jalribex.com.cfp.model.PartyList;

public class PartyListAdapter extends RecyclerView.Adapter<PartyListAdapter.ViewHolder> {

    private ArrayList<PartyList> party = new ArrayList<>();
    Context context;

    public PartyListAdapter(Context context,ArrayList<PartyList> party) {
        this.party = party;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.request_party_activity, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The item is looked up by the holder's adapter position, while the color below uses the
        // position argument.
        final PartyList partyList = party.get(holder.getAdapterPosition());
        holder.party_name.setText(partyList.getPartyName());
        holder.party_qty.setText(partyList.getQuendity());

        // Odd positions (1, 3, ...) get the first color and even positions (0, 2, ...) get the
        // second. Both branches set a color so a recycled row never keeps the shade of its
        // previous position.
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
        return party.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        TextView party_name, party_qty;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            party_name = (TextView) v.findViewById(R.id.party_name);
            party_qty = (TextView) v.findViewById(R.id.party_qty);

        }
    }
}
