/*
 * Lets the user pick images from the gallery as evidence. It reads each image's file path and size
 * from the content provider, checks the batch against a total size limit and a count limit, and
 * shows a closable preview for each image. A validity listener is told whether the current
 * selection can be submitted. The host activity must call setup before taps do anything. It must
 * also forward its onActivityResult and onRequestPermissionsResult calls here, because the picker
 * is started through that activity with request code 100.
 */
package com.application.zomatomerchant.views;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.home.FaqAction;
import com.application.zomatomerchant.home.activity.FaqQuestionActivity;
import com.zomato.permission.PermissionHelper;

import java.util.ArrayList;

public class UploadEvidenceView extends LinearLayout {

    private LinearLayout imagesContainer;

    private TextView guidelineText;

    private TextView messageText;

    /**
     * Null until setup; taps on the view are ignored while it is null.
     */
    private Activity activity;
    private FaqAction action;
    private FaqQuestionActivity.ValidityListener validityListener;

    /**
     * File paths of the current selection. It is cleared each time the picker opens and shrinks
     * when a preview is closed.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();

    public UploadEvidenceView(Context context) {
        super(context);
        init(context);
    }

    public UploadEvidenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UploadEvidenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_upload_evidence, this);

        imagesContainer = view.findViewById(R.id.ll_upload_images);
        guidelineText = view.findViewById(R.id.tv_upload_guideline);
        messageText = view.findViewById(R.id.tv_upload_msg);

        FrameLayout root = view.findViewById(R.id.fl_upload_evidence);
        // The whole frame is the tap target that opens the picker.
        root.setOnClickListener(item -> onViewClicked(item));
    }

    private void onViewClicked(View item) {
        if (activity != null) {
            openImagePicker();
        }
    }

    public void setup(Activity activity, FaqAction action) {
        this.activity = activity;
        this.action = action;

        // action must be non-null; its description becomes the message shown in the upload area.
        messageText.setText(action.getActionDescription());
    }

    public void setValidityListener(FaqQuestionActivity.ValidityListener listener) {
        this.validityListener = listener;
        // Reports invalid at once because nothing is selected yet; the listener must be non-null.
        listener.onValidityChanged(false);
    }

    public ArrayList<String> getSelectedImages() {
        // Returns the live list, so callers also see later removals.
        return selectedImages;
    }

    public void openImagePicker() {

        // The previous selection is discarded before the picker opens, so a cancelled pick leaves
        // nothing selected and the state invalid.
        if (validityListener != null) {
            validityListener.onValidityChanged(false);
        }
        selectedImages.clear();
        imagesContainer.removeAllViews();

        // Without storage permission nothing is launched here; picking starts again from
        // onRequestPermissionsResult once the permission is granted.
        if (PermissionHelper.checkStoragePermission(activity)) {
            try {
                String action;
                // Uses ACTION_GET_CONTENT below API 21 and ACTION_PICK from 21 on;
                // EXTRA_ALLOW_MULTIPLE lets the gallery return several items.
                if (Build.VERSION.SDK_INT < 21)
                    action = Intent.ACTION_GET_CONTENT;
                else
                    action = Intent.ACTION_PICK;
                Intent i = new Intent(action);
                i.setType("image/*");
                i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                // 100 is the request code that onActivityResult checks.
                activity.startActivityForResult(i, 100);

            } catch (ActivityNotFoundException e) {
                // Retries with the other intent action when no app handles the first one. If the
                // second also fails, the failure is logged and recorded and nothing is picked.
                try {
                    AppUtils.logMessage("Camera Activity", "Get content failed. Trying action pick.");
                    String action;
                    if (Build.VERSION.SDK_INT < 21)
                        action = Intent.ACTION_PICK;
                    else
                        action = Intent.ACTION_GET_CONTENT;
                    Intent i = new Intent(action);
                    i.setType("image/*");
                    i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    activity.startActivityForResult(i, 100);

                } catch (ActivityNotFoundException e1) {
                    AppUtils.logMessage("Camera Activity Show Gallery", "Failed!");
                    AppUtils.recordException(e1);
                }
            }

        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            // -1 is Activity.RESULT_OK. Cancelled or failed picks are ignored, and the state stays
            // invalid from openImagePicker.
            if (resultCode == -1) {
                try {

                    String[] filePathColumn = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE};

                    long imageSize = 0;
                    // Several picked images arrive as ClipData and a single one as the intent's
                    // data URI. Paths are added in pick order and their sizes are summed.
                    if (data.getClipData() != null) {
                        Cursor cursor = null;
                        ClipData mClipData = data.getClipData();
                        ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
                        for (int i = 0; i < mClipData.getItemCount(); i++) {

                            ClipData.Item item = mClipData.getItemAt(i);
                            Uri uri = item.getUri();
                            mArrayUri.add(uri);
                            // Get the cursor
                            cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
                            // Move to first row
                            cursor.moveToFirst();

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            int sizeIndex = cursor.getColumnIndex(filePathColumn[1]);
                            // Sizes add up over the whole batch, so the limit applies to the
                            // total, not to each image.
                            imageSize += cursor.getLong(sizeIndex);

                            String imgPath = cursor.getString(columnIndex);
                            selectedImages.add(imgPath);

                            cursor.close();
                        }

                    } else if (data.getData() != null) {

                        Uri uri = data.getData();
                        Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);

                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        int sizeIndex = cursor.getColumnIndex(filePathColumn[1]);
                        imageSize += cursor.getLong(sizeIndex);
                        String imgPath = cursor.getString(columnIndex);
                        selectedImages.add(imgPath);

                        cursor.close();
                    }

                    // 15 * 1024 * 1024 is 15728640 bytes. Three 6 MiB images total 18 MiB and fail
                    // here even though the count is allowed. Their paths stay in selectedImages,
                    // but the listener is told the selection is invalid and no previews are built.
                    if (imageSize > (15 * 1024 * 1024)) {
                        guidelineText.setText(R.string.image_size_limit);
                        guidelineText.setTextColor(activity.getResources().getColor(R.color.color_red));
                        if (validityListener != null) {
                            validityListener.onValidityChanged(false);
                        }
                        return;
                    }

                    // Checked after the size limit, so a batch that breaks both shows only the
                    // size message; up to five images pass.
                    if (selectedImages.size() > 5) {
                        guidelineText.setText(R.string.image_upload_limit);
                        guidelineText.setTextColor(activity.getResources().getColor(R.color.color_red));
                        if (validityListener != null) {
                            validityListener.onValidityChanged(false);
                        }
                        return;
                    } else {
                        if (validityListener != null) {
                            validityListener.onValidityChanged(true);
                        }
                    }
                    // Restores the normal guideline text and color after an earlier error.
                    guidelineText.setText(R.string.images_upload_guideline);
                    guidelineText.setTextColor(activity.getResources().getColor(R.color.zdhl6));

                    for (int i = 0; i < selectedImages.size(); i++) {

                        ImageToUploadView imageToUploadView = new ImageToUploadView(getContext());
                        // Closing a preview removes its path from the selection.
                        imageToUploadView.setCloseListener((url) -> removeImage(url));
                        imageToUploadView.setImageBitmap(selectedImages.get(i));
                        imagesContainer.addView(imageToUploadView);

                    }


                } catch (Exception e) {
                    // Any failure while reading the results is only logged, and the validity
                    // already sent is left unchanged.
                    AppUtils.logMessage("ex", e.getMessage());
                }
            }
        }
    }

    private void removeImage(String url) {
        // Removes the first matching entry only.
        if (selectedImages.contains(url)) {
            selectedImages.remove(url);
        }
        // The selection turns invalid only when its last image is removed; removing one of several
        // leaves it valid.
        if (selectedImages.isEmpty() && validityListener != null) {
            validityListener.onValidityChanged(false);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null || permissions.length <= 0) {
            return;
        }

        // Each result is checked on its own. A granted storage write permission reopens the
        // picker, and every other entry, granted or not, shows the rationale toast.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            } else {
                Toast.makeText(activity, R.string.permission_storage_rationale, Toast.LENGTH_LONG).show();
            }
        }
    }
}
