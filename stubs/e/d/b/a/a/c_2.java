// Stand-in for Google Mobile Ads' AdListener (not served), under the name its caller uses.
package e.d.b.a.a;

public abstract class c_2 {
    /** onAdClosed */
    public void c() {
    }

    /** onAdLoaded */
    public void C() {
    }

    /** onAdFailedToLoad */
    public void s(int errorCode) {
    }

    /** onAdLeftApplication */
    public void z() {
    }

    /** onAdOpened */
    public void E() {
    }
}
