/*
 * Binds academic-year rows into a RecyclerView and handles each row's tap and popup-menu actions.
 * Each bind picks a banner from a rotating counter, fills in the year range and counts, and wires
 * two listeners. A row tap opens the screen that matches type, passing the row's current year. The
 * menu either opens an edit dialog or, for a year with zero classes, reloads the list. Edits and
 * reloads run Retrofit calls that share the adapter's single ProgressDialog and the user_id read
 * from shared preferences. A successful edit, or any successful reload, replaces this adapter on
 * the shared RecyclerView with a fresh instance, and empty_layout marks an empty result.
 */
package com.gardavik.classteacherapp.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.classteacherapp.FullDay.MarkAttendanceActivity;
import com.gardavik.classteacherapp.MarkEntry.MarkClassList;
import com.gardavik.classteacherapp.Modal.AcademicListModal;
import com.gardavik.classteacherapp.Modal.commonModal;
import com.gardavik.classteacherapp.Period.PeriodClassList;
import com.gardavik.classteacherapp.R;
import com.gardavik.classteacherapp.Retrofit.ApiClient;
import com.gardavik.classteacherapp.Retrofit.ApiInterface;
import com.gardavik.classteacherapp.Retrofit.CommonClass;
import com.gardavik.classteacherapp.Session.SessionClassList;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcademicAdapter extends RecyclerView.Adapter<AcademicAdapter.ProductViewHolder> {
    Context context;
    List<AcademicListModal> academicListModalList;
    ProgressDialog progressDialog;
    CommonClass commonClass;
    /**
     * Chooses the tap target. The values are "full", "session", "period" or "mark", compared
     * ignoring case, and any other value makes a row tap do nothing. It is passed unchanged to
     * every replacement adapter and as the "type" extra.
     */
    String type;
    /**
     * Kept with empty_layout so that a reload can install a new adapter on this RecyclerView and
     * toggle the empty state.
     */
    RecyclerView recyclerView;
    LinearLayout empty_layout;

    /**
     * Banner drawables cycled across binds; their count of six sets where img_position wraps.
     */
    int[] image_array = {R.drawable.image_1, R.drawable.image_2, R.drawable.image_3, R.drawable.image_4, R.drawable.image_5, R.drawable.image_6};
    int status = 0;
    /**
     * Index of the last banner used, shared by every bind of this adapter instance. Starting at -1
     * makes the first bind show image_1.
     */
    int img_position = -1;

    public AcademicAdapter(Context context, List<AcademicListModal> academicListModalList, String type, RecyclerView recyclerView, LinearLayout empty_layout) {
        this.context = context;
        this.academicListModalList = academicListModalList;
        // One ProgressDialog per adapter, reused by both the edit request and list reloads.
        progressDialog = new ProgressDialog(context);
        commonClass = new CommonClass();
        this.type = type;
        this.recyclerView = recyclerView;
        this.empty_layout = empty_layout;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.attendance_row_item, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder productViewHolder, int i) {
        AcademicListModal academicListModal = academicListModalList.get(i);


        // Advances once per bind, not once per position. Binds 1 to 6 get image_1 to image_6, and
        // bind 7 wraps to image_1. RecyclerView rebinds rows as they scroll back into view, so a
        // row's banner depends on the order of binds, not on its index.
        if (img_position < image_array.length - 1) {
            img_position++;
        } else {
            img_position = 0;
        }
        Log.d("image_postioon", " positio as " + img_position);
        productViewHolder.banner_image.setImageResource(image_array[img_position]);


        // Joins the two year fields as returned, with no parsing, e.g. 2021 and 2022 give "2021 -
        // 2022".
        productViewHolder.class_name.setText(academicListModal.getCurrent_year() + " - " + academicListModal.getNext_year());
        productViewHolder.section_name.setText("Academic Year");
        productViewHolder.count_students.setText(academicListModal.getClass_count() + " Classes - " + academicListModal.getStudent_count() + " Students");

        if (academicListModal.getClass_count().equals("0")) {
            status = 1;
        } else {
            status = 0;
        }

        // Each bind replaces the listener, which captures the modal of the position being bound.
        productViewHolder.class_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("class_url", " type as " + type);

                // Every branch starts a different screen with the same two extras: "year" holds
                // only the current year, not the range, and "type" is passed through.
                if (type.equalsIgnoreCase("full")) {
                    Intent intent = new Intent(context, MarkAttendanceActivity.class);
                    intent.putExtra("year", academicListModal.getCurrent_year());
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                } else if (type.equalsIgnoreCase("session")) {
                    Intent intent = new Intent(context, SessionClassList.class);
                    intent.putExtra("year", academicListModal.getCurrent_year());
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                } else if (type.equalsIgnoreCase("period")) {
                    Intent intent = new Intent(context, PeriodClassList.class);
                    intent.putExtra("year", academicListModal.getCurrent_year());
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                } else if (type.equalsIgnoreCase("mark")) {
                    Intent intent = new Intent(context, MarkClassList.class);
                    intent.putExtra("year", academicListModal.getCurrent_year());
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                }

            }
        });

        // The popup is built fresh from R.menu.menu on each click. Its listener is set after
        // show(), which still works because items are only clicked later.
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
                            callEditAcademicYear(academicListModal);
                        } else if (itemId == R.id.delete) {
                            // only a year without classes may be deleted
                            if (!academicListModal.getClass_count().equals("0")) {
                                Toast.makeText(context, "You cannot delete academic year!!!", Toast.LENGTH_SHORT).show();
                            } else {
                                // Passes the row's sno to showAcademicList, which sends it with
                                // user_id to getAcademicYear and rebuilds the list from whatever
                                // the server returns.
                                showAcademicList(academicListModal.getSno());
                            }
                        }

                        // Returning true marks every menu click as handled, including ids other
                        // than edit and delete.
                        return true;
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the list handed to the constructor. The adapter never adds or removes entries
        // itself; reloads install a new adapter instead.
        return academicListModalList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView therefore reuses
        // a cached holder only for the same position and inflates a new one otherwise.
        return position;
    }


    /**
     * Opens a non-cancelable dialog that reuses the add_new_class layout to change one year's
     * range. Its single field is prefilled as "current-next", e.g. "2021-2022". Submit sends the
     * row's sno, the typed text and user_id to insertAcademicYear. On any 2xx reply the dialog
     * closes: "success" reloads the list with a null sno, while "present" or any other reply shows
     * a toast.
     */
    private void callEditAcademicYear(AcademicListModal academicListModal) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.add_new_class, null);
        ImageView back_button = view.findViewById(R.id.back_button);
        TextView submit_request = view.findViewById(R.id.submit_request);
        EditText class_name = view.findViewById(R.id.class_name);
        EditText section_name = view.findViewById(R.id.section_name);

        TextView header_text = view.findViewById(R.id.header_title);
        header_text.setText("Add Academic Year");
        TextView section_tag = view.findViewById(R.id.section_tag);
        // Hides the section field and its tag, leaving one input for the year range.
        section_tag.setVisibility(View.GONE);
        section_name.setVisibility(View.GONE);

        class_name.setHint("Ex : 2021-2022");
        class_name.setText(academicListModal.getCurrent_year() + "-" + academicListModal.getNext_year());
        // Stops typing past nine characters, the width of "yyyy-yyyy" that submit checks.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(9);
        class_name.setFilters(FilterArray);

        TextView class_tag = view.findViewById(R.id.class_tag);
        class_tag.setText("Academic Year");


        alertDialog.setView(view);
        AlertDialog mDialog = alertDialog.create();
        // Not cancelable, so only the back button or a 2xx reply closes the dialog.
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
                    class_name.setError("Enter academic year");
                } else if (class_name.getText().toString().length() != 9) {
                    class_name.setError("Academic year should be in yyyy-yyyy format");
                } else {
                    progressDialog.show();
                    ApiInterface anInterface = ApiClient.getApiClient().create(ApiInterface.class);
                    // The row's sno is the first argument of insertAcademicYear, together with the
                    // edited text and the stored user_id.
                    Call<commonModal> call = anInterface.insertAcademicYear(academicListModal.getSno(), class_name.getText().toString(), commonClass.getSharedPref(context, "user_id"));
                    Log.d("class_url", " insert url " + call.request().url());
                    call.enqueue(new Callback<commonModal>() {
                        @Override
                        public void onResponse(Call<commonModal> call, Response<commonModal> response) {
                            progressDialog.dismiss();
                            Log.d("class_url", "response " + response.body());
                            // A non-2xx reply leaves the dialog open with no message, so the user
                            // can submit again.
                            if (response.isSuccessful()) {
                                mDialog.dismiss();
                                if (response.body().getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(context, "Academic Year Added successfully", Toast.LENGTH_SHORT).show();
                                    class_name.setText(null);
                                    // A null sno reloads the list, and this adapter is replaced by
                                    // one built from the response.
                                    showAcademicList(null);
                                } else if (response.body().getResponse().equalsIgnoreCase("present")) {
                                    Toast.makeText(context, "Academic year already present", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "Failed to add academic year", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<commonModal> call, Throwable t) {
                            // A network or parse failure keeps the dialog open for another
                            // attempt.
                            progressDialog.dismiss();
                            Log.d("class_url", " error " + t.getMessage());
                            Toast.makeText(context, "Failed to add academic year", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * Fetches academic years for sno and the stored user_id. A non-empty result hides empty_layout
     * and installs a new adapter, whose banner rotation restarts at image_1. An empty result shows
     * empty_layout over an adapter with no rows.
     */
    private void showAcademicList(String sno) {
        progressDialog.show();
        // Non-cancelable while the request runs; it is dismissed on both reply and failure.
        progressDialog.setCancelable(false);
        ApiInterface anInterface = ApiClient.getApiClient().create(ApiInterface.class);
        Call<List<AcademicListModal>> call = anInterface.getAcademicYear(sno, commonClass.getSharedPref(context, "user_id"));
        Log.d("class_url", " list url " + call.request().url());
        call.enqueue(new Callback<List<AcademicListModal>>() {
            @Override
            public void onResponse(Call<List<AcademicListModal>> call, Response<List<AcademicListModal>> response) {
                progressDialog.dismiss();
                // On a non-2xx reply or a failure nothing is swapped, so the current rows and
                // empty_layout stay as they were.
                if (response.isSuccessful()) {
                    Log.d("class_url", "size as " + response.body().size());
                    if (response.body().size() != 0) {
                        empty_layout.setVisibility(View.GONE);
                        // The new adapter gets the same type, RecyclerView and empty_layout, so
                        // menu actions on it reload and toggle the same views.
                        AcademicAdapter academicAdapter = new AcademicAdapter(context, response.body(), type, recyclerView, empty_layout);
                        recyclerView.setAdapter(academicAdapter);
                    } else {
                        recyclerView.setAdapter(new AcademicAdapter(context, response.body(), type, recyclerView, empty_layout));
                        empty_layout.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFailure(Call<List<AcademicListModal>> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("class_url", "eror  " + t.getMessage());
            }
        });
    }

    /**
     * Holds the row views, found once per inflation. onBindViewHolder fills them and sets
     * listeners on class_layout and menu_option.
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
