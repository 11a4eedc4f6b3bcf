/*
 * Binds LicenseResult rows showing the applicant id, "name (gender)", a formatted date and the
 * status. The date is taken from date_time before the first space and split on "/" into day, month
 * and year. The month is then turned into a localised name through getMonthName.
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
import calletia.beetech.com.calletia.model.LicenseResult;

public class LicenseResultAdapter extends RecyclerView.Adapter<LicenseResultAdapter.LicenseResultHolder>{
    private Context context;
    private ArrayList<LicenseResult> licenseResults;

    public LicenseResultAdapter(Context context, ArrayList<LicenseResult> licenseResults) {
        this.context = context;
        this.licenseResults = licenseResults;
    }

    @Override
    public LicenseResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.license_result_row, parent, false);
        LicenseResultHolder viewHolder = new LicenseResultHolder(view);
        return viewHolder;
    }

    public void removeItem(int position) {
        licenseResults.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, licenseResults.size());
    }

    @Override
    public int getItemCount() {
        return licenseResults.size();
    }

    @Override
    public void onViewDetachedFromWindow(LicenseResultHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears any running animation when a row leaves the window, so a reused view starts
        // clean.
        holder.itemView.clearAnimation();
    }

    @Override
    public void onBindViewHolder(LicenseResultHolder holder, int position) {
        LicenseResult licenseResult = licenseResults.get(position);
        holder.id.setText(licenseResult.getApplicant_id());
        holder.name.setText(licenseResult.getApplicant_name() + " (" + licenseResult.getGender() + ")");
        // For a value shaped "DD/MM/YYYY time", only the part before the first space is formatted.
        holder.date.setText(getDate(licenseResult.getDate_time().split(" ")[0]));
        holder.status.setText(licenseResult.getStatus());
    }

    /**
     * Expects at least three "/"-separated parts, or indexing throws
     * ArrayIndexOutOfBoundsException. The result is day, ", ", the month name and the year; no
     * space is added before the year. For example, day "05" and month "11" give "05, " followed by
     * the nov string and the year.
     */
    private String getDate(String date){
        String[] dateArray = date.split("/");
        String day = dateArray[0];
        String month = getMonthName(context, dateArray[1]);
        String year = dateArray[2];
        return day + ", " + month + year;
    }

    /**
     * Static, so it needs the context passed in. Only exact two-digit strings "01" to "12" match.
     * Anything else, such as "1", returns an empty string, which leaves the month out of the date.
     */
    public static String getMonthName(Context context, String month) {
        switch (month) {
            case "01":
                return context.getResources().getString(R.string.jan);
            case "02":
                return context.getResources().getString(R.string.feb);
            case "03":
                return context.getResources().getString(R.string.mar);
            case "04":
                return context.getResources().getString(R.string.apr);
            case "05":
                return context.getResources().getString(R.string.may);
            case "06":
                return context.getResources().getString(R.string.jun);
            case "07":
                return context.getResources().getString(R.string.jul);
            case "08":
                return context.getResources().getString(R.string.aug);
            case "09":
                return context.getResources().getString(R.string.sept);
            case "10":
                return context.getResources().getString(R.string.oct);
            case "11":
                return context.getResources().getString(R.string.nov);
            case "12":
                return context.getResources().getString(R.string.dec);
            default:
                return "";
        }
    }

    static class LicenseResultHolder extends RecyclerView.ViewHolder{
        TextView id;
        TextView name;
        TextView date;
        TextView status;

        public LicenseResultHolder(View itemView) {
            super(itemView);
            id = (TextView) itemView.findViewById(R.id.id);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }
}
