package com.jalrivo.gov_attendance.LeaveManagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.jalrivo.gov_attendance.ApprovedLeavesFragment;
import com.jalrivo.gov_attendance.LeavesInProgressFragment;
import com.jalrivo.gov_attendance.R;
import com.jalrivo.gov_attendance.RejectedLeavesFragment;

/**
 * The approver's leave requests (drawer row "Leave Management"): tabs for requests in progress,
 * approved and rejected. Each tab selection puts a fresh list in the frame, so a tab always shows
 * the statuses as they are after an approve or reject on another tab.
 */
public class RequestedLeavesTabFragment extends Fragment {
    TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.requested_leaves_tab, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText("In Progress"));
        tabLayout.addTab(tabLayout.newTab().setText("Approved"));
        tabLayout.addTab(tabLayout.newTab().setText("Rejected"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }
        });
        if (savedInstanceState == null) {
            showTab(0);
        }
        return view;
    }

    private void showTab(int position) {
        Fragment fragment;
        if (position == 1) {
            fragment = new ApprovedLeavesFragment();
        } else if (position == 2) {
            fragment = new RejectedLeavesFragment();
        } else {
            fragment = new LeavesInProgressFragment();
        }
        getChildFragmentManager().beginTransaction().replace(R.id.leaves_frame, fragment).commit();
    }
}
