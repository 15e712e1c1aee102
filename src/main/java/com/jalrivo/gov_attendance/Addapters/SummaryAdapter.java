/*
 * Fills ListView rows of an attendance summary: date, time in and out, each punch's location, its
 * photo and whether it fell inside the fenced area. The fencedArea given at construction is
 * compared with each record's deviation parsed as a double: a larger deviation shows a red
 * "Outside fenced area", anything else "Inside fenced area". Throughout, the literal text "null"
 * from a record counts as a missing value. Photos are loaded by Picasso from the employee-image
 * storage path, bypassing the memory cache.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrivo.gov_attendance.Bean.AttSummarymodel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class SummaryAdapter extends BaseAdapter {
    List<AttSummarymodel> getpost;
    private Context context;
    private ArrayList<AttSummarymodel> departlist;
    /**
     * Allowed radius, in the same unit as the records' deviation values.
     */
    private double fencedArea;


    @Override
    public int getCount() {
        return getpost.size();
    }

    public SummaryAdapter(List<AttSummarymodel> getpost, Context context, double fencedArea) {
        departlist = new ArrayList<AttSummarymodel>();
        this.getpost = getpost;
        this.context = context;
        this.fencedArea = fencedArea;

    }

    @Override
    public Object getItem(int i) {
        return getpost.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled row is reused; every field below is rebound so no text or photo from the
        // previous row remains.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.myattendanceaddapter, viewGroup, false);

        }


        TextView date = (TextView) view.findViewById(R.id.date);
        TextView timein = (TextView) view.findViewById(R.id.timein);
        TextView locationin = (TextView) view.findViewById(R.id.locationin);

        TextView deviationin = (TextView) view.findViewById(R.id.dev_in);
        ImageView imagein = (ImageView)view.findViewById( R.id.imagein);
        TextView timeout = (TextView) view.findViewById(R.id.timeout);
        TextView deviationout = (TextView) view.findViewById(R.id.dev_out);
        TextView locationout = (TextView) view.findViewById(R.id.locationout);
        ImageView imageout = (ImageView)view.findViewById( R.id.imageout);
        date.setText(getpost.get(i).getDate());


        timein.setText("Time In : " +getpost.get(i).getTime_in());

        // Compares against the word "null", case-insensitively, not a Java null.
        if (!getpost.get(i).getTime_in_location().equalsIgnoreCase("null")) {
            locationin.setText(getpost.get(i).getTime_in_location());
        } else {

            locationin.setText("Location is not Available");
        }
        // If parsing fails (e.g. the deviation is "null"), the exception is printed and
        // deviationin keeps whatever text and colour the recycled row had.
        try{

            // Deviations beyond the allowed radius are outside the fence
            double baseIn = Double.parseDouble(getpost.get(i).getTime_in_deviation());
            // Strict comparison: with fencedArea 100, a deviation of 150 is outside, while exactly
            // 100 is inside.
            if (fencedArea < baseIn) {
                deviationin.setText("Outside fenced area");
                deviationin.setBackgroundColor(Color.RED);

            } else {
                deviationin.setText("Inside fenced area");
                deviationin.setBackgroundColor(context.getResources().getColor(R.color.subtitle_layout));

            }


        }catch (Exception e){e.printStackTrace();}


        // An empty or "null" image name shows the placeholder; otherwise the name is appended to
        // the storage path.
        if (getpost.get(i).getTime_in_image().equalsIgnoreCase("")||getpost.get(i).getTime_in_image().equalsIgnoreCase("null"))
        {
            imagein.setImageResource(R.mipmap.imagenotava);
        }
        else {
            // skipMemoryCache makes Picasso fetch the image again instead of reusing a bitmap from
            // memory.
            Picasso.with(context).load("https://portal.example/public/storage/employee_images/" +getpost.get(i).getTime_in_image()).skipMemoryCache().into(imagein);
        }

        if (!getpost.get(i).getTime_out_location().equalsIgnoreCase("null")) {
            locationout.setText(getpost.get(i).getTime_out_location());
        } else {


            // With no out location, the time-out value chooses the text: a recorded time out gives
            // "Location is not Available", and no punch-out yet gives a blank.
            if (!getpost.get(i).getTime_out().equalsIgnoreCase("null")) {
                locationout.setText("Location is not Available");
            }

            else {
                locationout.setText(" ");
            }


        }

        if (getpost.get(i).getTime_out_image().equalsIgnoreCase("")||getpost.get(i).getTime_out_image().equalsIgnoreCase("null"))
        {
            imageout.setImageResource(R.mipmap.imagenotava);
        }
        else {
            Picasso.with(context).load("https://portal.example/public/storage/employee_images/" +getpost.get(i).getTime_out_image()).skipMemoryCache().into(imageout);
        }


        // Before a punch-out, only the label is shown.
        if (getpost.get(i).getTime_out().equalsIgnoreCase("null")) {
            timeout.setText("Time Out : ");
        } else {
            timeout.setText("Time Out : " + getpost.get(i).getTime_out());
        }

        try{
            // Unlike the time-in side, "null" is checked before parsing and gives an empty white
            // label.
            if (!getpost.get(i).getTime_out_deviation().equalsIgnoreCase("null")) {
                double baseOut = Double.parseDouble(getpost.get(i).getTime_out_deviation());
                if (fencedArea < baseOut) {
                    deviationout.setText("Outside fenced area");
                    deviationout.setBackgroundColor(Color.RED);

                } else {
                    deviationout.setText("Inside fenced area");
                    deviationout.setBackgroundColor(context.getResources().getColor(R.color.subtitle_layout));

                }
            }

            else {
                deviationout.setText("");
                deviationout.setBackgroundColor(Color.WHITE);
            }
        }
        catch (Exception e){

        }

        return view;
    }
}
