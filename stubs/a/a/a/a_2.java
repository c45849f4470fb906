// Stand-in for Retrofit's GsonConverterFactory under the obfuscated name the code calls (a.a.a.a_2.a()
// = GsonConverterFactory.create()); hands on to the real converter-gson.
package a.a.a;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class a_2 {

    public static Converter.Factory a() {
        return GsonConverterFactory.create();
    }
}
