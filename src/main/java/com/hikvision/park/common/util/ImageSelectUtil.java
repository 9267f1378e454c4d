/*
 * Lets a Fragment get an image file from the gallery or the camera, optionally run through the
 * system crop activity, and hands it to ImageSelectCallback with the caller's position.
 * startSelect shows a bottom dialog whose choices launch activities under REQUEST_ALBUM,
 * REQUEST_CAMERA or REQUEST_CROP. The fragment must forward successful results to
 * onActivityResult, which either starts cropping or delivers a file. cameraFile, cropFile and
 * position carry state between these steps, so one selection should finish before the next begins.
 */
package com.hikvision.park.common.util;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.cloud.api.bean.PicInfo;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.activity.LargeImageActivity;
import com.hikvision.park.jiangmen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片：从相册选取或拍照（可再裁剪），得到的图片文件交给回调。
 * 相册、相机、裁剪都由页面的startActivityForResult打开，页面在onActivityResult里转交给本类。
 */
public class ImageSelectUtil {

    /**
     * The fragment passes these request codes back to onActivityResult, so they must not clash
     * with the fragment's own codes.
     */
    public static final int REQUEST_ALBUM = 0x301;
    public static final int REQUEST_CAMERA = 0x302;
    public static final int REQUEST_CROP = 0x303;

    private final Fragment fragment;
    private ImageSelectCallback callback;
    /**
     * Cropping is on by default with a 1:1 aspect and 720x720 output; setCropParams changes these
     * values before the crop intent is built.
     */
    private boolean cropEnabled = true;
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX = 720;
    private int outputY = 720;
    /** 当前位置是否已有图片：有时选择框多一项“查看大图” */
    private boolean hasPic;
    private PicInfo picInfo;
    /** 选择的图片所属的位置，回调时交回 */
    private int position;
    /**
     * The file the camera writes its photo into; openCamera sets it, and it is read again when
     * REQUEST_CAMERA comes back.
     */
    private File cameraFile;
    /**
     * Target of the crop activity; crop() replaces it and it is delivered on REQUEST_CROP.
     */
    private File cropFile;

    public ImageSelectUtil(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    /**
     * 裁剪的宽高比例和输出尺寸
     */
    public void setCropParams(int aspectX, int aspectY, int outputX, int outputY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public void setCallback(ImageSelectCallback callback) {
        this.callback = callback;
    }

    /**
     * @param hasPic  当前位置是否已有图片
     * @param picInfo 已有的图片，没有时为null
     */
    public void selectImage(boolean hasPic, PicInfo picInfo) {
        // Only records state for the next startSelect; it opens nothing by itself.
        this.hasPic = hasPic;
        this.picInfo = picInfo;
    }

    /**
     * 为空位置打开选择框
     */
    public void selectImage(int position) {
        // Clearing hasPic hides the view-large-image entry, because this position has no picture
        // yet.
        selectImage(false, null);
        startSelect(position);
    }

    /**
     * 打开选择框：拍照、从相册选择，已有图片时还可查看大图
     */
    public void startSelect(int position) {
        this.position = position;
        // Full width and bottom gravity make the choices appear as a sheet along the screen's
        // bottom edge.
        Dialog dialog = new Dialog(fragment.requireContext(), R.style.BlankDialog);
        dialog.setContentView(R.layout.dialog_image_select);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View largeImage = dialog.findViewById(R.id.large_image_tv);
        largeImage.setVisibility(hasPic ? View.VISIBLE : View.GONE);
        largeImage.setOnClickListener(v -> {
            dialog.dismiss();
            LargeImageActivity.launch(fragment.requireActivity(), picInfo, null);
        });
        dialog.findViewById(R.id.camera_tv).setOnClickListener(v -> {
            dialog.dismiss();
            openCamera();
        });
        dialog.findViewById(R.id.album_tv).setOnClickListener(v -> {
            dialog.dismiss();
            openAlbum();
        });
        dialog.findViewById(R.id.cancel_tv).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void openCamera() {
        // A new timestamped file for each shot keeps an earlier photo from being overwritten. The
        // camera writes into it through the FileProvider Uri, so later the file is read rather
        // than the returned intent.
        cameraFile = newFile("camera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(cameraFile));
        // The grant flags let the camera app write to the FileProvider Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 页面收到的结果（已去掉取消的）交给这里；不是本类的请求码时不处理
     */
    public void onActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ALBUM:
                // A missing Uri means nothing usable was picked, so nothing is delivered.
                if (data == null || data.getData() == null) {
                    return;
                }
                if (cropEnabled) {
                    crop(data.getData());
                } else {
                    // Without cropping, the gallery content Uri is copied into a private cache
                    // file, so the callback receives a File rather than a Uri.
                    deliver(copyToFile(data.getData()));
                }
                break;
            case REQUEST_CAMERA:
                // The returned intent is ignored here; the photo is taken from cameraFile, which
                // openCamera set before launching.
                if (cropEnabled) {
                    crop(uriOf(cameraFile));
                } else {
                    deliver(cameraFile);
                }
                break;
            case REQUEST_CROP:
                deliver(cropFile);
                break;
            default:
                break;
        }
    }

    private void crop(Uri source) {
        cropFile = newFile("crop");
        Uri output = uriOf(cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // The output goes to cropFile through a FileProvider Uri instead of return-data, so the
        // result is read from disk rather than passed as a Bitmap in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Adding the output Uri as ClipData as well makes the grant flags below cover it, because
        // those flags apply to the intent's data and clip data.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    private void deliver(File file) {
        // File.length() is 0 for a missing or empty file, so a step that wrote nothing produces no
        // callback; without a callback the file is simply dropped.
        if (file != null && file.length() > 0 && callback != null) {
            callback.onFileSelected(position, file);
        }
    }

    private File copyToFile(Uri uri) {
        File file = newFile("album");
        try (InputStream in = fragment.requireContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null; null is then returned, so deliver reports nothing.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return file;
        } catch (IOException e) {
            PLog.e(e);
            return null;
        }
    }

    private File newFile(String prefix) {
        File dir = new File(fragment.requireContext().getCacheDir(), "images");
        // getUriForFile rejects files outside the roots in image_select_paths.xml, so the name of
        // this images folder has to stay in step with that file.
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 交给相机、裁剪写入的地址，经FileProvider（见清单和res/xml/image_select_paths.xml）
     */
    private Uri uriOf(File file) {
        Context context = fragment.requireContext();
        // The authority is the package name plus .fileprovider and has to equal the provider
        // authority declared in the manifest.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * 选好图片的回调
     */
    public interface ImageSelectCallback {
        /**
         * @param position 选择时传入的位置
         * @param file     选好的图片文件
         */
        void onFileSelected(int position, File file);
    }
}
