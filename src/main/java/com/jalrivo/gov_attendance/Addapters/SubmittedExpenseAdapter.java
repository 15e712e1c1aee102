/*
 * Lists already submitted expenses using the same row layout as the unsubmitted list. Each row
 * shows the date, the manager name in the project slot, the amount and the expense head. The
 * arrow, second amount, lay section and checkbox are hidden. Tapping a row starts
 * ViewSubmittedExpense with the expense id as the "send_id" extra.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.gov_attendance.Bean.Expense;
import com.jalrivo.gov_attendance.R;
import com.jalrivo.gov_attendance.ViewSubmittedExpense;

import java.util.List;

public class SubmittedExpenseAdapter extends RecyclerView.Adapter<SubmittedExpenseAdapter.MyViewHolder> {

    List<Expense> sublist;
    /**
     * Same list object as sublist; binding and the item count both read it.
     */
    List<Expense> subListFiltered;
    private Context context;
    Dialog dialog1;
    Typeface fontAwesomeFont;


    public SubmittedExpenseAdapter(List<Expense> sublist, Context context) {
        this.context = context;
        this.sublist = sublist;
        this.subListFiltered = sublist;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, project_code, expenses, amount, next,amounts;
        LinearLayout layout, lay;
        ImageView check;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.date);
            project_code = (TextView) view.findViewById(R.id.project_code);
            amounts = (TextView) view.findViewById(R.id.amounts);
            expenses = (TextView) view.findViewById(R.id.expenses);
            amount = (TextView) view.findViewById(R.id.amount);
            next = (TextView) view.findViewById(R.id.next);
            layout = (LinearLayout) view.findViewById(R.id.linear_layout);
            lay = (LinearLayout) view.findViewById(R.id.lay);
            check = (ImageView) view.findViewById(R.id.checkbox);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same item layout as SubmitExpenseAdapter, so views this list doesn't need are
        // hidden during binding.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_addapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Expense exp = subListFiltered.get(position);
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");


        holder.name.setText(exp.getDate_of_expense());
        // The manager's name goes into the view that the other expense list uses for the project
        // name.
        holder.project_code.setText(exp.getManager_name());

        // The amount is written to both views, but amount is hidden just below, so only amounts
        // shows.
        holder.amounts.setText(exp.getAmount());
        holder.amount.setText(exp.getAmount());
        holder.expenses.setText(exp.getExpense_head());

        // Visibility is set on every bind, so each row comes out with the same views hidden.
        holder.next.setVisibility(View.GONE);
        holder.next.setVisibility(View.GONE);
        holder.amount.setVisibility(View.GONE);
        holder.lay.setVisibility(View.GONE);
        holder.check.setVisibility(View.GONE);

        // The expense head is drawn with the FontAwesome typeface, loaded from assets on each
        // bind.
        holder.expenses.setTypeface(fontAwesomeFont);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ViewSubmittedExpense.class);
                // Passes the expense id, not the expense detail id used by the unsubmitted list.
                intent.putExtra("send_id", exp.getExpense_id());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return subListFiltered.size();
    }

    public interface SubmitExpenseAdapterListener {
        void onContactSelected(Expense submit);
    }

    /**
     * Same tint helper as SubmitExpenseAdapter; the support-tint branch runs only for an
     * AppCompatButton on API 21.
     */
    public static void setButtonTint(TextView textView, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && textView instanceof AppCompatButton) {
            ((AppCompatButton) textView).setSupportBackgroundTintList(tint);

        } else {
            ViewCompat.setBackgroundTintList(textView, tint);
        }
    }

}
