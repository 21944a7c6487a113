/*
 * Binds one row per student for marking attendance in a single period, and runs the submit, share,
 * edit and delete actions for that list. The adapter also drives views it does not own: the submit
 * button, the mark-all checkbox, the count label, the date text and the session spinner.
 * hashmapAttendance holds the snos of checked students and is rebuilt from each model's checked
 * flag whenever row 0 is bound or a checkbox is clicked. Submitting posts the checked snos, saves
 * the spinner choice to shared preferences and reopens PeriodMarkAttendance. After an edit or a
 * delete, a fresh adapter is built with the same outside views and set on the RecyclerView, and
 * its constructor registers the submit listener again.
 */
package com.gardavik.classteacherapp.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.classteacherapp.Modal.StudentModalClass;
import com.gardavik.classteacherapp.Modal.commonModal;
import com.gardavik.classteacherapp.Period.PeriodMarkAttendance;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.CommonClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each row holds a student name, a checkbox and a popup menu. Row 0 also shows the header, and the
 * last row shows the share controls.
 */
public class PeriodMarkAdapter extends RecyclerView.Adapter<PeriodMarkAdapter.ProductViewHolder> {
    /**
     * Used for inflating layouts, toasts, dialogs, shared preferences and starting activities.
     */
    Context context;
    /**
     * Kept so that an edit or a delete can install a replacement adapter on the same list view.
     */
    RecyclerView recyclerView;
    List<StudentModalClass> studentModalClassList;
    /**
     * sno identifies the class or period on every server call. The other three strings are passed
     * on to the restarted activity or to replacement adapters.
     */
    String sno,submit_status,class_name,sub_type;
    /**
     * Not read here except to pass into replacement adapters.
     */
    int type;
    TextView select_date;
    TextView submit_attendance;
    /**
     * A single progress dialog shared by every network call in this adapter. Each callback
     * dismisses it on both success and failure.
     */
    ProgressDialog progressDialog;
    /**
     * While checked, binding row 0 marks every student present. Unchecking any row clears it.
     */
    CheckBox mark_all_check;
    /**
     * Only stored and passed on to replacement adapters.
     */
    int all_status;
    String year;
    List<String> student_attendance;
    /**
     * Reads and writes shared preferences. The "user_id" value is sent on every request.
     */
    CommonClass commonClass;
    /**
     * Shows the present and absent counts. Its wording is chosen in onBindViewHolder and in the
     * checkbox click handler.
     */
    TextView student_count;
    /**
     * Its selected item is sent as the session on share requests and is saved after a submit.
     */
    Spinner spinner;
    int common_overall_main;
    int common_main_count = 0;
    boolean update_status = true;
    /**
     * The chosen date. If it is empty, submitting is refused.
     */
    String currentDateandTime;
    /**
     * Used as a set: the key and the value are both the student's sno. Because of that, a student
     * counted twice still counts once.
     */
    HashMap<String, String> hashmapAttendance;

