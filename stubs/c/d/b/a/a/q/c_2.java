// Stand-in for the ads SDK's initialisation listener (ads are not rebuilt).
package c.d.b.a.a.q;

public interface c_2 {
    void a(b_2 status);
}
