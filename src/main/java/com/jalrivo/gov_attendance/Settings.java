/*
 * Settings menu fragment that styles a list of rows and wires each one to an admin screen or to
 * the change-password dialog. Rows for shift, department, employees, designation, headquarters and
 * working place are shown only when the stored role equals "1". The password row is shown for
 * every role. Taps on those six rows start the matching activity. The password row instead shows
 * ChangePasswordAlert through the activity's fragment manager. onViewCreated sets the activity
 * title, and the pause, resume and destroy overrides only pass through to Fragment.
 */
package com.jalrivo.gov_attendance;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalrivo.gov_attendance.Bean.StoreData;

public class Settings extends Fragment {
    /**
     * Read in onCreateView to get the user role that decides which rows are visible.
     */
    StoreData storedata;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout view=(LinearLayout) inflater.inflate(R.layout.settings,container,false);
        storedata = new StoreData(getActivity());
        // The nextlist views are the arrow indicators on each row and are later given the icon
        // font and primary colour.
        TextView next_shift=(TextView)view.findViewById(R.id.nextlist);
        TextView next_department=(TextView)view.findViewById(R.id.nextlist1);
        TextView next_designation=(TextView)view.findViewById(R.id.nextlist2);
        TextView next_headquarters=(TextView)view.findViewById(R.id.nextlist3);
        TextView next_working_place=(TextView)view.findViewById(R.id.nextlist4);
        TextView next_employee=(TextView)view.findViewById(R.id.nextlist5);
        TextView next_password=(TextView)view.findViewById(R.id.nextlist6);

        TextView tit_shift = (TextView) view.findViewById(R.id.titshift);
        TextView tit_department = (TextView) view.findViewById(R.id.titdeparment);
        TextView tit_designation = (TextView) view.findViewById(R.id.titdesigntion);
        TextView tit_employee = (TextView) view.findViewById(R.id.titemployee);
        TextView tit_password = (TextView) view.findViewById(R.id.titpassword);
        TextView tit_headquarters=(TextView)view.findViewById(R.id.titheadquarters);
        TextView tit_working_place=(TextView)view.findViewById(R.id.titworking_place);

        TextView subtit_shift = (TextView) view.findViewById(R.id.subshift);
        TextView subtit_department = (TextView) view.findViewById(R.id.subdeparment);
        TextView subtit_designation = (TextView) view.findViewById(R.id.subdesigntion);
        TextView subtit_employee = (TextView) view.findViewById(R.id.subemployee);
        TextView subtit_password = (TextView) view.findViewById(R.id.subpassword);
        TextView subTit_headquarter=(TextView)view.findViewById(R.id.subheadquarter);
        TextView subTit_working_places=(TextView)view.findViewById(R.id.subworking_places);

        // The typeface is loaded from assets each time the view is created and is shared by all
        // title and subtitle labels.
        Typeface Roboto = Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Regular.ttf");
        tit_shift.setTypeface(Roboto);
        tit_department.setTypeface(Roboto);
        tit_designation.setTypeface(Roboto);
        tit_employee.setTypeface(Roboto);
        tit_password.setTypeface(Roboto);
        tit_headquarters.setTypeface(Roboto);
        tit_working_place.setTypeface(Roboto);
        subtit_shift.setTypeface(Roboto);
        subtit_department.setTypeface(Roboto);
        subtit_designation.setTypeface(Roboto);
        subtit_employee.setTypeface(Roboto);
        subtit_password.setTypeface(Roboto);
        subTit_headquarter.setTypeface(Roboto);
        subTit_working_places.setTypeface(Roboto);

