/*
 * Records microphone audio into AMR files through one shared instance whose directory is fixed on
 * first construction. prepare creates that directory if needed, picks a random file name,
 * configures and starts a MediaRecorder, sets the prepared flag and only then calls the registered
 * listener. getLevel reads the live amplitude once prepared is set, release stops and frees the
 * recorder, and cancel calls release before deleting the current file and clearing its path.
 */
package la.dxxd.dxxd.utils;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.util.UUID;

public class AudioManager {
	private MediaRecorder recorder;
	private String directory;
	private String filePath;
	private static AudioManager instance;
	// 是否准备完全的标志
	private boolean prepared;


	/**
	 * 设置OnAudioPreparedListener接口
	 */
	public void setOnAudioPreparedListener(OnAudioPreparedListener preparedListener){
		this.preparedListener = preparedListener;
	}
	private OnAudioPreparedListener preparedListener;
	/**
	 * 私有化构造方法，保存录音目录
	 */
	private AudioManager(String dir) {
		directory = dir;
	}

	/**
	 * 争取得到对应的audiomanager实例
	 */
	public static AudioManager getInstance(String dir) {
		// The dir argument only matters on the first call; later calls return the existing
		// instance with its original directory.
		if (instance == null) {
			synchronized (AudioManager.class) {
				if (instance == null) {
					instance = new AudioManager(dir);
				}
			}
		}
		return instance;
	}

	/**
	 * 预加载操作 主要是适用mediarecorder进行录音准备
	 */
	public void prepare() {

		try {
			// Cleared first so getLevel reports 1 while setup runs or if any step below throws.
			prepared = false;
			File mFile = new File(directory);
			if (!mFile.exists()) {
				mFile.mkdirs();
			}
			Log.e("mFile", mFile.getAbsolutePath());
			filePath = new File(mFile, generateFileName()).getAbsolutePath();

			recorder = new MediaRecorder();
			// 设置音频源为麦克风
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// 设置output，音频输出格式为amr
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			// 设置audio编码信息
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// 设置音频输出的目录
			recorder.setOutputFile(filePath);
			// MediaRecorder needs source, format, encoder and output file set before prepare, and
			// prepare before start.
			recorder.prepare();
			recorder.start();
			prepared = true;
			// 通知录音已准备好
			if (preparedListener != null) {
				preparedListener.onPrepared();
			}
		} catch (Exception e) {
			// On any failure prepared stays false and the listener is not called.
			e.printStackTrace();
		}
	}

	/**
	 * 获取一个随机名字，采用了UUID的方式生成随机名
	 */
	private String generateFileName() {
		Log.e("UUID",UUID.randomUUID().toString());
		return UUID.randomUUID().toString() + ".amr";
	}

	/**
	 * 释放资源，让其它应用或组件得以使用
	 */
	public void release() {
		try {
			// Any exception here, including a null recorder when no recording was started, is
			// ignored.
			recorder.stop();
			recorder.release();
			recorder = null;
		}catch (Exception e){

		}

	}

	/**
	 * 取消，删除即可
	 */
	public void cancel() {
		release();
		if (filePath != null) {
			File file = new File(filePath);
			if(file.exists()){
				file.delete();
			}
			filePath = null;
		}


	}

	public int getLevel(int maxLevel) {


		if (prepared) {
			try {
				// getMaxAmplitude gives 0 to 32767, so this maps to 1 through maxLevel; with
				// maxLevel 7, amplitude 16384 gives 7*16384/32768+1 = 4 and 32767 gives 7.
				return maxLevel * recorder.getMaxAmplitude() / 32768 + 1;
			} catch (Exception e) {

			}
		}
		// Returned when not prepared or when reading the amplitude fails.
		return 1;
	}

	/**
	 * 获取当前音频的路径
	 */
	public String getCurrentPath(){
		return filePath;
	}

	/**
	 * 用于AudioManager准备完成后的回调
	 */
	public interface OnAudioPreparedListener {
		void onPrepared();
	}

}
