/*
 * Single-wheel dialog for choosing one label from a string list, by default three fixed labels.
 * The dialog and its inner TypeAdapter share the types array. The adapter's constructor fills it
 * with the defaults, getIndex searches it for the initial value, and updateTypeData swaps in
 * listDatas. On confirm, the selected label is mapped to "Boy", "Girl" or "Secret" and passed with
 * positon to OnItemSelectLsn; cancel closes without a callback.
 */
package com.quaviro.funsclub.ui.wheel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.ui.wheel.adapters.AbstractWheelTextAdapter;

public class WheelViewDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private WheelView mSelWhellView;
    private TypeAdapter mTypeAdapter;
    private OnItemSelectLsn mOnItemLsn;
    private String[] listDatas;
    /**
     * -10 is returned with the choice unless setPositon was called.
     */
    private int positon=-10;
    private String sexValue;
    String [] types;
    private String value;

    public WheelViewDialog(Context context, int theme, String value) {
        super(context, theme);
        this.mContext = context;
        this.value = value;
    }

    /**
     * Before onCreate the wheel is still null, so the list is only stored. It reaches the wheel
     * only when this is called after the views exist.
     */
    public void updateDatas(String[] listDatas) {
        this.listDatas = listDatas;

        if (mSelWhellView != null) {
            mTypeAdapter.updateTypeData();
            mSelWhellView.setCurrentItem(getIndex());
            mSelWhellView.setViewAdapter(mTypeAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_select_type);
        
        findViewById(R.id.cancel_sel).setOnClickListener(this);
        findViewById(R.id.confirm_sel).setOnClickListener(this);
        
        initView();
    }

    private void initView() {
        mSelWhellView = (WheelView) findViewById(R.id.search_type_wheelview);
        // The adapter must be built before getIndex runs, because its constructor is what fills
        // types.
        mTypeAdapter = new TypeAdapter(mContext);

        // Four rows are visible at a time.
        mSelWhellView.setVisibleItems(4);
        mSelWhellView.setWheelBackground(R.drawable.wheel_bg_holo);
        mSelWhellView.setWheelForeground(R.drawable.wheel_val_holo);
        mSelWhellView.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
        
        mSelWhellView.setViewAdapter(mTypeAdapter);
        mSelWhellView.setCurrentItem(getIndex());
    }

    /**
     * The last match wins. With no match, or a null value, index 0 is selected.
     */
    private int getIndex() {
        int index=0;
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(value)) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_sel:
                this.cancel();
                break;
            case R.id.confirm_sel:
                if (mOnItemLsn != null) {
                    // A label other than these three leaves sexValue as an earlier confirm set it,
                    // or null the first time.
                    if ("男".equals(mTypeAdapter.getItemText(mSelWhellView.getCurrentItem()).toString())) {
                        sexValue="Boy";
                    } else if("女".equals(mTypeAdapter.getItemText(mSelWhellView.getCurrentItem()).toString())){
                        sexValue="Girl";
                    }else if("保密".equals(mTypeAdapter.getItemText(mSelWhellView.getCurrentItem()).toString())){
                        sexValue="Secret";
                    }
                    mOnItemLsn.onItemSel(sexValue,positon);
                }
                // The dialog closes whether or not a listener was registered.
                dismiss();
                break;

            default:
                break;
        }

    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public interface OnItemSelectLsn {
        void onItemSel(String value,int positon);
    }

    public void setOnItemSelLsn(OnItemSelectLsn mLsn) {
        this.mOnItemLsn = mLsn;
    }

    private class TypeAdapter extends AbstractWheelTextAdapter{

        protected TypeAdapter(Context context) {
            super(context, R.layout.search_spiner_item_wheel_layout, 0);
            setItemTextResource(R.id.item_select_type);
            types = new String[]{"男","女","保密"};
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View itemView = super.getItem(index, cachedView, parent);
            return itemView;
        }

        @Override
        public int getItemsCount() {
            return types.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return types[index];
        }

        public void updateTypeData() {
            // A null listDatas restores the three default labels.
            types = listDatas != null ? listDatas : new String[]{"男","女","保密"};
        }
    }
}