    /**
     * Stores the shared views and values, then replaces any earlier click listener on
     * submit_attendance with one tied to this adapter's list.
     */
    public PeriodMarkAdapter(Context context, List<StudentModalClass> studentModalList, RecyclerView recyclerView, int type,
                             String sno, final CheckBox mark_all_check, String currentDateandTime, TextView submit_attendance, TextView student_count,
                             int all_status, Spinner spinner, int common_overall_main, String class_name, TextView select_date, String submit_status, String year,
                             String sub_type) {
        this.type = type;
        this.context = context;
        this.recyclerView = recyclerView;
        this.select_date = select_date;
        this.currentDateandTime = currentDateandTime;
        this.sno = sno;
        this.sub_type = sub_type;
        this.submit_status = submit_status;
        this.spinner = spinner;
        this.class_name = class_name;
        this.student_count = student_count;
        this.submit_attendance = submit_attendance;
        this.studentModalClassList = studentModalList;

        // Built once per adapter from the same context, so a replacement adapter gets its own
        // dialog.
        progressDialog = new ProgressDialog(context);
        this.mark_all_check = mark_all_check;
        student_attendance = new ArrayList<>();
        this.common_overall_main = common_overall_main;

        this.all_status = all_status;
        this.year = year;
        // Starts empty. It is filled as rows bind, so submitting before any row has bound reports
        // that nothing is marked.
        hashmapAttendance = new HashMap<>();


        commonClass = new CommonClass();

        // Submit checks for a date first, then asks for confirmation before sending, because the
        // server treats a submission as final.
        submit_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(currentDateandTime)) {
                    Toast.makeText(context, "Please select date", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty map means no student is checked, so there is nothing to send.
                    if (hashmapAttendance.size() == 0) {
                        Toast.makeText(context, "Please mark attendance", Toast.LENGTH_SHORT).show();

                    } else {
                        Log.d("index_status", " submit session list " + hashmapAttendance.size());
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Are You Sure You Want to Submit the Attendance ? Once Submitted it cannot be Edited Again");
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {

                                // Joins the snos of the checked students with a trailing comma.
                                // For example, students "4" and "9" checked give "4,9,", and none
                                // checked gives an empty string.
                                String str_session_list = "";
                                // Reads the list given to this constructor. That is the same list
                                // the adapter displays, because deleteStudent installs a new
                                // adapter instead of only swapping this one's list.
                                for (int i = 0; i < studentModalList.size(); i++) {
                                    if (studentModalList.get(i).isChecked()) {

                                        str_session_list = str_session_list + studentModalList.get(i).getSno() + ",";
                                    }
                                }

                                Log.d("index_status", " present list  " + str_session_list);
                                progressDialog.show();
                                // Sends the class sno, the chosen date, the comma-joined present
                                // list and the stored user id.
                                Call<commonModal> insertAttendanceModalCall =
                                        ApiClient.getApiClient().create(ApiInterface.class).
                                                insertPeriodWiseAttendance(sno, currentDateandTime, str_session_list,
                                                        commonClass.getSharedPref(context, "user_id"));
                                Log.d("getting_student_list", " url as " + insertAttendanceModalCall.request().url());
                                insertAttendanceModalCall.enqueue(new Callback<commonModal>() {
                                    @Override
                                    public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                                        progressDialog.dismiss();
                                        // An HTTP error only dismisses the progress dialog. No
                                        // toast is shown and nothing changes.
                                        if (response.isSuccessful()) {
                                            Log.d("getting_student_list", " response " + response.body().getResponse());
                                            // The body's response text is compared without regard
                                            // to case. Any text other than "success" is reported
                                            // as a failure.
                                            if (response.body().getResponse().equalsIgnoreCase("success")) {
                                                Toast.makeText(context, "Attendance entered successfully", Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                                // Hides submit and locks mark-all so the same period
                                                // cannot be sent twice from this screen.
                                                submit_attendance.setVisibility(View.GONE);
                                                mark_all_check.setEnabled(false);
                                                // Marks every student whose sno is in the map as
                                                // checked in the model list.
                                                for (int i = 0; i < studentModalList.size(); i++) {
                                                    if (hashmapAttendance.containsKey(studentModalList.get(i).getSno())) {
                                                        Log.d("contails", " contains key " + studentModalList.get(i).getSno());
                                                        studentModalList.get(i).setChecked(true);
                                                    }
                                                }


                                                Log.d("getting_period", " selected item  " + spinner.getSelectedItem().toString());

                                                // Saves the submitted session under "after_submit"
                                                // before the screen is reopened with the same class,
                                                // year, type, date and session extras.
                                                commonClass.putSharedPref(context, "after_submit", spinner.getSelectedItem().toString());
                                                Intent intent = new Intent(context, PeriodMarkAttendance.class);
                                                intent.putExtra("sno", sno);
                                                intent.putExtra("year", year);
                                                intent.putExtra("type", sub_type);
                                                intent.putExtra("date_time", currentDateandTime);
                                                intent.putExtra("session", spinner.getSelectedItem().toString());
                                                intent.putExtra("class_name", class_name);
                                                context.startActivity(intent);

                                            } else {
                                                Toast.makeText(context, "Failed to update attendance", Toast.LENGTH_SHORT).show();
                                            }

                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<commonModal> call, Throwable t) {
                                        progressDialog.dismiss();
                                        Log.d("getting_student_list", " error " + t.getMessage());
                                        Toast.makeText(context, "Failed to update attendance", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });

                        // The dialog built by create() is dropped. show() builds and shows its own
                        // dialog.
                        builder.create();
                        builder.show();
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row is not attached here and does not take layout
        // parameters from the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.attendace_row_items, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int i) {
        // The model is held in a final-like local. The listeners below keep a reference to the
        // exact student bound at this position.
        StudentModalClass modalClass = studentModalClassList.get(i);
        // Binding row 0 recalculates the whole map and the count label. This keeps the totals in
        // line with the model flags each time the top of the list is drawn.
        if (i == 0) {

            // Mark-all sets every model to checked. For 30 students the label becomes "(30
            // present)".
            if (mark_all_check.isChecked()) {
                hashmapAttendance.clear();
                for (int j = 0; j < studentModalClassList.size(); j++) {
                    studentModalClassList.get(j).setChecked(true);
                    hashmapAttendance.put(studentModalClassList.get(j).getSno(), studentModalClassList.get(j).getSno());
                }
                student_count.setText("(" + hashmapAttendance.size() + " present)");

            } else {
                // Without mark-all, the map is rebuilt from whichever models are already checked.
                hashmapAttendance.clear();
                for (int j = 0; j < studentModalClassList.size(); j++) {
                    if (studentModalClassList.get(j).isChecked()) {
                        hashmapAttendance.put(studentModalClassList.get(j).getSno(), studentModalClassList.get(j).getSno());
                    }

                }

                // Example: 30 students with 25 checked gives "(25 present - 5 absent)". With none
                // checked the text is "(30 absent)".
                if (hashmapAttendance.size() != 0) {
                    int a = studentModalClassList.size() - hashmapAttendance.size();
                    student_count.setText("(" + hashmapAttendance.size() + " present - " + a + " absent)");
                } else {
                    student_count.setText("(" + studentModalClassList.size() + " absent)");
                }
            }
        }

        // Only the last row shows the bottom area. Its clipboard section appears only when that
        // last student's getUpdated_att() is not zero.
        if (i == (studentModalClassList.size() - 1)) {
            holder.bottom_layout.setVisibility(View.VISIBLE);
            if (modalClass.getUpdated_att() != 0) {
                holder.clip_board_layout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.bottom_layout.setVisibility(View.GONE);
            holder.clip_board_layout.setVisibility(View.GONE);
        }

        // The header is drawn once, above the first student.
        if (i == 0) {
            holder.header_layout.setVisibility(View.VISIBLE);
        } else {
            holder.header_layout.setVisibility(View.GONE);
        }


        Log.d("get_modal", " modal lisr " + modalClass.getUpdated_att());
        // Each bind sets the shared mark-all checkbox and submit button from this row's
        // getUpdated_att(). So the row bound most recently decides whether the list can still be
        // edited. A value of 0 keeps everything enabled, and any other value locks the row and
        // hides submit.
        if (modalClass.getUpdated_att() == 0) {
            mark_all_check.setEnabled(true);
            submit_attendance.setVisibility(View.VISIBLE);
            holder.checkbox.setEnabled(true);
        } else {
            mark_all_check.setEnabled(false);
            holder.checkbox.setEnabled(false);
            submit_attendance.setVisibility(View.GONE);

        }
        // A checked model adds its sno to the map as it binds. This is how the map fills before
        // any click.
        if (modalClass.isChecked()) {
            hashmapAttendance.put(modalClass.getSno(), modalClass.getSno());
            holder.checkbox.setChecked(true);
        } else {
            Log.d("true_condition", " modal class not checked ");
            holder.checkbox.setChecked(false);
        }
        // common_main_count stays at its starting value of 0 in this adapter. It is only logged.
        Log.d("contails", " common main value in ss " + common_main_count);


        // Fetches the absentees for the date shown in select_date, the selected session, the user,
        // the class and the "absent" filter, then shares them as text.
        holder.copy_absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                Call<commonModal> periodAbsentCall =
                        ApiClient.getApiClient().create(ApiInterface.class).
                                getPeriodAbsent(select_date.getText().toString(),
                                        spinner.getSelectedItem().toString(),
                                        commonClass.getSharedPref(context, "user_id"), class_name,
                                        "absent");
                Log.d("getting_list", " url " + periodAbsentCall.request().url() +
                        " today date " + currentDateandTime);
                periodAbsentCall.enqueue(new Callback<commonModal>() {
                    @Override
                    public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                        progressDialog.dismiss();
                        // A failed request or an HTTP error only dismisses the progress dialog.
                        if (response.isSuccessful()) {

                            // Builds an HTML message: the date, a bold class heading with a line
                            // break, the list returned by the server, and "Thank You".
                            String admin_string = "Date : " + select_date.getText().toString() + "" +
                                    "<br/><strong>*" + class_name + "  Absentees list*</strong>" +
                                    "<br/>";


                            String server_response = response.body().getList();


                            admin_string = admin_string + server_response + "<br/> Thank You";
                            // Passing the string through Html.fromHtml and back out of the
                            // TextView turns the markup into plain text with real line breaks
                            // before it is shared.
                            holder.period_txt.setText(Html.fromHtml(admin_string));
                            String server_res = holder.period_txt.getText().toString();
                            Toast.makeText(context, "Students absentees list copied", Toast.LENGTH_SHORT).show();
                            // Shares the text through the system chooser with ACTION_SEND as
                            // "text/plain".
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, server_res);
                            context.startActivity(Intent.createChooser(shareIntent, "Share to"));

                        }
                    }

                    @Override
                    public void onFailure(Call<commonModal> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
            }
        });

        // Same flow as the absentee share, but with the "present" filter and a "Present list"
        // heading.
        holder.copy_present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                Call<commonModal> periodAbsentCall =
                        ApiClient.getApiClient().create(ApiInterface.class).
                                getPeriodAbsent(select_date.getText().toString(),
                                        spinner.getSelectedItem().toString(),
                                        commonClass.getSharedPref(context, "user_id"),
                                        class_name, "present");
                Log.d("getting_list", " url " + periodAbsentCall.request().url() + " curret date " + currentDateandTime);
                periodAbsentCall.enqueue(new Callback<commonModal>() {
                    @Override
                    public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {

                            String admin_string = "Date : " + select_date.getText().toString() + "" +
                                    "<br/><strong>*" + class_name + "  Present list*</strong>" +
                                    "<br/>";

                            String server_response = response.body().getList();

                            admin_string = admin_string + server_response + "<br/> Thank You";
                            holder.period_txt.setText(Html.fromHtml(admin_string));
                            String server_res = holder.period_txt.getText().toString();
                            Toast.makeText(context, "Students present list copied", Toast.LENGTH_SHORT).show();
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, server_res);
                            context.startActivity(Intent.createChooser(shareIntent, "Share to"));
                        }
                    }

                    @Override
                    public void onFailure(Call<commonModal> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
            }
        });

        // Updates the model and the map for this student. Unchecking also clears mark-all, so the
        // next bind of row 0 does not check everyone again.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkbox.isChecked()) {
                    Log.d("true_condition", " on change true ");
                    modalClass.setChecked(true);
                    hashmapAttendance.put(modalClass.getSno(), modalClass.getSno());
                } else {
                    mark_all_check.setChecked(false);
                    Log.d("true_condition", " on change false ");
                    modalClass.setChecked(false);
                    hashmapAttendance.remove(modalClass.getSno());
                }

                Log.d("true_condition", " as " + student_attendance.size() + " new size as " + studentModalClassList.size() + " hasmap size " + hashmapAttendance.size());

                // The map is rebuilt from every model's checked flag after the single-row change,
                // so it always matches the list.
                hashmapAttendance.clear();
                for (int a = 0; a < studentModalClassList.size(); a++) {
                    if (studentModalClassList.get(a).isChecked()) {
                        hashmapAttendance.put(studentModalClassList.get(a).getSno(), studentModalClassList.get(a).getSno());
                    }
                }

                // For example, 30 students with 28 checked gives absent = 2 and the label "(28
                // present and 2 absent)".
                int value_absent = studentModalClassList.size() - hashmapAttendance.size();
                student_count.setText("(" + hashmapAttendance.size() + " present and " + value_absent + " absent)");
            }
        });




