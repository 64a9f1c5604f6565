/*
 * Holds strings a and b, a string list c, two optional strings e and h guarded by flags d and g,
 * and a flag f, and serializes them by hand through Externalizable. writeExternal and readExternal
 * walk the fields in the same order, so both must change together or stored data will be misread.
 */
package d.b.a.a;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class f_2 implements Externalizable {

    public static final long serialVersionUID = 1L;
    public boolean d;
    public List<String> c = new ArrayList<String>();
    public String e = "";
    public String b = "";
    public boolean f = false;
    public String a = "";
    public String h = "";
    public boolean g;

    /**
     * Getter.
     * 
     * @return The first string.
     */
    public String a() {
        return a;
    }

    /**
     * Getter.
     * 
     * @return The number of strings.
     */
    public int b() {
        return c.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(ObjectInput in) throws IOException {
        a = in.readUTF();
        b = in.readUTF();

        // The list is prefixed by its count, so two entries are read as the int 2 followed by two
        // UTF strings. Entries are appended to c, so reading into a non-empty instance keeps the
        // old entries.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            c.add(in.readUTF());
        }

        // A presence flag comes before each optional string; when it is false, e and d keep their
        // current values.
        if (in.readBoolean()) {
            e = in.readUTF();
            d = true;
        }

        if (in.readBoolean()) {
            h = in.readUTF();
            g = true;
        }

        f = in.readBoolean();
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        String s = null;

        out.writeUTF(a);
        s = b;
        out.writeUTF(s);

        s = null;

        int size = c.size();
        out.writeInt(size);

        for (int i = 0; i < size; i++) {
            out.writeUTF(c.get(i));
        }

        // e is written only when d is true, which matches the flag check in readExternal.
        out.writeBoolean(d);
        if (d) {
            s = e;
            out.writeUTF(s);
        }
        out.writeBoolean(g);
        if (g) {
            s = h;
            out.writeUTF(s);
        }

        out.writeBoolean(f);
    }
}
