// Stand-in for BaseRecyclerViewAdapterHelper's BaseItemProvider, under the obfuscated name the code
// calls (com.chad.library.a.a.c.a_2): a() view type, b() layout, a(holder, item, position) convert.
package com.chad.library.a.a.c;

import com.chad.library.a.a.b_2;

public abstract class a_2<T, V extends b_2> {

    public abstract int a();

    public abstract int b();

    public abstract void a(V helper, T data, int position);
}
