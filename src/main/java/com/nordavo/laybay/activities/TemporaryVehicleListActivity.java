/*
 * Lists the user's vehicles so that one can be picked for a follow-up task chosen by the "Type"
 * intent extra. onCreate binds the views, then for Type "0" shows a notice whose OK button calls
 * getList; for any other Type it calls getList directly. getList observes the recharge-vehicle
 * LiveData, fills listModels (only "Temporary" vehicles when Type is "0") and installs an adapter.
 * The adapter's selection callback stores the choice in the app-wide singleton and opens the
 * number-update, RC-upload or DL-upload screen before finishing. A separate path picks an image
 * from the camera or gallery and, depending on choose, uploads it as multipart RC or DL data
 * through ProfileViewModel.
 */
package com.nordavo.laybay.activities;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.nordavo.laybay.Adapters.TempListAdapter;
import com.nordavo.laybay.MyViewModel.ProfileViewModel;
import com.nordavo.laybay.MyViewModel.RechargeViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.GetRechargeVehicleModel;
import com.nordavo.laybay.modelClasses.TempListModel;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TemporaryVehicleListActivity extends AppCompatActivity {
    private ImageView back;
    private TextView mainTitle;
    private RechargeViewModel viewModel;
    private List<GetRechargeVehicleModel.Datum> detailList = new ArrayList<>();
    private RecyclerView recycler_view;
    private TempListAdapter adapter;
    /**
     * Rows shown by the adapter; the selection callback indexes this list with the adapter
     * position, so both must hold the same order.
     */
    private List<TempListModel> listModels = new ArrayList<>();
    private TemporaryVehicleListActivity activity;
    private ProfileViewModel profileViewModel;
    private Uri uri;
    /**
     * Camera output file, set in cameraIntent and read back in onActivityResult, so it must still
     * hold the file when that result arrives.
     */
    private File photoFile;
    /**
     * The two request codes tell the gallery and camera results apart in onActivityResult.
     */
    private static final int GALLERY_REQUEST = 101;
    private static final int CAMERA_REQUEST = 102;
    /**
     * Local path of the picked or compressed image that UpdateImage sends as the file part.
     */
    private String UserimagePath = "";
    /**
     * Screen mode from the intent: "0" updates the vehicle number, "1" opens RC upload and "2"
     * opens DL upload; any other value lists every vehicle, but selecting one starts nothing.
     */
    private String Type;
    private String vehicleId, vehicleNumber;
    /**
     * Chooses the upload branch in UpdateImage: 1 sends RC data, 2 sends DL data, and any other
     * value, including the initial 0, sends nothing.
     */
    private int choose = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary_vehicle_list);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Select Vehicle");
        activity = TemporaryVehicleListActivity.this;
        viewModel = ViewModelProviders.of(TemporaryVehicleListActivity.this).get(RechargeViewModel.class);
        profileViewModel = ViewModelProviders.of(TemporaryVehicleListActivity.this).get(ProfileViewModel.class);

        // Read before the views are set up because both the branch below and the later list
        // callbacks depend on it.
        Type = getIntent().getStringExtra("Type");

        // initView must run before Setups, which uses the recycler view and back button found
        // there.
        initView();
        Setups();

        if (Type.equalsIgnoreCase("0")) {
            OpenDialog11();
        } else {
            getList();
        }

    }

    private void getList() {

        // Drops rows from an earlier load so that the incoming response is not added after them.
        if (listModels != null) {
            listModels.clear();
        }

        // Observed with this activity as the lifecycle owner, so updates stop reaching this
        // callback once the activity is destroyed.
        viewModel.getRechargeVehicleModelLiveData(TemporaryVehicleListActivity.this, App.getAppPreference().GetString("User_id")).observe(TemporaryVehicleListActivity.this, new Observer<GetRechargeVehicleModel>() {
            @Override
            public void onChanged(GetRechargeVehicleModel model) {

                // Only the first response element is read; when its success flag is false, a "No
                // Vehicle available" popup is shown instead of a list.
                if (model.getResponse().get(0).getSuccess()) {
                    for (int i = 0; i < model.getResponse().get(0).getData().size(); i++) {
                        // Type "0" keeps only vehicles whose type equals "Temporary" ignoring
                        // case; for example, three vehicles with one temporary one give a single
                        // row.
                        if (Type.equalsIgnoreCase("0")) {
                            if (model.getResponse().get(0).getData().get(i).getReVehicleType().equalsIgnoreCase("Temporary")) {
                                // Built from vehicle number, vehicle type and id; Select later
                                // reads the number back through getName and the id through getId.
                                TempListModel mode = new TempListModel(model.getResponse().get(0).getData().get(i).getReVehicleNo(), model.getResponse().get(0).getData().get(i).getVehicalType(), model.getResponse().get(0).getData().get(i).getReId());
                                listModels.add(mode);
                            }

                        } else {
                            TempListModel mode = new TempListModel(model.getResponse().get(0).getData().get(i).getReVehicleNo(), model.getResponse().get(0).getData().get(i).getVehicalType(), model.getResponse().get(0).getData().get(i).getReId());
                            listModels.add(mode);
                        }

                    }
                    // The callback receives the tapped adapter position, which indexes listModels
                    // directly.
                    adapter = new TempListAdapter(TemporaryVehicleListActivity.this, listModels, new TempListAdapter.Choose() {
                        @Override
                        public void Select(int position) {
                            vehicleId = listModels.get(position).getId();
                            vehicleNumber = listModels.get(position).getName();
                            if (Type.equalsIgnoreCase("0")) {

                                // The id is stored twice in the singleton and also sent as intent
                                // extras together with the vehicle number.
                                App.getSinltonPojo().setUpdateVehicleID(vehicleId);
                                App.getSinltonPojo().setNumber_update_id(listModels.get(position).getId());

                                Intent rcIntent = new Intent(activity,
                                        UpdateVehicleNumberActivity.class);
                                rcIntent.putExtra("Id", vehicleId);
                                rcIntent.putExtra("VehicleNumber", listModels.get(position).getName());
                                startActivity(rcIntent);
                                // finish removes this list from the back stack, so going back from
                                // the next screen skips it.
                                finish();

                            } else if (Type.equalsIgnoreCase("1")) {
                                App.getSinltonPojo().setUpdateVehicleID(vehicleId);
                                App.getSinltonPojo().setVehicle_number(listModels.get(position).getName());
                                App.getSinltonPojo().setNumber_update_id(listModels.get(position).getId());
                                Intent rcIntent = new Intent(activity, RC_Upload.class);
                                // For RC upload the vehicle number travels through the singleton,
                                // and the "Type" extra tells the next screen which flow it serves.
                                rcIntent.putExtra("Type", "1");
                                startActivity(rcIntent);
                                finish();
                            } else if (Type.equalsIgnoreCase("2")) {
                                App.getSinltonPojo().setUpdateVehicleID(vehicleId);
                                App.getSinltonPojo().setVehicle_number(listModels.get(position).getName());
                                App.getSinltonPojo().setNumber_update_id(listModels.get(position).getId());

                                Intent rcIntent = new Intent(activity, DluploadActivity.class);
                                rcIntent.putExtra("Type", "2");
                                startActivity(rcIntent);
                                finish();
                            }

                        }
                    });
                    recycler_view.setAdapter(adapter);

                } else {
                    OpenDialog("No Vehicle available");
                }
            }
        });
    }

    /**
     * Three-option chooser; the tapped entry is matched by its label text, so the labels and the
     * checks below must stay identical.
     */
    private void OpenImageData() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    private void cameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // When no app can handle image capture, resolveActivity returns null and nothing happens.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            photoFile = null;
            photoFile = ImageUtil.getTemporaryCameraFile();
            if (photoFile != null) {

                // A FileProvider content URI lets the camera app write into the private file; the
                // authority string must match the provider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(activity, "com.nordavo.laybay.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoURI);
                // The camera writes the full image into photoFile, so the result Intent is not
                // needed on the camera path.
                startActivityForResult(takePictureIntent, CAMERA_REQUEST);
            }
        }
    }


    private void galleryIntent() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_REQUEST);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored and UserimagePath keeps its previous value.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_REQUEST) {
                onSelectFromGalleryResult(data);


            } else if (requestCode == CAMERA_REQUEST) {
                // compressImage returns the path that is uploaded; the following decode reads the
                // original at one eighth of its width and height, and its bitmap is not kept.
                UserimagePath = ImageUtil.compressImage(photoFile.getAbsolutePath());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
                UpdateImage();
            }
        }

    }


    /**
     * Resolves the picked content URI to a file path by querying its MediaStore DATA column.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {


        if (data != null) {
            uri = data.getData();

            if (uri != null) {
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(uri, filePath, null, null, null);
                int columnIndex = c.getColumnIndex(filePath[0]);
                // moveToFirst positions the cursor on the single row describing the picked image
                // before the path is read.
                c.moveToFirst();
                UserimagePath = c.getString(columnIndex);
                UpdateImage();
            }
        }
    }

    /**
     * Builds a multipart request: user id and vehicle id as text/plain parts and the image as a
     * "file" part named after the file; the DL branch also sends the vehicle number.
     */
    private void UpdateImage() {
        if (choose == 1) {
            RequestBody UserId = RequestBody.create(MediaType.parse("text/plain"), App.getAppPreference().GetString("User_id"));
            RequestBody vid = RequestBody.create(MediaType.parse("text/plain"), vehicleId);
            File f = new File(UserimagePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), f);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", f.getName(), requestBody);
            profileViewModel.updateRcdata(activity, UserId, vid, body).observe(activity, new Observer<Map>() {
                @Override
                public void onChanged(Map map) {
                    // The response is a generic Gson map: "response" is a list whose first element
                    // is a LinkedTreeMap, and its "success" value is compared as text, so both
                    // boolean true and the string "true" count as success.
                    if (((LinkedTreeMap) ((ArrayList) map.get("response")).get(0)).get("success").toString().equalsIgnoreCase("true")) {
                        CommonUtils.showSnackbarAlert(recycler_view, ((LinkedTreeMap) ((ArrayList) map.get("response")).get(0)).get("message").toString());
                        // RC success shows the server message in a snackbar and then the success
                        // dialog, while DL success below shows only the dialog.
                        OpenDialogSuccess("Rc Upload Successfully");

                    } else {
                        CommonUtils.showSnackbarAlert(recycler_view, ((LinkedTreeMap) ((ArrayList) map.get("response")).get(0)).get("message").toString());
                    }

                }
            });
        } else if (choose == 2) {


            RequestBody UserId = RequestBody.create(MediaType.parse("text/plain"), App.getAppPreference().GetString("User_id"));
            RequestBody vid = RequestBody.create(MediaType.parse("text/plain"), vehicleId);
            RequestBody vnumber = RequestBody.create(MediaType.parse("text/plain"), vehicleNumber);

            File f = new File(UserimagePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), f);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", f.getName(), requestBody);
            profileViewModel.updateDLdata(activity, UserId, vid, vnumber, body).observe(TemporaryVehicleListActivity.this, new Observer<Map>() {
                @Override
                public void onChanged(Map map) {
                    if (((LinkedTreeMap) ((ArrayList) map.get("response")).get(0)).get("success").toString().equalsIgnoreCase("true")) {
                        OpenDialogSuccess("Driving Licence Upload Successfully");

                    } else {
                        CommonUtils.showSnackbarAlert(recycler_view, ((LinkedTreeMap) ((ArrayList) map.get("response")).get(0)).get("message").toString());
                    }

                }
            });
        }
    }


    /**
     * Generic "Sorry" popup showing the given message; OK only dismisses it, so the user stays on
     * this screen.
     */
    private void OpenDialog(String msg) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(TemporaryVehicleListActivity.this).inflate(R.layout.no_data_found_popup, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView data = dialogView.findViewById(R.id.textData);
        TextView title = dialogView.findViewById(R.id.titleMsg);
        title.setText("Sorry");
        data.setText(msg);
        final AlertDialog.Builder builder = new AlertDialog.Builder(TemporaryVehicleListActivity.this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });
        alertDialog.show();

    }


    /**
     * Notice shown for Type "0"; the vehicle list is requested only after OK is pressed, so the
     * screen stays empty until then.
     */
    private void OpenDialog11() {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(TemporaryVehicleListActivity.this).inflate(R.layout.no_data_found_popup, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView data = dialogView.findViewById(R.id.textData);
        TextView title = dialogView.findViewById(R.id.titleMsg);
        title.setText("Important");
        data.setText("Update of new R.C. Number is Required by FASTag System immediately to avoid obstacles on Toll Plaza.");
        final AlertDialog.Builder builder = new AlertDialog.Builder(TemporaryVehicleListActivity.this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getList();
                alertDialog.dismiss();

            }
        });
        alertDialog.show();

    }

    /**
     * Success popup using the my_dialog layout; OK calls onBackPressed, leaving this screen, and
     * then dismisses the dialog.
     */
    private void OpenDialogSuccess(String msg) {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(TemporaryVehicleListActivity.this).inflate(R.layout.my_dialog, viewGroup, false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        TextView data = dialogView.findViewById(R.id.textData);
        TextView title = dialogView.findViewById(R.id.titleMsg);
        title.setText("Success");
        data.setText(msg);
        final AlertDialog.Builder builder = new AlertDialog.Builder(TemporaryVehicleListActivity.this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                alertDialog.dismiss();

            }
        });
        alertDialog.show();

    }


    private void initView() {
        recycler_view = findViewById(R.id.recycler_view);
        back = (ImageView) findViewById(R.id.back);
    }

    private void Setups() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TemporaryVehicleListActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
