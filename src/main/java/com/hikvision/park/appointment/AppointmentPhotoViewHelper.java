/*
 * Static operations on an AppointmentPhotoView, taking a tip string resource id for camera start,
 * a photo File with a plate colour string for saving, or an error message.
 */
package com.hikvision.park.appointment;

import java.io.File;

public final class AppointmentPhotoViewHelper {

    public static void startCameraWithTip(final AppointmentPhotoView view, int tipStrId) {

    }

    public static void startCamera(AppointmentPhotoView view) {

    }

    public static void savePhoto(AppointmentPhotoView view, File photoFile, String curRecognizePlateColor) {

    }

    public static void showPhotoError(AppointmentPhotoView view, final String errorMsg) {

    }

    public static void stopCamera(AppointmentPhotoView appointmentPhotoView) {
    }
}
