package com.dorvodex.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvodex.database.SongDatabase;
import com.dorvodex.model.AudioItem;
import com.dorvodex.network.NetworkChecker;
import com.dorvodex.other.AppGlobals;
import com.dorvodex.other.AppHelper;
import com.dorvodex.vratkatha.AudioListActivity;
import com.dorvodex.vratkatha.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AudioDownloadAdapter extends BaseAdapter {
	

	private Context context;
	LayoutInflater inflater;
	
	ProgressDialog progressDialog;
	
	DownloadTask downloadTask;
	List<AudioItem> audioItems;

	ImageLoader imageLoader;
	DisplayImageOptions options;

	/**
	 * Static and shared by every adapter instance. The constructor and each showPlayDialog call
	 * replace it.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * Static, so the Stop button can reach the connection opened on the worker thread.
	 */
	public static HttpURLConnection conection=null;
	
	TextView fileNameText,currentTime,totalTime,switchLyrics,lyricsText;

	ImageView playButton,nextButton,previousButton,cancel;

	Dialog playDialog;

	SeekBar seekBar;
	
	SongDatabase audioDatabase;
	
	List<String> fileNames=new ArrayList<String>();
	List<String> englishLyrics=new ArrayList<String>();
	List<String> hindiLyrics=new ArrayList<String>();
	List<String> audioIds=new ArrayList<String>();
	List<String> audioUrls=new ArrayList<String>();
	
	/**
	 * Stays -1 until a finished download's id is found in audioItems.
	 */
	int downloadPosition=-1;
	NetworkChecker networkChecker;
	
	/**
	 * Indexes the playlist lists built in playOrDownload, not audioItems.
	 */
	int currentPosition=0;
	
	boolean adsEnabled=false;
	
	public static class ViewHolder
	{
		TextView titleText,alternate;
		ImageView downloadButton;
		ImageView imageView;
	}
	String downloadingTitle="";
	Handler handler=new Handler();

	float density;
	
	public AudioDownloadAdapter(Context context, List<AudioItem> audioItems,boolean adsEnabled) {
		super();
		
		this.context = context;
		this.audioItems = audioItems;
		mediaPlayer=new MediaPlayer();
		downloadTask=new DownloadTask(this.context);
		this.adsEnabled=adsEnabled;
		audioDatabase=new SongDatabase(context);
		networkChecker=new NetworkChecker(context);
		
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		imageLoader=ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.resetViewBeforeLoading(true)
		.build();
		
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(this.context)
		.defaultDisplayImageOptions(options)
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.diskCacheSize(100*1024*1024)
		.build();
		
		ImageLoader.getInstance().init(config);
		
		
		density = this.context.getResources().getDisplayMetrics().density;
	
	}
	
	public void setAudioItems(List<AudioItem> audioItems) {
		this.audioItems = audioItems;
		
		Log.d("Ads", "Notify Called");
		notifyDataSetChanged();
		
		
	}
	@Override
	public int getCount() {
		return audioItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		// convertView is ignored, so every call inflates a fresh row. The ViewHolder tag is set
		// but never read back.
		View view=null;
		
		
		// A status of "No" marks an audio row. Any other status is drawn as a native ad row, which
		// relies on getImage, getTitle and getNativeAd being set.
		if(audioItems.get(position).getStatus().equalsIgnoreCase("No")){
			view = inflater.inflate(R.layout.audio_download_custom, null);
			ViewHolder holder=new ViewHolder();
			
			holder.titleText=(TextView) view.findViewById(R.id.filename);
			holder.downloadButton=(ImageView)view.findViewById(R.id.download);
			holder.imageView=(ImageView)view.findViewById(R.id.audioImage);
			holder.alternate=(TextView)view.findViewById(R.id.alternate);
			
			holder.imageView.setVisibility(View.GONE);
			
			holder.titleText.setText(audioItems.get(position).getTitle());
			
			// Records the button's mode in its tag: Play for downloaded items, Download otherwise.
			if(audioItems.get(position).getDownloadFlag().equalsIgnoreCase("1")){
				holder.downloadButton.setBackgroundResource( R.drawable.play);
				holder.downloadButton.setTag("Play");
			}else{
				holder.downloadButton.setBackgroundResource( R.drawable.download1);
				holder.downloadButton.setTag("Download");
			}
			
			
			try{
			imageLoader.displayImage("http://media-host.example/aartiSangrah/upload_files/photo/"+audioItems.get(position).getImageName(), holder.imageView, options, new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					Log.d("ImageFile", "http://media-host.example/aartiSangrah/upload_files/photo/"+audioItems.get(position).getImageName());
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {
					
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					holder.imageView.setImageBitmap(loadedImage);
					holder.imageView.setVisibility(View.VISIBLE);
					holder.alternate.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					

				}
				
			});
			
			
					
			}catch (Exception e) {
				Log.e("Error","Out of Memory Problem");
			}
			
			
			
			
			holder.downloadButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Both the button and the whole row count an ad tap before acting.
					AppGlobals.adCounter=AppGlobals.adCounter+1;
					AppHelper.showInterstitialAd(context);
					playOrDownload(position);
				}
			});
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					
					AppGlobals.adCounter=AppGlobals.adCounter+1;
					AppHelper.showInterstitialAd(context);
					playOrDownload(position);

				}
			});
			
			view.setTag(holder);
			
		}else{
			view = inflater.inflate(R.layout.native_ads_view, parent, false);
			
			
			ImageView image=(ImageView) view.findViewById(R.id.nativeImage);
			Log.d("Device Density", String.valueOf(density));
			// Sizes are in pixels, 50 per density unit: 1.5 gives 75 and 3.0 gives 150. Other
			// densities keep the layout's own size.
			if(density==1.0){
				image.getLayoutParams().width=50;
				image.getLayoutParams().height=50;
			}else if(density==1.5){
				image.getLayoutParams().width=75;
				image.getLayoutParams().height=75;
			}else if(density==2.0){
				image.getLayoutParams().width=100;
				image.getLayoutParams().height=100;
			}else if (density==3.0) {
				image.getLayoutParams().width=150;
				image.getLayoutParams().height=150;
			}
			
			image.setImageBitmap(audioItems.get(position).getImage());
			TextView title=(TextView) view.findViewById(R.id.nativeTitle);
			title.setText(audioItems.get(position).getTitle());
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An ad row click is forwarded to the native ad.
					audioItems.get(position).getNativeAd().sendClick(context);
				}
			});
			
			
		}
		return view;
	}
	
	
	private void playOrDownload(int position){
		
		
		
		// A flag of "1" plays and "0" downloads. Any other value does nothing.
		if(audioItems.get(position).getDownloadFlag().equalsIgnoreCase("1")){
			fileNames=new ArrayList<String>();
			englishLyrics=new ArrayList<String>();
			hindiLyrics=new ArrayList<String>();
			audioIds=new ArrayList<String>();
			audioUrls=new ArrayList<String>();
			
			// Rebuilds parallel lists holding only downloaded items. Index i means the same track
			// in fileNames, englishLyrics, hindiLyrics, audioIds and audioUrls.
			for(int i=0;i<this.audioItems.size();i++){
				if(audioItems.get(i).getDownloadFlag().contains("1")){
					fileNames.add(audioItems.get(i).getTitle());
					englishLyrics.add(audioItems.get(i).getEnglishLyrics());
					hindiLyrics.add(audioItems.get(i).getHindiLyrics());
					audioIds.add(audioItems.get(i).getAudioId());
					audioUrls.add(audioItems.get(i).getAudioUrl());
					
					Log.d("FilePath Size", String.valueOf(fileNames.size()));
				}
			}
			
			// Maps the tapped row to a playlist index: the first downloaded title equal to the
			// tapped title wins. The playlist index differs from the adapter position whenever
			// undownloaded rows come earlier.
			for(int i=0;i<fileNames.size();i++){
				if(fileNames.get(i).equals(audioItems.get(position).getTitle())){
					showPlayDialog(context, i,fileNames,englishLyrics,hindiLyrics,audioIds);
					break;
				}
			}
			
		}else if(audioItems.get(position).getDownloadFlag().equalsIgnoreCase("0")){
			if(networkChecker.isConnected()){
				try{
					
				// Only one download runs at a time. A new one starts only when the previous task
				// is finished, pending or cancelled.
				synchronized (this) {
					if(downloadTask!=null){
					
					Log.d("Async Task " , String.valueOf(downloadTask.getStatus()));
					if(downloadTask.getStatus()==AsyncTask.Status.FINISHED||(downloadTask.getStatus()==AsyncTask.Status.PENDING||downloadTask.isCancelled())){
						
						
								Log.d("Async Task ","Called");
								// An AsyncTask instance can be executed only once, so every
								// download needs a new one.
								downloadTask=new DownloadTask(context);
							downloadingTitle=audioItems.get(position).getTitle();
							String audioId=audioItems.get(position).getAudioId();
								// The argument order must match doInBackground: URL suffix, then
								// title (also used as the file name), then audio id.
								downloadTask.execute(audioItems.get(position).getAudioUrl(),audioItems.get(position).getTitle(),audioId);
							
								
						
					}else{
						
								// Tapping the title that is already downloading reopens its
								// progress dialog. Any other title gets a toast instead.
								if((progressDialog!=null)&&audioItems.get(position).getTitle().equals(downloadingTitle)){
									if(!progressDialog.isShowing()){
										progressDialog.show();
									}
								}else{
									AppHelper.showToast(context, "Wait For Previous download to complete");
								}
							
						
					}
				}
				
				}	
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				AppHelper.showToast(context, "Internet Not Available");
			}
		}
		
	}

	
	
	/**
	 * position is an index into files, english and hindi, not into audioItems.
	 */
	private void showPlayDialog(Context context,final int position,final List<String> files,final List<String> english,final List<String> hindi, List<String> audioIds){
		
		Log.d("Current Position :", position+"");
		currentPosition=position;
		playDialog=new Dialog(context);
		playDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		playDialog.setContentView(R.layout.audio_download_playdialog);
		playDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));		
		playDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		
		//Initialize Variables 
		seekBar=(SeekBar)playDialog.findViewById(R.id.seek_bar);
		playButton=(ImageView)playDialog.findViewById(R.id.play_button);
		nextButton=(ImageView)playDialog.findViewById(R.id.next);
		cancel=(ImageView)playDialog.findViewById(R.id.cancel);
		previousButton=(ImageView)playDialog.findViewById(R.id.previous);
		fileNameText=(TextView) playDialog.findViewById(R.id.filename);
		switchLyrics=(TextView) playDialog.findViewById(R.id.switch_lyrics);
		lyricsText=(TextView) playDialog.findViewById(R.id.lyrics_text);
		
		currentTime=(TextView) playDialog.findViewById(R.id.currentTime);
		totalTime=(TextView) playDialog.findViewById(R.id.totalTime);
		
		
		
		AdView adView=(AdView) playDialog.findViewById(R.id.adView);
		final ImageView footerLogo=(ImageView) playDialog.findViewById(R.id.footer_logo);
		
		
		//Setup Banner Ads
		AdRequest adRequest=new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				footerLogo.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				footerLogo.setVisibility(View.VISIBLE);
				adView.setVisibility(View.GONE);
				
				
			}
		});
		
		
		
		// Each dialog gets a new player, and the previous one is released. cancel and the dismiss
		// listener stop it.
		if(mediaPlayer!=null)
			mediaPlayer.release();
		mediaPlayer=new MediaPlayer();
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playDialog.dismiss();
				handler.removeCallbacksAndMessages(null);
				mediaPlayer.stop();
			}
		});
		
	
		switchLyrics.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.d("Text", switchLyrics.getText()+"");
				// The label names the lyrics currently shown. Tapping switches to the other
				// language and updates the label.
				if(switchLyrics.getText().toString().contains("Hindi")){
					lyricsText.setText(english.get(
							currentPosition));
					switchLyrics.setText(AudioDownloadAdapter.this.context.getResources().getString(R.string.title_audio_play_english));
				}else{
					lyricsText.setText(hindi.get(currentPosition));
					switchLyrics.setText(AudioDownloadAdapter.this.context.getResources().getString(R.string.title_audio_play_hindi));
					
				}
			}
		});
		
		
		
		
		if(playDialog.isShowing())
		{
			playDialog.cancel();
		}
		if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
			mediaPlayer.stop();
		}
		
		
		
		// With an empty playlist, a message is shown instead of the dialog.
		if (files.size()>=1) {
			playDialog.show();
			playFile(files.get(position));
		} else {
			AppHelper.showCustomDialog(context, "Download File First Before Playing");
		}
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Next wraps around after the last track. For example, with 3 files, index 2 goes
				// to 0.
				currentPosition=currentPosition+1;
				if(currentPosition<files.size()){
					Log.d("FilePath New", "Complete :" +currentPosition);
					Log.d("FilePath Next Size", String.valueOf(files.size()));
					mediaPlayer.stop();
					playFile(files.get(currentPosition));
				}else{
					currentPosition=0;
					if(currentPosition<files.size()){
						Log.d("FilePath New", "Complete :" +currentPosition);
						Log.d("FilePath Next Size", String.valueOf(files.size()));
						mediaPlayer.stop();
						playFile(files.get(currentPosition));
					}
					
				}
				
				
			}
		});
		
		previousButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Previous from the first track stays at 0; it does not wrap to the last.
				currentPosition=currentPosition-1;
				if(currentPosition<files.size()&&currentPosition>=0){
					Log.d("FilePath New", "Complete :" +currentPosition);
					mediaPlayer.stop();
					playFile(files.get(currentPosition));
				}else{
					currentPosition=0;
					if(currentPosition<files.size()){
						Log.d("FilePath New", "Complete :" +currentPosition);
						Log.d("FilePath Next Size", String.valueOf(files.size()));
						mediaPlayer.stop();
						playFile(files.get(currentPosition));
					}
					
				}
			}
		});
		
		playDialog.show();
		
		
	}
	
	private void playFile(String filePath) {
		try {
			
			if(englishLyrics.get(currentPosition)!=null){
				// Reads the label to keep the language the user picked across track changes.
				if (switchLyrics.getText().toString()
						.contains("Hindi")) {
					lyricsText.setText(hindiLyrics.get(currentPosition));
				} else {
					lyricsText.setText(englishLyrics.get(currentPosition));
				}
			}
				
				fileNameText.setText(filePath);
				// This is the same directory and file name that DownloadTask writes to.
				String fullPath=Environment.getExternalStorageDirectory()+"/VratKatha/"+filePath;
				File file = new File(Environment.getExternalStorageDirectory()+"/VratKatha/"+filePath);
				if(file.exists()){
				Log.d("FilePath", fullPath);
				// reset returns the player to its idle state so a new data source can be set after
				// the previous track.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(fullPath);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				
				// Synchronous prepare, so the duration below is already known.
				mediaPlayer.prepare();
				
				// Seek bar units are milliseconds, so progress values go straight to seekTo.
				seekBar.setMax(mediaPlayer.getDuration());
				seekBar.setProgress(0);
				currentTime.setText("0:00");
				totalTime.setText(AppHelper.formatDuration(mediaPlayer.getDuration()));
				
				mediaPlayer.start();
				
				// The previous track's ticker stops here.
				handler.removeCallbacksAndMessages(null);
				handler=new Handler();
				// Ticks every 1000 ms and re-posts itself. removeCallbacksAndMessages in the next
				// track, cancel or dismiss stops it.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						seekBar.setProgress(mediaPlayer.getCurrentPosition());
						Log.d("Media Current", String.valueOf(mediaPlayer.getCurrentPosition()));
						Log.d("Media Current", String.valueOf(mediaPlayer.getDuration()));
						currentTime.setText(AppHelper.formatDuration(mediaPlayer.getCurrentPosition()));
						handler.postDelayed(this, 1000);
					}
				},1000);
				
				playButton.setBackgroundResource( R.drawable.pause);
				playButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.pause();
							playButton.setBackgroundResource( R.drawable.play);
						} else {
							mediaPlayer.start();
							playButton.setBackgroundResource( R.drawable.pause);
						}
						
						
					}
				});
				
				
				// On completion, playback advances to the next track and wraps to the first after
				// the last. This uses the fileNames field, the same list passed in as files.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						playButton.setBackgroundResource( R.drawable.play);
						Log.d("FilePath1", "Total Size :"+fileNames.size()+"Current :" +currentPosition);
						currentPosition=currentPosition+1;
						if(currentPosition<fileNames.size()){
							Log.d("FilePath New", "Complete :" +currentPosition);
							
							mediaPlayer.stop();
							playFile(fileNames.get(currentPosition));
						}else{
							currentPosition=0;
							if(currentPosition<fileNames.size()){
								Log.d("FilePath New", "Complete :" +currentPosition);
								Log.d("FilePath Next Size", String.valueOf(fileNames.size()));
								mediaPlayer.stop();
								playFile(fileNames.get(currentPosition));
							}
							
						}
						
					}
				});
				
				
				
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Only user drags seek. The ticker's setProgress calls arrive with
						// fromUser false, so they do not trigger a seek.
						if(fromUser){
							mediaPlayer.seekTo(progress);
							seekBar.setProgress(progress);
							currentTime.setText(AppHelper.formatDuration(progress));
							
						}
						
						
					}
				});
				
			playDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (mediaPlayer!=null && mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
						}
						handler.removeCallbacksAndMessages(null);
					}
				});
			}else{
				Log.d("FilePath", "Not Exist");
			}
		} catch (IOException e) {
			
			Log.d("FilePath", "Exception IO Adapter");
			e.printStackTrace();
		}
		catch (Exception e) {
			Log.d("FilePath", "Exception Adapter");
			e.printStackTrace();

		}
	}

	private class DownloadTask extends AsyncTask<String, Integer, String> {
		
		String fileName,audioId;
		private Context context;
	
		private PowerManager.WakeLock wakeLock;
		boolean failed=false,reachable=false;
		public DownloadTask(Context context) {
			this.context = context;
		}
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in the adapter field so playOrDownload can show it again while the download
			// runs.
			progressDialog=new ProgressDialog(context);
			progressDialog.setTitle("Downloading...");
			progressDialog.setMessage(downloadingTitle);
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Stop", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try{
						// Lets disconnect, which may do network I/O, run from this main-thread
						// click handler without a StrictMode network violation.
						StrictMode.ThreadPolicy policy= new StrictMode.ThreadPolicy.Builder().permitAll().build();
						StrictMode.setThreadPolicy(policy);
						
						// cancel(true) interrupts the worker. The read loop also checks
						// isCancelled and stops.
						downloadTask.cancel(true);
						Log.d("Status", downloadTask.getStatus()+"");
						if(conection!=null){
							conection.disconnect();
							Log.d("Status Con", "Disconnect");
						}
					progressDialog.cancel();
						
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			
			progressDialog.show();
			
			
			// A partial wake lock keeps the CPU running while the download is in progress. It is
			// released in onPostExecute, or in onCancelled after Stop.
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				getClass().getName());
			wakeLock.acquire();
		
			
			progressDialog.show();
			
			
			
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
					      // Back hides the progress dialog without cancelling the task. The
					      // download continues, and tapping the same title shows the dialog again.
					      progressDialog.dismiss();
					    }
					return false;
				}
			});
			
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					progressDialog.cancel();
				}
			});
		}
	
	
		@Override
		protected String doInBackground(String... sUrl) {
			InputStream input = null;
			OutputStream output = null;
	
			try {
				SharedPreferences sharedPreferences =PreferenceManager.getDefaultSharedPreferences(context);
		        // The stored "AudioPath" base falls back to AppGlobals.mp3BaseUrl. sUrl[0] is
		        // appended to it as a suffix.
		        String audioPath=sharedPreferences.getString("AudioPath",AppGlobals.mp3BaseUrl);
		        String newUrl=sUrl[0];
				
		        URL url = new URL(audioPath+newUrl);
		        // A HEAD check runs before the GET. If it fails, nothing is fetched, and
		        // onPostExecute reports "File Not Exist".
		        reachable = isUrlReachable(audioPath+newUrl);
		        
				fileName=sUrl[1];
				audioId=sUrl[2];
				
				if(reachable==true){
					Log.d("URLVALUE",url.toString());
					Log.d("URLVALUE FILE",fileName);
					
					conection = (HttpURLConnection) url.openConnection();
					conection.setRequestProperty("connection", "close");
					
					
					
					// expect HTTP 200 OK, so we don't mistakenly save error report
					// instead of the file
					conection.connect();
					// The returned text is only logged in onPostExecute, because failed stays
					// false here.
					if (conection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return "Server returned HTTP " + conection.getResponseCode()
								+ " " + conection.getResponseMessage();
					}
					
					// This is -1 when the server sends no length. In that case progress is never
					// published and the dialog stays indeterminate.
					totalBytes = conection.getContentLength();		
					// download the file
					input = conection.getInputStream();
					
					 String path=Environment.getExternalStorageDirectory()+"/VratKatha";
					 File dir = new File(path);
					 
					 if (!dir.exists()) {
					     dir.mkdirs();
					 }
					 
					 // FileOutputStream truncates any existing file of the same name.
					 File file=  new File(dir, fileName);
					 if (!file.exists()) {
					       file.createNewFile();
					 }
					 output = new FileOutputStream(file);
					
					byte data[] = new byte[4096];
					long total = 0;
					int count;
					while ((count = input.read(data)) != -1) {
						// stop when the download was cancelled
						if (isCancelled()) {
							input.close();
							break;
						}
						total += count;
						downloadedBytes=total;
						
						// publishing the progress....
						if (totalBytes > 0) // only if total length is known
							publishProgress((int) (total * 100 / totalBytes));
						output.write(data, 0, count);
					}
				}
			} catch (Exception e) {
			    failed=true;
				return e.toString();
			} finally {
				try {
					if (output!= null)
						output.close();
				} catch (IOException ignored) {
				}
			
				try {
					if (input != null)
						input.close();
				} catch (IOException ignored) {
				}
			
				if (conection!= null)
					conection.disconnect();
			
			}
			return null;
		}
	
		
		long totalBytes,downloadedBytes;
		
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			progressDialog.setIndeterminate(false);
			progressDialog.setMax(100);
			progressDialog.setProgress(progress[0]);
		}
	
		@Override
		protected void onCancelled(String result) {
			wakeLock.release();
		}

		@Override
		protected void onPostExecute(String result) {
			wakeLock.release();
			progressDialog.dismiss();
		    if(failed) {
		    	AppHelper.showToast(context, "Oops,Some Error Occur while downloading.");
		    } else if(!reachable) {
		    	AppHelper.showToast(context, "File Not Exist");
		    }else{
		    	try{
		    			
		    	    File file=  new File(Environment.getExternalStorageDirectory()+"/VratKatha/"+fileName);
		    	    
		    	    Log.d("Size --:", totalBytes+"");
		    	    Log.d("Size Downloaded--:", downloadedBytes+"");
		    	    
		    	    // A download counts as complete only when the bytes read equal the
		    	    // Content-Length. An unknown length (-1) never matches, so such a file is
		    	    // deleted like a partial one.
		    	    if(totalBytes==downloadedBytes){
		    	    	
		    	    	if(file.exists())
		    	    	{
		    	    	AppHelper.showToast(context, "Audio File Downloaded");
		    	    	// Marks the item downloaded in every list that holds it, matched by audio
		    	    	// id ignoring case.
		    	    	for(int i=0;i<audioItems.size();i++){
							String itemId=audioItems.get(i).getAudioId();
							if(itemId.equalsIgnoreCase(audioId)){

								Log.d("ID to Update1",""+itemId);
								Log.d("ID Position Update1",""+i);
								downloadPosition=i;
								audioItems.get(downloadPosition).setDownloadFlag("1");
								
								break;
							}
						}
		    	    	
		    	    	for(int i=0;i<AudioListActivity.audioItems.size();i++){
							String itemId=AudioListActivity.audioItems.get(i).getAudioId();
							if(itemId.equalsIgnoreCase(audioId)){
								Log.d("ID to Update",""+itemId);
								Log.d("ID Position Update",""+i);
								Log.d("Position Activity", ""+i);
								AudioListActivity.audioItems.get(i).setDownloadFlag("1");
								notifyDataSetChanged();
								break;
							}
						}
		    	    	for(int i=0;i<AudioListActivity.allAudioItems.size();i++){
							if(AudioListActivity.allAudioItems.get(i).getAudioId().equalsIgnoreCase(audioId)){
								AudioListActivity.allAudioItems.get(i).setDownloadFlag("1");
								break;
							}
						}
		    	    	

						Log.d("Position to Update", downloadPosition+" ::"+audioId);
						for(int i=0;i<AudioListActivity.searchResults.size();i++){
							String itemId=AudioListActivity.searchResults.get(i).getAudioId();
							
							if(itemId.equalsIgnoreCase((audioId))){
								Log.d("ID to Update Search",""+itemId);
								AudioListActivity.searchResults.get(i).setDownloadFlag("1");
								notifyDataSetChanged();
								break;
							}	
						}
						
						notifyDataSetChanged();
						
						// Saves availability in the database so the "1" flag outlives this
						// adapter.
						Log.d("Position Database", ""+audioDatabase.updateAvailability(audioId,1));
						// Appends the new track so the playlist lists include the new download.
						fileNames.add(audioItems.get(downloadPosition).getTitle());
						englishLyrics.add(audioItems.get(downloadPosition).getEnglishLyrics());
						hindiLyrics.add(audioItems.get(downloadPosition).getHindiLyrics());
						audioIds.add(audioItems.get(downloadPosition).getAudioId());
						audioUrls.add(audioItems.get(downloadPosition).getAudioUrl());
						
		    	    	}
		    	    }else{
		    	    	file.delete();
		    	    	AppHelper.showToast(context, "Error Occur while downloading. Try after some time.");
		    	    }
			        
				    if (result!= null)
				        Log.e("Download error: ", result);
			        
		        }catch (Exception e) {
		    		e.printStackTrace();
				}			    		
		     }
	    }
	
	}
	
	public static boolean isUrlReachable(String url1){
		boolean valid=false;
		
		try {
			// setFollowRedirects is static and applies to every HttpURLConnection in the process.
			// A 3xx answer therefore counts as unreachable here, and the later GET in DownloadTask
			// will not follow redirects either.
			HttpURLConnection.setFollowRedirects(false);
			HttpURLConnection con = (HttpURLConnection) new URL(url1).openConnection();
			con.setRequestMethod("HEAD");
			valid= (con.getResponseCode() == HttpURLConnection.HTTP_OK);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			valid=false;
		}
		return valid;			
		}

	    
}
