/*
 * Shows a list of BillingRecord items as rows of item_all_order_listview, caching each row's three
 * TextViews in a ViewHolder stored as the view's tag, and labels and colours the price by the
 * record's type.
 */
package com.elrarix.miaohui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrarix.miaohui.R;
import com.elrarix.miaohui.model.BillingRecord;

import java.util.List;

public class AllorderAdapter extends BaseAdapter {
private List<BillingRecord> lists;
private Context context;
	public AllorderAdapter(Context context, List<BillingRecord> lists) {
		super();
		this.context=context;
		this.lists=lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		 // A new row is inflated only when no view is offered for reuse; a reused view already
		 // carries its ViewHolder in its tag.
		 ViewHolder holder = null;
	        if (convertView == null) {
	            convertView = LayoutInflater.from(context).inflate(R.layout.item_all_order_listview,null);
	            holder = new ViewHolder();
	            holder.createTime = (TextView) convertView.findViewById(R.id.tv_time);
	            holder.price= (TextView) convertView.findViewById(R.id.tv_hah);
	            holder.status= (TextView) convertView.findViewById(R.id.tv_status);
	           
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        BillingRecord record = lists.get(position);
	        System.out.println("拿到的数据"+record.toString()+"条数="+lists.size());
	        holder.createTime.setText(record.getCreateTime());
	        // type must be non-null since equals is called on it. "1" shows the price with a minus
	        // sign in black, while "2" and "3" show it with a plus sign in red, so type "2" and
	        // price 50 give "+50". Any other type sets neither status nor price.
	        String type = record.getType();
	        if(type.equals("1")) {
	        	holder.status.setText("提现");
	        	holder.price.setText("-"+record.getPrice());
	        	holder.price.setTextColor(Color.BLACK);
	        }else if(type.equals("2")) {
	        	holder.status.setText("技能服务");
	        	holder.price.setText("+"+record.getPrice());
	        	holder.price.setTextColor(Color.RED);
	        }else if(type.equals("3")) {
	        	holder.status.setText("定金");
	        	holder.price.setText("+"+record.getPrice());
	        	holder.price.setTextColor(Color.RED);
	        }
	        return convertView;
	}
    private class ViewHolder {
      TextView createTime;
      
      TextView price;
      TextView status;

    }

}
