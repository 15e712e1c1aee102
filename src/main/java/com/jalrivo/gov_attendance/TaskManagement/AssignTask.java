/*
 * Shows a task assignment form whose four date fields and four time fields are filled through
 * picker dialogs. onCreate binds the form's EditTexts and eight icon TextViews, draws the icons in
 * a font loaded from assets, and wires each icon to DatePickers or TimePickers with one of the
 * status keys schedule, assign, started or completed. Each picker starts from the current clock
 * and, when the user confirms, writes the formatted value into the EditText that its status key
 * names.
 */
package com.jalrivo.gov_attendance.TaskManagement;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrivo.gov_attendance.R;

import java.util.Calendar;

public class AssignTask extends AppCompatActivity {

    /**
     * Four date/time pairs, for schedule, assign, started and completed, each filled by the
     * matching picker.
     */
    private EditText description,name,schedate,schetime,assigndate,assigntime,starteddate
            ,startedtime,completedate,completetime;
    /**
     * Clickable icons: names ending in _d open a date picker and names ending in _t open a time
     * picker, for the field pair named by the middle part.
     */
    TextView c_sch_d,c_ass_d,c_str_d,c_cm_d,c_sch_t,c_ass_t,c_str_t,c_cm_t;
    private String picked_date;
    /**
     * Overwritten from the current clock each time a picker opens; they set only the dialog's
     * starting value, not what is written back.
     */
    private int mYear, mMonth, mDay,mHour,mMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_assignment);

        description=(EditText)findViewById(R.id.description);
        name=(EditText)findViewById(R.id.name);

        schedate=(EditText)findViewById(R.id.schedate);
        schetime=(EditText)findViewById(R.id.schetime);
        assigndate=(EditText)findViewById(R.id.assigndate);
        assigntime=(EditText)findViewById(R.id.assigntime);
        starteddate=(EditText)findViewById(R.id.starteddate);
        startedtime=(EditText)findViewById(R.id.startedtime);
        completedate=(EditText)findViewById(R.id.completedate);
        completetime=(EditText)findViewById(R.id.completetime);

        c_sch_d=(TextView) findViewById(R.id.c_sch_d);
        c_ass_d=(TextView) findViewById(R.id.c_ass_d);
        c_str_d=(TextView) findViewById(R.id.c_str_d);
        c_cm_d=(TextView) findViewById(R.id.c_cm_d);

        c_sch_t=(TextView) findViewById(R.id.c_sch_t);
        c_ass_t=(TextView) findViewById(R.id.c_ass_t);
        c_str_t=(TextView) findViewById(R.id.c_str_t);
        c_cm_t=(TextView) findViewById(R.id.c_cm_t);

        // Loaded once and shared by all eight icons, so the date and clock strings set below are
        // drawn in this font. If the asset is missing, createFromAsset throws and the activity
        // fails to start.
        Typeface font = Typeface.createFromAsset( getAssets(), "fontawesome-webfont.ttf" );
        c_sch_d.setText(R.string.date);
        c_ass_d.setText(R.string.date);
        c_str_d.setText(R.string.date);
        c_cm_d.setText(R.string.date);

        c_sch_t.setText(R.string.clock);
        c_ass_t.setText(R.string.clock);
        c_str_t.setText(R.string.clock);
        c_cm_t.setText(R.string.clock);

        c_sch_d.setTypeface(font);
        c_ass_d.setTypeface(font);
        c_str_d.setTypeface(font);
        c_cm_d.setTypeface(font);

        c_sch_t.setTypeface(font);
        c_ass_t.setTypeface(font);
        c_str_t.setTypeface(font);
        c_cm_t.setTypeface(font);


        // The listeners differ only in their key string. A key must match one of the four checked
        // in DatePickers and TimePickers, or the chosen value is dropped.
        c_sch_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickers("schedule");
            }
        });
        c_ass_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickers("assign");
            }
        });
        c_cm_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickers("completed");
            }
        });
        c_str_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickers("started");
            }
        });
        c_ass_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickers("assign");
            }
        });
        c_cm_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickers("completed");
            }
        });
        c_str_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickers("started");
            }
        });
        c_sch_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickers("schedule");
            }
        });

    }

    /**
     * Opens a date dialog preset to today. The chosen date reaches the form only through the
     * listener, after show() has already returned.
     */
    public void  DatePickers(String status)
    {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(AssignTask.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months count from 0, hence the +1, and no zero padding is
                        // added: day 7 of the third month is written as the year followed by -3-7.
                        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                        // These are separate ifs rather than else-if, but the four keys are
                        // distinct, so at most one field is set and an unknown key sets none.
                        if(status.equalsIgnoreCase("schedule"))
                        {
                            schedate.setText(date);
                        }
                        if(status.equalsIgnoreCase("assign"))
                        {
                            assigndate.setText(date);
                        }
                        if(status.equalsIgnoreCase("completed"))
                        {
                            completedate.setText(date);
                        }
                        if(status.equalsIgnoreCase("started"))
                        {
                            starteddate.setText(date);
                        }

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Opens a 12-hour-style time picker preset to the current time and writes "hour:minute" into
     * the field named by status.
     */
    public void TimePickers(String status)
    {
        final Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23, which the dialog accepts as its start value even when it
        // displays 12-hour time.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        // The anonymous listener can capture status because the parameter is never reassigned.
        mTimePicker = new TimePickerDialog(AssignTask.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {


                if(status.equalsIgnoreCase("schedule"))
                {
                    // selectedHour arrives as 0 to 23 whatever the display mode, and minutes are
                    // not padded, so 2:05 PM is written as 14:5.
                    schetime.setText( selectedHour + ":" + selectedMinute);
                }
                if(status.equalsIgnoreCase("assign"))
                {
                    assigntime.setText( selectedHour + ":" + selectedMinute);
                }
                if(status.equalsIgnoreCase("completed"))
                {
                    completetime.setText( selectedHour + ":" + selectedMinute);
                }
                if(status.equalsIgnoreCase("started"))
                {
                    startedtime.setText( selectedHour + ":" + selectedMinute);
                }

            }
        }, mHour, mMinute, false);
        mTimePicker.show();
    }
}
