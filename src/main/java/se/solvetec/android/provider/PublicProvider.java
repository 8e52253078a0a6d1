/*
 * Serves the persons table through content URIs under the authority se.solvetec.android. The
 * shared static UriMatcher maps each URI to a match code, and a TableQuery built from that code
 * runs on a database taken from the helper made in onCreate. Delete and update accept both the
 * list URI and persons/<id>, while insert, query and getType accept only the list URI. applyBatch
 * wraps a batch of operations, which call back into these methods, in one transaction.
 */
package se.solvetec.android.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;

import se.solvetec.android.database.TableQuery;

/**
 * Implements the public content provider.
 *
 */
public class PublicProvider extends ContentProvider {

    /**
     * Match codes from sUriMatcher that every switch in this class branches on.
     */
    private static final int URI_ID_PERSONS = 200;
    private static final int URI_ID_PERSONS_PNR = 201;

    private final static UriMatcher sUriMatcher = createUriMatcher();
    
    private PublicDatabaseHelper dbHelper;
    
    /**
     * Creates a TableQuery based on the provided Uri. 
     * 
     * @param uri
     *      Uri, see {@link UriMatcher}
     * @return TableQuery
     */
    private TableQuery buildQueryForUri(Uri uri) {
        // Used by delete and update. For persons/<id>, the last segment read by
        // PersonProvider.PersonsTable.getId filters the _id column before the caller's selection
        // is added.
        TableQuery query = new TableQuery();
        
        switch (sUriMatcher.match(uri)) {
            case URI_ID_PERSONS:
                query.setTable("persons");
                break;
            case URI_ID_PERSONS_PNR:
                String pnr = PersonProvider.PersonsTable.getId(uri);
                query.setTable("persons");
                query.where("_id=?", pnr);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return query;
    }

    /**
     * Creates a TableQuery based on the provided Uri and match. 
     * 
     * @param uri
     *      original provided Uri as provided to {@link PublicProvider#query(Uri, String[], String, String[], String)}
     * @param match
     *      match number, see {@link UriMatcher}
     * @return TableQuery
     */
    private TableQuery buildQueryForMatch(Uri uri, int match) {
        // Only the list URI is accepted, so query on persons/<id> throws
        // UnsupportedOperationException.
        TableQuery query = new TableQuery();

        switch (match) {
            case URI_ID_PERSONS:
                query.setTable("persons");
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        return query;
    }
    

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        
        // Every operation runs inside one transaction and can refer back to earlier entries in
        // results. An exception skips setTransactionSuccessful, so endTransaction rolls all of the
        // operations back.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        TableQuery query = buildQueryForUri(uri);   
        query.where(selection, selectionArgs);
        int result = query.delete(db);
        
        // Observers of the URI are notified even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        
        return result;
    }

    @Override
    public String getType(Uri uri) {
       // The item URI persons/<id> has no MIME type and throws like any unknown URI.
       switch (sUriMatcher.match(uri)) {
            case URI_ID_PERSONS:
                return "vnd.android.cursor.dir/vnd.android.person";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final int match = sUriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        switch (match) {
            case URI_ID_PERSONS:
                // insertOrThrow returns the new SQLite row id, for example 42. The returned URI is
                // then built from "42", matching the _id filter that item URIs use. A failed
                // insert throws before any notification.
                long _id = db.insertOrThrow("persons", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                return PersonProvider.PersonsTable.buildUri(String.valueOf(_id));
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        dbHelper = new PublicDatabaseHelper(context);
        return true;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        
        final int match = sUriMatcher.match(uri);

        // The caller's selection is added to the bare persons table.
        TableQuery query = buildQueryForMatch(uri, match);
        query.where(selection, selectionArgs);

        // This cursor gets no notification URI, so the notifyChange calls made by insert, update
        // and delete are not delivered to it.
        Cursor cursor = query.query(db, projection, sortOrder);

        return cursor;
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        TableQuery query = buildQueryForUri(uri);
        query.where(selection, selectionArgs);
        // The count is what TableQuery.update reports for the rows matched by the URI's filter
        // together with the caller's selection.
        int updateCount = query.update(db, values);
        
        getContext().getContentResolver().notifyChange(uri, null);
        
        return updateCount;
    }
    
    /**
     * Creates a UriMatcher for this provider
     * 
     * @return a new UriMatcher
     */
    private static UriMatcher createUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        
        final String authority = "se.solvetec.android";
        matcher.addURI(authority, "persons", URI_ID_PERSONS);
        // The wildcard accepts any single path segment, not only digits, and the extracted text is
        // used as the _id value.
        matcher.addURI(authority, "persons/*", URI_ID_PERSONS_PNR);
        
        return matcher;
    }
}
