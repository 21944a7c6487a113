/*
 * Lists students with their marks as checkable rows and shares the chosen marks as one plain-text
 * message through the system share chooser. The selection lives in sendStudentList, keyed by sno
 * and holding "name - mark", and the models' status flags follow it. Row clicks add or remove
 * single entries. The outside select-all checkbox does not edit rows in place: it sets every flag
 * and then installs a fresh adapter built with status true or false, whose first binding of row 0
 * rebuilds its own empty map. Tapping send_list reads the map and builds either a one-student or a
 * numbered multi-student text.
 */
package com.gardavik.classteacherapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.classteacherapp.Modal.SpecificStudentModal;
import com.gardavik.classteacherapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SendAdapter extends RecyclerView.Adapter<SendAdapter.ProductViewHolder> {

    Context context;
    List<SpecificStudentModal> specificStudentModals;
    /**
     * Current selection, keyed by sno with "name - mark" values. A sno can appear only once, so
     * checking a row twice keeps one entry. Its size picks the message form, and an empty map
     * stops sending with a toast.
     */
    HashMap<String,String> sendStudentList;
    HashMap<String,String> sendMarkList;
    private LayoutInflater inflater;
    TextView send_list;
    /**
     * single_student_mark and single_student_name hold the student used by the one-student
     * message; the send handler sets them again from the map before using them.
     */
    String test_name,class_name,total_marks,subject_name,single_student_mark,single_student_name;
    CheckBox checkbox;
    /**
     * status is the select-all state this adapter was created with; status_applied starts false so
     * that state is applied just once, on the first bind of row 0.
     */
    boolean status, status_applied;
    RecyclerView recyclerView;

    //Constructor
    public SendAdapter(Context context, List<SpecificStudentModal> specificStudentModals,TextView send_list,String test_name,String class_name,String total_marks,String subject_name,CheckBox checkbox
    ,boolean status,RecyclerView recyclerView) {
        this.context = context;
        this.specificStudentModals = specificStudentModals;
        sendStudentList = new HashMap<>();
        sendMarkList = new HashMap<>();
        this.send_list = send_list;
        this.test_name = test_name;
        this.class_name = class_name;
        this.total_marks = total_marks;
        this.checkbox = checkbox;
        this.subject_name = subject_name;
        this.status = status;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);

        // setOnCheckedChangeListener replaces any earlier listener, so each new adapter built
        // below takes over the shared checkbox and only the latest one reacts to it.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    sendStudentList.clear();
                    // These fields feed the one-student message. Select-all points them at the
                    // first row, if there is one.
                    if(specificStudentModals.size()!=0)
                    {
                        single_student_mark=specificStudentModals.get(0).getMark();
                        single_student_name=specificStudentModals.get(0).getStudent_name();
                    }
                    for(int i=0;i<specificStudentModals.size();i++)
                    {
                        sendStudentList.put(specificStudentModals.get(i).getSno(),specificStudentModals.get(i).getStudent_name()+" - "+specificStudentModals.get(i).getMark());
                        specificStudentModals.get(i).setStatus(true);
                    }
                    // Setting a new adapter rebinds the visible rows. That adapter starts with its
                    // own empty map and status true, so its first bind of row 0 fills the map with
                    // every student again.
                    SendAdapter adapter=new SendAdapter(context,specificStudentModals,send_list,test_name,class_name,total_marks,subject_name,checkbox,true,recyclerView);
                    recyclerView.setAdapter(adapter);



                }else
                {
                    // Unchecking clears every model flag before the swap, so the new adapter,
                    // built with status false, shows all rows unchecked.
                    for(int i=0;i<specificStudentModals.size();i++)
                    {
                        specificStudentModals.get(i).setStatus(false);
                    }
                    sendStudentList.clear();
                    SendAdapter adapter=new SendAdapter(context,specificStudentModals,send_list,test_name,class_name,total_marks,subject_name,checkbox,false,recyclerView);
                    recyclerView.setAdapter(adapter);

                }
            }
        });




    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.send_whatsapp_row, null);
        return new ProductViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        if (specificStudentModals != null) {



            final SpecificStudentModal modal = specificStudentModals.get(position);


                // The row text joins name and mark, for example "Asha - 42", which is the same
                // form stored in the map.
                holder.student_name.setText(modal.getStudent_name()+" - "+modal.getMark());
                // The first binding of row 0 applies the adapter-wide status. True selects every
                // student; false clears the map and every model's status. Rebinding row 0, such
                // as after scrolling back to the top, keeps the checks made since.
                if(position==0 && !status_applied)
                {
                    status_applied=true;

                    if(status)
                    {
                        sendStudentList.clear();
                        single_student_mark=specificStudentModals.get(0).getMark();
                        single_student_name=specificStudentModals.get(0).getStudent_name();
                        for(int i=0;i<specificStudentModals.size();i++)
                        {
                            sendStudentList.put(specificStudentModals.get(i).getSno(),specificStudentModals.get(i).getStudent_name()+" - "+specificStudentModals.get(i).getMark());
                            specificStudentModals.get(i).setStatus(true);
                        }

                    }else
                    {
                        for(int i=0;i<specificStudentModals.size();i++)
                        {
                            specificStudentModals.get(i).setStatus(false);
                        }
                        sendStudentList.clear();
                    }

                    if(sendStudentList.containsKey(modal.getSno()))
                    {
                        holder.checkBox.setChecked(true);
                    }else
                    {
                        holder.checkBox.setChecked(false);
                    }

                }

                Log.d("check_status"," checked status "+modal.isStatus()+" item position as "+position);

                // Each bind sets a new click listener that captures this row's modal and position,
                // replacing the one left on a recycled holder. A click toggles the box before
                // onClick runs, so isChecked is already the new state.
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(holder.checkBox.isChecked())
                        {
                            // The most recently checked row becomes the single-student source.
                            // Unchecking does not reset these fields, because the send handler
                            // works out the single student from the map.
                            single_student_mark=modal.getMark();
                            single_student_name=modal.getStudent_name();
                            specificStudentModals.get(position).setStatus(true);
                            sendStudentList.put(modal.getSno(),modal.getStudent_name()+" - "+modal.getMark());
                        }else
                        {
                            sendStudentList.remove(modal.getSno());
                            specificStudentModals.get(position).setStatus(false);

                        }
                        Log.d("check_status"," checked status "+specificStudentModals.get(position).isStatus()+" item position as "+position);

                    }
                });

                // The check comes from the map, not from the model flag, so a recycled holder
                // shows this row's selection. setChecked does not fire the click listener above,
                // so this changes no selection.
                if(sendStudentList.containsKey(modal.getSno()))
                {
                    holder.checkBox.setChecked(true);
                }else
                {
                    holder.checkBox.setChecked(false);
                }



                // This listener is set again on every bind. Each version reads the same adapter
                // fields, so it does not matter which row set it last.
                send_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String absent="";
                        if(sendStudentList.size()==0)
                        {
                            Toast.makeText(context, "Please select student list", Toast.LENGTH_SHORT).show();
                        }else {
                            // With exactly one entry, the text uses the single-student fields
                            // instead of the map value, taken from the one student selected.
                            if(sendStudentList.size()==1)
                            {
                                // The loop finds the one model whose sno is in the map. It fills
                                // in the name and mark even when the last row clicked was
                                // unchecked afterwards.
                                for(SpecificStudentModal selected : specificStudentModals)
                                {
                                    if(sendStudentList.containsKey(selected.getSno()))
                                    {
                                        single_student_name=selected.getStudent_name();
                                        single_student_mark=selected.getMark();
                                    }
                                }
                                absent="Dear Parent,\nPlease make a note of Your Ward "+single_student_name+"Mark in "+test_name+"\n\n";
                                absent=absent+subject_name+" : "+single_student_mark+"/"+total_marks+"\n\n";
                                absent=absent+"Thank You.\n\n";
                                absent=absent+"Generated From ClassTeacher App.\n";
                                absent=absent+"https://play.google.com/store/apps/details?id=com.gardavik.classteacherapp";
                            }else {
                                // The multi-student text starts with a bold-style header of class,
                                // subject and total marks, followed by one numbered line per
                                // selected student.
                                absent="**"+class_name+" - "+subject_name+"**\nTotal Marks: "+total_marks+"\n\n";

                                // TreeMap orders the entries by their String sno keys, comparing
                                // them as text, so the list follows key order rather than the
                                // order of clicks or rows.
                                TreeMap<String, String> sorted = new TreeMap<>();

                                sorted.putAll(sendStudentList);

                                // Numbering starts at 1. With three students selected the lines
                                // read "1.name - mark", "2.…" and "3.…".
                                int count=1;
                                for (Map.Entry<String, String> entry : sorted.entrySet()) {

                                    absent=absent+count+"."+entry.getValue()+"\n";
                                    count+=1;

                                }
                                absent=absent+"\nThank You.\n\n";
                                absent=absent+"Generated From ClassTeacher App.\n";
                                absent=absent+"https://play.google.com/store/apps/details?id=com.gardavik.classteacherapp";




                            }



                            Log.d("getting_list_clip"," absent "+absent);



                            // ACTION_SEND with a text/plain type and EXTRA_TEXT hands the message
                            // to any app that accepts shared text. createChooser lets the user
                            // pick that app each time.
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.putExtra(Intent.EXTRA_TEXT, absent);

                            context.startActivity(Intent.createChooser(share, "Share to"));





                        }

                    }
                });
        }
    }

    @Override
    public int getItemCount() {

        return specificStudentModals.size();
    }

    /**
     * Holds the name label and checkbox of one row. The views are looked up once, when the holder
     * is created, and then reused each time the row is bound.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView student_name;
        CheckBox checkBox;

        private CompoundButton.OnCheckedChangeListener iCheckChangeListener;

        public ProductViewHolder(View view) {
            super(view);

            student_name = view.findViewById(R.id.student_name);
            checkBox = view.findViewById(R.id.checkBox);




        }
    }
}
