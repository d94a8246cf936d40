// Stand-in for LitePal's LitePalSupport (not served by a registry): save() writes the object's fields as a row of the
// table named after its class (created when missing); a field "id" is the row id, given by SQLite on the first save.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePalSupport {

    private transient long baseObjId;

    /** Inserts the row, or updates it when this object was saved before. */
    public boolean save() {
        try {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = getClass().getSimpleName().toLowerCase();
            List<Field> fields = fields();
            StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : fields) {
                String column = f.getName().toLowerCase();
                if (column.equals("id")) {
                    idField = f;
                    continue;
                }
                Object v = f.get(this);
                Class<?> t = f.getType();
                boolean integer = t == long.class || t == int.class || t == boolean.class || t == short.class;
                create.append(", ").append(column).append(integer ? " INTEGER" : t == float.class || t == double.class ? " REAL" : " TEXT");
                // A Date or other object is stored as its toString text; real LitePal stores a
                // Date as milliseconds.
                if (v == null) values.putNull(column);
                else if (v instanceof Boolean) values.put(column, (Boolean) v ? 1 : 0);
                else if (v instanceof Number && integer) values.put(column, ((Number) v).longValue());
                else if (v instanceof Number) values.put(column, ((Number) v).doubleValue());
                else values.put(column, v.toString());
            }
            db.execSQL(create.append(")").toString());
            if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            baseObjId = db.insertOrThrow(table, null, values);
            // Only a long id is written back; real LitePal also fills an int id field.
            if (idField != null && idField.getType() == long.class) idField.setLong(this, baseObjId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private List<Field> fields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m)) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }
}
