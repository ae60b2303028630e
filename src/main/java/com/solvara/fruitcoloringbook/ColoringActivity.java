/*
 * Runs the coloring screen. Toolbar buttons switch a ColoringArea, which is added into the drawing
 * frame, between pen, bucket and eraser. The page can slide aside to show an artwork grid, and a
 * chosen artwork, gallery photo or camera picture becomes the page through background resize
 * tasks. Tool changes go through popUp, which keeps mLastStatus so it can reset only the previous
 * tool's highlight and panel. Pen events arrive on the MozbiiBleCallBack methods and drive the
 * color, battery display and connection banner; a disconnect restarts scanning through
 * AsyncScanning, and mSavingImage blocks tool taps while SaveImageTask runs.
 */
package com.solvara.fruitcoloringbook;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.taltario.qic.kp2e.launcher.ControlSystembarAPI;
import com.solvara.android.mozbiisdk.MozbiiBleCallBack;
import com.solvara.android.mozbiisdk.MozbiiBleWrapper;
import com.solvara.fruitcoloringbook.halfcircle.PenIndicator;
import com.solvara.fruitcoloringbook.util.ColoringConfig;
import com.solvara.fruitcoloringbook.util.GATag;
import com.solvara.fruitcoloringbook.util.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts the coloring page and receives the pen's MozbiiBleCallBack events. The callbacks post
 * their work with runOnUiThread before touching views.
 */
public class ColoringActivity extends Activity implements MozbiiBleCallBack {

	/**
	 * X offset the clean button rests at. initView overwrites it from the popup_dist dimension, so
	 * -10 only holds until then.
	 */
	private float mButtonPopupDist = -10;
	private ColoringView mColoringView;
	private ColoringArea mColoringArea;
	/**
	 * Canvas geometry that SaveImageTask measures on first save and reuses afterwards; -1 means
	 * not measured yet. Being static, the values outlive any single instance of this activity.
	 */
	static int mCanvasX = -1;
	static int mCanvasY = -1;
	static int mCanvasWidth = -1;
	static int mCanvasHeight = -1;

	private Button mBucketBtn;
	private Button mCleanBtn;
	private Button mEraseBtn;
	private ImageButton mUndoBtn;
	private PenIndicator mPenBtn;
	private ImageButton mSaveBtn;
	private ImageButton mArtworkBtn;
	private ImageButton mWorkbookBtn;
	private ImageButton mInfoBtn;

	private Activity mContext;

	/**
	 * While true, cleanPainting leaves the canvas and the sticker layer untouched.
	 */
	private static boolean mAddSticker;
	private static boolean mStickerPopup;
	/**
	 * Tool that was active before the current popUp call; popUp reads it to reset only that tool's
	 * button and panel.
	 */
	private Status mLastStatus;
	FrameLayout mCanvasSavingArea;
	FrameLayout mDrawingAreaFrame;
	private RelativeLayout mColoringPage;
	private RelativeLayout mStickerPanel;
	private RelativeLayout mStickerLayer;
	private FrameLayout mDisableCanvas;
	private LinearLayout mArtWorkPage;
	private GridView mArtworksGridView;
	private ArtworksAdapter mArtworksAdapter;
	private FrameLayout mMask;
	private List<Bitmap> mLineImages;

	private LinearLayout mPenStrokePanel;
	private ImageButton mPenL;
	private ImageButton mPenM;
	private ImageButton mPenS;

	private LinearLayout mEraseStrokePanel;
	private ImageButton mEraseL;
	private ImageButton mEraseM;
	private ImageButton mEraseS;

	private RelativeLayout mConnectSuccessView;
	private ImageView mConnectSuccessImage;
	private TextView mConnectStatusText;

	/**
	 * Request codes that onActivityResult matches to tell a gallery pick from a camera shot.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;
	private static final int RESULT_CAMERA_IMAGE = 2;

	/**
	 * True from the moment an artwork or photo is chosen until the resize task's onPostExecute;
	 * while true, touching the overlay does not slide the page back.
	 */
	private boolean mIsSettingArtWork = false;
	private ProgressBar mSyncProgress;

	private ProgressBar mBatteryProgress;
	private TextView mPercentText;
	/**
	 * Color last applied to the battery bar. It starts at 0, which matches neither battery color,
	 * so the first setBatteryProgress call always applies one.
	 */
	private int mBatteryCurrentColor;
	private Drawable mBatteryProgressDrawable;
	/**
	 * Levels at or below this, including -1 for an unknown level, are drawn in the low color.
	 */
	private static final int LOW_BATTERY_THRESHOLD = 20;

	private Timer mScanTimer;
	private CountDownTimer mRetryTimer = null;

	private boolean mIsBLETouched = false;
	private Timer mBatteryTimer;

	/**
	 * Index into ColoringConfig.ARTWORK_FILES and SOUND_FILES for the current page; photos set it
	 * to 0, and playSound stays silent at 0.
	 */
	private int mArtworkIndex = 0;
	private int mBatteryNormalColor = 0xFF00ADEE;
	private int mBatteryLowColor = 0xFFFF0000;

	/**
	 * Stroke sizes are 1 small, 2 medium, 3 large, the same codes updatePenStrokeIcon and
	 * updateEraseStrokeIcon switch on.
	 */
	private int mCurrentPenStroke = 2;
	private int mCurrentEraseStroke = 2;

