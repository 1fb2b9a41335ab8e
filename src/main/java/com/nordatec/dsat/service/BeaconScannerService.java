/*
 * A bound Android service that ranges for all beacons with the AltBeacon library through one
 * custom parser. The parser decodes a 4-byte payload from beacons carrying a fixed UUID and hands
 * each result to the running service through the static instance. The service keeps only
 * category-1 beacons, keyed by decoded id. A background thread drops entries unseen for over 120 s
 * and posts the current list to listeners whenever a new id appears or entries expire. onCreate
 * must run before startScan, because it creates the beacon manager and both handlers.
 */
package com.nordatec.dsat.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.SparseArray;

import com.blankj.utilcode.util.LogUtils;
import com.nordatec.dsat.entity.TBeacon;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;

/**
 * 蓝牙扫描服务
 */
public class BeaconScannerService extends Service {

  /**
   * Set in onCreate and read by the binder and the parser; while it is null, parsed beacons reach
   * no service.
   */
  private static BeaconScannerService instance;
  /**
   * 绑定器
   */
  private final BeaconScannerBinder binder = new BeaconScannerBinder();
  /**
   * BeaconManager
   */
  private BeaconManager beaconManager;

  /**
   * 是否已经扫描
   */
  private boolean scanning = false;

  /**
   * 工作线程，用于定时检查已经失效的Beacon
   */
  private final HandlerThread handlerThread = new HandlerThread(
      BeaconScannerService.this.getClass().getSimpleName());

  /**
   * Both handlers use the same looper, so expiry checks and listener notifications run one at a
   * time on handlerThread.
   */
  private Handler expiryHandler;
  private Handler notifyHandler;

  /**
   * 区域对象
   */
  private final Region region = new Region("all-beacons-region", null, null, null);

  /**
   * Maps decoded id to TBeacon; written from parser callbacks and read on the handler thread, so
   * every access holds this object's monitor.
   */
  private final SparseArray beacons = new SparseArray();

  /**
   * Copy-on-write, so listeners can be added or removed while notifyListeners is iterating.
   */
  private final List listeners = new CopyOnWriteArrayList();

  static BeaconScannerService getInstance() {
    return instance;
  }

  /**
   * checkExpiredBeacons calls this again at its end, making a once-per-second loop that runs until
   * stopScan clears the handler's queue.
   */
  private void scheduleExpiryCheck() {
    expiryHandler.postDelayed(this::checkExpiredBeacons, 1000);
  }

  private synchronized void checkExpiredBeacons() {
    if (beacons.size() > 0) {
      boolean hasExpired = false;

      for (int i = 0; i < beacons.size(); i++) {
        final int key = beacons.keyAt(i);
        final TBeacon beacon = (TBeacon) beacons.get(key);
        if (beacon == null) {
          continue;
        }
        // An entry last seen 121000 ms ago is removed; one seen exactly 120000 ms ago stays.
        if (System.currentTimeMillis() - beacon.getLastCycleDetectionTimestamp() > 120000) {
          LogUtils.dTag("蓝牙扫描", "该标签" + key + "已失效");
          beacons.delete(key);
          hasExpired = true;
        }
      }

      // However many entries expire in one pass, listeners get a single notification.
      if (hasExpired) {
        scheduleNotify();
      }
    }
    scheduleExpiryCheck();
  }

  /**
   * Runs on the handler thread; each listener receives its own fresh snapshot from getBeacons.
   */
  private void notifyListeners() {
    for (Object l : listeners) {
      ((OnStationBeaconListener) l).onBeaconsChanged(getBeacons());
    }
  }

  private void scheduleNotify() {
    // Nothing is posted when there are no listeners; a listener added later still gets the current
    // list directly from addListener.
    if (!listeners.isEmpty()) {
      notifyHandler.post(this::notifyListeners);
    }
  }

  public void addListener(OnStationBeaconListener listener) {
    listeners.add(listener);

    // The first callback runs right away on the caller's thread, before any handler-thread
    // notification.
    listener.onBeaconsChanged(getBeacons());
  }

  /**
   * Returns a new list in key order, so callers never touch the map itself.
   */
  public synchronized List getBeacons() {
    List list = new ArrayList();

    int size = beacons.size();
    for (int i = 0; i < size; i++) {
      list.add(beacons.get(beacons.keyAt(i)));
    }

    return list;
  }

  /**
   * Only category 1 is kept. A known id is replaced without notifying. Posting the notification
   * before the put still works, because the listener's getBeacons call must wait for this lock,
   * which is held until the put is done.
   */
  public synchronized void onBeaconScanned(TBeacon beacon) {
    if (beacon.getCategory() != 1) {
      return;
    }
    if (beacons.get(beacon.getId()) == null) {
      LogUtils.dTag("蓝牙扫描", "扫描到新标签: " + beacon.getId());
      scheduleNotify();
    }

    beacons.put(beacon.getId(), beacon);
  }

  public void removeListener(OnStationBeaconListener listener) {
    listeners.remove(listener);
  }

  /**
   * The scanning flag makes repeated calls no-ops. The first scheduleNotify sends listeners the
   * current list as soon as scanning starts.
   */
  public void startScan() {
    if (beaconManager != null && !scanning) {
      LogUtils.dTag("蓝牙扫描", "开始扫描蓝牙标签");
      scanning = true;

      beaconManager.startRangingBeacons(region);

      scheduleExpiryCheck();
      scheduleNotify();
    }
  }

