/*
 * Lists the students of one class, test and subject, with an editable mark box and "Ab"/"NA"
 * checkboxes per row, then submits all stored marks in one request and reloads the list from the
 * server. Each bind stores the row's EditText in hashMap under the student's sno, so typed text
 * survives rebinding and submit can read every stored box. Binding also wires the shared report,
 * WhatsApp and submit buttons. It counts rows that already carry a server mark in common_count,
 * which decides whether the save request's last argument is null or "sno". After a successful
 * save, callStudentList replaces this adapter with a fresh one built from the reloaded marks.
 */
package com.gardavik.classteacherapp.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.classteacherapp.MarkEntry.DownloadMarkEntry;
import com.gardavik.classteacherapp.MarkEntry.SendWhatsapp;
import com.gardavik.classteacherapp.Modal.SpecificStudentModal;
import com.gardavik.classteacherapp.Modal.commonModal;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.CommonClass;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarkEntryAdapter extends RecyclerView.Adapter<MarkEntryAdapter.ProductViewHolder> {
    Context context;
    List<SpecificStudentModal> specificStudentModals;
    int type;
    Activity actContext;
    TextView download_report,send_whatsapp,submit_mark;
    /**
     * Maps each student's sno to the mark EditText of the row last bound for that student; submit
     * reads marks from these views, not from the model list.
     */
    HashMap<String,EditText> hashMap;
    /**
     * sno to student name, filled on each bind alongside hashMap.
     */
    HashMap<String,String> studentMap;
    String class_id,sub_id,test_id;
    RecyclerView recyclerView ;
    CommonClass commonClass;
    ProgressDialog progressDialog;
    ScrollView nestedScroll;
    /**
     * saveUserDetails holds the encoded mark list built on submit.
     */
    String class_name,subject_name,total_marks,year,test_name,saveUserDetails = "";
    /**
     * Number of bound rows that arrived with a server mark, plus one per successful save; zero
     * means no marks were saved yet for this test and subject.
     */
    int common_count = 0;

    public MarkEntryAdapter(Context context, Activity actContext, List<SpecificStudentModal> specificStudentModals, TextView download_report,
                            TextView send_whatsapp,TextView submit_mark,String class_id,String sub_id,String test_id,RecyclerView recyclerView,ScrollView nestedScroll,
                            String class_name,String subject_name,String total_marks,String year,String test_name) {
        this.context = context;
        this.specificStudentModals = specificStudentModals;
        this.actContext = actContext;
        this.download_report = download_report;
        this.year = year;
        this.test_name = test_name;
        this.send_whatsapp = send_whatsapp;
        this.submit_mark = submit_mark;
        hashMap = new HashMap<>();
        studentMap = new HashMap<>();
        this.class_id = class_id;
        this.sub_id = sub_id;
        this.test_id = test_id;
        this.recyclerView = recyclerView;
        commonClass = new CommonClass();
        this.nestedScroll = nestedScroll;
        this.class_name = class_name;
        this.subject_name = subject_name;
        this.total_marks = total_marks;
        // One dialog is shared by the save and the reload request, shown before each call and
        // dismissed in each callback.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");

    }

    /**
     * Holds the name, mark box and two checkboxes of one row; the mark box is the view stored in
     * hashMap.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView student_name;
        EditText total_marks;
        CheckBox checkbox_ab,checkbox_na;
        public ProductViewHolder(View itemView) {
            super(itemView);
            student_name = itemView.findViewById(R.id.student_name);
            total_marks = itemView.findViewById(R.id.total_marks);
            checkbox_na= itemView.findViewById(R.id.checkbox_na);
            checkbox_ab = itemView.findViewById(R.id.checkbox_ab);

        }
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item Layout
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.student_mark_row_item, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        // set the data in items
        final SpecificStudentModal specificStudentModal = specificStudentModals.get(position);

        holder.student_name.setText(specificStudentModal.getStudent_name());

        // A stored EditText for this sno wins over the server mark, so text typed before the row
        // was rebound is kept; only when no box is stored does the model's mark fill the field.
        if(hashMap.size() != 0){
            if(hashMap.containsKey(specificStudentModal.getSno())){
                final EditText editText = hashMap.get(specificStudentModal.getSno());
                holder.total_marks.setText(editText.getText().toString());

                // A mark of "Ab" or "NA", in any case, also ticks the matching checkbox.
                if(editText.getText().toString().equalsIgnoreCase("Ab")){
                    holder.checkbox_ab.setChecked(true);
                }else if(editText.getText().toString().equalsIgnoreCase("NA")){
                    holder.checkbox_na.setChecked(true);
                }

            }else {
                if(!TextUtils.isEmpty(specificStudentModal.getMark())){
                    holder.total_marks.setText(specificStudentModal.getMark());

                    if(specificStudentModal.getMark().equalsIgnoreCase("Ab")){
                        holder.checkbox_ab.setChecked(true);
                    }else if(specificStudentModal.getMark().equalsIgnoreCase("NA")){
                        holder.checkbox_na.setChecked(true);
                    }
                }
            }
        }else {
            if(!TextUtils.isEmpty(specificStudentModal.getMark())){
                holder.total_marks.setText(specificStudentModal.getMark());

                if(specificStudentModal.getMark().equalsIgnoreCase("Ab")){
                    holder.checkbox_ab.setChecked(true);
                }else if(specificStudentModal.getMark().equalsIgnoreCase("NA")){
                    holder.checkbox_na.setChecked(true);
                }
            }
        }

        // These listeners sit on buttons shared by all rows, so each bind sets them again; they
        // read only adapter fields, so whichever row set them last gives the same result. The
        // first student's saved mark stands for the whole list: if it is empty, the list counts as
        // not submitted.
        send_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(TextUtils.isEmpty(specificStudentModals.get(0).getMark())){
                    Toast.makeText(context,"Please submit mark list",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent=new Intent(context, SendWhatsapp.class) ;
                    intent.putExtra("class_id",class_id);// select standard class id
                    intent.putExtra("test_id",test_id);// selected test id
                    intent.putExtra("year",year);// selected year
                    intent.putExtra("subject_name",subject_name);// selected sub name
                    intent.putExtra("type",type);
                    intent.putExtra("total_marks",total_marks);// selected test total
                    intent.putExtra("sub_id",sub_id);// selected sub id
                    intent.putExtra("class_name",class_name);//selected class name
                    intent.putExtra("test_name",test_name); // selected test name
                    context.startActivity(intent);
                }
            }
        });

        // Same check and extras as the WhatsApp button, opening the report download screen
        // instead.
        download_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("download_list"," called ");
                if(TextUtils.isEmpty(specificStudentModals.get(0).getMark())){
                    Toast.makeText(context,"Please submit mark list",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent=new Intent(context, DownloadMarkEntry.class) ;
                    intent.putExtra("class_id",class_id);// select standard class id
                    intent.putExtra("test_id",test_id);// selected test id
                    intent.putExtra("year",year);// selected year
                    intent.putExtra("subject_name",subject_name);// selected sub name
                    intent.putExtra("type",type);
                    intent.putExtra("total_marks",total_marks);// selected test total
                    intent.putExtra("sub_id",sub_id);// selected sub id
                    intent.putExtra("class_name",class_name);//selected class name
                    intent.putExtra("test_name",test_name);// selected test name
                    context.startActivity(intent);
                }
            }
        });

        // Each row with a server mark raises common_count and relabels submit, so a list loaded
        // with saved marks is sent with "sno" on save.
        if(!TextUtils.isEmpty(specificStudentModal.getMark())){
            ++common_count;
            submit_mark.setText("Update Marks");
        }


        //add all edittext to hashmap

        hashMap.put(specificStudentModal.getSno(),holder.total_marks);
        // studentMap is keyed the same way; the hashMap entry just above is written only after the
        // restore at the top of this method has read the earlier box for this sno.
        studentMap.put(specificStudentModal.getSno(),specificStudentModal.getStudent_name());


        //change action with checkbox

        holder.checkbox_ab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ticking Ab writes "Ab" into the box and clears NA; unticking leaves the text as
                // it is.
                if(holder.checkbox_ab.isChecked()){
                    holder.total_marks.setText("Ab");
                    holder.checkbox_na.setChecked(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        hashMap.replace(specificStudentModal.getSno(), holder.total_marks);
                    }
                }
            }
        });

        holder.checkbox_na.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as Ab, writing "NA" and clearing the Ab box.
                if(holder.checkbox_na.isChecked()){
                    holder.total_marks.setText("NA");
                    holder.checkbox_ab.setChecked(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        hashMap.replace(specificStudentModal.getSno(), holder.total_marks);
                    }
                }
            }
        });



        // Submit walks every stored box: any empty one blocks the request, otherwise each becomes
        // "sno@mark$". For sno 12 with 45 and sno 13 with Ab the string is "12@45$13@Ab$", in
        // HashMap order rather than list order.
        submit_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int default_count = 0;

                // rebuild the mark list from scratch on every submit
                saveUserDetails = "";

                for (Map.Entry<String, EditText> entry : hashMap.entrySet()) {
                    String sno = entry.getKey();
                    EditText st = entry.getValue();

                    Log.d("getting_update"," sno "+sno+"  edittexxt  "+st.getText().toString());

                    if(TextUtils.isEmpty(st.getText().toString())){
                        ++default_count;
                    }else {

                        saveUserDetails = saveUserDetails + sno + "@" + st.getText().toString() + "$";
                    }

                }

                Log.d("getting_update"," default count "+default_count);

                if(default_count == 0){

                    Log.d("getting_update"," list of marks "+saveUserDetails);

                    // With no saved marks the last argument is null; otherwise it is "sno".
                    if(common_count == 0){
                        saveMarkList(null,hashMap,saveUserDetails);
                    }else {
                        saveMarkList("sno",hashMap,saveUserDetails);
                    }

                }else {
                    Toast.makeText(context,"Please fill all students mark entry ",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Posts the encoded mark list for the current class, test and subject. Only a body response of
     * "success" counts as saved and triggers a reload. A non-2xx reply or a network failure
     * dismisses the dialog and says the list was not saved.
     */
    private void saveMarkList(String sno, final HashMap<String, EditText> hashMap, String saveUserDetails) {

        progressDialog.show();

        // user_id comes from shared preferences; the three ids are the ones this adapter was built
        // with.
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<commonModal> saveList  =apiInterface.insertUpdateStudentMark(commonClass.getSharedPref(context,"user_id"),
                class_id,test_id,sub_id,saveUserDetails,sno);
        Log.d("getting_update"," call update mark list "+saveList.request().url());
        saveList.enqueue(new Callback<commonModal>() {
            @Override
            public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                progressDialog.dismiss();
                if(response.isSuccessful()){
                    if(response.body().getResponse().equalsIgnoreCase("success")){
                        // Counts the save so a further submit from this adapter sends "sno".
                        ++ common_count;
                        Toast.makeText(context,"Mark list saved successfully ",Toast.LENGTH_SHORT).show();

                        callStudentList();

                    }else {
                        Toast.makeText(context,"Failed to save mark list ",Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Toast.makeText(context,"Failed to save mark list ",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<commonModal> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(context,"Failed to save mark list ",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return specificStudentModals.size();
    }

    /**
     * Reloads marks for the same class, test and subject. A non-empty reply replaces the list,
     * scrolls to the top and installs a new adapter, whose empty hashMap makes every row show the
     * server's marks; an empty reply leaves this adapter in place with a toast. A non-2xx reply or
     * a failure only dismisses the dialog.
     */
    private void callStudentList() {
        progressDialog.show();
        ApiInterface apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<SpecificStudentModal>> listCall = apiInterface.getStudentMarkList(commonClass.getSharedPref(context,"user_id"),class_id,test_id,sub_id);
        Log.d("getting_student_list"," url as "+listCall.request().url());
        listCall.enqueue(new Callback<List<SpecificStudentModal>>() {
            @Override
            public void onResponse(Call<List<SpecificStudentModal>> call, Response<List<SpecificStudentModal>> response) {

                progressDialog.dismiss();

                if(response.isSuccessful()){

                    if(response.body().size() != 0){
                        specificStudentModals = response.body();
                        if(specificStudentModals.size() != 0){
                            nestedScroll.scrollTo(0,0);
                            MarkEntryAdapter markEntryAdapter = new MarkEntryAdapter(context,actContext, specificStudentModals,download_report,send_whatsapp,submit_mark,class_id,sub_id,test_id,recyclerView,nestedScroll,class_name,subject_name,total_marks,year,test_name);
                            recyclerView.setAdapter(markEntryAdapter);
                        }
                    }else {
                        Toast.makeText(context,"No student list",Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(Call<List<SpecificStudentModal>> call, Throwable t) {
                progressDialog.dismiss();
            }
        });

    }


    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position, and a row's mark box is not handed to another student.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
