package app.sms;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import store.Store;

public class AppSettings {
   private static String tipOfDayId = "";
   private static String otpStoreCache = "";
   private static ArrayList<Integer> sentHashes = new ArrayList();
   private static AppSettings instance;
   private static HashMap<String, String> hostAddresses = new HashMap();
   private static HashMap<String, String> tipTexts = new HashMap();
   private static HashMap<String, String> cachedHashes = new HashMap();
   // flags hold 1 (on), -1 (off) or 0 while not read from the preferences yet
   private static int autoUpdateFlag;
   private static int tipOfDayFlag;
   private static int alwaysNfcFlag;
   private static int nfcLoginFlag;
   private static MqttSender mqttSender = null;
   private static MqttConnection m2mClient = null;
   private static Store store = null;
   private static DnsChecker connectionConfig = null;
   private static JSONObject configJson = new JSONObject();
   private static String payload = "";

   protected AppSettings() {
   }

   public static void setM2mClient(MqttConnection client) {
      if (instance == null) {
         instance = new AppSettings();
      }

      if (client != null && client.isConnected()) {
         m2mClient = client;
      }

   }

   public static void setOtpStoreCache(String encrypted) {
      if (instance == null) {
         instance = new AppSettings();
      }

      if (!encrypted.equals(null) && !encrypted.equals("")) {
         otpStoreCache = encrypted;
      }

   }

   public static void setConfigJson(JSONObject json) {
      if (instance == null) {
         instance = new AppSettings();
      }

      if (json != null) {
         configJson = json;
      }

   }

   public static Store getStore() {
      if (instance == null) {
         instance = new AppSettings();
      }

      if (store == null) {
         store = new Store();
      }

      return store;
   }

   public static String lookupAddress(String hostname, String prefix) {
      if (instance == null) {
         instance = new AppSettings();
      }

      boolean isNull = hostname.equals(null);
      String address = "";
      if (!isNull && !hostname.equals("")) {
         String key = (prefix.equals(null) ? "" : prefix) + "_" + hostname;
         if (hostAddresses.containsKey(key)) {
            address = hostAddresses.get(key);
         }
      }

      return address;
   }

   public static DnsChecker getConnectionConfig() {
      if (instance == null) {
         instance = new AppSettings();
      }

      if (connectionConfig == null) {
         connectionConfig = new DnsChecker();
      }

      return connectionConfig;
   }

   public static String getCachedHash(String msisdn) {
      String hash = "";
      if (msisdn != null && cachedHashes.containsKey(msisdn)) {
         hash = cachedHashes.get(msisdn);
      }

      return hash;
   }

   public static void putCachedHash(String msisdn, String hash) {
      if (msisdn != null && hash != null && !hash.equals("")) {
         cachedHashes.put(msisdn, hash);
      }

   }

   public static String getTipText(String key) {
      if (instance == null) {
         instance = new AppSettings();
      }

      String text;
      if (tipTexts.containsKey(key)) {
         text = tipTexts.get(key);
      } else {
         text = "";
      }

      return text;
   }

   public static String getTipOfDayId(Context context) {
      if (instance == null) {
         instance = new AppSettings();
      }

      if (tipOfDayId.equals(null)) {
         tipOfDayId = SmsHelper.getPreference(context, "tipofthedayid");
      }

      if (tipOfDayId.equals("")) {
         tipOfDayId = SmsHelper.getPreference(context, "tipofthedayid");
      }

      return tipOfDayId;
   }

   public static MqttConnection getConnectedM2mClient() {
      if (instance == null) {
         instance = new AppSettings();
      }

      return m2mClient != null && m2mClient.isConnected() ? m2mClient : null;
   }

   public static String getOtpStoreCache() {
      if (instance == null) {
         instance = new AppSettings();
      }

      return !otpStoreCache.equals(null) && !otpStoreCache.equals("") ? otpStoreCache : "";
   }

   public static JSONObject getConfigJson() {
      if (instance == null) {
         instance = new AppSettings();
      }

      return configJson;
   }

   public static String getPayload() {
      if (instance == null) {
         instance = new AppSettings();
      }

      return payload;
   }

   public static Boolean isM2mConnected() {
      if (instance == null) {
         instance = new AppSettings();
      }

      return m2mClient != null ? m2mClient.isConnected() : false;
   }

   public static boolean isSentHash(Integer hash) {
      if (instance == null) {
         instance = new AppSettings();
      }

      return sentHashes.contains(hash);
   }

   public static boolean isAutoUpdateEnabled(Context context) {
      if (instance == null) {
         instance = new AppSettings();
      }

      int flag = autoUpdateFlag;
      boolean enabled;
      if (flag != 1 && flag != -1) {
         int stored = SmsHelper.getPreferenceInt(context, "autoupdate");
         if (stored != 1 && stored != -1) {
            enabled = false;
            autoUpdateFlag = -1;
            SmsHelper.savePreferenceInt(context, "autoupdate", -1);
         } else {
            autoUpdateFlag = stored;
            enabled = stored == 1;
         }
      } else {
         enabled = flag == 1;
      }

      return enabled;
   }

