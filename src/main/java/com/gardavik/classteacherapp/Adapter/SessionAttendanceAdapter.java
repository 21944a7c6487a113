/*
 * Binds a list of students to checkbox rows for marking one session's attendance, and keeps a map
 * of checked students' serial numbers in step with each student's checked flag. Binding the first
 * row recounts present and absent students and writes the totals into a counter view owned by the
 * calling screen. The last row holds share buttons that build present or absent name lists.
 * Submitting asks for confirmation, sends either the joined serial numbers or the holiday reason,
 * and on success reopens the marking screen. Editing or deleting a student makes a network call,
 * then sets a fresh adapter, built from the same arguments, on the same RecyclerView.
 */
package com.gardavik.classteacherapp.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.CommonClass;
import com.gardavik.classteacherapp.Session.SessionMarkAttendance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionAttendanceAdapter extends RecyclerView.Adapter<SessionAttendanceAdapter.ProductViewHolder> {
    /**
     * The caller's list object is stored as is, not copied, so the caller also sees the setChecked
     * and setLeave_status changes made here. Each student's checked flag is the source the present
     * map is rebuilt from.
     */
    List<StudentModalClass> studentModalClassList;
    Context context;
    ProgressDialog progressDialog;
    /**
     * These views belong to the calling screen, and this adapter changes their text, visibility
     * and enabled state directly.
     */
    TextView student_count, submit_attendance, day_name;
    List<String> student_attendance;
    int common_overall_main, common_main_count = 0;
    /**
     * type and all_status are read only to hand the same values to the replacement adapters built
     * after an edit or a delete.
     */
    int type, all_status;
    String sno;
    /**
     * Key and value are both the student serial number, so the map acts as a set of present
     * students. Its size is the present count, and its keys form the submitted payload.
     */
    HashMap<String, String> hashmapAttendance;
    CommonClass commonClass;
    CheckBox mark_all_check, mark_as_holiday;
    /**
     * An empty currentDateandTime blocks submission. holiday_reason is sent in place of the
     * student list when the holiday box is checked.
     */
    String currentDateandTime, class_name, year, sub_type, holiday_reason;
    RecyclerView recyclerView;
    Spinner spinner;
    TextView select_date;
    boolean update_status = true;

    /**
     * Stores every view and value the caller passes in. Only the attendance map, the progress
     * dialog and the unused counters start fresh, so each new instance begins with an empty
     * present map.
     */
    public SessionAttendanceAdapter(Context context, List<StudentModalClass> studentModalClassList, RecyclerView recyclerView, int type, String sno, CheckBox mark_all_check, String currentDateandTime, TextView submit_attendance, TextView student_count, int all_status, Spinner spinner, int common_overall_main, String class_name, TextView select_date, String year, String sub_type, CheckBox mark_as_holiday, String holiday_reason, TextView day_name) {
        this.type = type;
        this.context = context;
        this.day_name = day_name;
        this.recyclerView = recyclerView;
        this.select_date = select_date;
        this.currentDateandTime = currentDateandTime;
        this.sub_type = sub_type;
        this.mark_as_holiday = mark_as_holiday;
        this.holiday_reason = holiday_reason;
        this.sno = sno;
        this.year = year;
        this.spinner = spinner;
        this.class_name = class_name;
        this.student_count = student_count;
        this.submit_attendance = submit_attendance;
        this.studentModalClassList = studentModalClassList;
        // This one progress dialog is shared by the submit, edit and delete calls, and each of
        // their callbacks dismisses it.
        progressDialog = new ProgressDialog(context);
        this.mark_all_check = mark_all_check;
        student_attendance = new ArrayList<>();
        this.common_overall_main = common_overall_main;
        this.all_status = all_status;
        hashmapAttendance = new HashMap<>();
        commonClass = new CommonClass();
        Log.d("update_status", " reason  as " + holiday_reason);

        // A holiday reason handed in starts the submission right away
        if (!TextUtils.isEmpty(holiday_reason)) {
            // This runs before any row is bound, so the map is still empty. The confirm dialog
            // only appears if the holiday box is already checked; otherwise the "Please mark
            // attendance" check stops it. Replacement adapters built after an edit or a delete
            // pass the same reason, so they run this check again.
            submitAttendance();
        }

        // A View holds only one click listener, so each adapter built over this button replaces
        // the previous adapter's handler, and the newest instance submits.
        submit_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAttendance();
            }
        });


    }

    /**
     * The checks run in order: date first, then the holiday reason (only when the holiday box is
     * checked), then at least one present student unless it is a holiday. For example, with a date
     * set, the holiday box unchecked and no student ticked, the user sees "Please mark attendance"
     * and no dialog opens.
     */
    public void submitAttendance() {

        if (TextUtils.isEmpty(currentDateandTime)) {
            Toast.makeText(context, "Please select date", Toast.LENGTH_SHORT).show();
        } else if (mark_as_holiday.isChecked() && TextUtils.isEmpty(holiday_reason)) {
            Toast.makeText(context, "Please enter holiday reason", Toast.LENGTH_SHORT).show();
        } else if (hashmapAttendance.size() == 0 && !mark_as_holiday.isChecked()) {
            Toast.makeText(context, "Please mark attendance", Toast.LENGTH_SHORT).show();
        } else {

            Log.d("hashmapAttendance", " session list " + hashmapAttendance.size());

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Are You Sure You Want to Submit the Attendance ? Once Submitted it cannot be Edited Again");
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The payload is either the holiday reason or every present serial number
                    // followed by a comma. For example, keys 4 and 9 give "4,9," or "9,4,",
                    // because HashMap iteration order is not fixed.
                    String txt = "";
                    if (mark_as_holiday.isChecked()) {
                        txt = holiday_reason;
                    } else {
                        for (Map.Entry<String, String> entry : hashmapAttendance.entrySet()) {
                            txt = txt + entry.getKey() + ",";
                        }
                    }

                    progressDialog.show();
                    // Sends the session number, the chosen date, the spinner's selected text as
                    // the session, the payload and the user id read from shared preferences.
                    Call<commonModal> call = ApiClient.getApiClient().create(ApiInterface.class).insertSessionWiseAttendance(sno, currentDateandTime, spinner.getSelectedItem().toString(), txt, commonClass.getSharedPref(context, "user_id"));
                    Log.d("update_status", " url as " + call.request().url());
                    call.enqueue(new Callback<commonModal>() {
                        @Override
                        public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                            progressDialog.dismiss();
                            // A non-2xx response only dismisses the progress dialog and shows no
                            // message.
                            if (response.isSuccessful()) {
                                Log.d("getting_student_list", " response " + response.body().getResponse());
                                if (response.body().getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(context, "Attendance entered successfully", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                    // Hides submit and disables both boxes, so nothing more can be
                                    // entered on this screen for the submitted session.
                                    submit_attendance.setVisibility(View.GONE);
                                    mark_all_check.setEnabled(false);
                                    mark_as_holiday.setEnabled(false);
                                    // When students were marked, their flags are set from the map.
                                    // Otherwise it was a holiday, and every student gets the
                                    // reason as leave status, which onBindViewHolder reads to lock
                                    // the rows.
                                    if (hashmapAttendance.size() != 0) {
                                        for (int a = 0; a < studentModalClassList.size(); a++) {
                                            if (hashmapAttendance.containsKey(studentModalClassList.get(a).getSno())) {
                                                Log.d("contails", " contains key " + studentModalClassList.get(a).getSno());
                                                studentModalClassList.get(a).setChecked(true);
                                            }
                                        }
                                    } else {
                                        for (int a = 0; a < studentModalClassList.size(); a++) {
                                            studentModalClassList.get(a).setLeave_status(holiday_reason);
                                        }
                                    }

                                    // After a successful submit the caller's screen is opened
                                    // again with the same session, date, type, day, year and
                                    // class, so it reloads the saved state.
                                    Intent intent = new Intent(context, SessionMarkAttendance.class);
                                    intent.putExtra("sno", sno);
                                    intent.putExtra("date_time", currentDateandTime);
                                    intent.putExtra("type", sub_type);
                                    intent.putExtra("session", spinner.getSelectedItem().toString());
                                    intent.putExtra("day_name", day_name.getText().toString());
                                    intent.putExtra("year", year);
                                    intent.putExtra("class_name", class_name);
                                    context.startActivity(intent);


                                } else {
                                    Toast.makeText(context, "Failed to update attendance", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<commonModal> call, Throwable t) {
                            // On a network failure the controls stay as they were, so the user can
                            // press submit again.
                            progressDialog.dismiss();
                            Log.d("getting_student_list", " error " + t.getMessage());
                            Toast.makeText(context, "Failed to update attendance", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
            builder.create();
            builder.show();
        }
    }

    /**
     * Each position has its own view type (see getItemViewType), so this runs once per row
     * position rather than once per reused layout.
     */
    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.attendace_row_items, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {

        StudentModalClass modalClass = studentModalClassList.get(position);

        // The recount happens whenever row 0 binds, and mark_all_check is read only here. When it
        // is checked, every student is set present, e.g. 30 students gives "(30 present)".
        // Otherwise the map is rebuilt from the flags: 26 of 30 checked gives "(26 present - 4
        // absent)", and none checked gives "(30 absent)".
        if (position == 0) {
            if (mark_all_check.isChecked()) {
                // The map is cleared first, so students unchecked since the last bind do not stay
                // counted as present.
                hashmapAttendance.clear();
                for (int a = 0; a < studentModalClassList.size(); a++) {
                    studentModalClassList.get(a).setChecked(true);
                    hashmapAttendance.put(studentModalClassList.get(a).getSno(), studentModalClassList.get(a).getSno());
                }

                student_count.setText("(" + hashmapAttendance.size() + " present)");
            } else {
                hashmapAttendance.clear();
                for (int a = 0; a < studentModalClassList.size(); a++) {
                    if (studentModalClassList.get(a).isChecked()) {
                        hashmapAttendance.put(studentModalClassList.get(a).getSno(), studentModalClassList.get(a).getSno());
                    }
                }

                if (hashmapAttendance.size() != 0) {
                    int absent_size = studentModalClassList.size() - hashmapAttendance.size();
                    student_count.setText("(" + hashmapAttendance.size() + " present - " + absent_size + " absent)");
                } else {
                    student_count.setText("(" + studentModalClassList.size() + " absent)");
                }
            }

        }

        // Only the last row may show the bottom area and the share buttons; every other row hides
        // both. On the last row, any leave status hides both. A non-zero updated_att with no leave
        // status shows the share buttons. A zero updated_att with no leave status leaves the
        // inflated layout's visibility unchanged.
        if (position == studentModalClassList.size() - 1) {
            if (modalClass.getUpdated_att() != 0) {
                if (!TextUtils.isEmpty(modalClass.getLeave_status())) {
                    holder.bottom_layout.setVisibility(View.GONE);
                    holder.clip_board_layout.setVisibility(View.GONE);
                } else {
                    holder.clip_board_layout.setVisibility(View.VISIBLE);
                }


            } else {
                if (!TextUtils.isEmpty(modalClass.getLeave_status())) {
                    holder.bottom_layout.setVisibility(View.GONE);
                    holder.clip_board_layout.setVisibility(View.GONE);
                }

            }
        } else {
            holder.bottom_layout.setVisibility(View.GONE);
            holder.clip_board_layout.setVisibility(View.GONE);
        }


        // The column header is shown only above the first student.
        if (position == 0) {
            holder.header_layout.setVisibility(View.VISIBLE);
        } else {
            holder.header_layout.setVisibility(View.GONE);
        }


        Log.d("update_status", " status " + modalClass.getUpdated_att() + "  status " + modalClass.getLeave_status());

        // Four cases come from updated_att (zero or not) and leave status (empty or not). Any
        // leave status locks everything and checks the holiday box. A zero updated_att with no
        // leave status leaves the list editable. A non-zero updated_att with no leave status locks
        // it as already submitted. These shared controls are set from every row as it binds, so
        // the row bound last decides their state.
        if (modalClass.getUpdated_att() == 0) {
            if (!TextUtils.isEmpty(modalClass.getLeave_status())) {
                Log.d("bottom_layout", " come 1 ");
                mark_all_check.setEnabled(false);
                mark_as_holiday.setChecked(true);
                mark_as_holiday.setEnabled(false);
                holder.checkbox.setEnabled(false);
                submit_attendance.setVisibility(View.GONE);
            } else {
                Log.d("bottom_layout", " come 2 ");
                mark_all_check.setEnabled(true);
                mark_as_holiday.setEnabled(true);
                submit_attendance.setVisibility(View.VISIBLE);
                holder.checkbox.setEnabled(true);
            }
        } else {
            if (!TextUtils.isEmpty(modalClass.getLeave_status())) {
                Log.d("bottom_layout", " come 3 ");
                mark_all_check.setEnabled(false);
                mark_as_holiday.setChecked(true);
                mark_as_holiday.setEnabled(false);
                holder.checkbox.setEnabled(false);
                submit_attendance.setVisibility(View.GONE);
            } else {
                Log.d("bottom_layout", " come 4 ");
                mark_all_check.setEnabled(false);
                mark_as_holiday.setEnabled(false);
                submit_attendance.setVisibility(View.GONE);
                holder.checkbox.setEnabled(false);
            }
        }

        // A checked flag also adds the student to the map here. An unchecked row is not removed at
        // this point; removal happens in the checkbox listener and in the row-0 rebuild.
        if (modalClass.isChecked()) {
            hashmapAttendance.put(modalClass.getSno(), modalClass.getSno());
            holder.checkbox.setChecked(true);
        } else {
            Log.d("true_condition", " modal class not checked ");
            holder.checkbox.setChecked(false);
        }
        Log.d("contails", " common main value in ss " + common_main_count);
        // Builds plain text from the shown date, the class name stored in shared preferences, and
        // the numbered names of unchecked students (e.g. two absentees give
        // "1.<name>\n2.<name>\n"). It then hands the text to a share chooser.
        holder.copy_absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = "Date : " + select_date.getText().toString() + "\n\n *" + commonClass.getSharedPref(context, "class_name") + " Absentees List* \n\n";
                int count = 1;
                for (int a = 0; a < studentModalClassList.size(); a++) {
                    if (!studentModalClassList.get(a).isChecked()) {
                        str = str + count + "." + studentModalClassList.get(a).getStudent_name() + "\n";
                        count++;
                    }
                }

                Log.d("getting_list_clip", " absent " + str);
                Toast.makeText(context, "Students absent list copied", Toast.LENGTH_SHORT).show();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, str);
                context.startActivity(Intent.createChooser(sendIntent, "Share to"));


            }
        });

        // Same as the absent list, but it numbers only the checked students.
        holder.copy_present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("curret_date", " str as " + currentDateandTime);

                String str = "Date : " + select_date.getText().toString() + "\n\n *" + commonClass.getSharedPref(context, "class_name") + " Present List* \n\n";
                int count = 1;
                for (int a = 0; a < studentModalClassList.size(); a++) {
                    if (studentModalClassList.get(a).isChecked()) {
                        str = str + count + "." + studentModalClassList.get(a).getStudent_name() + "\n";
                        count++;
                    }
                }

                Log.d("getting_list_clip", " absent " + str);
                Toast.makeText(context, "Students present list copied", Toast.LENGTH_SHORT).show();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, str);
                context.startActivity(Intent.createChooser(sendIntent, "Share to"));


            }
        });


        // The model flag is updated first because the map rebuild below reads the flags.
        // Unchecking also clears mark_all_check; otherwise the next row-0 bind would mark everyone
        // present again.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.checkbox.isChecked()) {

                    Log.d("true_condition", " on change true ");
                    modalClass.setChecked(true);
                    hashmapAttendance.put(modalClass.getSno(), modalClass.getSno());
                } else {
                    Log.d("true_condition", " on change false ");
                    modalClass.setChecked(false);
                    mark_all_check.setChecked(false);
                    hashmapAttendance.remove(modalClass.getSno());
                }


                Log.d("true_condition", " as " + student_attendance.size() + " new size as " + studentModalClassList.size() + " hasmap size " + hashmapAttendance.size());

                // Rebuilding from every flag keeps the count right even for rows that have never
                // been bound. For example, unchecking one of 30 present students gives "(29
                // present and 1 absent)".
                hashmapAttendance.clear();
                for (int a = 0; a < studentModalClassList.size(); a++) {
                    if (studentModalClassList.get(a).isChecked()) {
                        hashmapAttendance.put(studentModalClassList.get(a).getSno(), studentModalClassList.get(a).getSno());
                    }
                }
                int absent_size = studentModalClassList.size() - hashmapAttendance.size();

                student_count.setText("(" + hashmapAttendance.size() + " present and " + absent_size + " absent)");


            }
        });


        // The row shows the student name and the parent name joined by a single space.
        holder.student_name.setText(modalClass.getStudent_name() + " " + modalClass.getParent_name());


        // Each row's option icon opens an edit/delete menu that acts on the student bound to that
        // row.
        holder.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, v);
                popup.getMenuInflater()
                        .inflate(R.menu.menu, popup.getMenu());
                popup.show();//showing popup menu


                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.edit:
                                callAlertDialog(modalClass, select_date);
                                break;
                            // Delete asks for confirmation first. The request and reload happen in
                            // deleteStudent.
                            case R.id.delete:
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Would you like to delete it ?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        deleteStudent(modalClass);
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.create();
                                builder.show();
                                break;
                        }
                        return true;
                    }
                });//closing the setOnMenuItemClickListener
            }
        });


    }

    /**
     * Opens a form filled in with the student's current details. Saving sends every field, plus
     * the student's serial number and the user id, through insertSessionStudent. On "success" the
     * model is updated and the list is rebound. "already present" and any other reply only show a
     * message and keep the form open.
     */
    private void callAlertDialog(StudentModalClass modalClass, TextView select_date) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View add_student_dialog = inflater.inflate(R.layout.add_new_student, null);
        TextView submit_request = add_student_dialog.findViewById(R.id.submit_request);
        ImageView back_button = add_student_dialog.findViewById(R.id.back_button);

        EditText student_name = add_student_dialog.findViewById(R.id.student_name);
        EditText parent_name = add_student_dialog.findViewById(R.id.parent_name);
        EditText mobile_number = add_student_dialog.findViewById(R.id.mobile_number);
        EditText whatsapp = add_student_dialog.findViewById(R.id.whatsapp);
        EditText email = add_student_dialog.findViewById(R.id.email);
        EditText address = add_student_dialog.findViewById(R.id.address);
        EditText roll_number = add_student_dialog.findViewById(R.id.roll_number);
        EditText aadar = add_student_dialog.findViewById(R.id.aadar);
        EditText acc_no = add_student_dialog.findViewById(R.id.acc_no);
        EditText student_id = add_student_dialog.findViewById(R.id.student_id);

        student_name.setText(modalClass.getStudent_name());
        parent_name.setText(modalClass.getParent_name());
        mobile_number.setText(modalClass.getMobile());
        whatsapp.setText(modalClass.getWhatsapp());
        email.setText(modalClass.getEmail());
        address.setText(modalClass.getAddress());
        roll_number.setText(modalClass.getRoll_number());
        aadar.setText(modalClass.getAadar());
        acc_no.setText(modalClass.getAcc_no());
        student_id.setText(modalClass.getStudent_id_num());

        builder.setView(add_student_dialog);
        AlertDialog mDialog = builder.create();
        // Because the dialog is not cancelable, the back key and outside touches do not close it.
        // Only the back button or a successful save dismisses it.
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
                // Only the student name is required; every other field may be sent empty.
                if (TextUtils.isEmpty(student_name.getText().toString())) {
                    student_name.setError("Enter student name");
                } else {
                    progressDialog.show();
                    Call<commonModal> call = ApiClient.getApiClient().create(ApiInterface.class).insertSessionStudent(sno, student_name.getText().toString(), parent_name.getText().toString(), roll_number.getText().toString(), mobile_number.getText().toString(), whatsapp.getText().toString(), email.getText().toString(), address.getText().toString(), modalClass.getSno(), commonClass.getSharedPref(context, "user_id"), aadar.getText().toString(), student_id.getText().toString(), acc_no.getText().toString());
                    Log.d("student_list", "url as " + call.request().url());
                    call.enqueue(new Callback<commonModal>() {
                        @Override
                        public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                            progressDialog.dismiss();
                            if (response.isSuccessful()) {
                                Log.d("student_list", " response as " + response.body().getResponse());
                                if (response.body().getResponse().equalsIgnoreCase("success")) {
                                    mDialog.dismiss();

                                    // The form values are copied into the model before the fields
                                    // are cleared below. Reversing the order would store empty
                                    // strings.
                                    modalClass.setAddress(address.getText().toString());
                                    modalClass.setEmail(email.getText().toString());
                                    modalClass.setMobile(mobile_number.getText().toString());
                                    modalClass.setParent_name(parent_name.getText().toString());
                                    modalClass.setStudent_name(student_name.getText().toString());
                                    modalClass.setWhatsapp(whatsapp.getText().toString());
                                    modalClass.setRoll_number(roll_number.getText().toString());
                                    modalClass.setStudent_id_num(student_id.getText().toString());
                                    modalClass.setAadar(aadar.getText().toString());
                                    modalClass.setAcc_no(acc_no.getText().toString());

                                    student_name.setText("");
                                    parent_name.setText("");
                                    mobile_number.setText("");
                                    whatsapp.setText("");
                                    email.setText("");
                                    address.setText("");
                                    roll_number.setText("");
                                    student_id.setText("");
                                    aadar.setText("");
                                    acc_no.setText("");

                                    Toast.makeText(context, "Student list updated successfully", Toast.LENGTH_SHORT).show();

                                    // The same list object, now holding the edited values, goes to
                                    // a new adapter. Its map starts empty and is rebuilt from the
                                    // checked flags when row 0 binds, so attendance marks survive
                                    // the edit.
                                    SessionAttendanceAdapter adapter = new SessionAttendanceAdapter(context, studentModalClassList, recyclerView, type, sno, mark_all_check, currentDateandTime, submit_attendance, student_count, all_status, spinner, common_overall_main, class_name, select_date, year, sub_type, mark_as_holiday, holiday_reason, day_name);
                                    recyclerView.setAdapter(adapter);

                                } else if (response.body().getResponse().equalsIgnoreCase("already present")) {
                                    // The form stays open with the entered values so they can be
                                    // corrected and sent again.
                                    Toast.makeText(context, "Already present", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "Failed to insert student details", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<commonModal> call, Throwable t) {
                            progressDialog.dismiss();
                            Log.d("student_list", "error  " + t.getMessage());
                        }
                    });
                }
            }
        });


    }


    /**
     * This sends the selected student's serial number with the date, year and user. A reply's
     * students, none if the last one was deleted, replace the list; an error reply keeps the old
     * rows.
     */
    public void deleteStudent(StudentModalClass modalClass) {
        progressDialog.show();
        // Sends the session number, the chosen student's serial number, the date, the user id and
        // the year.
        Call<List<StudentModalClass>> call = ApiClient.getApiClient().create(ApiInterface.class).getStudentModal(sno, modalClass.getSno(), currentDateandTime, commonClass.getSharedPref(context, "user_id"), year);
        Log.d("student_list", " url as " + call.request().url());
        call.enqueue(new Callback<List<StudentModalClass>>() {
            @Override
            public void onResponse(Call<List<StudentModalClass>> call, Response<List<StudentModalClass>> response) {
                progressDialog.dismiss();
                // Retrofit gives a null body for non-2xx responses, so success here means a 2xx
                // reply whose body parsed to a list.
                if (response.body() != null) {
                    Toast.makeText(context, "Deleted successfully", Toast.LENGTH_SHORT).show();
                    // The field is replaced before the new adapter is built, so both refer to the
                    // returned list.
                    studentModalClassList = response.body();
                    SessionAttendanceAdapter adapter = new SessionAttendanceAdapter(context, studentModalClassList, recyclerView, type, sno, mark_all_check, currentDateandTime, submit_attendance, student_count, all_status, spinner, common_overall_main, class_name, select_date, year, sub_type, mark_as_holiday, holiday_reason, day_name);
                    recyclerView.setAdapter(adapter);
                } else {
                    Toast.makeText(context, "Failed to delete student", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<StudentModalClass>> call, Throwable t) {
                Log.d("student_list", " error " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }


    @Override
    public int getItemCount() {
        return studentModalClassList.size();
    }

    /**
     * The id is the position, so it changes when rows above are deleted.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes each row its own view type. RecyclerView then reuses a row's
     * view only for that same position, so the visibility and enabled states set for one row never
     * appear on another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the row's views once, when the holder is created, so binding does not look them up
     * again.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkbox;
        TextView student_name;
        ImageView option;
        LinearLayout header_layout;

        LinearLayout clip_board_layout;
        TextView copy_absent, copy_present;

        View bottom_layout;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            header_layout = itemView.findViewById(R.id.header_layout);
            checkbox = itemView.findViewById(R.id.checkbox);
            student_name = itemView.findViewById(R.id.student_name);
            option = itemView.findViewById(R.id.option);
            // Looked up as a plain View because it is only shown or hidden.
            bottom_layout = itemView.findViewById(R.id.bottom_layout);


            clip_board_layout = itemView.findViewById(R.id.clip_board_layout);
            copy_absent = itemView.findViewById(R.id.copy_absent);
            copy_present = itemView.findViewById(R.id.copy_present);


        }
    }

}
