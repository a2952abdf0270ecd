/*
 * Binds a list of Phonebook rows into a ListView: each row shows a name with a detail icon, plus
 * six value cells in two rows of three. Each value cell is tinted blue, red or transparent by a
 * matching status code, and the first cell's code also picks an up, down or no-change arrow. Row
 * views are inflated only when the ListView has none to recycle, and their child lookups are
 * cached in a ViewHolder stored as the view's tag. Tapping a row's clickable layout finishes the
 * hosting activity and opens MarketDepth for that row's name. setPhoneList swaps the data and
 * triggers a redraw.
 */
package com.zensanix.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class PhonebookAdapter extends BaseAdapter
{
	/**
	 * Used for the tap toast and to start MarketDepth; the tap handler casts it to Activity, so
	 * the adapter must be built with an Activity context.
	 */
	private Context context1;
	private List<Phonebook> listPhonebook;
	private LayoutInflater inflater;
	/**
	 * Applied to every text cell in dip units, so a value of 14 gives 14dp text scaled by screen
	 * density.
	 */
	private int fontsize;
	
	public PhonebookAdapter(Context context, List<Phonebook> listPhonebook,int fontsize1)
	{
		this.context1= context;
		this.listPhonebook= listPhonebook;
		this.inflater =(LayoutInflater)context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.fontsize=fontsize1;
	}

	@Override
	public int getCount()
	{
		return listPhonebook.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return listPhonebook.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Ids are simply row positions, so an id does not follow an entry when the list is
		// replaced or reordered.
		return position;
	}
	
	public void setPhoneList(List<Phonebook> listPhonebook)
	{
		this.listPhonebook=listPhonebook;
	    // Makes the ListView query getCount and getView again, so rows reflect the new list.
	    notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) 
	{
     	// Final so the click listener created below can capture the entry for this position.
     	final Phonebook entry = listPhonebook.get(position);
     	
     	ViewHolder holder;
     	// Inflation and findViewById run only for fresh views; a recycled view reuses the holder
     	// saved in its tag.
     	if(convertView==null)
     	{
     		convertView= inflater.inflate(R.layout.listscrip, viewgroup,false);
     		holder= new ViewHolder();
     		
     		holder.image2= (ImageView)convertView.findViewById(R.id.mwh_scrip_row_next_image);
     		holder.column0= (TextView)convertView.findViewById(R.id.mw_scrip_row_name);
     		holder.column1= (TextView)convertView.findViewById(R.id.mw_scrip_row1_textleft);
     		holder.image1= (ImageView)convertView.findViewById(R.id.mwh_scrip_row_arrow_image);
    		holder.column2= (TextView)convertView.findViewById(R.id.mw_scrip_row1_textcenter);
    		holder.column3= (TextView)convertView.findViewById(R.id.mw_scrip_row1_textright);
    		
    		holder.column4= (TextView)convertView.findViewById(R.id.mw_scrip_row2_textleft);
    		holder.column5= (TextView)convertView.findViewById(R.id.mw_scrip_row2_textcenter);
    		holder.column6= (TextView)convertView.findViewById(R.id.mw_scrip_row2_textright);
    		
    		holder.nextmktdepth= (LinearLayout)convertView.findViewById(R.id.sybllinearlayout);
    		
    		convertView.setTag(holder);
     	}
     	else
     	{
     		holder= (ViewHolder)convertView.getTag();
     	}
     	
 		holder.column0.setText(entry.getcol0());
 		holder.column0.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
 		
 		holder.image2.setImageResource(R.drawable.detailview);
 		
 		holder.column1.setText(entry.getcol1());
 		holder.column1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
 			 		
 		// Each status string must parse as an integer or parseInt throws; 0 picks blue with an up
 		// arrow, 1 red with a down arrow, 2 transparent with a no-change arrow. Any other number
 		// matches no case and leaves whatever background and arrow the view already had.
 		switch(Integer.parseInt(entry.getcol1st()))
 		{
 			case 0:
 				holder.column1.setBackgroundResource(R.drawable.gradient_blue);
 				holder.image1.setImageResource(R.drawable.up);
 			break;
 			case 1:
 				holder.column1.setBackgroundResource(R.drawable.gradient_red);
 				holder.image1.setImageResource(R.drawable.down);
 			break;
 			case 2:
 				holder.column1.setBackgroundResource(R.drawable.gradient_transparent);
 				holder.image1.setImageResource(R.drawable.nochange);
 			break;
 		}
 		
 		holder.column2.setText(entry.getcol2());
 		holder.column2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
 		
 		// Same 0, 1, 2 mapping as above, without an arrow; cells 3 to 6 below follow the identical
 		// pattern with their own status fields.
 		switch(Integer.parseInt(entry.getcol2st()))
 		{
 			case 0:
 				holder.column2.setBackgroundResource(R.drawable.gradient_blue);
 			break;
 			case 1:
 				holder.column2.setBackgroundResource(R.drawable.gradient_red);
 			break;
 			case 2:
 				holder.column2.setBackgroundResource(R.drawable.gradient_transparent);
 			break;
 		}
 		
 		holder.column3.setText(entry.getcol3());
 		holder.column3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
 		
 		switch(Integer.parseInt(entry.getcol3st()))
 		{
 			case 0:
 				holder.column3.setBackgroundResource(R.drawable.gradient_blue);
 			break;
 			case 1:
 			    holder.column3.setBackgroundResource(R.drawable.gradient_red);
 			break;
 			case 2:
 				holder.column3.setBackgroundResource(R.drawable.gradient_transparent);
 			break;
 		}
 		
 		holder.column4.setText(entry.getcol4());
 		holder.column4.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
 		
 		switch(Integer.parseInt(entry.getcol4st()))
 		{
 			case 0:
 				holder.column4.setBackgroundResource(R.drawable.gradient_blue);
 			break;
 			case 1:
 			    holder.column4.setBackgroundResource(R.drawable.gradient_red);
 			break;
 			case 2:
 				holder.column4.setBackgroundResource(R.drawable.gradient_transparent);
 			break;
 		}
 		
 		holder.column5.setText(entry.getcol5());
 		holder.column5.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
 		
 		switch(Integer.parseInt(entry.getcol5st()))
 		{
 			case 0:
 				holder.column5.setBackgroundResource(R.drawable.gradient_blue);
 			break;
 			case 1:
 			    holder.column5.setBackgroundResource(R.drawable.gradient_red);
 			break;
 			case 2:
 				holder.column5.setBackgroundResource(R.drawable.gradient_transparent);
 			break;
 		}
 		
 		holder.column6.setText(entry.getcol6());
 		holder.column6.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontsize);
 		
 		switch(Integer.parseInt(entry.getcol6st()))
 		{
 			case 0:
 				holder.column6.setBackgroundResource(R.drawable.gradient_blue);
 			break;
 			case 1:
 			    holder.column6.setBackgroundResource(R.drawable.gradient_red);
 			break;
 			case 2:
 				holder.column6.setBackgroundResource(R.drawable.gradient_transparent);
 			break;
 		}
 		 		
 		// A new listener is set on each bind, replacing the one from the view's previous row, so a
 		// recycled view always opens the symbol it currently shows.
 		holder.nextmktdepth.setOnClickListener(new View.OnClickListener() 
 		{
			
			@Override
			public void onClick(View v)
			{
				// Stops MarketWatch.runner from being run again through MarketWatch.hand before
				// this screen is left.
				MarketWatch.hand.removeCallbacks(MarketWatch.runner);
				Toast.makeText(context1, entry.getcol0(), Toast.LENGTH_SHORT).show();
				String getsymbolclick=entry.getcol0();
				((Activity)context1).finish();
				Intent intentmkt= new Intent(context1,MarketDepth.class);
				intentmkt.putExtra("sentsymbol", getsymbolclick);
				// REORDER_TO_FRONT brings an existing MarketDepth instance in the task forward
				// instead of stacking a new one; it still receives the new "sentsymbol" extra.
				intentmkt.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context1.startActivity(intentmkt);
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the child views of one inflated row so getView can skip repeated findViewById calls.
	 */
	public class ViewHolder
	{
		public TextView column0;
    	public TextView column1;
    	public TextView column2;
    	public TextView column3;
    	
    	public TextView column4;
    	public TextView column5;
    	public TextView column6;    	
    	public ImageView image1;
    	public ImageView image2;
    	public LinearLayout nextmktdepth;    	
	}

}
