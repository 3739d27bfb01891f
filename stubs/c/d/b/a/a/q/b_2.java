// Stand-in for the ads SDK's initialisation status (ads are not rebuilt): it carries nothing.
package c.d.b.a.a.q;

public class b_2 {
}
