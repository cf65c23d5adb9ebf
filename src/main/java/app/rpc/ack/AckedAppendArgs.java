/*
 * Carries the single argument of an ackedAppend call, an optional evt struct under Thrift field id
 * 1, and converts it to and from a Thrift protocol. read and write look up a SchemeFactory in a
 * static map keyed by the protocol's scheme class, and the factory hands out a new StandardScheme
 * subclass that walks the fields. Presence of evt means evt is non-null, so the presence,
 * equality, ordering and write paths all test for null rather than a separate flag. The scheme
 * calls validate after every read and before every write.
 */
package app.rpc.ack;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AckedAppendArgs implements TBase<AckedAppendArgs, AckedAppendArgs.AckedAppendArgsField>, Serializable, Cloneable {
    private static final TStruct STRUCT_DESC = new TStruct("ackedAppend_args");
    private static final TField EVT_FIELD_DESC = new TField("evt", TType.STRUCT, (short) 1);
    /**
     * Filled by the static block below with one entry for StandardScheme; a protocol reporting any
     * other scheme class gets null from get, and read or write then throw a NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    public static final Map<AckedAppendArgsField, FieldMetaData> metaDataMap;
    public AckedAppendEvent evt;

    /**
     * Binds the struct's one field to Thrift id 1 and the name "evt", the same pair used by
     * EVT_FIELD_DESC.
     */
    public enum AckedAppendArgsField implements TFieldIdEnum {
        EVT((short) 1, "evt");

        private static final Map<String, AckedAppendArgsField> byName = new HashMap();
        private final String _fieldName;

        static {
            Iterator it = EnumSet.allOf(AckedAppendArgsField.class).iterator();
            while (it.hasNext()) {
                AckedAppendArgsField fld = (AckedAppendArgsField) it.next();
                byName.put(fld.getFieldName(), fld);
            }
        }

        private final short _thriftId;

        AckedAppendArgsField(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    @Override
    public int compareTo(AckedAppendArgs other) {
        // Instances of a different runtime class are ordered by comparing class names, so their
        // field values are never looked at.
        if (!AckedAppendArgs.class.equals(other.getClass())) {
            return AckedAppendArgs.class.getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Absent sorts before present because Boolean false compares below true: this absent and
        // other present gives a negative result.
        int presenceComparison = Boolean.valueOf(isSetEvt()).compareTo(Boolean.valueOf(other.isSetEvt()));
        if (presenceComparison != 0) {
            return presenceComparison;
        }
        // Only reached with both present or both absent; present values are compared through
        // TBaseHelper, and two absent values compare as 0.
        if (isSetEvt() && (lastComparison = TBaseHelper.compareTo(this.evt, other.evt)) != 0) {
            return lastComparison;
        }
        return 0;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // The scheme is looked up by the protocol's scheme key, and only StandardScheme is registered.
        // Each call gets a fresh scheme object.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public AckedAppendArgs setEvt(AckedAppendEvent evt) {
        this.evt = evt;
        return this;
    }

    /**
     * Passing false clears evt; passing true changes nothing, since presence follows from evt
     * alone.
     */
    public void setEvtIsSet(boolean value) {
        if (!value) {
            this.evt = null;
        }
    }

    public boolean isSetEvt() {
        return this.evt != null;
    }

    public void validate() throws TException {
        if (this.evt != null) {
            this.evt.validate();
        }
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    static {
        // Registers the only scheme factory and the field metadata; evt has DEFAULT requirement,
        // and an absent evt passes validate.
        schemes.put(StandardScheme.class, new AckedAppendArgsSchemeFactory());
        EnumMap enumMap = new EnumMap(AckedAppendArgsField.class);
        enumMap.put(AckedAppendArgsField.EVT, new FieldMetaData("evt", TFieldRequirementType.DEFAULT, new StructMetaData(TType.STRUCT, AckedAppendEvent.class)));
        metaDataMap = Collections.unmodifiableMap(enumMap);
        FieldMetaData.addStructMetaDataMap(AckedAppendArgs.class, metaDataMap);
    }

    private static class AckedAppendArgsStandardScheme extends StandardScheme<AckedAppendArgs> {
        private AckedAppendArgsStandardScheme() {
        }

        @Override // StandardScheme
        public void read(TProtocol iprot, AckedAppendArgs struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                // Reads one field header per pass until the STOP marker ends the struct.
                TField schemeField = iprot.readFieldBegin();
                byte b = schemeField.type;
                if (b != TType.STOP) {
                    switch (schemeField.id) {
                        case 1:
                            // A field 1 that arrives with a type other than STRUCT is skipped over
                            // instead of being read, leaving evt as it was.
                            if (b != TType.STRUCT) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            } else {
                                struct.evt = new AckedAppendEvent();
                                struct.evt.read(iprot);
                                struct.setEvtIsSet(true);
                                break;
                            }
                        default:
                            // Fields with unknown ids are consumed and dropped, so extra fields
                            // from the sender do not break the read.
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                    }
                    iprot.readFieldEnd();
                } else {
                    iprot.readStructEnd();
                    // Validation runs only after the whole struct is consumed, so a failure leaves
                    // the already-read evt in place.
                    struct.validate();
                    return;
                }
            }
        }

        @Override // StandardScheme
        public void write(TProtocol oprot, AckedAppendArgs struct) throws TException {
            // Validating first means a failing evt throws before anything reaches the protocol.
            struct.validate();
            oprot.writeStructBegin(AckedAppendArgs.STRUCT_DESC);
            // An absent evt is left out of the output entirely; a reader then sees only the STOP
            // marker.
            if (struct.evt != null) {
                oprot.writeFieldBegin(AckedAppendArgs.EVT_FIELD_DESC);
                struct.evt.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class AckedAppendArgsSchemeFactory implements SchemeFactory {
        private AckedAppendArgsSchemeFactory() {
        }

        @Override // SchemeFactory
        public AckedAppendArgsStandardScheme getScheme() {
            return new AckedAppendArgsStandardScheme();
        }
    }

    @Override
    public AckedAppendArgsField fieldForId(int fieldId) {
        return fieldId == AckedAppendArgsField.EVT.getThriftFieldId() ? AckedAppendArgsField.EVT : null;
    }

    @Override
    public boolean isSet(AckedAppendArgsField field) {
        // The field argument is not inspected because EVT is the only field.
        return isSetEvt();
    }

    @Override
    public Object getFieldValue(AckedAppendArgsField field) {
        return this.evt;
    }

    @Override
    public void setFieldValue(AckedAppendArgsField field, Object value) {
        // A null value clears evt; a value of any other type fails the cast with
        // ClassCastException.
        this.evt = (AckedAppendEvent) value;
    }

    @Override
    public AckedAppendArgs deepCopy() {
        AckedAppendArgs copy = new AckedAppendArgs();
        // The copy holds whatever evt.deepCopy returns, or null when evt is absent.
        copy.evt = this.evt == null ? null : this.evt.deepCopy();
        return copy;
    }

    @Override
    public void clear() {
        this.evt = null;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof AckedAppendArgs) {
            return isEqualTo((AckedAppendArgs) that);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, which stays consistent with equals whatever evt holds.
        return 0;
    }

    public boolean isEqualTo(AckedAppendArgs that) {
        if (that == null) {
            return false;
        }
        boolean this_present_evt = isSetEvt();
        boolean that_present_evt = that.isSetEvt();
        // Trace: this absent and that present returns false here; this present and that absent
        // falls through to the final false; both present compare evt; both absent give true.
        if ((this_present_evt || that_present_evt) && !this_present_evt && that_present_evt) {
            return false;
        }
        if (!this_present_evt || that_present_evt) {
            return !this_present_evt || !that_present_evt || this.evt.isEqualTo(that.evt);
        }
        return false;
    }

    @Override
    public String toString() {
        // Renders as ackedAppend_args(evt:null) when absent, otherwise with evt's own toString in
        // place of null.
        StringBuffer sb = new StringBuffer("ackedAppend_args(");
        sb.append("evt:");
        if (this.evt == null) {
            sb.append("null");
        } else {
            sb.append(this.evt);
        }
        sb.append(")");
        return sb.toString();
    }
}
