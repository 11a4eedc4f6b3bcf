/*
 * Lists downloadable forms by title. Tapping a row shows a "downloading" message in
 * DownloadForms.mainLayout and hands the form's URL to Android's DownloadManager. The file is
 * saved as the title plus ".pdf" in the app's external files "download" directory. The enqueue id
 * is stored under "download_id", and each new download overwrites the previous one.
 */
package calletia.beetech.com.calletia.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import calletia.beetech.com.calletia.R;
import calletia.beetech.com.calletia.custom.Function;
import calletia.beetech.com.calletia.information.DownloadForms;
import calletia.beetech.com.calletia.model.Form;
import calletia.beetech.com.calletia.utils.Data;

public class FormAdapter extends RecyclerView.Adapter<FormAdapter.FormHolder> {
    private Context context;
    private Data data;
    private ArrayList<Form> form;
    /**
     * Holds only the id of the last enqueued download.
     */
    private long downloadReference;
    private DownloadManager downloadManager;
    private Function function;

    public FormAdapter(Context context, ArrayList<Form> form) {
        this.context = context;
        this.form = form;
        this.data = new Data();
        this.function = new Function();
    }

    @Override
    public FormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_form, parent, false);
        FormHolder viewHolder = new FormHolder(view);
        return viewHolder;
    }

    public void removeItem(int position) {
        form.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, form.size());
    }

    @Override
    public int getItemCount() {
        return form.size();
    }

    @Override
    public void onBindViewHolder(FormHolder holder, int position) {
        // Final so the click listener can read this row's form.
        final Form form = this.form.get(position);
        holder.title.setText(form.getTitle());
        holder.btnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = form.getTitle()+context.getResources().getString(R.string.downloading_file);
                // Reads the static mainLayout of DownloadForms, so that screen must have set it
                // before a tap.
                function.showMessage(message, DownloadForms.mainLayout, context);
                downloadForm(form.getTitle(), form.getUrl());
            }
        });
    }

    /**
     * Builds a DownloadManager request from the URL and enqueues it; the download itself runs in
     * the system service.
     */
    private void downloadForm(String title, String url){
        Uri uri = Uri.parse(url);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/myFolder");
        if(!dir.exists()) {
            dir.mkdir();
        }
        downloadManager =(DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Allows Wi-Fi or mobile data but not roaming, and keeps the notification visible after
        // completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(title)
                .setDescription(context.getResources().getString(R.string.downloading_file))
                .setDestinationInExternalFilesDir(context, "/download", title+".pdf")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // enqueue returns the id the system uses to track this download.
        downloadReference = downloadManager.enqueue(request);
        // Saved so the download can be looked up later; a second tap replaces the earlier id.
        data.saveLongToStorage("download_id", downloadReference, context);
    }

    public static class FormHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public CardView btnClick;

        public FormHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            btnClick = (CardView) itemView.findViewById(R.id.btn_click);
        }
    }
}
