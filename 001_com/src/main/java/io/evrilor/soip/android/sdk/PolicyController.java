package io.evrilor.soip.android.sdk;

import android.widget.FrameLayout;

/**
 * An interface for setting SDK overrides and to get callbacks for actions performed in the SDK.
 */
public interface PolicyController {

	/**
	 * Each getter receives the SDK default and returns the value to use in its place.
	 */
	public long getCheckForUpdateFrequency();
	public void onAction(String action, StructuredMessage msg);
	public String getThemeColor(String defaultColor);
	public MSS overrideMSS(String mssId);
	public  int setWidthPercentageForView(int defaultWidthPercentage);
	public long getBrandDetailsExpiryInterval();
	/**
	 * The boolean result reports whether the controller handled the action.
	 */
	public boolean executeOnAction(VisualizationActions action , StructuredMessage msg);
	public boolean executeOptionItemActions(VisualizationActions action, FrameLayout contentView, StructuredMessage msg);

}
