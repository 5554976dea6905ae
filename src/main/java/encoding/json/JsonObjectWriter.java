/*
 * JSON output context for Firebase encoders. writeValue chooses a form for any Java value and
 * writes it to an Android JsonWriter, while add and writeNamedValue write named fields of the
 * object being encoded. Registered ObjectEncoders and ValueEncoders are looked up by the value's
 * exact class and called back with this same writer, so nested objects end up in one stream. A
 * field name must be written before its value.
 */
package encoding.json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

public final class JsonObjectWriter implements ObjectEncoderContext, ValueEncoderContext {
    public final JsonWriter writer;
    /**
     * Starts true; while it is false every write guarded by checkOpen throws
     * IllegalStateException.
     */
    public boolean open = true;
    public final Map encoders;
    public final Map primitiveEncoders;
    public final ObjectEncoder objectEncoder;
    /**
     * Chooses how writeNamedValue treats a null field.
     */
    public final boolean skipNulls;

    public JsonObjectWriter(Writer writer, HashMap encoders, HashMap primitiveEncoders, MapEntryEncoder objectEncoder, boolean skipNulls) {
        this.writer = new JsonWriter(writer);
        this.encoders = encoders;
        this.primitiveEncoders = primitiveEncoders;
        this.objectEncoder = objectEncoder;
        this.skipNulls = skipNulls;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor obj, long value) throws IOException {
        String name = obj.name;
        checkOpen();
        this.writer.name(name);
        checkOpen();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor obj, int value) throws IOException {
        String name = obj.name;
        checkOpen();
        this.writer.name(name);
        checkOpen();
        // The int is widened to long, so 7 is written as 7 with no fractional part.
        this.writer.value((long) value);
        return this;
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor descriptor, Object obj) throws IOException {
        // Object fields go through writeNamedValue, so they honour skipNulls and get the full type
        // dispatch of writeValue.
        return writeNamedValue(obj, descriptor.name);
    }

