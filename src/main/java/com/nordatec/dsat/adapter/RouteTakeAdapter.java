/*
 * Binds each stop of a route, held as a HashMap of string fields in routeItems, to a two-sided
 * row: an upper "in" side and a lower "out" side. Each side shows a bus plate, a plate count,
 * passenger-flow bars, a barrier-free mark and a bus icon. getView reads the row's fields, resets
 * the recycled ViewHolder, then applies the two sides, the first and last position markers, the
 * nowstation styling and the aimstation styling in that order, so later steps can overwrite icons
 * set by earlier ones. The usedPlates list and selectedStop, both set from outside, decide the
 * bad-state marking and which bus gets the last-bus icon. Taps are reported by broadcasting an
 * Intent with action "ROUTETAKEACTIVITYADPTER", whose "Transtype" extra names the tapped view.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nordatec.dsat.R;
import com.nordatec.dsat.util.StringParseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RouteTakeAdapter extends BaseAdapter {

    // ── Transtype constants ──
    private static final String TRANSTYPE_SITE_NAME   = "site_name";
    /**
     * Each value is sent as the "Transtype" extra of a tap broadcast so the receiver can tell
     * which view was tapped; the values ending in 1 come from out-side views.
     */
    private static final String TRANSTYPE_PEOPLE_ICON  = "people_icon";
    private static final String TRANSTYPE_PLATES_TEXT  = "platestext";
    private static final String TRANSTYPE_POSITION_ICON = "position_icon";
    private static final String TRANSTYPE_PEOPLE_ICON1  = "people_icon1";
    private static final String TRANSTYPE_PLATES_TEXT1 = "platestext1";

    // ── Model field keys ─────────────────────────────────────
    private static final String KEY_STOP_NAME   = "stopname";
    /**
     * getView reads these keys through String.valueOf, so an absent field becomes the text "null"
     * rather than a null reference.
     */
    private static final String KEY_STATION_CODE = "stationcode";
    private static final String KEY_LANE_NAME   = "laneName";
    private static final String KEY_IN_BUS_PLATE  = "inbusplate";
    private static final String KEY_OUT_BUS_PLATE = "outbusplate";
    private static final String KEY_NOW_STATION   = "nowstation";
    private static final String KEY_AIM_STATION   = "aimstation";
    private static final String KEY_FACILITIES    = "facilities";
    private static final String KEY_IN_FLOW       = "inflow";
    private static final String KEY_OUT_FLOW      = "outflow";
    private static final String KEY_IN_BUS_TYPE   = "inBusType";
    private static final String KEY_OUT_BUS_TYPE  = "outBusType";

    // ── nowStation value tokens ──────────────────────────────
    private static final String STA_NOW1  = "nowsta1";
    /**
     * nowsta1 and nowsta2 (the latter matched as a literal in getView) restyle one side as the
     * current station; oldsta and fusta only change the stop name colour and clear both bus icons.
     */
    private static final String STA_OLD   = "oldsta";
    private static final String STA_FU    = "fusta";

    // ── aimStation value tokens ──────────────────────────────
    private static final String AIM_YES   = "yesaim";
    /**
     * These select one of three branches in the final switch of getView; any other value leaves
     * the row as the earlier steps drew it.
     */
    private static final String AIM      = "aim";
    private static final String AIM_NO    = "noaim";

    // ── passenger flow value tokens ──────────────────────────
    private static final String PASSENGER_FLOW_NONE = "-1";
    /**
     * setPassengerFlowIcon maps "0" to "5" onto passenger_flow1 to passenger_flow6, and "-1" to a
     * hidden bar.
     */
    private static final String PASSENGER_FLOW_0    = "0";
    private static final String PASSENGER_FLOW_1    = "1";
    private static final String PASSENGER_FLOW_2    = "2";
    private static final String PASSENGER_FLOW_3    = "3";
    private static final String PASSENGER_FLOW_4    = "4";
    private static final String PASSENGER_FLOW_5    = "5";
    /**
     * Used to resolve colours and to send the tap broadcasts.
     */
    Context context;
    /**
     * Compared with each plate of a row's out and in lists; an empty string turns the last-bus
     * icon lookup off.
     */
    private String selectedStop = "";
    /**
     * A side whose plates are all covered by this list is drawn in the bad state. Its elements are
     * copied into a String[] on every bind, so they need to be Strings.
     */
    private List usedPlates = new ArrayList();

    /**
     * Each element is cast to HashMap in getView; the list is kept by reference, so changes by the
     * caller show up on the next bind.
     */
    private ArrayList routeItems;
    LayoutInflater inflater;

    public RouteTakeAdapter(Context context, ArrayList routeList, String selectedStop) {
        this.routeItems = routeList;
        this.context = context;
        this.selectedStop = selectedStop;
        // Fetched once here so getView can inflate rows without looking up the service each time.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // ── plate bus icon resolvers ─────────────────────────────

    /** Returns a bad-state bus icon drawable for the given bus type string. */
    private int getBadBusIcon(String busType) {
        // Matching is by substring over the whole, possibly comma-joined, type string, with "1"
        // tested before "2": "3,2" gives the medium icon and "2,1" the large one. Empty or null
        // types get the large icon.
        if (TextUtils.isEmpty(busType))              return R.drawable.busicon_l_bad;
        if (busType.contains("1"))                  return R.drawable.busicon_l_bad;
        if (busType.contains("2"))                  return R.drawable.busicon_m_bad;
        return R.drawable.busicon_s_bad;
    }

    /** Returns a normal-state bus icon mipmap for the given bus type string. */
    private int getBusIcon(String busType) {
        // Uses the same test order as getBadBusIcon, so "1,3" yields bus_icon_big; anything with
        // neither digit, such as "3" or "null", gets the small icon.
        if (TextUtils.isEmpty(busType))              return R.mipmap.bus_icon_big;
        if (busType.contains("1"))                  return R.mipmap.bus_icon_big;
        if (busType.contains("2"))                  return R.mipmap.bus_icon_medium;
        return R.mipmap.bus_icon_small;
    }

    /**
     * Picks the plate printed on a side. Outside the bad state it returns the first plate not in
     * selected, and removeAll drops every copy of a listed plate: plates {"A","B","A"} with
     * selected {"A"} give "B", and {"A"} with {"A"} gives "". In the bad state it returns the
     * first plate, or "" for a null or empty array.
     */
    private String pickDisplayPlate(boolean isBad, String[] plates, List selected) {
        if (!isBad) {
            List<String> candidates = new ArrayList<>(Arrays.asList(plates));
            candidates.removeAll(selected);
            return candidates.isEmpty() ? "" : candidates.get(0);
        }
        return plates == null || plates.length <= 0 ? "" : plates[0];
    }

    /** Returns a last-station bus icon mipmap for the given bus type string. */
    private int getLastBusIcon(String busType) {
        // Expects a single type token, because getView passes the type at the matching plate's
        // index; "1" and any unknown token fall to the large icon.
        switch (busType) {
            case "2":  return R.mipmap.bus_icon_last_medium;
            case "3":  return R.mipmap.bus_icon_last_small;
            default:   return R.mipmap.bus_icon_last_big;
        }
    }

    /** Hides the in/out passenger-flow indicators on {@code vh}. */
    private void hidePassengerFlow(ViewHolder vh) {
        // In-side bars become INVISIBLE and keep their space, while the out-side layout and bars
        // become GONE. getView calls this on every bind before setting flows, and again in some
        // nowstation and aimstation branches to clear them.
        vh.inPassengerFlow1.setVisibility(View.INVISIBLE);
        vh.inPassengerFlow2.setVisibility(View.INVISIBLE);
        vh.inPassengerFlow3.setVisibility(View.INVISIBLE);
        vh.outPassengerFlowLayout.setVisibility(View.GONE);
        vh.outPassengerFlow1.setVisibility(View.GONE);
        vh.outPassengerFlow2.setVisibility(View.GONE);
        vh.outPassengerFlow3.setVisibility(View.GONE);
    }

    /** Checks if every plate of {@code a} (counting duplicates) also appears in {@code b}. */
    private boolean isSamePlateSet(String[] a, String[] b) {
        // A side can be bad only when both arrays have a non-empty first element, so the default
        // empty usedPlates marks nothing as bad.
        if (a == null || b == null) return false;
        if (a.length == 0 || b.length == 0) return false;
        if (TextUtils.isEmpty(a[0]) || TextUtils.isEmpty(b[0])) return false;
        
        // Count the plates of a, then consume them with the plates of b
        java.util.Map<String, Integer> aMap = new java.util.HashMap<>();
        // Example: a = {"A","A","B"} and b = {"A","B"} leave "A" at 1, so the result is false; a =
        // {"A"} and b = {"A","C"} leave nothing and give true. Plates of b that are not in a are
        // ignored.
        for (String s : a) {
            Integer count = aMap.get(s);
            if (count == null) count = 0;
            aMap.put(s, count + 1);
        }
        for (String s : b) {
            Integer count = aMap.get(s);
            if (count != null && count > 0) aMap.put(s, count - 1);
        }
        for (Integer count : aMap.values()) {
            if (count != null && count > 0) return false;
        }
        return true;
    }

    // ── passenger flow resolver ──────────────────────────────


    /** Sets the passenger-flow background drawable resource on {@code iv}. */
    private void setPassengerFlowIcon(String flowValue, ImageView iv) {
        // An empty token leaves the view unchanged. So does any token outside "-1" to "5",
        // including "null" from a missing field, because no case matches.
        if ("".equals(flowValue)) return;
        switch (flowValue) {
            case PASSENGER_FLOW_NONE:
                iv.setVisibility(View.INVISIBLE);
                break;
            case PASSENGER_FLOW_0:
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.drawable.passenger_flow1);
                break;
            case PASSENGER_FLOW_1:
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.drawable.passenger_flow2);
                break;
            case PASSENGER_FLOW_2:
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.drawable.passenger_flow3);
                break;
            case PASSENGER_FLOW_3:
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.drawable.passenger_flow4);
                break;
            case PASSENGER_FLOW_4:
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.drawable.passenger_flow5);
                break;
            case PASSENGER_FLOW_5:
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.drawable.passenger_flow6);
                break;
        }
    }

    /**
     * Replaces the list used for bad-state checks; rows already on screen change only when they
     * are next bound.
     */
    public void setUsedPlates(List plates) {
        this.usedPlates = plates;
    }

    // ── standard adapter methods ─────────────────────────────

    @Override
    public int getCount() {
        return routeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return routeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Builds and binds a row in the route list. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder vh;
        // A new row is inflated, and its views cached in a ViewHolder tag, only when convertView
        // is null; otherwise the holder from an earlier bind is reused.
        if (convertView == null) {
            view = inflater.inflate(R.layout.listitem_route_hv, parent, false);
            vh = new ViewHolder();
            vh.inInfoLayout = (RelativeLayout) view.findViewById(R.id.item_bus_in_info_layout);
            vh.outInfoLayout = (RelativeLayout) view.findViewById(R.id.item_bus_out_info_layout);
            vh.siteName = (TextView) view.findViewById(R.id.site_name);
            vh.siteNumber = (TextView) view.findViewById(R.id.site_number);
            vh.onBusData1 = (TextView) view.findViewById(R.id.onbusdata1);
            vh.platesText1 = (TextView) view.findViewById(R.id.platestext1);
            vh.onBusData = (TextView) view.findViewById(R.id.onbusdata);
            vh.platesText = (TextView) view.findViewById(R.id.platestext);
            vh.badStateTopImg = (ImageView) view.findViewById(R.id.bus_bad_state_top_img);
            vh.badStateBottomImg = (ImageView) view.findViewById(R.id.bus_bad_state_bottom_img);
            vh.peopleIcon = (ImageView) view.findViewById(R.id.people_icon);
            vh.routeNum = (ImageView) view.findViewById(R.id.route_num);
            vh.routeNum1 = (ImageView) view.findViewById(R.id.route_num1);
            vh.routeNum2 = (ImageView) view.findViewById(R.id.route_num2);
            vh.peopleIcon1 = (ImageView) view.findViewById(R.id.people_icon1);
            vh.iconChange1 = (ImageView) view.findViewById(R.id.icon_change1);
            vh.barrierFree1 = (ImageView) view.findViewById(R.id.iv_barrier_free1);
            vh.barrierFree2 = (ImageView) view.findViewById(R.id.iv_barrier_free2);
            vh.inPassengerFlow1 = (ImageView) view.findViewById(R.id.iv__in_passenger_flow1);
            vh.inPassengerFlow2 = (ImageView) view.findViewById(R.id.iv__in_passenger_flow2);
            vh.inPassengerFlow3 = (ImageView) view.findViewById(R.id.iv__in_passenger_flow3);
            vh.outPassengerFlowLayout = (LinearLayout) view.findViewById(R.id.item_bus_out_passenger_flow);
            vh.outPassengerFlow1 = (ImageView) view.findViewById(R.id.iv_out_passenger_flow1);
            vh.outPassengerFlow2 = (ImageView) view.findViewById(R.id.iv_out_passenger_flow2);
            vh.outPassengerFlow3 = (ImageView) view.findViewById(R.id.iv_out_passenger_flow3);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }

        // A recycled row keeps the visibility, colours, text and backgrounds of the stop it last
        // showed, so everything later steps may change is reset first. Without this, bad-state
        // marks or barrier-free icons would carry over to other stops.
        vh.iconChange1.setVisibility(View.INVISIBLE);
        vh.inInfoLayout.setBackground(null);
        vh.outInfoLayout.setBackground(null);
        vh.barrierFree1.setVisibility(View.INVISIBLE);
        vh.barrierFree2.setVisibility(View.INVISIBLE);
        vh.badStateTopImg.setVisibility(View.INVISIBLE);
        vh.badStateBottomImg.setVisibility(View.INVISIBLE);
        hidePassengerFlow(vh);
        vh.platesText.setText("");
        vh.platesText.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        vh.platesText1.setText("");
        vh.platesText1.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        vh.barrierFree1.setImageResource(R.drawable.bus_icon_barrier_free);
        vh.barrierFree2.setImageResource(R.drawable.bus_icon_barrier_free);

        // A missing key yields "null", which is not empty and splits into a one-element array.
        String stopName   = String.valueOf(((HashMap) routeItems.get(position)).get(KEY_STOP_NAME));
        String laneName   = String.valueOf(((HashMap) routeItems.get(position)).get(KEY_LANE_NAME));
        String stationCode = String.valueOf(((HashMap) routeItems.get(position)).get(KEY_STATION_CODE));
        String inBusPlate  = String.valueOf(((HashMap) routeItems.get(position)).get(KEY_IN_BUS_PLATE));
        String outBusPlate = String.valueOf(((HashMap) routeItems.get(position)).get(KEY_OUT_BUS_PLATE));
        String nowStation = String.valueOf(((HashMap) routeItems.get(position)).get(KEY_NOW_STATION));
        String aimStation = String.valueOf(((HashMap) routeItems.get(position)).get(KEY_AIM_STATION));
        String facilities = String.valueOf(((HashMap) routeItems.get(position)).get(KEY_FACILITIES));
        String inFlow      = String.valueOf(((HashMap) routeItems.get(position)).get(KEY_IN_FLOW));
        String outFlow    = String.valueOf(((HashMap) routeItems.get(position)).get(KEY_OUT_FLOW));

        final String inBusType  = String.valueOf(((HashMap) routeItems.get(position)).get(KEY_IN_BUS_TYPE));
        final String outBusType = String.valueOf(((HashMap) routeItems.get(position)).get(KEY_OUT_BUS_TYPE));
        // The limit -1 keeps trailing empty tokens, and an empty string still splits into one
        // empty token, so these arrays always hold at least one element: "" gives {""} and "A,B,"
        // gives {"A","B",""}.
        final String[] inPlates    = inBusPlate.split(",", -1);
        final String[] outPlates = outBusPlate.split(",", -1);
        final String[] facilityArr       = facilities.split(",", -1);

        // A side shows the barrier-free mark when any facility id equals any plate on that side;
        // each labelled break stops its search at the first match. Example: facilities "B,C" with
        // in plates "A,B" show barrierFree1.
        if (!facilities.isEmpty()) {
            inLoop:
            for (String id : facilityArr) {
                for (String plate : inPlates) {
                    if (id.equals(plate)) {
                        vh.barrierFree1.setVisibility(View.VISIBLE);
                        break inLoop;
                    }
                }
            }
            outLoop:
            for (String id : facilityArr) {
                for (String plate : outPlates) {
                    if (id.equals(plate)) {
                        vh.barrierFree2.setVisibility(View.VISIBLE);
                        break outLoop;
                    }
                }
            }
        }


        // Up to three comma-separated flow values per side go to bars 1 to 3 in order, and extra
        // values are ignored. Bars 2 and 3 are made visible first because hidePassengerFlow hid
        // them, and setPassengerFlowIcon may hide them again for "-1". Example: "2,-1" shows
        // passenger_flow3 on bar 1 and hides bar 2.
        if (!TextUtils.isEmpty(inFlow)) {
            final String[] inArr = inFlow.split(",", -1);
            setPassengerFlowIcon(inArr[0], vh.inPassengerFlow1);
            if (inArr.length > 1) {
                vh.inPassengerFlow2.setVisibility(View.VISIBLE);
                setPassengerFlowIcon(inArr[1], vh.inPassengerFlow2);
                if (inArr.length > 2) {
                    vh.inPassengerFlow3.setVisibility(View.VISIBLE);
                    setPassengerFlowIcon(inArr[2], vh.inPassengerFlow3);
                }
            }
        }
        if (!TextUtils.isEmpty(outFlow)) {
            final String[] outArr = outFlow.split(",", -1);
            setPassengerFlowIcon(outArr[0], vh.outPassengerFlow1);
            if (outArr.length > 1) {
                vh.outPassengerFlow2.setVisibility(View.VISIBLE);
                setPassengerFlowIcon(outArr[1], vh.outPassengerFlow2);
                if (outArr.length > 2) {
                    vh.outPassengerFlow3.setVisibility(View.VISIBLE);
                    setPassengerFlowIcon(outArr[2], vh.outPassengerFlow3);
                }
            }
        }

        // Without the -1 limit, trailing empty types are dropped, so typeArr can be shorter than
        // inPlates; it is used only in the tap broadcasts.
        final String[] typeArr = inBusType.split(",");

        // The count badge appears only for more than one plate, and on the in side never on noaim
        // stops; for example, plates "A,B,C" show 3.
        if (inPlates.length > 1) {
            if (!aimStation.equals(AIM_NO)) {
                vh.onBusData.setVisibility(View.VISIBLE);
                vh.onBusData.setText(String.valueOf(inPlates.length));
            } else {
                vh.onBusData.setVisibility(View.INVISIBLE);
            }
        } else {
            vh.onBusData.setVisibility(View.INVISIBLE);
        }

        // A bad side gets the bad text colour, the bad barrier-free image, the bad-state marker
        // and a framed background, all of which the reset above undoes on the next bind.
        boolean isBadInPlate = isSamePlateSet(inPlates, (String[]) usedPlates.toArray(new String[0]));
        if (isBadInPlate) {
            vh.platesText.setTextColor(ContextCompat.getColor(context, R.color.bad_car_color));
            vh.barrierFree1.setImageResource(R.drawable.bad_legend_barrierfree);
            vh.badStateTopImg.setVisibility(View.VISIBLE);
            vh.inInfoLayout.setBackgroundResource(R.drawable.shape_bus_info_bg);
        } else {
            vh.badStateTopImg.setVisibility(View.INVISIBLE);
        }

        // With several plates only one is printed, followed by a tab, a line break and an
        // ellipsis. The tap handlers capture this row's final arrays and flow text, so each bind
        // installs fresh listeners for the stop now shown.
        if (inPlates.length > 0) {
            if (inPlates.length > 1) {
                vh.platesText.setText(pickDisplayPlate(isBadInPlate, inPlates, usedPlates) + "\t\n...");
            } else {
                vh.platesText.setText(pickDisplayPlate(isBadInPlate, inPlates, usedPlates));
            }
            // The plate text and the bus icon send the same extras, differing only in Transtype:
            // every plate, the raw flow string, all facility ids and this side's types.
            vh.platesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("ROUTETAKEACTIVITYADPTER");
                    intent.putExtra("Transtype", TRANSTYPE_PLATES_TEXT);
                    intent.putExtra("tempplates", inPlates);
                    intent.putExtra("inflow", inFlow);
                    intent.putExtra("barrier", facilityArr);
                    intent.putExtra("inBusType", typeArr);
                    context.sendBroadcast(intent);
                }
            });
            vh.peopleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("ROUTETAKEACTIVITYADPTER");
                    intent.putExtra("Transtype", TRANSTYPE_PEOPLE_ICON);
                    intent.putExtra("tempplates", inPlates);
                    intent.putExtra("inflow", inFlow);
                    intent.putExtra("barrier", facilityArr);
                    intent.putExtra("inBusType", typeArr);
                    context.sendBroadcast(intent);
                }
            });
        } else {
            vh.platesText.setClickable(false);
            vh.platesText.setText("");
        }

        // The out side mirrors the in side, except that its count badge does not depend on
        // aimstation.
        final String[] typeArr1 = outBusType.split(",");
        if (outPlates.length > 1) {
            vh.onBusData1.setVisibility(View.VISIBLE);
            vh.onBusData1.setText(String.valueOf(outPlates.length));
        } else {
            vh.onBusData1.setVisibility(View.INVISIBLE);
        }

        boolean isBadOutPlate = isSamePlateSet(outPlates, (String[]) usedPlates.toArray(new String[0]));
        if (isBadOutPlate) {
            vh.platesText1.setTextColor(ContextCompat.getColor(context, R.color.bad_car_color));
            vh.barrierFree2.setImageResource(R.drawable.bad_legend_barrierfree);
            vh.badStateBottomImg.setVisibility(View.VISIBLE);
            vh.outInfoLayout.setBackgroundResource(R.drawable.shape_bus_info_bg);
        } else {
            vh.badStateBottomImg.setVisibility(View.INVISIBLE);
        }

        if (outPlates.length > 0) {
            if (outPlates.length > 1) {
                vh.platesText1.setText(pickDisplayPlate(isBadOutPlate, outPlates, usedPlates) + "\t\n...");
            } else {
                vh.platesText1.setText(pickDisplayPlate(isBadOutPlate, outPlates, usedPlates));
            }
            // Out-side taps send outflow and outBusType extras in place of inflow and inBusType.
            vh.platesText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("ROUTETAKEACTIVITYADPTER");
                    intent.putExtra("Transtype", TRANSTYPE_PLATES_TEXT1);
                    intent.putExtra("tempplates", outPlates);
                    intent.putExtra("outflow", outFlow);
                    intent.putExtra("barrier", facilityArr);
                    intent.putExtra("outBusType", typeArr1);
                    context.sendBroadcast(intent);
                }
            });
            vh.peopleIcon1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("ROUTETAKEACTIVITYADPTER");
                    intent.putExtra("Transtype", TRANSTYPE_PEOPLE_ICON1);
                    intent.putExtra("tempplates", outPlates);
                    intent.putExtra("outflow", outFlow);
                    intent.putExtra("barrier", facilityArr);
                    intent.putExtra("outBusType", typeArr1);
                    context.sendBroadcast(intent);
                }
            });
        } else {
            vh.platesText1.setClickable(false);
            vh.platesText1.setText("");
        }

        // routeNum1 is hidden on the first stop and routeNum2 on the last; only middle rows set
        // both back to visible.
        if (position == 0) {
            vh.routeNum1.setVisibility(View.INVISIBLE);
        } else if (position == routeItems.size() - 1) {
            vh.routeNum2.setVisibility(View.INVISIBLE);
            // Clearing this local copy means the out-side icon steps below draw no bus on the last
            // stop: the fallback needs a non-empty outBusPlate, and the selected-stop loop sees
            // only an empty token.
            outBusPlate = "";
        } else {
            vh.routeNum1.setVisibility(View.VISIBLE);
            vh.routeNum2.setVisibility(View.VISIBLE);
        }

        // The shown name is stationCode plus stopName joined with laneName by
        // StringParseUtil.appendBracketedSuffix, laid out by the station_code_and_station_name
        // string resource.
        final String laneName1 = StringParseUtil.appendBracketedSuffix(stopName, laneName);
        vh.siteName.setText(context.getResources().getString(R.string.station_code_and_station_name, stationCode, laneName1));
        // nowsta1 and nowsta2 put the station icon on the in or out bus icon view, clear the other
        // icon and both side backgrounds, and hide that side's count and every flow bar. Values
        // outside the four cases leave the name colour unchanged.
        switch (nowStation) {
            case STA_NOW1:
                vh.siteName.setTextColor(context.getResources().getColor(R.color.btn_blue_pressed));
                vh.peopleIcon.setBackgroundResource(R.drawable.icon_general_station_s);
                vh.peopleIcon1.setBackground(null);
                vh.inInfoLayout.setBackground(null);
                vh.outInfoLayout.setBackground(null);
                vh.onBusData.setVisibility(View.INVISIBLE);
                hidePassengerFlow(vh);
                break;
            case "nowsta2":
                vh.siteName.setTextColor(context.getResources().getColor(R.color.btn_blue_pressed));
                vh.peopleIcon1.setBackgroundResource(R.drawable.icon_general_station_s);
                vh.peopleIcon.setBackground(null);
                vh.inInfoLayout.setBackground(null);
                vh.outInfoLayout.setBackground(null);
                vh.onBusData1.setVisibility(View.INVISIBLE);
                hidePassengerFlow(vh);
                break;
            case STA_OLD:
                vh.peopleIcon1.setBackground(null);
                vh.peopleIcon.setBackground(null);
                vh.siteName.setTextColor(context.getResources().getColor(R.color.grid_state_focused));
                break;
            case STA_FU:
                vh.peopleIcon1.setBackground(null);
                vh.peopleIcon.setBackground(null);
                vh.siteName.setTextColor(context.getResources().getColor(R.color.black_title));
                break;
        }



        // Looks for selectedStop among the out plates and, on a match, draws the last-bus icon
        // sized by the type at the same index, or by type "1" when typeArr1 is shorter. Example:
        // plates "A,B", types "1,3" and selectedStop "B" give i = 1 and bus_icon_last_small. A bad
        // side uses getBadBusIcon with the whole type string instead.
        String[] laststations = outBusPlate.split(",");
        boolean foundSelected = false;
        for (int i = 0; i < laststations.length; i++) {
            if ("".equals(this.selectedStop)) break;
            if (laststations[i].equals(this.selectedStop)) {
                String str = i < typeArr1.length ? typeArr1[i] : "1";
                if(isBadOutPlate){
                    vh.peopleIcon1.setBackgroundResource(getBadBusIcon(outBusType));
                }else{
                    vh.peopleIcon1.setBackgroundResource(getLastBusIcon(str));
                }
                foundSelected = true;
                break;
            }
        }
        // Without a match, an out side with plates gets the regular or bad bus icon, except on
        // nowsta2 rows, so the station icon set above is kept there.
        if (!foundSelected && !TextUtils.isEmpty(outBusPlate) && !"nowsta2".equals(nowStation)) {
            if (isBadOutPlate) {
                vh.peopleIcon1.setBackgroundResource(getBadBusIcon(outBusType));
            } else {
                vh.peopleIcon1.setBackgroundResource(getBusIcon(outBusType));
            }
        }

        // This runs last, so its in-side icons override those set by the nowstation step.
        switch (aimStation) {
            case AIM_YES:
                vh.siteName.setClickable(false);
                vh.peopleIcon.setVisibility(View.VISIBLE);
                vh.iconChange1.setVisibility(View.INVISIBLE);
                // Uses the same selected-plate lookup as the out side, but a match returns the row
                // at once and skips the fallback below.
                String[] platess1 = inBusPlate.split(",", -1);
                String[] InBusTypes = inBusType.split(",", -1);
                for (int i = 0; i < platess1.length; i++) {
                    if ("".equals(this.selectedStop)) break;
                    if (platess1[i].equals(this.selectedStop)) {
                        String str = i < InBusTypes.length ? InBusTypes[i] : "1";
                        if(isBadInPlate){
                            vh.peopleIcon.setBackgroundResource(getBadBusIcon(inBusType));
                        }else{
                            vh.peopleIcon.setBackgroundResource(getLastBusIcon(str));
                        }
                        return view;
                    }
                }
                // The fallback skips nowsta1 rows so their station icon stays.
                if (!TextUtils.isEmpty(inBusPlate) && !"nowsta1".equals(nowStation)) {
                    if (isBadInPlate) {
                        vh.peopleIcon.setBackgroundResource(getBadBusIcon(inBusType));
                    } else {
                        vh.peopleIcon.setBackgroundResource(getBusIcon(inBusType));
                    }
                }
                break;
            case AIM:

                // aim marks the chosen stop: it clears both side backgrounds, puts the
                // selected-station icon on the in bus view, and hides both count badges and all
                // flow bars.
                vh.siteName.setClickable(false);
                vh.peopleIcon.setVisibility(View.VISIBLE);
                vh.iconChange1.setVisibility(View.INVISIBLE);
                vh.inInfoLayout.setBackground(null);
                vh.outInfoLayout.setBackground(null);


                vh.peopleIcon.setBackgroundResource(R.drawable.icon_general_station_selected);
                vh.onBusData.setVisibility(View.INVISIBLE);
                vh.onBusData1.setVisibility(View.INVISIBLE);
                hidePassengerFlow(vh);
                break;
            case AIM_NO:
                // noaim rows show a grey circle in place of the in bus icon and hide the in
                // barrier-free mark. Tapping the circle or the stop name broadcasts this row's
                // position as an int under "aimstation", with Transtype position_icon or
                // site_name.
                vh.iconChange1.setVisibility(View.VISIBLE);
                vh.peopleIcon.setVisibility(View.INVISIBLE);
                vh.barrierFree1.setVisibility(View.INVISIBLE);
                vh.inInfoLayout.setBackground(null);
                vh.outInfoLayout.setBackground(null);

                vh.iconChange1.setBackgroundResource(R.drawable.icon_grey_circle);
                vh.iconChange1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("ROUTETAKEACTIVITYADPTER");
                        intent.putExtra("Transtype", TRANSTYPE_POSITION_ICON);
                        intent.putExtra("aimstation", position);
                        context.sendBroadcast(intent);
                    }
                });
                vh.siteName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("ROUTETAKEACTIVITYADPTER");
                        intent.putExtra("Transtype", TRANSTYPE_SITE_NAME);
                        intent.putExtra("aimstation", position);
                        context.sendBroadcast(intent);
                    }
                });
                break;
        }
        return view;
    }

    /**
     * Takes effect when rows are next bound; an empty string disables the last-bus icon matching
     * in getView.
     */
    public void setSelectedStop(String selectedStop) {
        this.selectedStop = selectedStop;
    }

    // ── ViewHolder ───────────────────────────────────────────

    private static final class ViewHolder {
        /**
         * Cached views of one row, kept in its tag. peopleIcon, platesText, onBusData,
         * barrierFree1 and badStateTopImg serve the in side; peopleIcon1, platesText1, onBusData1,
         * barrierFree2 and badStateBottomImg serve the out side.
         */
        RelativeLayout inInfoLayout;
        RelativeLayout outInfoLayout;
        ImageView peopleIcon;
        TextView siteName;
        TextView siteNumber;
        TextView onBusData1;
        TextView platesText1;
        TextView onBusData;
        TextView platesText;
        ImageView routeNum;
        ImageView routeNum1;
        ImageView routeNum2;
        ImageView peopleIcon1;
        ImageView iconChange1;

        ImageView badStateTopImg;
        ImageView badStateBottomImg;


        ImageView barrierFree1;
        ImageView barrierFree2;

        ImageView inPassengerFlow1;
        ImageView inPassengerFlow2;
        ImageView inPassengerFlow3;
        LinearLayout outPassengerFlowLayout;
        ImageView outPassengerFlow1;
        ImageView outPassengerFlow2;
        ImageView outPassengerFlow3;
    }
}
