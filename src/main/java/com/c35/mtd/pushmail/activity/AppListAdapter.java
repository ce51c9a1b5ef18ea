/*
 * Adapter that shows C35AppList's appList as rows, each with an icon, name, description, version
 * and one action button. Rows are read straight from the activity's list, so after that list
 * changes the activity must call notifyDataSetChanged, as AppUpdateCheckTask does. Each bind gives
 * the button a new AppItemClickListener tied to that row's bean.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.C35AppBean;

final class AppListAdapter extends BaseAdapter {
    final C35AppList activity;
    private Context context;
    private LayoutInflater inflater;

    public AppListAdapter(C35AppList activity, Context context) {
        this.activity = activity;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return activity.appList.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Casts each appList entry to C35AppBean, so the list must hold only beans, and any position
     * must be below getCount.
     */
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        C35AppBean bean = (C35AppBean) activity.appList.get(position);
        View view = convertView;
        // convertView is reused when given, so every property below must be set on each call, or a
        // recycled row keeps values from its previous bean.
        if (view == null) {
            view = inflater.inflate(R.layout.app_list_item, null);
        }
        ImageView iv_icon = (ImageView) view.findViewById(R.id.ivAppIcon_app_list_item_id);
        TextView tv_title = (TextView) view.findViewById(R.id.app_title_item_id);
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_appdesc_id);
        TextView tv_version = (TextView) view.findViewById(R.id.tv_appversion_id);
        Button button = (Button) view.findViewById(R.id.dowload_button_id);
        
        // Resets the button to visible first, because a recycled row may have been hidden by the
        // GONE branch below.
        button.setVisibility(View.VISIBLE);
        tv_title.setText(bean.getName());
        tv_desc.setText(bean.getDesc());
        iv_icon.setImageResource(bean.getIcon());
        tv_version.setText(bean.getLastestVerName());
        // The label matches AppItemClickListener: installed with isUpdate shows the open label,
        // and installed without isUpdate shows the update label.
        if (bean.isInstall()) {
            if (bean.isUpdate()) {
                button.setText(R.string.dowload_opening_string);
                button.setVisibility(View.VISIBLE);
            } else {
                button.setText(R.string.dowload_updating_string);
                button.setVisibility(View.VISIBLE);
            }
        } else {
            // For an app that is not installed, the button appears only when the stored server
            // result is exactly "200". Otherwise, including when the result is null, it is hidden.
            if (!"200".equals(bean.getServerResult())) {
                button.setVisibility(View.GONE);
            } else {
                button.setText(R.string.dowload_notinstall_string);
                button.setVisibility(View.VISIBLE);
            }
        }
        button.setOnClickListener(new AppItemClickListener(this, bean));
        return view;
    }
}