        tit_shift.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        tit_department.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        tit_designation.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        tit_employee.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        tit_password.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        tit_headquarters.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        tit_working_place.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        subtit_department.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subtit_designation.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subtit_employee.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subtit_password.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subtit_shift.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subTit_headquarter.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subTit_working_places.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));

        // Clicks are attached to these whole row containers, so a tap anywhere on a row opens its
        // target, not just a tap on its text.
        RelativeLayout shiftLayout=(RelativeLayout)view.findViewById(R.id.shift);
        RelativeLayout departmentLayout=(RelativeLayout)view.findViewById(R.id.department);
        RelativeLayout designationLayout=(RelativeLayout)view.findViewById(R.id.designation);
        RelativeLayout employeeLayout=(RelativeLayout)view.findViewById(R.id.employees);
        // This row is not part of the role check below, so it stays visible and usable for every
        // role.
        RelativeLayout password=(RelativeLayout)view.findViewById(R.id.changepassword);
        RelativeLayout headquarter=(RelativeLayout)view.findViewById(R.id.head_quarter);
        RelativeLayout working_place=(RelativeLayout)view.findViewById(R.id.working_place);

        // The role is compared as a string ignoring case. Any other value, for example "2", hides
        // six rows and leaves only password. Both branches set visibility explicitly, so the
        // result does not depend on the layout's defaults.
        if(!storedata.getRole().equalsIgnoreCase("1")){
            departmentLayout.setVisibility(View.GONE);
            shiftLayout.setVisibility(View.GONE);
            employeeLayout.setVisibility(View.GONE);
            designationLayout.setVisibility(View.GONE);
            headquarter.setVisibility(View.GONE);
            working_place.setVisibility(View.GONE);
        }
        else {
            departmentLayout.setVisibility(View.VISIBLE);
            shiftLayout.setVisibility(View.VISIBLE);
            employeeLayout.setVisibility(View.VISIBLE);
            designationLayout.setVisibility(View.VISIBLE);
            headquarter.setVisibility(View.VISIBLE);
            working_place.setVisibility(View.VISIBLE);
        }


        // Listeners are attached even to rows hidden above; a GONE view takes no touches, so they
        // only fire for role "1".
        shiftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getActivity() is used as the Intent context, which is valid while the fragment
                // is attached and the row is tappable.
                Intent i = new Intent(getActivity(), Shift.class);
                startActivity(i);

            }
        });

        departmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), Departments.class);
                startActivity(i);

            }
        });
        employeeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Employees.class);
                startActivity(i);

            }
        });

        designationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Designation.class);
                startActivity(i);
            }
        });

        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog belongs to the activity's fragment manager rather than this
                // fragment's child manager, and is shown under the tag "this".
                FragmentManager manager=getActivity().getSupportFragmentManager();
                ChangePasswordAlert alert=new ChangePasswordAlert();
                alert.show(manager,"this");
            }
        });

        headquarter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), HeadQuarters.class);
                startActivity(i);
            }
        });

        working_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), WorkingPlacesAct.class);
                startActivity(i);
            }
        });

        // The icon font makes the nextlist text render as glyphs, matching the arrows on the
        // Reports screen.
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"fontawesome-webfont.ttf");
        next_shift.setTypeface(type);
        next_department.setTypeface(type);
        next_designation.setTypeface(type);
        next_headquarters.setTypeface(type);
        next_working_place.setTypeface(type);
        next_employee.setTypeface(type);
        next_password.setTypeface(type);

        // Arrow colours come from colorPrimary, while titles and subtitles above use text_title
        // and text_subtitle.
        next_shift.setTextColor(getResources().getColor(R.color.colorPrimary));
        next_department.setTextColor(getResources().getColor(R.color.colorPrimary));
        next_designation.setTextColor(getResources().getColor(R.color.colorPrimary));

        next_headquarters.setTextColor(getResources().getColor(R.color.colorPrimary));
        next_working_place.setTextColor(getResources().getColor(R.color.colorPrimary));
        next_employee.setTextColor(getResources().getColor(R.color.colorPrimary));
        next_password.setTextColor(getResources().getColor(R.color.colorPrimary));


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView each time the view is built, so returning to this fragment
        // resets the activity title to "Settings".
        getActivity().setTitle("Settings");
    }

    /**
     * This override and the two after it only call the superclass and add no behaviour of their
     * own.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
