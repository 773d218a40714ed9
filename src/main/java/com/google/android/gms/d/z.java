package com.google.android.gms.d;

public final class z extends ak<z> {
    /**
     * Shared empty instance returned by a(); created lazily under the lock on ao.c with a double
     * null check, so every caller gets the same zero-length array.
     */
    private static volatile z[] k;
    public int[] a;
    public int[] j;
    public int[] b;
    public int[] c;
    public int[] d;
    public int[] e;
    public int[] f;
    public int[] g;
    public int[] h;
    public int[] i;

    public z() {
        c();
    }

    public static z[] a() {
        if (k == null) {
            synchronized (ao.c) {
                if (k == null) {
                    k = new z[0];
                }
            }
        }
        return k;
    }

    /**
     * Merges the stream into this message: repeated values are appended to what the arrays already
     * hold, never replacing them. Reading stops at tag 0 or when the base class declines an
     * unknown tag.
     */
    public z a(ah input) {
        while (true) {
            int tag = input.a();
            int count;
            int index;
            int limit;
            int position;
            int[] array;
            int[] packedArray;
            // Tags 8..80 carry one varint each, tags 10..82 the packed form of the same fields.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // count is how many consecutive entries with this same tag follow; the loop
                    // below consumes count - 1 of them plus their tags, so the last value is read
                    // after the loop without reading the next tag.
                    count = at.a(input, 8);
                    index = this.a == null ? 0 : this.a.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.a, 0, array, 0, index);
                    }
                    // Every element except the last is followed by a tag read that is discarded,
                    // because at.a has already verified those tags equal the current one. Reading
                    // a tag after the last value would swallow the next field's tag.
                    while (index < array.length - 1) {
                        array[index] = input.e();
                        input.a();
                        index++;
                    }
                    // The final value is read here with no trailing tag read, leaving the stream
                    // positioned at the next field's tag for the outer loop.
                    array[index] = input.e();
                    this.a = array;
                    break;
                case 10:
                    // Packed form: the length prefix becomes a temporary limit, and the previous
                    // limit is kept so it can be restored at the end of the case.
                    limit = input.c(input.h());
                    position = input.n();
                    count = 0;
                    // First pass only counts the varints inside the limit so the array can be
                    // sized exactly; e.g. 3 old values plus 4 packed values gives a new array of
                    // length 7.
                    while (input.l() > 0) {
                        input.e();
                        count++;
                    }
                    // Rewind to the start of the packed payload so the second pass reads the same
                    // values again into the array.
                    input.e(position);
                    index = this.a == null ? 0 : this.a.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.a, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.e();
                        index++;
                    }
                    this.a = packedArray;
                    // Restores the outer limit; without it the rest of the message would be read
                    // as if it ended at the packed block.
                    input.d(limit);
                    break;
                case 16:
                    count = at.a(input, 16);
                    index = this.b == null ? 0 : this.b.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.b, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.e();
                        input.a();
                        index++;
                    }
                    array[index] = input.e();
                    this.b = array;
                    break;
                case 18:
                    limit = input.c(input.h());
                    position = input.n();
                    count = 0;
                    while (input.l() > 0) {
                        input.e();
                        count++;
                    }
                    input.e(position);
                    index = this.b == null ? 0 : this.b.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.b, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.e();
                        index++;
                    }
                    this.b = packedArray;
                    input.d(limit);
                    break;
                case 24:
                    count = at.a(input, 24);
                    index = this.c == null ? 0 : this.c.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.c, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.e();
                        input.a();
                        index++;
                    }
                    array[index] = input.e();
                    this.c = array;
                    break;
                case 26:
                    limit = input.c(input.h());
                    position = input.n();
                    count = 0;
                    while (input.l() > 0) {
                        input.e();
                        count++;
                    }
                    input.e(position);
                    index = this.c == null ? 0 : this.c.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.c, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.e();
                        index++;
                    }
                    this.c = packedArray;
                    input.d(limit);
                    break;
                case 32:
                    count = at.a(input, 32);
                    index = this.d == null ? 0 : this.d.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.d, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.e();
                        input.a();
                        index++;
                    }
                    array[index] = input.e();
                    this.d = array;
                    break;
                case 34:
                    limit = input.c(input.h());
                    position = input.n();
                    count = 0;
                    while (input.l() > 0) {
                        input.e();
                        count++;
                    }
                    input.e(position);
                    index = this.d == null ? 0 : this.d.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.d, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.e();
                        index++;
                    }
                    this.d = packedArray;
                    input.d(limit);
                    break;
                case 40:
                    count = at.a(input, 40);
                    index = this.e == null ? 0 : this.e.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.e, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.e();
                        input.a();
                        index++;
                    }
                    array[index] = input.e();
                    this.e = array;
                    break;
                case 42:
                    limit = input.c(input.h());
                    position = input.n();
                    count = 0;
                    while (input.l() > 0) {
                        input.e();
                        count++;
                    }
                    input.e(position);
                    index = this.e == null ? 0 : this.e.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.e, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.e();
                        index++;
                    }
                    this.e = packedArray;
                    input.d(limit);
                    break;
                case 48:
                    count = at.a(input, 48);
                    index = this.f == null ? 0 : this.f.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.f, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.e();
                        input.a();
                        index++;
                    }
                    array[index] = input.e();
                    this.f = array;
                    break;
                case 50:
                    limit = input.c(input.h());
                    position = input.n();
                    count = 0;
                    while (input.l() > 0) {
                        input.e();
                        count++;
                    }
                    input.e(position);
                    index = this.f == null ? 0 : this.f.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.f, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.e();
                        index++;
                    }
                    this.f = packedArray;
                    input.d(limit);
                    break;
                case 56:
                    count = at.a(input, 56);
                    index = this.g == null ? 0 : this.g.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.g, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.e();
                        input.a();
                        index++;
                    }
                    array[index] = input.e();
                    this.g = array;
                    break;
                case 58:
                    limit = input.c(input.h());
                    position = input.n();
                    count = 0;
                    while (input.l() > 0) {
                        input.e();
                        count++;
                    }
                    input.e(position);
                    index = this.g == null ? 0 : this.g.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.g, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.e();
                        index++;
                    }
                    this.g = packedArray;
                    input.d(limit);
                    break;
                case 64:
                    count = at.a(input, 64);
                    index = this.h == null ? 0 : this.h.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.h, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.e();
                        input.a();
                        index++;
                    }
                    array[index] = input.e();
                    this.h = array;
                    break;
                case 66:
                    limit = input.c(input.h());
                    position = input.n();
                    count = 0;
                    while (input.l() > 0) {
                        input.e();
                        count++;
                    }
                    input.e(position);
                    index = this.h == null ? 0 : this.h.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.h, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.e();
                        index++;
                    }
                    this.h = packedArray;
                    input.d(limit);
                    break;
                case 72:
                    count = at.a(input, 72);
                    index = this.i == null ? 0 : this.i.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.i, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.e();
                        input.a();
                        index++;
                    }
                    array[index] = input.e();
                    this.i = array;
                    break;
                case 74:
                    limit = input.c(input.h());
                    position = input.n();
                    count = 0;
                    while (input.l() > 0) {
                        input.e();
                        count++;
                    }
                    input.e(position);
                    index = this.i == null ? 0 : this.i.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.i, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.e();
                        index++;
                    }
                    this.i = packedArray;
                    input.d(limit);
                    break;
                case 80:
                    count = at.a(input, 80);
                    index = this.j == null ? 0 : this.j.length;
                    array = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.j, 0, array, 0, index);
                    }
                    while (index < array.length - 1) {
                        array[index] = input.e();
                        input.a();
                        index++;
                    }
                    array[index] = input.e();
                    this.j = array;
                    break;
                case 82:
                    limit = input.c(input.h());
                    position = input.n();
                    count = 0;
                    while (input.l() > 0) {
                        input.e();
                        count++;
                    }
                    input.e(position);
                    index = this.j == null ? 0 : this.j.length;
                    packedArray = new int[(count + index)];
                    if (index != 0) {
                        System.arraycopy(this.j, 0, packedArray, 0, index);
                    }
                    while (index < packedArray.length) {
                        packedArray[index] = input.e();
                        index++;
                    }
                    this.j = packedArray;
                    input.d(limit);
                    break;
                default:
                    // Unknown tags go to the base class, which may keep or skip them; if it
                    // returns false the message ends here, as with tag 0.
                    if (super.a(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    @Override
    public void a(ai output) throws aj {
        int i = 0;
        int i2;
        if (this.a != null && this.a.length > 0) {
            for (i2 = 0; i2 < this.a.length; i2++) {
                output.a(1, this.a[i2]);
            }
        }
        if (this.b != null && this.b.length > 0) {
            for (i2 = 0; i2 < this.b.length; i2++) {
                output.a(2, this.b[i2]);
            }
        }
        if (this.c != null && this.c.length > 0) {
            for (i2 = 0; i2 < this.c.length; i2++) {
                output.a(3, this.c[i2]);
            }
        }
        if (this.d != null && this.d.length > 0) {
            for (i2 = 0; i2 < this.d.length; i2++) {
                output.a(4, this.d[i2]);
            }
        }
        if (this.e != null && this.e.length > 0) {
            for (i2 = 0; i2 < this.e.length; i2++) {
                output.a(5, this.e[i2]);
            }
        }
        if (this.f != null && this.f.length > 0) {
            for (i2 = 0; i2 < this.f.length; i2++) {
                output.a(6, this.f[i2]);
            }
        }
        if (this.g != null && this.g.length > 0) {
            for (i2 = 0; i2 < this.g.length; i2++) {
                output.a(7, this.g[i2]);
            }
        }
        if (this.h != null && this.h.length > 0) {
            for (i2 = 0; i2 < this.h.length; i2++) {
                output.a(8, this.h[i2]);
            }
        }
        if (this.i != null && this.i.length > 0) {
            for (i2 = 0; i2 < this.i.length; i2++) {
                output.a(9, this.i[i2]);
            }
        }
        // The last field uses the counter i declared at the top instead of i2; i is still 0 here
        // because nothing above changes it.
        if (this.j != null && this.j.length > 0) {
            while (i < this.j.length) {
                output.a(10, this.j[i]);
                i++;
            }
        }
        super.a(output);
    }

    @Override
    protected int b() {
        int i = 0;
        int size = super.b();
        if (this.a != null && this.a.length > 0) {
            int dataSize = 0;
            for (int value : this.a) {
                dataSize += ai.b(value);
            }
            size = (size + dataSize) + (this.a.length * 1);
        }
        if (this.b != null && this.b.length > 0) {
            int dataSize = 0;
            for (int value : this.b) {
                dataSize += ai.b(value);
            }
            size = (size + dataSize) + (this.b.length * 1);
        }
        if (this.c != null && this.c.length > 0) {
            int dataSize = 0;
            for (int value : this.c) {
                dataSize += ai.b(value);
            }
            size = (size + dataSize) + (this.c.length * 1);
        }
        if (this.d != null && this.d.length > 0) {
            int dataSize = 0;
            for (int value : this.d) {
                dataSize += ai.b(value);
            }
            size = (size + dataSize) + (this.d.length * 1);
        }
        if (this.e != null && this.e.length > 0) {
            int dataSize = 0;
            for (int value : this.e) {
                dataSize += ai.b(value);
            }
            size = (size + dataSize) + (this.e.length * 1);
        }
        if (this.f != null && this.f.length > 0) {
            int dataSize = 0;
            for (int value : this.f) {
                dataSize += ai.b(value);
            }
            size = (size + dataSize) + (this.f.length * 1);
        }
        if (this.g != null && this.g.length > 0) {
            int dataSize = 0;
            for (int value : this.g) {
                dataSize += ai.b(value);
            }
            size = (size + dataSize) + (this.g.length * 1);
        }
        if (this.h != null && this.h.length > 0) {
            int dataSize = 0;
            for (int value : this.h) {
                dataSize += ai.b(value);
            }
            size = (size + dataSize) + (this.h.length * 1);
        }
        if (this.i != null && this.i.length > 0) {
            int dataSize = 0;
            for (int value : this.i) {
                dataSize += ai.b(value);
            }
            size = (size + dataSize) + (this.i.length * 1);
        }
        // Early return when the last array is null or empty, so only nonempty arrays add to the
        // size, as in the checks above.
        if (this.j == null || this.j.length <= 0) {
            return size;
        }
        int dataSize = 0;
        while (i < this.j.length) {
            dataSize += ai.b(this.j[i]);
            i++;
        }
        return (size + dataSize) + (this.j.length * 1);
    }

    @Override
    public aq b(ah input) {
        return a(input);
    }

    /**
     * Resets every array to the shared empty array at.a rather than null, and drops stored unknown
     * fields. Setting s to -1 marks the cached serialized size as not yet computed.
     */
    public z c() {
        this.a = at.a;
        this.b = at.a;
        this.c = at.a;
        this.d = at.a;
        this.e = at.a;
        this.f = at.a;
        this.g = at.a;
        this.h = at.a;
        this.i = at.a;
        this.j = at.a;
        this.r = null;
        this.s = -1;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        boolean extrasEqual;
        if (obj == this) {
            result = true;
        } else if (!(obj instanceof z)) {
            result = false;
        } else {
            z other = (z) obj;
            // Arrays are compared by content through ao.a, field by field.
            if (ao.a(this.a, other.a) && ao.a(this.b, other.b) && ao.a(this.c, other.c) && ao.a(this.d, other.d) && ao.a(this.e, other.e) && ao.a(this.f, other.f) && ao.a(this.g, other.g) && ao.a(this.h, other.h) && ao.a(this.i, other.i) && ao.a(this.j, other.j)) {
                // A null container for unknown fields and an empty one count as equal, so a
                // message that has parsed no unknown fields equals one that never had the
                // container.
                if (this.r == null || this.r.b()) {
                    extrasEqual = other.r == null || other.r.b();
                } else {
                    extrasEqual = this.r.equals(other.r);
                }
                return extrasEqual;
            }
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Starts from the class name so messages of different types with the same contents hash
        // differently, then folds in each array's content hash with the usual 31 multiplier, in
        // the same field order as equals.
        int hashCode = (((((((((((((((((((((getClass().getName().hashCode() + 527) * 31) + ao.a(this.a)) * 31) + ao.a(this.b)) * 31) + ao.a(this.c)) * 31) + ao.a(this.d)) * 31) + ao.a(this.e)) * 31) + ao.a(this.f)) * 31) + ao.a(this.g)) * 31) + ao.a(this.h)) * 31) + ao.a(this.i)) * 31) + ao.a(this.j)) * 31;
        // Unknown fields add nothing when absent or empty, matching equals, which treats those two
        // cases as equal.
        return ((this.r == null || this.r.b()) ? 0 : this.r.hashCode()) + hashCode;
    }
}
