/*
 * Binds traffic signs to R.layout.row_traffic_sign, one cell per sign. The image is loaded with
 * Picasso and the description is set as text. The list is used as passed in.
 */
package calletia.beetech.com.calletia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.model.TrafficSign;

/**
 * Grid cells of traffic signs: the sign's image and its description.
 */
public class TrafficSignAdapter extends RecyclerView.Adapter<TrafficSignAdapter.SignHolder> {
    private Context context;
    /**
     * Kept by reference, so changes to the list need a notify call before they show.
     */
    private ArrayList<TrafficSign> signs;

    public TrafficSignAdapter(Context context, ArrayList<TrafficSign> signs) {
        this.context = context;
        this.signs = signs;
    }

    @Override
    public SignHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_traffic_sign, parent, false));
    }

    @Override
    public int getItemCount() {
        return signs.size();
    }

    @Override
    public void onBindViewHolder(SignHolder holder, int position) {
        TrafficSign sign = signs.get(position);
        // The description is set on every bind, which replaces whatever a recycled holder showed
        // before.
        holder.description.setText(sign.getDescription());
        // Picasso loads in the background and cancels an earlier request for the same ImageView. A
        // recycled cell therefore does not end up with the previous sign's image.
        Picasso.with(context).load(sign.getImage()).into(holder.image);
    }

    /**
     * Looks up both views once per holder, so binding does no view searches.
     */
    static class SignHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView description;

        SignHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            description = (TextView) itemView.findViewById(R.id.description);
        }
    }
}
