/*
 * ObjectEncoder whose behaviour is fixed by an integer kind at construction: one kind encodes a
 * Map.Entry as a key field and a value field, and the others fail with EncodingException.
 */
package encoding.json;

import java.io.IOException;
import java.util.Map;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.ProtobufDataEncoderContext;

public final class MapEntryEncoder implements ObjectEncoder {

    public final int kind;

    public MapEntryEncoder(int i) {
        this.kind = i;
    }

    // Kind 1 writes a map entry as key and value fields; every other kind reports a missing encoder.
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        switch (this.kind) {
            case 0:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 1: {
                // The casts assume a Map.Entry and an ObjectEncoderContext, and other types throw
                // ClassCastException. With JsonObjectWriter as the context each add writes a named
                // field, so an entry becomes an object keyed by the two descriptors' names.
                Map.Entry entry = (Map.Entry) obj;
                ObjectEncoderContext context = (ObjectEncoderContext) obj2;
                Object key = entry.getKey();
                context.add(ProtobufDataEncoderContext.MAP_KEY_DESC, key);
                context.add(ProtobufDataEncoderContext.MAP_VALUE_DESC, entry.getValue());
                return;
            }
            default:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }

}
