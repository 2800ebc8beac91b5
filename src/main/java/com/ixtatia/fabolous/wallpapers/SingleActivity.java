/*
 * Shows one full-size wallpaper at a time, starting at the index passed from the grid, and lets
 * the user step through the list, share the app, open an about dialog, go back to the grid, or set
 * the current image as wallpaper. onCreate builds the drawable id list and wires touch listeners
 * for the buttons plus gesture recognition. Stepping left or right changes position first, then
 * plays a slide-out animation; the end of that animation loads the new image, fits it to the
 * content area with a matrix and starts a slide-back animation. onWindowFocusChanged applies the
 * same fit once real view sizes exist. Wallpaper setting goes through a HeavyLifter built with
 * chuckFinishedHandler.
 */
package com.ixtatia.fabolous.wallpapers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.Prediction;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class SingleActivity extends Activity implements OnTouchListener, OnGesturePerformedListener
{		
	String imeAplikacije;
	String idAplikacije;
	
	LinearLayout content;
	LinearLayout header;
	LinearLayout footer;
	LinearLayout leftL;
	LinearLayout midL;
	LinearLayout rightL;
	LinearLayout imageContainer;
	LinearLayout setAs;
	ImageView info;
	ImageView share;
	ImageView image;
	ImageView menuLeft;
	ImageView menuMid;
	ImageView menuRight;
	ImageView butSetWall;
	/**
	 * Counter text drawn as position+1 over the list size; index 2 of 12 images shows 3 / 12.
	 */
	TextView textBrojac;
	
	// -- gesture detection --//
	private GestureLibrary mLibrary;
	
	/**
	 * Scale is reset to 1 on each image change, while X and Y hold the left and top offsets that
	 * centre the fitted image.
	 */
	float currentScale;
	float currentX;
	float currentY;

	// -- image scaling --///		
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    	    
    private float[] m_matrixValues = new float[9];
    
    
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    
    ViewGroup.LayoutParams params;
    
    Dialog dialog;
    
    boolean menuFlag=true;
    
    boolean returnImageFlag=false;
    
    /**
     * Index into mIds of the image on screen. The navigation handlers change it only when the move
     * stays within 0..mIds.size()-1.
     */
    int position=0;
    
    /**
     * Size of the content area that the image is fitted into. It is read again from the measured
     * view before each fit.
     */
    int widthScrean;
    int heightScrean;
    
    /**
     * Full-size drawable ids: index 0 holds the id for prefix2 plus 1, and so on.
     */
    ArrayList<Integer> mIds= new ArrayList<Integer>();
    
    public void share(String subject, String message) {
    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    	sharingIntent.setType("text/plain");

    	sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    	sharingIntent.putExtra(Intent.EXTRA_TEXT, message);

    	startActivity(Intent.createChooser(sharingIntent, "Share"));
    }  
    
    /**
     * Looks up the drawable id for the given index and passes it to HeavyLifter. That object was
     * built with chuckFinishedHandler, whose codes 0 and 1 show the outcome toasts.
     */
    private void setAsWallpaper(int pozz){
    	int resourceId= mIds.get(pozz);
    	chuckNorris.setResourceAsWallpaper(resourceId);		
    }
    
    /**
     * Message code 0 shows the success toast and 1 shows the failure toast. Any other code goes to
     * the default Handler handling.
     */
    public Handler chuckFinishedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Toast.makeText(SingleActivity.this, "Wallpaper set", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(SingleActivity.this, "Uh oh, can't do that right now", Toast.LENGTH_SHORT).show();
					break;
				default:
					super.handleMessage(msg);
			}
		}        
    };
    
	public HeavyLifter chuckNorris;
    /**
     * Uses only the best match, and only when its score is above 1.0. The gesture desno clicks
     * leftL and levo clicks rightL, so both run the same bounds-checked onClick code as the
     * buttons.
     */
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        ArrayList<Prediction> predictions = mLibrary.recognize(gesture);

        if (predictions.size() > 0) {
            Prediction prediction = predictions.get(0);
            if (prediction.score > 1.0) {            
            	if(prediction.name.equalsIgnoreCase("desno")){		
            	   leftL.performClick();
            	}                 
            	if(prediction.name.equalsIgnoreCase("levo")){		
                    rightL.performClick();                        
                }
            }
        }
    }
    
	public void onCreate(Bundle savedInstanceState) 
	{	
        super.onCreate(savedInstanceState);
        
        // The about dialog is built once here and is shown only on the info button's touch-up.
        dialog=new Dialog(SingleActivity.this);

    	dialog.setContentView(R.layout.dialog);
    	dialog.setTitle("About Application");
    	dialog.setCancelable(true);
    	
    	TextView text = (TextView) dialog.findViewById(R.id.TextView01);
		text.setText(R.string.credits);
		ImageView img = (ImageView) dialog.findViewById(R.id.ImageView01);
		img.setImageResource(R.drawable.ic_launcher);
	
		Button button = (Button)dialog.findViewById(R.id.Button01);
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				dialog.dismiss();

			}
		});
		
        String flurryAnalyticsID=getResources().getString(R.string.flurryAnalyticsID);      
        FlurryAgent.onStartSession(this,  flurryAnalyticsID);
		
        // Created before any listener can reach setAsWallpaper.
        chuckNorris = new HeavyLifter(this, chuckFinishedHandler);
                
        imeAplikacije=getResources().getString(R.string.app_name);
		idAplikacije=getResources().getString(R.string.app_id);
        // remove title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);       
        // remove the status bar from app
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        this.setContentView(R.layout.single);
                                       
        
        mLibrary = GestureLibraries.fromRawResource(this, R.raw.gestures);
        // finish() only asks for the activity to close, so the rest of onCreate still runs after
        // it.
        if (!mLibrary.load()) {
            finish();
        }       
        GestureOverlayView gestures = (GestureOverlayView) findViewById(R.id.gestures);
        gestures.addOnGesturePerformedListener(this);
            
        
        currentScale=1;
           	
       // The animations work in pairs: aLeft and aRight slide the image container out, and their
       // end listeners load the new image and then start the matching back animation.
       final   Animation aLeft = AnimationUtils.loadAnimation(this, R.anim.translate_left);
        
       final  Animation aLeftBack = AnimationUtils.loadAnimation(this, R.anim.translate_back_left);
         
       final  Animation aRight = AnimationUtils.loadAnimation(this, R.anim.translate_right);
       
       final  Animation aRightBack = AnimationUtils.loadAnimation(this, R.anim.translate_back_right);
        
        aLeft.setAnimationListener(new  AnimationListener(){
        	 public void onAnimationStart(Animation animation) {
             }

             public void onAnimationRepeat(Animation animation) {
             }
             // Runs after the slide-out, so the old image stays visible while it moves. The caller
             // has already changed position.
             public void onAnimationEnd(Animation animation) {
            	   	currentScale=1;
        		   	image.setImageResource(mIds.get(position));  
        		   	textBrojac.setText((position+1)+" / "+mIds.size()); 
        		   	
        		   	// Measured sizes are read here because by now the views have been laid out.
        		   	heightScrean=content.getHeight();
     	       		widthScrean=content.getWidth();   	       		
     	       		matrix=new Matrix();
    	       		
     	       		// Fits the image inside the content area and keeps its aspect ratio by taking
     	       		// the smaller ratio, then centres it. With content 1080x1920 and image
     	       		// 2160x1920, the ratios are 0.5 and 1.0, so the scale is 0.5, the scaled size
     	       		// is 1080x960, and the offsets are a=0 and b=960-480=480.
     	       		float  widthRatio=(float) widthScrean/image.getDrawable().getIntrinsicWidth();	                
     	       		float heightRatio=(float) heightScrean /image.getDrawable().getIntrinsicHeight();   	        	
	                
	                if (widthRatio<=heightRatio) heightRatio=widthRatio;	                

	                matrix.postScale(heightRatio, heightRatio);
	                int a=(int)(image.getDrawable().getIntrinsicWidth()*heightRatio);
	  				a=widthScrean/2-a/2;   							  				  				
  				    int b=(int)(image.getDrawable().getIntrinsicHeight()*heightRatio);
  						  		b=heightScrean/2-b/2;	  						  				  						  
	  				currentX=a;
	  				currentY=b;
	  				matrix.postTranslate(currentX,currentY);
	  				// The MATRIX scale type is needed for setImageMatrix to take effect.
	  				image.setScaleType(ImageView.ScaleType.MATRIX);		
	  				image.setImageMatrix(matrix); 
        		   	
	  				imageContainer.startAnimation(aLeftBack);
                
             }          
        });
      
        
      aRight.setAnimationListener(new  AnimationListener(){
       	 public void onAnimationStart(Animation animation) {
            }

         	   public void onAnimationRepeat(Animation animation) {
            }
            // Does the same fit and centring as the left animation's end, except that the offsets
            // go straight into the matrix and currentX and currentY are not updated.
            public void onAnimationEnd(Animation animation) {           	     
     		       	currentScale=1;
     		       	image.setImageResource(mIds.get(position));     		      
     		       	textBrojac.setText((position+1)+" / "+mIds.size()); 
     		       
     		       	heightScrean=content.getHeight();
     		       	widthScrean=content.getWidth();   	       		
     		       	matrix=new Matrix();
     		       
     		       	float  widthRatio=(float) widthScrean/image.getDrawable().getIntrinsicWidth();	                
     		       	float heightRatio=(float) heightScrean /image.getDrawable().getIntrinsicHeight();   	        	
  	                
  	                if (widthRatio<=heightRatio) heightRatio=widthRatio;	                

  	                matrix.postScale(heightRatio, heightRatio);
  	                int a=(int)(image.getDrawable().getIntrinsicWidth()*heightRatio);
  	  				a=widthScrean/2-a/2;   							  				  				
    				    int b=(int)(image.getDrawable().getIntrinsicHeight()*heightRatio);
    						  		b=heightScrean/2-b/2;	  						  				  						  
  	  				matrix.postTranslate(a,b);
  	  				
  	  				image.setScaleType(ImageView.ScaleType.MATRIX);		
  	  				image.setImageMatrix(matrix); 
     		       
     		       imageContainer.startAnimation(aRightBack);
     		 }          
       });
   
        //CITANJE SLIKA        
        String brSlika=getResources().getString(R.string.brojSlika);
        
        // Same 1..brojSlika loop as the grid's adapter but only for prefix2 names, so a grid
        // position indexes the same picture here.
        for(int i=1;i<=Integer.valueOf(brSlika);i++){
            int resID = getResources().getIdentifier(getResources().getString(R.string.prefix2)+String.valueOf(i), "drawable", getPackageName());
            mIds.add(resID);
        }
        //CITANJE BUNDLE-A IZ GRID ACTIVITY
        Bundle extras = getIntent().getExtras();
        // With no extras, position stays 0. With extras that lack the key, getInt also yields 0.
        if(extras !=null){
           position = extras.getInt("position");           
        }
        
        info=(ImageView) findViewById(R.id.info);
        share=(ImageView) findViewById(R.id.share);
        
    	
        footer=(LinearLayout) findViewById(R.id.footer);
        imageContainer=(LinearLayout) findViewById(R.id.imageContainer);
        params = imageContainer.getLayoutParams();
        
        menuLeft=(ImageView) findViewById(R.id.menuLeft);
        menuMid=(ImageView) findViewById(R.id.menuMid);
        menuRight=(ImageView) findViewById(R.id.menuRight);
        
        butSetWall=(ImageView) findViewById(R.id.setAsWall);
        
        image=(ImageView) findViewById(R.id.image);
        image.setImageResource(mIds.get(position));   
        
        textBrojac=(TextView) findViewById(R.id.textBrojac);
        textBrojac.setText((position+1)+" / "+mIds.size());    
        
        content =(LinearLayout) findViewById(R.id.content);
        
        leftL=(LinearLayout) findViewById(R.id.leftL);
        midL=(LinearLayout) findViewById(R.id.midL);
        rightL=(LinearLayout) findViewById(R.id.rightL);
        
        setAs=(LinearLayout) findViewById(R.id.setAs);
        
        // Layout params hold declared sizes, which can be negative constants such as MATCH_PARENT
        // rather than pixels. Measured sizes replace these values before any fit.
        heightScrean=content.getLayoutParams().height;
        widthScrean=content.getLayoutParams().width;               
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
              
        // Touches on the image go to this activity's onTouch.
        image.setOnTouchListener(this);
        
        // The touch listener below returns true and so takes leftL's touches. This onClick
        // therefore runs through performClick, as the gesture handler calls it.
        leftL.setOnClickListener(new OnClickListener() {	
          	 public void onClick(View v) {
     			if(position>0){
     				position--;             								            				
                     imageContainer.startAnimation(aLeft);
     			}     				    				          				
     		}     		
          });
        
         info.setOnTouchListener(new OnTouchListener() {	

        	 public boolean onTouch(View v, MotionEvent event) {
  				// Shows the pressed image on down and the normal image on up, then opens the
  				// dialog. Returning true on down is what lets the up event arrive.
  				switch (event.getAction()) {				
  					case MotionEvent.ACTION_DOWN: 
  						info.setImageResource(R.drawable.info_button_pressed);							
  						break;				
  					
  					case MotionEvent.ACTION_UP:						
  						info.setImageResource(R.drawable.info_button_normal);
  						dialog.show();
  						break;
  				}
  				return true;
  			}		
          });
        
         share.setOnTouchListener(new OnTouchListener() {	

        	 public boolean onTouch(View v, MotionEvent event) {
  				switch (event.getAction()) {				
  					case MotionEvent.ACTION_DOWN: 
  						share.setImageResource(R.drawable.share_button_pressed);							
  						break;				
  					
  					case MotionEvent.ACTION_UP:						
  						share.setImageResource(R.drawable.share_button_normal);
  						share(imeAplikacije+" android app", "https://play.google.com/store/apps/details?id="+idAplikacije);
  						
  						
  						break;
  				}
  				return true;
  			}
		  
          });
        
         // Does the same as onClick but on finger-up, and also swaps the button visuals. At index
         // 0 nothing moves.
         leftL.setOnTouchListener(new OnTouchListener() {	
   				public boolean onTouch(View v, MotionEvent event) {
     				switch (event.getAction()) {				
     					case MotionEvent.ACTION_DOWN: 
     						leftL.setBackgroundResource(R.drawable.btn_bg_pressed);
     						menuLeft.setImageResource(R.drawable.left_button_pressed);							
     						break;				
     					
     					case MotionEvent.ACTION_UP:						
     						leftL.setBackgroundResource(R.drawable.btn_bg_normal);
     						menuLeft.setImageResource(R.drawable.left_button_normal);							
     						if(position>0){
     							position--;             
     							imageContainer.startAnimation(aLeft);
     							
     						}     						
     						break;
     				}
     				return true;
     			}		
             });
         
         setAs.setOnTouchListener(new OnTouchListener() {	
   				public boolean onTouch(View v, MotionEvent event) {
     				switch (event.getAction()) {				
     					case MotionEvent.ACTION_DOWN: 
     						setAs.setBackgroundResource(R.drawable.btn_bg_pressed);
     						butSetWall.setImageResource(R.drawable.set_as_pressed);							
     						break;				
     					
     					// Shows a toast first, then passes the current index to setAsWallpaper.
     					// The result toast comes later from chuckFinishedHandler.
     					case MotionEvent.ACTION_UP:								
     						setAs.setBackgroundResource(R.drawable.btn_bg_normal);
     						butSetWall.setImageResource(R.drawable.set_as_normal);								
     						Toast.makeText(SingleActivity.this, "Setting up wallpaper", Toast.LENGTH_SHORT).show();
							setAsWallpaper(position);
     						break;
     				}
     				return true;
     			}
             });
            
         rightL.setOnClickListener(new OnClickListener() {	
           	 public void onClick(View v) {
      			    // Increments first and undoes it when past the end. With 12 images at position
      			    // 11 the value becomes 12, fails the check and goes back to 11 with no
      			    // animation.
      			    position++;
      			    if(position<mIds.size()){            								            				
                         imageContainer.startAnimation(aRight);         								
      			    }
      			    else position--;
      			    
      			         				    				          				
      		}     		
           });	
          
          rightL.setOnTouchListener(new OnTouchListener() {	
    			public boolean onTouch(View v, MotionEvent event) {
      				switch (event.getAction()) {				
      					case MotionEvent.ACTION_DOWN: 
      					    menuRight.setImageResource(R.drawable.right_button_pressed);
      						rightL.setBackgroundResource(R.drawable.btn_bg_pressed);						
      						break;				
      					
      					case MotionEvent.ACTION_UP:						
      					    rightL.setBackgroundResource(R.drawable.btn_bg_normal);	
      						menuRight.setImageResource(R.drawable.right_button_normal);						
      						// Same increment-then-undo bound check as rightL's onClick.
      						position++;
      							if(position<mIds.size())
      							{            								            				
      		                         imageContainer.startAnimation(aRight);      									
      							}    
      							else position--;
      						
      						break;
      				}
      				return true;
      			}		
              });	
          
          
          menuMid.setOnTouchListener(new OnTouchListener() {	

           	 public boolean onTouch(View v, MotionEvent event) {
     				switch (event.getAction()) {				
     					case MotionEvent.ACTION_UP:	
     						midL.setBackgroundResource(R.drawable.btn_bg_normal);	
     						menuMid.setImageResource(R.drawable.middle_button_normal);						
     						// Opens a new grid and finishes this screen, the same way the grid
     						// finishes itself after opening this one.
     						Intent i = new Intent(SingleActivity.this, SelectorActivity.class);
     						startActivity(i);
     						finish();
     						// falls through to the pressed state
     					
     					case MotionEvent.ACTION_DOWN: 
     						
     						menuMid.setImageResource(R.drawable.middle_button_pressed);
     						midL.setBackgroundResource(R.drawable.btn_bg_pressed);
     						break;				
     				}
     				return true;
     			}		
             });

	}	

	@Override
	protected void onDestroy() {
		// Ends the analytics session that onCreate started.
		FlurryAgent.onEndSession(this);
		super.onDestroy();
	}

	@Override
	protected void onPause(){
	    super.onPause();
	}
	
    @Override
    protected void onResume() {
        super.onResume();
    }   
