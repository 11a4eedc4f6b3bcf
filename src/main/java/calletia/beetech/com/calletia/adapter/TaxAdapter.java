/*
 * Binds a list of tax rows to R.layout.row_tax. A row with an empty title is drawn as a bold,
 * shaded type header. Every other row shows its own title and price.
 */
package calletia.beetech.com.calletia.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.model.Tax;

/**
 * Tax rows as TaxActivity groups them: a row with no title is the header of its type, the others
 * show title and price.
 */
public class TaxAdapter extends RecyclerView.Adapter<TaxAdapter.TaxHolder> {
    private Context context;
    /**
     * The list is kept by reference, so changes to it show only after the adapter is notified.
     */
    private ArrayList<Tax> taxes;

    public TaxAdapter(Context context, ArrayList<Tax> taxes) {
        this.context = context;
        this.taxes = taxes;
    }

    @Override
    public TaxHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaxHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tax, parent, false));
    }

    @Override
    public int getItemCount() {
        return taxes.size();
    }

    @Override
    public void onBindViewHolder(TaxHolder holder, int position) {
        Tax tax = taxes.get(position);
        // getTitle must not be null, because equals is called on it.
        boolean header = tax.getTitle().equals("");
        holder.title.setText(header ? tax.getType() : tax.getTitle());
        // Both cases are set explicitly because holders are recycled. A data row reusing a
        // header's holder would otherwise stay bold.
        holder.title.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
        holder.price.setText(tax.getPrice());
        // For the same reason, the background is reset to transparent for data rows.
        holder.itemView.setBackgroundResource(header ? R.color.header : android.R.color.transparent);
    }

    static class TaxHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView price;

        TaxHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
        }
    }
}
