/*
 * Builds key strings for switch setting events, with item type "5". The key has the version,
 * engine type and item type, a two-digit function code, and a final "1" or "0" for switchOn. The
 * Builder holds switchOn and copies it to the item after applyTo.
 */
package com.calrorix.sdk.libdotting;

/**
 * 开关设置类型打点
 */
public class SwitchSetDotItem extends DotItem {
	
	/**
	 * Codes starting with 1 cover constants 1 to 5 and codes starting with 2 cover 6 to 8.
	 * Anything else writes "00".
	 */
	public static final int FUNC_VIVO_MESSAGE = 1;
	public static final int FUNC_VIVO_CARD = 2;
	public static final int FUNC_VIVO_SERVICE_NUMBER = 3;
	public static final int FUNC_VIVO_CAPTCHA = 4;
	public static final int FUNC_VIVO_INSTANT_DISPLAY = 5;
	public static final int FUNC_OPPO_MESSAGE_AND_SERVICE = 6;
	public static final int FUNC_OPPO_CARD = 7;
	public static final int FUNC_OPPO_CAPTCHA = 8;
	/**
	 * Defaults to off, so an item built without setSwitch ends its key with "0".
	 */
	public boolean switchOn = false;

	public SwitchSetDotItem() {
		this.itemType = "5"; //开关设置类型
	}

	@Override
	public String buildKey() {
		StringBuilder builder = new StringBuilder(getVersion());
		builder.append(getEngineType() + itemType);
		
		//1. 功能类型
		switch ( getFunction() ) {
		case FUNC_VIVO_MESSAGE:
			builder.append("11");
			break;
		case FUNC_VIVO_CARD:
			builder.append("12");
			break;
		case FUNC_VIVO_SERVICE_NUMBER:
			builder.append("13");
			break;
		case FUNC_VIVO_CAPTCHA:
			builder.append("14");
			break;
		case FUNC_VIVO_INSTANT_DISPLAY:
			builder.append("15");
			break;
		case FUNC_OPPO_MESSAGE_AND_SERVICE:
			builder.append("21");
			break;
		case FUNC_OPPO_CARD:
			builder.append("22");
			break;
		case FUNC_OPPO_CAPTCHA:
			builder.append("23");
			break;
		default:
			builder.append("00");
			break;
		}
		//2. 开关状态
		builder.append(switchOn ? 1 : 0);

		// For example, FUNC_OPPO_CARD with the switch on ends the key in "221". Position, number
		// and extension fields are not appended.
		return builder.toString();
	}

	@Override
	public boolean isClickAction() {
		// Every switch event counts as a click, whatever its function.
		return true;
	}

	public static SwitchSetDotItem create() {
		return new SwitchSetDotItem();
	}
	
	public static class Builder extends DotItem.Builder<SwitchSetDotItem> {
		
		public boolean switchOn = false;

		@Override
		public SwitchSetDotItem build() {
			SwitchSetDotItem item = SwitchSetDotItem.create();
			applyTo(item);
			// Copied after applyTo, so the builder's switchOn value is the one the item keeps.
			SwitchSetDotItem.setSwitch(item, switchOn);
			return item;
		}
		
		public Builder setSwitch(boolean open) {
			switchOn = open;
			return this;
		}
		
	}

	public static boolean setSwitch(SwitchSetDotItem item,boolean switchOn ) {
		item.switchOn = switchOn;
		return item.switchOn;
	}
}