	private ImageButton mColorCircle1;
	private ImageButton mColorCircle2;
	private ImageButton mColorCircle3;
	private ImageButton mColorCircle4;

	/**
	 * SDK level read in onCreate; the pen wrapper is only created above JELLY_BEAN_MR1.
	 */
	private static int mCurrentAPI;
	/**
	 * Null on older API levels and after onDestroy, so callers check it before use.
	 */
	private MozbiiBleWrapper mMozbiiBleWrapper = null;
	private ImageView mBLEStatus;

	/**
	 * Tool modes that popUp tracks through mLastStatus.
	 */
	private enum Status {
		PEN, ERASER, BUCKET, CLEAR, STICKER
	}

	/**
	 * Both branches set mArtworkIndex to 0, so playSound stays silent, and hand the decoded bitmap
	 * to AsyncSetArtWorkBackGround, which shows it without the mask. mIsSettingArtWork is raised
	 * first so an overlay touch cannot slide the page back mid-load.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Resolves the picked content Uri to a file path through the DATA column of the first
			// row.
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			mIsSettingArtWork = true;

			// decodeFile yields null if the file cannot be decoded; the task then returns null and
			// the page stays as it was.
			Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
			try {
				mArtworkIndex = 0;
				new AsyncSetArtWorkBackGround().execute(bitmap);
			} catch (Exception exception) {
			}
		} else if (requestCode == RESULT_CAMERA_IMAGE && resultCode == RESULT_OK) {
			mIsSettingArtWork = true;
			// Same path takeCameraImage passed as EXTRA_OUTPUT, so the full-size camera image is
			// read from here.
			File file = new File(ColoringConfig.getExWorkBookPath() + File.separator + "temp.jpg");
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			try {
				mArtworkIndex = 0;
				new AsyncSetArtWorkBackGround().execute(bitmap);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Disconnects the pen if connected and stops scanning, then drops the wrapper so a pending
		// AsyncScanning sees null and does not start a new scan.
		if (mMozbiiBleWrapper != null) {
			if (mMozbiiBleWrapper.isConnected()) {
				mMozbiiBleWrapper.disconnect();
			}

			mMozbiiBleWrapper.stopScanning();
		}

		mMozbiiBleWrapper = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Empty body, so the back key does not finish the activity; leaving goes through exitApp.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Shows an exit confirmation; OK dismisses it, finishes the activity and ends the process with
	 * System.exit(0). The dialog is only shown while the activity is not finishing or destroyed,
	 * and any error while building it is swallowed after a GC request.
	 */
	public void exitApp(View v) {
		System.gc();
		System.runFinalization();
		try {
			final Dialog dialog = new Dialog(this, R.style.PopupDialog);
			dialog.setContentView(R.layout.dialog_exitapp);
			Button ok_button = dialog.findViewById(R.id.exitapp_ok);
			ok_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
					System.exit(0);
				}
			});
			Button cancel_button = dialog.findViewById(R.id.exitapp_cancel);
			cancel_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			if (!isFinishing() && !isDestroyed()) {
				dialog.show();
			}
		} catch (OutOfMemoryError om) {
			System.gc();
			System.runFinalization();
		} catch (InflateException ie) {
			System.gc();
			System.runFinalization();
		} catch (Exception exception) {
			System.gc();
			System.runFinalization();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-initializes the pen link each time the activity returns to the foreground; does
		// nothing when no wrapper was created.
		if (mMozbiiBleWrapper != null)
			mMozbiiBleWrapper.initialize();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coloring);

		mCurrentAPI = Build.VERSION.SDK_INT;
		mContext = this;

		// Pen support is only set up above JELLY_BEAN_MR1; below that the wrapper stays null and
		// every pen path is skipped.
		if (mCurrentAPI > Build.VERSION_CODES.JELLY_BEAN_MR1) {

			mMozbiiBleWrapper = new MozbiiBleWrapper(this, this);

			mMozbiiBleWrapper.initialize();

			// Scanning is only started when the pen is not already connected. The task's
			// onPostExecute runs on the UI thread after onCreate returns, by which time initView
			// has found the banner views it uses.
			if (!mMozbiiBleWrapper.isConnected()) {
				new AsyncScanning().execute();
			}
		}

		// initView must run first because setButtons attaches listeners to the views it looks up.
		initView();
		setButtons();
	}

	/**
	 * Starts in pen mode and parks the clean button at its offset; pressing it slides to 0 and
	 * releasing slides back.
	 */
	private void initPopUp() {

		mLastStatus = Status.PEN;

		mCleanBtn.animate().translationX(mButtonPopupDist).start();
	}

	/**
	 * Selecting PEN or ERASER again toggles that tool's stroke panel; selecting another tool
	 * resets only the previous tool's highlight and panel. Example: PEN then BUCKET hides the pen
	 * and its panel and highlights the bucket. Bucket and eraser modes are set on ColoringArea by
	 * the callers after this returns, while pen mode is set here.
	 */
	private void popUp(Status status) {
		if (status == Status.PEN) {
			mColoringArea.enable();
			// Pen and eraser share one stroke setting on ColoringArea, so switching tool reapplies
			// that tool's own stored size.
			updatePenStrokeIcon(mCurrentPenStroke);
			mPenBtn.showPen();
			if (mColoringArea != null)
				mColoringArea.setPen();
			mPenStrokePanel.setVisibility(mPenStrokePanel.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
		} else {
			if (mLastStatus == Status.PEN) {
				mPenBtn.hidePen();
				mPenStrokePanel.setVisibility(View.GONE);
			}
		}

		if (status == Status.BUCKET) {
			mColoringArea.enable();
			mBucketBtn.setBackgroundResource(R.drawable.btn_paint_selected);
		} else {
			if (mLastStatus == Status.BUCKET)
				mBucketBtn.setBackgroundResource(R.drawable.btn_paint_normal);
		}

		if (status == Status.ERASER) {
			mColoringArea.enable();
			updateEraseStrokeIcon(mCurrentEraseStroke);
			mEraseBtn.setBackgroundResource(R.drawable.btn_eraser_selected);
			mEraseStrokePanel.setVisibility(mEraseStrokePanel.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE);
		} else {
			if (mLastStatus == Status.ERASER) {
				mEraseBtn.setBackgroundResource(R.drawable.btn_eraser_normal);
				mEraseStrokePanel.setVisibility(View.GONE);
			}
		}
		mLastStatus = status;
	}

	/**
	 * Clears the first-enter flag in both preferences and memory, then looks up views, applies the
	 * palette color, adds the ColoringArea into the drawing frame and puts the battery, banner and
	 * color circles in their starting state.
	 */
	private void initView() {
		if (ColoringConfig.mFirstEnter) {
			SharedPreferences settings = getSharedPreferences(ColoringConfig.SHAREPREFERENCE_NAME,
					Context.MODE_PRIVATE);
			// commit writes the preference synchronously.
			settings.edit().putBoolean(ColoringConfig.FIRSTENTER_KEYS, false).commit();
			ColoringConfig.mFirstEnter = false;
		}
		ControlSystembarAPI.HideSystembar(this);

		mButtonPopupDist = (int) getResources().getDimension(R.dimen.popup_dist);
		mSavingImage = false;
		mCanTouchDisCV = false;

		ColoringConfig.setContext(this);

		// Initial color is the palette entry at the saved index; ColoringArea gets the same color
		// just below.
		ColorManager.CurrentColor = ColoringConfig.CURRENT_COLOR[ColoringConfig.CurrentColorIndex];
		
		mCanvasSavingArea = findViewById(R.id.canvas_saveing_area);
		mColoringPage = findViewById(R.id.coloring_page);
		mColoringView = findViewById(R.id.coloring_view);
		mDisableCanvas = findViewById(R.id.disable_canvas);
		mDrawingAreaFrame = findViewById(R.id.coloring_area);
		mDrawingAreaFrame.setBackgroundColor(Color.WHITE);
		mColoringArea = new ColoringArea(this);
		mColoringArea.setColor(ColorManager.CurrentColor);

		mMask = findViewById(R.id.mask);

		mBLEStatus = findViewById(R.id.ble_status);

		mBatteryProgress = findViewById(R.id.battery_progressbar);
		mPercentText = findViewById(R.id.battery_texeview);
		// Battery starts at 100 so it shows the normal color until the pen reports a level.
		setBatteryProgress(100);

		mBucketBtn = findViewById(R.id.bucket);
		mCleanBtn = findViewById(R.id.clean);
		mPenBtn = findViewById(R.id.pen);
		mEraseBtn = findViewById(R.id.erase);
		mUndoBtn = findViewById(R.id.undo);

		mPenStrokePanel = findViewById(R.id.pen_stroke_layout);
		mPenL = findViewById(R.id.pen_l);
		mPenM = findViewById(R.id.pen_m);
		mPenS = findViewById(R.id.pen_s);

		mEraseStrokePanel = findViewById(R.id.erase_stroke_layout);
		mEraseL = findViewById(R.id.erase_l);
		mEraseM = findViewById(R.id.erase_m);
		mEraseS = findViewById(R.id.erase_s);

		mSaveBtn = findViewById(R.id.save);
		mArtworkBtn = findViewById(R.id.artwork);
		mWorkbookBtn = findViewById(R.id.load);
		mInfoBtn = findViewById(R.id.info);
		mArtWorkPage = findViewById(R.id.artwork_page);
		mArtworksGridView = findViewById(R.id.artworks);
		mSyncProgress = findViewById(R.id.progressBar);
		// Hides the banner and spinner; -1 keeps the current status text.
		showSyncProgress(View.GONE, -1);
		initPopUp();
		// ColoringArea is created in code rather than the layout, so it only appears once added
		// here.
		mDrawingAreaFrame.addView(mColoringArea);

		mConnectSuccessView = findViewById(R.id.connect_success);
		mConnectSuccessView.setVisibility(View.GONE);
		mConnectSuccessImage = findViewById(R.id.success_image);
		mConnectSuccessImage.setImageResource(R.drawable.icon_bluetooth_off);
		mConnectStatusText = findViewById(R.id.connect_status_text);

		mColorCircle1 = findViewById(R.id.color_1);
		mColorCircle2 = findViewById(R.id.color_2);
		mColorCircle3 = findViewById(R.id.color_3);
		mColorCircle4 = findViewById(R.id.color_4);

		// Color circles start with artwork 0's colors.
		setColorCircles(0);
	}

	/**
	 * Plays the current artwork's sound from assets. Each tap creates its own MediaPlayer, which
	 * releases itself on completion; failures are only printed.
	 */
	public void playSound(View v) {
		if (mArtworkIndex > 0) {
			try {
				AssetFileDescriptor afd = getAssets().openFd(ColoringConfig.SOUND_FILES[mArtworkIndex]);
				MediaPlayer mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
				mediaPlayer.setVolume(1f, 1f);
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						player.release();
					}
				});
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a fresh adapter each time the artwork page opens. A grid click only acts while the
	 * overlay is visible, that is while the page is slid out.
	 */
	private void setArtwork() {
		mArtWorkPage = findViewById(R.id.artwork_page);
		mArtworksGridView = findViewById(R.id.artworks);

		mArtworksAdapter = new ArtworksAdapter(this);
		mArtworksAdapter.setImageList(ColoringConfig.ARTWORK_FILES, mContext);
		mArtworksGridView.setAdapter(mArtworksAdapter);

		mArtworksGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mDisableCanvas.getVisibility() == View.VISIBLE) {
					mArtworkIndex = position;
					// Artwork pages use the artwork bucket tolerance for later fills.
					ColoringConfig.BUCKET_DEFAULT_TOLERANCE = ColoringConfig.BUCKET_ARTWORK_TOLERANCE;
					EasyTracker tracker = EasyTracker.getInstance(mContext);
					tracker.send(MapBuilder.createEvent(GATag.CATEGORY_ARTWORKS, GATag.ACTION_CLICK, String.valueOf(position), null)
							.build());
					mIsSettingArtWork = true;
					// Color circles switch to the chosen artwork's colors before the resize
					// finishes.
					setColorCircles(position);
					// May be null if decoding failed; AsyncSetArtWork then returns null and the
					// page stays unchanged.
					Bitmap bitmap = getBitmapFromAsset(ColoringConfig.ARTWORK_FILES[position]);
					try {
						new AsyncSetArtWork().execute(bitmap);
					} catch (Exception exception) {
					}
				}
			}
		});
	}

	/**
	 * Returns null when the asset cannot be opened or decoded, including out of memory, after
	 * which a GC is requested.
	 */
	private Bitmap getBitmapFromAsset(String fileName) {
		AssetManager assetManager = getAssets();

		Bitmap bitmap = null;

		InputStream istr;
		try {
			istr = assetManager.open(fileName);
			try {
				bitmap = BitmapFactory.decodeStream(istr);
			} catch (OutOfMemoryError out) {
				bitmap = null;
				System.gc();
				System.runFinalization();
			} catch (Exception exception) {
			}
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	private void setButtons() {
		mBucketBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tool buttons ignore taps while an image is being saved or the sticker popup is
				// up.
				if (mSavingImage || mStickerPopup) {
					return;
				}
				popUp(Status.BUCKET);
				mColoringArea.setBucket();
			}
		});

		// Uses touch instead of click so press slides the button out and release opens the
		// clear-all dialog; returning false passes the event on.
		mCleanBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mSavingImage || mStickerPopup) {
					return false;
				}

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mCleanBtn.animate().translationX(0);
					break;
				case MotionEvent.ACTION_UP:
					try {
						final Dialog dialog = new Dialog(ColoringActivity.this, R.style.PopupDialog);
						dialog.setContentView(R.layout.dialog_deleteall);
						Button ok_button = dialog.findViewById(R.id.deletealll_ok);
						ok_button.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Clears the painting, then requests layout and a redraw so the
								// empty area shows at once.
								cleanPainting();
								mColoringArea.requestLayout();
								mColoringArea.postInvalidate();
								dialog.dismiss();
							}
						});
						Button cancel_button = dialog.findViewById(R.id.deletealll_cancel);
						cancel_button.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						if (!isFinishing() && !isDestroyed()) {
							dialog.show();
						}
					} catch (OutOfMemoryError om) {
						System.gc();
						System.runFinalization();
					} catch (Exception exception) {
					}
					mCleanBtn.animate().translationX(mButtonPopupDist);
					break;
				default:
					break;
				}
				return false;
			}
		});

		mPenBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSavingImage || mStickerPopup) {
					return;
				}
				popUp(Status.PEN);
			}
		});

		mEraseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSavingImage || mStickerPopup) {
					return;
				}
				popUp(Status.ERASER);
				mColoringArea.setEraser();
			}
		});

		mSaveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves sticker mode by switching to pen before saving, then invalidates the
				// frame ahead of the capture.
				if (mLastStatus == Status.STICKER) {
					popUp(Status.PEN);
				}
				mDrawingAreaFrame.invalidate();
				new SaveImageTask(ColoringActivity.this).execute();
			}
		});

		mArtworkBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens only once ColoringArea reports stable; undo history is dropped because the
				// page may be replaced. The overlay disables the canvas while the page slides left
				// by canvas_move_dist.
				if (mColoringArea == null || !mColoringArea.isStable()) {
					return;
				}
				mColoringArea.clearUndo();
				setArtwork();
				mArtWorkPage.setVisibility(View.VISIBLE);
				mDisableCanvas.setVisibility(View.VISIBLE);
				mColoringView.setEnableAllView(false);

				PropertyValuesHolder moveTo = PropertyValuesHolder.ofFloat(View.X, -getResources()
						.getDimension(R.dimen.canvas_move_dist));
				ObjectAnimator animMoveTo = ObjectAnimator.ofPropertyValuesHolder(mColoringPage, moveTo);
				animMoveTo.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator arg0) {
					}

					@Override
					public void onAnimationRepeat(Animator arg0) {
					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						// Overlay touches can close the page only after the slide has finished.
						mCanTouchDisCV = true;
					}

					@Override
					public void onAnimationCancel(Animator arg0) {
					}
				});
				animMoveTo.start();

			}
		});

		mWorkbookBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Undo history is dropped before leaving for another screen.
				if (mColoringArea != null)
					mColoringArea.clearUndo();
				Intent intent = new Intent();
				intent.setClass(ColoringActivity.this, WorkbookActivity.class);
				startActivity(intent);
			}
		});

		mInfoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mColoringArea != null)
					mColoringArea.clearUndo();
				Intent intent = new Intent();
				intent.setClass(ColoringActivity.this, SettingsActivity.class);
				startActivity(intent);
			}
		});

		mUndoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mColoringArea.undo();
			}
		});

		// Touching the overlay slides the page back unless an artwork is still loading.
		mDisableCanvas.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!mIsSettingArtWork)
						closeDisableCanvas();
					break;
				default:
					break;
				}
				return false;
			}
		});

		// The Bluetooth icon toggles the connection banner together with its spinner.
		mBLEStatus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mConnectSuccessView != null) {
					if (mConnectSuccessView.getVisibility() == View.GONE) {
						showSyncProgress(View.VISIBLE, -1);
					} else {
						showSyncProgress(View.GONE, -1);
					}
				}
			}
		});
	}

	/**
	 * True only while the page sits fully slid out; closeDisableCanvas clears it first, so a
	 * second call during the slide back does nothing.
	 */
	private boolean mCanTouchDisCV;

	/**
	 * Resizes the chosen artwork to the coloring area's size off the UI thread. On completion it
	 * uses the result both as the mask overlay and as the line background. The result is null if
	 * the resize failed, and the page is then left as it was.
	 */
	class AsyncSetArtWork extends AsyncTask<Bitmap, Void, Bitmap> {

		@Override
		protected void onPostExecute(Bitmap result) {
			// Wipes strokes and stickers before the new line art goes in, then uses the same
			// result as mask overlay and line background.
			if (result != null) {
				cleanPainting();
				mMask.setBackground(new BitmapDrawable(getResources(), result));
				mMask.setVisibility(View.VISIBLE);
				mColoringArea.setLineBackGround(result);
			}
			// Cleared and the page slid back even when the resize failed, so the artwork page is
			// not left open.
			mIsSettingArtWork = false;
			closeDisableCanvas();
		}

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			Bitmap bitmap = null;
			if (params[0] != null) {
				if (!params[0].isRecycled())
					try {
						bitmap = ImageUtil.getResizedBitmap(params[0], mColoringArea.getWidth(),
								mColoringArea.getHeight());
					} catch (OutOfMemoryError out) {
						System.gc();
						System.runFinalization();
					} catch (Exception exception) {
					}
				params[0].recycle();
				params[0] = null;
			}
			return bitmap;
		}

	}

	/**
	 * Same resize as AsyncSetArtWork, but for a user photo. The input is not recycled, the mask is
	 * cleared and hidden, and true is passed to setLineBackGround.
	 */
	class AsyncSetArtWorkBackGround extends AsyncTask<Bitmap, Void, Bitmap> {

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				cleanPainting();
				// For a photo the mask is removed so the picture itself is what shows.
				mMask.setBackground(null);
				mMask.setVisibility(View.GONE);
				mColoringArea.setLineBackGround(result, true);
			}
			mIsSettingArtWork = false;
			closeDisableCanvas();
		}

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			// Unlike AsyncSetArtWork, leaves the input bitmap unrecycled.
			Bitmap bitmap = null;
			if (params[0] != null && !params[0].isRecycled())
				try {
					bitmap = ImageUtil.getResizedBitmap(params[0], mColoringArea.getWidth(),
							mColoringArea.getHeight());
				} catch (OutOfMemoryError out) {
					System.gc();
					System.runFinalization();
				} catch (Exception exception) {
				}
			return bitmap;
		}

	}

	/**
	 * Waits one second on a worker thread and then asks ColoringArea to redraw; postInvalidate may
	 * be called off the UI thread.
	 */
	class AsyncRefreshDrawView extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
				if (mColoringArea != null) {
					mColoringArea.postInvalidate();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception exception) {
			}
			return null;
		}
	}

	/**
	 * Slides the page back to X 0. When the slide ends it hides the overlay and artwork page,
	 * re-enables the views, schedules a redraw and frees the adapter's bitmaps and any
	 * mLineImages.
	 */
	private void closeDisableCanvas() {
		if (mCanTouchDisCV) {
			mCanTouchDisCV = false;
			PropertyValuesHolder moveBack = PropertyValuesHolder.ofFloat(View.X, 0);
			ObjectAnimator animMoveBack = ObjectAnimator.ofPropertyValuesHolder(mColoringPage, moveBack);
			animMoveBack.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					mDisableCanvas.setVisibility(View.GONE);
					mColoringView.setEnableAllView(true);
					mArtWorkPage.setVisibility(View.GONE);
					new AsyncRefreshDrawView().execute();
					if (mArtworksAdapter != null) {
						mArtworksAdapter.clearBitmap();
						if (mLineImages != null) {
							for (Bitmap bitmap : mLineImages) {
								if (bitmap != null)
									bitmap.recycle();
							}
							mLineImages = null;
						}
						System.gc();
						System.runFinalization();
					}
				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
			animMoveBack.start();
		}
	}

	/**
	 * Set by SaveImageTask's onPreExecute and cleared in its onPostExecute; package-private so the
	 * task can write it.
	 */
	boolean mSavingImage;

	/**
	 * Returns a random {x, y} within the given drawing rectangle.
	 */
	private int[] randomStickerPosition(int drawingX, int drawingWidth, int drawingY, int drawingHeight) {
		return new int[] { randomPos(drawingX, drawingWidth), randomPos(drawingY, drawingHeight) };
	}

	/**
	 * Result is position plus a random value in [0, size). Example: position 100, size 400 gives
	 * 100 to 499. A size of 0 or less makes nextInt throw, and the fallback |position| + |size /
	 * 2| is returned.
	 */
	private int randomPos(int position, int size) {
		int pos = Math.abs(position) + Math.abs(size / 2);
		Random r = new Random();
		try {
			pos = r.nextInt(size) + position;
		} catch (Exception exception) {
		}
		return pos;
	}

	/**
	 * Y equals display height minus panel height plus 1, so the panel's bottom sits one pixel past
	 * the display's bottom edge; display 800 and panel 200 give 601.
	 */
	public void showStickerPanel() {
		mStickerPanel.animate().y(
				getWindowManager().getDefaultDisplay().getHeight() - mStickerPanel.getHeight() + 1);
	}

	/**
	 * Does nothing while mAddSticker is true; otherwise clears the drawing, schedules a delayed
	 * redraw and removes all stickers.
	 */
	private void cleanPainting() {
		if (!mAddSticker) {
			if (mColoringArea != null) {
				mColoringArea.clean();
				new AsyncRefreshDrawView().execute();
			}
			if (mStickerLayer != null) {
				mStickerLayer.removeAllViews();
			}
		}
	}

	@Override
	public void onMozbiiConnected() {
		// On the UI thread: cancels the retry countdown, starts battery polling, stops scanning
		// and shows a success banner that fades after BLE_CONNECT_SUCCESS.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRetryTimer != null) {
					mRetryTimer.cancel();
					mRetryTimer = null;
				}
				if (mBLEStatus != null)
					mBLEStatus.setImageResource(R.drawable.bluetooth_on);
				// Each connect starts a polling Timer that onMozbiiDisconnected cancels.
				// getBattery runs on the Timer thread, and the level comes back through
				// onMozbiiBatteryStatusChanged.
				mBatteryTimer = new Timer();
				mBatteryTimer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						getBattery();
					}
				}, ColoringConfig.BLE_BATTERY_SYNC_TIME, ColoringConfig.BLE_BATTERY_SYNC_TIME);
				if (mMozbiiBleWrapper != null)
					mMozbiiBleWrapper.stopScanning();

				if (mConnectSuccessView != null) {
					mSyncProgress.setVisibility(View.GONE);
					mConnectSuccessView.setVisibility(View.VISIBLE);
					mConnectSuccessImage.setImageResource(R.drawable.icon_bluetooth_on);
					mConnectStatusText.setText(R.string.connect_success);
					mConnectSuccessView.setAlpha(1.0f);
					mConnectSuccessView.animate().setStartDelay(ColoringConfig.BLE_CONNECT_SUCCESS).alpha(0);
				}
			}
		});
	}

	@Override
	public void onMozbiiDisconnected() {
		// Cancels the retry countdown and polling, starts a new scan if the wrapper remains, and
		// shows the off icon and an unknown battery level.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRetryTimer != null) {
					mRetryTimer.cancel();
					mRetryTimer = null;
				}
				if (mMozbiiBleWrapper != null)
					new AsyncScanning().execute();
				if (mBatteryTimer != null) {
					mBatteryTimer.cancel();
					mBatteryTimer = null;
				}
				if (mBLEStatus != null)
					mBLEStatus.setImageResource(R.drawable.bluetooth_off);
				if (mBatteryProgress != null)
					setBatteryProgress(-1);
				mConnectStatusText.setText(getString(R.string.connect_connecting));
			}
		});
		System.gc();
		System.runFinalization();
	}

	@Override
	public void onMozbiiColorChanged(final int color) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setCurrentColor(color);
			}
		});
	}

	/**
	 * Posted to the UI thread. It replaces the whole palette, so ColoringConfig.CurrentColorIndex
	 * must still be a valid index into the new array.
	 */
	@Override
	public void onMozbiiColorArrayChanged(final int[] colorArray) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ColoringConfig.CURRENT_COLOR = colorArray;
				setCurrentColor(ColoringConfig.CURRENT_COLOR[ColoringConfig.CurrentColorIndex]);
			}
		});
	}

	@Override
	public void onMozbiiColorIndexChanged(final int index) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Negative indexes are ignored. The stored index is what onMozbiiColorArrayChanged
				// later reads to pick the same slot from a new palette.
				if (index >= 0) {
					ColoringConfig.CurrentColorIndex = index;
					setCurrentColor(ColoringConfig.CURRENT_COLOR[index]);
				}
			}
		});
	}

	@Override
	public void onMozbiiBatteryStatusChanged(final int battery) {
		// Checks the view on the calling thread and posts the update to the UI thread.
		if (mBatteryProgress != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setBatteryProgress(battery);
				}
			});
		}
	}

	/**
	 * Asks the wrapper to refresh the battery; the reply arrives through
	 * onMozbiiBatteryStatusChanged.
	 */
	public void getBattery() {
		if (mMozbiiBleWrapper != null)
			mMozbiiBleWrapper.updateBattery();
	}

	public void getOne(View view) {
		// Acts only while the page is slid out, at X = -canvas_move_dist.
		if (mColoringPage.getX() == -getResources().getDimension(R.dimen.canvas_move_dist)) {
			// Logs the tap as an analytics event, then opens a web page with ACTION_VIEW.
			EasyTracker tracker = EasyTracker.getInstance(mContext);
			tracker.send(MapBuilder.createEvent(GATag.CATEGORY_PEN_MANAGE, GATag.ACTION_CLICK, GATag.LABEL_BUY_MOZBII, null).build());
			Intent ie = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.colorpen.example"));
			startActivity(ie);
		}
	}

	/**
	 * Picks a photo as the page; onActivityResult takes it.
	 */
	public void pickGalleryImage(View view) {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				RESULT_LOAD_IMAGE);
	}

	/**
	 * Takes a camera picture into temp.jpg as the page; onActivityResult takes it.
	 */
	public void takeCameraImage(View view) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(ColoringConfig.getExWorkBookPath() + File.separator + "temp.jpg")));
		startActivityForResult(intent, RESULT_CAMERA_IMAGE);
	}

	/**
	 * Sets banner and spinner visibility together and resets the icon to off; a textid above 0
	 * replaces the status text, while -1 keeps it.
	 */
	public void showSyncProgress(int visibility, int textid) {
		if (mConnectSuccessView != null) {
			mConnectSuccessView.setAlpha(100.0f);
			mConnectSuccessView.setVisibility(visibility);
			mSyncProgress.setVisibility(visibility);
			mConnectSuccessImage.setImageResource(R.drawable.icon_bluetooth_off);
			if (textid > 0)
				mConnectStatusText.setText(textid);
		}
	}

	/**
	 * Checks whether Bluetooth is enabled off the UI thread, then shows the connecting text and
	 * starts a scan. A wrapper that is already null yields false, so no scan starts.
	 */
	class AsyncScanning extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... input) {
			return mMozbiiBleWrapper == null ? false : mMozbiiBleWrapper.isBtEnabled();
		}

		@Override
		protected void onPostExecute(Boolean value) {
			super.onPostExecute(value);
			// Passes the banner's current visibility, so only the text changes.
			showSyncProgress(mConnectSuccessView == null ? View.GONE : mConnectSuccessView.getVisibility(),
					R.string.connect_connecting);

			// A non-null mRetryTimer means a countdown is already running; connect and disconnect
			// cancel and clear it, so the next scan starts a fresh one.
			if (mRetryTimer == null) {
				mRetryTimer = new CountDownTimer(ColoringConfig.BLE_CONNECT_RETRY, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
					}
				};
				mRetryTimer.start();
			}
			// Scanning starts only when Bluetooth is on and the wrapper is still there: onDestroy
			// may have cleared it while the check ran.
			if (value && mMozbiiBleWrapper != null)
				mMozbiiBleWrapper.startScanning();
		}
	}

	/**
	 * The bar's filter and text color change only when the level crosses the threshold. Example:
	 * 50 shows "50%" in the normal color, 15 switches to the low color, and -1 shows "?%" in the
	 * low color. The drawable is loaded once and reused.
	 */
	public void setBatteryProgress(int progress) {
		if (mBatteryProgressDrawable == null)
			mBatteryProgressDrawable = getResources().getDrawable(R.drawable.battery_progressbar);
		if (mBatteryProgress != null) {
			if (progress <= LOW_BATTERY_THRESHOLD) {
				if (mBatteryCurrentColor != mBatteryLowColor) {
					mBatteryCurrentColor = mBatteryLowColor;
					mBatteryProgressDrawable.setColorFilter(mBatteryLowColor, PorterDuff.Mode.SRC_IN);
					mBatteryProgress.setProgressDrawable(mBatteryProgressDrawable);
					mPercentText.setTextColor(mBatteryLowColor);
					mPercentText.invalidate();
					mBatteryProgress.invalidate();
				}
			} else {
				if (mBatteryCurrentColor != mBatteryNormalColor) {
					mBatteryCurrentColor = mBatteryNormalColor;
					mBatteryProgressDrawable.setColorFilter(mBatteryNormalColor, PorterDuff.Mode.SRC_IN);
					mBatteryProgress.setProgressDrawable(mBatteryProgressDrawable);
					mPercentText.setTextColor(mBatteryNormalColor);
					mPercentText.invalidate();
					mBatteryProgress.invalidate();
				}
			}
			mPercentText.setTextColor(mBatteryCurrentColor);
			if (progress >= 0)
				mPercentText.setText(String.valueOf(progress) + "%");
			else {
				mPercentText.setText("?%");
			}
			mBatteryProgress.setProgress(progress);
		}
	}

	/**
	 * Maps pen_s, pen_m and pen_l to 1, 2 and 3, applies the size and closes the panel; other ids
	 * change nothing.
	 */
	public void selectPenStroke(View v) {
		switch (v.getId()) {
		case R.id.pen_s:
			mCurrentPenStroke = 1;
			updatePenStrokeIcon(mCurrentPenStroke);
			mPenStrokePanel.setVisibility(View.GONE);
			break;
		case R.id.pen_m:
			mCurrentPenStroke = 2;
			updatePenStrokeIcon(mCurrentPenStroke);
			mPenStrokePanel.setVisibility(View.GONE);
			break;
		case R.id.pen_l:
			mCurrentPenStroke = 3;
			updatePenStrokeIcon(mCurrentPenStroke);
			mPenStrokePanel.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Highlights one of the three icons and sets ColoringArea's stroke; values outside 1 to 3
	 * change nothing.
	 */
	private void updatePenStrokeIcon(int strokeID) {
		switch (strokeID) {
		case 1:
			mPenL.setImageResource(R.drawable.btn_stroke_l_normal);
			mPenM.setImageResource(R.drawable.btn_stroke_m_normal);
			mPenS.setImageResource(R.drawable.btn_stroke_s_selected);
			mColoringArea.setStrokeSmall();
			break;
		case 2:
			mPenL.setImageResource(R.drawable.btn_stroke_l_normal);
			mPenM.setImageResource(R.drawable.btn_stroke_m_selected);
			mPenS.setImageResource(R.drawable.btn_stroke_s_normal);
			mColoringArea.setStrokeNormal();
			break;
		case 3:
			mPenL.setImageResource(R.drawable.btn_stroke_l_selected);
			mPenM.setImageResource(R.drawable.btn_stroke_m_normal);
			mPenS.setImageResource(R.drawable.btn_stroke_s_normal);
			mColoringArea.setStrokeLarge();
			break;
		}
	}

	/**
	 * Eraser counterpart of selectPenStroke, keeping its own size in mCurrentEraseStroke.
	 */
	public void selectEraseStroke(View v) {
		switch (v.getId()) {
		case R.id.erase_s:
			mCurrentEraseStroke = 1;
			updateEraseStrokeIcon(mCurrentEraseStroke);
			mEraseStrokePanel.setVisibility(View.GONE);
			break;
		case R.id.erase_m:
			mCurrentEraseStroke = 2;
			updateEraseStrokeIcon(mCurrentEraseStroke);
			mEraseStrokePanel.setVisibility(View.GONE);
			break;
		case R.id.erase_l:
			mCurrentEraseStroke = 3;
			updateEraseStrokeIcon(mCurrentEraseStroke);
			mEraseStrokePanel.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Uses the same ColoringArea stroke setters as the pen, which is why popUp reapplies this size
	 * when the eraser is chosen.
	 */
	private void updateEraseStrokeIcon(int strokeID) {
		switch (strokeID) {
		case 1:
			mEraseL.setImageResource(R.drawable.btn_stroke_l_normal);
			mEraseM.setImageResource(R.drawable.btn_stroke_m_normal);
			mEraseS.setImageResource(R.drawable.btn_stroke_s_selected);
			mColoringArea.setStrokeSmall();
			break;
		case 2:
			mEraseL.setImageResource(R.drawable.btn_stroke_l_normal);
			mEraseM.setImageResource(R.drawable.btn_stroke_m_selected);
			mEraseS.setImageResource(R.drawable.btn_stroke_s_normal);
			mColoringArea.setStrokeNormal();
			break;
		case 3:
			mEraseL.setImageResource(R.drawable.btn_stroke_l_selected);
			mEraseM.setImageResource(R.drawable.btn_stroke_m_normal);
			mEraseS.setImageResource(R.drawable.btn_stroke_s_normal);
			mColoringArea.setStrokeLarge();
			break;
		}
	}

	/**
	 * Reads the artwork's color array through COLOR_INDEX, tints the four circles with its first
	 * four entries and binds each circle to its color; the array needs at least four entries. Each
	 * call replaces the previous listeners.
	 */
	private void setColorCircles(final int artworkId) {
		final int[] colorList = getResources().getIntArray(ColoringConfig.COLOR_INDEX[artworkId]);

		mColorCircle1.setColorFilter(colorList[0]);
		mColorCircle2.setColorFilter(colorList[1]);
		mColorCircle3.setColorFilter(colorList[2]);
		mColorCircle4.setColorFilter(colorList[3]);

		mColorCircle1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentColor(colorList[0]);
			}
		});

		mColorCircle2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentColor(colorList[1]);
			}
		});

		mColorCircle3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentColor(colorList[2]);
			}
		});

		mColorCircle4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentColor(colorList[3]);
			}
		});
	}

	/**
	 * Called on the UI thread: by the color circles directly, and by the pen callbacks through
	 * runOnUiThread.
	 */
	private void setCurrentColor(int color) {
		// Keeps the shared ColorManager value, the pen button tint and the drawing color in step.
		synchronized (this) {
			ColorManager.CurrentColor = color;
			mPenBtn.setColor(color);
			mColoringArea.setColor(color);
		}
	}
}
