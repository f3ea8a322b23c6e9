/*
 * onCreate wires the form and calls getVehicles, which fills the spinner with the user's vehicle
 * numbers from the server. The camera or gallery button starts another activity, and
 * onActivityResult turns its result into UserimagePath and a preview. Save runs validate, which
 * checks the fields in order and only then calls addExpense to send a multipart request. The
 * camera's target file is kept across recreation in the saved state, because the result can arrive
 * in a new instance.
 */
package com.nordavo.laybay.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds one expense for one of the user's vehicles, with a bill image taken by the camera or picked
 * from the gallery. ExpenseActivity reloads its list in onResume, so this screen just finishes.
 */
public class Add_Vehicle_Expense extends AppCompatActivity implements View.OnClickListener {

    private ImageView back, iv_preview;
    private TextView mainTitle;
    private Spinner sp_vehicle;
    private EditText et_paid_to, et_amount, et_notes;
    private RelativeLayout rl_camera, rl_gallery;
    private Button btn_save;
    /**
     * The two request codes let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int GALLERY_REQUEST = 101;
    private static final int CAMERA_REQUEST = 102;
    /**
     * The path of the bill image on disk, taken from the gallery row or from the compressed camera
     * file; while it is empty, save is refused.
     */
    private String UserimagePath;
    /**
     * The file handed to the camera app as its output, read again when the capture returns.
     */
    private File photoFile;
    private Activity activity;

