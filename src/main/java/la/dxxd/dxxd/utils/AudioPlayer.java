/*
 * Plays audio files through one static MediaPlayer shared by all callers. playAudio creates it on
 * first use or resets it, then sets listeners, stream type and source and prepares it
 * synchronously; release frees it so the next playAudio builds a new one.
 */
package la.dxxd.dxxd.utils;

import android.media.MediaPlayer;

import java.io.IOException;

import unnamed.AudioCompletionListener;
import unnamed.AudioErrorListener;
import unnamed.AudioPreparedListener;

/**
 * 播放音频类，利用Mediaplayer进行播放音频文件
 */
public class AudioPlayer {
	private static MediaPlayer player;
	public static MediaPlayer getPlayer(){
		return player;
	}

	/**
	 * 准备并播放音频文件
	 * @param path 文件的全路径
	 */
	public static void playAudio(String path) {
		if(player == null){
			player = new MediaPlayer();
			player.setOnErrorListener(new AudioErrorListener());
		}else{
			// reset returns the player to its idle state so a new data source can be set.
			player.reset();
		}
		try {

			player.setOnCompletionListener(new AudioCompletionListener());
			player.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
			player.setDataSource(path);
			player.prepare();
			player.setOnPreparedListener(new AudioPreparedListener());
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 释放MediaPlayer资源
	 */
	public static void release(){
		if(player != null){
			player.release();
			player = null;
		}
	}




}
