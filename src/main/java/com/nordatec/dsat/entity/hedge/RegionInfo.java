/*
 * Bean for one region: its names under the en, pt, zhcn and zhtw prefixes, a String region id, and
 * the entries grouped under it. All fields start null and each getter returns the stored value
 * unchanged.
 */
package com.nordatec.dsat.entity.hedge;

import com.nordatec.dsat.entity.transfer.TransferCollectionInfo;

import java.util.List;

public class RegionInfo {
    private String enName;
    /**
     * Despite the name, the entries are TransferCollectionInfo, not HedgeInfo, so code filling
     * this list must build or convert to that Realm-backed type.
     */
    private List<TransferCollectionInfo> hedgeInfoList;
    private String ptName;
    private String regionId;
    private String zhcnName;
    private String zhtwName;

    public RegionInfo() {
    }

    public String getEnName() {
        return this.enName;
    }

    public List<TransferCollectionInfo> getHedgeInfoList() {
        return this.hedgeInfoList;
    }

    public String getPtName() {
        return this.ptName;
    }

    public String getRegionId() {
        return this.regionId;
    }

    public String getZhcnName() {
        return this.zhcnName;
    }

    public String getZhtwName() {
        return this.zhtwName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setHedgeInfoList(List<TransferCollectionInfo> hedgeInfoList) {
        this.hedgeInfoList = hedgeInfoList;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setZhcnName(String zhcnName) {
        this.zhcnName = zhcnName;
    }

    public void setZhtwName(String zhtwName) {
        this.zhtwName = zhtwName;
    }
}
