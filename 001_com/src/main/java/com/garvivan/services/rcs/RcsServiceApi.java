/*
 * Holds one process-wide instance that creates six RCS service wrappers, binds them, and reports
 * to a caller-supplied listener once the required ones are connected. init stores the context and
 * listener, builds any service object that is still null, and calls connect. Each service then
 * reports back through mApiListener by its numeric id. That listener keeps a bound flag per
 * service, runs PreferenceApi init and the caller's onServiceConnected when the required set is
 * complete, and on any disconnect notifies the caller, unbinds everything and clears the flags.
 * The getters hand out the service objects, and version and registration queries go through the
 * chat service.
 */
package com.garvivan.services.rcs;

import android.annotation.SuppressLint;
import android.content.Context;

import com.garvivan.services.rcs.capability.CapabilityService;
import com.garvivan.services.rcs.chat.ChatService;
import com.garvivan.services.rcs.chatbot.ChatbotService;
import com.garvivan.services.rcs.contact.ContactService;
import com.garvivan.services.rcs.enrichedcall.EnrichedCallService;
import com.garvivan.services.rcs.exception.RcsGenericException;
import com.garvivan.services.rcs.exception.RcsPermissionDeniedException;
import com.garvivan.services.rcs.exception.RcsServiceNotAvailableException;
import com.garvivan.services.rcs.filetransfer.FileTransferService;
import com.garvivan.services.rcs.preference.PreferenceApi;
import com.garvivan.services.rcs.utils.LogHelper;
import com.garvivan.services.rcs.utils.ReflectUtils;
import com.garvivan.services.rcs.utils.ServiceBindListener;

/**
 * Entry point that binds all RCS services and notifies a listener once they are connected
 *
 */
public final class RcsServiceApi {
	
	/**
	 * Ids 0 to 5 identify services in onServiceConnected callbacks; an id outside this range falls
	 * to the default branch and changes no flag.
	 */
	public static final int RCS_CAPABILITY_SERVICE = 0;
	
	public static final int RCS_CHAT_SERVICE = 1;
	
	public static final int RCS_CONTACT_SERVICE = 2;
	
	public static final int RCS_FILE_TRANSFER_SERVICE = 3;
	
	public static final int RCS_CHATBOT_SERVICE = 4;
	
	public static final int RCS_ENRICHED_CALL_SERVICE = 5;
	
	public Context mContext;
	
	public RcsServiceListener mListener;
	
	/**
	 * Volatile so that the double-checked locking in getInstance makes a fully constructed object
	 * visible to other threads.
	 */
	@SuppressLint("StaticFieldLeak")
	public volatile static RcsServiceApi mInstance = null;
    
    /**
     * One instance is passed to all six services; its flags are only ever reset together, in
     * onServiceDisconnected.
     */
    public ServiceBindListener mApiListener = new ServiceBindListener() {

		public boolean mCapabilityBinded = false;
		public boolean mChatBinded = false;
		public boolean mContactBinded = false;
		public boolean mFiletransferBinded = false;
		public boolean mChatbotBinded = false;
		public boolean mEnrichedCallBinded = false;
		
		@Override
		public void onServiceConnected(int serviceId) {
			
			switch (serviceId)
	        {
	            case RCS_CAPABILITY_SERVICE:
	            	LogHelper.d("Capability service binded");
	            	mCapabilityBinded = true;
	                break;
	            case RCS_CHAT_SERVICE:
	            	LogHelper.d("Chat service binded");
	            	mChatBinded = true;
	                break;
	            case RCS_CONTACT_SERVICE:
	            	LogHelper.d("Contact service binded");
	            	mContactBinded = true;
	                break;
	            case RCS_FILE_TRANSFER_SERVICE:
	            	LogHelper.d("File transfer service binded");
	            	mFiletransferBinded = true;
	                break;
	            case RCS_CHATBOT_SERVICE:
	            	LogHelper.d("Chatbot service binded");
	            	mChatbotBinded = true;
	                break;
	            case RCS_ENRICHED_CALL_SERVICE:
	            	LogHelper.d("Enriched call service binded");
	            	mEnrichedCallBinded = true;
	                break;
	            default:
	                break;
	        }
			
			// Chat, contact, file transfer and capability are always required; chatbot and
			// enriched call join the required set only when the matching ReflectUtils check
			// returns true. For example, with both checks false, the last of those four
			// connections triggers notification even if chatbot and enriched call never connect.
			// The check reruns on every connection, so a connection arriving after the set is
			// complete notifies the listener and runs PreferenceApi init again.
			boolean allServiceBinded = mChatBinded && mContactBinded && mFiletransferBinded && mCapabilityBinded;
			if (ReflectUtils.isUstMaap()) {

				allServiceBinded = allServiceBinded && mChatbotBinded;
			}
			if (ReflectUtils.isUstEc()) {

				allServiceBinded = allServiceBinded && mEnrichedCallBinded;
			}
			if (allServiceBinded) {
        		LogHelper.d("All services binded, notify listener");
        		// Runs before the caller's callback, so it has completed by the time
        		// onServiceConnected is invoked.
        		PreferenceApi.getInstance().init();
        		if(null != mListener){
            		mListener.onServiceConnected();
            	}
        	}
			
		}
		

		@Override
		public void onServiceDisconnected(int serviceId, RcsServiceListener.ReasonCode error) {
			// A disconnect of any single service tears down the whole set. The caller is told
			// first, with the given reason, then every service is unbound and every flag cleared,
			// so the next ready notification needs each required service to connect again.
			LogHelper.d("Service unbinded, notify listener");
			if(null != mListener){
        		mListener.onServiceDisconnected(error);
        	}
			disconnect();
			mCapabilityBinded = false;
			mChatBinded = false;
			mContactBinded = false;
			mFiletransferBinded = false;
			mChatbotBinded = false;
			mEnrichedCallBinded = false;
		}
		
	};
	
