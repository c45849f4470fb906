// Stand-in for Retrofit under the obfuscated name the code calls (a.l, its Builder a.l.a_2: a(url)
// base url, a(factory) converter, a() build); hands on to the real retrofit2.Retrofit.
package a;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class l {
    private final Retrofit mRetrofit;

    private l(Retrofit retrofit) {
        mRetrofit = retrofit;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    public static class a_2 {
        private final Retrofit.Builder mBuilder = new Retrofit.Builder();

        public a_2 a(String baseUrl) {
            mBuilder.baseUrl(baseUrl);
            return this;
        }

        public a_2 a(Converter.Factory factory) {
            mBuilder.addConverterFactory(factory);
            return this;
        }

        public l a() {
            return new l(mBuilder.build());
        }
    }
}
