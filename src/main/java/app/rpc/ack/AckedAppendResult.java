package app.rpc.ack;

import h.a.a.a.g_2;
import h.a.a.a.k.f_2;
import h.a.a.a.k.j_2;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Result struct for ackedAppend. It holds one optional enum field, success, with field id 0.
 */
public class AckedAppendResult implements h.a.a.a.c_2<AckedAppendResult, AckedAppendResult.AckedAppendResultField>, Serializable, Cloneable {
    private static final j_2 STRUCT_DESC = new j_2("ackedAppend_result");
    private static final h.a.a.a.k.b_2 SUCCESS_FIELD_DESC = new h.a.a.a.k.b_2("success", (byte) 8, (short) 0);
    private static final Map<Class<? extends h.a.a.a.l.a_2>, h.a.a.a.l.b_2> schemes = new HashMap();
    public static final Map<AckedAppendResultField, h.a.a.a.j.b_2> metaDataMap;
    public AckedAppendStatus success;

    public enum AckedAppendResultField implements h.a.a.a.h_2 {
        SUCCESS((short) 0, "success");

        /**
         * Maps each field name to its constant. It is filled once, when the enum class loads.
         */
        private static final Map<String, AckedAppendResultField> byName = new HashMap();
        private final String _fieldName;

        static {
            Iterator it = EnumSet.allOf(AckedAppendResultField.class).iterator();
            while (it.hasNext()) {
                AckedAppendResultField fld = (AckedAppendResultField) it.next();
                byName.put(fld.getFieldName(), fld);
            }
        }

        /**
         * The numeric id is accepted but not stored; only the name is kept.
         */
        AckedAppendResultField(short thriftId, String fieldName) {
            this._fieldName = fieldName;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    @Override
    public int compareTo(AckedAppendResult other) {
        // An object of another class is ordered by class name. A null other throws
        // NullPointerException.
        if (!AckedAppendResult.class.equals(other.getClass())) {
            return AckedAppendResult.class.getName().compareTo(other.getClass().getName());
        }
        // An unset success sorts before a set one, and two unset values compare equal.
        int lastComparison = Boolean.valueOf(isSetSuccess()).compareTo(Boolean.valueOf(other.isSetSuccess()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSuccess() && (lastComparison = h.a.a.a.d_2.a(this.success, other.success)) != 0) {
            return lastComparison;
        }
        return 0;
    }

    @Override
    public void a(f_2 iprot) throws g_2 {
        // The scheme is looked up by the protocol's a() key, and only the c_2 key is registered.
        // Each call gets a fresh scheme object.
        schemes.get(iprot.a()).a().b(iprot, this);
    }

    /**
     * Presence means only that success is non-null, so passing true changes nothing.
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
     * Accepts every state, including an unset success.
     */
    public void validate() throws g_2 {
    }

    @Override
    public void b(f_2 oprot) throws g_2 {
        schemes.get(oprot.a()).a().a(oprot, this);
    }

    static {
        schemes.put(h.a.a.a.l.c_2.class, new AckedAppendResultSchemeFactory());
        EnumMap enumMap = new EnumMap(AckedAppendResultField.class);
        enumMap.put(AckedAppendResultField.SUCCESS, new h.a.a.a.j.b_2("success", (byte) 3, new h.a.a.a.j.a_2((byte) 16, AckedAppendStatus.class)));
        // Published read-only, so a later put throws UnsupportedOperationException.
        metaDataMap = Collections.unmodifiableMap(enumMap);
        h.a.a.a.j.b_2.a(AckedAppendResult.class, metaDataMap);
    }

    private static class AckedAppendResultStandardScheme extends h.a.a.a.l.c_2<AckedAppendResult> {
        private AckedAppendResultStandardScheme() {
        }

        @Override // h.a.a.a.l.c_2
        public void b(f_2 iprot, AckedAppendResult struct) throws g_2 {
            iprot.u();
            while (true) {
                // A type byte of 0 ends the field list. Any other byte is a field to read or skip.
                h.a.a.a.k.b_2 schemeField = iprot.g();
                byte b = schemeField.b;
                if (b != 0) {
                    switch (schemeField.c) {
                        case 0:
                            // Field id 0 with a type byte other than 8, the code in
                            // SUCCESS_FIELD_DESC, is skipped. In that case success keeps its prior
                            // value.
                            if (b != 8) {
                                h.a.a.a.k.h_2.a(iprot, schemeField.b);
                                break;
                            } else {
                                // The number read is mapped through findByValue. If that yields
                                // null, success reads as unset.
                                struct.success = AckedAppendStatus.findByValue(iprot.j());
                                struct.setSuccessIsSet(true);
                                break;
                            }
                        default:
                            // Unknown ids are skipped, so input carrying extra fields still reads.
                            h.a.a.a.k.h_2.a(iprot, schemeField.b);
                            break;
                    }
                    iprot.h();
                } else {
                    iprot.v();
                    // Validation runs only after the end marker, once every field has been read.
                    struct.validate();
                    return;
                }
            }
        }

        @Override // h.a.a.a.l.c_2
        public void a(f_2 oprot, AckedAppendResult struct) throws g_2 {
            struct.validate();
            oprot.a(AckedAppendResult.STRUCT_DESC);
            // An unset success is left out entirely; only the enum's number is written.
            if (struct.success != null) {
                oprot.a(AckedAppendResult.SUCCESS_FIELD_DESC);
                oprot.a(struct.success.getValue());
                oprot.w();
            }
            oprot.x();
            oprot.A();
        }
    }

    private static class AckedAppendResultSchemeFactory implements h.a.a.a.l.b_2 {
        private AckedAppendResultSchemeFactory() {
        }

        @Override // h.a.a.a.l.b_2
        public AckedAppendResultStandardScheme a() {
            return new AckedAppendResultStandardScheme();
        }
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
        // Every instance hashes to 0, which stays consistent with equals whatever success holds.
        return 0;
    }

    public boolean isEqualTo(AckedAppendResult that) {
        if (that == null) {
            return false;
        }
        // Both absent counts as equal and exactly one absent as unequal. When both are present,
        // the result is equals on the enum.
        boolean this_present_success = isSetSuccess();
        boolean that_present_success = that.isSetSuccess();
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
