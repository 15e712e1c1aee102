/*
 * Shows submitted expense records in a RecyclerView. Each row holder looks up its nine text views
 * once, when it is created. onBindViewHolder then copies the expense at that position into them:
 * date, project, expense head, advance and total amount, remarks, person count and date range.
 * Rows are read from subListFiltered, which the constructor points at the same list as sublist, so
 * the item count and binding follow that one list. The static setButtonTint helper tints a view's
 * background through AppCompatButton's support method on API 21 only, and through ViewCompat
 * otherwise.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.gov_attendance.Bean.Expense;
import com.jalrivo.gov_attendance.R;

import java.util.List;

public class ViewSubmittedExpenseAdapter extends RecyclerView.Adapter<ViewSubmittedExpenseAdapter.MyViewHolder> {
    private Context context;
    List<Expense> sublist;
    Typeface fontAwesomeFont;
    List<Expense> subListFiltered;
    Dialog dialog1;


    /**
     * Caching the nine views here spares binding any findViewById lookups; a holder is reused for
     * many positions, so binding must set every field each time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView datetxt,project_codetxt,exp_headtxt,adv_amounttxt,amounttxt,remarkstxt,pesonstxt,fromdatetxt,todatetxt;
        public MyViewHolder(View view) {
            super(view);
            datetxt=view.findViewById(R.id.datetxt);
            project_codetxt=view.findViewById(R.id.project_codetxt);
            exp_headtxt=view.findViewById(R.id.exp_headtxt);
            adv_amounttxt=view.findViewById(R.id.adv_amounttxt);
            amounttxt=view.findViewById(R.id.amounttxt);
            remarkstxt=view.findViewById(R.id.remarkstxt);
            pesonstxt=view.findViewById(R.id.pesonstxt);
            fromdatetxt=view.findViewById(R.id.fromdatetxt);
            todatetxt=view.findViewById(R.id.todatetxt);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
    public interface SubmitExpenseAdapterListener {
        void onContactSelected(Expense contact);
    }
    public ViewSubmittedExpenseAdapter(List<Expense> sublist, Context context) {
        this.context = context;
        this.sublist = sublist;
        // Both fields hold the same list reference, so getItemCount and onBindViewHolder always
        // agree on size and order.
        this.subListFiltered = sublist;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewsubexpenseadapter, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() minus one, so it can index
        // subListFiltered directly.
        final Expense subexp = subListFiltered.get(position);
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        // Each value is set on every bind, because a recycled holder still shows the text of the
        // expense it last displayed.
        holder.datetxt.setText(subexp.getDate_of_expense());
        holder.project_codetxt.setText(subexp.getProject_name());
        holder.amounttxt.setText(subexp.getAmount());
        holder.adv_amounttxt.setText(subexp.getAdvance_amount());
        holder.remarkstxt.setText(subexp.getRemarks());
        holder.exp_headtxt.setText(subexp.getExpense_head());
        holder.pesonstxt.setText(subexp.getNo_of_persons());
        holder.fromdatetxt.setText(subexp.getFrom_date());
        holder.todatetxt.setText(subexp.getTo_date());

        }




    @Override
    public int getItemCount() {
        return subListFiltered.size();
    }
    public static void setButtonTint(TextView mButton, ColorStateList tint) {
        // The support tint method is used only when the device runs exactly API 21 and the view is
        // an AppCompatButton. Every other case, newer versions included, goes through ViewCompat.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && mButton instanceof AppCompatButton) {
            ((AppCompatButton) mButton).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(mButton, tint);
        }
    }
}
