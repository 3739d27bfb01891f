// Stand-in for the ads SDK's ad request (ads are not rebuilt): the network extras given for each
// adapter class, and a() of the builder a_2 that collects them.
package c.d.b.a.a;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class d {
    public final Map<Class<?>, Bundle> networkExtras;

    d(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class a_2 {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public a_2 a(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        public d a() {
            return new d(new HashMap<>(networkExtras));
        }
    }
}