   public static boolean isTipOfDayEnabled(Context context) {
      if (instance == null) {
         instance = new AppSettings();
      }

      int flag = tipOfDayFlag;
      boolean enabled;
      if (flag != 1 && flag != -1) {
         int stored = SmsHelper.getPreferenceInt(context, "tipoftheday");
         if (stored != 1 && stored != -1) {
            enabled = true;
            tipOfDayFlag = 1;
            SmsHelper.savePreferenceInt(context, "tipoftheday", 1);
         } else {
            tipOfDayFlag = stored;
            enabled = stored == 1;
         }
      } else {
         enabled = flag == 1;
      }

      return enabled;
   }

   public static boolean isAlwaysNfc(Context context) {
      if (instance == null) {
         instance = new AppSettings();
      }

      int flag = alwaysNfcFlag;
      boolean enabled;
      if (flag != 1 && flag != -1) {
         int stored = SmsHelper.getPreferenceInt(context, "alwaysnfc");
         if (stored != 1 && stored != -1) {
            enabled = false;
            alwaysNfcFlag = -1;
            SmsHelper.savePreferenceInt(context, "alwaysnfc", -1);
         } else {
            alwaysNfcFlag = stored;
            enabled = stored == 1;
         }
      } else {
         enabled = flag == 1;
      }

      return enabled;
   }

   public static boolean isNfcLoginEnabled(Context context) {
      if (instance == null) {
         instance = new AppSettings();
      }

      int flag = nfcLoginFlag;
      boolean enabled;
      if (flag != 1 && flag != -1) {
         int stored = SmsHelper.getPreferenceInt(context, "nfcLoginEnabled");
         if (stored != 1 && stored != -1) {
            enabled = false;
            nfcLoginFlag = -1;
            SmsHelper.savePreferenceInt(context, "nfcLoginEnabled", -1);
         } else {
            nfcLoginFlag = stored;
            enabled = stored == 1;
         }
      } else {
         enabled = flag == 1;
      }

      return enabled;
   }

   public static MqttSender getMqttSender() {
      if (instance == null) {
         instance = new AppSettings();
      }

      if (mqttSender == null) {
         mqttSender = new MqttSender();
      }

      return mqttSender;
   }

   public static void setAutoUpdateEnabled(Context context, Boolean enabled) {
      if (instance == null) {
         instance = new AppSettings();
      }

      int value;
      if (enabled) {
         autoUpdateFlag = 1;
         value = 1;
      } else {
         autoUpdateFlag = -1;
         value = -1;
      }

      SmsHelper.savePreferenceInt(context, "autoupdate", value);
   }

   public static void setTipOfDayId(Context context, String id) {
      if (instance == null) {
         instance = new AppSettings();
      }

      if (!id.equals(null) && !id.equals("")) {
         SmsHelper.savePreference(context, "tipofthedayid", id);
         tipOfDayId = id;
      }

   }

   public static void setTipOfDayEnabled(Context context, Boolean enabled) {
      if (instance == null) {
         instance = new AppSettings();
      }

      if (enabled) {
         tipOfDayFlag = 1;
         SmsHelper.savePreferenceInt(context, "tipoftheday", 1);

         try {
            (new DnsChecker()).lookupJson(context, "lookup.example");
         } catch (Exception e) {
         }
      } else {
         tipOfDayFlag = -1;
         SmsHelper.savePreferenceInt(context, "tipoftheday", -1);
      }

   }

   public static void setAlwaysNfc(Context context, Boolean enabled) {
      if (instance == null) {
         instance = new AppSettings();
      }

      int value;
      if (enabled) {
         alwaysNfcFlag = 1;
         value = 1;
      } else {
         alwaysNfcFlag = -1;
         value = -1;
      }

      SmsHelper.savePreferenceInt(context, "alwaysnfc", value);
   }

   public static void setPayload(String value) {
      if (instance == null) {
         instance = new AppSettings();
      }

      payload = value;
   }

   public static void setNfcLoginEnabled(Context context, Boolean enabled) {
      if (instance == null) {
         instance = new AppSettings();
      }

      int value;
      if (enabled) {
         nfcLoginFlag = 1;
         value = 1;
      } else {
         nfcLoginFlag = -1;
         value = -1;
      }

      SmsHelper.savePreferenceInt(context, "nfcLoginEnabled", value);
   }

   public static void setStore(Store value) {
      if (instance == null) {
         instance = new AppSettings();
      }

      if (value != null) {
         store = value;
      }

   }

   public static void storeAddress(String hostname, String prefix, String address) {
      if (instance == null) {
         instance = new AppSettings();
      }

      if (!address.equals(null) && !hostname.equals(null) && !address.equals("") && !hostname.equals("")) {
         String key = (prefix.equals(null) ? "" : prefix) + "_" + hostname;
         if (!hostAddresses.containsKey(key)) {
            if (!address.contains(".")) {
               return;
            }
         } else {
            if (address.equals("127.0.0.1") || !address.contains(".")) {
               return;
            }

            String existing = hostAddresses.get(key);
            // a stored address is only replaced when it is empty or loopback
            if (!existing.equals(null) && !existing.equals("") && !existing.equals("127.0.0.1") || existing.equals(address)) {
               return;
            }
         }

         hostAddresses.put(key, address);
      }

   }

   public static void storeTip(String key, String text) {
      if (instance == null) {
         instance = new AppSettings();
      }

      if (!tipTexts.containsKey(key)) {
         tipTexts.put(key, text);
      }

   }

   public static void addSentHash(Integer hash) {
      if (instance == null) {
         instance = new AppSettings();
      }

      if (!sentHashes.contains(hash)) {
         sentHashes.add(hash);
      }

   }
}
