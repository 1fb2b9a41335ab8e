/*
 * One leg of a transfer route: text origin and destination, optional origin, destination and via
 * stop records, route identifiers, departure times, a polyline string, walking paths and angle
 * info, plus distance, duration, total time, load ratio and a show type. Nothing is computed; each
 * getter returns the stored value. With the initializers and the constructor, every String field
 * starts as "", while the lists and stop records start null and the ints start at 0.
 */
package com.nordatec.dsat.entity.transfer;

import java.util.List;

public class TransferRouteStep {
    /**
     * Same element type as TransferWalkData's angleInfoList, so one list can be handed to the
     * other without conversion; null until set.
     */
    private List<TransferWalkAngleInfo> angleInfos;
    private String destination = "";
    /**
     * originStop, destinationStop and the via stops are TransferBusStepInfo records; originStop
     * and destinationStop are not created here, so code must check them for null.
     */
    private TransferBusStepInfo destinationStop;
    /**
     * dir and direction are two separate Strings; setting one does not change the other.
     */
    private String dir = "";
    private String direction;
    private int distance;
    /**
     * duration and totalTime are separate ints; neither is derived from the other or from paths.
     */
    private int duration;
    /**
     * Departure times are kept as text, not parsed, so ordering or comparing them is up to the
     * caller.
     */
    private String firstDepartureTime;
    private String lastDepartureTime;
    private String lineNo;
    private int loadRatio;
    private String origin = "";
    private TransferBusStepInfo originStop;
    /**
     * paths and angleInfos hold walking detail as separate lists; neither is filled from polyline.
     */
    private List<TransferWalkStepInfo> paths;
    private String polyline;
    private String routecode;
    private String routename;
    private String routeurl;
    /**
     * An int that the constructor sets to 0, the same as Java's default.
     */
    private int showType;
    private int totalTime;

    private String type = "";
    /**
     * viaNum is stored apart from viaStops and is not recomputed from viaStops.size(); viaStops
     * itself starts null.
     */
    private int viaNum;
    private List<TransferBusStepInfo> viaStops;

    /**
     * Some of these Strings already have "" initializers, so setting them again changes nothing;
     * the rest would otherwise be null. After construction, no String getter returns null until a
     * setter passes null.
     */
    public TransferRouteStep() {
        type = "";
        origin = "";
        destination = "";
        firstDepartureTime = "";
        direction = "";
        polyline = "";
        lastDepartureTime = "";
        lineNo = "";
        routename = "";
        dir = "";
        routecode = "";
        routeurl = "";
        showType = 0;
    }

    public List<TransferWalkAngleInfo> getAngleInfos() {
        return this.angleInfos;
    }

    public String getDestination() {
        return this.destination;
    }

    public TransferBusStepInfo getDestinationStop() {
        return this.destinationStop;
    }

    public String getDir() {
        return this.dir;
    }

    public String getDirection() {
        return this.direction;
    }

    public int getDistance() {
        return this.distance;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getFirstDepartureTime() {
        return this.firstDepartureTime;
    }

    public String getLastDepartureTime() {
        return this.lastDepartureTime;
    }

    public String getLineNo() {
        return this.lineNo;
    }

    public int getLoadRatio() {
        return this.loadRatio;
    }

    public String getOrigin() {
        return this.origin;
    }

    public TransferBusStepInfo getOriginStop() {
        return this.originStop;
    }

    public List<TransferWalkStepInfo> getPaths() {
        return this.paths;
    }

    public String getPolyline() {
        return this.polyline;
    }

    public String getRoutecode() {
        return this.routecode;
    }

    public String getRoutename() {
        return this.routename;
    }

    public String getRouteurl() {
        return this.routeurl;
    }

    public int getShowType() {
        return this.showType;
    }

    public int getTotalTime() {
        return this.totalTime;
    }

    public String getType() {
        return this.type;
    }

    public int getViaNum() {
        return this.viaNum;
    }

    public List<TransferBusStepInfo> getViaStops() {
        return this.viaStops;
    }

    public void setAngleInfos(List<TransferWalkAngleInfo> angleInfos) {
        this.angleInfos = angleInfos;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestinationStop(TransferBusStepInfo destinationStop) {
        this.destinationStop = destinationStop;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFirstDepartureTime(String firstDepartureTime) {
        this.firstDepartureTime = firstDepartureTime;
    }

    public void setLastDepartureTime(String lastDepartureTime) {
        this.lastDepartureTime = lastDepartureTime;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public void setLoadRatio(int loadRatio) {
        this.loadRatio = loadRatio;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOriginStop(TransferBusStepInfo originStop) {
        this.originStop = originStop;
    }

    public void setPaths(List<TransferWalkStepInfo> paths) {
        this.paths = paths;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public void setRoutecode(String routecode) {
        this.routecode = routecode;
    }

    public void setRoutename(String routename) {
        this.routename = routename;
    }

    public void setRouteurl(String routeurl) {
        this.routeurl = routeurl;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViaNum(int viaNum) {
        this.viaNum = viaNum;
    }

    public void setViaStops(List<TransferBusStepInfo> viaStops) {
        this.viaStops = viaStops;
    }
}
