package flatdata;

import java.nio.ByteBuffer;

import com.google.flatbuffers.Table;

/** flatbuffers' Table under the names atty uses: position and buffer are the table's bb_pos and bb. */
public class FlatTable extends Table {
    protected int position;
    protected ByteBuffer buffer;

    protected int fieldOffset(int vtableOffset) {
        __reset(position, buffer);
        return __offset(vtableOffset);
    }

    protected String stringAt(int offset) {
        return __string(offset);
    }

    protected int indirect(int offset) {
        return __indirect(offset);
    }
}
