package com.jalrivo.gov_attendance.Consolidate;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.gov_attendance.Addapters.MandalwiseClusterAdapter;
import com.jalrivo.gov_attendance.Bean.ConsolidateMandalModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Role "5": one card of attendance counts per mandal (location) of the user's mandal cluster, within the user's
 * department, for a date. Tapping a count opens LocationwiseConsolideReports (through MandalwiseClusterAdapter);
 * the pdf icon shares or downloads the same counts as a PDF.
 */
public class MandalwiseConsolidateReports extends ConsolidatedCountsView<ConsolidateMandalModel> {

    public MandalwiseConsolidateReports() {
        super("Mandal Wise Reports", "Mandal", "location");
    }

    @Override
    String listUrl() {
        return "https://portal.example/api/reports/locationwiseconsolidatedForCluster?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&cluster_id=" + storeData.getCluster_id() + "&requestedDate=" + picked_date;
    }

    @Override
    String pdfUrl() {
        return "https://portal.example/api/reports/locationwiseconsolidatedPdfForCluster?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&cluster_id=" + storeData.getCluster_id() + "&requestedDate=" + picked_date;
    }

    @Override
    ConsolidateMandalModel readRow(JSONObject object) throws JSONException {
        ConsolidateMandalModel consolidatedmodel = new ConsolidateMandalModel();
        consolidatedmodel.setLocation_id(object.getString("location_id"));
        consolidatedmodel.setLocation_name(object.getString("location_name"));
        return readCounts(object, consolidatedmodel);
    }

    @Override
    RecyclerView.Adapter<?> adapter(List<ConsolidateMandalModel> units, String date) {
        return new MandalwiseClusterAdapter(units, MandalwiseConsolidateReports.this, date);
    }
}
