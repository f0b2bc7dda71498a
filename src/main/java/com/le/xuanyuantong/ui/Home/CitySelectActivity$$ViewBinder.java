/*
 * Connects the city picker layout to the activity: bind finds each view by id, casts it into the
 * search box, list, side index, overlay text and location button fields, then routes clicks on the
 * location button and the title's left icon to the activity's single onClick. unbind clears those
 * five fields but leaves both listeners set.
 */
package com.le.xuanyuantong.ui.Home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.view.zcityproject.Sidebar;

public class CitySelectActivity$$ViewBinder<T extends CitySelectActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_title, "field 'searchText'");
        target.searchText = (EditText) finder.castView(view, R.id.et_title, "field 'searchText'");
        view = finder.findRequiredView(source, R.id.lv_city, "field 'lv'");
        target.lv = (ListView) finder.castView(view, R.id.lv_city, "field 'lv'");
        view = finder.findRequiredView(source, R.id.sideBar, "field 'indexBar'");
        target.indexBar = (Sidebar) finder.castView(view, R.id.sideBar, "field 'indexBar'");
        view = finder.findRequiredView(source, R.id.item_caption_position, "field 'txtOverlay'");
        target.txtOverlay = (TextView) finder.castView(view, R.id.item_caption_position, "field 'txtOverlay'");
        // This view is both stored in a field and given a listener, so its description names the
        // field and the method.
        view = finder.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onClick'");
        target.btnLocation = (Button) finder.castView(view, R.id.btn_location, "field 'btnLocation'");
        // Both listeners call the same onClick, which tells the two views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // iv_title_left gets only a listener and no field, so unbind does not touch it.
        view = finder.findRequiredView(source, R.id.iv_title_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.searchText = null;
        target.lv = null;
        target.indexBar = null;
        target.txtOverlay = null;
        target.btnLocation = null;
    }
}
