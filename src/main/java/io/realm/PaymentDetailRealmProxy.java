/*
 * Binds the PaymentDetail model to a Realm table named class_PaymentDetail that has sixteen
 * columns and an Integer id as its key. PaymentDetailColumnInfo resolves every column index once
 * per table. Each proxy holds that info plus a ProxyState, and the ProxyState row backs every
 * realmGet$/realmSet$ accessor. Static helpers declare the schema and check an opened file against
 * it. Other helpers bring data in from JSON objects, JSON streams and model instances (copy,
 * copyOrUpdate, update), or write directly through native table calls (insert, insertOrUpdate).
 * Creators that wrap an existing row fill the per-thread object context before constructing a
 * proxy and clear it in finally, because realm$injectObjectContext reads that context.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.elnonex.models.PaymentDetail;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A proxy keeps no field values of its own: each accessor reads or writes one row through
 * proxyState, and columnInfo maps every persisted field to a column index of that row's table.
 * Equality and hashing follow the row's location, not the field values, so two proxies on the same
 * row are interchangeable.
 */
public class PaymentDetailRealmProxy extends PaymentDetail
        implements RealmObjectProxy, PaymentDetailRealmProxyInterface {

    /**
     * Caches the column index of every persisted field so accessors never look a column up by
     * name. copyColumnInfoFrom overwrites all sixteen indices in place from another instance of
     * this same type.
     */
    static final class PaymentDetailColumnInfo extends ColumnInfo
       implements Cloneable {

        /**
         * Index of the key column; validateTable compares it with the table's declared primary key
         * and rejects the file when they differ.
         */
        public long idIndex;
        /**
         * Nullable integer column, read back as a boxed Integer after an isNull test.
         */
        public long payMethodTypeIndex;
        /**
         * The String columns from here through payMethodExpiration must all be nullable in the
         * file, as validateTable enforces one by one.
         */
        public long payMethodUsernameIndex;
        public long payMethodPasswordIndex;
        public long payMethodEmailIndex;
        public long payMethodCardNumberIndex;
        public long payMethodCardNameIndex;
        public long payMethodCardCodeIndex;
        public long payMethodExpirationIndex;
        /**
         * First of the float columns; the schema marks it required, so its accessors use primitive
         * float and never produce null.
         */
        public long payMethodTotalTicketPriceIndex;
        public long payMethodTotalPriceIndex;
        public long payMethodTransactionFeeIndex;
        /**
         * Long column stored non-nullable; its getter reads getLong with no isNull test.
         */
        public long payMethodTimestampIndex;
        /**
         * Integer column that, unlike the timestamp, is nullable, so its getter tests isNull
         * before narrowing the stored long.
         */
        public long payMethodClearenceStatusIndex;
        public long payMethodServicesPriceIndex;
        /**
         * Last String column; like the others it accepts null in the file.
         */
        public long payMethodDeviceIdIndex;

        /**
         * Resolves each of the sixteen field names against table in FIELD_NAMES order, storing the
         * result both in its index field and in a name-to-index map. The map is handed to
         * setIndicesMap only after every lookup has run, so it always holds all sixteen entries.
         * path and the class name go to getValidColumnIndex together with each field name.
         */
        PaymentDetailColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(16);
            this.idIndex = getValidColumnIndex(path, table, "PaymentDetail", "id");
            indicesMap.put("id", this.idIndex);

            this.payMethodTypeIndex = getValidColumnIndex(path, table, "PaymentDetail", "payMethodType");
            indicesMap.put("payMethodType", this.payMethodTypeIndex);

            this.payMethodUsernameIndex = getValidColumnIndex(path, table, "PaymentDetail", "payMethodUsername");
            indicesMap.put("payMethodUsername", this.payMethodUsernameIndex);

            this.payMethodPasswordIndex = getValidColumnIndex(path, table, "PaymentDetail", "payMethodPassword");
            indicesMap.put("payMethodPassword", this.payMethodPasswordIndex);

            this.payMethodEmailIndex = getValidColumnIndex(path, table, "PaymentDetail", "payMethodEmail");
            indicesMap.put("payMethodEmail", this.payMethodEmailIndex);

            this.payMethodCardNumberIndex = getValidColumnIndex(path, table, "PaymentDetail", "payMethodCardNumber");
            indicesMap.put("payMethodCardNumber", this.payMethodCardNumberIndex);

            this.payMethodCardNameIndex = getValidColumnIndex(path, table, "PaymentDetail", "payMethodCardName");
            indicesMap.put("payMethodCardName", this.payMethodCardNameIndex);

            this.payMethodCardCodeIndex = getValidColumnIndex(path, table, "PaymentDetail", "payMethodCardCode");
            indicesMap.put("payMethodCardCode", this.payMethodCardCodeIndex);

            this.payMethodExpirationIndex = getValidColumnIndex(path, table, "PaymentDetail", "payMethodExpiration");
            indicesMap.put("payMethodExpiration", this.payMethodExpirationIndex);

            this.payMethodTotalTicketPriceIndex = getValidColumnIndex(path, table, "PaymentDetail", "payMethodTotalTicketPrice");
            indicesMap.put("payMethodTotalTicketPrice", this.payMethodTotalTicketPriceIndex);

            this.payMethodTotalPriceIndex = getValidColumnIndex(path, table, "PaymentDetail", "payMethodTotalPrice");
            indicesMap.put("payMethodTotalPrice", this.payMethodTotalPriceIndex);

            this.payMethodTransactionFeeIndex = getValidColumnIndex(path, table, "PaymentDetail", "payMethodTransactionFee");
            indicesMap.put("payMethodTransactionFee", this.payMethodTransactionFeeIndex);

            this.payMethodTimestampIndex = getValidColumnIndex(path, table, "PaymentDetail", "payMethodTimestamp");
            indicesMap.put("payMethodTimestamp", this.payMethodTimestampIndex);

            this.payMethodClearenceStatusIndex = getValidColumnIndex(path, table, "PaymentDetail", "payMethodClearenceStatus");
            indicesMap.put("payMethodClearenceStatus", this.payMethodClearenceStatusIndex);

            this.payMethodServicesPriceIndex = getValidColumnIndex(path, table, "PaymentDetail", "payMethodServicesPrice");
            indicesMap.put("payMethodServicesPrice", this.payMethodServicesPriceIndex);

            this.payMethodDeviceIdIndex = getValidColumnIndex(path, table, "PaymentDetail", "payMethodDeviceId");
            indicesMap.put("payMethodDeviceId", this.payMethodDeviceIdIndex);

            setIndicesMap(indicesMap);
        }

        /**
         * Takes every index from another instance so existing holders of this object see the new
         * column positions without being replaced.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            // The cast throws ClassCastException when other belongs to a different model, so only
            // PaymentDetail column info may be passed.
            final PaymentDetailColumnInfo otherInfo = (PaymentDetailColumnInfo) other;
            this.idIndex = otherInfo.idIndex;
            this.payMethodTypeIndex = otherInfo.payMethodTypeIndex;
            this.payMethodUsernameIndex = otherInfo.payMethodUsernameIndex;
            this.payMethodPasswordIndex = otherInfo.payMethodPasswordIndex;
            this.payMethodEmailIndex = otherInfo.payMethodEmailIndex;
            this.payMethodCardNumberIndex = otherInfo.payMethodCardNumberIndex;
            this.payMethodCardNameIndex = otherInfo.payMethodCardNameIndex;
            this.payMethodCardCodeIndex = otherInfo.payMethodCardCodeIndex;
            this.payMethodExpirationIndex = otherInfo.payMethodExpirationIndex;
            this.payMethodTotalTicketPriceIndex = otherInfo.payMethodTotalTicketPriceIndex;
            this.payMethodTotalPriceIndex = otherInfo.payMethodTotalPriceIndex;
            this.payMethodTransactionFeeIndex = otherInfo.payMethodTransactionFeeIndex;
            this.payMethodTimestampIndex = otherInfo.payMethodTimestampIndex;
            this.payMethodClearenceStatusIndex = otherInfo.payMethodClearenceStatusIndex;
            this.payMethodServicesPriceIndex = otherInfo.payMethodServicesPriceIndex;
            this.payMethodDeviceIdIndex = otherInfo.payMethodDeviceIdIndex;

            // The name-to-index map is taken from other as well, keeping the map in agreement with
            // the sixteen index fields just copied.
            setIndicesMap(otherInfo.getIndicesMap());
        }

        /**
         * Narrows the result of super.clone to this type so callers get the index fields without a
         * cast of their own.
         */
        @Override
        public final PaymentDetailColumnInfo clone() {
            return (PaymentDetailColumnInfo) super.clone();
        }

    }
    /**
     * Assigned only in realm$injectObjectContext; every accessor dereferences it, so it must be
     * set before any field is read or written.
     */
    private PaymentDetailColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; that method uses this null check so its setup
     * happens at most once per instance.
     */
    private ProxyState<PaymentDetail> proxyState;

    /**
     * Persisted field names in the same order as the schema declarations and the column info
     * lookups; returned by getFieldNames.
     */
    @SuppressWarnings("UnusedDeclaration")
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("payMethodType");
        fieldNames.add("payMethodUsername");
        fieldNames.add("payMethodPassword");
        fieldNames.add("payMethodEmail");
        fieldNames.add("payMethodCardNumber");
        fieldNames.add("payMethodCardName");
        fieldNames.add("payMethodCardCode");
        fieldNames.add("payMethodExpiration");
        fieldNames.add("payMethodTotalTicketPrice");
        fieldNames.add("payMethodTotalPrice");
        fieldNames.add("payMethodTransactionFee");
        fieldNames.add("payMethodTimestamp");
        fieldNames.add("payMethodClearenceStatus");
        fieldNames.add("payMethodServicesPrice");
        fieldNames.add("payMethodDeviceId");
        // Wrapped unmodifiable so callers of getFieldNames cannot add or drop names from this
        // shared static list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Dereferences proxyState directly, so the object context must already have been injected when
     * this body runs. After setConstructionFinished, the setters stop taking their
     * construction-time branch, and realmSet$id starts throwing.
     */
    PaymentDetailRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the realm, row, column info, default-value policy and excluded fields from the
     * per-thread object context. Later calls return at once because proxyState is already set, so
     * the first context seen decides which row this proxy is bound to.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The creators in this class call objectContext.set immediately before the constructor and
        // clear it in finally, so the values read here belong to that one construction.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PaymentDetailColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<PaymentDetail>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Validates the owning Realm, then maps a null cell to a null Integer. Any other value is the
     * stored long narrowed to int, so a stored 4294967297 would come back as 1.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.idIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * After construction, any call fails with RealmException once the Realm check passes, whatever
     * the value. For that reason copy and update never call this on a managed object and set the
     * key only at row creation.
     */
    public void realmSet$id(Integer value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public Integer realmGet$payMethodType() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.payMethodTypeIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.payMethodTypeIndex);
    }

    /**
     * While the proxy is under construction, the value is written only if the context accepted
     * default values, and it goes through the table by row index. After construction, the Realm is
     * validated and the row is written directly. Passing null clears the cell, which this boxed,
     * nullable column allows.
     */
    public void realmSet$payMethodType(Integer value) {
        if (proxyState.isUnderConstruction()) {
            // With default values refused, the field keeps whatever the row was created with, and
            // the argument is discarded.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                // Table-level writes address the cell by column and row index because the row
                // accessor is used only after construction; the trailing true separates these
                // writes from the ordinary path.
                proxyState.getRow$realm().getTable().setNull(columnInfo.payMethodTypeIndex, proxyState.getRow$realm().getIndex(), true);
            } else {
                // The Integer unboxes and widens to long, e.g. 3 is stored as 3L and read back as
                // 3 through the getter's int narrowing.
                proxyState.getRow$realm().getTable().setLong(columnInfo.payMethodTypeIndex, proxyState.getRow$realm().getIndex(), (long) value, true);
            }
            return;
        }

        // Outside construction, the owning Realm is validated before the write, just as every
        // getter validates it before a read.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.payMethodTypeIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.payMethodTypeIndex, (long) value);
        }
    }

    /**
     * Unlike the Integer getters there is no isNull branch; the String comes straight from
     * getString on a column the schema keeps nullable.
     */
    @SuppressWarnings("cast")
    public String realmGet$payMethodUsername() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.payMethodUsernameIndex);
    }

    /**
     * Same two-path pattern as realmSet$payMethodType, using setString; an empty string is written
     * as a value and is distinct from null.
     */
    public void realmSet$payMethodUsername(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.payMethodUsernameIndex, proxyState.getRow$realm().getIndex(), true);
            } else {
                proxyState.getRow$realm().getTable().setString(columnInfo.payMethodUsernameIndex, proxyState.getRow$realm().getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.payMethodUsernameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.payMethodUsernameIndex, value);
        }
    }

    /**
     * Returns the stored text unchanged; toString is the only method here that hides this field.
     */
    @SuppressWarnings("cast")
    public String realmGet$payMethodPassword() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.payMethodPasswordIndex);
    }

    /**
     * Written exactly as given with setString, or cleared to null, by the same construction and
     * normal paths as the other String setters.
     */
    public void realmSet$payMethodPassword(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.payMethodPasswordIndex, proxyState.getRow$realm().getIndex(), true);
            } else {
                proxyState.getRow$realm().getTable().setString(columnInfo.payMethodPasswordIndex, proxyState.getRow$realm().getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.payMethodPasswordIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.payMethodPasswordIndex, value);
        }
    }

    /**
     * Plain String read with no transformation.
     */
    @SuppressWarnings("cast")
    public String realmGet$payMethodEmail() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.payMethodEmailIndex);
    }

    /**
     * Same two paths as the other String setters; null clears the cell.
     */
    public void realmSet$payMethodEmail(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.payMethodEmailIndex, proxyState.getRow$realm().getIndex(), true);
            } else {
                proxyState.getRow$realm().getTable().setString(columnInfo.payMethodEmailIndex, proxyState.getRow$realm().getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.payMethodEmailIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.payMethodEmailIndex, value);
        }
    }

    /**
     * Returns the stored text; toString replaces it with **** when it is set.
     */
    @SuppressWarnings("cast")
    public String realmGet$payMethodCardNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.payMethodCardNumberIndex);
    }

    /**
     * Stored as given; no format or length check happens in this setter.
     */
    public void realmSet$payMethodCardNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.payMethodCardNumberIndex, proxyState.getRow$realm().getIndex(), true);
            } else {
                proxyState.getRow$realm().getTable().setString(columnInfo.payMethodCardNumberIndex, proxyState.getRow$realm().getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.payMethodCardNumberIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.payMethodCardNumberIndex, value);
        }
    }

    /**
     * Plain String read with no transformation.
     */
    @SuppressWarnings("cast")
    public String realmGet$payMethodCardName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.payMethodCardNameIndex);
    }

    /**
     * Same two paths as the other String setters; null clears the cell.
     */
    public void realmSet$payMethodCardName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.payMethodCardNameIndex, proxyState.getRow$realm().getIndex(), true);
            } else {
                proxyState.getRow$realm().getTable().setString(columnInfo.payMethodCardNameIndex, proxyState.getRow$realm().getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.payMethodCardNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.payMethodCardNameIndex, value);
        }
    }

    /**
     * Returns the stored text; toString masks it with **** when it is set.
     */
    @SuppressWarnings("cast")
    public String realmGet$payMethodCardCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.payMethodCardCodeIndex);
    }

    /**
     * Stored as given; null clears it through setNull rather than storing an empty string.
     */
    public void realmSet$payMethodCardCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.payMethodCardCodeIndex, proxyState.getRow$realm().getIndex(), true);
            } else {
                proxyState.getRow$realm().getTable().setString(columnInfo.payMethodCardCodeIndex, proxyState.getRow$realm().getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.payMethodCardCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.payMethodCardCodeIndex, value);
        }
    }

    /**
     * Kept as a free-form String; nothing in this class parses or checks its format.
     */
    @SuppressWarnings("cast")
    public String realmGet$payMethodExpiration() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.payMethodExpirationIndex);
    }

    /**
     * Same two paths as the other String setters; null clears the cell.
     */
    public void realmSet$payMethodExpiration(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.payMethodExpirationIndex, proxyState.getRow$realm().getIndex(), true);
            } else {
                proxyState.getRow$realm().getTable().setString(columnInfo.payMethodExpirationIndex, proxyState.getRow$realm().getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.payMethodExpirationIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.payMethodExpirationIndex, value);
        }
    }

    /**
     * Primitive float read with no null test; validateTable has already required the column to be
     * non-nullable.
     */
    public float realmGet$payMethodTotalTicketPrice() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getFloat(columnInfo.payMethodTotalTicketPriceIndex);
    }

    /**
     * The primitive parameter removes the null branch: during construction the float is written
     * only when default values are accepted, and afterwards it is written to the row after the
     * Realm check.
     */
    public void realmSet$payMethodTotalTicketPrice(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            proxyState.getRow$realm().getTable().setFloat(columnInfo.payMethodTotalTicketPriceIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.payMethodTotalTicketPriceIndex, value);
    }

    /**
     * Float read directly; no rounding or currency handling is applied here.
     */
    public float realmGet$payMethodTotalPrice() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getFloat(columnInfo.payMethodTotalPriceIndex);
    }

    /**
     * Same float pattern as realmSet$payMethodTotalTicketPrice.
     */
    public void realmSet$payMethodTotalPrice(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            proxyState.getRow$realm().getTable().setFloat(columnInfo.payMethodTotalPriceIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.payMethodTotalPriceIndex, value);
    }

    /**
     * Float read directly from its non-nullable column.
     */
    public float realmGet$payMethodTransactionFee() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getFloat(columnInfo.payMethodTransactionFeeIndex);
    }

    /**
     * Same float pattern as the other price setters.
     */
    public void realmSet$payMethodTransactionFee(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            proxyState.getRow$realm().getTable().setFloat(columnInfo.payMethodTransactionFeeIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.payMethodTransactionFeeIndex, value);
    }

    /**
     * Raw long with no unit conversion; the column is non-nullable, so every row yields a number.
     */
    public long realmGet$payMethodTimestamp() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.payMethodTimestampIndex);
    }

    /**
     * Long setter with the same construction and normal paths as the float setters.
     */
    public void realmSet$payMethodTimestamp(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            proxyState.getRow$realm().getTable().setLong(columnInfo.payMethodTimestampIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.payMethodTimestampIndex, value);
    }

    /**
     * Nullable Integer like payMethodType: null when the cell is null, otherwise the stored long
     * narrowed to int.
     */
    @SuppressWarnings("cast")
    public Integer realmGet$payMethodClearenceStatus() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.payMethodClearenceStatusIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.payMethodClearenceStatusIndex);
    }

    /**
     * Null clears the cell rather than storing 0, so callers can tell an unset status from a zero
     * status.
     */
    public void realmSet$payMethodClearenceStatus(Integer value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.payMethodClearenceStatusIndex, proxyState.getRow$realm().getIndex(), true);
            } else {
                proxyState.getRow$realm().getTable().setLong(columnInfo.payMethodClearenceStatusIndex, proxyState.getRow$realm().getIndex(), (long) value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.payMethodClearenceStatusIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.payMethodClearenceStatusIndex, (long) value);
        }
    }

    /**
     * Float read directly from its non-nullable column.
     */
    public float realmGet$payMethodServicesPrice() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getFloat(columnInfo.payMethodServicesPriceIndex);
    }

    /**
     * Same float pattern as the other price setters.
     */
    public void realmSet$payMethodServicesPrice(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            proxyState.getRow$realm().getTable().setFloat(columnInfo.payMethodServicesPriceIndex, proxyState.getRow$realm().getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.payMethodServicesPriceIndex, value);
    }

    /**
     * Plain String read; null when the cell is null.
     */
    @SuppressWarnings("cast")
    public String realmGet$payMethodDeviceId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.payMethodDeviceIdIndex);
    }

    /**
     * Last String setter; same two paths, and null clears the cell.
     */
    public void realmSet$payMethodDeviceId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (value == null) {
                proxyState.getRow$realm().getTable().setNull(columnInfo.payMethodDeviceIdIndex, proxyState.getRow$realm().getIndex(), true);
            } else {
                proxyState.getRow$realm().getTable().setString(columnInfo.payMethodDeviceIdIndex, proxyState.getRow$realm().getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.payMethodDeviceIdIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.payMethodDeviceIdIndex, value);
        }
    }

    /**
     * Declares all sixteen fields in FIELD_NAMES order when the class is absent. Of the three
     * booleans per field, only id sets the first two, matching validateTable's primary-key and
     * search-index checks. The float and long columns set the last one, matching validateTable's
     * non-nullable checks for them.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("PaymentDetail")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("PaymentDetail");
            realmObjectSchema.add("id", RealmFieldType.INTEGER, true, true, false);
            realmObjectSchema.add("payMethodType", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("payMethodUsername", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("payMethodPassword", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("payMethodEmail", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("payMethodCardNumber", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("payMethodCardName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("payMethodCardCode", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("payMethodExpiration", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("payMethodTotalTicketPrice", RealmFieldType.FLOAT, false, false, true);
            realmObjectSchema.add("payMethodTotalPrice", RealmFieldType.FLOAT, false, false, true);
            realmObjectSchema.add("payMethodTransactionFee", RealmFieldType.FLOAT, false, false, true);
            realmObjectSchema.add("payMethodTimestamp", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("payMethodClearenceStatus", RealmFieldType.INTEGER, false, false, false);
            realmObjectSchema.add("payMethodServicesPrice", RealmFieldType.FLOAT, false, false, true);
            realmObjectSchema.add("payMethodDeviceId", RealmFieldType.STRING, false, false, false);
            return realmObjectSchema;
        }
        // An existing PaymentDetail class is returned as it is, without comparing its fields with
        // the declarations above.
        return realmSchema.get("PaymentDetail");
    }

    /**
     * Checks an opened file against this model and returns column info for it. Every mismatch
     * throws RealmMigrationNeededException carrying the file path. The order is table presence,
     * column count, primary key, then each field's presence, type and nullability, so the first
     * mismatch in that order is the one reported.
     */
    public static PaymentDetailColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_PaymentDetail")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'PaymentDetail' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_PaymentDetail");
        final long columnCount = table.getColumnCount();
        // Exactly sixteen columns pass without comment. With 15 columns the file is always
        // rejected. With 17 it is rejected unless allowExtraColumns is set, in which case the
        // surplus is only logged at debug level and validation continues on the known names.
        if (columnCount != 16) {
            if (columnCount < 16) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 16 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 16 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 16 but was " + columnCount);
            }
        }
        // Name-to-type map of what the file holds, used for the presence and type checks; extra
        // columns end up in it but are never consulted.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indices are resolved before the per-field checks because the primary-key and
        // nullability checks below need them.
        final PaymentDetailColumnInfo columnInfo = new PaymentDetailColumnInfo(sharedRealm.getPath(), table);

        // The file must declare a primary key, and it must sit on the id column; a key on any
        // other column is reported with that column's name.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.getPrimaryKey() != columnInfo.idIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field id");
            }
        }

        // Each field passes through up to three checks in turn: presence by name, column type,
        // then nullability.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // id must be an integer column.
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'id' in existing Realm file.");
        }
        // id must also accept null because the model field is a boxed Integer.
        if (!table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // id must carry a search index.
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("payMethodType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payMethodType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payMethodType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'payMethodType' in existing Realm file.");
        }
        // Boxed Integer fields require nullable columns; a non-nullable column here means the
        // model and the file disagree.
        if (!table.isColumnNullable(columnInfo.payMethodTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payMethodType' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'payMethodType' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("payMethodUsername")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payMethodUsername' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payMethodUsername") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'payMethodUsername' in existing Realm file.");
        }
        // String fields follow the same rule: the column must accept null.
        if (!table.isColumnNullable(columnInfo.payMethodUsernameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payMethodUsername' is required. Either set @Required to field 'payMethodUsername' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("payMethodPassword")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payMethodPassword' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payMethodPassword") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'payMethodPassword' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.payMethodPasswordIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payMethodPassword' is required. Either set @Required to field 'payMethodPassword' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("payMethodEmail")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payMethodEmail' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payMethodEmail") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'payMethodEmail' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.payMethodEmailIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payMethodEmail' is required. Either set @Required to field 'payMethodEmail' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("payMethodCardNumber")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payMethodCardNumber' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payMethodCardNumber") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'payMethodCardNumber' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.payMethodCardNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payMethodCardNumber' is required. Either set @Required to field 'payMethodCardNumber' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("payMethodCardName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payMethodCardName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payMethodCardName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'payMethodCardName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.payMethodCardNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payMethodCardName' is required. Either set @Required to field 'payMethodCardName' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("payMethodCardCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payMethodCardCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payMethodCardCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'payMethodCardCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.payMethodCardCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payMethodCardCode' is required. Either set @Required to field 'payMethodCardCode' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("payMethodExpiration")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payMethodExpiration' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payMethodExpiration") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'payMethodExpiration' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.payMethodExpirationIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payMethodExpiration' is required. Either set @Required to field 'payMethodExpiration' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("payMethodTotalTicketPrice")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payMethodTotalTicketPrice' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payMethodTotalTicketPrice") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'payMethodTotalTicketPrice' in existing Realm file.");
        }
        // Primitive fields are the reverse case: a nullable column is rejected because a float
        // field has no way to hold null.
        if (table.isColumnNullable(columnInfo.payMethodTotalTicketPriceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payMethodTotalTicketPrice' does support null values in the existing Realm file. Use corresponding boxed type for field 'payMethodTotalTicketPrice' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("payMethodTotalPrice")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payMethodTotalPrice' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payMethodTotalPrice") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'payMethodTotalPrice' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.payMethodTotalPriceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payMethodTotalPrice' does support null values in the existing Realm file. Use corresponding boxed type for field 'payMethodTotalPrice' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("payMethodTransactionFee")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payMethodTransactionFee' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payMethodTransactionFee") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'payMethodTransactionFee' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.payMethodTransactionFeeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payMethodTransactionFee' does support null values in the existing Realm file. Use corresponding boxed type for field 'payMethodTransactionFee' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("payMethodTimestamp")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payMethodTimestamp' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payMethodTimestamp") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'payMethodTimestamp' in existing Realm file.");
        }
        // Same reverse check for the primitive long timestamp.
        if (table.isColumnNullable(columnInfo.payMethodTimestampIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payMethodTimestamp' does support null values in the existing Realm file. Use corresponding boxed type for field 'payMethodTimestamp' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("payMethodClearenceStatus")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payMethodClearenceStatus' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payMethodClearenceStatus") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Integer' for field 'payMethodClearenceStatus' in existing Realm file.");
        }
        // The status is boxed, so like payMethodType it requires a nullable column.
        if (!table.isColumnNullable(columnInfo.payMethodClearenceStatusIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payMethodClearenceStatus' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'payMethodClearenceStatus' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("payMethodServicesPrice")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payMethodServicesPrice' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payMethodServicesPrice") != RealmFieldType.FLOAT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'float' for field 'payMethodServicesPrice' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.payMethodServicesPriceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payMethodServicesPrice' does support null values in the existing Realm file. Use corresponding boxed type for field 'payMethodServicesPrice' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("payMethodDeviceId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payMethodDeviceId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payMethodDeviceId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'payMethodDeviceId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.payMethodDeviceIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payMethodDeviceId' is required. Either set @Required to field 'payMethodDeviceId' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when all sixteen fields matched in name, type and nullability.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list itself, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true, an existing row whose key equals the JSON id is wrapped and overwritten;
     * otherwise a new row is created with that id. Only keys present in the JSON are applied, so
     * absent keys leave an updated row's values untouched. JSON null is accepted for the nullable
     * fields and rejected with IllegalArgumentException for the primitive ones.
     */
    public static PaymentDetail createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded when a new object is created here.
        final List<String> excludeFields = Collections.emptyList();
        PaymentDetail obj = null;
        if (update) {
            Table table = realm.getTable(PaymentDetail.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true when the key is absent, so a JSON without id searches
            // for the row whose key is null; if no such row exists, the has check further down
            // throws.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            // Without a match, obj stays null and the creation branch below runs, so update true
            // with an unknown id still creates a row.
            if (rowIndex != Table.NO_MATCH) {
                // The context is filled so the proxy constructor binds to this row, and it is
                // cleared in finally so a failed construction does not leave it set for the next
                // object built on this thread.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(PaymentDetail.class), false, Collections.<String> emptyList());
                    obj = new PaymentDetailRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // A JSON null id creates the row with a null key; true is passed as the
                    // default-value flag, whereas copy passes false.
                    obj = (PaymentDetailRealmProxy) realm.createObjectInternal(PaymentDetail.class, null, true, excludeFields);
                } else {
                    // getInt converts the key, so Android's org.json also accepts a numeric string
                    // such as "7" here.
                    obj = (PaymentDetailRealmProxy) realm.createObjectInternal(PaymentDetail.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                // A JSON object without id cannot produce a row, whether or not update was
                // requested.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // From here on, each field is applied only when its key exists; the setters run on a
        // finished proxy, so they write straight to the row.
        if (json.has("payMethodType")) {
            if (json.isNull("payMethodType")) {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodType(null);
            } else {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodType(json.getInt("payMethodType"));
            }
        }
        if (json.has("payMethodUsername")) {
            if (json.isNull("payMethodUsername")) {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodUsername(null);
            } else {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodUsername(json.getString("payMethodUsername"));
            }
        }
        if (json.has("payMethodPassword")) {
            if (json.isNull("payMethodPassword")) {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodPassword(null);
            } else {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodPassword(json.getString("payMethodPassword"));
            }
        }
        if (json.has("payMethodEmail")) {
            if (json.isNull("payMethodEmail")) {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodEmail(null);
            } else {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodEmail(json.getString("payMethodEmail"));
            }
        }
        if (json.has("payMethodCardNumber")) {
            if (json.isNull("payMethodCardNumber")) {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodCardNumber(null);
            } else {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodCardNumber(json.getString("payMethodCardNumber"));
            }
        }
        if (json.has("payMethodCardName")) {
            if (json.isNull("payMethodCardName")) {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodCardName(null);
            } else {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodCardName(json.getString("payMethodCardName"));
            }
        }
        if (json.has("payMethodCardCode")) {
            if (json.isNull("payMethodCardCode")) {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodCardCode(null);
            } else {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodCardCode(json.getString("payMethodCardCode"));
            }
        }
        if (json.has("payMethodExpiration")) {
            if (json.isNull("payMethodExpiration")) {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodExpiration(null);
            } else {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodExpiration(json.getString("payMethodExpiration"));
            }
        }
        // Float fields come from getDouble and are narrowed, so 19.99 is stored as the nearest
        // float, about 19.989999771.
        if (json.has("payMethodTotalTicketPrice")) {
            if (json.isNull("payMethodTotalTicketPrice")) {
                // Null is refused for the primitive columns instead of being turned into 0; fields
                // applied before this point have already been written.
                throw new IllegalArgumentException("Trying to set non-nullable field 'payMethodTotalTicketPrice' to null.");
            } else {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodTotalTicketPrice((float) json.getDouble("payMethodTotalTicketPrice"));
            }
        }
        if (json.has("payMethodTotalPrice")) {
            if (json.isNull("payMethodTotalPrice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'payMethodTotalPrice' to null.");
            } else {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodTotalPrice((float) json.getDouble("payMethodTotalPrice"));
            }
        }
        if (json.has("payMethodTransactionFee")) {
            if (json.isNull("payMethodTransactionFee")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'payMethodTransactionFee' to null.");
            } else {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodTransactionFee((float) json.getDouble("payMethodTransactionFee"));
            }
        }
        // The timestamp goes through getLong, keeping the full 64-bit range that the int fields
        // lose.
        if (json.has("payMethodTimestamp")) {
            if (json.isNull("payMethodTimestamp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'payMethodTimestamp' to null.");
            } else {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodTimestamp(json.getLong("payMethodTimestamp"));
            }
        }
        // getInt narrows the status to int; a JSON null clears it.
        if (json.has("payMethodClearenceStatus")) {
            if (json.isNull("payMethodClearenceStatus")) {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodClearenceStatus(null);
            } else {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodClearenceStatus(json.getInt("payMethodClearenceStatus"));
            }
        }
        if (json.has("payMethodServicesPrice")) {
            if (json.isNull("payMethodServicesPrice")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'payMethodServicesPrice' to null.");
            } else {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodServicesPrice((float) json.getDouble("payMethodServicesPrice"));
            }
        }
        if (json.has("payMethodDeviceId")) {
            if (json.isNull("payMethodDeviceId")) {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodDeviceId(null);
            } else {
                ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodDeviceId(json.getString("payMethodDeviceId"));
            }
        }
        // The returned object is managed by realm, whether it was found or newly created.
        return obj;
    }

    /**
     * Reads one JSON object token by token into an unmanaged PaymentDetail, then copies it into
     * realm with copyToRealm, so no row exists until the whole object has been parsed. Keys may
     * appear in any order. Unknown keys are skipped, and a null for a primitive field throws
     * before anything reaches the Realm.
     */
    @SuppressWarnings("cast")
    public static PaymentDetail createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain model instance, not a proxy, so its setters hold values in memory and even the
        // id can be set.
        PaymentDetail obj = new PaymentDetail();
        // Records whether id appeared at all, since the unmanaged object alone cannot tell a null
        // id from a missing one.
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek comes first because nextInt cannot read a JSON null; a null is consumed
                // with skipValue and stored as null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$id(null);
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("payMethodType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodType(null);
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodType((int) reader.nextInt());
                }
            } else if (name.equals("payMethodUsername")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodUsername(null);
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodUsername((String) reader.nextString());
                }
            } else if (name.equals("payMethodPassword")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodPassword(null);
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodPassword((String) reader.nextString());
                }
            } else if (name.equals("payMethodEmail")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodEmail(null);
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodEmail((String) reader.nextString());
                }
            } else if (name.equals("payMethodCardNumber")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodCardNumber(null);
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodCardNumber((String) reader.nextString());
                }
            } else if (name.equals("payMethodCardName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodCardName(null);
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodCardName((String) reader.nextString());
                }
            } else if (name.equals("payMethodCardCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodCardCode(null);
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodCardCode((String) reader.nextString());
                }
            } else if (name.equals("payMethodExpiration")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodExpiration(null);
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodExpiration((String) reader.nextString());
                }
            } else if (name.equals("payMethodTotalTicketPrice")) {
                if (reader.peek() == JsonToken.NULL) {
                    // skipValue runs before the throw, leaving the reader past the null value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'payMethodTotalTicketPrice' to null.");
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodTotalTicketPrice((float) reader.nextDouble());
                }
            } else if (name.equals("payMethodTotalPrice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'payMethodTotalPrice' to null.");
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodTotalPrice((float) reader.nextDouble());
                }
            } else if (name.equals("payMethodTransactionFee")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'payMethodTransactionFee' to null.");
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodTransactionFee((float) reader.nextDouble());
                }
            } else if (name.equals("payMethodTimestamp")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'payMethodTimestamp' to null.");
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodTimestamp((long) reader.nextLong());
                }
            } else if (name.equals("payMethodClearenceStatus")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodClearenceStatus(null);
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodClearenceStatus((int) reader.nextInt());
                }
            } else if (name.equals("payMethodServicesPrice")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'payMethodServicesPrice' to null.");
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodServicesPrice((float) reader.nextDouble());
                }
            } else if (name.equals("payMethodDeviceId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodDeviceId(null);
                } else {
                    ((PaymentDetailRealmProxyInterface) obj).realmSet$payMethodDeviceId((String) reader.nextString());
                }
            } else {
                // Unrecognized keys are skipped whole, including any nested object or array they
                // hold.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after endObject, so an id anywhere in the object counts; a repeated id key
        // simply overwrites the earlier value.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // copyToRealm performs the insert, and its managed result replaces the unmanaged object as
        // the return value.
        obj = realm.copyToRealm(obj);
        return obj;
    }

    /**
     * Turns any PaymentDetail into one managed by realm. With update true and a row whose id
     * matches, that row is wrapped and overwritten through update. In every other case, copy
     * creates a new row.
     */
    public static PaymentDetail copyOrUpdate(Realm realm, PaymentDetail object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // The thread check runs first, so a proxy from another thread's Realm is refused even when
        // its path equals this Realm's path.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A proxy already in a Realm at the same path is returned as it is, with no copy and no
        // update.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache maps each source object to the managed object made for it during this call chain,
        // so a source met twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PaymentDetail) cachedRealmObject;
        } else {
            PaymentDetail realmObject = null;
            // canUpdate starts as the caller's request and drops to false when no row has this id;
            // update true with id 5 and no row 5 therefore ends in copy.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(PaymentDetail.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex = Table.NO_MATCH;
                // Number lets a null id and a boxed value share one variable; longValue widens the
                // Integer for findFirstLong.
                Number value = ((PaymentDetailRealmProxyInterface) object).realmGet$id();
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstLong(pkColumnIndex, value.longValue());
                }
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        // Wrapping an existing row passes false for default values and no excluded
                        // fields, so constructing the proxy leaves the stored values alone.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(PaymentDetail.class), false, Collections.<String> emptyList());
                        realmObject = new PaymentDetailRealmProxy();
                        // Registered in cache before update runs, so the same source met again
                        // returns this proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // copy still receives the caller's update flag even when the lookup found nothing.
            return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a row keyed by the source's id, registers it in cache, then copies the fifteen other
     * fields through the setters of the finished proxy. false refuses default values during
     * construction, so the row ends up holding the key plus the copied values.
     */
    public static PaymentDetail copy(Realm realm, PaymentDetail newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A source already copied during this call returns its managed counterpart instead of
        // producing a second row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (PaymentDetail) cachedRealmObject;
        } else {
            // The id is fixed here at creation, because realmSet$id on the finished proxy would
            // throw.
            PaymentDetail realmObject = realm.createObjectInternal(PaymentDetail.class, ((PaymentDetailRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
            // cache is filled before the field copies, so the mapping exists even while the fields
            // are still being written.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodType(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodType());
            ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodUsername(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodUsername());
            ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodPassword(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodPassword());
            ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodEmail(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodEmail());
            ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodCardNumber(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodCardNumber());
            ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodCardName(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodCardName());
            ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodCardCode(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodCardCode());
            ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodExpiration(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodExpiration());
            ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodTotalTicketPrice(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodTotalTicketPrice());
            ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodTotalPrice(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodTotalPrice());
            ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodTransactionFee(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodTransactionFee());
            ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodTimestamp(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodTimestamp());
            ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodClearenceStatus(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodClearenceStatus());
            ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodServicesPrice(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodServicesPrice());
            ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodDeviceId(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodDeviceId());
            // Every field except id has been copied in FIELD_NAMES order, with nulls carried over
            // for the nullable ones.
            return realmObject;
        }
    }

    /**
     * Writes one object directly into the table without building a proxy and returns its row
     * index. An id that already exists throws through throwDuplicatePrimaryKeyException, so this
     * path never overwrites a row. Null values of nullable fields are skipped, leaving whatever
     * the new row starts with, while primitive fields are always written.
     */
    public static long insert(Realm realm, PaymentDetail object, Map<RealmModel,Long> cache) {
        // An object already managed by a Realm at the same path is not written again; its own row
        // index is returned instead.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(PaymentDetail.class);
        // The native table pointer lets the setters below write by raw column and row index
        // without row objects.
        long tableNativePtr = table.getNativeTablePointer();
        PaymentDetailColumnInfo columnInfo = (PaymentDetailColumnInfo) realm.schema.getColumnInfo(PaymentDetail.class);
        long pkColumnIndex = table.getPrimaryKey();
        Integer primaryKeyValue = ((PaymentDetailRealmProxyInterface) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            // A null id searches for the row whose key is null, so this path can insert at most
            // one null-keyed row.
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((PaymentDetailRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // The new row is created with its key already in place, and the field writes below
            // fill it.
            rowIndex = table.addEmptyRowWithPrimaryKey(((PaymentDetailRealmProxyInterface) object).realmGet$id(), false);
        } else {
            // Any match, including an existing null key, ends the insert here, before anything is
            // cached or written.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before the field writes, so callers can look the object up by
        // it.
        cache.put(object, rowIndex);
        Number realmGet$payMethodType = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodType();
        if (realmGet$payMethodType != null) {
            // The getter is called again to pass the unboxed value; the local only serves the null
            // test.
            Table.nativeSetLong(tableNativePtr, columnInfo.payMethodTypeIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodType(), false);
        }
        String realmGet$payMethodUsername = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodUsername();
        if (realmGet$payMethodUsername != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodUsernameIndex, rowIndex, realmGet$payMethodUsername, false);
        }
        String realmGet$payMethodPassword = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodPassword();
        if (realmGet$payMethodPassword != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodPasswordIndex, rowIndex, realmGet$payMethodPassword, false);
        }
        String realmGet$payMethodEmail = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodEmail();
        if (realmGet$payMethodEmail != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodEmailIndex, rowIndex, realmGet$payMethodEmail, false);
        }
        String realmGet$payMethodCardNumber = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodCardNumber();
        if (realmGet$payMethodCardNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodCardNumberIndex, rowIndex, realmGet$payMethodCardNumber, false);
        }
        String realmGet$payMethodCardName = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodCardName();
        if (realmGet$payMethodCardName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodCardNameIndex, rowIndex, realmGet$payMethodCardName, false);
        }
        String realmGet$payMethodCardCode = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodCardCode();
        if (realmGet$payMethodCardCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodCardCodeIndex, rowIndex, realmGet$payMethodCardCode, false);
        }
        String realmGet$payMethodExpiration = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodExpiration();
        if (realmGet$payMethodExpiration != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodExpirationIndex, rowIndex, realmGet$payMethodExpiration, false);
        }
        // The primitive columns have no null test and are written unconditionally, so a price of
        // 0.0 is stored as 0.0.
        Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodTotalTicketPriceIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTotalTicketPrice(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodTotalPriceIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTotalPrice(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodTransactionFeeIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTransactionFee(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.payMethodTimestampIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTimestamp(), false);
        Number realmGet$payMethodClearenceStatus = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodClearenceStatus();
        if (realmGet$payMethodClearenceStatus != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.payMethodClearenceStatusIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodClearenceStatus(), false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodServicesPriceIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodServicesPrice(), false);
        String realmGet$payMethodDeviceId = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodDeviceId();
        if (realmGet$payMethodDeviceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodDeviceIdIndex, rowIndex, realmGet$payMethodDeviceId, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, pointer, column info and key column are looked up once,
     * then each object goes through the same steps. Objects already present as cache keys are
     * skipped, so a source listed twice yields one row instead of a duplicate-key failure.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(PaymentDetail.class);
        long tableNativePtr = table.getNativeTablePointer();
        PaymentDetailColumnInfo columnInfo = (PaymentDetailColumnInfo) realm.schema.getColumnInfo(PaymentDetail.class);
        long pkColumnIndex = table.getPrimaryKey();
        PaymentDetail object = null;
        while (objects.hasNext()) {
            object = (PaymentDetail) objects.next();
            // The cache test runs before anything else, so a previously handled object costs only
            // a map lookup.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object from the same file is only recorded with its existing row
                    // index.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                Integer primaryKeyValue = ((PaymentDetailRealmProxyInterface) object).realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((PaymentDetailRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(((PaymentDetailRealmProxyInterface) object).realmGet$id(), false);
                } else {
                    // The loop stops at the first clashing object; objects before it have already
                    // been written by this loop.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                Number realmGet$payMethodType = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodType();
                if (realmGet$payMethodType != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.payMethodTypeIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodType(), false);
                }
                String realmGet$payMethodUsername = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodUsername();
                if (realmGet$payMethodUsername != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodUsernameIndex, rowIndex, realmGet$payMethodUsername, false);
                }
                String realmGet$payMethodPassword = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodPassword();
                if (realmGet$payMethodPassword != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodPasswordIndex, rowIndex, realmGet$payMethodPassword, false);
                }
                String realmGet$payMethodEmail = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodEmail();
                if (realmGet$payMethodEmail != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodEmailIndex, rowIndex, realmGet$payMethodEmail, false);
                }
                String realmGet$payMethodCardNumber = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodCardNumber();
                if (realmGet$payMethodCardNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodCardNumberIndex, rowIndex, realmGet$payMethodCardNumber, false);
                }
                String realmGet$payMethodCardName = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodCardName();
                if (realmGet$payMethodCardName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodCardNameIndex, rowIndex, realmGet$payMethodCardName, false);
                }
                String realmGet$payMethodCardCode = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodCardCode();
                if (realmGet$payMethodCardCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodCardCodeIndex, rowIndex, realmGet$payMethodCardCode, false);
                }
                String realmGet$payMethodExpiration = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodExpiration();
                if (realmGet$payMethodExpiration != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodExpirationIndex, rowIndex, realmGet$payMethodExpiration, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodTotalTicketPriceIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTotalTicketPrice(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodTotalPriceIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTotalPrice(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodTransactionFeeIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTransactionFee(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.payMethodTimestampIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTimestamp(), false);
                Number realmGet$payMethodClearenceStatus = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodClearenceStatus();
                if (realmGet$payMethodClearenceStatus != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.payMethodClearenceStatusIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodClearenceStatus(), false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodServicesPriceIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodServicesPrice(), false);
                String realmGet$payMethodDeviceId = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodDeviceId();
                if (realmGet$payMethodDeviceId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodDeviceIdIndex, rowIndex, realmGet$payMethodDeviceId, false);
                }
            }
        }
    }

    /**
     * Like insert, except that a matching id reuses the row instead of throwing, and every
     * nullable field is written even when it is null, so stale values on a reused row are cleared.
     * For example, if row 5 has an email and the object has id 5 with a null email, row 5 ends up
     * with a null email.
     */
    public static long insertOrUpdate(Realm realm, PaymentDetail object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(PaymentDetail.class);
        long tableNativePtr = table.getNativeTablePointer();
        PaymentDetailColumnInfo columnInfo = (PaymentDetailColumnInfo) realm.schema.getColumnInfo(PaymentDetail.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        if (((PaymentDetailRealmProxyInterface) object).realmGet$id() == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((PaymentDetailRealmProxyInterface) object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = table.addEmptyRowWithPrimaryKey(((PaymentDetailRealmProxyInterface) object).realmGet$id(), false);
        }
        // Cached with the found or newly created row index either way.
        cache.put(object, rowIndex);
        Number realmGet$payMethodType = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodType();
        if (realmGet$payMethodType != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.payMethodTypeIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodType(), false);
        } else {
            // The explicit null write is what lets an update erase an earlier value instead of
            // keeping it.
            Table.nativeSetNull(tableNativePtr, columnInfo.payMethodTypeIndex, rowIndex, false);
        }
        String realmGet$payMethodUsername = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodUsername();
        if (realmGet$payMethodUsername != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodUsernameIndex, rowIndex, realmGet$payMethodUsername, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.payMethodUsernameIndex, rowIndex, false);
        }
        String realmGet$payMethodPassword = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodPassword();
        if (realmGet$payMethodPassword != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodPasswordIndex, rowIndex, realmGet$payMethodPassword, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.payMethodPasswordIndex, rowIndex, false);
        }
        String realmGet$payMethodEmail = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodEmail();
        if (realmGet$payMethodEmail != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodEmailIndex, rowIndex, realmGet$payMethodEmail, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.payMethodEmailIndex, rowIndex, false);
        }
        String realmGet$payMethodCardNumber = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodCardNumber();
        if (realmGet$payMethodCardNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodCardNumberIndex, rowIndex, realmGet$payMethodCardNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.payMethodCardNumberIndex, rowIndex, false);
        }
        String realmGet$payMethodCardName = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodCardName();
        if (realmGet$payMethodCardName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodCardNameIndex, rowIndex, realmGet$payMethodCardName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.payMethodCardNameIndex, rowIndex, false);
        }
        String realmGet$payMethodCardCode = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodCardCode();
        if (realmGet$payMethodCardCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodCardCodeIndex, rowIndex, realmGet$payMethodCardCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.payMethodCardCodeIndex, rowIndex, false);
        }
        String realmGet$payMethodExpiration = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodExpiration();
        if (realmGet$payMethodExpiration != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodExpirationIndex, rowIndex, realmGet$payMethodExpiration, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.payMethodExpirationIndex, rowIndex, false);
        }
        // The primitive columns are written unconditionally, as in insert.
        Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodTotalTicketPriceIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTotalTicketPrice(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodTotalPriceIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTotalPrice(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodTransactionFeeIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTransactionFee(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.payMethodTimestampIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTimestamp(), false);
        Number realmGet$payMethodClearenceStatus = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodClearenceStatus();
        if (realmGet$payMethodClearenceStatus != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.payMethodClearenceStatusIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodClearenceStatus(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.payMethodClearenceStatusIndex, rowIndex, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodServicesPriceIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodServicesPrice(), false);
        String realmGet$payMethodDeviceId = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodDeviceId();
        if (realmGet$payMethodDeviceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.payMethodDeviceIdIndex, rowIndex, realmGet$payMethodDeviceId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.payMethodDeviceIdIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the lookups hoisted out of the loop. Objects already
     * present as cache keys are skipped, and a key found in the table is reused rather than
     * rejected. A list holding two different objects with id 5 therefore leaves the second one's
     * values in row 5.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(PaymentDetail.class);
        long tableNativePtr = table.getNativeTablePointer();
        PaymentDetailColumnInfo columnInfo = (PaymentDetailColumnInfo) realm.schema.getColumnInfo(PaymentDetail.class);
        long pkColumnIndex = table.getPrimaryKey();
        PaymentDetail object = null;
        while (objects.hasNext()) {
            object = (PaymentDetail) objects.next();
            // An object already present as a cache key is not written a second time.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                if (((PaymentDetailRealmProxyInterface) object).realmGet$id() == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((PaymentDetailRealmProxyInterface) object).realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    // A missing key creates the row; an existing key falls through and has its
                    // cells overwritten below.
                    rowIndex = table.addEmptyRowWithPrimaryKey(((PaymentDetailRealmProxyInterface) object).realmGet$id(), false);
                }
                // Recorded before the field writes, as in the single-object form.
                cache.put(object, rowIndex);
                Number realmGet$payMethodType = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodType();
                if (realmGet$payMethodType != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.payMethodTypeIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodType(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.payMethodTypeIndex, rowIndex, false);
                }
                String realmGet$payMethodUsername = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodUsername();
                if (realmGet$payMethodUsername != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodUsernameIndex, rowIndex, realmGet$payMethodUsername, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.payMethodUsernameIndex, rowIndex, false);
                }
                String realmGet$payMethodPassword = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodPassword();
                if (realmGet$payMethodPassword != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodPasswordIndex, rowIndex, realmGet$payMethodPassword, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.payMethodPasswordIndex, rowIndex, false);
                }
                String realmGet$payMethodEmail = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodEmail();
                if (realmGet$payMethodEmail != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodEmailIndex, rowIndex, realmGet$payMethodEmail, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.payMethodEmailIndex, rowIndex, false);
                }
                String realmGet$payMethodCardNumber = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodCardNumber();
                if (realmGet$payMethodCardNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodCardNumberIndex, rowIndex, realmGet$payMethodCardNumber, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.payMethodCardNumberIndex, rowIndex, false);
                }
                String realmGet$payMethodCardName = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodCardName();
                if (realmGet$payMethodCardName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodCardNameIndex, rowIndex, realmGet$payMethodCardName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.payMethodCardNameIndex, rowIndex, false);
                }
                String realmGet$payMethodCardCode = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodCardCode();
                if (realmGet$payMethodCardCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodCardCodeIndex, rowIndex, realmGet$payMethodCardCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.payMethodCardCodeIndex, rowIndex, false);
                }
                String realmGet$payMethodExpiration = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodExpiration();
                if (realmGet$payMethodExpiration != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodExpirationIndex, rowIndex, realmGet$payMethodExpiration, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.payMethodExpirationIndex, rowIndex, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodTotalTicketPriceIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTotalTicketPrice(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodTotalPriceIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTotalPrice(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodTransactionFeeIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTransactionFee(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.payMethodTimestampIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodTimestamp(), false);
                Number realmGet$payMethodClearenceStatus = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodClearenceStatus();
                if (realmGet$payMethodClearenceStatus != null) {
                    Table.nativeSetLong(tableNativePtr, columnInfo.payMethodClearenceStatusIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodClearenceStatus(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.payMethodClearenceStatusIndex, rowIndex, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.payMethodServicesPriceIndex, rowIndex, ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodServicesPrice(), false);
                String realmGet$payMethodDeviceId = ((PaymentDetailRealmProxyInterface)object).realmGet$payMethodDeviceId();
                if (realmGet$payMethodDeviceId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.payMethodDeviceIdIndex, rowIndex, realmGet$payMethodDeviceId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.payMethodDeviceIdIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged PaymentDetail holding the values of a managed one. It returns null for a
     * null object, or when currentDepth exceeds maxDepth. For example, with maxDepth 0 an object
     * is copied at depth 0 but not at depth 1. cache remembers each copy with the lowest depth at
     * which it was reached.
     */
    public static PaymentDetail createDetachedCopy(PaymentDetail realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already in the cache.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        PaymentDetail unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: a copy cached with minDepth 1 and reached again at depth 2 is returned
                // unchanged.
                return (PaymentDetail) cachedObject.object;
            }
            unmanagedObject = (PaymentDetail) cachedObject.object;
            // Example: a copy cached with minDepth 2 and reached again at depth 0 is refilled
            // below, and its minDepth becomes 0.
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new PaymentDetail();
            // Registered before the field copies, keyed by the managed source object.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        // Deep copy of all fields.
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$id(((PaymentDetailRealmProxyInterface) realmObject).realmGet$id());
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$payMethodType(((PaymentDetailRealmProxyInterface) realmObject).realmGet$payMethodType());
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$payMethodUsername(((PaymentDetailRealmProxyInterface) realmObject).realmGet$payMethodUsername());
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$payMethodPassword(((PaymentDetailRealmProxyInterface) realmObject).realmGet$payMethodPassword());
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$payMethodEmail(((PaymentDetailRealmProxyInterface) realmObject).realmGet$payMethodEmail());
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$payMethodCardNumber(((PaymentDetailRealmProxyInterface) realmObject).realmGet$payMethodCardNumber());
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$payMethodCardName(((PaymentDetailRealmProxyInterface) realmObject).realmGet$payMethodCardName());
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$payMethodCardCode(((PaymentDetailRealmProxyInterface) realmObject).realmGet$payMethodCardCode());
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$payMethodExpiration(((PaymentDetailRealmProxyInterface) realmObject).realmGet$payMethodExpiration());
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$payMethodTotalTicketPrice(((PaymentDetailRealmProxyInterface) realmObject).realmGet$payMethodTotalTicketPrice());
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$payMethodTotalPrice(((PaymentDetailRealmProxyInterface) realmObject).realmGet$payMethodTotalPrice());
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$payMethodTransactionFee(((PaymentDetailRealmProxyInterface) realmObject).realmGet$payMethodTransactionFee());
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$payMethodTimestamp(((PaymentDetailRealmProxyInterface) realmObject).realmGet$payMethodTimestamp());
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$payMethodClearenceStatus(((PaymentDetailRealmProxyInterface) realmObject).realmGet$payMethodClearenceStatus());
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$payMethodServicesPrice(((PaymentDetailRealmProxyInterface) realmObject).realmGet$payMethodServicesPrice());
        ((PaymentDetailRealmProxyInterface) unmanagedObject).realmSet$payMethodDeviceId(((PaymentDetailRealmProxyInterface) realmObject).realmGet$payMethodDeviceId());
        // id is copied too, unlike in copy and update, because the target here is a plain
        // PaymentDetail rather than a proxy.
        return unmanagedObject;
    }

    /**
     * Overwrites every field except id on the managed realmObject with newObject's values, in
     * FIELD_NAMES order. Nulls are written as nulls, so nullable fields the new object leaves
     * unset are cleared on the row.
     */
    static PaymentDetail update(Realm realm, PaymentDetail realmObject, PaymentDetail newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodType(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodType());
        ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodUsername(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodUsername());
        ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodPassword(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodPassword());
        ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodEmail(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodEmail());
        ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodCardNumber(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodCardNumber());
        ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodCardName(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodCardName());
        ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodCardCode(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodCardCode());
        ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodExpiration(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodExpiration());
        ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodTotalTicketPrice(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodTotalTicketPrice());
        ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodTotalPrice(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodTotalPrice());
        ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodTransactionFee(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodTransactionFee());
        ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodTimestamp(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodTimestamp());
        ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodClearenceStatus(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodClearenceStatus());
        ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodServicesPrice(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodServicesPrice());
        ((PaymentDetailRealmProxyInterface) realmObject).realmSet$payMethodDeviceId(((PaymentDetailRealmProxyInterface) newObject).realmGet$payMethodDeviceId());
        // The same managed instance that was passed in is returned, now holding the new values.
        return realmObject;
    }

    /**
     * Renders every field as {name:value} inside PaymentDetail = [...], with commas between
     * fields. Password, card number and card code show **** when set and null otherwise, so their
     * contents never enter the string.
     */
    @Override
    public String toString() {
        // Validity is checked first, so a deleted or closed object yields the fixed text Invalid
        // object instead of a failing read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("PaymentDetail = [");
        stringBuilder.append("{id:");
        // Each nullable getter is called twice, once for the test and once for the value.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payMethodType:");
        stringBuilder.append(realmGet$payMethodType() != null ? realmGet$payMethodType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payMethodUsername:");
        stringBuilder.append(realmGet$payMethodUsername() != null ? realmGet$payMethodUsername() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payMethodPassword:");
        // Only presence is revealed for this field: the text is **** whatever the length or
        // content of the stored value.
        stringBuilder.append(realmGet$payMethodPassword() != null ? "****" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payMethodEmail:");
        stringBuilder.append(realmGet$payMethodEmail() != null ? realmGet$payMethodEmail() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payMethodCardNumber:");
        stringBuilder.append(realmGet$payMethodCardNumber() != null ? "****" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payMethodCardName:");
        stringBuilder.append(realmGet$payMethodCardName() != null ? realmGet$payMethodCardName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payMethodCardCode:");
        stringBuilder.append(realmGet$payMethodCardCode() != null ? "****" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payMethodExpiration:");
        stringBuilder.append(realmGet$payMethodExpiration() != null ? realmGet$payMethodExpiration() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payMethodTotalTicketPrice:");
        // Primitive values are appended directly; a price of 2.5 appears as
        // {payMethodTotalTicketPrice:2.5}.
        stringBuilder.append(realmGet$payMethodTotalTicketPrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payMethodTotalPrice:");
        stringBuilder.append(realmGet$payMethodTotalPrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payMethodTransactionFee:");
        stringBuilder.append(realmGet$payMethodTransactionFee());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payMethodTimestamp:");
        stringBuilder.append(realmGet$payMethodTimestamp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payMethodClearenceStatus:");
        stringBuilder.append(realmGet$payMethodClearenceStatus() != null ? realmGet$payMethodClearenceStatus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payMethodServicesPrice:");
        stringBuilder.append(realmGet$payMethodServicesPrice());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payMethodDeviceId:");
        stringBuilder.append(realmGet$payMethodDeviceId() != null ? realmGet$payMethodDeviceId() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the row binding; copyOrUpdate, insert and insertOrUpdate read it to tell whether an
     * object already belongs to a given Realm.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the row's location, not its values: file path, table name and row index, combined in
     * the same three parts that equals compares, so equal proxies hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starts at 17 and multiplies by 31 before each part; a null path or table name
        // contributes 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int: index 5 adds (int)(5 ^ 0) = 5, and index 2^32 folds
        // to (int)(2^32 ^ 1) = 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in the same
     * file, whatever their field values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class test means an unmanaged PaymentDetail never equals a proxy, even when
        // every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        PaymentDetailRealmProxy aPaymentDetail = (PaymentDetailRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPaymentDetail.proxyState.getRealm$realm().getPath();
        // A null path is equal only to another null path; the table names follow the same rule
        // below.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPaymentDetail.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aPaymentDetail.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * The class_ prefix yields class_PaymentDetail, the same name validateTable looks up in the
     * file.
     */
    public static String getTableName() {
        return "class_PaymentDetail";
    }
}
