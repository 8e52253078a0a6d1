/*
 * Serves the messages and errands tables through content URIs under one authority. Each call
 * matches the URI against the shared static UriMatcher and turns it into a TableQuery or raw SQL.
 * It then runs that on a database taken from the helper made in onCreate, and after a write it
 * notifies observers of the URI. Delete and update accept list and single-item URIs. Insert and
 * getType accept only list URIs. Query accepts the list URIs plus two aggregate errand views.
 * applyBatch runs a batch of operations that call back into these methods inside one transaction.
 */
package se.solvetec.android.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;

import se.solvetec.android.database.TableQuery;

/**
 * The private cache content provider
 */
public class PrivateCacheProvider extends ContentProvider {
    private static final int URI_ID_MESSAGES = 200;
    private static final int URI_ID_MESSAGES_ID = 201;
    private static final int URI_ID_ERRANDS = 300;
    private static final int URI_ID_ERRANDS_ID = 301;
    private static final int URI_ID_ERRANDS_AGGR_TYPE = 302;
    private static final int URI_ID_ERRANDS_AGGR_ID = 303;
    
    /**
     * Built once when the class loads and shared by every instance; after that it is only read.
     */
    private final static UriMatcher sUriMatcher = createUriMatcher();
    
    private PrivateDatabaseHelper dbHelper;
    
