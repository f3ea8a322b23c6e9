package com.nordavo.laybay.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The location service the home screen stops when it closes. It does no work of its own.
 */
public class GpsServices extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
