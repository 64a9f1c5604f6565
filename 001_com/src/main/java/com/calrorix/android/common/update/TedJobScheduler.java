/*
 * Schedules and runs the updater's background work through Android's JobScheduler, as a
 * JobService. A periodic request job asks UpdaterManager for updates, with its id taken from the
 * service's manifest metadata or the default. Files handed to handleFileItemsGroup are grouped by
 * their JobConstraints, and each group becomes a one-shot download job whose id is above the
 * request id and whose extras carry the encoded file list. onStartJob posts each started job to a
 * Handler, or defers it via TaskDispatcher until the updater is initialised; handleMessage then
 * hands it to executeJob, which routes by id. The cached JobScheduler, the job ids, the package
 * name, the listener and the customer builder are static and shared by every instance, and the ids
 * set in initRequestJob define the ranges every other method compares against.
 */
package com.calrorix.android.common.update;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.calrorix.android.common.update.config.UpdateConfig;
import com.calrorix.android.common.update.interf.OnHotSpotDownableListener;
import com.calrorix.android.common.update.model.UpdateFileItem;
import com.calrorix.android.common.update.schedule.ICustomerJobBuilder;
import com.calrorix.DownloadJobRecorder;
import com.calrorix.DownloadJobTask;
import com.calrorix.JobConstraints;
import com.calrorix.JobPayloadCodec;
import com.calrorix.JobStateStore;
import com.calrorix.JobStatsReporter;
import com.calrorix.PendingJobTask;
import com.calrorix.RequestJobTask;
import com.calrorix.TaskDispatcher;
import com.calrorix.UpdateLogger;
import com.calrorix.UpdaterManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class TedJobScheduler extends JobService {
	public static final String TAG  = TedJobScheduler.class.getSimpleName();
	public static final int EXECUTE_JOB_KEY = 0;

	/**
	 * Default request job id; initRequestJob may replace it from metadata, and executeJob treats
	 * every id above it as a download job.
	 */
	public static int REQUEST_INTERFACE_JOB_ID    = 300005001;
	/**
	 * Next id to hand to a download job, always kept one past the last assigned. For example, with
	 * the default request id 300005001 the first download job gets 300005002.
	 */
	public static int downloadJobId               = REQUEST_INTERFACE_JOB_ID + 1;

	public static String META_DATA_JOBID_KEY 	   = "JobId";
	public static String META_DATA_JOBPACKAGENAME_KEY = "PackageName";

	public static String packageName;

	/**
	 * Filled lazily by getJobScheduler and then reused by every static and instance call.
	 */
	public static JobScheduler sJobScheduler;

	/**
	 * Created in onStartJob; notifyMessage dereferences it, so it only works after a job has
	 * started on this instance.
	 */
	public JobHandler     handler;
	/**
	 * Encodes the file list into a job's extras and decodes it back in executeJob, keyed by the
	 * job id as a string.
	 */
	public JobPayloadCodec jobStatus = new JobPayloadCodec();
	public static OnHotSpotDownableListener onHotSpotDownableListener;
	public static ICustomerJobBuilder customerBuilder;
	/**
	 * Download jobs started by executeJob; while it is non-empty the request job is deferred
	 * instead of run.
	 */
	public List<JobParameters> runningParametersList = Collections.synchronizedList(new ArrayList<JobParameters>());

	/**
	 * Holds the service only weakly, so a queued message does not keep a destroyed service alive;
	 * messages arriving after it is collected are dropped.
	 */
	public static class JobHandler extends Handler {

		public WeakReference<TedJobScheduler> schedulerRef;

		public JobHandler(TedJobScheduler jobScheduler) {
			schedulerRef = new WeakReference<TedJobScheduler>(jobScheduler);
		}

		@Override
		public void handleMessage(Message msg) {
			TedJobScheduler scheduler = schedulerRef.get();
			if (scheduler != null){
				scheduler.handleMessage(msg);
			}
		}
	}

	public static void cancelAll(Context context){
		try {
			getJobScheduler(context).cancelAll();
		} catch (Exception exception){
			UpdateLogger.info(TAG, "Exception", exception);
		}

	}

	/**
	 * Cancels only when the request job is pending, so that a later initRequestJob, which skips
	 * scheduling while one exists, builds a fresh schedule.
	 */
	public static void cancelRequestJob(Context context){
		if (existRequestPendingJob(context)){
			UpdateLogger.debug(TAG, "Cance the request job, will initialize once more.");
			getJobScheduler(context).cancel(REQUEST_INTERFACE_JOB_ID);
		}
	}

	//检测是否拥有RECEIVE_BOOT_COMPLETED权限
	public static boolean checkPermission(Context context){
		// The result only decides whether jobs are marked persisted across reboots, here and in
		// getOriginalBuilder.
		if (context.getPackageManager().checkPermission("android.permission.RECEIVE_BOOT_COMPLETED", context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			UpdateLogger.warn(TAG,"hasPerm RECEIVE_BOOT_COMPLETED ");
			return true;
		}else {
			UpdateLogger.warn(TAG,"no hasPerm RECEIVE_BOOT_COMPLETED ");
			return false;
		}
	}

	public void init(Context context){
		this.init(context, null);
	}

	/**
	 * The first non-null builder passed here sticks for the process; every call still runs
	 * initRequestJob, which returns early while the request job is pending.
	 */
	public static synchronized void init(Context context, ICustomerJobBuilder jobBuilder){
		if (customerBuilder == null){
            customerBuilder = jobBuilder;
		}
		initRequestJob(context);
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		if (handler == null)
			handler = new JobHandler(this);

		UpdateLogger.info(TAG, "Updater init status = " + UpdaterManager.isInitialized());

		// Returning false tells the system there is no work, so the job is treated as finished.
		if (params == null)
			return false;

		if (UpdateConfig.DEBUG)
			UpdateLogger.info(TAG, "Start running job, id : " + params.getJobId());

		// Either path continues asynchronously, which is why true is returned: jobFinished must be
		// called later for this job.
		if (!UpdaterManager.isInitialized()) {
			UpdateLogger.warn(TAG, "Updater no init so wait Init");
			TaskDispatcher.runAfterInit(new PendingJobTask(this, params));
		} else
			notifyMessage(params);

		return true;
	}

    @Override
    public boolean onStopJob(final JobParameters params) {
		if (params != null && UpdateConfig.DEBUG)
			UpdateLogger.info(TAG, "Stop running job, id : " + params.getJobId());
		// Returning false means a job stopped by the system is not rescheduled.
		return false;
    }

	/**
     * 执行下载任务
     */
	private void executeJob(JobParameters params) {
		// Request job. If a download job is in progress, jobFinished(params, true) asks the system
		// to retry it later under its backoff policy.
		if(params != null && params.getJobId() == REQUEST_INTERFACE_JOB_ID){
			if (runningParametersList != null && runningParametersList.size()> 0){
				// 存在下载线程
				UpdateLogger.info(TAG, "Exist download thread is running, waiting……");
				jobFinished(params,true);
			}else {
				JobStatsReporter.report(this, "start", REQUEST_INTERFACE_JOB_ID, packageName);
				UpdateLogger.info(TAG,"Don't exist download thread is running");
				// RequestJobTask carries this service and the parameters so the job can be
				// finished when the request completes.
				UpdaterManager.requestUpdate(true,new RequestJobTask(this, params));
			}
		}else if (params.getJobId() > REQUEST_INTERFACE_JOB_ID){
			// 执行下载任务
			if (onHotSpotDownableListener != null && onHotSpotDownableListener.isHotSpotDownable()){
				UpdateLogger.info(TAG, "hotspot is no download file");
				// When the listener's isHotSpotDownable returns true, the download job ends
				// without reschedule and its files are not fetched.
				jobFinished(params, false);
				return ;
			}
			PersistableBundle extras = params.getExtras();
			// The extras key is the job id as a string, matching how both builders store the
			// encoded list; the decoded map is keyed by the same id.
			String fileItemKey = String.valueOf(params.getJobId());
			if (extras != null && extras.containsKey(fileItemKey)){
				ConcurrentHashMap<Integer, List<UpdateFileItem>> fileItemsMap = jobStatus.decode(extras.getString(fileItemKey));
				if(UpdateConfig.DEBUG)
					UpdateLogger.debug(TAG, "Acquire json content from extras, content : " + extras.getString(fileItemKey));
				if (fileItemsMap != null && fileItemsMap.size() > 0) {
					JobStatsReporter.report(this, "start", REQUEST_INTERFACE_JOB_ID, packageName);
					UpdaterManager.download(fileItemsMap.get(params.getJobId()), new DownloadJobTask(this, params));
					// Recorded after the download starts so the request path sees it as running.
					runningParametersList.add(params);
				} else {
					UpdateLogger.info(TAG, "The fileItemsMap is null or size is zero");
					jobFinished(params,false);
				}
			}
		}
	}

	/**
	 * 初始化时是否通过定时请求获取待下载的文件数据
	 */
	public static void initRequestJob(Context context){
		// Reads the optional JobId and PackageName metadata from this service's manifest entry
		// before scheduling.
		ComponentName componentName = new ComponentName(context, TedJobScheduler.class);
		try{
			PackageManager packageManager = context.getPackageManager();
			ServiceInfo serviceInfo = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
			if(serviceInfo!=null && serviceInfo.metaData != null){
				if(serviceInfo.metaData.containsKey(META_DATA_JOBID_KEY)){
					// Resets the download id base as well; for example, metadata JobId 7000 makes
					// download jobs start at 7001.
					REQUEST_INTERFACE_JOB_ID = serviceInfo.metaData.getInt(META_DATA_JOBID_KEY);
					downloadJobId = REQUEST_INTERFACE_JOB_ID + 1;
				}
				if(serviceInfo.metaData.containsKey(META_DATA_JOBPACKAGENAME_KEY)){
					packageName = serviceInfo.metaData.getString(META_DATA_JOBPACKAGENAME_KEY);
					if(UpdateConfig.DEBUG){
						UpdateLogger.info(TAG, "packageName is " + packageName);
					}
				}
			}
		} catch (Exception e) {
			// On any failure, such as the component not being found, the defaults stay in place.
			UpdateLogger.warn(TAG, "InitRequestJob get JobId failed, exception is:" + e);
		}
		// Scheduling the same id again would replace the pending job and restart its period, so an
		// existing one is left alone.
		if (existRequestPendingJob(context)){
			UpdateLogger.debug(TAG, "Exist the request job, will not initialize");
			return;
		}
		JobInfo.Builder requestJob = new JobInfo.Builder(REQUEST_INTERFACE_JOB_ID, new ComponentName(context.getPackageName(), TedJobScheduler.class.getName()));
		// Adds random jitter of 0 to 3,599,999 ms, up to one hour, to the configured period.
		long periodic = UpdateConfig.request_job_periodic + new Random().nextInt(3600000);
		if(UpdateConfig.DEBUG)
			UpdateLogger.debug(TAG, "Request job random periodic is : " + periodic);
        requestJob.setPeriodic(periodic);//周期性
        requestJob.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);//网络环境
		// Persistence is only requested when the boot permission is held; scheduleRequestJob still
		// retries without it if scheduling throws.
		if (checkPermission(context)) {
			requestJob.setPersisted(true);//设备重启后生效
		}

		scheduleRequestJob(context, requestJob);
	}

	/**
	 * Double-checked lazy initialisation under the class lock; the first context passed supplies
	 * the system service.
	 */
	public static JobScheduler getJobScheduler(Context context){
		if (sJobScheduler == null) {
			synchronized (TedJobScheduler.class) {
				if (sJobScheduler == null) {
					sJobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
				}
			}
		}
		return sJobScheduler;
	}

	public static boolean existRequestPendingJob(Context context){
		// Linear scan of this app's pending jobs for the current request id.
		List<JobInfo> pendingJobs = getJobScheduler(context).getAllPendingJobs();
		if (pendingJobs != null && pendingJobs.size() > 0){
			for (JobInfo jobInfo : pendingJobs){
				if (UpdateConfig.DEBUG)
					UpdateLogger.debug(TAG, "Exist the job id is : " + jobInfo.getId());
				if (jobInfo.getId() == REQUEST_INTERFACE_JOB_ID)
					return true;
			}
		}
		return false;
	}

	public static void setHotSpotDownableListener(OnHotSpotDownableListener listener){
		onHotSpotDownableListener = listener;
	}

	/**
	 * A Handler created with no Looper argument binds to the creating thread's looper, so
	 * executeJob runs on the thread onStartJob was called on, the main thread for a JobService.
	 */
	public final void notifyMessage(JobParameters params){
		Message msg = Message.obtain();
		msg.obj = params;
		msg.what = EXECUTE_JOB_KEY;
		handler.sendMessage(msg);
	}

	/**
	 * Only EXECUTE_JOB_KEY is handled; other codes are ignored.
	 */
	public void handleMessage(Message msg){
		switch (msg.what){
			case EXECUTE_JOB_KEY:{
				// 执行下载任务
				executeJob((JobParameters)(msg.obj));
				break;
			}
			default:{
				break;
			}
		}
	}

    /**
     * 初始化下载任务
     */
    private void initDownloadJob(JobInfo.Builder builder){
        scheduleDownloadJob(builder);
    }

	/**
	 * 为每组文件创建下载任务
	 */
	private synchronized void initDownloadJob(ConcurrentHashMap<JobConstraints, List<UpdateFileItem>> itemsMap){
		// Each group takes the current downloadJobId, and the post-increment then advances it.
		// With downloadJobId 300005002 and two groups, they get 300005002 and 300005003, leaving
		// 300005004. Group order follows map iteration, not input order. The recorder is called
		// before the null check, so skipped groups are recorded too.
		if (itemsMap != null && itemsMap.size() > 0){
			for (Map.Entry<JobConstraints, List<UpdateFileItem>> entry : itemsMap.entrySet()){
				DownloadJobRecorder.record(TAG, entry.getValue(), downloadJobId);
				if (entry.getKey() != null && entry.getValue() != null){
					initDownloadJob(getCustomerJobBuilder(entry.getKey(), downloadJobId++, entry.getValue()));
				}
			}
		}
	}

	/**
	 * 将文件按照约束条件进行分组，方便创建任务时使用
     */
	public final void handleFileItemsGroup(List<UpdateFileItem> items){
		// Items whose JobConstraints are equal share one list; items with no job state are
		// skipped. Files ending in "mdic" get their constraints changed in place before lookup, so
		// they are grouped by the changed constraints.
		if (items != null && items.size() > 0){
			ConcurrentHashMap<JobConstraints, List<UpdateFileItem>> itemsMap = new ConcurrentHashMap<JobConstraints, List<UpdateFileItem>>();
			for (UpdateFileItem item : items){
				if (item.getJobState() != null) {
					JobConstraints constraints = item.getJobState();
					if (!TextUtils.isEmpty(item.getFileName()) && item.getFileName().endsWith("mdic")){
						constraints.setNetworkType(JobInfo.NETWORK_TYPE_ANY);
						if (UpdaterManager.getDownloadPolicy() == 1)
							constraints.setDownloadPolicy(1);
					}
					if (itemsMap.containsKey(constraints)){
						List<UpdateFileItem> fileItems = itemsMap.get(constraints);
						fileItems.add(item);
					} else {
						List<UpdateFileItem> fileItems = new ArrayList<UpdateFileItem>(1);
						fileItems.add(item);
						itemsMap.put(constraints, fileItems);
					}
				}
			}
			initDownloadJob(itemsMap);
		}
	}

	/**
	 * 通过JobConstraints来初始化JobInfo.Builder
	 */
	private JobInfo.Builder getCustomerJobBuilder(JobConstraints jobState, int jobID, List<UpdateFileItem> items){
        // A null builder from an empty list is ignored by scheduleDownloadJob.
        if (items == null || items.size() <= 0)
            return null;
		if(UpdateConfig.DEBUG) UpdateLogger.debug(TAG, "Init download job, id is : " + jobID);
		if (customerBuilder == null){
			return getOriginalBuilder(jobState, jobID, items);
		}
		// Maps constraints to the customer builder's type: idle and charging give 0, charging only
		// gives 2, idle only gives 1, and neither falls back to the original builder.
		int type;
		if (jobState.requiresDeviceIdle() && jobState.requiresCharging()){
            type = 0;
        } else if (jobState.requiresCharging()){
            type = 2;
        } else if (jobState.requiresDeviceIdle()){
            type = 1;
        } else {
            type = -1;
        }
        if (type == -1){
            return getOriginalBuilder(jobState, jobID, items);
        }
        if (!jobState.requiresDeviceIdle() && !jobState.requiresCharging() && jobState.getNetworkType() == JobInfo.NETWORK_TYPE_NONE){
            type = 1;
        }
        UpdateLogger.debug(TAG, "Download job builder type is customer builder");
        // Same extras layout as getOriginalBuilder, so executeJob can decode jobs from either
        // builder.
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putString(String.valueOf(jobID), jobStatus.encode(jobID, items));
        // The customer builder supplies everything else; only network type and extras are set
        // here.
        JobInfo.Builder builder = customerBuilder.getBuilder(jobID, getPackageName(), TedJobScheduler.class.getName(), type);
        builder.setRequiredNetworkType(jobState.getNetworkType())
                .setExtras(persistableBundle);
        return builder;
	}

	/**
	 * JobInfo.Builder
     */
	private JobInfo.Builder getOriginalBuilder(JobConstraints jobState, int jobID, List<UpdateFileItem> items){
		if (items == null || items.size() <= 0)
			return null;
		UpdateLogger.debug(TAG, "Download job builder type is original builder");
		// Targets this app's own service class, so the system starts this JobService when the
		// job's constraints are met.
		JobInfo.Builder builder = new JobInfo.Builder(jobID, new ComponentName(getPackageName(), TedJobScheduler.class.getName()));
		// When every constraint is at its default, the job would run at once, so idle is required
		// instead.
		if (!jobState.requiresDeviceIdle() && !jobState.requiresCharging() && jobState.getNetworkType() == JobInfo.NETWORK_TYPE_NONE){
			builder.setRequiresDeviceIdle(true);
			UpdateLogger.debug(TAG, "Download job builder is all default so RequiresDeviceIdle is true");
		} else {
			builder.setRequiresDeviceIdle(jobState.requiresDeviceIdle());
			builder.setRequiresCharging(jobState.requiresCharging());
			builder.setRequiredNetworkType(jobState.getNetworkType());
		}
		PersistableBundle persistableBundle = new PersistableBundle();
		persistableBundle.putString(String.valueOf(jobID), jobStatus.encode(jobID, items));
		builder.setExtras(persistableBundle);
		// Persistence depends on the boot permission; scheduleDownloadJob retries without it if
		// scheduling throws.
		if (checkPermission(getApplicationContext())){
			builder.setPersisted(true);//设备重启后生效
		}
		return builder;
	}

	/**
	 * 取消所有等待的下载任务
	 */
	public final void cancelDownloadPendingJobs(){
		// Clears the scheduled flag in JobStateStore once for each pending download job before
		// cancelling it.
		List<JobInfo> pendingJobs = getDownloadPendingJobs();
		if (pendingJobs != null && pendingJobs.size() > 0){
			// 存在未执行的下载任务
			for (JobInfo pendingJob : pendingJobs){
				if (UpdateConfig.DEBUG)
					UpdateLogger.debug(TAG, "Exist pending download job, id is : " + pendingJob.getId() + ", will cancel this job");
				JobStateStore.getInstance(getApplicationContext()).setDownloadJobScheduled(false);
				getJobScheduler(this).cancel(pendingJob.getId());
			}
		}
	}

	/**
	 * 获取所有等待的下载任务
	 */
	public final List<JobInfo> getDownloadPendingJobs(){
		List<JobInfo> downloadJobs;
		// A download job is any pending id in the range above the request id up to and including
		// downloadJobId.
		List<JobInfo> pendingJobs = getJobScheduler(this).getAllPendingJobs();;
		downloadJobs = new ArrayList<JobInfo>(pendingJobs.size());
		if (pendingJobs.size() > 0){
			for (JobInfo pendingInfo : pendingJobs) {
				int jobId = pendingInfo.getId();
				if (jobId > REQUEST_INTERFACE_JOB_ID  && jobId <= downloadJobId) {
					downloadJobs.add(pendingInfo);
				}
			}
		}
		return downloadJobs;
	}

	/**
	 * 安排下载任务
	 */
	private void scheduleDownloadJob(JobInfo.Builder builder){
		// Empty groups reach here as null and schedule nothing.
		if (builder == null)
		return;
        // If building or scheduling throws IllegalArgumentException, the job is retried once with
        // persistence switched off.
        try {
            JobInfo info = builder.build();
            UpdateLogger.warn(TAG, "Download Job config jobId = -> " + info.getId() + ";isPersisted = " + info.isPersisted() + "; isRequireDeviceIdle = " + info.isRequireDeviceIdle() + "; isRequireCharging =" + info.isRequireCharging() + "; NetworkType = " + info.getNetworkType());
            int result = getJobScheduler(this).schedule(info);
            if (result == JobScheduler.RESULT_SUCCESS) {
                // The flag is set only on RESULT_SUCCESS, so a failed schedule leaves it as it
                // was.
                JobStateStore.getInstance(this).setDownloadJobScheduled(true);
                UpdateLogger.debug(TAG, "Schedule downloadJob's result is success");
            } else {
                UpdateLogger.error(TAG, "Schedule downloadJob's result is failure");
            }
        } catch (IllegalArgumentException e){
            builder.setPersisted(false);
            JobInfo info = builder.build();
            UpdateLogger.warn(TAG,"Download Job config jobId = ->"+ info.getId() +";isPersisted = "+info.isPersisted() + "; isRequireDeviceIdle = " + info.isRequireDeviceIdle() +"; isRequireCharging ="+ info.isRequireCharging() + "; NetworkType = "+info.getNetworkType());
            int result = getJobScheduler(this).schedule(info);
            if (result == JobScheduler.RESULT_SUCCESS) {
                JobStateStore.getInstance(this).setDownloadJobScheduled(true);
                UpdateLogger.debug(TAG, "Schedule downloadJob's result is success");
            } else {
                UpdateLogger.error(TAG, "Schedule downloadJob's result is failure");
            }
        }
	}

	/**
	 * 安排固定请求任务
	 */
	public static void scheduleRequestJob(Context context, JobInfo.Builder builder){
		// Same one-retry pattern as scheduleDownloadJob; an exception on the retry is not caught
		// here and reaches the caller.
		if(context == null || builder == null)
			return;
		try  {
			int result = getJobScheduler(context).schedule(builder.build());
			if (result == JobScheduler.RESULT_SUCCESS) {
				UpdateLogger.debug(TAG, "Schedule requestJob's result is success");
			} else {
				UpdateLogger.error(TAG, "Schedule requestJob's result is failure");
			}
		}catch (IllegalArgumentException e){
			UpdateLogger.warn(TAG, "set Persisted true  failure reset false");
			builder.setPersisted(false);
			int result = getJobScheduler(context).schedule(builder.build());
			if (result == JobScheduler.RESULT_SUCCESS) {
				UpdateLogger.debug(TAG, "Schedule requestJob's result is success");
			} else {
				UpdateLogger.error(TAG, "Schedule requestJob's result is failure");
			}
		}
	}
}
