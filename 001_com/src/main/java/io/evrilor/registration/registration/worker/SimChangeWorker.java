package io.evrilor.registration.registration.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import io.evrilor.registration.registration.Register;

/**
 * Reports a sim change to the registration server once a network is available; queued by
 * Register.simChange with the api key, slot, new sim state and current IMSI.
 */
public class SimChangeWorker extends Worker {

  public SimChangeWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
  }

  @NonNull
  @Override
  public Result doWork() {
    Data input = getInputData();
    // Missing input keys give null strings and slot -1, passed to Register as they are.
    new Register(getApplicationContext()).simChange(input.getString("apiKey"),
        input.getInt("simPosition", -1), input.getString("simState"), input.getString("currentImsi"));
    // Success whenever simChange returns, so WorkManager never retries this report.
    return Result.success();
  }
}
