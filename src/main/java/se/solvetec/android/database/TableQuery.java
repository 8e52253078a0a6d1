/*
 * Accumulates an ANDed SQL selection and its bound arguments, then runs delete, update or query on
 * one table with them. Each where call appends to the same builder and list, so an instance keeps
 * every clause ever added to it.
 */
package se.solvetec.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A table with a selection built up from clauses that are all ANDed.
 */
public class TableQuery {

    private String table;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public void setTable(String table) {
        this.table = table;
    }

    /**
     * Adds a clause with its arguments; a null or empty clause adds nothing.
     */
    public void where(String clause, String... clauseArgs) {
        if (clause == null || clause.isEmpty()) {
            return;
        }
        // Each clause is parenthesised so an OR inside it cannot bind across the AND: where("a =
        // ?", "1") then where("b = ? OR c = ?", "2", "3") gives (a = ?) AND (b = ? OR c = ?) with
        // args 1, 2, 3 in placeholder order.
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append('(').append(clause).append(')');
        if (clauseArgs != null) {
            args.addAll(Arrays.asList(clauseArgs));
        }
    }

    private String getSelection() {
        // Null when no clause was added, which SQLiteDatabase takes as every row, so delete then
        // clears the table.
        return selection.length() > 0 ? selection.toString() : null;
    }

    private String[] getArgs() {
        return args.toArray(new String[0]);
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(table, getSelection(), getArgs());
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(table, values, getSelection(), getArgs());
    }

    public Cursor query(SQLiteDatabase db, String[] projection, String sortOrder) {
        return db.query(table, projection, getSelection(), getArgs(), null, null, sortOrder);
    }
}