	/** Chat service API */
	public ChatService mChatSrv;
	
	/** File transfer service API */
	public FileTransferService mFileTransferSrv;
	
	/** Contact service API */
	public ContactService mContactSrv;
	
	/** Capability service API */
	public CapabilityService mCapabilitySrv;
	
	/** Chatbot service API */
	public ChatbotService mChatbotSrv;
	
	/** Enriched call service API */
	public EnrichedCallService mEnrichedCallSrv;
	
	/**
     * Version of the API
     */
    public Integer mVersion;
    
    /**
     * The unsynchronized check avoids taking the lock once the instance exists, and the second
     * check inside the lock stops two threads that both saw null from creating two instances.
     */
    public static RcsServiceApi getInstance() {
        if (mInstance == null) {
            synchronized (RcsServiceApi.class) {
                if (mInstance == null) {
                    mInstance = new RcsServiceApi();
                }
            }
        }
        return mInstance;
    }
	
	 /**
     * Get the service version.
     * 
     * @return Version
     * @throws RcsGenericException
     */
    public int getServiceVersion() throws RcsGenericException {
        // The version is fetched once and cached, so later calls return it without touching the
        // service; a failed fetch leaves mVersion null, so the next call tries again.
        if (mVersion != null) {
            return mVersion;
        }
        try {
            mVersion = (Integer) callApiMethod("getServiceVersion", null);
            return mVersion;
        } catch (Exception e) {
        	// Any failure, including the RcsServiceNotAvailableException that callApiMethod throws
        	// when the chat service is absent, is rethrown wrapped as RcsGenericException.
        	throw new RcsGenericException(e);
        }
    }
    
    private boolean isServiceRegistered() throws RcsGenericException {
        try {
            // When mChatSrv is null the call fails inside the try and is also reported as
            // RcsGenericException, which isOnline turns into false.
            return mChatSrv.isServiceRegistered();
        } catch (Exception e) {
        	throw new RcsGenericException(e);
        }
    }

    /**
     * Call a method from the Api interface
     * 
     * @param methodName Method to call
     * @param param Optional parameter (can be null)
     * @return Object
     * @throws RcsServiceNotAvailableException
     * @throws RcsGenericException
     */
    @SuppressWarnings("rawtypes")
	private Object callApiMethod(String methodName, Object param) throws RcsServiceNotAvailableException,
            RcsGenericException {
        // Every reflective call depends on the chat service, because its getApi result is the only
        // api object used here.
        if (mChatSrv == null) {
            throw new RcsServiceNotAvailableException();
        }
        // Methods are looked up on the class of the object returned by getApi, then invoked on
        // that same object.
        Object api = mChatSrv.getApi();
        Class apiClass = api.getClass();

        try {
            if (param != null) {
                return apiClass.getDeclaredMethod(methodName).invoke(api, param);
            } else {
                return apiClass.getDeclaredMethod(methodName).invoke(api);
            }
        } catch (Exception e) {
        	throw new RcsGenericException(e);
        }
    }
    
