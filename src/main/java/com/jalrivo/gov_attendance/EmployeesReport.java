/*
 * Builds the Reports menu screen. It inflates the menu layout, sets fonts and colours on the
 * title, subtitle and icon labels, and makes each report row open its own activity. It also
 * reveals the one consolidated-report section that matches the role held in StoreData. When the
 * role is "7" it also fetches the departments of the user's department cluster and fills a
 * ListView with them. Tapping a department in that list opens LocationwiseView with that
 * department's id, and the department row opens the same screen with an empty id.
 */
package com.jalrivo.gov_attendance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.DeptClusterAdapter;
import com.jalrivo.gov_attendance.Bean.DepartmentClusterModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Consolidate.DepartmentWiseView;
import com.jalrivo.gov_attendance.Consolidate.LocationwiseView;
import com.jalrivo.gov_attendance.Consolidate.MandalView;
import com.jalrivo.gov_attendance.Consolidate.MandalwiseConsolidateReports;
import com.jalrivo.gov_attendance.Consolidate.WorkPlacelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose view is built entirely in onCreateView; the other lifecycle overrides only set
 * the title or call through to Fragment.
 */
public class EmployeesReport extends Fragment {

    // Store instance variables
    RequestQueue requestQueue;
    /**
     * Created in onCreateView and read both there for the role checks and later in
     * getDeparmentClusters for the cluster id and token, so it must be set before that request is
     * built.
     */
    private StoreData storeData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final LinearLayout view = (LinearLayout) inflater.inflate(R.layout.employeereports, container, false);
        // The nextlist* labels, nextlistd/m/w/md and nextconsul are the row icons that are
        // switched to the icon font and primary colour further down.
        TextView nextlist = (TextView) view.findViewById(R.id.nextlist);
        TextView nextlist1 = (TextView) view.findViewById(R.id.nextlist1);
        TextView nextlist2 = (TextView) view.findViewById(R.id.nextlist2);
        TextView nextlist3 = (TextView) view.findViewById(R.id.nextlist3);
        TextView nextlist4 = (TextView) view.findViewById(R.id.nextlist4);
        TextView nextlist5 = (TextView) view.findViewById(R.id.nextlist5);
        TextView nextlist6 = (TextView) view.findViewById(R.id.nextlist6);
        TextView nextlist7 = (TextView) view.findViewById(R.id.nextlist7);
        TextView nextlistd = (TextView) view.findViewById(R.id.nextlistd);
        TextView nextlistm = (TextView) view.findViewById(R.id.nextlistm);
        TextView nextlistw = (TextView) view.findViewById(R.id.nextlistw);
        TextView nextlistmd = (TextView) view.findViewById(R.id.nextlistmd);
        // Title labels of each menu row; they share the Roboto typeface and the text_title colour
        // set below.
        TextView tittoday = (TextView) view.findViewById(R.id.tittoday);
        TextView titlate = (TextView) view.findViewById(R.id.titlate);
        TextView titleavers = (TextView) view.findViewById(R.id.titleavers);
        TextView tittimeoff = (TextView) view.findViewById(R.id.tittimeoff);
        TextView tityesterday = (TextView) view.findViewById(R.id.tityesterday);
        TextView titlast = (TextView) view.findViewById(R.id.titlast);
        TextView titcurrent = (TextView) view.findViewById(R.id.titcurrent);
        TextView titcustom = (TextView) view.findViewById(R.id.titcustom);
        TextView titconsul = (TextView) view.findViewById(R.id.titconsul);
        TextView titdepart = (TextView) view.findViewById(R.id.titdepart);
        TextView titmandal = (TextView) view.findViewById(R.id.titmandal);
        TextView titwork = (TextView) view.findViewById(R.id.titwork);
        TextView titile_mandlwise = (TextView) view.findViewById(R.id.titile_mandlwise);
        // Subtitle labels; nextconsul is coloured here as a subtitle and later recoloured with
        // colorPrimary, so the later call wins.
        TextView subtoday = (TextView) view.findViewById(R.id.subtoday);
        TextView sublate = (TextView) view.findViewById(R.id.sublate);
        TextView subleavers = (TextView) view.findViewById(R.id.subleavers);
        TextView subtimeoff = (TextView) view.findViewById(R.id.subtimeoff);
        TextView subyesterday = (TextView) view.findViewById(R.id.subyesterday);
        TextView sublast = (TextView) view.findViewById(R.id.sublast);
        TextView subcurrent = (TextView) view.findViewById(R.id.subcurrent);
        TextView subcustom = (TextView) view.findViewById(R.id.subcustom);
        TextView nextconsul = (TextView) view.findViewById(R.id.nextconsul);
        TextView subdepart = (TextView) view.findViewById(R.id.subdepart);
        TextView submandal = (TextView) view.findViewById(R.id.submandal);
        TextView subwork = (TextView) view.findViewById(R.id.subwork);
        TextView subdepart1 = (TextView) view.findViewById(R.id.subdepart1);

