// Stand-in for the outside security SDK (tmsdkobf) behind com.ixlalor.mms.tms, which can't be had here:
// the base of its background managers, which keeps the implementation a manager registers.
package pelmelix.bg.creator;

import android.content.Context;

public abstract class BaseManagerB {
    public Object registeredImpl;

    public abstract int getSingletonType();

    public abstract void onCreate(Context context);

    public void registerImpl(Object impl) {
        registeredImpl = impl;
    }
}
