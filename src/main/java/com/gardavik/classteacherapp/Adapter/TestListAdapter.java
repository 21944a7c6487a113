/*
 * Shows a list of tests as coloured cards in a RecyclerView and lets the user open, edit or delete
 * each one. onBindViewHolder fills a card from one TestListModal, picks its background from a
 * six-colour cycle and wires two handlers. Tapping the card opens StudentMarkList for that test.
 * The overflow icon opens a popup whose edit and delete items call callEditTest and
 * callDeleteTest, which both send insertTestName through ApiClient with the action "update" or
 * "delete" and share one ProgressDialog while the call runs. The values passed to the constructor
 * (sno, year, type, class name) go unchanged into every intent and request.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.classteacherapp.MarkEntry.EnterMarkList;
import com.gardavik.classteacherapp.MarkEntry.StudentMarkList;
import com.gardavik.classteacherapp.Modal.TestListModal;
import com.gardavik.classteacherapp.Modal.commonModal;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.CommonClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds testListModalList by position and holds it by reference, so a change to one of its items
 * is seen by any adapter built over the same list, which callEditTest relies on.
 */
public class TestListAdapter extends RecyclerView.Adapter<TestListAdapter.ProductViewHolder> {

    /**
     * Used to inflate layouts, build dialogs and popups, show toasts and start activities.
     */
    Context context;
    /**
     * One dialog shared by the delete and edit requests; each request shows it, and every response
     * and failure path dismisses it.
     */
    ProgressDialog progressDialog;
    List<TestListModal> testListModalList;
    /**
     * Kept so callEditTest can set a fresh adapter on it after a successful update.
     */
    RecyclerView recyclerView;
    /**
     * Supplies user_id from shared preferences for every request.
     */
    CommonClass commonClass;
    /**
     * sno goes out as class_id to StudentMarkList, as sno to EnterMarkList and as the third
     * insertTestName argument; year, type and str_class_name are only forwarded into intents and
     * the rebuilt adapter.
     */
    String sno,year,type,str_class_name;

    /**
     * The colour index of the row last bound.
     */
    int color_index = -1;

    /**
     * Six colour resources cycled by row position; the modulus uses bg_color.length, so the cycle
     * follows the array size.
     */
    int[] bg_color = new int[]{
            R.color.color_1,
            R.color.color_2,
            R.color.color_3,
            R.color.color_4,
            R.color.color_5,
            R.color.color_6
    };

