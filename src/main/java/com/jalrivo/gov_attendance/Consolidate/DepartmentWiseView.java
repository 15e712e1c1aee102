package com.jalrivo.gov_attendance.Consolidate;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.gov_attendance.Addapters.EmployeeConsAdapter;
import com.jalrivo.gov_attendance.Bean.Consolidatedmodel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Role "1" (admin): one card of attendance counts per department of the organization for a date. Tapping a
 * count opens DepartmentWiseReports (through EmployeeConsAdapter); the pdf icon shares or downloads the same
 * counts as a PDF.
 */
public class DepartmentWiseView extends ConsolidatedCountsView<Consolidatedmodel> {

    public DepartmentWiseView() {
        super("Department Wise Reports", "Department", "department");
    }

    @Override
    String listUrl() {
        return "https://portal.example/api/reports/departmentwiseconsolidated?organization_id=" + storeData.getOrganization_id() + "&requestedDate=" + picked_date;
    }

    @Override
    String pdfUrl() {
        return "https://portal.example/api/reports/departmentwiseconsolidatedPdf?organization_id=" + storeData.getOrganization_id() + "&requestedDate=" + picked_date;
    }

    @Override
    Consolidatedmodel readRow(JSONObject object) throws JSONException {
        Consolidatedmodel consolidatedmodel = new Consolidatedmodel();
        consolidatedmodel.setId(object.getString("id"));
        consolidatedmodel.setDepartment(object.getString("department"));
        consolidatedmodel.setStatus(object.getString("status"));
        return readCounts(object, consolidatedmodel);
    }

    @Override
    RecyclerView.Adapter<?> adapter(List<Consolidatedmodel> units, String date) {
        return new EmployeeConsAdapter(units, DepartmentWiseView.this, date);
    }
}
