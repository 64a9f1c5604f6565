package io.evrilor.registration.utils;

import io.evrilor.soip.android.sdk.visualization.LogUtility;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the app hash that an OTP SMS must carry for the SMS Retriever to hand it to this app:
 * the first 11 Base64 characters of SHA-256 over "package signature".
 */
public class AppSignatureHelper extends ContextWrapper {

  public static final String HASH_TYPE = "SHA-256";
  public static final int NUM_HASHED_BYTES = 9;
  public static final int NUM_BASE64_CHAR = 11;

  public AppSignatureHelper(Context context) {
    super(context);
  }

  public ArrayList<String> getAppSignatures() {
    ArrayList<String> appCodes = new ArrayList<>();
    try {
      String packageName = getPackageName();
      Signature[] signatures = getPackageManager()
          .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
      if (signatures != null) {
        for (Signature signature : signatures) {
          String hash = hash(packageName, signature.toCharsString());
          if (hash != null) {
            appCodes.add(hash);
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      LogUtility.printStackTrace(e);
    }
    return appCodes;
  }

  private static String hash(String packageName, String signature) {
    String appInfo = packageName + " " + signature;
    try {
      MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
      messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
      byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
      String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
      return base64Hash.substring(0, NUM_BASE64_CHAR);
    } catch (NoSuchAlgorithmException e) {
      LogUtility.printStackTrace(e);
    }
    return null;
  }
}
