/*
 * Lets the user pick an identity-document image, either by camera capture or from the gallery,
 * previews it, then uploads it as a multipart request. The "Type" intent extra picks both the
 * title and the endpoint: "1" goes to the front-ID update, "2" to the back-ID update and "3" to
 * the pan-card update. Two fields carry state between steps. photoFile is the camera's output
 * target and is kept across recreation through onSaveInstanceState. UserimagePath is the path
 * ready to upload and is set in onActivityResult or pathFromUri. An image must be chosen before
 * the upload ripple sends anything; a success response closes the screen, otherwise the server
 * message is shown.
 */
package com.nordavo.laybay.activities;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.internal.LinkedTreeMap;
import com.nordavo.laybay.MyViewModel.ProfileViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.ImageUtil;
import com.nordavo.laybay.util.TryRippleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AdharUploadActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout  rl_camera, rl_gallery;
    private Activity activity;
    private TryRippleView rv_upload;
    /**
     * These request codes tell onActivityResult which picker is returning.
     */
    private static final int CAMERA_REQUEST = 102;
    private static final int GALLERY_REQUEST = 101;
    private TextView mainTitle;
    private Uri outputUri, uri;
    private String vehicleNumber;
    private File photoFile;
    private ImageView iv_preview;
    /**
     * UserimagePath stays empty until a camera or gallery result arrives; the upload guard checks
     * it.
     */
    private String UserimagePath,Type;
    private ProfileViewModel viewModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may outlast this screen; the capture file comes back with its state.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }
        setContentView(R.layout.activity_adhar_upload);
        mainTitle = findViewById(R.id.mainTitle);
        // Only Type "3" gets the pan-card title; any other value shows the Aadhar title.
        if(getIntent().getStringExtra("Type").equalsIgnoreCase("3")){
            mainTitle.setText("Pan Card Upload");
        }
        else{
            mainTitle.setText("Aadhar Upload");
        }
        // ViewModelProviders scopes the model to this activity, so it outlives configuration
        // changes such as rotation.
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        // initViews must run before the listeners below, since it assigns rl_camera, rl_gallery
        // and rv_upload.
        initViews();
        Type=getIntent().getStringExtra("Type");
        rl_camera.setOnClickListener(this);
        rl_gallery.setOnClickListener(this);
        rv_upload.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView view) {
                // With no image chosen, only a snackbar is shown and no request is built. A Type
                // other than "1", "2" or "3" also sends nothing.
                if (TextUtils.isEmpty(UserimagePath)) {
                    CommonUtils.showSnackbarAlert(rl_camera, "Please upload RC Image");
                } else if(getIntent().getStringExtra("Type").equalsIgnoreCase("1")){
                    String userId = App.getAppPreference().GetString("User_id");
                    // The user id from preferences travels as a text/plain part next to the file
                    // part.
                    RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), userId);
                    File file = new File(UserimagePath);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    // The image goes under the form field "file", using the file's own name.
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    // Observing with this activity as owner ties the callback to its lifecycle.
                    viewModel.updateFronIdImage(activity,user_id,body)
                            .observe(AdharUploadActivity.this, new Observer<Map>() {
                                @Override
                                public void onChanged(Map map) {
                                    // The reply is read as a map whose "response" list holds, as
                                    // its first entry, a Gson LinkedTreeMap with "success" and
                                    // "message". The success check is case-insensitive, so "true"
                                    // and "TRUE" both close the screen.
                                    if(((LinkedTreeMap)((ArrayList)map.get("response")).get(0)).get("success").toString().equalsIgnoreCase("true")){
                                        onBackPressed();
                                    }
                                    else{
                                        CommonUtils.showSnackbarAlert(rv_upload,((LinkedTreeMap)((ArrayList)map.get("response")).get(0)).get("message").toString());
                                    }
                                }
                            });
                }
                else if(getIntent().getStringExtra("Type").equalsIgnoreCase("2")){
                    String userId = App.getAppPreference().GetString("User_id");
                    RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), userId);
                    File file = new File(UserimagePath);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    // Same request as Type "1", sent to the back-ID endpoint.
                    viewModel.updateBackIdImage(activity,user_id,body)
                            .observe(AdharUploadActivity.this, new Observer<Map>() {
                                @Override
                                public void onChanged(Map map) {
                                    if(((LinkedTreeMap)((ArrayList)map.get("response")).get(0)).get("success").toString().equalsIgnoreCase("true")){
                                        onBackPressed();
                                    }
                                    else{
                                        CommonUtils.showSnackbarAlert(rv_upload,((LinkedTreeMap)((ArrayList)map.get("response")).get(0)).get("message").toString());
                                    }
                                }
                            });
                }
                else if(getIntent().getStringExtra("Type").equalsIgnoreCase("3")){
                    String userId = App.getAppPreference().GetString("User_id");
                    RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), userId);
                    File file = new File(UserimagePath);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    // Same request again, sent to the pan-card endpoint.
                    viewModel.updatePanCardImage(activity,user_id,body)
                            .observe(AdharUploadActivity.this, new Observer<Map>() {
                                @Override
                                public void onChanged(Map map) {
                                    if(((LinkedTreeMap)((ArrayList)map.get("response")).get(0)).get("success").toString().equalsIgnoreCase("true")){
                                        onBackPressed();
                                    }
                                    else{
                                        CommonUtils.showSnackbarAlert(rv_upload,((LinkedTreeMap)((ArrayList)map.get("response")).get(0)).get("message").toString());
                                    }
                                }
                            });
                }

            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the capture target lets onActivityResult find the photo even if the activity was
        // recreated while the camera was open.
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
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle image capture, the tap does nothing.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            photoFile = null;
            photoFile = ImageUtil.getTemporaryCameraFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // A FileProvider content URI lets the camera app write into this app's file; the
                // authority string must match the one declared for the provider.
                Uri photoURI = FileProvider.getUriForFile(activity,
                        "com.nordavo.laybay.provider",photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);
            }
        }
    }


    private void galleryIntent() {
        // ACTION_PICK on the external images collection opens the gallery; the chosen item's URI
        // comes back in data.getData().
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, GALLERY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the earlier selection and preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GALLERY_REQUEST) {
                pathFromUri(data.getData());
            } else if (requestCode == CAMERA_REQUEST) {
                // The compressed image's path, not the raw capture, becomes the path that is
                // uploaded.
                UserimagePath = ImageUtil.compressImage(photoFile.getAbsolutePath());
                Glide.with(activity).load("file://" + UserimagePath).into(iv_preview);
            }
        }
    }

    private void pathFromUri(Uri contentUri) {
        if (contentUri != null) {
            // Only the DATA column is queried, to turn the content URI into a file-system path.
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = AdharUploadActivity.this.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndex(proj[0]);
            // Only the first row is read; a single picked image yields one row.
            cursor.moveToFirst();
            UserimagePath = cursor.getString(column_index);
            cursor.close();
            Glide.with(activity).load("file://" + UserimagePath).into(iv_preview);
        }
    }

    @Override
    public void onClick(View v) {
        // Camera and gallery taps each launch their picker; the result arrives later in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.rl_camera:
                cameraIntent();
                break;
            case R.id.rl_gallery:
                galleryIntent();
                break;
        }
    }
}
