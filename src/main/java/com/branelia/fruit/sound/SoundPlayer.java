/*
 * Preloads the game's sound effects into one SoundPool and plays them by raw resource id.
 * loadSounds must run before playSound, because it creates the pool and the map from resource id
 * to the sample id returned by SoundPool.load. playSound reads that map without a null check. A
 * sound plays only when the sound setting is OPEN and its id was loaded, at a volume that follows
 * the music stream.
 */
package com.branelia.fruit.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.core.GameSettings;

import java.util.HashMap;

public final class SoundPlayer {

	private static SoundPool soundPool;
	private static HashMap soundIds;

	public static void loadSounds() {
		// Allows up to 4 streams at once, all on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		// Keys are R.raw ids and values are sample ids; calling loadSounds again replaces both the
		// pool and the map.
		soundIds = new HashMap();
		// 默认点击
		soundIds.put(R.raw.sfx_button_default,
				soundPool.load(GameContext.getInstance().getApplicationContext(),
						R.raw.sfx_button_default, 1));

		// Each sample loads with priority 1; SoundPool.load returns at once and decodes in the
		// background, so a sound played right after this may be skipped until decoding finishes.
		soundIds.put(R.raw.sfx_scan_discover, soundPool
				.load(GameContext.getInstance().getApplicationContext(), R.raw.sfx_scan_discover, 1));

		soundIds.put(R.raw.collection, soundPool.load(GameContext
				.getInstance().getApplicationContext(), R.raw.collection, 1));

		soundIds.put(R.raw.caught, soundPool.load(GameContext
				.getInstance().getApplicationContext(), R.raw.caught, 1));

		// 等级提升
		soundIds.put(R.raw.sfx_level_up, soundPool.load(GameContext
				.getInstance().getApplicationContext(), R.raw.sfx_level_up, 1));

		// 建筑升级
		soundIds.put(R.raw.bulid_upgrade, soundPool.load(GameContext
				.getInstance().getApplicationContext(), R.raw.bulid_upgrade, 1));

		// 建筑购买
		soundIds.put(R.raw.bulid_buy, soundPool.load(GameContext
				.getInstance().getApplicationContext(), R.raw.bulid_buy, 1));

		// 成就达成
		soundIds.put(R.raw.sfx_achievement, soundPool
				.load(GameContext.getInstance().getApplicationContext(), R.raw.sfx_achievement, 1));

		soundIds.put(R.raw.sfx_scan, soundPool.load(
				GameContext.getInstance().getApplicationContext(), R.raw.sfx_scan, 1));

		soundIds.put(R.raw.sfx_stretch, soundPool.load(GameContext
				.getInstance().getApplicationContext(), R.raw.sfx_stretch, 1));

		// 打开窗口
		soundIds.put(R.raw.sfx_window_open, soundPool.load(GameContext
				.getInstance().getApplicationContext(), R.raw.sfx_window_open, 1));

		// 转轮
		soundIds.put(R.raw.sfx_wheel, soundPool.load(
				GameContext.getInstance().getApplicationContext(), R.raw.sfx_wheel, 1));

		// 出卖
		soundIds.put(R.raw.sfx_sell, soundPool.load(
				GameContext.getInstance().getApplicationContext(), R.raw.sfx_sell, 1));
		// Registered separately from sfx_sell, so callers choose one by its resource id.
		soundIds.put(R.raw.sfx_sell2, soundPool.load(GameContext
				.getInstance().getApplicationContext(), R.raw.sfx_sell2, 1));

		// 聊天
		soundIds.put(R.raw.sfx_chat, soundPool.load(
				GameContext.getInstance().getApplicationContext(), R.raw.sfx_chat, 1));

		soundIds.put(R.raw.sfx_play, soundPool.load(
				GameContext.getInstance().getApplicationContext(), R.raw.sfx_play, 1));

		soundIds.put(R.raw.sfx_clean, soundPool.load(
				GameContext.getInstance().getApplicationContext(), R.raw.sfx_clean, 1));

		soundIds.put(R.raw.sfx_tips, soundPool.load(
				GameContext.getInstance().getApplicationContext(), R.raw.sfx_tips, 1));
		soundIds.put(R.raw.sfx_tips2, soundPool.load(GameContext
				.getInstance().getApplicationContext(), R.raw.sfx_tips2, 1));
		soundIds.put(R.raw.sfx_tips3, soundPool.load(GameContext
				.getInstance().getApplicationContext(), R.raw.sfx_tips3, 1));

	}

	/**
	 * Ids that loadSounds never registered fail the containsKey check and play nothing.
	 */
	public static void playSound(int id) {
		if ("OPEN".equals(GameSettings.soundSetting) && soundIds.containsKey(id)) {
			int soundId = (Integer) soundIds.get(id);
			AudioManager am = (AudioManager) GameContext.getInstance().getSystemService(
					Context.AUDIO_SERVICE);
			// Divides the current music volume by its maximum to get a level from 0 to 1. The
			// float cast on the first operand makes this a float division; for example, level 9 of
			// 15 gives 0.6, where integer division would give 0.
			float v = (float) am
					.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Same volume on both channels, priority 1, loop count 0 to play once, rate 1 for
			// normal speed.
			soundPool.play(soundId, v, v, 1, 0, 1);
		}
	}

}
