/*
 * Binds Fine entries to rows showing a two-digit, 1-based serial number, the violation text and
 * its price. removeItem deletes from the backing list and tells the RecyclerView about the
 * removal.
 */
package calletia.beetech.com.calletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.model.Fine;

public class FineAdapter extends RecyclerView.Adapter<FineAdapter.FineHolder> {
    Context context;
    private ArrayList<Fine> fines;

    public FineAdapter(Context context, ArrayList<Fine> fines) {
        this.context = context;
        this.fines = fines;
    }

    @Override
    public FineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fine, parent, false);
        FineHolder viewHolder = new FineHolder(view);
        return viewHolder;
    }

    public void removeItem(int position) {
        fines.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows after the removed one so their serial numbers shift down by one.
        notifyItemRangeChanged(position, fines.size());
    }

    @Override
    public int getItemCount() {
        return fines.size();
    }

    @Override
    public void onBindViewHolder(FineHolder holder, int position) {
        Fine fine = fines.get(position);
        // Positions 0 to 8 show as "01" to "09"; position 9 shows "10".
        if(position<9){
            holder.count.setText("0"+(position+1));
        } else{
            holder.count.setText(String.valueOf(position+1));
        }
        // The leading ". " makes the violation read after the serial number.
        holder.violation.setText(". "+fine.getViolation());
        holder.price.setText(fine.getPrice());
    }

    public static class FineHolder extends RecyclerView.ViewHolder{
        public TextView count;
        public TextView violation;
        public TextView price;

        public FineHolder(View itemView) {
            super(itemView);
            count = (TextView) itemView.findViewById(R.id.count);
            violation = (TextView) itemView.findViewById(R.id.violation);
            price = (TextView) itemView.findViewById(R.id.price);
        }

    }
}
