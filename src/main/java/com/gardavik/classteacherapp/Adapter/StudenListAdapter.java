/*
 * Shows a class's students as attendance rows with a "present" checkbox each, and sends either the
 * present students or a holiday reason to the server for one date. Attendance lives in two places:
 * the isChecked flag on each row's model and the hashmapAttendance set of present snos. Binding
 * row 0 and every checkbox click rebuild the set from the flags. The adapter also drives widgets
 * owned by the screen (mark-all and holiday checkboxes, the count label, the submit button), and
 * the last row holds share buttons for the present and absent lists. The row menu edits or deletes
 * a student over Retrofit, and after success the adapter rebuilds itself with the same screen
 * widgets.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.classteacherapp.FullDay.StudentListActivity;
import com.gardavik.classteacherapp.Modal.StudentModalClass;
import com.gardavik.classteacherapp.Modal.commonModal;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.CommonClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Row 0 also carries the header and the last row also carries the bottom panel. Both are single
 * layouts whose parts are shown or hidden by position during binding.
 */
public class StudenListAdapter extends RecyclerView.Adapter<StudenListAdapter.ProductViewHolder> {

    Context context;
    CommonClass commonClass;
    String currentDateandTime;
    /**
     * One model per row; isChecked is what counts as present. deleteStudent swaps in the server's
     * list, and rebuilt adapters are handed this same list object.
     */
    List<StudentModalClass> studentModalClassList;
    /**
     * Screen-level "mark all" box. While it is checked, every bind of row 0 flags every student
     * present; unchecking any row's checkbox clears it.
     */
    CheckBox mark_all_check;
    /**
     * Only stored and handed on to the adapters this class creates after an edit or delete.
     */
    int type;
    boolean update_status=true;
    /**
     * sno is the first argument of every request here and is passed on to StudentListActivity.
     * sub_type is sent there as the "type" extra.
     */
    String sno,sub_type,year;
    TextView student_count;
    TextView submit_attendance;
    /**
     * Used as a set: key and value are both the student's sno, so a duplicate put changes nothing.
     * Its size feeds the count label and the "Please mark attendance" check.
     */
    HashMap<String,String> hashmapAttendance;
    List<String> student_attendance;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    CheckBox mark_as_holiday;
    /**
     * Sent in place of the student id list when the holiday box is checked, and copied into each
     * row's leave status after a successful holiday submit.
     */
    String holiday_reason;
    TextView select_date,day_name;
    /**
     * all_status and the two counts are only logged during binding and passed on to rebuilt
     * adapters.
     */
    int all_status;
    SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
    int common_main_count=0,common_overall_count;


