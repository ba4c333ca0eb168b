/*
 * Persists the One Block settings, the revision and lastEvent counters and any running battle as
 * one JSON string in the server's saved data. While loading, the JSON is parsed and validated, and
 * any failure becomes a codec error.
 */
package dev.ralvifen.skyworlds;

import com.mojang.serialization.DataResult;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class ObState extends SavedData {
	public ObConfig config = ObConfig.defaults();
	public long revision;
	public long lastEvent;
	public ObBattle.Run battle;

	/**
	 * Throws on an invalid config or negative counters, and the codec below turns that into an
	 * error result.
	 */
	private static ObState decode(String json) {
		Data data = ObConfig.JSON.fromJson(json, Data.class);
		data.config.validate();
		if (data.revision < 0 || data.lastEvent < 0) throw new IllegalArgumentException("Invalid saved counters");
		ObState s = new ObState();
		s.config = data.config; s.revision = data.revision; s.lastEvent = data.lastEvent; s.battle = data.battle;
		return s;
	}

	/**
	 * Serves as the JSON shape for both saving and loading, so the field names match.
	 */
	private record Data(ObConfig config, long revision, long lastEvent, ObBattle.Run battle) {}

	public static final SavedDataType<ObState> TYPE = new SavedDataType<>(SkyWorlds.id("oneblock_settings"), ObState::new,
		SavedJson.CODEC.comapFlatMap(json -> {
			try { return DataResult.success(decode(json)); }
			catch (Exception e) { return DataResult.error(() -> "Invalid One Block settings: " + e.getMessage()); }
		}, s -> ObConfig.JSON.toJson(new Data(s.config, s.revision, s.lastEvent, s.battle))), null);

	/**
	 * A default state is created if none is saved yet.
	 */
	public static ObState get(ServerLevel level) { return level.getServer().getDataStorage().computeIfAbsent(TYPE); }
}
