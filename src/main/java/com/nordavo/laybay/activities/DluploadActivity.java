/*
 * Lets the user take or choose one image and upload it as multipart form data, along with the user
 * id and a vehicle id and number held in App's shared object. Camera and gallery taps launch other
 * activities for a result. onActivityResult turns either result into a file path in UserimagePath
 * and previews it with Glide. Upload is only allowed once a path exists. upload_image posts it
 * and, on success, either starts MainActivity when the launch extra "Type" is "1" or goes back.
 * photoFile is saved with the instance state so a recreated screen can still find the camera's
 * file.
 */
package com.nordavo.laybay.activities;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nordavo.laybay.MyViewModel.ProfileViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.Retrofit.ApiClient;
import com.nordavo.laybay.Retrofit.ApiSevice;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.ImageUtil;
import com.nordavo.laybay.util.TryRippleView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class DluploadActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity activity;
    private RelativeLayout rl_camera, rl_gallery;
    private TryRippleView rv_upload;
    private ProfileViewModel profileViewModel;
    private Uri outputUri;
    private ImageView iv_preview;
    private String vehicleNumber;
    /**
     * Path of the image to upload. It stays null until a camera or gallery result arrives, and the
     * upload check relies on that.
     */
    private String UserimagePath;


    /**
     * These request codes tell onActivityResult which launched activity a result belongs to; they
     * only need to differ from each other.
     */
    private static final int GALLERY_REQUEST = 101;
    private static final int CAMERA_REQUEST = 102;
    private File photoFile;
    private Uri uri;
    private TextView mainTitle;
    private String Type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may outlast this screen; the capture file comes back with its state.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }
        setContentView(R.layout.activity_dlupload);

        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("DL Upload");

        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        initViews();

        // Null when the launching intent carries no "Type" extra.
        Type = getIntent().getStringExtra("Type");

        rl_camera.setOnClickListener(this);
        rl_gallery.setOnClickListener(this);


        rv_upload.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView rippleView) {
                // TextUtils.isEmpty treats null as empty, so a tap before any image is chosen
                // shows the snackbar.
                if (TextUtils.isEmpty(UserimagePath)) {
                    CommonUtils.showSnackbarAlert(rl_camera, "Please upload RC Image");
                } else {
                    upload_image();
                }
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so it can go into the Bundle; when no capture has started, null is
        // stored.
        outState.putSerializable("photoFile", photoFile);
    }

    private void initViews() {
        activity = this;
        rl_camera = findViewById(R.id.rl_camera);
        rl_gallery = findViewById(R.id.rl_gallery);
        rv_upload = findViewById(R.id.rv_upload);
        iv_preview = findViewById(R.id.iv_preview);
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            photoFile = null;
            // The camera writes the full image into this temporary file through a FileProvider
            // URI. The authority "com.nordavo.laybay.provider" must match the provider declared for
            // the app. If no file is returned, the camera is not started.
            photoFile = ImageUtil.getTemporaryCameraFile();
            if (photoFile != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.nordavo.laybay.provider", photoFile));
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        }

    }

    private void galleryIntent() {
        // ACTION_PICK on the external images content URI returns a content URI for the chosen
        // item, which pathFromUri resolves to a path.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, GALLERY_REQUEST);

    }

    public void upload_image() {
        // With no network, nothing is built or sent and only a toast appears.
        if (CommonUtils.isNetworkConnected(DluploadActivity.this)) {
            CommonUtils.showProgress(DluploadActivity.this, "");
            File mimagefile = new File(UserimagePath);
            RequestBody reg_image = RequestBody.create(MediaType.parse("image/*"), mimagefile);
            // The server receives the form field name "file" and the file's own name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", mimagefile.getName(), reg_image);
            RequestBody userid = RequestBody.create(MediaType.parse("text/plain"), App.getAppPreference().GetString("User_id"));
            // The vehicle id and number come from App's shared object, so they must be set before
            // this screen uploads.
            RequestBody VehicleID = RequestBody.create(MediaType.parse("text/plain"), App.getSinltonPojo().getUpdateVehicleID());
            RequestBody VehicleNumber = RequestBody.create(MediaType.parse("text/plain"), App.getSinltonPojo().getVehicle_number());

            ApiClient.getApiClient().create(ApiSevice.class).dl_update1(userid, VehicleID, VehicleNumber, body).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The indicator is dismissed first on every response, whether successful or
                    // not.
                    CommonUtils.dismissProgress();
                    if (response.isSuccessful()) {

                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);

                            // optJSONArray returns null when "response" is missing; getJSONObject
                            // then throws, and the catch below handles it.
                            JSONArray jsonArray = jsonObject.optJSONArray("response");
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                            // getString turns a JSON boolean into "true" or "false", so either a
                            // boolean or a string matches; trim drops surrounding whitespace.
                            String status = jsonObject1.getString("success").trim();
                            if (status.equals("true")) {

                                // The extra is read from the intent again. If the launch had no
                                // "Type", this throws NullPointerException, which the catch below
                                // only prints.
                                if (getIntent().getStringExtra("Type").equalsIgnoreCase("1")) {
                                    // MainActivity is started on top, and this screen is not
                                    // finished here.
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);

                                } else {
                                    onBackPressed();
                                }


                            } else {
                                Toast.makeText(getApplicationContext(), "Server Error Try Again Later.", Toast.LENGTH_LONG).show();


                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    // Failures are only logged; the user gets no message beyond the progress
                    // indicator closing.
                    Log.i("ResponseBody", "" + t.getMessage());

                }
            });


        } else {
            Toast.makeText(this, "Network Issue", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, which keeps any earlier path.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GALLERY_REQUEST) {
                // For a gallery pick, getData holds the content URI of the chosen image.
                Uri seletedImage = data.getData();
                pathFromUri(seletedImage);
            } else if (requestCode == CAMERA_REQUEST) {
                // photoFile is the field set in cameraIntent, or restored with the screen's state,
                // and holds the capture file when the result arrives. The compressed copy's path replaces UserimagePath.
                UserimagePath = ImageUtil.compressImage(photoFile.getAbsolutePath());
                Glide.with(activity).load("file://" + UserimagePath).into(iv_preview);
            }
        }
    }

    private void pathFromUri(Uri seletedImage) {
        if (seletedImage != null) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // The projection asks only for the DATA column, which holds the item's file-system
            // path.
            Cursor cursor = getContentResolver().query(seletedImage, projection, null, null, null);

            int column_index = cursor.getColumnIndex(projection[0]);
            // The query for a single item URI yields one row, so the cursor is moved there before
            // reading and then closed.
            cursor.moveToFirst();
            String filePath = cursor.getString(column_index);
            cursor.close();
            // This overwrites any earlier choice from the camera or the gallery; the last result
            // wins.
            UserimagePath = filePath;
            Glide.with(activity).load("file://" + filePath).into(iv_preview);


        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only these two views register this listener, so there is no default branch.
            case R.id.rl_camera:
                cameraIntent();
                break;
            case R.id.rl_gallery:
                galleryIntent();
                break;
        }
    }
}
