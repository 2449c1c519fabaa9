// Stand-in for a Google Mobile Ads internal (not served): the remote ad manager, never ready.
package e.d.b.a.g.a;

import android.os.RemoteException;

public class mk2 {
    public boolean W() throws RemoteException {
        return false;
    }
}
