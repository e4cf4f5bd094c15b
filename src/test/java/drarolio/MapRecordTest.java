package drarolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.flatbuffers.FlatBufferBuilder;

import org.junit.Test;

public class MapRecordTest {

    @Test
    public void channelRecordIsReadFromItsFlatBuffer() {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int id = builder.createString("ch-id");
        int name = builder.createString("ch-name");
        int code = builder.createString("ch-code");
        int otherId = builder.createString("other-id");
        builder.startTable(6);
        builder.addOffset(0, id, 0);
        builder.addOffset(1, name, 0);
        builder.addOffset(2, code, 0);
        builder.addOffset(3, otherId, 0);
        builder.finish(builder.endTable());

        MapRecord record = MapRecord.fromBuffer(builder.dataBuffer());
        assertEquals("ch-id", record.getKey());
        assertEquals("ch-name", record.getLabel());
        assertEquals("ch-code", record.getPath());
        assertEquals("other-id", record.getAlias());
        assertNull(record.getDescription());
        assertNull(record.getTitle());
    }
}
