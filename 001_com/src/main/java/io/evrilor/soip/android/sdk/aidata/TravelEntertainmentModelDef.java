/*
 * Holds one shared model definition named "travelEntertainment", which is built on first request
 * and dropped again by destroy.
 */
package io.evrilor.soip.android.sdk.aidata;

public class TravelEntertainmentModelDef extends BaseModelDef {

	public static TravelEntertainmentModelDef instance = null;

	public TravelEntertainmentModelDef(Integer[] entities) {
		super("travelEntertainment", entities);
	}

	/**
	 * The entities argument is used only when no instance exists yet; later calls return the
	 * existing object unchanged.
	 */
	public static TravelEntertainmentModelDef getInstance(Integer[] entities) {
		if (instance == null) {
			instance = new TravelEntertainmentModelDef(entities);
		}
		return instance;
	}

	@Override
	public void destroy() {
		super.destroy();
		instance = null;
	}
}
