package com.drametix.scanservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SerialPortService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
