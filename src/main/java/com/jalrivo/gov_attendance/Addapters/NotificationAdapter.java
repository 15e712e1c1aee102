/*
 * Fills a ListView with Notificationmodel entries, one row per entry. Each row shows a title in a
 * TextView and renders the description as HTML in a WebView. A field holding the literal text
 * "null" is shown as "- NA -".
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Bean.Notificationmodel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter  extends BaseAdapter {

    private ArrayList<Notificationmodel> departlist;
    List<Notificationmodel> getpost;
    private Context context;

    @Override
    public int getCount() {
        // Row count and row data both come from getpost, the caller's list stored by reference.
        return getpost.size();
    }


    public NotificationAdapter(List<Notificationmodel> getpost, Context context) {
        this.getpost = getpost;
        this.departlist=new ArrayList<Notificationmodel>();
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return getpost.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // Reuses a recycled row when one is supplied. The WebView inside it is reloaded on every
        // call, so old content is replaced.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.notification_adapter, parent, false);
        }
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView description = (TextView) view.findViewById(R.id.description);
        WebView webview = (WebView) view.findViewById(R.id.webview);


        // The check ignores case, so "NULL" is also treated as a missing title.
        if (getpost.get(position).getTitle().equalsIgnoreCase("null")) {
            title.setText("- NA -");
        }
        else {
            title.setText(getpost.get(position).getTitle());
        }

        if (getpost.get(position).getDescription().equalsIgnoreCase("null")) {
            // The placeholder goes through the same HTML load as real descriptions, so both are
            // shown in the same WebView.
            webview.loadData("- NA -", "text/html; charset=utf-8", "UTF-8");
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // loadData takes the description as HTML markup with UTF-8 encoding, so any tags in it
            // are rendered rather than shown as text.
            webview.loadData(getpost.get(position).getDescription(), "text/html; charset=utf-8", "UTF-8");} else {
                webview.loadData(getpost.get(position).getDescription(), "text/html; charset=utf-8", "UTF-8"); }

        }

        return view;
    }






}
