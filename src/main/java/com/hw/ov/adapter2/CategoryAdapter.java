/*
 * Lists categories by name and marks one as selected: the selected row gets a white background and
 * the others get the background colour. The selected index is kept in the adapter, set with
 * setSelected and read with getSelected, and the caller must refresh the view for a change to
 * show. The index starts at 0, so the first category is highlighted until it is changed.
 */
package com.hw.ov.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.demo.R;
import com.ximalaya.ting.android.opensdk.model.category.Category;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Context context;

    private List<Category> categories;

    /**
     * Index of the highlighted row; an index outside the list highlights no row.
     */
    private int selected;

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Stores the list by reference; null makes getCount report zero rows.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class CategoryHolder {
        TextView name;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xmly_category, null);
            holder = new CategoryHolder();
            holder.name = convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }

        Category category = categories.get(position);
        holder.name.setText(category.getCategoryName());

        // Both branches set a background, so a recycled view never keeps a highlight from its
        // previous position.
        if (selected == position) {
            holder.name.setBackgroundResource(R.color.white);
        } else {
            holder.name.setBackgroundResource(R.color.background);
        }

        return convertView;
    }
}
