/*
 * Lets the user pick a non-empty PDF from shared storage and hands its path and name back to the
 * caller as the activity result. onCreate inflates the layout and init wires the list, buttons and
 * adapter, then starts a PdfTask that queries the media store off the main thread. When the task
 * finishes, it refills the fileList the adapter was built on and switches between the list and the
 * empty view. Tapping a row passes its index to the adapter, and the path and name given to
 * onCheckOut are kept until OK puts them into the result Intent.
 */
package com.garvivan.rcs.activity;

import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvivan.rcs.adapter.SelectPdfAdapter;
import com.garvivan.rcs.data.PdfData;
import com.ixlalor.mms.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPdfActivity extends Activity implements View.OnClickListener {

    public static final String FILE_TYPE = ".pdf";
    /**
     * Extra keys of the result Intent built in onClick; a caller must read the path and name under
     * these same keys.
     */
    private static final String FILE_PATH = "pdf_file_path";
    private static final String FILE_NAME = "pdf_file_name";
    /**
     * The adapter is built on this list, so onPostExecute changes its contents in place instead of
     * assigning a new list.
     */
    public List<PdfData> fileList = new ArrayList<PdfData>();
    public ListView mFileList;
    public TextView mCancel;
    public TextView mOk;
    public TextView mRcsEmpty;
    public SelectPdfAdapter mFileAdapter;
    /**
     * Both stay null until onCheckOut runs, so pressing OK before any selection returns a result
     * whose extras are null.
     */
    public String mFileName;
    public String mFilePath;
    public PdfTask mPdfTask;
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mFileAdapter.setSelectIndex(position);
        }
    };
    public SelectPdfAdapter.SelectItemListener mSelectItemInterface = new SelectPdfAdapter.SelectItemListener() {

        @Override
        public void onCheckOut(String path, String name) {
            mFilePath = path;
            mFileName = name;
        }

    };

    /**
     * Queries the media store for non-empty files whose path ends with one of the given suffixes.
     */
    private List<PdfData> getSpecificTypeFiles(Context context,
            String[] suffix) {
        // This local list shadows the field; only onPostExecute copies results into the field.
        List<PdfData> fileList = new ArrayList<PdfData>();
        Cursor c = null;
        Uri fileUri = MediaStore.Files.getContentUri("external");
        String[] columns = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE
        };
        // Builds one LIKE clause per suffix, joined by OR; for {".pdf"} the selection is a single
        // clause matching any DATA path ending in ".pdf".
        String selection = "";
        for (int i = 0; i < suffix.length; i++) {
            if (i != 0) {
                selection += " OR ";
            }
            selection += MediaStore.Files.FileColumns.DATA + " LIKE '%"
                    + suffix[i] + "'";
        }
        // Rows are sorted by DATE_MODIFIED in ascending order, the default when no direction is
        // given.
        c = context
                .getContentResolver()
                .query(fileUri, columns,
                        selection, null, MediaStore.Files.FileColumns.DATE_MODIFIED);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String path = c.getString(0);
                    String name = c.getString(1);
                    PdfData fileBean = new PdfData();
                    fileBean.setFileName(name);
                    fileBean.setFilePath(path);
                    try {
                        // File.length() returns 0 for a path that no longer exists, so stale media
                        // store rows are dropped by the size check below.
                        fileBean.setFileSize(new File(path).length());
                    } catch (Exception ex) {
                        Logger.log(Log.ERROR, "RCS_TAG",
                                "getSpecificTypeFiles getfileSize error " + ex.getMessage());
                    }
                    if (fileBean.getFileSize() == 0) {
                        Logger.log(Log.INFO, "RCS_TAG", "pdf size is 0, not show");
                        continue;
                    }
                    fileList.add(fileBean);
                }
            } catch (Exception e) {
                Logger.log(Log.ERROR, "RCS_TAG",
                        "getSpecificTypeFiles Exception " + e.getMessage());
            } finally {
                // Closing in finally releases the cursor on both the normal and the exception
                // path.
                c.close();
            }
        }
        return fileList;
    }

    private void loadPdfList() {
        mPdfTask = new PdfTask();
        mPdfTask.execute();
    }

    private void init() {
        mFileList = findViewById(R.id.file_list);
        mCancel = findViewById(R.id.cancel);
        mOk = findViewById(R.id.ok);
        mRcsEmpty = findViewById(R.id.rcs_empty);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mFileList.setOnItemClickListener(onItemClickListener);
        mFileAdapter = new SelectPdfAdapter(this, fileList, mSelectItemInterface);
        mFileList.setAdapter(mFileAdapter);
        loadPdfList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcs_pdf_layout);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                SelectPdfActivity.this.finish();
                break;
            case R.id.ok:
                Intent intent = new Intent();
                intent.putExtra(FILE_PATH, mFilePath);
                intent.putExtra(FILE_NAME, mFileName);
                SelectPdfActivity.this.setResult(Activity.RESULT_OK, intent);
                SelectPdfActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // A cancelled AsyncTask does not run onPostExecute, so the views are not touched after the
        // activity is destroyed.
        if (mPdfTask != null && !mPdfTask.isCancelled()) {
            mPdfTask.cancel(true);
            mPdfTask = null;
        }
        super.onDestroy();
    }

    public class PdfTask extends AsyncTask<Void, Integer, List<PdfData>> {
        @Override
        public List<PdfData> doInBackground(Void... params) {
            String[] fileTypeNames = new String[]{FILE_TYPE};
            List<PdfData> rcsPdfFileData = getSpecificTypeFiles(SelectPdfActivity.this,
                    fileTypeNames);
            Logger.log(Log.INFO, "RCS_TAG",
                    "rcsPdfFileData.size =" + rcsPdfFileData.size());
            return rcsPdfFileData;
        }

        @Override
        public void onPostExecute(List<PdfData> rcsPdfs) {
            // Runs on the main thread, so the list can be changed here before notifyDataSetChanged
            // redraws it.
            fileList.clear();
            fileList.addAll(rcsPdfs);
            mFileAdapter.notifyDataSetChanged();

            // With no files, OK is hidden as well, so the activity can only be left through Cancel
            // and no result is set.
            if (mFileAdapter.getCount() == 0) {
                mRcsEmpty.setVisibility(View.VISIBLE);
                mOk.setVisibility(View.GONE);
                mFileList.setVisibility(View.GONE);
            } else {
                mOk.setVisibility(View.VISIBLE);
                mRcsEmpty.setVisibility(View.GONE);
                mFileList.setVisibility(View.VISIBLE);
            }
        }
    }
}