    /**
     * Parameter order puts str_class_name before year and type, and callEditTest repeats that
     * order when it rebuilds the adapter.
     */
    public TestListAdapter(Context context, List<TestListModal> testListModalList, RecyclerView recyclerView, String sno, String str_class_name,String year,String type) {
        this.testListModalList = testListModalList;
        this.context = context;
        this.recyclerView = recyclerView;
        progressDialog = new ProgressDialog(context);
        commonClass = new CommonClass();
        this.sno = sno;
        this.year = year;
        this.type = type;
        this.str_class_name = str_class_name;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.test_row_item, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int i) {
        // Declared final so the click and menu listeners below capture this row's item.
        final TestListModal modal = testListModalList.get(i);

        // The colour follows the row's position, so a rebound row keeps its colour.
        color_index = i % bg_color.length;
        Log.d("image_position", " position as " + color_index + " color " + bg_color[color_index]);

        holder.class_name.setText(modal.getTest_name());
        holder.subject_name.setText("Subject: " + modal.getSubject_name());
        holder.total_marks.setText("Total Marks: " + modal.getTotal_marks());
        holder.count_students.setText(modal.getStudent_count() + " Students ");
        holder.created_date.setText("Created On " + modal.getDate());
        holder.section_name.setText(modal.getClass_name());


        // Position 7 gives 7 % 6 = 1, so that row gets color_2; positions 0 to 5 take the six
        // colours in order.
        holder.class_layout.setBackgroundResource(bg_color[color_index]);

        // Listeners are set again on every bind and replace the ones left from the holder's
        // previous row.
        holder.class_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras combine the adapter's class values with the tapped row's test sno,
                // subject name, sub_id, total marks and test name.
                Intent intent = new Intent(context, StudentMarkList.class);
                intent.putExtra("class_id",sno);
                intent.putExtra("test_id",modal.getSno());
                intent.putExtra("year",year);
                intent.putExtra("subject_name",modal.getSubject_name());
                intent.putExtra("type",type);
                intent.putExtra("total_marks",modal.getTotal_marks());
                intent.putExtra("sub_id",modal.getSub_id());
                intent.putExtra("class_name",str_class_name);
                intent.putExtra("test_name",modal.getTest_name());
                context.startActivity(intent);
            }
        });
        holder.menu_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, view);
                popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {

                        // Any other item id falls through without action.
                        switch (item.getItemId()) {

                            case R.id.edit:
                                callEditTest(modal);
                                break;

                            case R.id.delete:
                                callDeleteTest(modal);

                                break;
                        }

                        // Returns true for every item, marking the click as handled.
                        return true;
                    }
                });

            }
        });
    }

    /**
     * Contacts the server only after Yes is pressed; NO just closes the confirmation dialog.
     */
    private void callDeleteTest(TestListModal modal) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Would you like to delete it ?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                progressDialog.show();

                // Delete uses the same endpoint as edit, with test name, subject and total marks
                // null; the test is identified by user_id, the class sno and the row's sno.
                Call<commonModal> call = ApiClient.getApiClient().create(ApiInterface.class).insertTestName(null,commonClass.getSharedPref(context,"user_id"),sno,modal.getSno(),"delete",null,null);
                Log.d("class_url", " insert url " + call.request().url());

                call.enqueue(new Callback<commonModal>() {
                    @Override
                    public void onResponse(@NonNull Call<commonModal> call, @NonNull Response<commonModal> response) {
                        progressDialog.dismiss();
                        Log.d("class_url", "response " + response.body() + "");

                        // After a non-successful HTTP status only the progress dialog is
                        // dismissed; a deletion counts only when the body's response equals
                        // success, ignoring case.
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();

                            if (response.body().getResponse().equalsIgnoreCase("success")) {

                                Toast.makeText(context, "test name deleted successfully", Toast.LENGTH_SHORT).show();
                                // The row is not removed from testListModalList here; instead
                                // EnterMarkList is started with the class values and the deleted
                                // test's id.
                                Intent intent = new Intent(context, EnterMarkList.class);
                                intent.putExtra("sno",sno);
                                intent.putExtra("type",type);
                                intent.putExtra("test_id",modal.getSno());
                                intent.putExtra("year",year);
                                intent.putExtra("class_name",str_class_name);
                                context.startActivity(intent);

                            } else {
                                Toast.makeText(context, "Failed to delete testname", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<commonModal> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                        Log.d("class_url", " error " + t.getMessage());
                        Toast.makeText(context, "Failed to delete testname", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();


    }

    /**
     * Shows the add_new_test form prefilled with the row's values and sends an update only when
     * all three fields are non-empty.
     */
    private void callEditTest(TestListModal modal) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.add_new_test, null);

        ImageView back_button = view.findViewById(R.id.back_button);
        TextView header_title = view.findViewById(R.id.header_title);
        TextView submit_request = view.findViewById(R.id.submit_request);
        final EditText test_name = view.findViewById(R.id.test_name);
        final EditText sub_name = view.findViewById(R.id.sub_name);
        final EditText total_marks = view.findViewById(R.id.total_marks);

        test_name.setText(modal.getTest_name());
        sub_name.setText(modal.getSubject_name());
        total_marks.setText(modal.getTotal_marks());

        builder.setView(view);

        final AlertDialog mDialog = builder.create();
        // Not cancelable, so the form closes only through back_button or a successful HTTP
        // response.
        mDialog.setCancelable(false);
        mDialog.show();

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        submit_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fields are checked in order and only the first empty one gets an error; with
                // subject and total marks both empty, only the subject field is flagged.
                if (TextUtils.isEmpty(test_name.getText().toString())) {
                    test_name.setError("Enter Test Name");
                } else if (TextUtils.isEmpty(sub_name.getText().toString())) {
                    sub_name.setError("Enter Subject Name");
                } else if (TextUtils.isEmpty(total_marks.getText().toString())) {
                    total_marks.setError("Enter Total Marks");
                } else {

                    progressDialog.show();

                    // Sends action update with the edited test name, subject and total marks,
                    // identifying the test by the row's sno as the delete call does.
                    Call<commonModal> call = ApiClient.getApiClient().create(ApiInterface.class).insertTestName(test_name.getText().toString(), commonClass.getSharedPref(context, "user_id"), sno,modal.getSno(),
                            "update",sub_name.getText().toString(),total_marks.getText().toString());
                    Log.d("class_url", " insert url " + call.request().url());

                    call.enqueue(new Callback<commonModal>() {
                        @Override
                        public void onResponse(@NonNull Call<commonModal> call, @NonNull Response<commonModal> response) {
                            progressDialog.dismiss();
                            Log.d("class_url", "response " + response.body() + "");

                            // The form closes on any successful HTTP status, even when the body
                            // reports something other than success; on a failed status or a
                            // network failure it stays open with the typed values so the user can
                            // try again.
                            if (response.isSuccessful()) {
                                mDialog.dismiss();

                                if (response.body().getResponse().equalsIgnoreCase("success")) {

                                    Toast.makeText(context, "Details updated successfully", Toast.LENGTH_SHORT).show();

                                    // The row's item changes in place only after the server
                                    // reports success; testListModalList holds that same object,
                                    // so the rebuilt adapter shows the new values.
                                    modal.setTest_name(test_name.getText().toString());
                                    modal.setSubject_name(sub_name.getText().toString());
                                    modal.setTotal_marks(total_marks.getText().toString());
                                    test_name.setText("");
                                    sub_name.setText("");
                                    total_marks.setText("");

                                    // A new adapter over the same list rebinds every row with the
                                    // edited values.
                                    TestListAdapter adapter = new TestListAdapter(context, testListModalList, recyclerView, sno, str_class_name, year,type);
                                    recyclerView.setAdapter(adapter);

                                } else {
                                    // Reached when the server answers with a response other than
                                    // success; the form is already closed at this point.
                                    Toast.makeText(context, "Failed to add testname", Toast.LENGTH_SHORT).show();
                                }

                            }

                        }

                        @Override
                        public void onFailure(@NonNull Call<commonModal> call, @NonNull Throwable t) {
                            // The form stays open here, so the entered values remain for another
                            // submit.
                            progressDialog.dismiss();
                            Log.d("class_url", " error " + t.getMessage());
                            Toast.makeText(context, "Failed to add testname", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Returning the position makes each row its own view type, so a holder is reused only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return testListModalList.size();
    }

    /**
     * Ids equal positions, so an item's id changes whenever rows before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the card's views once per inflated row so onBindViewHolder only sets text,
     * background and listeners.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView total_marks, subject_name, created_date, count_students, section_name, class_name;
        RelativeLayout class_layout;
        ImageView menu_option;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);

            class_layout = itemView.findViewById(R.id.class_layout);
            class_name = itemView.findViewById(R.id.class_name);
            menu_option = itemView.findViewById(R.id.menu_option);
            section_name = itemView.findViewById(R.id.section_name);
            count_students = itemView.findViewById(R.id.count_students);
            created_date = itemView.findViewById(R.id.created_date);
            subject_name = itemView.findViewById(R.id.subject_name);
            total_marks = itemView.findViewById(R.id.total_marks);

        }
    }
}
