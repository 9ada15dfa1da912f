// Stand-in for the Saman terminal app's service interface (ir.sep.android.Service.Proxy), called
// members only. Its Stub serves binders of this process; a remote terminal's binder gives null.
package ir.sep.android.Service;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IProxy extends IInterface {
    void PrintByBitmap(Bitmap bitmap) throws RemoteException;

    abstract class Stub extends Binder implements IProxy {
        private static final String DESCRIPTOR = "ir.sep.android.Service.IProxy";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IProxy asInterface(IBinder obj) {
            return obj == null ? null : (IProxy) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
