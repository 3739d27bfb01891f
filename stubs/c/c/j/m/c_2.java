// Stand-in for the ads SDK's initialisation (ads are not rebuilt): it reports back at once.
package c.c.j.m;

import android.content.Context;

public class c_2 {
    public static void a(Context context, c.d.b.a.a.q.c_2 listener) {
        listener.a(new c.d.b.a.a.q.b_2());
    }
}
