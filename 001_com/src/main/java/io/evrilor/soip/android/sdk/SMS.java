package io.evrilor.soip.android.sdk;

/**
 * An interface that represents the SMS entity on which the SDK operates<br>
 * You need to implement an SMS implementation in your client side code which
 * encapsulates all the properties of the message e.g. sender, body,sim slot etc.
 *
 * Example implementation:<br>
 * <pre>
 * public class MyMessageImpl implements SMS{
 *
 *
 * 		public String sender(){
 *  		return this.mLastKnownSender;
 *  	}
 *
 *   	public String msg(){
 *  		return this.mLastKnownBody;
 *  	}
 *
 *   	public int simSlot(){
 *  		return this.mLastKnownSimSlot;
 *  	}
 *
 *   	public long ts(){
 *    		return this.mLastKnownTimestamp;
 *   	}
 *  }
 *  </pre>
 * @see MSS
 * @see SDK#classify(SMS)
 * @see SDK#asyncClassify(SMS, ClassificationResultHandler)
 */
public interface SMS {
	/**
	 * @return the mobile number of the sender of this SMS
	 * @throws UnsupportedOperationException
	 * 			if this operation is not supported by the underying SMS implementation
	 */
	public String sender();

	/**
	 * @return the body of this SMS
	 */
	public String msg();

	/**
	 * Slot of the SIM that received the message, used on multi-SIM devices.
	 */
	public int simSlot();

	/**
	 * Returns the timestamp using which the SMS arrived on the device
	 * @return timestamp for this SMS
	 * @throws UnsupportedOperationException
	 * 			if this operation is not supported by the underying SMS implementation
	 */
	public long ts();
}
