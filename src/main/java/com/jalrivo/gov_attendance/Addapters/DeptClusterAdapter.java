/*
 * Shows a list of department clusters, one row per DepartmentClusterModel, using the
 * department_cluster_act layout. Each row puts the model's department name in the name view and
 * gives the nextconsul view the FontAwesome typeface from the app assets.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Bean.DepartmentClusterModel;
import com.jalrivo.gov_attendance.R;

import java.util.List;

public class DeptClusterAdapter extends BaseAdapter {
    private Context context;
    List<DepartmentClusterModel> getpost;
    public DeptClusterAdapter(List<DepartmentClusterModel> getpost, Context context) {
        this.getpost = getpost;
        this.context = context;
    }


    @Override
    public int getCount() {
        return getpost.size();
    }

    @Override
    public Object getItem(int i) {
        return getpost.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids shift whenever the list is reordered or items are
        // inserted.
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view; a recycled row is refilled
        // below with the current position's data.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.department_cluster_act, parent, false);
        }
        // The typeface is read from assets on every bind. Only the nextconsul view uses it, and
        // its text comes from the layout.
        Typeface fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        TextView title = (TextView) view.findViewById(R.id.name);
        TextView nextcons =(TextView)view.findViewById(R.id.nextconsul);

        title.setText(getpost.get(pos).getDepartment());
        nextcons.setTypeface(fontAwesomeFont);


        return view;
    }

    }
