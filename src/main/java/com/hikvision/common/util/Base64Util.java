/*
 * Converts between Base64 text and bitmaps or files using android.util.Base64 with DEFAULT flags,
 * which put line breaks into encoded output. Bitmaps go through lossless PNG bytes; files are read
 * whole into one array before encoding, or written from the fully decoded array. IOExceptions are
 * printed and not rethrown, so callers get null or an empty string, and base64ToFile returns
 * normally.
 */
package com.hikvision.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class Base64Util {
    private static final String TAG = Base64Util.class.getSimpleName();
    //bitmap转base 64
    public static String bitmapToBase64(Bitmap   bitmap){

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap returns null at once; the finally block still runs, but baos is still
            // null, so nothing is closed.
            if(bitmap == null){
                return null;
            }else{
                baos = new ByteArrayOutputStream();
               // png压缩，100表示不压缩画质
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bitmapBytes = baos.toByteArray();
                baos.flush();
                baos.close();

                // DEFAULT flags wrap the encoded text with newlines, so the result is multi-line
                // for all but tiny images.
                result = android.util.Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
              }
              }catch (IOException e){
                e.printStackTrace();
              }finally {
                // Closing a ByteArrayOutputStream a second time has no effect, so this repeat
                // flush and close after the try block changes nothing.
                try {
                    if(baos != null){
                    baos.flush();
                    baos.close();
                  }
                   }catch (IOException e){
                    e.printStackTrace();
                  }
               }
        return  result;
        }
     //base 64 转换成bitmap
    public static Bitmap base64ToBitmap(String base64){
        // Null or empty input returns null without calling the decoder.
        if (TextUtils.isEmpty(base64)){
            return null;
        }
        Bitmap bitmap = null;
        byte[] bytes = android.util.Base64.decode(base64,android.util.Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image format it can read, so
        // callers must check for null.
        bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
        return  bitmap;
    }
    //base64 转成文件
    public static void base64ToFile( String base64,File file ){
        try {
            BufferedOutputStream bos = null;
            FileOutputStream fos = null;

            // Flag 0 is the same as DEFAULT. Malformed Base64 throws IllegalArgumentException,
            // which is not an IOException, so it propagates to the caller.
            byte[] bfile = Base64.decode(base64,0);
            Log.d(TAG, "base64ToFile: "+ Arrays.toString(bfile));
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            try {
             bos.write(bfile);
            } finally {
             bos.close();
             fos.close();
            }
            } catch (IOException e) {
            e.printStackTrace();
            }
            }
    // 将文件转换为base64字符
    public static String fileToBase64(File file){
        // Stays empty if opening, reading or encoding fails, so callers cannot tell a failure from
        // an empty file.
        String base64 = "";
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                // The array size comes from file.length() cast to int, and the bytes come from a
                // single read call.
                buffer = new byte[(int) file.length()];
                fis.read(buffer);
            } finally {
                fis.close();
            }
            base64 = Base64.encodeToString(buffer, Base64.DEFAULT);
            Log.d(TAG, "fileToBase64: "+file.getPath()+base64);
         } catch (IOException e) {
            e.printStackTrace();
            }
       return base64;
       }
     }
