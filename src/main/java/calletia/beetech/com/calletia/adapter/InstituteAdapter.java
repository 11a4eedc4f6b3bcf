/*
 * Binds Institute records to rows with the name, "address, zone", up to two phone numbers each
 * with a dial button, and icons for the vehicle types taught. A dial button opens the phone dialer
 * with its number filled in. Rows are recycled, so each bind sets visibility in both directions
 * for the dial buttons and the type icons.
 */
package calletia.beetech.com.calletia.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.model.Institute;

public class InstituteAdapter extends RecyclerView.Adapter<InstituteAdapter.InstituteHolder> {
    private Context context;
    private ArrayList<Institute> institutes;

    public InstituteAdapter(Context context, ArrayList<Institute> institutes) {
        this.context = context;
        this.institutes = institutes;
    }

    @Override
    public InstituteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_institute, parent, false);
        InstituteHolder viewHolder = new InstituteHolder(view);
        return viewHolder;
    }

    public void removeItem(int position) {
        institutes.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, institutes.size());
    }

    @Override
    public int getItemCount() {
        return institutes.size();
    }

    @Override
    public void onViewDetachedFromWindow(InstituteHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation on a row leaving the screen, so it does not carry over when the view
        // is reused.
        holder.itemView.clearAnimation();
    }

    @Override
    public void onBindViewHolder(InstituteHolder holder, int position) {
        // Final so the dial listeners can read this row's phone numbers.
        final Institute institute = institutes.get(position);
        holder.name.setText(institute.getName());
        // Address and zone are joined with ", " in a single field.
        holder.address.setText(institute.getAddress() + ", " + institute.getZone());
        holder.phone1.setText(institute.getTelephone1());
        holder.phone2.setText(institute.getTelephone2());

        //if telephone not provided then hide the icon, else show it again on a reused row
        if(institute.getTelephone1().equals("")){
            // An empty first number hides its dial button; a null number would throw
            // NullPointerException at equals.
            holder.dial1.setVisibility(View.GONE);
        } else {
            holder.dial1.setVisibility(View.VISIBLE);
        }

        if(institute.getTelephone2().equals("")){
            // Same rule for the second number, checked separately, so either button can be hidden
            // alone.
            holder.dial2.setVisibility(View.GONE);
        } else {
            holder.dial2.setVisibility(View.VISIBLE);
        }

        //set driving available image: 0 bike, 1 car, 2 both
        if(institute.getType() == 0){
            // Type 0 shows only the bike icon, 1 only the car and 2 both. Any other value changes
            // neither icon, so a recycled row keeps its earlier icons.
            holder.typeBike.setVisibility(View.VISIBLE);
            holder.typeCar.setVisibility(View.GONE);
        } else if(institute.getType() == 1){
            holder.typeBike.setVisibility(View.GONE);
            holder.typeCar.setVisibility(View.VISIBLE);
        } else if(institute.getType() == 2){
            holder.typeBike.setVisibility(View.VISIBLE);
            holder.typeCar.setVisibility(View.VISIBLE);
        }

        //onclick event on phone number to dial them
        holder.dial1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = institute.getTelephone1();
                // ACTION_DIAL only opens the dialer with the number, without placing the call.
                Intent dialNumber = new Intent(Intent.ACTION_DIAL);
                dialNumber.setData(Uri.parse("tel:" + phoneNumber));
                // Uses the clicked view's context to start the dialer activity.
                view.getContext().startActivity(dialNumber);
            }
        });

        // Same as the first button, but for the second number.
        holder.dial2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = institute.getTelephone2();
                Intent dialNumber = new Intent(Intent.ACTION_DIAL);
                dialNumber.setData(Uri.parse("tel:" + phoneNumber));
                view.getContext().startActivity(dialNumber);
            }
        });
    }

    static class InstituteHolder extends RecyclerView.ViewHolder{
        TextView name;
        TextView address;
        TextView phone1;
        TextView phone2;
        ImageView typeCar;
        ImageView typeBike;
        LinearLayout dial1;
        LinearLayout dial2;

        public InstituteHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            address = (TextView) itemView.findViewById(R.id.address);
            phone1 = (TextView) itemView.findViewById(R.id.phone1);
            phone2 = (TextView) itemView.findViewById(R.id.phone2);
            typeCar = (ImageView) itemView.findViewById(R.id.type_car);
            typeBike = (ImageView) itemView.findViewById(R.id.type_bike);
            dial1 = (LinearLayout) itemView.findViewById(R.id.phnDial1);
            dial2 = (LinearLayout) itemView.findViewById(R.id.phnDial2);
        }
    }
}
