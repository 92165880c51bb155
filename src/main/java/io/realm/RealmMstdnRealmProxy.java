/*
 * Binds the RealmMstdn model to a Realm table named class_RealmMstdn with eighteen columns,
 * seventeen strings and one integer, keyed by the non-nullable string column mst. initTable
 * creates the table when it is absent. validateTable checks an existing table column by column and
 * returns the RealmMstdnColumnInfo whose indices the accessors use. Each accessor checks that the
 * owning Realm is valid, then reads or writes the shared row directly, so the proxy keeps no field
 * values of its own. The static helpers fill managed objects from JSON objects, JSON streams or
 * unmanaged instances, and make detached copies. They use the mst primary key to choose between
 * updating an existing row and inserting a new one.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.nortazo.ttdn.model.RealmMstdn;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed form of RealmMstdn. Every getter and setter is overridden to go through the inherited
 * realm and row fields, so values are read from and written to the table row at the moment of the
 * call.
 */
public class RealmMstdnRealmProxy extends RealmMstdn
    implements RealmObjectProxy {

    /**
     * Holds the column index of each of the eighteen fields, resolved once by name against the
     * actual table. Accessors can then address cells by number without looking names up on each
     * call.
     */
    static final class RealmMstdnColumnInfo extends ColumnInfo {

        /**
         * Each index below is a column position in class_RealmMstdn; all are final and fixed once
         * the constructor has resolved them.
         */
        public final long mstIndex;
        public final long tenIndex;
        public final long tenQuocTeIndex;
        public final long tenVietTatIndex;
        public final long diaChiIndex;
        public final long nguoiDaiDienIndex;
        public final long nguoiDaiDienRefUrlIndex;
        public final long ngayBatDauHoatDongIndex;
        public final long giayPhepKinhDoanhIndex;
        public final long linhVucIndex;
        public final long quanLyBoiIndex;
        public final long tinhTrangIndex;
        public final long loaiHinhIndex;
        public final long refUrlIndex;
        public final long nnkdListIndex;
        public final long typeIndex;
        public final long providerIndex;
        public final long timeIndex;

        /**
         * Looks up each column by name with getValidColumnIndex, passing the Realm path, the table
         * and the class name RealmMstdn. Every name-to-index pair is recorded in a map that is
         * handed to the base class at the end.
         */
        RealmMstdnColumnInfo(String path, Table table) {
            // Initial capacity chosen for the eighteen entries put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(18);
            this.mstIndex = getValidColumnIndex(path, table, "RealmMstdn", "mst");
            indicesMap.put("mst", this.mstIndex);
            this.tenIndex = getValidColumnIndex(path, table, "RealmMstdn", "ten");
            indicesMap.put("ten", this.tenIndex);
            this.tenQuocTeIndex = getValidColumnIndex(path, table, "RealmMstdn", "tenQuocTe");
            indicesMap.put("tenQuocTe", this.tenQuocTeIndex);
            this.tenVietTatIndex = getValidColumnIndex(path, table, "RealmMstdn", "tenVietTat");
            indicesMap.put("tenVietTat", this.tenVietTatIndex);
            this.diaChiIndex = getValidColumnIndex(path, table, "RealmMstdn", "diaChi");
            indicesMap.put("diaChi", this.diaChiIndex);
            this.nguoiDaiDienIndex = getValidColumnIndex(path, table, "RealmMstdn", "nguoiDaiDien");
            indicesMap.put("nguoiDaiDien", this.nguoiDaiDienIndex);
            this.nguoiDaiDienRefUrlIndex = getValidColumnIndex(path, table, "RealmMstdn", "nguoiDaiDienRefUrl");
            indicesMap.put("nguoiDaiDienRefUrl", this.nguoiDaiDienRefUrlIndex);
            this.ngayBatDauHoatDongIndex = getValidColumnIndex(path, table, "RealmMstdn", "ngayBatDauHoatDong");
            indicesMap.put("ngayBatDauHoatDong", this.ngayBatDauHoatDongIndex);
            this.giayPhepKinhDoanhIndex = getValidColumnIndex(path, table, "RealmMstdn", "giayPhepKinhDoanh");
            indicesMap.put("giayPhepKinhDoanh", this.giayPhepKinhDoanhIndex);
            this.linhVucIndex = getValidColumnIndex(path, table, "RealmMstdn", "linhVuc");
            indicesMap.put("linhVuc", this.linhVucIndex);
            this.quanLyBoiIndex = getValidColumnIndex(path, table, "RealmMstdn", "quanLyBoi");
            indicesMap.put("quanLyBoi", this.quanLyBoiIndex);
            this.tinhTrangIndex = getValidColumnIndex(path, table, "RealmMstdn", "tinhTrang");
            indicesMap.put("tinhTrang", this.tinhTrangIndex);
            this.loaiHinhIndex = getValidColumnIndex(path, table, "RealmMstdn", "loaiHinh");
            indicesMap.put("loaiHinh", this.loaiHinhIndex);
            this.refUrlIndex = getValidColumnIndex(path, table, "RealmMstdn", "refUrl");
            indicesMap.put("refUrl", this.refUrlIndex);
            this.nnkdListIndex = getValidColumnIndex(path, table, "RealmMstdn", "nnkdList");
            indicesMap.put("nnkdList", this.nnkdListIndex);
            this.typeIndex = getValidColumnIndex(path, table, "RealmMstdn", "type");
            indicesMap.put("type", this.typeIndex);
            this.providerIndex = getValidColumnIndex(path, table, "RealmMstdn", "provider");
            indicesMap.put("provider", this.providerIndex);
            this.timeIndex = getValidColumnIndex(path, table, "RealmMstdn", "time");
            indicesMap.put("time", this.timeIndex);

            // The map is registered with ColumnInfo only after all eighteen entries are in place.
            setIndicesMap(indicesMap);
        }

    }
    /**
     * Column layout passed in at construction; every accessor indexes the row through it.
     */
    private final RealmMstdnColumnInfo columnInfo;
    /**
     * Field names in the same order as the columns created by initTable, exposed read-only through
     * getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("mst");
        fieldNames.add("ten");
        fieldNames.add("tenQuocTe");
        fieldNames.add("tenVietTat");
        fieldNames.add("diaChi");
        fieldNames.add("nguoiDaiDien");
        fieldNames.add("nguoiDaiDienRefUrl");
        fieldNames.add("ngayBatDauHoatDong");
        fieldNames.add("giayPhepKinhDoanh");
        fieldNames.add("linhVuc");
        fieldNames.add("quanLyBoi");
        fieldNames.add("tinhTrang");
        fieldNames.add("loaiHinh");
        fieldNames.add("refUrl");
        fieldNames.add("nnkdList");
        fieldNames.add("type");
        fieldNames.add("provider");
        fieldNames.add("time");
        // Wrapped as unmodifiable so callers of getFieldNames cannot change the shared list; add
        // or remove on it throws UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Takes the generic ColumnInfo and casts it, so passing the info of any other model class
     * fails here with ClassCastException. The constructor sets neither realm nor row. Both must be
     * assigned before any accessor runs, as createOrUpdateUsingJsonObject and copyOrUpdate do
     * right after construction.
     */
    RealmMstdnRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RealmMstdnColumnInfo) columnInfo;
    }

    /**
     * Reads the primary key straight from the row; the validity check on the Realm runs before any
     * cell is touched.
     */
    @Override
    public String getMst() {
        realm.checkIfValid();
        return row.getString(columnInfo.mstIndex);
    }

    /**
     * The primary key column is created non-nullable, so null is rejected with
     * IllegalArgumentException before anything is written.
     */
    @Override
    public void setMst(String value) {
        realm.checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field mst to null.");
        }
        row.setString(columnInfo.mstIndex, value);
    }

    @Override
    public String getTen() {
        realm.checkIfValid();
        return row.getString(columnInfo.tenIndex);
    }

    /**
     * Like every setter for a nullable string column below, null clears the cell with setNull and
     * returns early, so setString only ever receives non-null values. For example, after
     * setTen(null), getTen() returns null.
     */
    @Override
    public void setTen(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.tenIndex);
            return;
        }
        row.setString(columnInfo.tenIndex, value);
    }

    @Override
    public String getTenQuocTe() {
        realm.checkIfValid();
        return row.getString(columnInfo.tenQuocTeIndex);
    }

    @Override
    public void setTenQuocTe(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.tenQuocTeIndex);
            return;
        }
        row.setString(columnInfo.tenQuocTeIndex, value);
    }

    @Override
    public String getTenVietTat() {
        realm.checkIfValid();
        return row.getString(columnInfo.tenVietTatIndex);
    }

    @Override
    public void setTenVietTat(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.tenVietTatIndex);
            return;
        }
        row.setString(columnInfo.tenVietTatIndex, value);
    }

    @Override
    public String getDiaChi() {
        realm.checkIfValid();
        return row.getString(columnInfo.diaChiIndex);
    }

    @Override
    public void setDiaChi(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.diaChiIndex);
            return;
        }
        row.setString(columnInfo.diaChiIndex, value);
    }

    @Override
    public String getNguoiDaiDien() {
        realm.checkIfValid();
        return row.getString(columnInfo.nguoiDaiDienIndex);
    }

    @Override
    public void setNguoiDaiDien(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.nguoiDaiDienIndex);
            return;
        }
        row.setString(columnInfo.nguoiDaiDienIndex, value);
    }

    @Override
    public String getNguoiDaiDienRefUrl() {
        realm.checkIfValid();
        return row.getString(columnInfo.nguoiDaiDienRefUrlIndex);
    }

    @Override
    public void setNguoiDaiDienRefUrl(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.nguoiDaiDienRefUrlIndex);
            return;
        }
        row.setString(columnInfo.nguoiDaiDienRefUrlIndex, value);
    }

    @Override
    public String getNgayBatDauHoatDong() {
        realm.checkIfValid();
        return row.getString(columnInfo.ngayBatDauHoatDongIndex);
    }

    @Override
    public void setNgayBatDauHoatDong(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.ngayBatDauHoatDongIndex);
            return;
        }
        row.setString(columnInfo.ngayBatDauHoatDongIndex, value);
    }

    @Override
    public String getGiayPhepKinhDoanh() {
        realm.checkIfValid();
        return row.getString(columnInfo.giayPhepKinhDoanhIndex);
    }

    @Override
    public void setGiayPhepKinhDoanh(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.giayPhepKinhDoanhIndex);
            return;
        }
        row.setString(columnInfo.giayPhepKinhDoanhIndex, value);
    }

    @Override
    public String getLinhVuc() {
        realm.checkIfValid();
        return row.getString(columnInfo.linhVucIndex);
    }

    @Override
    public void setLinhVuc(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.linhVucIndex);
            return;
        }
        row.setString(columnInfo.linhVucIndex, value);
    }

    @Override
    public String getQuanLyBoi() {
        realm.checkIfValid();
        return row.getString(columnInfo.quanLyBoiIndex);
    }

    @Override
    public void setQuanLyBoi(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.quanLyBoiIndex);
            return;
        }
        row.setString(columnInfo.quanLyBoiIndex, value);
    }

    @Override
    public String getTinhTrang() {
        realm.checkIfValid();
        return row.getString(columnInfo.tinhTrangIndex);
    }

    @Override
    public void setTinhTrang(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.tinhTrangIndex);
            return;
        }
        row.setString(columnInfo.tinhTrangIndex, value);
    }

    @Override
    public String getLoaiHinh() {
        realm.checkIfValid();
        return row.getString(columnInfo.loaiHinhIndex);
    }

    @Override
    public void setLoaiHinh(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.loaiHinhIndex);
            return;
        }
        row.setString(columnInfo.loaiHinhIndex, value);
    }

    @Override
    public String getRefUrl() {
        realm.checkIfValid();
        return row.getString(columnInfo.refUrlIndex);
    }

    @Override
    public void setRefUrl(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.refUrlIndex);
            return;
        }
        row.setString(columnInfo.refUrlIndex, value);
    }

    @Override
    public String getNnkdList() {
        realm.checkIfValid();
        return row.getString(columnInfo.nnkdListIndex);
    }

    @Override
    public void setNnkdList(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.nnkdListIndex);
            return;
        }
        row.setString(columnInfo.nnkdListIndex, value);
    }

    @Override
    public String getType() {
        realm.checkIfValid();
        return row.getString(columnInfo.typeIndex);
    }

    @Override
    public void setType(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.typeIndex);
            return;
        }
        row.setString(columnInfo.typeIndex, value);
    }

    @Override
    public String getProvider() {
        realm.checkIfValid();
        return row.getString(columnInfo.providerIndex);
    }

    @Override
    public void setProvider(String value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.providerIndex);
            return;
        }
        row.setString(columnInfo.providerIndex, value);
    }

    /**
     * Unlike the string getters, this needs an explicit null test because getLong yields a
     * primitive long. A null cell returns Java null; otherwise the value is boxed into a Long.
     */
    @Override
    public Long getTime() {
        realm.checkIfValid();
        if (row.isNull(columnInfo.timeIndex)) {
            return null;
        }
        return row.getLong(columnInfo.timeIndex);
    }

    /**
     * Null clears the cell; otherwise the Long is unboxed for setLong. Example: setTime(1500L)
     * stores 1500, and a later setTime(null) makes getTime() return null again.
     */
    @Override
    public void setTime(Long value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.timeIndex);
            return;
        }
        row.setLong(columnInfo.timeIndex, value);
    }

    /**
     * Creates class_RealmMstdn with all eighteen columns when the transaction lacks it, and
     * returns the new table. An existing table is returned as found, without checking its columns;
     * validateTable does that check.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_RealmMstdn")) {
            // Inside this branch the table was absent, so it starts without columns and each one
            // is added below.
            Table table = transaction.getTable("class_RealmMstdn");
            // The third argument is nullability. Only mst is added as non-nullable, which matches
            // the null rejection in setMst and the checks in validateTable.
            table.addColumn(RealmFieldType.STRING, "mst", false);
            table.addColumn(RealmFieldType.STRING, "ten", true);
            table.addColumn(RealmFieldType.STRING, "tenQuocTe", true);
            table.addColumn(RealmFieldType.STRING, "tenVietTat", true);
            table.addColumn(RealmFieldType.STRING, "diaChi", true);
            table.addColumn(RealmFieldType.STRING, "nguoiDaiDien", true);
            table.addColumn(RealmFieldType.STRING, "nguoiDaiDienRefUrl", true);
            table.addColumn(RealmFieldType.STRING, "ngayBatDauHoatDong", true);
            table.addColumn(RealmFieldType.STRING, "giayPhepKinhDoanh", true);
            table.addColumn(RealmFieldType.STRING, "linhVuc", true);
            table.addColumn(RealmFieldType.STRING, "quanLyBoi", true);
            table.addColumn(RealmFieldType.STRING, "tinhTrang", true);
            table.addColumn(RealmFieldType.STRING, "loaiHinh", true);
            table.addColumn(RealmFieldType.STRING, "refUrl", true);
            table.addColumn(RealmFieldType.STRING, "nnkdList", true);
            table.addColumn(RealmFieldType.STRING, "type", true);
            table.addColumn(RealmFieldType.STRING, "provider", true);
            // time is the only INTEGER column and backs the Long accessors.
            table.addColumn(RealmFieldType.INTEGER, "time", true);
            // The search index on mst is added before setPrimaryKey. validateTable requires both,
            // so dropping either line makes a freshly created table fail validation.
            table.addSearchIndex(table.getColumnIndex("mst"));
            table.setPrimaryKey("mst");
            return table;
        }
        return transaction.getTable("class_RealmMstdn");
    }

    /**
     * Checks an existing class_RealmMstdn against this model and returns the resolved column
     * indices; any mismatch throws RealmMigrationNeededException carrying the Realm path. The
     * order is fixed: table present, exactly eighteen columns, then for each field its presence,
     * type and nullability, plus primary key and index for mst. The first mismatch met is the one
     * reported.
     */
    public static RealmMstdnColumnInfo validateTable(ImplicitTransaction transaction) {
        // With no table there is nothing else to check.
        if(!transaction.hasTable("class_RealmMstdn")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RealmMstdn class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RealmMstdn");
        // An exact count is required, so a table with a nineteenth column fails even when all
        // eighteen expected fields exist. Example: a table with 17 columns gives the message
        // expected 18 but was 17.
        if (table.getColumnCount() != 18) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 18 but was " + table.getColumnCount());
        }
        // Maps each column name to its type for the per-field checks below; the loop reads
        // positions 0 through 17, which the count check above guarantees exist.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 18; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indices are resolved before the per-field checks so the nullability tests below
        // can use them.
        final RealmMstdnColumnInfo columnInfo = new RealmMstdnColumnInfo(transaction.getPath(), table);

        // The mst checks are stricter than the rest. Besides being STRING, it must be
        // non-nullable, must be the table's primary key and must carry a search index, the same
        // three properties initTable sets.
        if (!columnTypes.containsKey("mst")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'mst' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mst") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'mst' in existing Realm file.");
        }
        // Opposite sense to the other fields: here a nullable column is the error.
        if (table.isColumnNullable(columnInfo.mstIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'mst' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'mst' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Compares the table's primary key column index with the index of mst, so a table keyed on
        // any other column fails.
        if (table.getPrimaryKey() != table.getColumnIndex("mst")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'mst' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("mst"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'mst' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // Each remaining string field goes through presence, type and nullability checks only,
        // with no primary key or index expected. Each must be nullable, mirroring the true flag
        // passed to addColumn in initTable, so a required column is a mismatch.
        if (!columnTypes.containsKey("ten")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'ten' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("ten") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'ten' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.tenIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'ten' is required. Either set @Required to field 'ten' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("tenQuocTe")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tenQuocTe' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tenQuocTe") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'tenQuocTe' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.tenQuocTeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'tenQuocTe' is required. Either set @Required to field 'tenQuocTe' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("tenVietTat")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tenVietTat' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tenVietTat") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'tenVietTat' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.tenVietTatIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'tenVietTat' is required. Either set @Required to field 'tenVietTat' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("diaChi")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'diaChi' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("diaChi") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'diaChi' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.diaChiIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'diaChi' is required. Either set @Required to field 'diaChi' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("nguoiDaiDien")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'nguoiDaiDien' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nguoiDaiDien") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'nguoiDaiDien' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.nguoiDaiDienIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'nguoiDaiDien' is required. Either set @Required to field 'nguoiDaiDien' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("nguoiDaiDienRefUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'nguoiDaiDienRefUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nguoiDaiDienRefUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'nguoiDaiDienRefUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.nguoiDaiDienRefUrlIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'nguoiDaiDienRefUrl' is required. Either set @Required to field 'nguoiDaiDienRefUrl' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("ngayBatDauHoatDong")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'ngayBatDauHoatDong' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("ngayBatDauHoatDong") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'ngayBatDauHoatDong' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.ngayBatDauHoatDongIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'ngayBatDauHoatDong' is required. Either set @Required to field 'ngayBatDauHoatDong' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("giayPhepKinhDoanh")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'giayPhepKinhDoanh' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("giayPhepKinhDoanh") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'giayPhepKinhDoanh' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.giayPhepKinhDoanhIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'giayPhepKinhDoanh' is required. Either set @Required to field 'giayPhepKinhDoanh' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("linhVuc")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'linhVuc' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("linhVuc") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'linhVuc' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.linhVucIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'linhVuc' is required. Either set @Required to field 'linhVuc' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("quanLyBoi")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'quanLyBoi' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("quanLyBoi") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'quanLyBoi' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.quanLyBoiIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'quanLyBoi' is required. Either set @Required to field 'quanLyBoi' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("tinhTrang")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tinhTrang' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tinhTrang") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'tinhTrang' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.tinhTrangIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'tinhTrang' is required. Either set @Required to field 'tinhTrang' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("loaiHinh")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'loaiHinh' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("loaiHinh") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'loaiHinh' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.loaiHinhIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'loaiHinh' is required. Either set @Required to field 'loaiHinh' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("refUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'refUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("refUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'refUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.refUrlIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'refUrl' is required. Either set @Required to field 'refUrl' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("nnkdList")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'nnkdList' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("nnkdList") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'nnkdList' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.nnkdListIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'nnkdList' is required. Either set @Required to field 'nnkdList' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'type' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.typeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'type' is required. Either set @Required to field 'type' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("provider")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'provider' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("provider") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'provider' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.providerIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'provider' is required. Either set @Required to field 'provider' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // time is checked for INTEGER rather than STRING, and must also be nullable so getTime can
        // return null.
        if (!columnTypes.containsKey("time")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'time' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("time") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Long' for field 'time' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.timeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'time' does not support null values in the existing Realm file. Either set @Required, use the primitive type for field 'time' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        // Reached only when every check passed; the returned indices are the ones the accessors
        // rely on.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable list itself, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or refreshes a managed RealmMstdn from a JSONObject and returns it. With update true
     * and a non-null mst, an existing row with that key is wrapped in a new proxy; otherwise a new
     * object is created. Only keys present in the JSON are then written, so on an update a field
     * absent from the JSON keeps its stored value. Example: with a stored row whose mst is A1,
     * {"mst":"A1","ten":null} and update true clears ten on that row and leaves the other sixteen
     * fields as they were.
     */
    public static RealmMstdn createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RealmMstdn obj = null;
        if (update) {
            Table table = realm.getTable(RealmMstdn.class);
            // The key column is read from the table rather than assumed, then searched with
            // findFirstString for the JSON's mst text.
            long pkColumnIndex = table.getPrimaryKey();
            // isNull is also true for an absent key, so a missing or JSON-null mst skips the
            // lookup and falls through to creating a new object.
            if (!json.isNull("mst")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("mst"));
                // -1 means no row with this primary key
                if (rowIndex != -1) {
                    // A fresh proxy is pointed at the found row by setting realm and row by hand,
                    // since the constructor sets neither.
                    obj = new RealmMstdnRealmProxy(realm.schema.getColumnInfo(RealmMstdn.class));
                    obj.realm = realm;
                    // The index passed here was produced by findFirstString just above, so it
                    // names a row that exists.
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        // Reached when update is false, when mst is absent or null, or when no row matched. The
        // key value is passed to createObject when the JSON has one, a JSON null mst passes null,
        // and a JSON without mst uses the overload without a key.
        if (obj == null) {
            if (json.has("mst")) {
                if (json.isNull("mst")) {
                    obj = realm.createObject(RealmMstdn.class, null);
                } else {
                    obj = realm.createObject(RealmMstdn.class, json.getString("mst"));
                }
            } else {
                obj = realm.createObject(RealmMstdn.class);
            }
        }
        // mst is written again even when the row was just found or created with that same value; a
        // JSON null here reaches setMst(null), which throws IllegalArgumentException.
        if (json.has("mst")) {
            if (json.isNull("mst")) {
                obj.setMst(null);
            } else {
                obj.setMst(json.getString("mst"));
            }
        }
        // Each block below has the same shape: an absent key leaves the field alone, a JSON null
        // clears it, and any other value is read with getString and stored.
        if (json.has("ten")) {
            if (json.isNull("ten")) {
                obj.setTen(null);
            } else {
                obj.setTen(json.getString("ten"));
            }
        }
        if (json.has("tenQuocTe")) {
            if (json.isNull("tenQuocTe")) {
                obj.setTenQuocTe(null);
            } else {
                obj.setTenQuocTe(json.getString("tenQuocTe"));
            }
        }
        if (json.has("tenVietTat")) {
            if (json.isNull("tenVietTat")) {
                obj.setTenVietTat(null);
            } else {
                obj.setTenVietTat(json.getString("tenVietTat"));
            }
        }
        if (json.has("diaChi")) {
            if (json.isNull("diaChi")) {
                obj.setDiaChi(null);
            } else {
                obj.setDiaChi(json.getString("diaChi"));
            }
        }
        if (json.has("nguoiDaiDien")) {
            if (json.isNull("nguoiDaiDien")) {
                obj.setNguoiDaiDien(null);
            } else {
                obj.setNguoiDaiDien(json.getString("nguoiDaiDien"));
            }
        }
        if (json.has("nguoiDaiDienRefUrl")) {
            if (json.isNull("nguoiDaiDienRefUrl")) {
                obj.setNguoiDaiDienRefUrl(null);
            } else {
                obj.setNguoiDaiDienRefUrl(json.getString("nguoiDaiDienRefUrl"));
            }
        }
        if (json.has("ngayBatDauHoatDong")) {
            if (json.isNull("ngayBatDauHoatDong")) {
                obj.setNgayBatDauHoatDong(null);
            } else {
                obj.setNgayBatDauHoatDong(json.getString("ngayBatDauHoatDong"));
            }
        }
        if (json.has("giayPhepKinhDoanh")) {
            if (json.isNull("giayPhepKinhDoanh")) {
                obj.setGiayPhepKinhDoanh(null);
            } else {
                obj.setGiayPhepKinhDoanh(json.getString("giayPhepKinhDoanh"));
            }
        }
        if (json.has("linhVuc")) {
            if (json.isNull("linhVuc")) {
                obj.setLinhVuc(null);
            } else {
                obj.setLinhVuc(json.getString("linhVuc"));
            }
        }
        if (json.has("quanLyBoi")) {
            if (json.isNull("quanLyBoi")) {
                obj.setQuanLyBoi(null);
            } else {
                obj.setQuanLyBoi(json.getString("quanLyBoi"));
            }
        }
        if (json.has("tinhTrang")) {
            if (json.isNull("tinhTrang")) {
                obj.setTinhTrang(null);
            } else {
                obj.setTinhTrang(json.getString("tinhTrang"));
            }
        }
        if (json.has("loaiHinh")) {
            if (json.isNull("loaiHinh")) {
                obj.setLoaiHinh(null);
            } else {
                obj.setLoaiHinh(json.getString("loaiHinh"));
            }
        }
        if (json.has("refUrl")) {
            if (json.isNull("refUrl")) {
                obj.setRefUrl(null);
            } else {
                obj.setRefUrl(json.getString("refUrl"));
            }
        }
        if (json.has("nnkdList")) {
            if (json.isNull("nnkdList")) {
                obj.setNnkdList(null);
            } else {
                obj.setNnkdList(json.getString("nnkdList"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                obj.setType(null);
            } else {
                obj.setType(json.getString("type"));
            }
        }
        if (json.has("provider")) {
            if (json.isNull("provider")) {
                obj.setProvider(null);
            } else {
                obj.setProvider(json.getString("provider"));
            }
        }
        // time is read with getLong, which throws JSONException when the value cannot be turned
        // into a long.
        if (json.has("time")) {
            if (json.isNull("time")) {
                obj.setTime(null);
            } else {
                obj.setTime(json.getLong("time"));
            }
        }
        // Fields are written one by one on the managed object. A JSONException part-way through
        // leaves the fields already set in place on the returned or created object.
        return obj;
    }

    /**
     * Creates a new managed object first, then applies the JSON object's members to it one name at
     * a time. There is no primary-key lookup, so this path never wraps an existing row. A repeated
     * name overwrites the earlier value, since each member is applied as soon as it is read.
     */
    public static RealmMstdn createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object exists before mst has been read, so the key is filled in by setMst whenever
        // the mst member arrives, at any position in the stream.
        RealmMstdn obj = realm.createObject(RealmMstdn.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("mst")) {
                // A JSON null must be consumed with skipValue, or the next nextName call would
                // meet a value token instead of a name. For mst, the null then reaches setMst,
                // which throws IllegalArgumentException.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setMst(null);
                } else {
                    obj.setMst(reader.nextString());
                }
            } else if (name.equals("ten")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTen(null);
                } else {
                    obj.setTen(reader.nextString());
                }
            } else if (name.equals("tenQuocTe")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTenQuocTe(null);
                } else {
                    obj.setTenQuocTe(reader.nextString());
                }
            } else if (name.equals("tenVietTat")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTenVietTat(null);
                } else {
                    obj.setTenVietTat(reader.nextString());
                }
            } else if (name.equals("diaChi")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDiaChi(null);
                } else {
                    obj.setDiaChi(reader.nextString());
                }
            } else if (name.equals("nguoiDaiDien")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setNguoiDaiDien(null);
                } else {
                    obj.setNguoiDaiDien(reader.nextString());
                }
            } else if (name.equals("nguoiDaiDienRefUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setNguoiDaiDienRefUrl(null);
                } else {
                    obj.setNguoiDaiDienRefUrl(reader.nextString());
                }
            } else if (name.equals("ngayBatDauHoatDong")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setNgayBatDauHoatDong(null);
                } else {
                    obj.setNgayBatDauHoatDong(reader.nextString());
                }
            } else if (name.equals("giayPhepKinhDoanh")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setGiayPhepKinhDoanh(null);
                } else {
                    obj.setGiayPhepKinhDoanh(reader.nextString());
                }
            } else if (name.equals("linhVuc")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setLinhVuc(null);
                } else {
                    obj.setLinhVuc(reader.nextString());
                }
            } else if (name.equals("quanLyBoi")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setQuanLyBoi(null);
                } else {
                    obj.setQuanLyBoi(reader.nextString());
                }
            } else if (name.equals("tinhTrang")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTinhTrang(null);
                } else {
                    obj.setTinhTrang(reader.nextString());
                }
            } else if (name.equals("loaiHinh")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setLoaiHinh(null);
                } else {
                    obj.setLoaiHinh(reader.nextString());
                }
            } else if (name.equals("refUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setRefUrl(null);
                } else {
                    obj.setRefUrl(reader.nextString());
                }
            } else if (name.equals("nnkdList")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setNnkdList(null);
                } else {
                    obj.setNnkdList(reader.nextString());
                }
            } else if (name.equals("type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setType(null);
                } else {
                    obj.setType(reader.nextString());
                }
            } else if (name.equals("provider")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setProvider(null);
                } else {
                    obj.setProvider(reader.nextString());
                }
            } else if (name.equals("time")) {
                // time is read with nextLong, so a value that cannot be read as a long makes
                // JsonReader throw.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setTime(null);
                } else {
                    obj.setTime(reader.nextLong());
                }
            } else {
                // Unknown member names have their whole value skipped, nested objects and arrays
                // included, so extra keys in the input are ignored.
                reader.skipValue();
            }
        }
        // endObject expects the reader to be at the closing brace, which the hasNext loop reaches
        // for well-formed input.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed RealmMstdn for the given instance; an object already managed by a Realm at
     * the same path is returned unchanged. With update true, the mst value is looked up. A match
     * wraps the existing row, records it in the cache and overwrites its other fields through
     * update. No match, or update false, inserts a new row through copy. The cache maps each
     * source object to its managed counterpart.
     */
    public static RealmMstdn copyOrUpdate(Realm realm, RealmMstdn object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Comparing paths rather than Realm instances treats two instances opened on the same file
        // as the same target; an object with no realm goes on to be copied or updated.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RealmMstdn realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RealmMstdn.class);
            long pkColumnIndex = table.getPrimaryKey();
            // Only the update path demands a key here: a null mst throws IllegalArgumentException
            // before any lookup or write happens.
            if (object.getMst() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getMst());
            // No stored row carries this key, so the call falls back to inserting a copy.
            if (rowIndex == -1) {
                canUpdate = false;
            } else {
                realmObject = new RealmMstdnRealmProxy(realm.schema.getColumnInfo(RealmMstdn.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source is cached against the found row before that row's fields are
                // overwritten.
                cache.put(object, (RealmObjectProxy) realmObject);
            }
        }
        // canUpdate is false either because update was false or because the lookup found no row,
        // and both cases insert through copy.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Inserts a new row keyed by the source's mst and copies all eighteen fields into it. The
     * source is put in the cache right after the row is created and before any field is copied.
     */
    public static RealmMstdn copy(Realm realm, RealmMstdn newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        RealmMstdn realmObject = realm.createObject(RealmMstdn.class, newObject.getMst());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Sets the same mst value that was just passed to createObject.
        realmObject.setMst(newObject.getMst());
        realmObject.setTen(newObject.getTen());
        realmObject.setTenQuocTe(newObject.getTenQuocTe());
        realmObject.setTenVietTat(newObject.getTenVietTat());
        realmObject.setDiaChi(newObject.getDiaChi());
        realmObject.setNguoiDaiDien(newObject.getNguoiDaiDien());
        realmObject.setNguoiDaiDienRefUrl(newObject.getNguoiDaiDienRefUrl());
        realmObject.setNgayBatDauHoatDong(newObject.getNgayBatDauHoatDong());
        realmObject.setGiayPhepKinhDoanh(newObject.getGiayPhepKinhDoanh());
        realmObject.setLinhVuc(newObject.getLinhVuc());
        realmObject.setQuanLyBoi(newObject.getQuanLyBoi());
        realmObject.setTinhTrang(newObject.getTinhTrang());
        realmObject.setLoaiHinh(newObject.getLoaiHinh());
        realmObject.setRefUrl(newObject.getRefUrl());
        realmObject.setNnkdList(newObject.getNnkdList());
        realmObject.setType(newObject.getType());
        realmObject.setProvider(newObject.getProvider());
        realmObject.setTime(newObject.getTime());
        return realmObject;
    }

    /**
     * Builds an unmanaged RealmMstdn holding the managed object's current values; returns null for
     * a null object or when currentDepth exceeds maxDepth. The cache keeps each copy with the
     * smallest depth at which it was filled. A visit at the same or a deeper level returns the
     * cached copy, while a shallower visit refills that copy and lowers the stored depth. Example:
     * first reached at depth 3, then at depth 1, the fields are copied again and minDepth becomes
     * 1; a later visit at depth 2 returns the copy at once.
     */
    public static RealmMstdn createDetachedCopy(RealmMstdn realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmObject> cachedObject = cache.get(realmObject);
        RealmMstdn unmanagedObject;
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmMstdn) cachedObject.object;
            }
            // Reuses the copy already handed out, so existing references to it see the refreshed
            // fields.
            unmanagedObject = (RealmMstdn) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // The new unmanaged instance is cached before its fields are filled, so later lookups
            // of the same source find it.
            unmanagedObject = new RealmMstdn();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, unmanagedObject));
        }
        // Each getter below reads the managed row, so the copy holds the values present at this
        // moment.
        unmanagedObject.setMst(realmObject.getMst());
        unmanagedObject.setTen(realmObject.getTen());
        unmanagedObject.setTenQuocTe(realmObject.getTenQuocTe());
        unmanagedObject.setTenVietTat(realmObject.getTenVietTat());
        unmanagedObject.setDiaChi(realmObject.getDiaChi());
        unmanagedObject.setNguoiDaiDien(realmObject.getNguoiDaiDien());
        unmanagedObject.setNguoiDaiDienRefUrl(realmObject.getNguoiDaiDienRefUrl());
        unmanagedObject.setNgayBatDauHoatDong(realmObject.getNgayBatDauHoatDong());
        unmanagedObject.setGiayPhepKinhDoanh(realmObject.getGiayPhepKinhDoanh());
        unmanagedObject.setLinhVuc(realmObject.getLinhVuc());
        unmanagedObject.setQuanLyBoi(realmObject.getQuanLyBoi());
        unmanagedObject.setTinhTrang(realmObject.getTinhTrang());
        unmanagedObject.setLoaiHinh(realmObject.getLoaiHinh());
        unmanagedObject.setRefUrl(realmObject.getRefUrl());
        unmanagedObject.setNnkdList(realmObject.getNnkdList());
        unmanagedObject.setType(realmObject.getType());
        unmanagedObject.setProvider(realmObject.getProvider());
        unmanagedObject.setTime(realmObject.getTime());
        return unmanagedObject;
    }

    /**
     * Overwrites every field of the managed object except mst with the source's values, nulls
     * included, so a null in the source clears the stored value. mst is left as is because the row
     * was found by that key. Returns the same managed object it was given.
     */
    static RealmMstdn update(Realm realm, RealmMstdn realmObject, RealmMstdn newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setTen(newObject.getTen());
        realmObject.setTenQuocTe(newObject.getTenQuocTe());
        realmObject.setTenVietTat(newObject.getTenVietTat());
        realmObject.setDiaChi(newObject.getDiaChi());
        realmObject.setNguoiDaiDien(newObject.getNguoiDaiDien());
        realmObject.setNguoiDaiDienRefUrl(newObject.getNguoiDaiDienRefUrl());
        realmObject.setNgayBatDauHoatDong(newObject.getNgayBatDauHoatDong());
        realmObject.setGiayPhepKinhDoanh(newObject.getGiayPhepKinhDoanh());
        realmObject.setLinhVuc(newObject.getLinhVuc());
        realmObject.setQuanLyBoi(newObject.getQuanLyBoi());
        realmObject.setTinhTrang(newObject.getTinhTrang());
        realmObject.setLoaiHinh(newObject.getLoaiHinh());
        realmObject.setRefUrl(newObject.getRefUrl());
        realmObject.setNnkdList(newObject.getNnkdList());
        realmObject.setType(newObject.getType());
        realmObject.setProvider(newObject.getProvider());
        realmObject.setTime(newObject.getTime());
        return realmObject;
    }

    /**
     * Returns the text Invalid object once the object is no longer valid. Otherwise it lists every
     * field as {name:value} in column order, writing nulls as null. Example: RealmMstdn =
     * [{mst:A1},{ten:null},...,{time:1500}].
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmMstdn = [");
        stringBuilder.append("{mst:");
        // mst is appended without a null check because its column cannot hold null.
        stringBuilder.append(getMst());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ten:");
        stringBuilder.append(getTen() != null ? getTen() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tenQuocTe:");
        stringBuilder.append(getTenQuocTe() != null ? getTenQuocTe() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tenVietTat:");
        stringBuilder.append(getTenVietTat() != null ? getTenVietTat() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{diaChi:");
        stringBuilder.append(getDiaChi() != null ? getDiaChi() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nguoiDaiDien:");
        stringBuilder.append(getNguoiDaiDien() != null ? getNguoiDaiDien() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nguoiDaiDienRefUrl:");
        stringBuilder.append(getNguoiDaiDienRefUrl() != null ? getNguoiDaiDienRefUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ngayBatDauHoatDong:");
        stringBuilder.append(getNgayBatDauHoatDong() != null ? getNgayBatDauHoatDong() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{giayPhepKinhDoanh:");
        stringBuilder.append(getGiayPhepKinhDoanh() != null ? getGiayPhepKinhDoanh() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{linhVuc:");
        stringBuilder.append(getLinhVuc() != null ? getLinhVuc() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{quanLyBoi:");
        stringBuilder.append(getQuanLyBoi() != null ? getQuanLyBoi() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tinhTrang:");
        stringBuilder.append(getTinhTrang() != null ? getTinhTrang() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{loaiHinh:");
        stringBuilder.append(getLoaiHinh() != null ? getLoaiHinh() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{refUrl:");
        stringBuilder.append(getRefUrl() != null ? getRefUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nnkdList:");
        stringBuilder.append(getNnkdList() != null ? getNnkdList() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(getType() != null ? getType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{provider:");
        stringBuilder.append(getProvider() != null ? getProvider() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{time:");
        // Casting to Object gives both branches of the conditional a common type, so the Long and
        // the text null go through the same append overload.
        stringBuilder.append(getTime() != null ? (Object) getTime() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Hashes the identity of the stored row, not the field values: Realm path, table name and row
     * index, combined with seed 17 and multiplier 31, matching what equals compares. The row index
     * is folded from 64 to 32 bits by XOR with its upper half, so index 5 contributes 5. Because
     * the index is read on each call, the hash follows any change in the row's index.
     */
    @Override
    public int hashCode() {
        // All three parts are read at call time, so realm and row must already be set on this
        // proxy.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and point at the same row index of the
     * same table in a Realm at the same path. Field values are never compared, so two rows with
     * identical content are unequal, while two proxy instances over one row are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RealmMstdnRealmProxy aRealmMstdn = (RealmMstdnRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRealmMstdn.realm.getPath();
        // Null-tolerant comparison: two null paths count as equal, a single null does not; the
        // table name check below works the same way.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRealmMstdn.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index comparison is the last of the three identity tests.
        if (row.getIndex() != aRealmMstdn.row.getIndex()) return false;

        return true;
    }

    /**
     * Must stay identical to the table name used in initTable and validateTable.
     */
    public static String getTableName() {
        return "class_RealmMstdn";
    }

}
