/*
 * Fills list rows for present employees with name, time in, time out and a photo for each punch,
 * all taken from the list given to the constructor. getView reuses a recycled row when given one
 * and looks up its two text views and two image views. Each photo is either a local placeholder or
 * a file loaded with Picasso from the employee image base URL into its own image view. The time
 * fields end up showing labelled text, with the label kept even when the time itself is missing.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrivo.gov_attendance.Bean.EmployeePresentModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeePresentAdapter extends BaseAdapter {
    List<EmployeePresentModel> getpost;
    private ArrayList<EmployeePresentModel> departlist;
    private Context context;

    @Override
    public int getCount() {
        return getpost.size();
    }

    public EmployeePresentAdapter(List<EmployeePresentModel> getpost, Context context) {
        this.getpost = getpost;
        departlist = new ArrayList<>();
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
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.employeepresentaddapter, parent, false);
        }

        TextView name = (TextView) view.findViewById(R.id.name);
        TextView timeout = (TextView) view.findViewById(R.id.timeout);
        TextView timein = (TextView) view.findViewById(R.id.timein);
        ImageView imagein = (ImageView) view.findViewById(R.id.imagein);
        ImageView imageout = (ImageView) view.findViewById(R.id.imageout);


        name.setText(getpost.get(position).getName());
        timein.setText(getpost.get(position).getTime_in());
        timeout.setText(getpost.get(position).getTime_out());

        // An empty or "null" image name shows the local placeholder, after cancelling a load still
        // running for a recycled row. Any other value is taken as a file name and appended to the
        // employee image base URL.
        if (getpost.get(position).getTime_out_image().equalsIgnoreCase("") || getpost.get(position).getTime_out_image().equalsIgnoreCase ("null")) {
            Picasso.with(context).cancelRequest(imageout);
            imageout.setImageResource(R.mipmap.imagenotava);
        } else {
            // skipMemoryCache makes Picasso bypass its memory cache for this request, so each bind
            // loads the image again instead of reusing a copy held in memory.
            Picasso.with(context)
                    .load("https://app-server.example/public/storage/employee_images/" + getpost.get(position).getTime_out_image())
                    .skipMemoryCache()
                    .into(imageout);

        }
        // The time-in photo follows the same rule as the time-out photo, but writes to its own
        // image view.
        if (getpost.get(position).getTime_in_image().equalsIgnoreCase("") || getpost.get(position).getTime_in_image().equalsIgnoreCase ("null")) {
            Picasso.with(context).cancelRequest(imagein);
            imagein.setImageResource(R.mipmap.imagenotava);
        } else {

            Picasso.with(context)
                    .load("https://app-server.example/public/storage/employee_images/"+getpost.get(position).getTime_in_image())
                    .skipMemoryCache()
                    .into(imagein);

        }
        // A "null" time leaves only the label, so "null" shows as "Time In : ", while a value such
        // as 09:15 becomes "Time In : 09:15".
        if (getpost.get(position).getTime_in().equalsIgnoreCase("null")) {
            timein.setText("Time In : ");
        } else {
            timein.setText("Time In : " + getpost.get(position).getTime_in());
        }
        if (getpost.get(position).getTime_out().equalsIgnoreCase("null")) {
            timeout.setText("Time Out : ");
        } else {
            timeout.setText("Time Out : " + getpost.get(position).getTime_out());

        }

        return view;
    }
}
