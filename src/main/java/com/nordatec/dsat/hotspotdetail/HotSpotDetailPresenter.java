/*
 * Feeds the view from a HotFixResult. loadResult picks which background image URL to load by a
 * version check against HotSpotImageManager, then turns the drive-way text into styled, clickable
 * text. Markers of the form @@name|code|dir@@ are read twice: first into route entries in
 * routeInfos, then into span positions in indexInfos as each marker is replaced by its name. Each
 * span is made bold, colored and clickable, and a click asks the view to open the route found in
 * routeInfos by name and direction.
 */
package com.nordatec.dsat.hotspotdetail;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.HotFixResult;
import com.nordatec.dsat.entity.HotSpotIndexInfo;
import com.nordatec.dsat.entity.HotSpotRouteInfo;
import com.nordatec.dsat.other.HotSpotImageManager;
import com.nordatec.dsat.other.TextViewClickableSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotSpotDetailPresenter implements HotSpotDetailConstract.HotSpotDetailBasePresenter{

    private HotSpotDetailConstract.HotSpotDetailBaseView view;
    private HotSpotImageManager imageManager;
    /**
     * routeInfos is not cleared in this class, so each loadResult adds its entries to those from
     * earlier calls. indexInfos is rebuilt on each call.
     */
    List routeInfos  = new ArrayList<>();
    private List indexInfos = new ArrayList<>();

    public HotSpotDetailPresenter(HotSpotDetailConstract.HotSpotDetailBaseView view) {
        this.view = view;
        imageManager = HotSpotImageManager.getInstance(view.getHostContext());
    }

    @Override
    public void loadResult(HotFixResult hotFixResult) {
        String curBgImgUrl = imageManager.getImgUrl();
        String curBgImgVersion= imageManager.getImgVersion();
        // Only a strictly newer version is saved and shown; an equal, older or unparseable version
        // keeps the stored URL.
        if(isVersionNewer(hotFixResult.getBgImgVersion(),curBgImgVersion)){
            imageManager.saveBgImage(hotFixResult);
            view.loadImage(hotFixResult.getBgImgUrl());
        }else{
            view.loadImage(curBgImgUrl);
        }
        showDriveWay(hotFixResult.getDriveWay());
    }
    /***
     * 提取改版信息中的路线信息
     * 正则匹配@@xxx@@,记录其中的路线信息,返回原字符串
     */
    private String extractRouteInfo(String routeInfoStr , Pattern pattern){
        // Records one route entry per well-formed marker; the method returns routeInfoStr as
        // passed in, so the markers are still there for extractIndexInfo.
        Matcher matcher = pattern.matcher(routeInfoStr);
        String result = routeInfoStr;
        while(matcher.find()){
            String group = matcher.group(1);
            // The -1 limit keeps trailing empty fields, so "R1|001|" still gives three parts and
            // counts, while "R1|001" gives two and is skipped.
            String [] info = group.split("\\|",-1);
            if(info.length==3){
                group = info[0];
                HotSpotRouteInfo routeInfo = new HotSpotRouteInfo();
                routeInfo.setRouteName(info[0]);
                routeInfo.setRouteCode(info[1]);
                routeInfo.setDir(info[2]);
                routeInfos.add(routeInfo);
            }
            result = result.replace(matcher.group(0),group);
        }
        return routeInfoStr;
    }
    /**
     * 提取改版信息中的路线信息并且记录下来
     * 正则匹配,记录下来并将@@xxx@@替换为对应内容
     */
    private String extractIndexInfo(String indexInfoStr , Pattern pattern){
        // Handles only the first marker per call, then recurses on the rewritten text, so each
        // later match position is measured in the shortened string that is finally displayed.
        Matcher matcher = pattern.matcher(indexInfoStr);
        if(matcher.find()){
            String group = matcher.group(1);
            String [] info = group.split("\\|",-1);
            new StringBuilder().append("length==").append(info.length);
            // A first marker without exactly three parts stops the recursion, and it and every
            // later marker stay in the text with no span.
            if(info.length==3) {
                // Example: in "A @@R1|001|0@@ B @@R2|002|1@@" this records start 2 and end 4; the
                // text becomes "A R1 B @@R2|002|1@@", so the next call records 7 and 9 for R2.
                indexInfos.add(new HotSpotIndexInfo(matcher.start(),matcher.start()+info[0].length(),info[0],info[2]));
                String group0 = buildMarker(info);
                // The matched marker is replaced by its name at the match position.
                indexInfoStr = indexInfoStr.substring(0,matcher.start())+info[0]+indexInfoStr.substring(matcher.end());
                new StringBuilder().append("group0==").append(group0).
                        append("  name==").append(group).append("   group1=").append(matcher.group(1));
                indexInfoStr = extractIndexInfo(indexInfoStr,pattern);
            }
        }
        return indexInfoStr;
    }

    private String buildMarker(String[] infoArr) {
        StringBuffer sb = new StringBuffer();
        sb.append("@@").append(infoArr[0]).append("\\|").append(infoArr[1]).append("\\|").append(infoArr[2]).append("@@");
        return sb.toString();
    }

    /**
     *
     * @param routeInfoStr 线路信息
     * 生成跳转路线的信息
     */
    private void showDriveWay(String routeInfoStr) {
        Pattern pattern = Pattern.compile("@@(.*?)@@");
        // Cleared here because its positions only fit the text built in this call.
        indexInfos.clear();
        routeInfoStr = extractRouteInfo(routeInfoStr,pattern);
        routeInfoStr = extractIndexInfo(routeInfoStr,pattern);
        SpannableString spannableString = new SpannableString(routeInfoStr);
        for(int i=0;i<indexInfos.size();i++){
            HotSpotIndexInfo info = (HotSpotIndexInfo) indexInfos.get(i);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps each style on the name's own characters; text
            // inserted at either edge does not take it.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), info.getStartIndex(),info.getEndIndex(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(view.getHostContext().getResources().getColor(R.color.hot_fix_pop_window_select_color)),info.getStartIndex(),info.getEndIndex(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextViewClickableSpan clickableSpan = new TextViewClickableSpan(info.getRouteName(),info.getDir()){
                @Override
                public void onSpanClick(View widget,String name,String dir) {
                    jumpToRoute(name,dir);
                }
                @Override
                public void onClick(@NonNull View widget) {
                    super.onClick(widget);
                }
            };
            spannableString.setSpan(clickableSpan,info.getStartIndex(),info.getEndIndex(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.showDriveInfo(spannableString);
    }
    private void jumpToRoute(String name,String dir) {
        // This is a linear search: the earliest entry with an equal name and direction is opened,
        // and no match does nothing.
        for(int i=0;i<routeInfos.size();i++){
            HotSpotRouteInfo info = (HotSpotRouteInfo) routeInfos.get(i);
            if(info.getRouteName().equals(name)&&info.getDir().equals(dir)){
                view.openRouteInfo(info);
                return;
            }
        }
    }
    /**
     * 检查图片版本号
     */
    private boolean isVersionNewer(String newVersion, String oldVersion) {

        try {
            // An empty stored version counts as no image yet, so any new version wins.
            if("".equals(oldVersion)){
                return true;
            }
            // Compared as integers, so "10" is newer than "9"; a null or non-numeric value
            // reaching here throws NumberFormatException, which is caught, and false is returned.
            if(Integer.valueOf(newVersion)>Integer.valueOf(oldVersion)){
                return true;
            }
        } catch (NumberFormatException e) {
        }
        return false;
    }


}
