/*
 * Carries the result of an ackedAppend call, an optional AckedAppendStatus under Thrift field id
 * 0, and converts it to and from a Thrift protocol. Serialization goes through a static map from
 * scheme class to a factory that creates a new StandardScheme subclass per call, which writes the
 * status as a 32-bit integer and maps it back on read. A null success means absent, and every
 * presence check, comparison and write tests for null. validate checks nothing, so any status, or
 * none, is accepted.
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

public class AckedAppendResult implements TBase<AckedAppendResult, AckedAppendResult.AckedAppendResultField>, Serializable, Cloneable {
    private static final TStruct STRUCT_DESC = new TStruct("ackedAppend_result");
    /**
     * Field id 0 with type I32: the enum travels as its integer value, not as a struct.
     */
    private static final TField SUCCESS_FIELD_DESC = new TField("success", TType.I32, (short) 0);
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    public static final Map<AckedAppendResultField, FieldMetaData> metaDataMap;
    /**
     * Null means absent; the field is public, so callers may assign it directly.
     */
    public AckedAppendStatus success;

    public enum AckedAppendResultField implements TFieldIdEnum {
        SUCCESS((short) 0, "success");

        private static final Map<String, AckedAppendResultField> byName = new HashMap();
        private final String _fieldName;

        static {
            Iterator it = EnumSet.allOf(AckedAppendResultField.class).iterator();
            while (it.hasNext()) {
                AckedAppendResultField fld = (AckedAppendResultField) it.next();
                byName.put(fld.getFieldName(), fld);
            }
        }

        private final short _thriftId;

        AckedAppendResultField(short thriftId, String fieldName) {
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
    public int compareTo(AckedAppendResult other) {
        if (!AckedAppendResult.class.equals(other.getClass())) {
            return AckedAppendResult.class.getName().compareTo(other.getClass().getName());
        }
        // Presence decides first: absent ranks below present because Boolean false compares below
        // true.
        int lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(Boolean.valueOf(other.isSetSuccess()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        // With both present the statuses are compared through TBaseHelper; both absent compare as
        // 0.
        if (isSetSuccess() && (lastComparison = TBaseHelper.compareTo(this.success, other.success)) != 0) {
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

    /**
     * false clears success; true does nothing because presence is read from success itself.
     */
    public void setSuccessIsSet(boolean value) {
        if (!value) {
            this.success = null;
        }
    }

    public boolean isSetSuccess() {
        return this.success != null;
    }

    /**
     * Empty, so reads and writes accept a missing status or any present one.
     */
    public void validate() throws TException {
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    static {
        // Registers the StandardScheme factory and metadata describing success as an enum of
        // AckedAppendStatus with DEFAULT requirement.
        schemes.put(StandardScheme.class, new AckedAppendResultSchemeFactory());
        EnumMap enumMap = new EnumMap(AckedAppendResultField.class);
        enumMap.put(AckedAppendResultField.SUCCESS, new FieldMetaData("success", TFieldRequirementType.DEFAULT, new EnumMetaData(TType.ENUM, AckedAppendStatus.class)));
        metaDataMap = Collections.unmodifiableMap(enumMap);
        FieldMetaData.addStructMetaDataMap(AckedAppendResult.class, metaDataMap);
    }

    private static class AckedAppendResultStandardScheme extends StandardScheme<AckedAppendResult> {
        private AckedAppendResultStandardScheme() {
        }

        @Override // StandardScheme
        public void read(TProtocol iprot, AckedAppendResult struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                byte b = schemeField.type;
                if (b != TType.STOP) {
                    switch (schemeField.id) {
                        case 0:
                            // A field 0 with a type other than I32 is skipped, leaving success
                            // unchanged.
                            if (b != TType.I32) {
                                TProtocolUtil.skip(iprot, schemeField.type);
                                break;
                            } else {
                                // The wire integer is turned back into a status by findByValue;
                                // should that return null, success stays absent and the following
                                // set call does not change that.
                                struct.success = AckedAppendStatus.findByValue(iprot.readI32());
                                struct.setSuccessIsSet(true);
                                break;
                            }
                        default:
                            // Unknown field ids are consumed and discarded so the loop can go on
                            // to the next header.
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                    }
                    iprot.readFieldEnd();
                } else {
                    iprot.readStructEnd();
                    // validate is empty here, so this step never rejects the struct.
                    struct.validate();
                    return;
                }
            }
        }

        @Override // StandardScheme
        public void write(TProtocol oprot, AckedAppendResult struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(AckedAppendResult.STRUCT_DESC);
            // An absent status writes no field, only the STOP marker.
            if (struct.success != null) {
                oprot.writeFieldBegin(AckedAppendResult.SUCCESS_FIELD_DESC);
                // Writes the integer from getValue; read maps it back with findByValue.
                oprot.writeI32(struct.success.getValue());
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class AckedAppendResultSchemeFactory implements SchemeFactory {
        private AckedAppendResultSchemeFactory() {
        }

        @Override // SchemeFactory
        public AckedAppendResultStandardScheme getScheme() {
            // A fresh scheme per call; the scheme class keeps no fields between calls.
            return new AckedAppendResultStandardScheme();
        }
    }

    @Override
    public AckedAppendResultField fieldForId(int fieldId) {
        // Only id 0 yields a field; any other id gives null.
        return fieldId == AckedAppendResultField.SUCCESS.getThriftFieldId() ? AckedAppendResultField.SUCCESS : null;
    }

    @Override
    public boolean isSet(AckedAppendResultField field) {
        // The field argument is ignored because SUCCESS is the only field.
        return isSetSuccess();
    }

    @Override
    public Object getFieldValue(AckedAppendResultField field) {
        return this.success;
    }

    @Override
    public void setFieldValue(AckedAppendResultField field, Object value) {
        // Null clears success; any value that is not an AckedAppendStatus throws
        // ClassCastException.
        this.success = (AckedAppendStatus) value;
    }

    @Override
    public AckedAppendResult deepCopy() {
        AckedAppendResult copy = new AckedAppendResult();
        // Enum constants are shared singletons, so copying the reference is enough for an
        // independent copy.
        copy.success = this.success;
        return copy;
    }

    @Override
    public void clear() {
        this.success = null;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof AckedAppendResult) {
            return isEqualTo((AckedAppendResult) that);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Constant 0 for every instance, which stays consistent with equals.
        return 0;
    }

    public boolean isEqualTo(AckedAppendResult that) {
        if (that == null) {
            return false;
        }
        boolean this_present_success = isSetSuccess();
        boolean that_present_success = that.isSetSuccess();
        // Trace: this absent and that present returns false here; this present and that absent
        // reaches the final false; both present compare with equals; both absent give true.
        if ((this_present_success || that_present_success) && !this_present_success && that_present_success) {
            return false;
        }
        if (!this_present_success || that_present_success) {
            return !this_present_success || !that_present_success || this.success.equals(that.success);
        }
        return false;
    }

    @Override
    public String toString() {
        // Example output: ackedAppend_result(success:null) when absent, otherwise the status's
        // toString in place of null.
        StringBuffer sb = new StringBuffer("ackedAppend_result(");
        sb.append("success:");
        if (this.success == null) {
            sb.append("null");
        } else {
            sb.append(this.success);
        }
        sb.append(")");
        return sb.toString();
    }
}
