/*
 * Saved count of blocks mined, grouped into phases of 100 up to phase 4; the codec rejects
 * negative stored counts.
 */
package dev.ralvifen.skyworlds;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class Progress extends SavedData {
	public long mined;

	public Progress() {
		this(0);
	}

	public Progress(long n) {
		mined = n;
	}

	public static final SavedDataType<Progress> TYPE = new SavedDataType<>(
		SkyWorlds.id("progress"), Progress::new,
		Codec.LONG.validate(n -> n >= 0 ? DataResult.success(n) : DataResult.error(() -> "Negative One Block progress"))
			.xmap(Progress::new, p -> p.mined),
		null);

	public void advance() {
		// Saturates at Long.MAX_VALUE instead of wrapping.
		if (mined < Long.MAX_VALUE) mined++;
		setDirty();
	}

	public int phase() {
		// 250 gives phase 2; 400 or more stays at 4.
		return (int) Math.min(4, mined / 100);
	}
}
