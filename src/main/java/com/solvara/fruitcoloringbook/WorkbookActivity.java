/*
 * Shows the saved coloring pages from the workbook directory in a cover flow and lets the user
 * delete, email, copy to the gallery, share or upload the selected page. Every action button goes
 * through doAction. doAction first needs a selected page, then a four-digit keypad unlock that
 * stays in mIsUnlock for the activity's lifetime. A correct entry in addNumber replays the pending
 * action saved in mAction. File copies and deletes run on AsyncTasks and uploads on a plain
 * thread, while mDeleting holds back unlocked actions during a delete task. Analytics tracking is
 * started and stopped with the activity, and the adapter's bitmaps are released on destroy.
 */
package com.solvara.fruitcoloringbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.solvara.fruitcoloringbook.util.ColoringConfig;
import com.solvara.fruitcoloringbook.util.FileManager;
import com.solvara.fruitcoloringbook.util.ImageUtil;
import com.solvara.fruitcoloringbook.util.UserData;
import com.solvara.net.InternetDetector;
import com.solvara.net.UfroNet;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class WorkbookActivity extends Activity{
	
    // image array
	private List<File> images;

	
	//indicate that is unlock or not
	private boolean mIsUnlock = false;
	
	/**
	 * Digits typed so far on the keypad. addNumber appends one per key press, and the value is
	 * reset to empty after any four-digit entry and whenever the keypad dialog is dismissed.
	 */
	private String mUnlockNumber = "";
	/**
	 * addNumber compares the typed digits against this with equals, so only an exact
	 * four-character match unlocks.
	 */
	private String mCorrectNumber = "7592";
	/**
	 * Action code saved by doAction before the keypad is shown, so addNumber can run the same
	 * action once the code matches; it uses doAction's 1 to 5 numbering.
	 */
	private int mAction = 0;
	
	/**
	 * Root layout of the keypad dialog; the shake animation for a wrong code is played on it.
	 */
	private RelativeLayout mKeyPadLayout;
	/**
	 * Built anew on each locked doAction call; addNumber dismisses it after either a right or a
	 * wrong code.
	 */
	private Dialog mKeypadDialog;
	//cover flow
    private FancyCoverFlow mCoverFlow;
    
    // close button
    private ImageButton mClose;
    
    // buttons
    private IconButton mDeleteBtn;
    private IconButton mShareBtn;
    private IconButton mUfroBtn;
    private IconButton mGalleryBtn;
    private IconButton mEmailBtn;
    
    
    /**
     * Adapter over the workbook files; it supplies the file path and item for the selected
     * position and holds the bitmaps freed in onDestroy.
     */
    private ImageAdapter imageAdapter;
    
    private Context mContext;
    
    /**
     * True from the start of a delete task's background work until its onPostExecute; while set,
     * unlocked doAction calls return without doing anything.
     */
    private boolean mDeleting;
    
	@Override
	public void onStart() {
		super.onStart();
		
		// Paired with activityStop in onStop so analytics sees each visible session of this
		// screen.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The adapter exists only after initImages has run in onCreate, so cleanup is skipped if
		// it was never created.
		if(imageAdapter != null){
			imageAdapter.recycleBitmaps();
			imageAdapter.clearBitmap();
			// A collection and finalization are requested right after the bitmaps are released, so
			// their memory can be reclaimed early.
			System.gc();
			System.runFinalization(); 
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		EasyTracker.getInstance(this).activityStop(this);
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbook);
         
        // ColoringConfig receives this activity as its context before any of its paths are read in
        // initImages below.
        ColoringConfig.setContext(WorkbookActivity.this);
        
        this.mContext = this; 
        this.mDeleting = false;
        this.mClose = this.findViewById(R.id.close_wrokbook);
        this.mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkbookActivity.this.finish();
			}
		});
        
        // pull the cover flow
        this.mCoverFlow = this.findViewById(R.id.coverflow);
        
        // Must follow the mCoverFlow lookup, because initImages sets the adapter and the item
        // click listener on it.
        this.initImages();
        
        this.mDeleteBtn = this.findViewById(R.id.delete_wrokbook);
        this.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkbookActivity.this.doAction(1);
			}
		});
        
        this.mEmailBtn = this.findViewById(R.id.email_wrokbook);
        this.mEmailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkbookActivity.this.doAction(2);
			}
		});
        
        this.mGalleryBtn = this.findViewById(R.id.camera_roll_wrokbook);
        this.mGalleryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkbookActivity.this.doAction(3);
			}
		});
        
        this.mShareBtn = this.findViewById(R.id.share_wrokbook);
        this.mShareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkbookActivity.this.doAction(4);
			}
		});
        
        this.mUfroBtn = this.findViewById(R.id.ufro_wrokbook);
        this.mUfroBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WorkbookActivity.this.doAction(5);
			}
		});
    }
    
    
    // 1 delete, 2 email, 3 gallery, 4 share, 5 upload to ufro
    private void doAction(int type){
    	
    	// Stored first so that a locked call can be replayed later by addNumber with the same
    	// code.
    	this.mAction = type;
    	
    	// getSelectedItemPosition returns a negative value when nothing is selected, for example
    	// when the workbook directory has no files, so only a notice is shown.
    	if(this.mCoverFlow.getSelectedItemPosition()<0){
    		final Dialog dialog = new Dialog(WorkbookActivity.this, R.style.PopupDialog);
        	dialog.setContentView(R.layout.dialog_singin_fail);
        	
        	TextView text1 = dialog.findViewById(R.id.signin_fail_text1);
        	text1.setText( this.getResources().getString(R.string.workbook_empty) );
    		
        	Button okBtn = dialog.findViewById(R.id.signin_fail_btn);
     		okBtn.setOnClickListener(new View.OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					dialog.dismiss();
 				}
 			});
     		
     		// Dialogs are shown only while the activity is alive, since showing one on a finishing
     		// or destroyed activity fails for lack of a valid window.
     		if(!WorkbookActivity.this.isFinishing() && !WorkbookActivity.this.isDestroyed())
     			dialog.show();
     		return;
    	}
    	
    	
    	// check the unlock or not
    	if(!this.mIsUnlock){
    		
    		// While locked, the keypad is built and shown and the method returns; the requested
    		// action waits in mAction until addNumber sees the right code.
    		try{
    			
    			this.mKeypadDialog = new Dialog(WorkbookActivity.this, R.style.PopupDialog);
    			
    			// Any dismissal (close button, back key, or addNumber) clears the typed digits, so
    			// the next keypad starts from empty.
    			this.mKeypadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						WorkbookActivity.this.mUnlockNumber = "";
						
					}
				});
    			
    			this.mKeypadDialog.setContentView(R.layout.dialog_keypad);
    			
    			this.mKeyPadLayout = this.mKeypadDialog.findViewById(R.id.keypad_layout);
    			
    			
    			Button closeBtn = this.mKeypadDialog.findViewById(R.id.keypad_close);
    			closeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WorkbookActivity.this.mKeypadDialog.dismiss();
					}
				});
    			
    			
    			// Keys 1 to 9 are wired here, each appending its digit through addNumber.
    			Button oneBtn = this.mKeypadDialog.findViewById(R.id.key_1_btn);
    			oneBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WorkbookActivity.this.addNumber("1");
					}
				});
    			
    			Button twoBtn = this.mKeypadDialog.findViewById(R.id.key_2_btn);
    			twoBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WorkbookActivity.this.addNumber("2");
					}
				});
    			
    			Button threeBtn = this.mKeypadDialog.findViewById(R.id.key_3_btn);
    			threeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WorkbookActivity.this.addNumber("3");
					}
				});
    			
    			Button fourBtn = this.mKeypadDialog.findViewById(R.id.key_4_btn);
    			fourBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WorkbookActivity.this.addNumber("4");
					}
				});
    			
    			Button fiveBtn = this.mKeypadDialog.findViewById(R.id.key_5_btn);
    			fiveBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WorkbookActivity.this.addNumber("5");
					}
				});
    			
    			Button sixBtn = this.mKeypadDialog.findViewById(R.id.key_6_btn);
    			sixBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WorkbookActivity.this.addNumber("6");
						
					}
				});
    			
    			Button sevenBtn = this.mKeypadDialog.findViewById(R.id.key_7_btn);
    			sevenBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WorkbookActivity.this.addNumber("7");
					}
				});
    			
    			Button eightBtn = this.mKeypadDialog.findViewById(R.id.key_8_btn);
    			eightBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WorkbookActivity.this.addNumber("8");
					}
				});
    			
    			Button nineBtn = this.mKeypadDialog.findViewById(R.id.key_9_btn);
    			nineBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WorkbookActivity.this.addNumber("9");
					}
				});
    			
    			if(!WorkbookActivity.this.isFinishing() && !WorkbookActivity.this.isDestroyed())
    				this.mKeypadDialog.show();
      			
    		}catch (OutOfMemoryError e) {
    			// If memory runs out while the keypad is inflated, collection is requested and the
    			// action is not performed; other exceptions are ignored the same way.
    			System.gc(); 
    			System.runFinalization();
    		}catch (Exception e) {
    		}
    		
    		// The action runs later only from addNumber, which calls doAction again with mIsUnlock
    		// already true.
    		return;
    	}
    	
    	
    	
    	// Unlocked actions are ignored while a DeleteWorkbook task is running.
    	if(this.mDeleting)
    		return;
    	
    	switch(type){
    	
    	case 1:
    		
    		// Asks for confirmation before the selected page is deleted.
    		final Dialog deleteDialog = new Dialog(WorkbookActivity.this, R.style.PopupDialog);
        	deleteDialog.setContentView(R.layout.dialog_deleteall);
        	
        	TextView textView1 = deleteDialog.findViewById(R.id.delete_text_1);
        	textView1.setText( this.getResources().getString(R.string.delete_workbook_1) );
        	
        	TextView textView2 = deleteDialog.findViewById(R.id.delete_text_2);
        	textView2.setText( this.getResources().getString(R.string.delete_workbook_2) );
        	
    		Button okBtn = deleteDialog.findViewById(R.id.deletealll_ok);
     		okBtn.setOnClickListener(new View.OnClickListener() {
 				// The path is read before removeView because after removal the same position
 				// refers to the neighbouring item; the file itself is then deleted off the UI
 				// thread.
 				@Override
 				public void onClick(View v) {
 					// get the path
 					File path = imageAdapter.getImagePath(mCoverFlow.getSelectedItemPosition());
 					
 					// remove the view
 					imageAdapter.removeView(mCoverFlow.getSelectedItemPosition());
 					
 					new DeleteWorkbook().execute(path.getAbsolutePath());
 					
 					// Refreshes the cover flow so the removed page disappears at once.
 					imageAdapter.notifyDataSetChanged();
 					
 					deleteDialog.dismiss();
 				}
 			});
     		
     		Button cancelBtn = deleteDialog.findViewById(R.id.deletealll_cancel);
     		cancelBtn.setOnClickListener(new View.OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					deleteDialog.dismiss();
 				}
 			});
     		
     		if(!WorkbookActivity.this.isFinishing() && !WorkbookActivity.this.isDestroyed())
     			deleteDialog.show();
    		break;
    		
    	case 5:
    		// Uploading needs connectivity, a non-empty sign-in token and a decodable image; each
    		// failing check shows a notice through popUfroDialog instead.
    		if(InternetDetector.isConnectingToInternet(WorkbookActivity.this)){
	    		
	    		try{
		    		WorkBookItem info = this.imageAdapter.getWorkBookItem(this.mCoverFlow.getSelectedItemPosition());
		    		
		    		// The selected file is decoded with ImageUtil.getBitmapOptions(3), and the
		    		// item's date-time string becomes the upload file name.
		    		final Bitmap bitmap = BitmapFactory.decodeFile(this.imageAdapter.getImagePath(this.mCoverFlow.getSelectedItemPosition()).getAbsolutePath(), ImageUtil.getBitmapOptions(3));
		    		final String filename = info.getDateTimeString();
		    		
		    		// A missing token or a file that cannot be decoded both lead to the sign-in
		    		// prompt.
		    		if(UserData.mSigninToken.length() <= 0 || bitmap == null){
		    			this.popUfroDialog(R.string.workbook_signin_please);
		    			return;
		    		}
		    		
		    		
		    		// The upload runs on its own thread so the UI is not blocked; the notice below
		    		// appears as soon as the thread starts, not when the upload ends.
		    		Thread thread = new Thread(new Runnable(){
			            @Override
			            public void run() {
			               UfroNet.uploadImage(UserData.mSigninToken, filename, bitmap);
			            }
			    	});
			    	 
			    	thread.start();
			    	this.popUfroDialog(R.string.workbook_upload_urfo);
	    			
	    		}catch (OutOfMemoryError e) {
	    			System.gc(); 
	    			System.runFinalization();
	    		}catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    		
	    	} // has internet
	    	else
	    		this.popUfroDialog(R.string.signin_connect_error);
    			// Ends case 5 for both the connected and the offline branch.
    			break;
    			
    	case 3:
    		// The external copy keeps the file's name inside ColoringConfig.getExWorkBookPath().
    		File path = this.imageAdapter.getImagePath(this.mCoverFlow.getSelectedItemPosition());
    		File file = new File(ColoringConfig.getExWorkBookPath(), path.getName());
    		// If that copy already exists, nothing is copied and no notice is shown, so saving the
    		// same page twice gives the notice only the first time.
    		if(!file.exists()){
    			// add the task to thread
    			new SyncCopyFile().execute(path, file);
    			// Shown right away while SyncCopyFile runs in the background.
    			this.popGalleryDialog();
    		}
    		break;
    		
    	case 4:
    		// find exist 
    		path = this.imageAdapter.getImagePath(this.mCoverFlow.getSelectedItemPosition());
    		file = new File(ColoringConfig.getExWorkBookPath(), path.getName());
    		if(!file.exists()){
    			// add the task to thread
    			new SyncCopyFile().execute(path, file);
    		}
    		// do share
    		shareWithAttachment(file); 
    		// The share intent points at the external copy, not at the workbook file.
    		break;
    		
    	case 2:
    		// find exist 
    		path = this.imageAdapter.getImagePath(this.mCoverFlow.getSelectedItemPosition());
    		// Same external target as cases 3 and 4; the copy is started only when it is missing.
    		file = new File(ColoringConfig.getExWorkBookPath(), path.getName());
    		if(!file.exists()){
    			// add the task to thread
    			new SyncCopyFile().execute(path, file);
    		}
    		// send by email
    		sendEmailWithAttachment(file);
    		// The email intent also points at the external copy.
    		break;
    	} // switch
    } // do Action
    
 
    
    /**
     * Lists the workbook directory with FileManager.getFiles, binds the result to a new adapter on
     * the cover flow, and attaches the tap handler that opens a page in detail.
     */
    public void initImages() {
    	
    	this.images = FileManager.getFiles(
    			new File(ColoringConfig.getWorkBookPath()));
    	
    	this.imageAdapter = new ImageAdapter(this);
    	this.imageAdapter.setImageList(this.images);
    	this.mCoverFlow.setAdapter(this.imageAdapter);
    	
    	this.mCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
            	
            	// only the selected item opens the detail view
            	if(position != WorkbookActivity.this.mCoverFlow.getSelectedItemPosition())
            		return;
            	
            	
            	// Full-screen dialog without a title bar, showing the tapped page at full size.
            	final Dialog dialog = new Dialog(WorkbookActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
            	dialog.setContentView(R.layout.dialog_workbook_detail);
            	
            	ImageView image = dialog.findViewById(R.id.workbook_detail_image);
            	// The image is loaded from the file's path as a URI; if memory runs out,
            	// collection is requested and the dialog opens with no image.
            	try{
            		image.setImageURI(Uri.parse( 
                		((File)WorkbookActivity.this.imageAdapter.getItem(position)).getAbsolutePath() ));
            	}catch (OutOfMemoryError e) {
       			 	System.gc(); 
       			 	System.runFinalization();
            	}catch (Exception e) {
				}
            	
            	
            	Button okBtn = dialog.findViewById(R.id.workbook_detail_close);
         		okBtn.setOnClickListener(new View.OnClickListener() {
     				@Override
     				public void onClick(View v) {
     					dialog.dismiss();
     				}
     			});
         		
         		// Shown only while the activity is alive, as with the other dialogs.
         		if(!WorkbookActivity.this.isFinishing() && !WorkbookActivity.this.isDestroyed())
         			dialog.show();
            }
        });
	}
    
    /**
     * Copies params[0] to params[1] in the background. A failed copy is only printed, and the
     * destination is still returned, so the media scan in onPostExecute is sent either way.
     */
    class SyncCopyFile extends AsyncTask<File, Void, File> {

    	@Override
        protected File doInBackground(File... params) {
    		try {
				FileManager.copyFileUsingFileChannels(params[0], params[1]);
			} catch (IOException e) {
				e.printStackTrace();
			}
    		
            return params[1];
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);
            
            // register the file in device
            WorkbookActivity.this.mContext.sendBroadcast(
    				new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
    						Uri.parse("file://"+ result.getAbsolutePath()) 
    			));
            
        }
    }
    
    /**
     * Deletes one workbook file off the UI thread through ImageUtil.deleteView, keeping mDeleting
     * set while the work runs.
     */
    protected class DeleteWorkbook extends AsyncTask<String, Void, Void> { 
    	
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
            
            WorkbookActivity.this.mDeleting = false;
            
        } 
    	
		@Override
		protected Void doInBackground(String... params) {
			
			// Set on the background thread when the work starts, and cleared again on the UI
			// thread in onPostExecute.
			WorkbookActivity.this.mDeleting = true;
			
			// delete image
            ImageUtil.deleteView(params[0]);

			return null;
		}
    }
    
    
    /**
     * Sends the image through any app that handles ACTION_SEND, with the type "application/image",
     * a subject from string resources and the file URI as the attachment.
     */
    private void sendEmailWithAttachment(File image){
       
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("application/image");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
        		this.getResources().getString( R.string.email_share ));
        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(image));  
        startActivity(Intent.createChooser(emailIntent, "Send mail...")); 
         
    }
    
    /**
     * Like sendEmailWithAttachment, but with the type image/png, a fixed subject and body text,
     * and a "Share..." chooser title.
     */
    private void shareWithAttachment(File image){
        
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("image/png");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
        		"My Workbook");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
        		"Look! I colored this!");
        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(image));  
        startActivity(Intent.createChooser(emailIntent, "Share..."));
    }
    
    /**
     * Reuses the sign-in-fail dialog layout to tell the user that the page was saved to the
     * gallery.
     */
    private void popGalleryDialog(){
    	final Dialog dialog = new Dialog(WorkbookActivity.this, R.style.PopupDialog);
    	dialog.setContentView(R.layout.dialog_singin_fail);
    	
    	TextView textview1 = dialog.findViewById(R.id.signin_fail_text1);
    	textview1.setText( this.getResources().getString(R.string.workbook_gallery) );
		
    	Button okBtn = dialog.findViewById(R.id.signin_fail_btn);
 		okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
			}
		});
 		
 		if(!WorkbookActivity.this.isFinishing() && !WorkbookActivity.this.isDestroyed())
 			dialog.show();
    }
    
    /**
     * Reuses the same one-button layout with the text from stringId; doAction uses it for the
     * sign-in prompt, the upload notice and the connection error.
     */
    private void popUfroDialog(int stringId){
    	final Dialog dialog = new Dialog(WorkbookActivity.this, R.style.PopupDialog);
    	dialog.setContentView(R.layout.dialog_singin_fail);
    	
    	TextView textview1 = dialog.findViewById(R.id.signin_fail_text1);
    	textview1.setText( this.getResources().getString(stringId) );
		
    	Button okBtn = dialog.findViewById(R.id.signin_fail_btn);
 		okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
			}
		});
 		
 		if(!WorkbookActivity.this.isFinishing() && !WorkbookActivity.this.isDestroyed())
 			dialog.show();
    }
    
    /**
     * Checks the code only on the fourth digit. For example, keys 7, 5, 9 only grow the string;
     * the fourth key makes its length 4 and triggers the comparison. Both outcomes reset the
     * string, so its length never passes 4.
     */
    private void addNumber(String number){
    	this.mUnlockNumber += number;
    	
    	if(this.mUnlockNumber.length() == 4){
    		// check 
    		if(this.mCorrectNumber.equals(this.mUnlockNumber)){
				 // continue doing action
	    		 this.mUnlockNumber = "";
	    		 // Stays true for the rest of this activity, so later actions skip the keypad.
	    		 this.mIsUnlock = true;
	    		 // The pending action runs while the keypad is still showing, and the keypad is
	    		 // dismissed afterwards.
	    		 this.doAction(mAction);
	    		 this.mKeypadDialog.dismiss();
    		 	}else{
    			 // wrong code: shake the keypad, then close it
    			 this.mUnlockNumber = "";
    			 // On a wrong code the keypad shakes and is dismissed when the animation ends, so
    			 // the user must tap an action button again to try another code.
    			 Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
    			 shake.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						WorkbookActivity.this.mKeypadDialog.dismiss();
						return;
					}
				});
    			 this.mKeyPadLayout.startAnimation(shake);
    		 }

     	 }
      }
}
