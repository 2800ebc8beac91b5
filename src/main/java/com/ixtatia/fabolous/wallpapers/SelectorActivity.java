/*
 * Shows a full-screen grid of thumbnail drawables and, when one is tapped, opens SingleActivity at
 * that index and closes itself. onCreate sizes each cell from the screen width, then gives the
 * grid an ImageAdapter that builds its thumbnail list from numbered drawable names in resources.
 * An analytics session runs from onCreate to onDestroy. The options-menu hook is used to open a
 * share chooser rather than to fill a menu.
 */
package com.ixtatia.fabolous.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class SelectorActivity extends Activity{
	
	/**
	 * Display density, used in getView to turn a 2dp padding into pixels.
	 */
	float scale;
	
	/**
	 * Cell width and height in pixels, set in onCreate before the adapter is attached, because
	 * getView reads them for each new cell.
	 */
	int sirinaSL;
	int visinaSL;
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		String imeAplikacije=getResources().getString(R.string.app_name);
		String idAplikacije=getResources().getString(R.string.app_id);
		 share(imeAplikacije+" android app", "https://play.google.com/store/apps/details?id="+idAplikacije);
		return true;
	}
	public void share(String subject, String message) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, message);

		startActivity(Intent.createChooser(sharingIntent, "Share"));
	}

	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);       
        String flurryAnalyticsID=getResources().getString(R.string.flurryAnalyticsID);      
        FlurryAgent.onStartSession(this,  flurryAnalyticsID);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.grid); 
        
        scale = getResources().getDisplayMetrics().density;         
        sirinaSL=getResources().getDisplayMetrics().widthPixels;   
        // Three cells per row: widthPixels 1080 gives 360 px wide, and 360/1.123 truncates to 320
        // px tall.
        sirinaSL=sirinaSL/3;        
        visinaSL=(int) (sirinaSL/1.123);               
       
        GridView gridview = (GridView) findViewById(R.id.gridview);       
        gridview.setAdapter(new ImageAdapter(this));
       
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	
            	Bundle send=new Bundle();
            	// SingleActivity reads this key with getInt and uses it as an index into its own
            	// prefix2 drawable list, which is built with the same 1..brojSlika loop, so grid
            	// index and full-size index match.
            	send.putInt("position", position);
            	
            	Intent i = new Intent(SelectorActivity.this, SingleActivity.class);
      		    i.putExtras(send);
                startActivity(i);
                // SingleActivity's grid button also opens a new grid and finishes itself, so the
                // two screens replace each other instead of stacking.
                finish();         	            	
            }
        }); 
    }

	@Override
	protected void onDestroy() {
		FlurryAgent.onEndSession(this);
		super.onDestroy();
	}

    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        private ArrayList<Integer> mThumbIds = new ArrayList<Integer>();
        private ArrayList<Integer> mThumbIds_velike = new ArrayList<Integer>();

        
        public ImageAdapter(Context c) {
            mContext = c;
            // Resolves drawables named prefix (thumbnails) and prefix2 plus 1..brojSlika at
            // runtime. brojSlika must parse as an integer, and getIdentifier yields 0 for a name
            // that has no drawable.
            String brSlika=getResources().getString(R.string.brojSlika);

            for(int i=1;i<=Integer.valueOf(brSlika);i++){
            	int  resID_velike = getResources().getIdentifier(getResources().getString(R.string.prefix2)+String.valueOf(i), "drawable", getPackageName());	                
            	mThumbIds_velike.add(resID_velike);
            	
	            int resID =getResources().getIdentifier(getResources().getString(R.string.prefix)+String.valueOf(i), "drawable", getPackageName());	            
	            mThumbIds.add(resID);
            }
        }

        public int getCount() {
            return mThumbIds.size();
        }

        /**
         * A null item and a zero id are enough, because the grid's click listener uses only
         * position.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {  // if it's not recycled, initialize some attributes
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new GridView.LayoutParams(sirinaSL, visinaSL));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Gives 2dp of padding on each side. With scale 2.0, 2*2.0+0.5 truncates to 4 px,
                // and the +0.5 makes the cast round to the nearest pixel instead of rounding down.
                imageView.setPadding((int)(2*scale + 0.5f),(int)(2*scale + 0.5f),(int)(2*scale + 0.5f),(int)(2*scale + 0.5f));
            } 
            else {
                // A recycled view already has its size, crop and padding, so only its image
                // changes below.
                imageView = (ImageView) convertView;           
            }
          
            imageView.setImageResource(mThumbIds.get(position));
           
            return imageView;
        }
    }
}
