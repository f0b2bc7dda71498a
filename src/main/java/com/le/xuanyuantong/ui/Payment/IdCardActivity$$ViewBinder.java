/*
 * Binds the identity-card screen's views to the activity's fields by resource id and routes the
 * clickable views to the activity's single onClick method. bind looks up 39 views: 30 are stored
 * in fields, and 16 get a click listener, 9 of which are not stored in any field. unbind clears
 * the same 30 fields. The activity calls bind right after setContentView, so every id looked up
 * here must exist in that layout.
 */
package com.le.xuanyuantong.ui.Payment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.le.xuanyuantong.R;

public class IdCardActivity$$ViewBinder<T extends com.le.xuanyuantong.ui.Payment.IdCardActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is fetched with findRequiredView, which fails with an error naming the quoted
     * field or method if the id is absent, so a missing id fails during bind and never surfaces
     * later as a null field. castView then casts the view to the field's declared type, such as
     * TextView or EditText. Because the one local view variable is reused, each listener is
     * attached to the view fetched just before it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The title text is set by the activity right after binding.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        // tvBack is both stored and made clickable; its click ends the activity through the
        // tv_back case in onClick.
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The four text inputs for name, ID number, bank card number and payment password are
        // plain field bindings with no listeners.
        view = finder.findRequiredView(source, R.id.et_true_name, "field 'et_true_name'");
        target.et_true_name = finder.castView(view, R.id.et_true_name, "field 'et_true_name'");
        view = finder.findRequiredView(source, R.id.et_card_number, "field 'et_card_number'");
        target.et_card_number = finder.castView(view, R.id.et_card_number, "field 'et_card_number'");
        // llBank is the bank picker row; its click fetches the bank list before the choice dialog
        // opens.
        view = finder.findRequiredView(source, R.id.ll_bank, "field 'llBank' and method 'onClick'");
        target.llBank = finder.castView(view, R.id.ll_bank, "field 'llBank'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_bank_number, "field 'et_bank_number'");
        target.et_bank_number = finder.castView(view, R.id.et_bank_number, "field 'et_bank_number'");
        view = finder.findRequiredView(source, R.id.et_pay_pwd, "field 'et_pay_pwd'");
        target.et_pay_pwd = finder.castView(view, R.id.et_pay_pwd, "field 'et_pay_pwd'");
        view = finder.findRequiredView(source, R.id.et_cell_phone, "field 'et_cell_phone'");
        target.et_cell_phone = finder.castView(view, R.id.et_cell_phone, "field 'et_cell_phone'");
        view = finder.findRequiredView(source, R.id.et_valicode, "field 'et_valicode'");
        target.et_valicode = finder.castView(view, R.id.et_valicode, "field 'et_valicode'");
        // btnCode requests the SMS code; the activity's countdown timer disables it and changes
        // its label while the code is pending.
        view = finder.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onClick'");
        target.btnCode = finder.castView(view, R.id.btn_code, "field 'btnCode'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // btn_commit runs the activity's full validation and then the account-opening request.
        view = finder.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'onClick'");
        target.btn_commit = finder.castView(view, R.id.btn_commit, "field 'btn_commit'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ivCardFront and ivCardBack hold the placeholder backgrounds that are cleared once a
        // photo is loaded.
        view = finder.findRequiredView(source, R.id.iv_card_front, "field 'ivCardFront'");
        target.ivCardFront = finder.castView(view, R.id.iv_card_front, "field 'ivCardFront'");
        view = finder.findRequiredView(source, R.id.iv_card_back, "field 'ivCardBack'");
        target.ivCardBack = finder.castView(view, R.id.iv_card_back, "field 'ivCardBack'");
        view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank'");
        target.tvBank = finder.castView(view, R.id.tv_bank, "field 'tvBank'");
        // The front and back card rows both open the photo picker; onClick distinguishes them by
        // id to set which side is being captured.
        view = finder.findRequiredView(source, R.id.ll_card_front, "field 'llCardFront' and method 'onClick'");
        target.llCardFront = finder.castView(view, R.id.ll_card_front, "field 'llCardFront'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_card_back, "field 'llCardBack' and method 'onClick'");
        target.llCardBack = finder.castView(view, R.id.ll_card_back, "field 'llCardBack'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two result image views receive the chosen photos, and their tags mark that a photo
        // is present.
        view = finder.findRequiredView(source, R.id.iv_card_front_result, "field 'ivCardFrontRes'");
        target.ivCardFrontRes = finder.castView(view, R.id.iv_card_front_result, "field 'ivCardFrontRes'");
        view = finder.findRequiredView(source, R.id.iv_card_back_result, "field 'ivCardBackRes'");
        target.ivCardBackRes = finder.castView(view, R.id.iv_card_back_result, "field 'ivCardBackRes'");
        view = finder.findRequiredView(source, R.id.tv_card_back, "field 'tvCradBack'");
        target.tvCradBack = finder.castView(view, R.id.tv_card_back, "field 'tvCradBack'");
        view = finder.findRequiredView(source, R.id.iv_card_add_back, "field 'ivCardAddBack'");
        target.ivCardAddBack = finder.castView(view, R.id.iv_card_add_back, "field 'ivCardAddBack'");
        view = finder.findRequiredView(source, R.id.tv_card_front, "field 'tvCradFront'");
        target.tvCradFront = finder.castView(view, R.id.tv_card_front, "field 'tvCradFront'");
        view = finder.findRequiredView(source, R.id.iv_card_add_front, "field 'ivCardAddFront'");
        target.ivCardAddFront = finder.castView(view, R.id.iv_card_add_front, "field 'ivCardAddFront'");
        // ivStatus is both stored, to swap its eye icon, and clickable, to toggle whether the
        // password is visible.
        view = finder.findRequiredView(source, R.id.iv_pwd_status, "field 'ivStatus' and method 'onClick'");
        target.ivStatus = finder.castView(view, R.id.iv_pwd_status, "field 'ivStatus'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // cbProtocol must be checked before commit is accepted.
        view = finder.findRequiredView(source, R.id.cb_protocol, "field 'cbProtocol'");
        target.cbProtocol = finder.castView(view, R.id.cb_protocol, "field 'cbProtocol'");
        // The sex, occupation and nationality text views only display the chosen names; the codes
        // sent to the server are kept in separate activity fields.
        view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
        target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
        view = finder.findRequiredView(source, R.id.tv_occupation, "field 'tvOccupation'");
        target.tvOccupation = finder.castView(view, R.id.tv_occupation, "field 'tvOccupation'");
        view = finder.findRequiredView(source, R.id.tv_nationality, "field 'tvNationality'");
        target.tvNationality = finder.castView(view, R.id.tv_nationality, "field 'tvNationality'");
        // etTrueAddress is typed by the user, whereas tvValidity and tvOrgan are filled from
        // picker dialogs.
        view = finder.findRequiredView(source, R.id.et_true_address, "field 'etTrueAddress'");
        target.etTrueAddress = finder.castView(view, R.id.et_true_address, "field 'etTrueAddress'");
        view = finder.findRequiredView(source, R.id.tv_validity, "field 'tvValidity'");
        target.tvValidity = finder.castView(view, R.id.tv_validity, "field 'tvValidity'");
        view = finder.findRequiredView(source, R.id.tv_organ, "field 'tvOrgan'");
        target.tvOrgan = finder.castView(view, R.id.tv_organ, "field 'tvOrgan'");
        // From here on, views are bound only for their click listener. No field holds them, so
        // unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.tv_protocol_one, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_protocol_two, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_protocol_three, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_protocol_four, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These rows open the sex, occupation and nationality pickers that fill the matching text
        // views.
        view = finder.findRequiredView(source, R.id.ll_sex, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_ccupation, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_nationality, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The validity and issuing-authority rows open the date dialog and the address picker.
        view = finder.findRequiredView(source, R.id.ll_idcard_validity, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_idcard_organ, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the same 30 fields that bind assigned, so the activity no longer holds those views.
     * The click listeners set in bind stay attached to the views themselves.
     */
    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.tvBack = null;
        target.et_true_name = null;
        target.et_card_number = null;
        target.llBank = null;
        target.et_bank_number = null;
        target.et_pay_pwd = null;
        target.et_cell_phone = null;
        target.et_valicode = null;
        target.btnCode = null;
        target.btn_commit = null;
        target.ivCardFront = null;
        target.ivCardBack = null;
        target.tvBank = null;
        target.llCardFront = null;
        target.llCardBack = null;
        target.ivCardFrontRes = null;
        target.ivCardBackRes = null;
        target.tvCradBack = null;
        target.ivCardAddBack = null;
        target.tvCradFront = null;
        target.ivCardAddFront = null;
        target.ivStatus = null;
        target.cbProtocol = null;
        target.tvSex = null;
        target.tvOccupation = null;
        target.tvNationality = null;
        target.etTrueAddress = null;
        target.tvValidity = null;
        target.tvOrgan = null;
    }
}