    /**
     * Creates a TableQuery based on the provided Uri. 
     * 
     * @param uri
     *      Uri, see {@link UriMatcher}
     * @return TableQuery
     */
    private TableQuery buildQueryForUri(Uri uri) {
        // Used by delete and update. An item URI adds an id filter, on message_id for messages and
        // on id for errands, and the caller's own selection is added to it afterwards. The
        // aggregate paths errands/type and errands/id reach the default branch and throw.
        TableQuery query = new TableQuery();
        
        switch (sUriMatcher.match(uri)) {
            case URI_ID_MESSAGES:
                query.setTable("messages");
                break;
            case URI_ID_MESSAGES_ID:
                String messageId = Uris.MessageUris.getId(uri);
                query.setTable("messages");
                query.where("message_id=?", messageId);
                break;
            case URI_ID_ERRANDS:
                query.setTable("errands");
                break;
            case URI_ID_ERRANDS_ID:
                String errandId = Uris.ErrandUris.getId(uri);
                query.setTable("errands");
                query.where("id=?", errandId);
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
     *      original provided Uri as provided to {@link PrivateCacheProvider#query(Uri, String[], String, String[], String)}
     * @param match
     *      match number, see {@link UriMatcher}
     * @return TableQuery
     */
    private TableQuery buildQueryForMatch(Uri uri, int match) {
        // Only the plain list URIs are accepted here, so a query on an item URI such as
        // messages/abc throws UnsupportedOperationException.
        TableQuery query = new TableQuery();

        switch (match) {
            case URI_ID_MESSAGES:
                query.setTable("messages");
                break;
            case URI_ID_ERRANDS:
                query.setTable("errands");
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        
        return query;
    }
    
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        
        // The operations call back into insert, update or delete on this provider. The shared
        // results array lets operation i refer back to the results of earlier operations. If any
        // operation throws, setTransactionSuccessful is skipped and endTransaction rolls the whole
        // batch back.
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
        // The caller's selection and selectionArgs are added to the table and any id filter chosen
        // from the URI.
        query.where(selection, selectionArgs);
        int result = query.delete(db);
        
        getContext().getContentResolver().notifyChange(uri, null);
        
        return result;
    }

    @Override
    public String getType(Uri uri) {
       // Only the two list URIs have a MIME type; item and aggregate URIs throw.
       switch (sUriMatcher.match(uri)) {
            case URI_ID_MESSAGES:
                return "vnd.android.cursor.dir/vnd.android.message"; 
            case URI_ID_ERRANDS:
                return "vnd.android.cursor.dir/vnd.android.errand";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        String table;
        String selectionIdColumn;
        final int match = sUriMatcher.match(uri);
        // selectionIdColumn names the value that becomes the last segment of the returned URI:
        // message_id for messages and errand_id for errands.
        switch (match) {
            case URI_ID_MESSAGES:
                table = "messages";
                selectionIdColumn = "message_id";
                break;
            case URI_ID_ERRANDS:
                table = "errands";
                selectionIdColumn = "errand_id";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        
        // insertOrThrow raises SQLException on failure, so observers are never notified of a
        // failed insert.
        db.insertOrThrow(table, null, values);
        
        getContext().getContentResolver().notifyChange(uri, null);
        
        
        if (match == URI_ID_MESSAGES) {
            // The returned URI is built from the id value the caller put in values, not from the
            // SQLite row id. If that key is absent, getAsString gives null.
            return Uris.MessageUris.buildUri(values.getAsString(selectionIdColumn));
        }
        return Uris.ErrandUris.buildUri(values.getAsString(selectionIdColumn));
    }

    @Override
    public boolean onCreate() {
        dbHelper = new PrivateDatabaseHelper(getContext());
        return true;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        
        Cursor cursor;
        switch (sUriMatcher.match(uri)) {
            // Groups errands rows by benefit_type, so the caller's projection is evaluated once
            // per type.
            case URI_ID_ERRANDS_AGGR_TYPE:
                cursor = db.query("errands", projection, selection, selectionArgs, "benefit_type", null, sortOrder);
                break;
            // Row t1 survives only when no row t2 of the same errand has a higher
            // benefit_event_type with an equal or later reception_date. For example, take errand E
            // with rows (event 1, date 10, alert 1) and (event 2, date 12, alert 0). The event-1
            // row finds a t2 and is dropped. The event-2 row is kept, and t3 sums alert over both
            // rows, giving noOfAlerts 1.
            case URI_ID_ERRANDS_AGGR_ID:
                // One row per errand of the given benefit type: the row with no later event,
                // together with the summed alerts of all rows of that errand
                String sql = "SELECT t1._id as _id, " +
                		"t1.benefit_type, " +
                		"t1.reception_date, " +
                		"t1.report_date, " +
                		"t1.name_related_customer, " +
                		"t1.benefit_event_type, " +
                		"t1.pnr_related_customer, " +
                        "t1.errand_id, " +
                		"SUM(t3.alert) as noOfAlerts " +
        				"FROM errands t1 " +
        				"LEFT JOIN errands t2 " +
        				"ON (" +
        				"t1.errand_id = t2.errand_id AND " +
        				"t1.benefit_event_type < t2.benefit_event_type AND " +
        				"t1.reception_date <= t2.reception_date" +
        				") LEFT JOIN errands t3 " +
        				"ON (t1.errand_id = t3.errand_id)  " +
        				"WHERE t1.benefit_type=? AND t2.errand_id IS NULL " +
        				"GROUP BY t1.errand_id " +
        				"ORDER BY t1.reception_date DESC";
                // Projection, selection and sortOrder are ignored here. selectionArgs supplies the
                // single placeholder, the benefit type.
                cursor = db.rawQuery(sql, selectionArgs);
                break;
            default:
                // NO_MATCH and the item URIs also land here and throw in buildQueryForMatch.
                TableQuery query = buildQueryForMatch(uri, sUriMatcher.match(uri));
                query.where(selection, selectionArgs);
                cursor = query.query(db, projection, sortOrder);
                break;                
        }

        // Ties the cursor to the requested URI, so that notifyChange on that URI from insert,
        // update or delete marks the cursor's data as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        
        return cursor;
    } 
    
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        TableQuery query = buildQueryForUri(uri);
        query.where(selection, selectionArgs);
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
        // Unmatched URIs yield NO_MATCH, which every switch sends to its throwing default.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        
        final String authority = "se.solvetec.android.private";
        matcher.addURI(authority, "messages",  URI_ID_MESSAGES);
        matcher.addURI(authority, "messages/*",  URI_ID_MESSAGES_ID);
        matcher.addURI(authority, "errands", URI_ID_ERRANDS);
        matcher.addURI(authority, "errands/type", URI_ID_ERRANDS_AGGR_TYPE);
        matcher.addURI(authority, "errands/id", URI_ID_ERRANDS_AGGR_ID);
        matcher.addURI(authority, "errands/*", URI_ID_ERRANDS_ID);
        
        return matcher;
    }
}