    /**
     * Creates the missing services and binds them
     * 
     * @param context
     * @param listener
     */
    public void init(Context context, RcsServiceListener listener) {
    
    	// Context and listener are replaced on each call, but service objects that already exist
    	// are kept rather than rebuilt, so only services cleared by destory are created with the
    	// new context.
    	mContext = context;
    	mListener = listener;
    	
    	if(mCapabilitySrv == null){
    		mCapabilitySrv = new CapabilityService(mContext, mApiListener);
    	}
    	
    	if(mChatSrv == null){
    		mChatSrv = new ChatService(mContext, mApiListener);
    	}
    	
    	if(mContactSrv == null){
    		mContactSrv = new ContactService(mContext, mApiListener);
    	}
    	
    	if(mFileTransferSrv == null){
    		mFileTransferSrv = new FileTransferService(mContext, mApiListener);
    	}
    	
    	if(mChatbotSrv == null){
    		mChatbotSrv = new ChatbotService(mContext, mApiListener);
    	}
    	
    	if(mEnrichedCallSrv == null){
    		mEnrichedCallSrv = new EnrichedCallService(mContext, mApiListener);
    	}
    	
    	// Runs on every init, including for services that were already created and bound.
    	connect();
    }
    
    public void connect() {
    	
    	// Services are bound in this fixed order inside one try, so an
    	// RcsPermissionDeniedException from one leaves the ones after it unbound; the exception is
    	// logged and not passed to the caller.
    	try {
			mCapabilitySrv.connect();
	    	mChatSrv.connect();
	    	mContactSrv.connect();
	    	mFileTransferSrv.connect();
	    	mChatbotSrv.connect();
	    	mEnrichedCallSrv.connect();
		} catch (RcsPermissionDeniedException e) {
			LogHelper.e("service bind exception: "+e);
		}
    	
    }
    
    public void disconnect() {

    	mCapabilitySrv.disconnect();
    	mChatSrv.disconnect();
    	mContactSrv.disconnect();
    	mFileTransferSrv.disconnect();
    	mChatbotSrv.disconnect();
    	mEnrichedCallSrv.disconnect();
    }
    
    /**
     * Afterwards every getter throws RcsServiceNotAvailableException and isOnline returns false
     * until init creates the services again.
     */
    public void destory(){
    	disconnect();
    	
    	mCapabilitySrv = null;
    	mChatSrv = null;
    	mContactSrv = null;
    	mFileTransferSrv = null;
    	mChatbotSrv = null;
    	mEnrichedCallSrv = null;
    }
    
    public boolean isOnline(){
		boolean isRegistered = false;
		// Any failure of the registration query is printed and reported as not registered.
		try {
			isRegistered = isServiceRegistered();
		} catch (RcsGenericException e) {
			e.printStackTrace();
		}
		
		return isRegistered;
	}
    
    /**
	 * Returns the chat API
	 * @return Chat API
	 * @throws RcsServiceNotAvailableException
	 */
	public ChatService getChatService() throws RcsServiceNotAvailableException {
		// Each getter throws only when its service object is null, which is before init or after
		// destory; a returned service may not be connected yet.
		if (mChatSrv == null) {
			throw new RcsServiceNotAvailableException();
		}
		return mChatSrv;
	}
	
	/**
	 * Returns the file transfer API
	 * @return File API
	 * @throws RcsServiceNotAvailableException
	 */
	public FileTransferService getFileTransferService() throws RcsServiceNotAvailableException {
		if (mFileTransferSrv == null) {
			throw new RcsServiceNotAvailableException();
		}
		return mFileTransferSrv;
	}
	
	  /**
     * Returns the contact API
     * 
     * @return Contact API
     * @throws RcsServiceNotAvailableException
     */
    public ContactService getContactService() throws RcsServiceNotAvailableException {
        if (mContactSrv == null) {
            throw new RcsServiceNotAvailableException();
        }
        return mContactSrv;
    }
    
    /**
	 * Returns the capability API
	 * @return capability API
	 * @throws RcsServiceNotAvailableException
	 */
	public CapabilityService getCapabilityService() throws RcsServiceNotAvailableException {
		if (mCapabilitySrv == null) {
			throw new RcsServiceNotAvailableException();
		}
		return mCapabilitySrv;
	}
    
	public ChatbotService getChatbotService() throws RcsServiceNotAvailableException {
		if (mChatbotSrv == null) {
			throw new RcsServiceNotAvailableException();
		}
		return mChatbotSrv;
	}

	public EnrichedCallService getEnrichedCallService() throws RcsServiceNotAvailableException {
		if (mEnrichedCallSrv == null) {
			throw new RcsServiceNotAvailableException();
		}
		return mEnrichedCallSrv;
	}
}