  public void stopScan() {
    scanning = false;
    if (beaconManager != null) {
      LogUtils.dTag("蓝牙扫描", "停止扫描蓝牙标签");
      beaconManager.stopRangingBeacons(region);
      // Locks because the parser thread may be adding entries while the map is cleared.
      synchronized (this) {
        beacons.clear();
      }

      // Drops the pending expiry loop and any queued notification, so nothing fires after
      // stopping.
      expiryHandler.removeCallbacksAndMessages(null);
      notifyHandler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    LogUtils.dTag("蓝牙扫描", "绑定蓝牙扫描服务");
    return binder;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;

    beaconManager = BeaconManager.getInstanceForApplication(getApplicationContext());
    // Clears the parser list so only TBeaconParser's layout is matched.
    beaconManager.getBeaconParsers().clear();
    beaconManager.getBeaconParsers().add(new TBeaconParser());

    // The thread must be started before getLooper can return a looper for the handlers.
    handlerThread.start();
    expiryHandler = new Handler(handlerThread.getLooper());
    notifyHandler = new Handler(handlerThread.getLooper());

    LogUtils.dTag("蓝牙扫描", "创建蓝牙扫描服务");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LogUtils.dTag("蓝牙扫描", "销毁蓝牙扫描服务");
    // Stops scanning and clears the handler queues before the looper thread quits.
    stopScan();
    handlerThread.quit();
  }

  public interface OnStationBeaconListener {

    void onBeaconsChanged(List beacons);
  }

  public static class BeaconScannerBinder extends Binder {

    public BeaconScannerService getService() {
      return BeaconScannerService.getInstance();
    }
  }

  /**
   * Beacon解析器
   */
  public static class TBeaconParser extends BeaconParser {

    public TBeaconParser() {
      // In AltBeacon layout syntax: bytes 2-3 must equal 0215, bytes 4-19, 20-21 and 22-23 are the
      // three identifiers, and byte 24 is the power.
      setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
    }

    /**
     * Needs at least 4 input bytes and returns a new 4-byte array. The key dk repeats src[0]'s
     * high nibble in both halves; for src[0] = 0x3B, dk = 0x33 and result[0] = 0x30 | ((0xB - 0x3)
     * & 0xF) = 0x38.
     */
    public static byte[] decodeTbeacon(final byte[] src) {
      byte dk = (byte) ((((src[0]) >> 4) & 0x0f) | ((src[0]) & 0xf0));
      byte[] c2 = new byte[2];
      c2[0] = (byte) (((src[0]) & (byte) 0x0f) - (dk & (byte) 0x0f) & (byte) 0x0f);
      c2[1] = (byte) (((src[1]) ^ dk));
      byte[] c3 = new byte[2];
      // Subtraction binds tighter than XOR here, so 0xa5 is subtracted first (modulo 256) and the
      // result is then XORed with dk.
      c3[0] = (byte) (((src[2])) - (byte) 0xa5 ^ dk);
      c3[1] = (byte) (((byte) (((src[3])) - (byte) 0x5a)) ^ dk);
      byte[] result = new byte[4];
      result[0] = (byte) ((dk & (byte) 0xf0) | (c2[0] & (byte) 0x0f));
      // Swaps the two nibbles of c2[1]; 0xA5 becomes 0x5A.
      result[1] = (byte) (((byte) (c2[1] >> 4) & (byte) 0x0f) | ((byte) (c2[1] << 4) & (byte) 0xf0));

      // The decoded bytes 2 and 3 come out in swapped order.
      result[2] = c3[1];
      result[3] = c3[0];

      return result;
    }

    @Override
    public Beacon fromScanData(byte[] scanData, int rssi, BluetoothDevice device,
        long timestampMs) {
      // The base parser applies the layout and returns null when the scan record does not match
      // it.
      Beacon beacon = super.fromScanData(scanData, rssi, device, timestampMs);

      // Beacons without the fixed UUID are returned as parsed and never reach the service.
      if (beacon == null || !beacon.getId1().toString().equals("7b1c1c64-077e-4d23-9f49-7e644a13b5a9")) {
        return beacon;
      }

      final TBeacon result = new TBeacon(beacon);
      // Bytes 25-28 follow the power byte at 24 in the layout.
      byte[] r = decodeTbeacon(new byte[]{scanData[25], scanData[26], scanData[27], scanData[28]});

      // The 6-bit category puts r[0]'s low 3 bits on top and r[1]'s top 3 bits below; with r[0] =
      // 0x01 and r[1] = 0x20 it is 8 | 1 = 9.
      int category = (r[1] & 0xe0) >> 5 | (r[0] & 0x07) << 3;
      // The 21-bit id is r[1]'s low 5 bits, then r[2], then r[3]; with 0x01, 0x02, 0x03 it is
      // 0x010203 = 66051.
      int id = (r[3] & 0xff) | (r[1] & 0x1f) << 16 | (r[2] & 0xff) << 8;

      // The battery-low flag is bit 3 of r[0].
      boolean isBatteryLow = (r[0] & 0x08) == 8;

      result.setBatteryLow(isBatteryLow);
      result.setCategory(category);
      result.setId(id);

      if (BeaconScannerService.getInstance() != null) {
        BeaconScannerService.getInstance().onBeaconScanned(result);
      }
      return result;
    }
  }
}
