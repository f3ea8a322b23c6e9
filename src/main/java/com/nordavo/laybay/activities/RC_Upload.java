/*
 * Lets the user supply a registration certificate image from the camera or the gallery, previews
 * it, and uploads it as multipart form data with the user and vehicle ids. Tapping a source row
 * starts the matching activity for result. onActivityResult stores the chosen file's path in
 * UserimagePath, and the upload button refuses to run until that is set. The camera path writes
 * into photoFile, which is kept across instance state. On a successful response, Type "0" marks
 * the step done and moves on to the driving licence upload; any other Type returns to the previous
 * screen.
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
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RC_Upload extends AppCompatActivity implements View.OnClickListener {

    private TextView mainTitle;
    private RelativeLayout rl_camera, rl_gallery;
    private TryRippleView rv_upload;
    private ImageView iv_preview;
    private Uri uri, outputUri;
    /**
     * Request codes let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int GALLERY_REQUEST = 101;
    private static final int CAMERA_REQUEST = 102;
    /**
     * Absolute path of the image to upload; null until a pick or capture succeeds, which
     * TextUtils.isEmpty treats as empty.
     */
    private String UserimagePath;

    /**
     * File the camera app writes into, handed over through FileProvider and read back in
     * onActivityResult after a successful capture.
     */
    private File photoFile;
    private Activity activity;
    private String vehicleNumber, Type;

    private ProfileViewModel profileViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may outlast this screen; the capture file comes back with its state.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }
        setContentView(R.layout.activity_rc__upload);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("R.C. Upload");

        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        initViews();
        // Read once per creation; it decides where the screen goes after a successful upload.
        Type = getIntent().getStringExtra("Type");
        rl_camera.setOnClickListener(this);
        rl_gallery.setOnClickListener(this);
        rv_upload.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView rippleView) {
                if (TextUtils.isEmpty(UserimagePath)) {
                    CommonUtils.showSnackbarAlert(rl_camera, "Please upload RC Image");
                } else {
                    // Text fields go as text/plain parts. The user id comes from preferences, and
                    // the vehicle id and number come from the shared singleton at the moment of
                    // upload.
                    RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), App.getAppPreference().GetString("User_id"));
                    RequestBody vehicleID = RequestBody.create(MediaType.parse("text/plain"), App.getSinltonPojo().getUpdateVehicleID());
                    RequestBody vehicleNumber =  RequestBody.create(MediaType.parse("text/plain"), App.getSinltonPojo().getVehicle_number());

                    File file = new File(UserimagePath);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    // MultipartBody.Part is used to send also the actual file name
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    // Observing with this activity ties the callback to its lifecycle, so it runs
                    // on the main thread and is dropped once the screen is destroyed.
                    profileViewModel.updateRcdata(activity, user_id, vehicleID, body).observe(RC_Upload.this, new Observer<Map>() {
                        @Override
                        public void onChanged(Map map) {
                            // The body is parsed as generic Gson maps: "response" holds a list
                            // whose first entry carries "success" and "message", and success is
                            // matched case-insensitively against "true".
                            if(((LinkedTreeMap) ((ArrayList) map.get("response")).get(0)).get("success").toString().equalsIgnoreCase("true")){
                                CommonUtils.showSnackbarAlert(rl_camera, ((LinkedTreeMap) ((ArrayList) map.get("response")).get(0)).get("message").toString());
                                // For Type "0" the flow continues: rc_upload is saved as "1" and
                                // DluploadActivity opens with Type "1". finish() removes this
                                // screen, so back from there skips it.
                                if(Type.equalsIgnoreCase("0")){
                                    App.getAppPreference().SaveString("rc_upload", "1");
                                    startActivity(new Intent(activity, DluploadActivity.class).putExtra("Type", "1"));
                                    finish();
                                }else{
                                    onBackPressed();
                                }
                            }else{
                                CommonUtils.showSnackbarAlert(rl_camera, ((LinkedTreeMap) ((ArrayList) map.get("response")).get(0)).get("message").toString());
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
        // Stores the capture target so onCreate can restore it if the activity is rebuilt while
        // the camera app is in front.
        outState.putSerializable("photoFile", photoFile);
    }

    private void initViews() {
        // activity must be set before any click or result, since FileProvider, Glide and the
        // upload all use it.
        activity = RC_Upload.this;
        rl_camera = findViewById(R.id.rl_camera);
        rl_gallery = findViewById(R.id.rl_gallery);
        rv_upload = findViewById(R.id.rv_upload);
        iv_preview = findViewById(R.id.iv_preview);
    }

    private void cameraIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            photoFile = null;
            photoFile = ImageUtil.getTemporaryCameraFile();
            // Without a temporary file, the capture does not start, so photoFile is never passed
            // to the camera as null.
            if (photoFile != null) {
                // The authority string has to match the FileProvider declared for the app; the
                // camera receives a content URI it is allowed to write to.
                Uri photoURI = FileProvider.getUriForFile(activity, "com.nordavo.laybay.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);
            }
        }
    }

    private void galleryIntent() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, GALLERY_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the earlier path and preview as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_REQUEST) {
                Uri uri = data.getData();
                pathFromUri(uri);
            } else if (requestCode == CAMERA_REQUEST) {

                // The captured photo goes through ImageUtil.compressImage, and the returned path,
                // not the raw capture, becomes the upload path.
                UserimagePath = ImageUtil.compressImage(photoFile.getAbsolutePath());
                Random r = new Random();
                int n = 20 + r.nextInt(6244);
                Uri uri = Uri.fromFile(new File(UserimagePath));
                Uri.fromFile(new File(getCacheDir(), String.valueOf(n)));
                // The preview is loaded from the same path that will be uploaded.
                Glide.with(activity).load("file://" + UserimagePath).into(iv_preview);

            }
        }
    }

    /**
     * Turns a gallery content URI into a filesystem path by reading the MediaStore DATA column of
     * the first row, then shows that file in the preview. A null URI leaves everything unchanged.
     */
    private void pathFromUri(Uri uri) {
        if (uri != null) {
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(uri, filePath, null, null, null);
            int columnIndex = c.getColumnIndex(filePath[0]);
            c.moveToFirst();
            String path = c.getString(columnIndex);
            c.close();
            UserimagePath = path;
            File file = new File(UserimagePath);
            Uri mUri = Uri.fromFile(file);
            Uri outputUri = Uri.fromFile(ImageUtil.getTemporaryCameraFile());
            Glide.with(activity).load("file://" + path).into(iv_preview);
        }
    }

    @Override
    public void onClick(View v) {
        // Both source rows share this listener; any other view id is ignored.
        switch (v.getId()) {
            case R.id.rl_camera:
                cameraIntent();
                break;
            case R.id.rl_gallery:
                galleryIntent();
                break;
            default:
                break;
        }

    }
}