        // Typeface.createFromAsset throws if the asset file is absent, which would fail the whole
        // screen before any listener is set.
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

        tittoday.setTypeface(custom_font);
        titdepart.setTypeface(custom_font);
        titmandal.setTypeface(custom_font);
        titwork.setTypeface(custom_font);
        titlate.setTypeface(custom_font);
        titleavers.setTypeface(custom_font);
        tittimeoff.setTypeface(custom_font);
        tityesterday.setTypeface(custom_font);
        titlast.setTypeface(custom_font);
        titcurrent.setTypeface(custom_font);
        titcustom.setTypeface(custom_font);
        titconsul.setTypeface(custom_font);
        titile_mandlwise.setTypeface(custom_font);

        tittoday.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titdepart.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titmandal.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titwork.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titlate.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titleavers.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        tittimeoff.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        tityesterday.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titlast.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titcurrent.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titcustom.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titconsul.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        titile_mandlwise.setTextColor(getActivity().getResources().getColor(R.color.text_title));

        subtoday.setTypeface(custom_font);
        sublate.setTypeface(custom_font);
        subleavers.setTypeface(custom_font);
        subtimeoff.setTypeface(custom_font);
        subyesterday.setTypeface(custom_font);
        sublast.setTypeface(custom_font);
        subcurrent.setTypeface(custom_font);
        subcustom.setTypeface(custom_font);
        subdepart.setTypeface(custom_font);
        submandal.setTypeface(custom_font);
        subwork.setTypeface(custom_font);
        subdepart1.setTypeface(custom_font);

