/*
 * A serializable holder of public fields with no behavior of its own: three check-result objects
 * and a flag. A new instance starts with all three objects null and the flag false.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

/**
 * 验证结果类。该类用于返回不支持的数据的信息以及其在发布时候所应支持的最低的版本级别。
 */
public class ValidateResult implements Serializable {
  private static final long serialVersionUID = 7716226330158926848L;
  /** 
     *  网络分析类的默认三维资源版本检查结果。
     */
  public NetworkAnalyst3DPublishCapability    networkAnalyst3DPublishCapability;
  /** 
     *  地图默认的发布资源在当前matepackage版本下的兼容性检查结果。
     */
  public TADefaultPublishCapability          taDefaultPublishCapability;
  /** 
     *  交通分析类的默认资源版本检查结果。
     */
  public TrafficTransferAnalystResult               trafficTransferAnalystResult;
  /** 
     *  是否有一个支持实景化的数据源。
     */
  public boolean       hasRealspaceCapability;
}