        // Shows the student name followed by the parent name, separated by one space.
        holder.student_name.setText(modalClass.getStudent_name() + " " + modalClass.getParent_name());

        // The row's option icon opens a popup menu from R.menu.menu.
        holder.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu, popup.getMenu());
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.edit:
                                // Edit opens the detail dialog. Delete asks for confirmation and
                                // then calls deleteStudent for this student.
                                callAlertDialog(modalClass, select_date);
                                break;
                            case R.id.delete:
                                // Asks for confirmation. The student is deleted only after "Yes".
                                AlertDialog.Builder alert1 = new AlertDialog.Builder(context);
                                alert1.setMessage("Would you like to delete it ?");
                                alert1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteStudent(modalClass);
                                    }
                                });
                                alert1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                alert1.create();
                                alert1.show();
                                break;
                        }
                        // Returns true for every item, so the popup treats the click as handled
                        // even when no case matched.
                        return true;
                    }
                });
            }
        });

    }

    /**
     * Opens a non-cancelable dialog filled with the student's current details. On submit it sends
     * the edits and, if the server accepts them, copies them into the model and refreshes the
     * list.
     */
    private void callAlertDialog(final StudentModalClass modalClass, TextView select_date) {
        AlertDialog.Builder alert1 = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.add_new_student, null);
        TextView submit_request = view.findViewById(R.id.submit_request);
        ImageView back_button = view.findViewById(R.id.back_button);
        final EditText student_name = view.findViewById(R.id.student_name);
        final EditText parent_name = view.findViewById(R.id.parent_name);
        final EditText mobile_number = view.findViewById(R.id.mobile_number);
        final EditText whatsapp = view.findViewById(R.id.whatsapp);
        final EditText email = view.findViewById(R.id.email);
        final EditText address = view.findViewById(R.id.address);
        final EditText roll_number = view.findViewById(R.id.roll_number);
        final EditText student_id = view.findViewById(R.id.student_id);
        final EditText aadar = view.findViewById(R.id.aadar);
        final EditText acc_no = view.findViewById(R.id.acc_no);

        student_name.setText(modalClass.getStudent_name());
        parent_name.setText(modalClass.getParent_name());
        mobile_number.setText(modalClass.getMobile());
        whatsapp.setText(modalClass.getWhatsapp());
        email.setText(modalClass.getEmail());
        address.setText(modalClass.getAddress());
        roll_number.setText(modalClass.getRoll_number());
        student_id.setText(modalClass.getStudent_id_num());
        aadar.setText(modalClass.getAadar());
        acc_no.setText(modalClass.getAcc_no());

        alert1.setView(view);
        final AlertDialog mDialog = alert1.create();
        // The dialog cannot be closed with the back key or by touching outside it. Only
        // back_button or a successful submit closes it.
        mDialog.setCancelable(false);
        mDialog.show();


        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        submit_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the student name is required. Every other field may be sent empty.
                if (TextUtils.isEmpty(student_name.getText().toString())) {
                    student_name.setError("Enter student name");
                } else {
                    progressDialog.show();
                    // Sends the class sno, all edited fields, the edited student's sno and the
                    // stored user id.
                    Call<commonModal> studentModalCall = ApiClient.getApiClient().create(ApiInterface.class).
                            insertPeriodStudent(sno, student_name.getText().toString(), parent_name.getText().toString(),
                                    roll_number.getText().toString(), mobile_number.getText().toString(), whatsapp.getText().toString(),
                                    email.getText().toString(), address.getText().toString(), modalClass.getSno(),
                                    commonClass.getSharedPref(context, "user_id"), aadar.getText().toString(),
                                    student_id.getText().toString(), acc_no.getText().toString());

                    Log.d("student_list", "url as " + studentModalCall.request().url());

                    studentModalCall.enqueue(new Callback<commonModal>() {
                        @Override
                        public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                            progressDialog.dismiss();
                            // An HTTP error only dismisses the progress dialog and leaves the edit
                            // dialog open.
                            if (response.isSuccessful()) {
                                Log.d("student_list", " response as " + response.body().getResponse());
                                // On "success" the edits are written into the model, so the list
                                // shows them without reloading. "already present" and any other
                                // reply keep the dialog open and leave the model unchanged.
                                if (response.body().getResponse().equalsIgnoreCase("success")) {
                                    mDialog.dismiss();
                                    modalClass.setAddress(address.getText().toString());
                                    modalClass.setEmail(email.getText().toString());
                                    modalClass.setMobile(mobile_number.getText().toString());
                                    modalClass.setParent_name(parent_name.getText().toString());
                                    modalClass.setStudent_name(student_name.getText().toString());
                                    modalClass.setWhatsapp(whatsapp.getText().toString());
                                    modalClass.setRoll_number(roll_number.getText().toString());
                                    modalClass.setAadar(aadar.getText().toString());
                                    modalClass.setAcc_no(acc_no.getText().toString());
                                    modalClass.setStudent_id_num(student_id.getText().toString());


                                    // Clears the form fields after the dialog has already closed.
                                    student_name.setText("");
                                    parent_name.setText("");
                                    mobile_number.setText("");
                                    whatsapp.setText("");
                                    email.setText("");
                                    address.setText("");
                                    roll_number.setText("");
                                    aadar.setText("");
                                    acc_no.setText("");
                                    student_id.setText("");

                                    Toast.makeText(context, "Student list updated successfully",
                                            Toast.LENGTH_SHORT).show();


                                    // A new adapter over the same list redraws every row with the
                                    // edited values. Its constructor also resets the map and the
                                    // submit listener.
                                    PeriodMarkAdapter newAdapter = new PeriodMarkAdapter(context,
                                            studentModalClassList, recyclerView, type, sno, mark_all_check,
                                            currentDateandTime, submit_attendance, student_count, all_status,
                                            spinner, common_overall_main, class_name, select_date,
                                            submit_status, year, sub_type);
                                    recyclerView.setAdapter(newAdapter);

                                } else if (response.body().getResponse().equalsIgnoreCase("already present")) {
                                    Toast.makeText(context, "Already present",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "Failed to insert student details",
                                            Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<commonModal> call, Throwable t) {
                            progressDialog.dismiss();
                            Log.d("student_list", "error  " + t.getMessage());
                            Toast.makeText(context, "Failed to insert student details", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }


    // Deletes the given student on the server and rebinds the list it returns
    public void deleteStudent(final StudentModalClass modalClass) {
        progressDialog.show();
        // Sends the class sno, the student's sno, the date, the user id and the year. The reply is
        // the student list that remains after the delete.
        Call<List<StudentModalClass>> studentModalCall = ApiClient.getApiClient().create(ApiInterface.class).
                getStudentModal(sno, modalClass.getSno(), currentDateandTime, commonClass.getSharedPref(context, "user_id"), year);
        Log.d("student_list", " url as " + studentModalCall.request().url());
        studentModalCall.enqueue(new Callback<List<StudentModalClass>>() {
            @Override
            public void onResponse(Call<List<StudentModalClass>> call, Response<List<StudentModalClass>> response) {
                progressDialog.dismiss();
                // The remaining students, none if the last one was deleted, replace the list; an
                // error reply keeps it.
                if (response.body() != null) {
                    Toast.makeText(context, "Deleted successfully", Toast.LENGTH_SHORT).show();

                    // The field is replaced first so that the new adapter is built on the server's
                    // list.
                    studentModalClassList = response.body();

                    // The replacement adapter redraws from the new list. Its fresh map fills again
                    // as the rows bind.
                    PeriodMarkAdapter newAdapter = new PeriodMarkAdapter(context,
                            studentModalClassList, recyclerView, type, sno, mark_all_check,
                            currentDateandTime, submit_attendance, student_count, all_status, spinner,
                            common_overall_main, class_name, select_date, submit_status, year, sub_type);
                    recyclerView.setAdapter(newAdapter);

                } else {
                    Toast.makeText(context, "Failed to delete student", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<List<StudentModalClass>> call, Throwable t) {
                // A network failure only logs the message and dismisses the progress dialog. No
                // toast is shown.
                Log.d("student_list", " error " + t.getMessage());
                progressDialog.dismiss();
            }
        });

    }


    /**
     * The row position is used as the stable id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type. A holder is therefore reused only
     * for the same position, and each row keeps the layout that its position chose.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The count follows the current list, which deleteStudent may have replaced.
        return studentModalClassList.size();
    }

    /**
     * Holds the views of one row. The header, bottom and clipboard views are shown or hidden by
     * position in onBindViewHolder.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView student_name;
        ImageView option;
        View bottom_layout;
        LinearLayout clip_board_layout, header_layout;


        CheckBox checkbox;
        /**
         * period_txt is used to turn the HTML share message into plain text. copy_absent and
         * copy_present start the two share requests.
         */
        TextView period_txt, copy_absent, copy_present;


        public ProductViewHolder(View itemView) {
            super(itemView);

            header_layout = itemView.findViewById(R.id.header_layout);
            checkbox = itemView.findViewById(R.id.checkbox);
            period_txt = itemView.findViewById(R.id.period_txt);
            student_name = itemView.findViewById(R.id.student_name);
            option = itemView.findViewById(R.id.option);
            bottom_layout = itemView.findViewById(R.id.bottom_layout);
            clip_board_layout = itemView.findViewById(R.id.clip_board_layout);
            copy_absent = itemView.findViewById(R.id.copy_absent);
            copy_present = itemView.findViewById(R.id.copy_present);
        }
    }
}