        subtoday.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        submandal.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subwork.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        sublate.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subleavers.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subtimeoff.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subyesterday.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        sublast.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subcurrent.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subcustom.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subdepart.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        nextconsul.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));
        subdepart1.setTextColor(getActivity().getResources().getColor(R.color.text_subtitle));

        // Tappable containers for each report; the first eight are never hidden by the role
        // checks.
        RelativeLayout today = (RelativeLayout) view.findViewById(R.id.today);
        RelativeLayout late = (RelativeLayout) view.findViewById(R.id.late);
        RelativeLayout early = (RelativeLayout) view.findViewById(R.id.early);
        RelativeLayout timeoff = (RelativeLayout) view.findViewById(R.id.timeoff);
        RelativeLayout yesterday = (RelativeLayout) view.findViewById(R.id.yesterday);
        RelativeLayout sevendays = (RelativeLayout) view.findViewById(R.id.sevendays);
        RelativeLayout current = (RelativeLayout) view.findViewById(R.id.current);
        RelativeLayout custom = (RelativeLayout) view.findViewById(R.id.custom);
        RelativeLayout department = (RelativeLayout) view.findViewById(R.id.department);
        RelativeLayout mandal = (RelativeLayout) view.findViewById(R.id.mandal);
        RelativeLayout workplace = (RelativeLayout) view.findViewById(R.id.workplace);
        RelativeLayout customconsul = (RelativeLayout) view.findViewById(R.id.customconsul);
        RelativeLayout mandal2 = (RelativeLayout) view.findViewById(R.id.mandal_relay);
        LinearLayout adminlay = (LinearLayout) view.findViewById(R.id.adminlay);
        LinearLayout deptcluster = (LinearLayout) view.findViewById(R.id.department_cluster_lay);
        // The cluster list section starts hidden and is only revealed for role "7".
        deptcluster.setVisibility(View.GONE);

        // StoreData is built from the activity, so this must run while the fragment is attached;
        // its role string drives every visibility check below.
        storeData = new StoreData(getActivity());
        // Every role-specific section is hidden first, so for any role string outside "1" to "7"
        // none of them appears.
        department.setVisibility(View.GONE);
        mandal.setVisibility(View.GONE);
        workplace.setVisibility(View.GONE);
        customconsul.setVisibility(View.GONE);
        adminlay.setVisibility(View.GONE);
        mandal2.setVisibility(View.GONE);

        // Show only the consolidated report sections that match the user's role
        if (storeData.getRole().equalsIgnoreCase("1")) {
            // Role "1" gets both the admin layout and the department-wise consolidated row.
            adminlay.setVisibility(View.VISIBLE);
            customconsul.setVisibility(View.VISIBLE);
        }
        if (storeData.getRole().equalsIgnoreCase("2")) {
            department.setVisibility(View.VISIBLE);

        }
        if (storeData.getRole().equalsIgnoreCase("3")) {
            mandal.setVisibility(View.VISIBLE);
        }
        // Roles "4" and "6" both reveal the same workplace row, which opens WorkPlacelView.
        if (storeData.getRole().equalsIgnoreCase("4")) {
            workplace.setVisibility(View.VISIBLE);
        }
        if (storeData.getRole().equalsIgnoreCase("5")) {
            mandal2.setVisibility(View.VISIBLE);
        }
        if (storeData.getRole().equalsIgnoreCase("6")) {
            workplace.setVisibility(View.VISIBLE);
        }
        if (storeData.getRole().equalsIgnoreCase("7")) {
            deptcluster.setVisibility(View.VISIBLE);
        }

        // Each listener starts a new activity with no extras, so the target screens must work out
        // their own scope, for example from stored user data.
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmployeeTodayReport.class);
                startActivity(intent);
            }
        });
        late.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmployeeLateComers.class);
                startActivity(intent);
            }
        });
        early.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmployeeEarlyLeavers.class);
                startActivity(intent);
            }
        });
        timeoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmployeeTimeOffList.class);
                startActivity(intent);
            }
        });
        yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmployeeYesterdayReport.class);
                startActivity(intent);
            }
        });
        sevendays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmployeeLastSevenDays.class);
                startActivity(intent);
            }
        });

        current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmployeeCurrentMonth.class);
                startActivity(intent);

            }
        });
        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmployeeCustomDate.class);
                startActivity(intent);
            }
        });

        // The consolidated row visible to role "1" opens the department-wise view.
        customconsul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DepartmentWiseView.class);
                startActivity(intent);
            }
        });

        department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LocationwiseView.class);
                // An empty deptId is sent from this row, while the cluster list below sends a real
                // department id to the same activity; LocationwiseView must handle both forms.
                intent.putExtra("deptId", "");
                startActivity(intent);
            }
        });
        mandal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MandalView.class);
                startActivity(intent);
            }
        });
        workplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WorkPlacelView.class);
                startActivity(intent);
            }
        });
        mandal2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role "5" reaches the mandal-wise consolidated screen through mandal2, not
                // through the mandal row used by role "3".
                Intent intent = new Intent(getActivity(), MandalwiseConsolidateReports.class);
                startActivity(intent);
            }
        });

        // The icon labels are drawn with the bundled icon font, so their text must be glyphs from
        // that font.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        nextlist.setTypeface(font);
        nextlist1.setTypeface(font);
        nextlist2.setTypeface(font);
        nextlist3.setTypeface(font);
        nextlist4.setTypeface(font);
        nextlist5.setTypeface(font);
        nextlist6.setTypeface(font);
        nextlist7.setTypeface(font);
        nextlistw.setTypeface(font);
        nextlistmd.setTypeface(font);
        nextlistm.setTypeface(font);
        nextlistd.setTypeface(font);
        nextconsul.setTypeface(font);
        nextlist.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist1.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist2.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist3.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist4.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist5.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist6.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist7.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlistd.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlistm.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlistw.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlistmd.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextconsul.setTextColor(getResources().getColor(R.color.colorPrimary));
        // Only role "7" starts a network request. The response arrives later on the main thread,
        // by which point the returned view is normally part of the activity, and the list lookup
        // in the response handler relies on that.
        if (storeData.getRole().equalsIgnoreCase("7")) {
            getDeparmentClusters();
        }

        return view;
    }

    /**
     * Requests the departments of the stored cluster and, on success, binds them to the
     * departmentCluster ListView with a click handler per row; failures are only logged or
     * printed.
     */
    public void getDeparmentClusters() {
        // A fresh Volley queue is created on each call rather than reusing an earlier one.
        requestQueue = Volley.newRequestQueue(getContext());
        // The cluster id and user token from StoreData are concatenated into the query string
        // exactly as stored.
        String url = "https://attendance.example/api/getDepartmentsForDepartmentClusterHead?department_cluster_id="+ storeData.getDepartment_cluster_id() +"&token="+storeData.getUsertoken();
        // GET with a null body; Volley parses the reply as one JSON object and calls onResponse on
        // the main thread.
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray array = null;
                try {
                    // A missing "departments" key throws here and jumps to the catch, so nothing
                    // is shown and no toast appears.
                    array = response.getJSONArray("departments");
                    List<DepartmentClusterModel> deplist = new ArrayList<>();
                    // Each element needs both "id" and "department". If either is missing,
                    // getString throws and the whole list is dropped, not just that entry.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        DepartmentClusterModel departmentClusterModel = new DepartmentClusterModel();
                        departmentClusterModel.setId(jsonObject.getString("id"));
                        departmentClusterModel.setDepartment(jsonObject.getString("department"));
                        deplist.add(departmentClusterModel);
                    }

                    // A present but empty array, for example "departments": [], shows the "No
                    // Records Found" toast and leaves the list unbound.
                    if (deplist.size() == 0){
                        Toast.makeText(getActivity(), "No Records Found", Toast.LENGTH_SHORT).show();
                    }else{
                        // The list is found through the activity's view hierarchy, not through the
                        // fragment's own view, so it is only found once this fragment's layout is
                        // attached.
                        ListView clusterList = (ListView) getActivity().findViewById(R.id.departmentCluster);
                        DeptClusterAdapter clusterAdapter = new DeptClusterAdapter(deplist, getContext());
                        clusterList.setAdapter(clusterAdapter);
                        clusterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), LocationwiseView.class);
                                intent.putExtra("deptId", deplist.get(position).getId());
                                startActivity(intent);

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley leaves networkResponse null when no HTTP reply arrived, for example on a
                // timeout or no connection, which the null checks guard against.
                NetworkResponse networkResponse = error.networkResponse;

                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {

                        case 400:
                            break;

                    }
                }
                // Whatever the status code, the only effect of a failure is this log line.
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");

                return params;
            }
        };

        // Adding the request to the queue is what starts it.
        requestQueue.add(request_json);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        activity.setTitle("Reports");
    }



    /**
     * The pause, destroy and resume overrides only call through to Fragment, so a request already
     * in the queue still delivers its callbacks after the fragment leaves.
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