   /**
    * Construction has side effects. It attaches the click listener to the shared submit view,
    * replacing any earlier adapter's listener. It may also start a submission at once, before any
    * row is bound.
    */
   public StudenListAdapter(Context context,List<StudentModalClass> studentModalClassList,RecyclerView recyclerView,int type,String sno,CheckBox mark_all_check,String currentDateandTime,TextView submit_attendance,TextView student_count,int all_status,int common_overall_count,TextView select_date,String year,String sub_type,CheckBox mark_as_holiday,String holiday_reason,TextView day_name){
      this.type=type;
      this.context=context;
      this.recyclerView=recyclerView;
      this.sno=sno;
      this.mark_as_holiday=mark_as_holiday;
      this.holiday_reason=holiday_reason;
      commonClass=new CommonClass();
      this.sub_type=sub_type;
      this.select_date=select_date;
      this.year=year;
      this.student_count=student_count;
      this.day_name=day_name;
      this.common_overall_count=common_overall_count;
      this.submit_attendance=submit_attendance;
      this.studentModalClassList=studentModalClassList;
     progressDialog=new ProgressDialog(context);
      this.mark_all_check=mark_all_check;
      student_attendance=new ArrayList<>();
      this.currentDateandTime=currentDateandTime;
      this.all_status=all_status;
      hashmapAttendance=new HashMap<String,String>();
      // Runs before binding, so hashmapAttendance is still empty here. If the holiday box is
      // unchecked, the checks in submitAttendance stop at "Please mark attendance"; if it is
      // checked, the confirmation dialog opens. Adapters rebuilt after an edit or delete pass the
      // same reason and repeat this.
      if(!TextUtils.isEmpty(holiday_reason)){
        submitAttendance();
      }

      // Every adapter instance registers its own listener, so the adapter currently set on the
      // RecyclerView is the one that submits.
      submit_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               submitAttendance();
            }
        });


   }

    /**
     * The checks run in order and the first failing one shows its toast and stops: no date, then
     * holiday checked with no reason, then no present student and no holiday. Only after all pass
     * is the irreversible confirmation shown; the request goes out only on YES.
     */
    public void submitAttendance() {
        if(TextUtils.isEmpty(currentDateandTime)){
            Toast.makeText(context,"Please select date",Toast.LENGTH_SHORT).show();
        }else if(mark_as_holiday.isChecked() && TextUtils.isEmpty(holiday_reason)){
            Toast.makeText(context,"Please enter holiday reason",Toast.LENGTH_SHORT).show();
        } else 
        if(hashmapAttendance.size()==0 && !mark_as_holiday.isChecked()){
            Toast.makeText(context,"Please mark attendance",Toast.LENGTH_SHORT).show();
        }else{

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // Set the message show for the Alert time
            builder.setMessage("Are You Sure You Want to Submit the Attendance ? Once Submitted it cannot be Edited Again");

            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The lambda's dialog parameter is the confirmation dialog; it is dismissed only after
            // a "success" reply.
            builder.setPositiveButton("YES", (dialog, which) -> {
                // Holiday reason when marked as holiday, otherwise comma-separated ids of present students
                String student_id="";
                if(mark_as_holiday.isChecked()){
                    student_id=holiday_reason;
                }else {

                    // The TreeMap sorts the snos as strings, not numbers. For present snos 7, 10
                    // and 2, the loop builds "10,2,7,", keeping the trailing comma after the last
                    // id.
                    Map<String, String> map = new TreeMap<String, String>(hashmapAttendance);
                    Set entries = map.entrySet();
                    Iterator iterator = entries.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry mapElement = (Map.Entry) iterator.next();
                        student_id = student_id + mapElement.getKey() + ",";
                    }
                }
                // The progress dialog is shared with the edit and delete requests. Every callback
                // path below dismisses it, except none is shown for a non-successful HTTP status,
                // where only the dismiss runs.
                progressDialog.show();



                // Positional arguments: screen sno, date, either the holiday reason or the
                // comma-joined snos, user_id from shared preferences, then year.
                Call<commonModal> request=ApiClient.getApiClient().create(ApiInterface.class).insertUpdateAttendance(sno,currentDateandTime,student_id,commonClass.getSharedPref(context,"user_id"),year);
                Log.d("getting_student_list"," url as "+request.request().url());
                request.enqueue(new Callback<commonModal>() {
                    @Override
                    public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                        progressDialog.dismiss();
                        if(response.isSuccessful()){
                            Log.d("getting_student_list"," response "+response.body().getResponse());
                            // The reply text is compared case-insensitively; anything other than
                            // "success" shows the failure toast.
                            if(response.body().getResponse().equalsIgnoreCase("success")){
                                Toast.makeText(context,"Attendance entered successfully",Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                // Hiding submit and disabling both screen checkboxes keeps the
                                // same date from being sent again from this screen.
                                submit_attendance.setVisibility(View.GONE);
                                mark_all_check.setEnabled(false);
                                mark_as_holiday.setEnabled(false);
                                // A non-empty map means a normal attendance submit, so matching
                                // rows are flagged present. An empty map can only reach here
                                // through the holiday path, so every row gets the reason as its
                                // leave status instead.
                                if(hashmapAttendance.size()!=0) {
                                    for(int j=0;j<studentModalClassList.size();j++){
                                        if(hashmapAttendance.containsKey(studentModalClassList.get(j).getSno())){
                                            Log.d("contails"," contains key "+studentModalClassList.get(j).getSno());
                                            studentModalClassList.get(j).setChecked(true);
                                        }
                                    }
                                }else{
                                    for(int i=0;i<studentModalClassList.size();i++) {
                                        studentModalClassList.get(i).setLeave_status(holiday_reason);
                                    }
                                }

                                // Opens StudentListActivity again for the same class, year, type,
                                // date and day name, so the screen reloads with the submitted
                                // state.
                                Intent intent=new Intent(context, StudentListActivity.class);
                                intent.putExtra("sno",sno);
                                intent.putExtra("year",year);
                                intent.putExtra("type",sub_type);
                                intent.putExtra("date_time",currentDateandTime);
                                intent.putExtra("day_name",day_name.getText().toString());
                                context.startActivity(intent);

                            }else{
                                Toast.makeText(context,"Failed to update attendance",Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    // Network or conversion failure: the dialog stays open, so the user can press
                    // YES again.
                    @Override
                    public void onFailure(Call<commonModal> call, Throwable t) {
                        progressDialog.dismiss();
                        Log.d("getting_student_list"," error "+t.getMessage());
                        Toast.makeText(context,"Failed to update attendance",Toast.LENGTH_SHORT).show();
                    }
                });


            });


            // Create the Alert dialog
            AlertDialog alertDialog = builder.create();

            // Show the Alert Dialog box
            alertDialog.show();




        }

    }


    /**
     * Inflating with a null parent means the row root's layout_ attributes from XML are not
     * applied against the RecyclerView.
     */
    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.attendace_row_items, null);
        return new ProductViewHolder(view);
    }

    /**
     * Binding does more than fill one row. Row 0 recomputes the present set and the count. Each
     * bound row resets the screen widgets from its own updated_att and leave status, so the last
     * row bound decides their state. Row listeners write back into the shared model list.
     */
    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {


        StudentModalClass modalClass=studentModalClassList.get(position);

        // Row 0 is bound again whenever it comes back on screen, so this recount reruns then too.
        // With 30 students: mark-all checked gives "(30 present)"; 25 flagged gives "(25 present -
        // 5 absent)"; none flagged gives "(30 absent)".
        if(position==0){
            if(mark_all_check.isChecked()){
                hashmapAttendance.clear();
                for(int i=0;i<studentModalClassList.size();i++){
                    studentModalClassList.get(i).setChecked(true);
                    hashmapAttendance.put(studentModalClassList.get(i).getSno(),studentModalClassList.get(i).getSno());
                }
                student_count.setText("("+hashmapAttendance.size()+" present)");
            }else{
                hashmapAttendance.clear();
                for(int i=0;i<studentModalClassList.size();i++){
                    if(studentModalClassList.get(i).isChecked()){
                        hashmapAttendance.put(studentModalClassList.get(i).getSno(),studentModalClassList.get(i).getSno());
                    }
                }
                if(hashmapAttendance.size()!=0) {
                    int absent = studentModalClassList.size() - hashmapAttendance.size();
                    student_count.setText("(" + hashmapAttendance.size() + " present - " + absent + " absent)");
                }else {
                    student_count.setText("(" + studentModalClassList.size() + " absent)");
                }
            }
        }


        // Only the last row shows the bottom panel. A non-empty leave status hides the whole panel
        // and the share buttons. With updated_att set and no leave status, the share buttons show.
        // With updated_att 0 and no leave status, the panel shows and the share buttons keep
        // whatever visibility they had.
        if(position==(studentModalClassList.size()-1)) {
            Log.d("bottom_layout"," getupdated  "+modalClass.getUpdated_att()+" leave status "+modalClass.getLeave_status());
            holder.bottom_layout.setVisibility(View.VISIBLE);
            // Nonzero updated_att is read as "attendance already saved for this date", matching
            // the locked branch below.
            if(modalClass.getUpdated_att()!=0) {
                if (!TextUtils.isEmpty(modalClass.getLeave_status())) {
                    holder.bottom_layout.setVisibility(View.GONE);
                    holder.clip_board_layout.setVisibility(View.GONE);
                }else{
                    holder.clip_board_layout.setVisibility(View.VISIBLE);
                }
            }else {
                if (!TextUtils.isEmpty(modalClass.getLeave_status())) {
                    holder.bottom_layout.setVisibility(View.GONE);
                    holder.clip_board_layout.setVisibility(View.GONE);
                }
            }
        } else{
            holder.bottom_layout.setVisibility(View.GONE);
            holder.clip_board_layout.setVisibility(View.GONE);
        }

        // The header sits inside the first row's layout rather than being a separate view type.
        if(position==0){
            holder.header_layout.setVisibility(View.VISIBLE);
        }else{
            holder.header_layout.setVisibility(View.GONE);
        }

        Log.d("bottom_layout"," main layout "+modalClass.getUpdated_att()+"  leave status  "+modalClass.getLeave_status());

       // Three outcomes. A leave status means a holiday: holiday box ticked and everything locked.
       // updated_att 0 with no leave status is open for marking. Otherwise attendance is saved and
       // everything is locked.
       if(modalClass.getUpdated_att()==0){
           if(!TextUtils.isEmpty(modalClass.getLeave_status())){
               Log.d("bottom_layout"," come 1 ");
               mark_all_check.setEnabled(false);
               mark_as_holiday.setChecked(true);
               mark_as_holiday.setEnabled(false);
               holder.checkbox.setEnabled(false);
               submit_attendance.setVisibility(View.GONE);
           }else{
               Log.d("bottom_layout"," come 2 ");

               mark_all_check.setEnabled(true);
               mark_as_holiday.setEnabled(true);
               submit_attendance.setVisibility(View.VISIBLE);
               holder.checkbox.setEnabled(true);


           }
       }else{
           if(!TextUtils.isEmpty(modalClass.getLeave_status())){
               Log.d("bottom_layout"," come 3 ");
               mark_all_check.setEnabled(false);
               mark_as_holiday.setChecked(true);
               mark_as_holiday.setEnabled(false);
               holder.checkbox.setEnabled(false);
               submit_attendance.setVisibility(View.GONE);
           }else{
               Log.d("bottom_layout"," come 4 ");

               mark_all_check.setEnabled(false);
               mark_as_holiday.setEnabled(false);
               submit_attendance.setVisibility(View.GONE);
               holder.checkbox.setEnabled(false);
           }
       }


       // Builds a numbered list of students whose flag is false, under the date label and the
       // class name from shared preferences, and hands it to the system share chooser. For rows A
       // (present), B, C, the body is "1.B" and "2.C", each followed by a newline.
       holder.copy_absent.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Log.d("curret_date"," str as "+currentDateandTime);
               int j=1;
               // The asterisks around the class name are sent as plain text; the chooser target
               // decides how to render them.
               String s="Date : "+select_date.getText().toString()+"\n\n "+"*"+commonClass.getSharedPref(context,"class_name")+" Absentees List* \n"+"\n";
                for(int i=0;i<studentModalClassList.size();i++){
                    if(!studentModalClassList.get(i).isChecked()){
                        s=s+String.valueOf(j)+"."+studentModalClassList.get(i).getStudent_name()+"\n";
                        j=j+1;
                    }
                }
               Log.d("getting_list_clip"," absent "+s);
               Toast.makeText(context,"Students absent list copied",Toast.LENGTH_SHORT).show();
               Intent sendIntent = new Intent();
               sendIntent.setAction(Intent.ACTION_SEND);
               sendIntent.setType("text/plain");
               sendIntent.putExtra(Intent.EXTRA_TEXT, s);
               context.startActivity(Intent.createChooser(sendIntent, "Share to"));
           }
       });


        // Same as the absent share, but it keeps students whose flag is true. Numbering starts at
        // 1 again.
        holder.copy_present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("curret_date"," str as "+currentDateandTime);
                int j=1;
                String s="Date : "+select_date.getText().toString()+"\n\n "+"*"+commonClass.getSharedPref(context,"class_name")+" Present List* \n"+"\n";
                for(int i=0;i<studentModalClassList.size();i++){
                    if(studentModalClassList.get(i).isChecked()){
                        s=s+String.valueOf(j)+"."+studentModalClassList.get(i).getStudent_name()+"\n";
                        j=j+1;
                    }
                }
                Log.d("getting_list_clip"," absent "+s);
                Toast.makeText(context,"Students present list copied",Toast.LENGTH_SHORT).show();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, s);
                context.startActivity(Intent.createChooser(sendIntent, "Share to"));
            }
        });



        Log.d("submit_attendance"," c value "+common_main_count+" all status "+all_status+" overall count "+common_overall_count);


        // Copies the model flag onto the checkbox and into the set. Without this, a reused holder
        // would show another binding's tick.
        if(modalClass.isChecked()){
            Log.d("true_condition"," modal class checked");
            hashmapAttendance.put(modalClass.getSno(),modalClass.getSno());
            holder.checkbox.setChecked(true);
        }else{
            Log.d("true_condition"," modal class not checked ");
            hashmapAttendance.remove(modalClass.getSno());
            holder.checkbox.setChecked(false);
        }

       // The click toggles the model flag first, then rebuilds the whole set from every model's
       // flag, so the set stays equal to the flags even if earlier binds left stray entries. With
       // 30 students and 24 flagged, the label reads "(24 present and 6 absent)".
       holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if(holder.checkbox.isChecked()){
                    Log.d("true_condition"," on change true ");
                    modalClass.setChecked(true);
                    hashmapAttendance.put(modalClass.getSno(),modalClass.getSno());
                }else{
                    Log.d("true_condition"," on change false ");
                    modalClass.setChecked(false);
                    hashmapAttendance.remove(modalClass.getSno());
                    // Clearing mark-all matters: while it stays checked, the next bind of row 0
                    // would flag every student present again.
                    mark_all_check.setChecked(false);

                }
                Log.d("get_size"," as "+student_attendance.size()+" new size as "+studentModalClassList.size()+" hasmap size "+hashmapAttendance.size());
                hashmapAttendance.clear();
                for(int j=0;j<studentModalClassList.size();j++){
                    if(studentModalClassList.get(j).isChecked()){
                        hashmapAttendance.put(studentModalClassList.get(j).getSno(),studentModalClassList.get(j).getSno());
                    }
                }
                int absent=studentModalClassList.size()-hashmapAttendance.size();
                student_count.setText("("+hashmapAttendance.size()+" present and "+absent+" absent)");

            }
        });

       // The row shows the student name and parent name joined by one space.
       holder.student_name.setText(modalClass.getStudent_name()+" "+modalClass.getParent_name());




       // Each click builds a new popup from R.menu.menu. Its listener is set right after show(),
       // before the user can pick an item.
       holder.option.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               PopupMenu popupMenu = new PopupMenu(context, view);

               popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());

               popupMenu.show();

               popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                   @Override
                   public boolean onMenuItemClick(MenuItem item) {

                       switch (item.getItemId()) {
                           // Edit opens the form dialog filled with this row's model.
                           case R.id.edit:

                               callAlertDialog(modalClass,select_date);

                               return true;
                           // Delete needs a second confirmation; the request is sent only on
                           // "Yes".
                           case R.id.delete:

                               AlertDialog.Builder builder = new AlertDialog.Builder(context);

                               // Set the message show for the Alert time
                               builder.setMessage("Would you like to delete it ?");

                               builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {


                                       // The delete request goes through deleteStudent with this
                                       // student's sno and refreshes the list from its reply.
                                       deleteStudent(modalClass,select_date);
                                   }
                               });

                               // Set the Negative button with No name Lambda OnClickListener method is use of DialogInterface interface.
                               builder.setNegativeButton("No", (dialog, which) -> {
                                   // If user click no then dialog box is canceled.
                                   dialog.dismiss();
                               });

                               // Create the Alert dialog
                               AlertDialog alertDialog = builder.create();

                               // Show the Alert Dialog box
                               alertDialog.show();


                               return true;

                           // Any other menu item is consumed without action.
                           default:
                               return true;
                       }
                   }
               });
           }
       });









    }

    /**
     * Fills the add-student form with seven of the model's fields; the aadar, account and student
     * id fields start empty. The dialog cannot be cancelled by back or outside taps, so it closes
     * only through back_button or a "success" reply.
     */
    private void callAlertDialog(StudentModalClass modalClass, TextView select_date) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.add_new_student, null);
        TextView submit_request = view.findViewById(R.id.submit_request);
        ImageView back_button = view.findViewById(R.id.back_button);
        EditText student_name = view.findViewById(R.id.student_name);
        EditText parent_name = view.findViewById(R.id.parent_name);
        EditText mobile_number = view.findViewById(R.id.mobile_number);
        EditText whatsapp = view.findViewById(R.id.whatsapp);
        EditText email = view.findViewById(R.id.email);
        EditText address = view.findViewById(R.id.address);
        EditText roll_number=view.findViewById(R.id.roll_number);
        EditText aadar=view.findViewById(R.id.aadar);
        EditText acc_no=view.findViewById(R.id.acc_no);
        EditText student_id=view.findViewById(R.id.student_id);



        student_name.setText(modalClass.getStudent_name());
        parent_name.setText(modalClass.getParent_name());
        mobile_number.setText(modalClass.getMobile());
        whatsapp.setText(modalClass.getWhatsapp());
        email.setText(modalClass.getEmail());
        address.setText(modalClass.getAddress());
        roll_number.setText(modalClass.getRoll_number());



        builder.setView(view);


        AlertDialog mDialog = builder.create();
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


                    // Passing the row's sno (modalClass.getSno()) identifies which student
                    // insertStudent updates. The remaining arguments follow the server's
                    // positional order, so reordering them changes which field gets which value.
                    Call<commonModal> request=ApiClient.getApiClient().create(ApiInterface.class).insertStudent(sno,student_name.getText().toString(),parent_name.getText().toString(),roll_number.getText().toString(),mobile_number.getText().toString(),whatsapp.getText().toString(),email.getText().toString(),address.getText().toString(),modalClass.getSno(),commonClass.getSharedPref(context,"user_id"),year,aadar.getText().toString(),student_id.getText().toString(),acc_no.getText().toString());
                    Log.d("student_list","url as "+request.request().url());
                    request.enqueue(new Callback<commonModal>() {
                        @Override
                        public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                            progressDialog.dismiss();
                            if(response.isSuccessful()){
                                Log.d("student_list"," response as "+response.body().getResponse());

                                // "already present" gets its own toast and leaves the form open
                                // for correction; any other reply keeps it open with a generic
                                // failure toast.
                                if(response.body().getResponse().equalsIgnoreCase("success")){
                                    mDialog.dismiss();

                                    // Only these seven fields are written back to the model;
                                    // aadar, account number and student id are sent but not kept
                                    // locally.
                                    modalClass.setAddress(address.getText().toString());
                                    modalClass.setEmail(email.getText().toString());
                                    modalClass.setMobile(mobile_number.getText().toString());
                                    modalClass.setParent_name(parent_name.getText().toString());
                                    modalClass.setStudent_name(student_name.getText().toString());
                                    modalClass.setWhatsapp(whatsapp.getText().toString());
                                    modalClass.setRoll_number(roll_number.getText().toString());

                                    student_name.setText("");
                                    parent_name.setText("");
                                    mobile_number.setText("");
                                    whatsapp.setText("");
                                    email.setText("");
                                    address.setText("");
                                    roll_number.setText("");
                                    Toast.makeText(context,"Student list updated successfully",Toast.LENGTH_SHORT).show();

                                    // A fresh adapter is built on the same list and widgets rather
                                    // than notifying this one. Its constructor reattaches the
                                    // submit listener and, if a holiday reason is set, runs
                                    // submitAttendance again.
                                    StudenListAdapter studenListAdapter=new StudenListAdapter(context,studentModalClassList,recyclerView,type,sno,mark_all_check,currentDateandTime,submit_attendance,student_count,all_status,common_overall_count,select_date,year,sub_type,mark_as_holiday,holiday_reason,day_name);
                                    recyclerView.setAdapter(studenListAdapter);

                                }else if(response.body().getResponse().equalsIgnoreCase("already present")){
                                    Toast.makeText(context,"Already present",Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(context,"Failed to insert student details",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<commonModal> call, Throwable t) {
                            // A failed edit only dismisses the progress dialog; the form stays
                            // open with its input.
                            progressDialog.dismiss();
                            Log.d("student_list","error  "+t.getMessage());
                        }
                    });

                }

            }
        });




    }


    /**
     * The list and the adapter are replaced by the reply's students, none if it holds none. An
     * error reply leaves the current rows in place.
     */
    public void deleteStudent(StudentModalClass modalClass,TextView select_date) {
        // Shown before the request; both callbacks dismiss it.
        progressDialog.show();

        // The reply is decoded as the class's full student list after deletion, for this class,
        // date, user and year.
        Call<List<StudentModalClass>> request = ApiClient.getApiClient().create(ApiInterface.class).getStudentModal(sno, modalClass.getSno(),currentDateandTime,commonClass.getSharedPref(context,"user_id"),year);
        Log.d("student_list", " url as " + request.request().url());
        request.enqueue(new Callback<List<StudentModalClass>>() {
            @Override
            public void onResponse(Call<List<StudentModalClass>> call, Response<List<StudentModalClass>> response) {
                progressDialog.dismiss();

               // Retrofit leaves body() null for a non-2xx status, so such replies take the
               // failure toast path.
               if(response.body()!=null) {
                   Toast.makeText(context, "Deleted successfully", Toast.LENGTH_SHORT).show();
                    // The field is reassigned before the new adapter is built, so this adapter and
                    // its replacement share the reply's list.
                    studentModalClassList = response.body();
                   StudenListAdapter studenListAdapter=new StudenListAdapter(context,studentModalClassList,recyclerView,type,sno,mark_all_check,currentDateandTime,submit_attendance,student_count,all_status,common_overall_count,select_date,year,sub_type,mark_as_holiday,holiday_reason,day_name);
                   recyclerView.setAdapter(studenListAdapter);
                } else {
                   Toast.makeText(context, "Failed to delete student", Toast.LENGTH_SHORT).show();
                }




            }

            @Override
            public void onFailure(Call<List<StudentModalClass>> call, Throwable t) {
                // A network failure leaves the list unchanged and shows no toast.
                Log.d("student_list", " error " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }


    /**
     * One row per student. Header and bottom panel add no rows because they live inside the first
     * and last rows.
     */
    @Override
    public int getItemCount() {
        return studentModalClassList.size();
    }

    /**
     * Each row's id is its position, so after a delete the same id can point to a different
     * student.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the position it
     * was made for. The header and bottom visibility set in binding stays with that row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }




    /**
     * Every row's layout contains the header, checkbox, name, menu button and bottom panel;
     * binding shows or hides the positional parts.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkbox;
        TextView student_name;
        ImageView option;
        View bottom_layout;
        LinearLayout clip_board_layout;
        TextView copy_absent,copy_present;
        LinearLayout header_layout;

        public ProductViewHolder(View itemView) {
            super(itemView);

            header_layout=itemView.findViewById(R.id.header_layout);

            checkbox=itemView.findViewById(R.id.checkbox);
            student_name=itemView.findViewById(R.id.student_name);
            option=itemView.findViewById(R.id.option);
            bottom_layout=itemView.findViewById(R.id.bottom_layout);
            clip_board_layout=itemView.findViewById(R.id.clip_board_layout);
            copy_absent=itemView.findViewById(R.id.copy_absent);
            copy_present=itemView.findViewById(R.id.copy_present);

        }
    }
}
