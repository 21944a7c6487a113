/*
 * Binds the classes of one academic year into a RecyclerView and handles tap, edit and delete
 * actions on each row. A bind shows the class, section, student count and a banner from a rotating
 * counter. A tap stores "class_name - section" in shared preferences and opens the screen chosen
 * by type, passing the class id, year and sub_type. Edit and delete run Retrofit calls with the
 * user_id from shared preferences and share the adapter's single ProgressDialog. After success the
 * adapter installs a new instance of itself on the same RecyclerView, built from the updated list.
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

import com.gardavik.classteacherapp.FullDay.StudentListActivity;
import com.gardavik.classteacherapp.MarkEntry.EnterMarkList;
import com.gardavik.classteacherapp.Modal.ClassListModal;
import com.gardavik.classteacherapp.Modal.commonModal;
import com.gardavik.classteacherapp.Period.PeriodMarkAttendance;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.CommonClass;
import com.gardavik.classteacherapp.Session.SessionMarkAttendance;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ProductViewHolder> {
    Context context;
    List<ClassListModal> classListModals;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    /**
     * year is the academic year this list belongs to and is sent with every request. type picks
     * the tap target. sub_type is only passed along, as the "type" extra and to new adapters.
     */
    String year, type, sub_type;
    CommonClass commonClass;

    /**
     * Six banners, cycled by img_position.
     */
    int[] image_array = {R.drawable.image_1, R.drawable.image_2, R.drawable.image_3, R.drawable.image_4, R.drawable.image_5, R.drawable.image_6};
    /**
     * Shared across binds of this instance and started at -1, so the first bind shows image_1. The
     * banner follows bind order, e.g. the seventh bind wraps back to image_1, so a row can show
     * another banner when it is rebound after scrolling.
     */
    int img_position = -1;

    public ClassListAdapter(Context context, List<ClassListModal> classListModals, RecyclerView recyclerView, String type, String year, String sub_type) {
        this.classListModals = classListModals;
        this.context = context;
        this.recyclerView = recyclerView;
        // One dialog per adapter, reused by the edit and delete requests.
        progressDialog = new ProgressDialog(context);
        this.type = type;
        this.year = year;
        this.sub_type = sub_type;
        commonClass = new CommonClass();
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.attendance_row_item, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder productViewHolder, int i) {
        ClassListModal classListModal = classListModals.get(i);

        if (img_position < image_array.length - 1) {
            img_position++;
        } else {
            img_position = 0;
        }
        productViewHolder.banner_image.setImageResource(image_array[img_position]);

        productViewHolder.class_name.setText(classListModal.getClass_name());
        productViewHolder.section_name.setText(classListModal.getSection());
        // Appends " students" to the count, e.g. 40 becomes "40 students".
        productViewHolder.count_students.setText(classListModal.getStudent_count() + " students");

        productViewHolder.class_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Written before the type check, so the preference is updated on every tap, even
                // when type matches no branch and nothing opens.
                commonClass.putSharedPref(context, "class_name", classListModal.getClass_name() + " - " + classListModal.getSection());
                // Type values are "fullday", "session", "period" and "mark", compared ignoring
                // case. The full-day screen gets no class_name extra. The other three get class
                // and section joined by "-" with no spaces, while the stored preference uses " -
                // ".
                if (type.equalsIgnoreCase("fullday")) {
                    Intent intent = new Intent(context, StudentListActivity.class);
                    intent.putExtra("sno", classListModal.getId());
                    intent.putExtra("type", sub_type);
                    intent.putExtra("year", year);
                    context.startActivity(intent);
                } else if (type.equalsIgnoreCase("session")) {
                    Intent intent = new Intent(context, SessionMarkAttendance.class);
                    intent.putExtra("sno", classListModal.getId());
                    intent.putExtra("year", year);
                    intent.putExtra("type", sub_type);
                    intent.putExtra("class_name", classListModal.getClass_name() + "-" + classListModal.getSection());
                    context.startActivity(intent);
                } else if (type.equalsIgnoreCase("period")) {
                    Intent intent = new Intent(context, PeriodMarkAttendance.class);
                    intent.putExtra("sno", classListModal.getId());
                    intent.putExtra("year", year);
                    intent.putExtra("type", sub_type);
                    intent.putExtra("class_name", classListModal.getClass_name() + "-" + classListModal.getSection());
                    context.startActivity(intent);
                } else if (type.equalsIgnoreCase("mark")) {
                    Intent intent = new Intent(context, EnterMarkList.class);
                    intent.putExtra("sno", classListModal.getId());
                    intent.putExtra("year", year);
                    intent.putExtra("type", sub_type);
                    intent.putExtra("class_name", classListModal.getClass_name() + "-" + classListModal.getSection());
                    context.startActivity(intent);
                }
            }
        });

        // The popup is built fresh on each click, and both menu items go to dialogs that work on
        // this row's captured modal.
        productViewHolder.menu_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(context, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
                popupMenu.show();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int itemId = menuItem.getItemId();
                        if (itemId == R.id.edit) {
                            callEditClass(classListModal);
                        } else if (itemId == R.id.delete) {
                            callDeleteClass(classListModal);
                        }

                        // Returning true marks every menu click as handled, including ids other
                        // than edit and delete.
                        return true;
                    }
                });
            }
        });

    }

    /**
     * Opens a non-cancelable dialog prefilled with the row's class and section. Submit requires
     * both fields to be non-empty and sends the class id, both texts, user_id and year to
     * insertClass. On "success" it copies the new texts into the row's modal and installs a new
     * adapter over the same list. Any other reply, or a failure, shows a toast.
     */
    private void callEditClass(ClassListModal classListModal) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.add_new_class, null);
        ImageView back_button = view.findViewById(R.id.back_button);
        TextView submit_request = view.findViewById(R.id.submit_request);
        EditText class_name = view.findViewById(R.id.class_name);
        EditText section_name = view.findViewById(R.id.section_name);

        class_name.setText(classListModal.getClass_name());
        section_name.setText(classListModal.getSection());

        alertDialog.setView(view);
        AlertDialog mDialog = alertDialog.create();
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
                if (TextUtils.isEmpty(class_name.getText().toString())) {
                    class_name.setError("Enter classname");
                } else if (TextUtils.isEmpty(section_name.getText().toString())) {
                    section_name.setError("Enter section name");
                } else {
                    progressDialog.show();
                    ApiInterface anInterface = ApiClient.getApiClient().create(ApiInterface.class);
                    Call<commonModal> call = anInterface.insertClass(classListModal.getId(), class_name.getText().toString(), section_name.getText().toString(), commonClass.getSharedPref(context, "user_id"), year);
                    Log.d("class_url", " insert url " + call.request().url());
                    call.enqueue(new Callback<commonModal>() {
                        @Override
                        public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                            progressDialog.dismiss();
                            Log.d("class_url", "response " + response.body());
                            // A non-2xx reply leaves the edit dialog open and shows nothing.
                            if (response.isSuccessful()) {
                                mDialog.dismiss();
                                if (response.body().getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(context, "Details updated successfully", Toast.LENGTH_SHORT).show();
                                    // Updates the modal in place, so the shared classListModals
                                    // already holds the change and no reload is needed.
                                    classListModal.setClass_name(class_name.getText().toString());
                                    classListModal.setSection(section_name.getText().toString());
                                    // Clears the fields of the dialog that was just dismissed.
                                    class_name.setText("");
                                    section_name.setText("");
                                    // A new adapter is built rather than notifying this one, which
                                    // also restarts the banner rotation at image_1.
                                    ClassListAdapter classListAdapter = new ClassListAdapter(context, classListModals, recyclerView, type, year, sub_type);
                                    recyclerView.setAdapter(classListAdapter);
                                } else {
                                    Toast.makeText(context, "Failed to update details", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<commonModal> call, Throwable t) {
                            // A failure keeps the edit dialog open for a retry.
                            progressDialog.dismiss();
                            Log.d("class_url", " error " + t.getMessage());
                            Toast.makeText(context, "Failed to update details", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * Asks for confirmation. On Yes it calls getClassList with the row's id, user_id and year, and
     * treats any 2xx reply as a completed delete: it shows "Deleted successfully..." and rebuilds
     * the list from the returned rows. No only closes the prompt.
     */
    private void callDeleteClass(ClassListModal classListModal) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Would you like to delete it ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                progressDialog.show();
                // Non-cancelable until the reply or failure dismisses it.
                progressDialog.setCancelable(false);
                ApiInterface anInterface = ApiClient.getApiClient().create(ApiInterface.class);
                Call<List<ClassListModal>> call = anInterface.getClassList(classListModal.getId(), commonClass.getSharedPref(context, "user_id"), year);
                Log.d("class_url", " list url " + call.request().url());
                call.enqueue(new Callback<List<ClassListModal>>() {
                    @Override
                    public void onResponse(Call<List<ClassListModal>> call, Response<List<ClassListModal>> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            Log.d("class_url", "size as " + response.body().size());
                            Toast.makeText(context, "Deleted successfully...", Toast.LENGTH_SHORT).show();
                            // An empty list also shows a toast, over an adapter with no rows.
                            if (response.body().size() != 0) {
                                // Replaces this adapter's list reference before passing it to the
                                // new adapter, which takes this one's place on the RecyclerView.
                                classListModals = response.body();
                                ClassListAdapter classListAdapter = new ClassListAdapter(context, classListModals, recyclerView, type, year, sub_type);
                                recyclerView.setAdapter(classListAdapter);
                            } else {
                                recyclerView.setAdapter(new ClassListAdapter(context, response.body(), recyclerView, type, year, sub_type));
                                Toast.makeText(context, "No class list found...", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ClassListModal>> call, Throwable t) {
                        // On failure the progress dialog closes with only a log entry, and the
                        // list stays as it was.
                        progressDialog.dismiss();
                        Log.d("class_url", "eror  " + t.getMessage());
                    }
                });
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public int getItemCount() {
        // The list changes only in place through an edit, or by reassignment in callDeleteClass
        // just before a new adapter replaces this one.
        return classListModals.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a cached holder is reused only for the same
        // position.
        return position;
    }

    /**
     * Holds the row views, found once per inflation; onBindViewHolder fills them and wires
     * class_layout and menu_option.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout class_layout;
        TextView class_name, section_name, count_students;
        ImageView menu_option, banner_image;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            class_layout = itemView.findViewById(R.id.class_layout);
            class_name = itemView.findViewById(R.id.class_name);
            menu_option = itemView.findViewById(R.id.menu_option);
            section_name = itemView.findViewById(R.id.section_name);
            count_students = itemView.findViewById(R.id.count_students);
            banner_image = itemView.findViewById(R.id.banner_image);
        }
    }
}