    @Override
    public final ObjectEncoderContext add(FieldDescriptor obj, boolean value) throws IOException {
        String name = obj.name;
        checkOpen();
        this.writer.name(name);
        checkOpen();
        writer.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext add(String str) throws IOException {
        checkOpen();
        writer.value(str);
        return this;
    }

    @Override
    public final ValueEncoderContext add(boolean z) throws IOException {
        checkOpen();
        writer.value(z);
        return this;
    }

    /**
     * Checks run in a fixed order: null, Number, array, Collection, Map, registered ObjectEncoder,
     * registered ValueEncoder, Enum, then the fallback encoder. Earlier checks win, so a
     * registered encoder for Integer is never used, while one for an enum type overrides the name
     * form.
     */
    public final JsonObjectWriter writeValue(Object obj) throws IOException {
        if (obj == null) {
            this.writer.nullValue();
            return this;
        } else if (obj instanceof Number) {
            this.writer.value((Number) obj);
            return this;
        } else {
            int i = 0;
            if (obj.getClass().isArray()) {
                if (obj instanceof byte[]) {
                    byte[] decode = (byte[]) obj;
                    checkOpen();
                    // Flag 2 is Base64.NO_WRAP, so a byte array becomes one unbroken string rather
                    // than a JSON array; the bytes {1,2,3} give "AQID".
                    this.writer.value(Base64.encodeToString(decode, 2));
                    return this;
                }
                // Other arrays open a JSON array whose elements follow the element type, e.g.
                // int[]{1,2} writes [1,2]; an empty array writes [].
                this.writer.beginArray();
                int i2;
                if (obj instanceof int[]) {
                    int[] iArr = (int[]) obj;
                    i2 = iArr.length;
                    while (i < i2) {
                        this.writer.value((long) iArr[i]);
                        i++;
                    }
                } else if (obj instanceof long[]) {
                    long[] jArr = (long[]) obj;
                    i2 = jArr.length;
                    while (i < i2) {
                        long value = jArr[i];
                        checkOpen();
                        this.writer.value(value);
                        i++;
                    }
                } else if (obj instanceof double[]) {
                    double[] dArr = (double[]) obj;
                    i2 = dArr.length;
                    while (i < i2) {
                        this.writer.value(dArr[i]);
                        i++;
                    }
                } else if (obj instanceof boolean[]) {
                    boolean[] boolArr = (boolean[]) obj;
                    i2 = boolArr.length;
                    while (i < i2) {
                        writer.value(boolArr[i]);
                        i++;
                    }
                } else if (obj instanceof Number[]) {
                    // Boxed number arrays and object arrays recurse into writeValue for each
                    // element, so a null element becomes null and nested arrays nest.
                    Number[] numArr = (Number[]) obj;
                    i2 = numArr.length;
                    while (i < i2) {
                        writeValue(numArr[i]);
                        i++;
                    }
                } else {
                    Object[] objArr = (Object[]) obj;
                    i2 = objArr.length;
                    while (i < i2) {
                        writeValue(objArr[i]);
                        i++;
                    }
                }
                writer.endArray();
                return this;
            } else if (obj instanceof Collection) {
                Collection<Object> collection = (Collection<Object>) obj;
                this.writer.beginArray();
                for (Object obj2 : collection) {
                    writeValue(obj2);
                }
                this.writer.endArray();
                return this;
            } else if (obj instanceof Map) {
                Map map = (Map) obj;
                this.writer.beginObject();
                // Each entry becomes a named field. A key that is not a String fails the cast and
                // is reported as an EncodingException naming the key and its class, e.g. 5 of type
                // Integer.
                for (Object obj22 : map.entrySet()) {
                    Object key = ((Map.Entry) obj22).getKey();
                    try {
                        writeNamedValue(((Map.Entry) obj22).getValue(), (String) key);
                    } catch (ClassCastException e) {
                        throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", new Object[]{key, key.getClass()}), e);
                    }
                }
                this.writer.endObject();
                return this;
            }
            // The lookup uses the exact runtime class, so a subclass of a registered type does not
            // match and falls through to the later checks.
            ObjectEncoder objectEncoder = (ObjectEncoder) this.encoders.get(obj.getClass());
            if (objectEncoder != null) {
                this.writer.beginObject();
                // The encoder gets this writer as its context, so its add calls write fields
                // inside the object just begun.
                objectEncoder.encode(obj, this);
                this.writer.endObject();
                return this;
            }
            ValueEncoder valueEncoder = (ValueEncoder) this.primitiveEncoders.get(obj.getClass());
            if (valueEncoder != null) {
                valueEncoder.encode(obj, this);
                return this;
            } else if (obj instanceof Enum) {
                // An enum with no registered encoder is written by constant name, so a constant
                // RED writes "RED".
                String name = ((Enum) obj).name();
                checkOpen();
                this.writer.value(name);
                return this;
            } else {
                this.writer.beginObject();
                // Anything unmatched goes to the fallback objectEncoder inside an object; a
                // MapEntryEncoder of kind 0 throws EncodingException naming the type.
                this.objectEncoder.encode(obj, this);
                this.writer.endObject();
                return this;
            }
        }
    }

    public final JsonObjectWriter writeNamedValue(Object obj, String key) throws IOException {
        // With skipNulls on, a null value writes nothing, not even the name, so the key is absent;
        // otherwise the name is written followed by null.
        if (skipNulls) {
            if (obj == null) {
                return this;
            }
            checkOpen();
            this.writer.name(key);
            return writeValue(obj);
        }
        checkOpen();
        this.writer.name(key);
        if (obj == null) {
            this.writer.nullValue();
            return this;
        }
        return writeValue(obj);
    }

    /**
     * Called before each guarded write, so this context throws IllegalStateException as soon as
     * open is false.
     */
    public final void checkOpen() {
        if (!open) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
