/*
 * Converts between Java arrays and a run of elements, handling each element through a p41 built
 * from the given qs2 adapter. Reading b gathers the elements into an ArrayList and then copies
 * them into an array of componentType. Writing c emits each element in index order. A null array
 * is written with q(), and the code 9 from G() is read back as null.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Array;
import java.net.UnknownHostException;
import java.util.ArrayList;

public final class ArrayTypeAdapter extends qs2 {
    public static final be FACTORY = new be();
    public final p41 elementAdapter;
    public final Class componentType;

    public ArrayTypeAdapter(wt0 gson, qs2 adapter, Class componentType) {
        this.elementAdapter = new p41(gson, adapter, componentType, (byte) 2);
        this.componentType = componentType;
    }

    @Override
    public final Object b(v51 reader) throws UnknownHostException, ce1 {
        if (reader.G() == 9) {
            reader.C();
            return null;
        }
        ArrayList arrayList = new ArrayList();
        reader.a();
        while (reader.t()) {
            arrayList.add(this.elementAdapter.c.b(reader));
        }
        reader.g();
        int size = arrayList.size();
        Class cls = this.componentType;
        // A primitive component type can't use toArray, which needs an Object[], so each boxed
        // element goes in through Array.set, which unboxes it; for example int.class with elements
        // 1 and 2 yields an int[2].
        if (cls.isPrimitive()) {
            Object array = Array.newInstance(cls, size);
            for (int i = 0; i < size; i++) {
                Array.set(array, i, arrayList.get(i));
            }
            return array;
        }
        // The target array has exactly size slots, so toArray fills that typed array and returns
        // it.
        return arrayList.toArray((Object[]) Array.newInstance((Class<?>) cls, size));
    }

    @Override
    public final void c(c61 writer, Object obj) throws IOException {
        if (obj == null) {
            writer.q();
            return;
        }
        writer.b();
        int length = Array.getLength(obj);
        for (int i = 0; i < length; i++) {
            this.elementAdapter.c(writer, Array.get(obj, i));
        }
        writer.g();
    }
}
