/*
 * Lists PDF files with their name, formatted size and a checkbox, and lets at most one row be
 * checked. setSelectIndex records the chosen position and redraws the list. While drawing, getView
 * checks the row at that position and reports its path and name to the SelectItemListener, so the
 * listener learns of a selection when that row is drawn.
 */
package com.garvivan.rcs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvivan.rcs.data.PdfData;
import com.garvivan.rcs.utils.TotalUtils;
import com.ixlalor.mms.R;

import java.util.List;

public class SelectPdfAdapter extends BaseAdapter {
    public List<PdfData> mDataList;
    /**
     * Position of the checked row; -1 means none, because no row position equals it.
     */
    public int mSelectIndex = -1;
    public Context mContext;
    public SelectItemListener mSelectionListener;

    public SelectPdfAdapter(Context context, List<PdfData> dataList, SelectItemListener listener) {
        mContext = context;
        mDataList = dataList;
        mSelectionListener = listener;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the PdfData at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Rows are recycled. A new view has its child views looked up once and cached in its tag,
        // and a reused view reads them back from the tag.
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.rcs_pdf_item, null);
            holder = new ViewHolder();
            holder.mIcon = view.findViewById(R.id.file_img);
            holder.mName = view.findViewById(R.id.file_name);
            holder.mSize = view.findViewById(R.id.file_size);
            holder.mStats = view.findViewById(R.id.file_check_box);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PdfData data = mDataList.get(position);
        holder.mName.setText(data.getFileName());
        holder.mSize.setText(TotalUtils.formatSize(mContext, data.getFileSize()));

        // The checkbox state is set on every row because a recycled view keeps the state of the
        // row it showed before.
        if (mSelectIndex == position) {
            holder.mStats.setChecked(true);
            // The listener is called each time the selected row is drawn, so one selection can be
            // reported more than once.
            mSelectionListener.onCheckOut(mDataList.get(position).getFilePath(),
                    mDataList.get(position).getFileName());
        } else {
            holder.mStats.setChecked(false);
        }
        return view;
    }

    // pdf选中的位置
    public void setSelectIndex(int i) {
        mSelectIndex = i;
        // notifyDataSetChanged makes getView run again, which updates the checkboxes and also
        // reports the new selection.
        notifyDataSetChanged();
    }

    public interface SelectItemListener {
        void onCheckOut(String url, String fileName);
    }

    public class ViewHolder {
        public ImageView mIcon;
        public TextView mName;
        public TextView mSize;
        public CheckBox mStats;
    }
}
