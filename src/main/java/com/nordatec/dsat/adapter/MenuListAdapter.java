/*
 * Backs a RecyclerView of menu entries that the user can reorder by dragging. Entries of type -1
 * use a default layout and cannot be dragged from their place. Other entries use a titled layout
 * whose touch listener turns dragging on in the shared ItemDragHelperCallBack, while binding a
 * default row turns it off. onItemMove is the drag callback. It swaps entries in the list shared
 * with the caller, so getItems returns the new order.
 */
package com.nordatec.dsat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nordatec.dsat.R;
import com.nordatec.dsat.entity.MenuConfigInfo;
import com.nordatec.dsat.util.MenuUtil;
import com.nordatec.dsat.widget.ItemDragHelperCallBack;

import java.util.Collections;
import java.util.List;

public class MenuListAdapter extends RecyclerView.Adapter implements ItemDragHelperCallBack.OnItemDragMoveListener {
    private List items;
    private Context context;
    /**
     * Optional. While it is null, binding neither enables nor disables dragging.
     */
    private ItemDragHelperCallBack dragCallBack;

    public MenuListAdapter(List items, Context context){
        this.items = items;
        this.context = context;
    }

    /**
     * Only the dragged entry's type is checked, not the entry at the target position. For example,
     * if from points at a type -1 entry, false is returned and the list is left unchanged.
     */
    @Override
    public boolean onItemMove(int from, int to) {
        //类型为-1的默认item不允许移动
        if (((MenuConfigInfo) items.get(from)).getType() == -1){
            return false;
        }
        //交换数据
        Collections.swap(getItems(),from,to);
        //刷新位置交换
        notifyItemMoved(from,to);
        return true;
    }

    /**
     * Returns the same list object given to the constructor, so callers see the order after any
     * drag moves.
     */
    public List getItems() {
        return items;
    }

    public void setDragCallBack(ItemDragHelperCallBack dragCallBack) {
        this.dragCallBack = dragCallBack;
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns view type 0 for type -1 entries and 1 otherwise. onCreateViewHolder relies on these
     * two values to choose the layout.
     */
    @Override
    public int getItemViewType(int position) {
        if(((MenuConfigInfo) items.get(position)).getType()==-1){
            return 0;
        }
        return 1;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
       if(holder instanceof MenuListHolder){

           MenuListHolder menuListHolder = (MenuListHolder) holder;
           // The title resource is looked up by MenuUtil from the entry's menu info.
           menuListHolder.getNameView().setText(MenuUtil.getMenuTitleRes(((MenuConfigInfo) items.get(position)).getMenuInfo()));
           bindDragTouch(menuListHolder);
       }else {
           // Binding a default row switches dragging off until a normal row is touched again.
           if(dragCallBack!=null){
               dragCallBack.setDragEnabled(false);
           }

       }

    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if(viewType==0){
            View dateEmptyView = LayoutInflater.from(context).inflate(R.layout.layout_menu_info_default_item,parent,false);
            holder = new MenuDefaultHolder(dateEmptyView);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_menu_info_item,parent,false);
            holder = new MenuListHolder(view);
        }
        return holder;
    }

    public class MenuListHolder extends RecyclerView.ViewHolder{

        private TextView nameView;
        private RelativeLayout layout;
        public MenuListHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_menu_name);
            layout = itemView.findViewById(R.id.rl_menu_layout);
        }

        public TextView getNameView() {
            return nameView;
        }

        public RelativeLayout getLayout() {
            return layout;
        }
    }


    public class MenuDefaultHolder extends RecyclerView.ViewHolder{
        public MenuDefaultHolder(@NonNull View itemView) {
            super(itemView);

        }

    }





    /**
     * The listener is attached only if a drag callback was set before binding. Returning false
     * lets the touch event carry on to other handlers after dragging is enabled.
     */
    private void bindDragTouch(MenuListHolder holder) {
        if(dragCallBack!=null){
            holder.getLayout().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dragCallBack.setDragEnabled(true);
                    return false;
                }
            });
        }


    }
}
