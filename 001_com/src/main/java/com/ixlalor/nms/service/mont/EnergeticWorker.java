/*
 * Runs intents on a pool of up to four background threads, each with its own Handler, instead of
 * the single thread of an IntentService. Each start records its id, picks a slot from the shared
 * activeCounts load table, adds the intent's weight there and posts the intent to that slot's
 * handler, creating the thread on first use. The handler runs dispatchIntent, then removes the
 * start id and subtracts the weight. When no start ids remain, the service asks to stop for the
 * latest id, and onDestroy quits every looper.
 */
package com.ixlalor.nms.service.mont;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import app.nms.core.mont.net.NmsHttpHelper;

import com.ixlalor.nms.service.entity.mont.MontMessage;

import app.log.NmsLogger;

import java.util.Vector;

public class EnergeticWorker extends Service {
  
  /**
   * Keyed by slot index and filled lazily in getHandler.
   */
  public volatile SparseArray<WorkerHandler> handlers;
  public volatile Vector<Looper> loopers;
  public boolean redeliver;
  /**
   * Start ids not yet handled, changed only through the synchronized add and remove methods.
   */
  public Vector<Integer> startIds;
  public volatile int lastStartId = -1;
  /**
   * Pending weight per slot, one entry per possible worker thread; static, so shared by every
   * instance, and guarded by locking the array itself.
   */
  public static final int[] activeCounts = new int[4];
  
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
  
  
  
  public final synchronized void addStartId(int startId) {
      // Recorded before the message is posted, so removeStartId in the handler finds the id.
      this.startIds.add(Integer.valueOf(startId));
      this.lastStartId = startId;
  }
  
  @Override
  public void onCreate() {
    super.onCreate();
    startIds = new Vector<Integer>();
    loopers = new Vector<Looper>();
    handlers = new SparseArray<WorkerHandler>();
    NmsLogger.log(Log.DEBUG, "EnergeticWorker", "EnergeticWorker onCreate");
  }
  
  @Override
  public void onDestroy() {
      super.onDestroy();
      NmsLogger.log(Log.DEBUG, "EnergeticWorker", "EnergeticWorker onDestroy");
      for (Looper looper : loopers) {
          looper.quit();
      }
  }
  
  // deprecated method Call, this is the old method.
  @Override
  public void onStart(Intent intent, int startId) {
      addStartId(startId);
      WorkerHandler workerHandler = getHandler(intent);
      Message message = workerHandler.obtainMessage();
      // arg1 carries the start id so the handler can release it after processing.
      message.arg1 = startId;
      message.obj = intent;
      workerHandler.sendMessage(message);
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
      onStart(intent, startId);
      // Returns START_REDELIVER_INTENT (3) when redeliver is set, else START_NOT_STICKY (2), so
      // with redeliver false the intent is not redelivered after the process is killed.
      return this.redeliver ? 3 : 2;
  }
  
  public final WorkerHandler getHandler(Intent intent) {
      int weight = getIntentWeight(intent);
      int slot = pickWorkerSlot();
      synchronized (activeCounts) {
          // Added here and subtracted after dispatch in WorkerHandler, so a slot's count is its
          // queued plus running work.
          activeCounts[slot] += weight;
      }
      WorkerHandler handler = handlers.get(slot);
      // A slot's first use starts its thread, named with the slot number, and caches the handler
      // and looper.
      if (handler == null) {
          HandlerThread thread = new HandlerThread(
                  "IntentService[EnergeticWorker|" + slot + "]");
          thread.start();
          Looper looper = thread.getLooper();
          handler = new WorkerHandler(looper, slot);
          loopers.add(looper);
          handlers.put(slot, handler);
      }
      return handler;
  }
  
  // Handles the deliver_report and update_block_status actions.
  public void dispatchIntent(Intent intent) {
    String action = "";
    if (intent.getAction() != null) {
      action = intent.getAction();
    } else {
      return;
    }
    switch(action){
      case "deliver_report":
        int reportType = intent.getIntExtra("report_type", -1);
        final int readType = intent.getIntExtra("read_type", 1);
        int source = intent.getIntExtra("source", 0);
        final MontMessage mon = intent.getParcelableExtra("data");
        NmsLogger.log(Log.DEBUG, "Nms","LazyWorker onHandleWork " + reportType + ", " + source + ", " + mon + " , readType: " + readType);
        // A report is sent only when report_type, source and data were all supplied, because -1, 0
        // and null are the values for missing extras.
        if (reportType != -1 && source != 0 && mon != null) {
           NmsHttpHelper.sendDeliveryReport(reportType, readType, mon);
        }
        break;
        
      case "update_block_status":
        final String updateStatusResult = intent.getStringExtra("data");
        // Source 100 maps to "net"; any other value, including a missing one, gives null.
        String source2 = intent.getIntExtra("source", 0) == 100 ? "net" : null;
        int isBlock = intent.getIntExtra("value", 0);
        final Intent callbackIntent = (Intent) intent.getParcelableExtra("callback_intent");
        NmsHttpHelper.updateBlockStatus(updateStatusResult, source2, isBlock, callbackIntent);
        break;
    }
  }
  
  public static int getIntentWeight(Intent intent) {
      // Every intent weighs 1, so a slot's count is the number of its intents queued or running.
      return 1;
  }
  
  public final int pickWorkerSlot() {
      // Picks the first slot that is idle or lighter than the next one, otherwise the last slot.
      // With counts {2,2,1,3}, slot 2 wins because 1 < 3; with {1,1,1,1}, the loop reaches slot 3.
      int idx = 0;
      synchronized (activeCounts) {
          int actives = activeCounts.length;
          for (int i = 0; i < actives; i++) {
              if (activeCounts[i] == 0) {
                  idx = i;
                  break;
              }
              if (i == actives - 1) {
                  idx = i;
                  break;
              }
              if (activeCounts[i] < activeCounts[(i + 1)]) {
                  idx = i;
                  break;
              }
          }
      }
      return idx;
  }
  
  public final synchronized void removeStartId(int startId) {
      this.startIds.remove(Integer.valueOf(startId));
      if (this.startIds.isEmpty()) {
          // stopSelfResult stops the service only if lastStartId is still the newest start id, so
          // a start that arrived meanwhile keeps it running.
          stopSelfResult(this.lastStartId);
      }
  }
  
  public final class WorkerHandler extends Handler {
      public int slot;
      
      public WorkerHandler(Looper looper, int slot) {
          super(looper);
          this.slot = slot;
      }
      
      @Override
      public void handleMessage(Message message) {
          try {
             // The finally block releases the start id and the slot's weight even when dispatch
             // throws.
             dispatchIntent((Intent) message.obj);
          } finally {
              removeStartId(message.arg1);
              synchronized (activeCounts) {
                  int index = slot;
                  int[] counts = activeCounts;
                  counts[index] = (counts[index] - getIntentWeight((Intent) message.obj));
              }
          }
      }
  }
  
}
