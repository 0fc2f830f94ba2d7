/*
 * Plays the game's sound effects through one shared SoundPool. getInstance builds the single
 * instance on its first call, keeps the context passed then, and loads five raw resources keyed by
 * their own resource ids. playSound looks up the key and plays that sample at the current
 * music-stream volume. It does this only while GameData.SOUNDS_ON is set.
 */
package com.telletra.droid28;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class SoundMan {
	
	private Context 		 mContext;
	private SoundPool 		 mSoundPool;
	private AudioManager 	 mAudioManager;
	private static final String TAG = "SoundMan";
	private HashMap<Integer, Integer> mSoundPoolMap;
	private static SoundMan mSoundManager;

	/**
	 * Requests the instance of the Sound Manager and creates it
	 * if it does not exist.
	 *
	 * @return Returns the single instance of the SoundManager
	 */
	static synchronized public SoundMan getInstance(Context theContext)
	{
		Log.v(TAG, "in getInstance");
		// The method is synchronized, so two first callers cannot both build and load; the context
		// from any later call is ignored.
		if (mSoundManager  == null)
		{
			Log.v(TAG, "in getInstance - Initializing for the first time");
			mSoundManager = new SoundMan();
			mSoundManager.initSounds(theContext);
			mSoundManager.addSound(R.raw.shuffle,R.raw.shuffle);
			mSoundManager.addSound(R.raw.collect,R.raw.collect);
			mSoundManager.addSound(R.raw.trumpopen,R.raw.trumpopen);
			mSoundManager.addSound(R.raw.lost,R.raw.lost);
			mSoundManager.addSound(R.raw.won,R.raw.won);
		}
		return mSoundManager;
	}

	/*Only getInstance creates this class*/
	private SoundMan()
	{

	}

	/**
	 * Initialies the storage for the sounds
	 *
	 * @param theContext The Application context
	 */
	private void initSounds(Context theContext)
	{
		mContext = theContext;
		// At most four sounds play at once, all on the music stream.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Add a new Sound to the SoundPool
	 *
	 * @param Index - The Sound Index for Retrieval
	 * @param SoundID - The Android ID for the Sound asset.
	 */
	private void addSound(int Index,int SoundID)
	{
		// Maps the caller's key to the sample id returned by load; the key is also passed as
		// load's priority argument.
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, Index));
	}


	/**
	 * Plays a Sound
	 *
	 * @param index - The Index of the Sound to be played
	 */
	public void playSound(int index)
	{
		if (GameData.SOUNDS_ON){
			int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// index must be a key added in getInstance; any other value gets null from the map,
			// and unboxing that null throws a NullPointerException.
			mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
		}
	}
}