//IMAGE ZOOMING
    int mode = NONE;
	
	private static final String TAG = "Touch";
		
	Matrix matrix=new Matrix();
    Matrix savedMatrix=new Matrix();
	
	static final int TAP = 3;

	

	/**
	 * Takes every touch on the image by returning true. The matrix is applied again only in ZOOM
	 * mode.
	 */
	public boolean onTouch(View v, MotionEvent event) {

		ImageView view = (ImageView) v;

			int borderX = 0;
			int borderY = 0;			
			
			if(borderX < 0 || borderY < 0 || mode == ZOOM)
					view.setImageMatrix(matrix);
		
		return true;
		
	}

    private float spacing(MotionEvent event) {
       float x = event.getX(0) - event.getX(1);
       float y = event.getY(0) - event.getY(1);
       return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
       float x = event.getX(0) + event.getX(1);
       float y = event.getY(0) + event.getY(1);
       point.set(x / 2, y / 2);
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstances) {
       super.onSaveInstanceState(savedInstances);
       
       // When the activity is recreated, the index saved here is read back in
       // onRestoreInstanceState. The image and content sizes stored next to it are not read there.
       savedInstances.putInt("position", position);
       savedInstances.putInt("widthImage",image.getDrawable().getIntrinsicWidth());
       savedInstances.putInt("heightImage",image.getDrawable().getIntrinsicHeight());
       savedInstances.putInt("widthContent",content.getWidth());
       savedInstances.putInt("heightContent",content.getHeight());
    
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstances) {
       // Runs after onCreate has rebuilt mIds and the views, so the saved index can be looked up
       // and the counter drawn again.
       super.onRestoreInstanceState(savedInstances);
       
       position=savedInstances.getInt("position");
       image.setImageResource(mIds.get(position));   
       textBrojac.setText((position+1)+" / "+mIds.size());
    
    }
    
    public void   onWindowFocusChanged(boolean hasFocus){ 
    	
    	// Runs on each focus change, gained or lost, and is the first point where content has a
    	// measured size.
    	heightScrean=content.getHeight();
 	    widthScrean=content.getWidth();    
 	    
 	    int widthImage=image.getDrawable().getIntrinsicWidth();
 	    int heightImage=image.getDrawable().getIntrinsicHeight();
 	    
	    matrix=new Matrix();
	    
		// Uses the same fit as the animation ends. With content 720x1280 and image 1440x1440, the
		// ratios are 0.5 and about 0.889, so the scale is 0.5, the image becomes 720x720,
		// a=360-360=0 and b=640-360=280.
		float  widthRatio=(float) widthScrean/widthImage;
        float  heightRatio=(float) heightScrean /heightImage;   	        	
        
        if (widthRatio<=heightRatio) heightRatio=widthRatio;	                

        matrix.postScale(heightRatio, heightRatio);
  				  
        int a=(int)(widthImage*heightRatio);
  				a=widthScrean/2-a/2;   							  				  				
			    int b=(int)(heightImage*heightRatio);
						  		b=heightScrean/2-b/2;			 
			
			currentX=a;
			currentY=b;
			
			matrix.postTranslate(currentX,currentY);
			
			image.setScaleType(ImageView.ScaleType.MATRIX);		
			image.setImageMatrix(matrix); 
			
			// Sets again the same touch listener that onCreate attached.
			image.setOnTouchListener(this);
			
    }
}
