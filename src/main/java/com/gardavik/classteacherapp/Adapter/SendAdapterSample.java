/*
 * Shows each student's name as a checkable row and shares the checked students' marks as formatted
 * plain text. The selection map, keyed by sno with "name - mark" values, follows each model's
 * status flag. Binding a row adds or removes its entry according to that flag, and clicking a
 * row's checkbox updates both the flag and the map. When the adapter is built with status true,
 * binding row 0 first adds every student to the map. Tapping send_list turns the map into a one-
 * or multi-student message and opens the share chooser.
 */
package com.gardavik.classteacherapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.classteacherapp.Modal.SpecificStudentModal;
import com.gardavik.classteacherapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SendAdapterSample extends RecyclerView.Adapter<SendAdapterSample.ViewHolder> {
    private List<SpecificStudentModal> stList;
    Context context;
    /**
     * Selected students by sno, filled both while binding rows and on checkbox clicks. Its size
     * chooses between the one-student and multi-student message.
     */
    HashMap<String,String> sendStudentList;
    HashMap<String,String> sendMarkList;
    LinearLayout send_list;
    String test_name,class_name,total_marks,subject_name;
    CheckBox checkbox;
    boolean status;
    RecyclerView recyclerView;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView student_name;
        CheckBox checkBox;
        public SpecificStudentModal singlestudent;
        public ViewHolder(View v) {
            super(v);

            student_name =
                    v.findViewById(R.id.student_name);
            checkBox =
                    v.findViewById(R.id.checkBox);

        }
    }

    /**
     * Stores its arguments and starts with an empty selection. checkbox is kept, but no listener
     * is attached to it here.
     */
    public SendAdapterSample(Context context,List<SpecificStudentModal> students,LinearLayout send_list,String test_name,String class_name,String total_marks,String subject_name,CheckBox checkbox,boolean status,RecyclerView recyclerView) {
        stList = students;
        this.context=context;
        sendStudentList = new HashMap<>();
        sendMarkList = new HashMap<>();
        this.send_list=send_list;
        this.test_name=test_name;
        this.class_name=class_name;
        this.total_marks=total_marks;
        this.checkbox=checkbox;
        this.subject_name=subject_name;
        this.status=status;
        this.recyclerView=recyclerView;
    }

    @Override
    public SendAdapterSample.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.send_whatsapp_row, null);

        return new SendAdapterSample.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {


        final SpecificStudentModal modal=stList.get(position);

        viewHolder.student_name.setText(stList.get(position).getStudent_name());
        // The check state comes from the model's flag. The tag stores the model itself so the
        // click handler can find the student behind a recycled view.
        viewHolder.checkBox.setChecked(stList.get(position).isStatus());
        viewHolder.checkBox.setTag(stList.get(position));


        // With status true, the first bind of row 0 puts every student in the map before the
        // per-row step below runs.
        if(position==0)
        {

            if(status)
            {

                for(int i=0;i<stList.size();i++)
                {
                    final SpecificStudentModal modals=stList.get(i);

                    sendStudentList.put(modals.getSno(),modals.getStudent_name()+" - "+modals.getMark());

                }

            }



        }

            // Every bind brings the map in line with this row's flag. For example, a row whose
            // flag is false is removed again when it is bound, even if the row 0 step added it.
            if(modal.isStatus())
            {

                sendStudentList.put(modal.getSno(),modal.getStudent_name()+" - "+modal.getMark());
            }else
            {
                sendStudentList.remove(modal.getSno());
            }






        viewHolder.checkBox.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model comes from the view's tag instead of the bound variable, so the click
                // acts on whichever student the view currently shows.
                CheckBox cb = (CheckBox) v;
                SpecificStudentModal modal = (SpecificStudentModal) cb.getTag();

                modal.setStatus(cb.isChecked());
                stList.get(position).setStatus(cb.isChecked());

                if(cb.isChecked())
                {
                    sendStudentList.put(modal.getSno(),modal.getStudent_name()+" - "+modal.getMark());
                }else
                {

                    sendStudentList.remove(modal.getSno());

                }






            }
        });
        // Set again on every bind. Each version reads the same map and fields, so the most recent
        // one behaves like the rest.
        send_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String absent="";
                if(sendStudentList.size()==0)
                {
                    Toast.makeText(context, "Please select student list", Toast.LENGTH_SHORT).show();
                }else {
                    // With exactly one entry, the text uses that entry's "name - mark".
                    if(sendStudentList.size()==1)
                    {
                        absent="**"+class_name+"** \n\n*Test Name :* "+test_name+"\n*Subject:* "+subject_name+"\n*Total Marks:* "+total_marks+"\n\n";
                        // With one entry, the iterator's first value is that student's "name -
                        // mark".
                        absent=absent+sendStudentList.values().iterator().next()+"\n\n";
                        absent=absent+"*Thank You.* \n";
                        absent=absent+"*ClassTeacher App.* \n";
                        absent=absent+"bit.ly/2ViqCm0";
                    }else {

                        // The TreeMap sorts entries by their String sno keys before they are
                        // numbered from 1.
                        TreeMap<String, String> sorted = new TreeMap<>();

                        sorted.putAll(sendStudentList);
                        absent="**"+class_name+"** \n\n*Test Name :* "+test_name+"\n*Subject:* "+subject_name+"\n*Total Marks:* "+total_marks+"\n\n";

                        int count=1;
                        for (Map.Entry<String, String> entry : sorted.entrySet()) {

                            absent=absent+count+"."+entry.getValue()+"\n";
                            count+=1;

                        }
                        absent=absent+"\n*Thank You.* ";
                        absent=absent+"*ClassTeacher App.* \n";
                        absent=absent+"bit.ly/2ViqCm0";




                    }



                    Log.d("getting_list_clip"," absent "+absent);



                    // The text goes out as a plain-text ACTION_SEND through a chooser, so the user
                    // picks the receiving app.
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, absent);

                    context.startActivity(Intent.createChooser(share, "Share to"));





                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    /**
     * Returns the adapter's own list, whose status flags show the rows checked so far.
     */
    public List<SpecificStudentModal> getStudentist()
    {
        return stList;
    }
}
