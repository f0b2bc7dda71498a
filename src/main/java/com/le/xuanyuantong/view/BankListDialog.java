/*
 * Shows a list of strings in a titleless dialog with the loading-dialog style. Tapping a row hands
 * the row's position and the type string given at construction to the listener, then closes the
 * dialog, so one listener can tell several list dialogs apart by type.
 */
package com.le.xuanyuantong.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.le.xuanyuantong.R;

import java.util.List;

/**
 * 列表选择框：银行、性别、国籍等；选中后把位置和类型交给监听者
 */
public class BankListDialog extends Dialog {
    private final String type;
    private ListView listView;
    private OnConfirmListner listner;

    public BankListDialog(Context context, String type) {
        super(context, R.style.LodingDialog);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bank_list);
        listView = (ListView) findViewById(R.id.lv_bank);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listner != null) {
                    listner.selectItem(position, BankListDialog.this.type);
                }
                dismiss();
            }
        });
    }

    /**
     * Replaces the adapter on each call; the position reported on a tap is the index into this
     * list.
     */
    public void setBankListBean(List<String> list) {
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, list));
    }

    public void setOnConfirmListner(OnConfirmListner listner) {
        this.listner = listner;
    }

    public interface OnConfirmListner {
        void selectItem(int position, String type);
    }
}
