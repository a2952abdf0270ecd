/*
 * Grid adapter that shows one cell per position of three parallel string lists: a symbol, a text
 * from mdsymbolltp, and a status code that picks the cell background. Tapping the symbol, the text
 * or the cell makes MarketDepth switch to that cell's symbol. It clears MarketDepth.stack, removes
 * the pending mktdepthrunner, sets symbolName, clears 15 text backgrounds and posts the runner
 * again. getCount uses only mdsymbol, so the other two lists need at least as many entries.
 */
package com.zensanix.screen;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	
    private Context context;
    /**
     * The lists are held by reference, so changes the caller makes to them show up the next time
     * getView runs.
     */
    private final ArrayList<String> mdsymbol;
    private final ArrayList<String> mdsymbolltp;
    private final ArrayList<String> mdltpstatus;

    public ImageAdapter(Context context, ArrayList<String> mdsymbol, ArrayList<String> mdsymbolltp, ArrayList<String> mdltpstatus) {
        this.context = context;
        this.mdsymbol = mdsymbol;
        this.mdsymbolltp = mdsymbolltp;
        this.mdltpstatus = mdltpstatus;
    }

    public int getCount() {
        return mdsymbol.size();
    }

    /**
     * getItem always returns null and getItemId always returns 0; getView reads each position
     * straight from the lists.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View gridView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled view keeps its old content, so the texts, background and listeners are set
        // again below for the new position.
        if (convertView == null) {

            gridView = inflater.inflate(R.layout.mobile, null);
        } else {
            gridView = convertView;
        }
            TextView ltpView = (TextView) gridView.findViewById(R.id.grid_item_label);
            ltpView.setText(mdsymbolltp.get(position));

            final TextView symbolView = (TextView) gridView.findViewById(R.id.grid_item_image);
            symbolView.setText(mdsymbol.get(position));
            
	        	LinearLayout gridlayout = (LinearLayout) gridView.findViewById(R.id.mobilelayout);
	        	// Status 0 selects gradient_blue, 1 gradient_red and 2 custom_mdgridview. parseInt
	        	// throws on text that is not a number. Any other number leaves the background
	        	// unchanged, which in a recycled view is the previous cell's.
	        	switch (Integer.parseInt(mdltpstatus.get(position))) {
	            case 0:
	            	gridlayout.setBackgroundResource(R.drawable.gradient_blue);
	                break;  
	            case 1:
	            	gridlayout.setBackgroundResource(R.drawable.gradient_red);
	                break;
	            case 2:
	            	gridlayout.setBackgroundResource(R.drawable.custom_mdgridview);
	                break;
	        	}
	            symbolView.setOnClickListener(new View.OnClickListener() {
	               @Override
	               public void onClick(View v) {
	            	   // The stack is cleared and the queued runner removed before symbolName
	            	   // changes, so no queued run is left over from the old symbol. The runner is
	            	   // posted again only after the new name is set.
	            	   MarketDepth.stack.clear();
	   				   MarketDepth.mktdepthhandler.removeCallbacks(MarketDepth.mktdepthrunner);
	            	   String symbol = symbolView.getText().toString().trim();
	   			       MarketDepth.symbolName = symbol;
					   // Needs MarketDepth.text to hold at least 15 views; each background is
					   // reset to transparent.
					   for(int i=0; i< 15; i++){
						   MarketDepth.text[i].setBackgroundColor(Color.TRANSPARENT);
					   }
	   				   MarketDepth.mktdepthhandler.post(MarketDepth.mktdepthrunner);
	               }
	            });
	            // Tapping the text has the same effect as tapping the symbol.
	            ltpView.setOnClickListener(new View.OnClickListener() {
		               @Override
		               public void onClick(View v) {
		            	   MarketDepth.stack.clear();
		   				   MarketDepth.mktdepthhandler.removeCallbacks(MarketDepth.mktdepthrunner);
		            	   String symbol = symbolView.getText().toString().trim();
		   			       MarketDepth.symbolName = symbol;
							   for(int i=0; i< 15; i++){
								   MarketDepth.text[i].setBackgroundColor(Color.TRANSPARENT);
							   }
		   				   MarketDepth.mktdepthhandler.post(MarketDepth.mktdepthrunner);
		               }
		            });
	            // The cell background has the same tap handler, so the whole cell selects the
	            // symbol.
	            gridlayout.setOnClickListener(new View.OnClickListener() {
		               @Override
		               public void onClick(View v) {
		            	   MarketDepth.stack.clear();
		   				   MarketDepth.mktdepthhandler.removeCallbacks(MarketDepth.mktdepthrunner);
		            	   String symbol = symbolView.getText().toString().trim();
		   			       MarketDepth.symbolName = symbol;
							   for(int i=0; i< 15; i++){
								   MarketDepth.text[i].setBackgroundColor(Color.TRANSPARENT);
							   }
		   				   MarketDepth.mktdepthhandler.post(MarketDepth.mktdepthrunner);
		               }
		            });

        return gridView;
    }

}