    // Vehicle numbers for the spinner; index 0 is the placeholder.
    private ArrayList<String> vehicle_name = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may outlast this screen; the capture file comes back with its state.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }
        setContentView(R.layout.activity_add__vehicle__expense);
        activity = Add_Vehicle_Expense.this;
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Add Expense");
        back = findViewById(R.id.back);
        sp_vehicle = findViewById(R.id.sp_vehicle);
        et_paid_to = findViewById(R.id.et_paid_to);
        et_amount = findViewById(R.id.et_amount);
        et_notes = findViewById(R.id.et_notes);
        rl_camera = findViewById(R.id.rl_camera);
        rl_gallery = findViewById(R.id.rl_gallery);
        iv_preview = findViewById(R.id.iv_preview);
        btn_save = findViewById(R.id.btn_save);
        back.setOnClickListener(this);
        rl_camera.setOnClickListener(this);
        rl_gallery.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        // Runs after the views are found, because it sets the spinner's adapter and anchors its
        // snackbars on btn_save.
        getVehicles();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated screen would have no photoFile when the camera result arrives,
        // and the camera branch of onActivityResult reads its path.
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_camera:
                cameraIntent();
                break;
            case R.id.rl_gallery:
                galleryIntent();
                break;
            case R.id.btn_save:
                validate();
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    private void validate() {
        // Position 0 is the "Select Vehicle" placeholder; "<= 0" also covers the -1 that Spinner
        // reports when nothing is selected.
        if (sp_vehicle.getSelectedItemPosition() <= 0) {
            CommonUtils.showSnackbarAlert(btn_save, "Select Vehicle");
        } else if (TextUtils.isEmpty(et_paid_to.getText().toString().trim())) {
            CommonUtils.showSnackbarAlert(btn_save, "Enter Paid To");
        } else if (TextUtils.isEmpty(et_amount.getText().toString().trim())) {
            CommonUtils.showSnackbarAlert(btn_save, "Enter Amount");
        } else if (TextUtils.isEmpty(et_notes.getText().toString().trim())) {
            CommonUtils.showSnackbarAlert(btn_save, "Enter Notes");
        } else if (TextUtils.isEmpty(UserimagePath)) {
            CommonUtils.showSnackbarAlert(btn_save, "Please upload Bill Image");
        } else {
            addExpense();
        }
    }

    private void getVehicles() {
        // Clearing first keeps repeated calls from duplicating entries, and the placeholder shows
        // while the request runs.
        vehicle_name.clear();
        vehicle_name.add("Select Vehicle");
        sp_vehicle.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, vehicle_name));

        // When offline, the spinner holds only the placeholder, so validate cannot pass until the
        // screen is reopened.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showSnackbarAlert(btn_save, "Network Issue");
        } else {
            ApiClient.getApiClient().create(ApiSevice.class).getrechargelist(App.getAppPreference().GetString("User_id")).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // The reply is an object whose "response" array holds, in its first
                            // element, the success flag and the data array.
                            JSONObject obj = jsonObject.getJSONArray("response").getJSONObject(0);
                            if (obj.getBoolean("success")) {
                                JSONArray data = obj.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    // optString gives an empty string for a missing re_vehicle_no,
                                    // so the row is still added and the spinner indices stay in
                                    // step with the data.
                                    vehicle_name.add(data.getJSONObject(i).optString("re_vehicle_no"));
                                }
                            }
                            // Uses the activity field because "this" here is the callback; the
                            // adapter is rebuilt over the filled list.
                            sp_vehicle.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, vehicle_name));
                        } catch (Exception e) {
                            // A parse error is only printed; the user sees no message.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Only a failure whose message is exactly "connect timed out" shows a
                    // snackbar; other failures show nothing.
                    if ("connect timed out".equals(t.getMessage())) {
                        CommonUtils.showSnackbarAlert(btn_save, "Network Issue");
                    }
                }
            });
        }
    }

    private void addExpense() {
        // The progress dialog opens before the connectivity check, so both the offline branch and
        // both callbacks must dismiss it.
        CommonUtils.showProgress(this, "");
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.dismissProgress();
            CommonUtils.showSnackbarAlert(btn_save, "Network Issue");
            return;
        }
        // Each text field is sent as its own text/plain multipart part.
        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), App.getAppPreference().GetString("User_id"));
        RequestBody paid_to = RequestBody.create(MediaType.parse("text/plain"), et_paid_to.getText().toString().trim());
        RequestBody notes = RequestBody.create(MediaType.parse("text/plain"), et_notes.getText().toString().trim());
        RequestBody amount = RequestBody.create(MediaType.parse("text/plain"), et_amount.getText().toString().trim());
        // The vehicle number itself is sent; the expense list shows it back as "vehicle".
        RequestBody vehicle = RequestBody.create(MediaType.parse("text/plain"), sp_vehicle.getSelectedItem().toString());

        // validate has ensured the path is not empty; the file is read when Retrofit writes the
        // request body.
        File file = new File(UserimagePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The image goes in the form field "file" under its own file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        ApiClient.getApiClient().create(ApiSevice.class).add_vehicle_expense(user_id, paid_to, notes, amount, vehicle, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                CommonUtils.dismissProgress();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        JSONObject obj = jsonObject.getJSONArray("response").getJSONObject(0);
                        // The server's message is shown as a toast whether or not the request
                        // succeeded, and the application context lets it outlive finish.
                        Toast.makeText(getApplicationContext(), obj.optString("message"), Toast.LENGTH_LONG).show();
                        if (obj.getBoolean("success")) {
                            // The screen closes only on success; otherwise the filled form stays
                            // for another try.
                            finish();
                        }
                    } catch (Exception e) {
                        // After a parse error the progress is already dismissed and nothing else
                        // is shown.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CommonUtils.dismissProgress();
                if ("connect timed out".equals(t.getMessage())) {
                    CommonUtils.showSnackbarAlert(btn_save, "Network Issue");
                }
            }
        });
    }

    private void cameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app to handle image capture, the tap does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // If ImageUtil gives no file, the camera is not started.
            photoFile = ImageUtil.getTemporaryCameraFile();
            if (photoFile != null) {
                // FileProvider needs this authority to match a provider declared in the manifest,
                // or getUriForFile fails.
                Uri photoURI = FileProvider.getUriForFile(activity, "com.nordavo.laybay.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);
            }
        }
    }

    private void galleryIntent() {
        // ACTION_PICK on the images content URI returns a MediaStore row URI, which pathFromUri
        // resolves to a file path.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, GALLERY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves UserimagePath and the preview unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_REQUEST) {
                pathFromUri(data.getData());
            } else if (requestCode == CAMERA_REQUEST) {
                // The camera wrote the full image into photoFile; the compressed copy's path is
                // what gets uploaded and previewed.
                UserimagePath = ImageUtil.compressImage(photoFile.getAbsolutePath());
                Glide.with(activity).load("file://" + UserimagePath).into(iv_preview);
            }
        }
    }

    private void pathFromUri(Uri uri) {
        // A null URI leaves any earlier image in place.
        if (uri != null) {
            // Reads the file path from the MediaStore DATA column of the picked row.
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(uri, filePath, null, null, null);
            int columnIndex = c.getColumnIndex(filePath[0]);
            // moveToFirst puts the cursor on the picked row before its path is read.
            c.moveToFirst();
            UserimagePath = c.getString(columnIndex);
            c.close();
            Glide.with(activity).load("file://" + UserimagePath).into(iv_preview);
        }
    }
}
