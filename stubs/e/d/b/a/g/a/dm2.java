// Stand-in for a Google Mobile Ads internal (not served): the interstitial's delegate, which has
// no remote ad manager.
package e.d.b.a.g.a;

public class dm2 {
    public mk2 e_4;
}
