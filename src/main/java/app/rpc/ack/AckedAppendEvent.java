/*
 * Holds one ackedAppend log event and converts it to and from Thrift's tagged struct encoding by
 * hand. getFieldValue and setFieldValue switch over the Field enum, and read, write, deepCopy and
 * clear move every member through those two methods. read accepts members in any order and
 * validates only at the end; write validates first and then emits each non-null member in enum
 * order. Equality and ordering both compare the toString rendering.
 */
package app.rpc.ack;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

import java.util.HashMap;
import java.util.Map;

/**
 * The log event of ackedAppend: 1 projectName, 2 projectVersion, 3 body, 4 sendTime, 5 logType,
 * 6 logSource, 7 host, 8 fields (the custom fields).
 */
public class AckedAppendEvent implements TBase<AckedAppendEvent, AckedAppendEvent.Field>, Cloneable {
    private static final TStruct STRUCT_DESC = new TStruct("ackedAppend_event");

    /**
     * Wire ids 1 to 8 must match the peer's struct definition; read and write find members only
     * through these ids and names.
     */
    public enum Field implements TFieldIdEnum {
        PROJECT_NAME(1, "projectName"), PROJECT_VERSION(2, "projectVersion"), BODY(3, "body"), SEND_TIME(4, "sendTime"),
        LOG_TYPE(5, "logType"), LOG_SOURCE(6, "logSource"), HOST(7, "host"), FIELDS(8, "fields");

        private final short id;
        private final String name;

        Field(int id, String name) {
            this.id = (short) id;
            this.name = name;
        }

        public short getThriftFieldId() {
            return id;
        }

        public String getFieldName() {
            return name;
        }
    }

    public String projectName;
    public String projectVersion;
    public String body;
    public long sendTime;
    public String logType;
    public String logSource;
    public String host;
    /**
     * Starts as an empty map, so a new event writes an empty map; clear sets it to null, which
     * write then skips.
     */
    public Map<String, String> fields = new HashMap<String, String>();

    public void validate() throws TException {
        // Only these three strings are required; sendTime and the optional strings may stay unset.
        if (projectName == null || projectVersion == null || body == null) {
            throw new TProtocolException("Required field projectName, projectVersion or body is unset");
        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            Field f = fieldForId(field.id);
            // Unknown ids and wrong wire types are skipped: id 9 is dropped, and id 4 sent as a
            // string leaves sendTime unchanged.
            if (f == null || (f == Field.SEND_TIME ? field.type != TType.I64 : f == Field.FIELDS ? field.type != TType.MAP : field.type != TType.STRING)) {
                TProtocolUtil.skip(iprot, field.type);
            } else if (f == Field.SEND_TIME) {
                sendTime = iprot.readI64();
            } else if (f == Field.FIELDS) {
                TMap map = iprot.readMapBegin();
                // Twice the entry count keeps the map below its load factor while filling; 10
                // entries give capacity 20, rounded to 32 with threshold 24.
                fields = new HashMap<String, String>(2 * map.size);
                for (int i = 0; i < map.size; i++) {
                    // Each key is read before its value, the order write emits them.
                    String key = iprot.readString();
                    fields.put(key, iprot.readString());
                }
                iprot.readMapEnd();
            } else {
                setFieldValue(f, iprot.readString());
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // Validation runs after the whole struct is consumed, so a missing required string throws
        // with the input already read past.
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // Validating before any output means a failing event writes no bytes.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        for (Field f : Field.values()) {
            Object value = getFieldValue(f);
            // Unset strings and a null map are left out; sendTime is boxed, so it is always
            // written, even as 0.
            if (value == null) {
                continue;
            }
            byte type = f == Field.SEND_TIME ? TType.I64 : f == Field.FIELDS ? TType.MAP : TType.STRING;
            oprot.writeFieldBegin(new TField(f.getFieldName(), type, f.getThriftFieldId()));
            if (f == Field.SEND_TIME) {
                oprot.writeI64(sendTime);
            } else if (f == Field.FIELDS) {
                oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, fields.size()));
                for (Map.Entry<String, String> e : fields.entrySet()) {
                    oprot.writeString(e.getKey());
                    oprot.writeString(e.getValue());
                }
                oprot.writeMapEnd();
            } else {
                oprot.writeString((String) value);
            }
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public Field fieldForId(int fieldId) {
        for (Field f : Field.values()) {
            if (f.id == fieldId) {
                return f;
            }
        }
        return null;
    }

    @Override
    public boolean isSet(Field field) {
        return getFieldValue(field) != null;
    }

    @Override
    public Object getFieldValue(Field field) {
        switch (field) {
            case PROJECT_NAME: return projectName;
            case PROJECT_VERSION: return projectVersion;
            case BODY: return body;
            // Boxing means isSet(SEND_TIME) is always true.
            case SEND_TIME: return Long.valueOf(sendTime);
            case LOG_TYPE: return logType;
            case LOG_SOURCE: return logSource;
            case HOST: return host;
            // The default branch serves FIELDS, the only remaining constant.
            default: return fields;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Field field, Object value) {
        switch (field) {
            case PROJECT_NAME: projectName = (String) value; break;
            case PROJECT_VERSION: projectVersion = (String) value; break;
            case BODY: body = (String) value; break;
            // Unboxing here is why clear passes Long 0 for SEND_TIME instead of null.
            case SEND_TIME: sendTime = (Long) value; break;
            case LOG_TYPE: logType = (String) value; break;
            case LOG_SOURCE: logSource = (String) value; break;
            case HOST: host = (String) value; break;
            default: fields = (Map<String, String>) value;
        }
    }

    @Override
    public AckedAppendEvent deepCopy() {
        AckedAppendEvent copy = new AckedAppendEvent();
        for (Field f : Field.values()) {
            // The map is copied so the copy's custom fields change independently; strings are
            // immutable and shared.
            copy.setFieldValue(f, f == Field.FIELDS ? new HashMap<String, String>(fields) : getFieldValue(f));
        }
        return copy;
    }

    @Override
    public void clear() {
        for (Field f : Field.values()) {
            setFieldValue(f, f == Field.SEND_TIME ? Long.valueOf(0) : null);
        }
    }

    public boolean isEqualTo(AckedAppendEvent that) {
        return that != null && toString().equals(that.toString());
    }

    @Override
    public int compareTo(AckedAppendEvent other) {
        // Ordering compares the rendered strings, whose first varying part is projectName, so
        // projectName "a" sorts before "b".
        return toString().compareTo(other.toString());
    }

    @Override
    public String toString() {
        return "ackedAppend_event(projectName:" + projectName + ", projectVersion:" + projectVersion + ", body:" + body
                + ", sendTime:" + sendTime + ", logType:" + logType + ", logSource:" + logSource + ", host:" + host + ", fields:" + fields + ")";
    }
}
