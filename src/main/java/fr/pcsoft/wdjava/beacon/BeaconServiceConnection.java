/*
 * Binds to the beacon detection service and delivers the bound service object as an asynchronous
 * result. start issues the bind, onServiceConnected passes the binder's service to setResult, and
 * onResult publishes that service in WDBeaconManager.detectionService and clears
 * WDBeaconManager.serviceConnection. A disconnect only sets detectionService back to null.
 */
package fr.pcsoft.wdjava.beacon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.utils.AsyncResult;

final class BeaconServiceConnection extends AsyncResult<WDBeaconManager.BeaconDetectionService> implements ServiceConnection {
    /* synthetic */ BeaconServiceConnection(ConstructorAccessTag accessTag) {
        this();
    }

    private BeaconServiceConnection() {
    }

    @Override // fr.pcsoft.wdjava.core.utils.AsyncResult
    protected void start() {
        Context context = AppContext.getInstance().getContext();
        // BIND_AUTO_CREATE creates the service if it is not running; the service object arrives
        // later through onServiceConnected.
        context.bindService(new Intent(context, WDBeaconManager.BeaconDetectionService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast holds only when the service returns a BeaconServiceBinder, that is, when it
        // runs in the same process.
        setResult(((BeaconServiceBinder) iBinder).getService());
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName componentName) {
        WDBeaconManager.detectionService = null;
    }

    @Override // fr.pcsoft.wdjava.core.utils.AsyncResult
    protected void onResult() {
        // The base result handling runs before the static fields of WDBeaconManager are updated.
        super.onResult();
        WDBeaconManager.detectionService = getResult();
        WDBeaconManager.serviceConnection = null;
    }
}
