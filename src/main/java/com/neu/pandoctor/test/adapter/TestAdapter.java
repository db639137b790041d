/*
 * ListView adapter that binds each map in the list to a test_item row, inflating a new row only
 * when no recycled one is given.
 */
package com.neu.pandoctor.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neu.pandoctor.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the tests list: each map holds the picture "testPic" (a drawable id), "testTitle" and
 * "testContent".
 */
public class TestAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String, Object>> data;

    public TestAdapter(Context context, List<Map<String, Object>> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this needs a non-null list and a position inside it.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself.
            convertView = inflater.inflate(R.layout.test_item, parent, false);
        }
        Map<String, Object> row = data.get(position);
        // A picture address that has no bundled drawable leaves "testPic" out.
        if (row.get("testPic") != null) {
            ((ImageView) convertView.findViewById(R.id.test_pic)).setImageResource((Integer) row.get("testPic"));
        }
        ((TextView) convertView.findViewById(R.id.test_title)).setText((String) row.get("testTitle"));
        ((TextView) convertView.findViewById(R.id.test_content)).setText((String) row.get("testContent"));
        return convertView;
    }
}
