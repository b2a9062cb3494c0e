// Stand-in for the device's external storage documents provider (the system's
// "com.android.externalstorage.documents", which Robolectric lacks): the document trees of the
// storage volumes, through which an app makes folders on an SD card once the user has granted the
// card's tree in the system picker. Documents are the volume's files on disk; a document id is the
// file's absolute path. It answers the documents contract's queries and its create call directly
// (Robolectric's resolver cannot reach a DocumentsProvider's queries). A test registers it under
// AUTHORITY.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;

public class ExternalStorageProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    // The contract's create call and its document extra (DocumentsContract.createDocument).
    private static final String METHOD_CREATE_DOCUMENT = "android:createDocument";
    private static final String EXTRA_URI = "uri";
    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE};

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A document (tree/T/document/D) or its children (…/children), within the granted tree T. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = inTree(uri);
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        if ("children".equals(uri.getLastPathSegment())) {
            File[] children = file.listFiles();
            for (File child : children != null ? children : new File[0]) {
                addRow(cursor, child);
            }
        } else {
            addRow(cursor, file);
        }
        return cursor;
    }

    /** Makes a folder in the document the call names; answers the new document's uri. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!METHOD_CREATE_DOCUMENT.equals(method) || !Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE))) {
            throw new UnsupportedOperationException(method);
        }
        Uri parent = extras.getParcelable(EXTRA_URI);
        File folder = new File(inTree(parent), extras.getString(Document.COLUMN_DISPLAY_NAME));
        if (!folder.mkdir()) {
            throw new IllegalStateException("Failed to create " + folder);
        }
        Bundle out = new Bundle();
        out.putParcelable(EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, folder.getAbsolutePath()));
        return out;
    }

    /** The uri's document as a file; it must lie within the uri's tree, which is all the grant covers. */
    private static File inTree(Uri uri) {
        String tree = DocumentsContract.getTreeDocumentId(uri);
        String document = DocumentsContract.getDocumentId(uri);
        if (!document.equals(tree) && !document.startsWith(tree + "/")) {
            throw new SecurityException(document + " is not in the tree " + tree);
        }
        File file = new File(document);
        if (!file.exists()) {
            throw new IllegalArgumentException("No document " + document);
        }
        return file;
    }

    private static void addRow(MatrixCursor cursor, File file) {
        cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, file.getAbsolutePath())
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("getType");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }
}
