package fr.pcsoft.wdjava.beacon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.utils.AsyncOperation;

final class BeaconServiceConnection extends AsyncOperation<WDBeaconManager.BeaconDetectionService> implements ServiceConnection {
    /* synthetic */ BeaconServiceConnection(ConstructorAccessTag accessTag) {
        this();
    }

    private BeaconServiceConnection() {
    }

    @Override // fr.pcsoft.wdjava.core.utils.AsyncOperation
    protected void send() {
        Context context = AppContext.getInstance().getContext();
        context.bindService(new Intent(context, WDBeaconManager.BeaconDetectionService.class), this, 1);
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        onResult(((BeaconServiceBinder) iBinder).getService());
        finish();
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName componentName) {
        WDBeaconManager.detectionService = null;
    }

    @Override // fr.pcsoft.wdjava.core.utils.AsyncOperation
    public void onResult(WDBeaconManager.BeaconDetectionService service) {
        super.onResult(service);
        WDBeaconManager.detectionService = getResult();
        WDBeaconManager.serviceConnection = null;
    }
}
