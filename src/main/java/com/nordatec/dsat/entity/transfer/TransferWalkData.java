/*
 * Walking result as received: a list of TransferWalkAngleInfo entries, a path coordinate string,
 * and the total time and walking distance as ints. All fields start null or 0 and are returned as
 * stored.
 */
package com.nordatec.dsat.entity.transfer;

import java.util.List;

public class TransferWalkData {
    private List<TransferWalkAngleInfo> angleInfoList;
    /**
     * The coordinates stay as one unparsed String; turning them into points is left to whoever
     * reads it.
     */
    private String pathCoordinate;
    private int totalTime;
    private int totalWalkDistance;

    public TransferWalkData() {
    }

    public List<TransferWalkAngleInfo> getAngleInfoList() {
        return this.angleInfoList;
    }

    public String getPathCoordinate() {
        return this.pathCoordinate;
    }

    public int getTotalTime() {
        return this.totalTime;
    }

    public int getTotalWalkDistance() {
        return this.totalWalkDistance;
    }

    public void setAngleInfoList(List<TransferWalkAngleInfo> angleInfoList) {
        this.angleInfoList = angleInfoList;
    }

    public void setPathCoordinate(String pathCoordinate) {
        this.pathCoordinate = pathCoordinate;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setTotalWalkDistance(int totalWalkDistance) {
        this.totalWalkDistance = totalWalkDistance;
    }
}
