/*
 * ValueEncoder chosen by kind: kind 0 writes the value as a JSON string, and every other kind
 * writes it as a boolean.
 */
package encoding.json;

import java.io.IOException;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

public final class PrimitiveEncoder implements ValueEncoder {

    public final int kind;

    public PrimitiveEncoder(int i) {
        this.kind = i;
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        switch (this.kind) {
            case 0:
                ((ValueEncoderContext) obj2).add((String) obj);
                return;
            // The Boolean is unboxed for add(boolean), so a null value throws
            // NullPointerException.
            default:
                ((ValueEncoderContext) obj2).add((Boolean) obj);
                return;
        }
    }

}
