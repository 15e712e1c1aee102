/*
 * Fills a ListView with PunchLocationModel entries, one row per entry. Each row shows the client
 * name, date and time, location, comments, and a photo. Blank or literal "null" text fields get
 * placeholder text. The photo is either a bundled "not available" image or is fetched by Picasso
 * using the entry's image file name.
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
import com.jalrivo.gov_attendance.Bean.PunchLocationModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class PunchLocationAdapter  extends BaseAdapter {

    private ArrayList<PunchLocationModel> departlist;
    List<PunchLocationModel> getpost;
    private Context context;

    @Override
    public int getCount() {
        return getpost.size();
    }


    /**
     * Stores the caller's list by reference; getCount and getView both read from it.
     */
    public PunchLocationAdapter(List<PunchLocationModel> getpost, Context context) {
        this.getpost = getpost;
        this.departlist=new ArrayList<PunchLocationModel>();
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
        // Inflates only when no recycled row is supplied; the view lookups below run on every
        // call.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.punchlocationadapter, parent, false);
        }
        ImageView loctionpic = (ImageView)view.findViewById(R.id.loctionpic);
        TextView locationp = (TextView)view.findViewById(R.id.locationp);
        TextView commentsp = (TextView)view.findViewById(R.id.commentsp);
        TextView datep = (TextView)view.findViewById(R.id.datep);
        TextView clientname=view.findViewById(R.id.cli_name);

        // Client name and date are shown as received, with no placeholder handling.
        clientname.setText(getpost.get(position).getClient_name());
        datep.setText((getpost.get(position).getDate_time()));


        // Treats both the text "null" (in any case) and text that is empty after trimming as
        // missing.
        if(getpost.get(position).getLocation().equalsIgnoreCase("null")  || getpost.get(position).getLocation().trim().equalsIgnoreCase("") ){
            locationp.setText("Location is not available");
        }else {
            locationp.setText(getpost.get(position).getLocation());
        }

        if(getpost.get(position).getComments().equalsIgnoreCase("null") || getpost.get(position).getComments().trim().equalsIgnoreCase("")){
            commentsp.setText(" - NA -");
        }else {
            commentsp.setText(getpost.get(position).getComments());
        }



        // Unlike the text fields, the image name is not trimmed, so a name made only of spaces
        // goes to the network load.
        if (getpost.get(position).getImage().equalsIgnoreCase("") ||
                getpost.get(position).getImage().equalsIgnoreCase("null")) {
            loctionpic.setImageResource(R.mipmap.imagenotava);

        } else {
            // Builds the address by appending the file name to a fixed storage path.
            // skipMemoryCache makes Picasso skip its memory cache, so a new photo saved under the
            // same name is fetched again.
            Picasso.with(context).load("https://attendance.example/public/storage/clients/" + getpost.get(position).getImage()).skipMemoryCache().into(loctionpic);
        }




        return view;


    }






}
