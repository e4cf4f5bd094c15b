package flatdata;

import com.google.flatbuffers.FlatBufferBuilder;

/** flatbuffers' FlatBufferBuilder under the name atty uses. */
public class ByteWriter extends FlatBufferBuilder {
}
