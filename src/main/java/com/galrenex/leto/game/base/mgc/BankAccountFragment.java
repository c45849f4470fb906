/*
 * Collects the user's real name, card number and bank for a withdrawal, prefilling them from the
 * server and letting the user choose a bank from a picker that slides up from the bottom. On start
 * a loading indicator is shown and loadBankInfo fetches the account, then showBankInfo fills the
 * inputs and the bankNames list that backs BankAdapter. Tapping the bank bar opens the picker;
 * list taps move pickerIndex, and only the OK button copies it into selectedIndex. The withdraw
 * button validates the inputs, asks for confirmation and saves the account with saveBankInfo.
 * Unless MGCSharedModel.withdrawV2 is set, it then submits the withdrawal with requestWithdraw,
 * and each failed request offers a retry or closes the activity.
 */
package com.galrenex.leto.game.base.mgc;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.main.BaseFragment;
import com.galrenex.leto.game.base.mgc.bean.Bank;
import com.galrenex.leto.game.base.mgc.bean.GetUserBankInfoResultBean;
import com.galrenex.leto.game.base.mgc.bean.SetUserBankInfoResultBean;
import com.galrenex.leto.game.base.mgc.bean.WithdrawResultBean;
import com.galrenex.leto.game.base.mgc.holder.WithdrawBankViewHolder;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.mgc.util.MGCDialogUtil;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DensityUtil;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.view.recycleview.HorizontalDividerItemDecoration;
import com.galrenex.leto.game.base.widget.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class BankAccountFragment extends BaseFragment {

    private View rootView;
    private EditText nameInput;
    private EditText cardNoInput;
    private RecyclerView bankList;
    private Button withdrawButton;
    private View pickerPanel;
    private View picker;
    private View dimLayer;
    private Button okButton;
    private Button cancelButton;
    private View bankBar;
    private TextView bankNameView;

    private String loadingText;
    private String loadFailedText;
    private String nameRequiredText;
    private String cardNoRequiredText;
    private String bankRequiredText;
    private String saveFailedText;
    private String submitFailedText;
    private String submittedText;
    private String confirmText;
    private String nameLabel;
    private String cardNoLabel;
    private String bankLabel;
    private String amountLabel;
    private String currencyUnit;

    /**
     * Display names in the same order as bankInfo.getBanks(), so an index into this list is also
     * an index into that one; the adapter takes its item count from here.
     */
    private List<String> bankNames;
    /**
     * Last response from loadBankInfo, null until it arrives; the OK button and submitWithdraw
     * both read banks from it by index.
     */
    private GetUserBankInfoResultBean bankInfo;
    /**
     * Index of the committed bank, or -1 when none is chosen; submitWithdraw refuses to continue
     * while it is -1.
     */
    private int selectedIndex;
    /**
     * Row highlighted inside the open picker; it changes on every list tap but only becomes
     * selectedIndex when OK is pressed, so Cancel or a tap outside the picker discards it.
     */
    private int pickerIndex;
    /**
     * Pixel distance the picker slides, converted from 220dp in onCreateView; the picker sits this
     * far down when hidden and at 0 when shown.
     */
    private int panelOffset;
    /**
     * True while a show or hide animation runs; showPicker and hidePicker both return early while
     * it is set, so taps during a slide are ignored instead of starting an overlapping animation.
     */
    private boolean animating;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        bankNames = new ArrayList<>();
        selectedIndex = -1;
        panelOffset = DensityUtil.dip2px(getContext(), 220f);
        Context context = getContext();
        // Layout, view and string ids are all looked up by name through MResource at run time, not
        // through generated R fields.
        rootView = inflater.inflate(MResource.getIdByName(context, "R.layout.leto_mgc_withdraw_bank_fragment"), container, false);
        nameInput = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_name"));
        cardNoInput = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_card_no"));
        bankList = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_list"));
        withdrawButton = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_withdraw"));
        pickerPanel = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_bank_picker_panel"));
        picker = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_bank_picker"));
        dimLayer = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_bank_picker_dim_layer"));
        okButton = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_ok"));
        cancelButton = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_cancel"));
        bankBar = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_bank_bar"));
        bankNameView = rootView.findViewById(MResource.getIdByName(context, "R.id.leto_bank"));

        loadingText = context.getString(MResource.getIdByName(context, "R.string.leto_loading"));
        loadFailedText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_get_bank_info"));

        nameRequiredText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_need_name"));
        cardNoRequiredText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_need_card_no"));
        bankRequiredText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_need_bank_name"));

        saveFailedText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_set_bank_info"));
        submitFailedText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_failed_submit_withdraw"));
        submittedText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_request_submitted"));
        confirmText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_confirm"));
        nameLabel = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_name"));
        cardNoLabel = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_bank_no"));
        bankLabel = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_bank_name"));
        amountLabel = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_withdraw_amount"));
        currencyUnit = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_dollar"));

        // Starts the validate, confirm, save and submit chain described in submitWithdraw.
        withdrawButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                submitWithdraw();
                return true;
            }
        });

        bankList.setLayoutManager(new LinearLayoutManager(context));
        bankList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).color(ColorUtil.parseColor("#dddddd")).build());
        bankList.setAdapter(new BankAdapter());

        // The panel starts hidden, and a tap on the panel outside the picker closes it the same
        // way Cancel does.
        pickerPanel.setVisibility(View.GONE);
        pickerPanel.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                hidePicker();
                return true;
            }
        });

        // swallow clicks so they don't reach the panel behind and close the picker
        picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        bankBar.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                showPicker();
                return true;
            }
        });

        cancelButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                hidePicker();
                return true;
            }
        });

        okButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Guards against pickerIndex pointing past the list. For example, if the picker is
                // opened before any banks arrive, pickerIndex defaults to 0 while the list is
                // empty, and the selection is then left unchanged.
                if (pickerIndex < bankNames.size()) {
                    selectedIndex = pickerIndex;
                    bankNameView.setText(bankInfo.getBanks().get(selectedIndex).getBank_name());
                }
                hidePicker();
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading is shown before the request starts; the request's onFinish and showBankInfo both
        // dismiss it.
        showLoading(false, loadingText);
        loadBankInfo();
    }

    /**
     * Opens the picker: pickerIndex starts at the committed bank, or at row 0 when selectedIndex
     * is -1, and the list is rebound so the highlight matches. The picker is moved down by
     * panelOffset before it becomes visible, so it slides up while the dim layer fades from 0 to
     * 0.5 alpha; animating is cleared when the animation ends or is cancelled.
     */
    private void showPicker() {
        if (animating) {
            return;
        }
        animating = true;
        pickerIndex = selectedIndex == -1 ? 0 : selectedIndex;
        pickerPanel.setVisibility(View.VISIBLE);
        bankList.getAdapter().notifyDataSetChanged();
        picker.setTranslationY(panelOffset);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator a1 = ObjectAnimator.ofFloat(picker, "translationY", panelOffset, 0);
        a1.setDuration(300);
        dimLayer.setAlpha(0);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(dimLayer, "alpha", 0f, .5f);
        set.playTogether(a2, a1);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                BankAccountFragment.this.animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                BankAccountFragment.this.animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Reverse of showPicker: slides the picker back down by panelOffset and fades the dim layer to
     * 0. The panel is set to GONE only when the animation ends or is cancelled, so it keeps
     * catching taps until the slide has finished.
     */
    private void hidePicker() {
        if (animating) {
            return;
        }
        animating = true;
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator a1 = ObjectAnimator.ofFloat(picker, "translationY", 0, panelOffset);
        a1.setDuration(300);
        ObjectAnimator a2 = ObjectAnimator.ofFloat(dimLayer, "alpha", .5f, 0);
        set.playTogether(a2, a1);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                BankAccountFragment.this.animating = false;
                pickerPanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                BankAccountFragment.this.animating = false;
                pickerPanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Fetches the user's saved account and the list of banks. A success that carries null data is
     * handled like a failure and leads to the retry dialog, and onFinish dismisses the loading
     * indicator.
     */
    private void loadBankInfo() {
        final Context context = getContext();
        MGCApiUtil.getUserBankInfo(context, new HttpCallbackDecode<GetUserBankInfoResultBean>(context, null) {
            @Override
            public void onDataSuccess(GetUserBankInfoResultBean data) {
                handleBankInfo(data);
            }

            public void handleBankInfo(GetUserBankInfoResultBean data) {
                if (data != null) {
                    BankAccountFragment.this.showBankInfo(data);
                } else {
                    BankAccountFragment.this.showLoadRetryDialog();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                BankAccountFragment.this.showLoadRetryDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                BankAccountFragment.this.dismissLoading();
            }
        });
    }

    /**
     * Posts the runnable to the host activity's UI thread; if getActivity() returns null because
     * the fragment is no longer attached, the runnable never runs.
     */
    private void runOnUiThread2(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * bankInfo is assigned before the UI work is posted, so it is already set when the posted
     * runnable and later clicks read it.
     */
    private void showBankInfo(GetUserBankInfoResultBean bean) {
        bankInfo = bean;
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                // Prefills the name and card number only when the user already has a saved
                // account.
                if (bankInfo.getMem_bank() != null) {
                    nameInput.setText(bankInfo.getMem_bank().getReal_name());
                    cardNoInput.setText(bankInfo.getMem_bank().getBank_account());
                }

                // Rebuilds bankNames from scratch and selects the bank whose code equals the saved
                // account's code. For banks with codes 3, 7 and 9 and a saved code of 7,
                // selectedIndex becomes 1 and that name is shown in the bank bar; with no saved
                // account or no match it stays -1. If the response has no bank list, the earlier
                // names and selection are kept.
                if (bankInfo.getBanks() != null) {
                    bankNames.clear();
                    selectedIndex = -1;
                    for (int i = 0; i < bankInfo.getBanks().size(); i++) {
                        Bank bank = bankInfo.getBanks().get(i);
                        bankNames.add(bank.getBank_name());
                        if (bankInfo.getMem_bank() != null && bank.getBank_code() == bankInfo.getMem_bank().getBank_code()) {
                            selectedIndex = i;
                        }
                    }
                    if (selectedIndex != -1) {
                        bankNameView.setText(bankInfo.getBanks().get(selectedIndex).getBank_name());
                    }
                    bankList.getAdapter().notifyDataSetChanged();
                }

                BankAccountFragment.this.dismissLoading();
            }
        });
    }

    /**
     * Hides the loading indicator and offers to retry. The positive button shows loading again and
     * repeats loadBankInfo, and any other button finishes the host activity.
     */
    private void showLoadRetryDialog() {
        final Context context = getContext();
        dismissLoading();
        MGCDialogUtil.showRetryDialog(context, loadFailedText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    BankAccountFragment.this.showLoading(false, loadingText);
                    BankAccountFragment.this.loadBankInfo();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Validates the name, then the card number, then the bank, showing the first missing one as an
     * error and stopping there; text is trimmed, so input made only of spaces counts as empty.
     * Once everything is valid it shows a summary, and the positive button starts saveBankInfo.
     */
    private void submitWithdraw() {
        final Context context = BankAccountFragment.this.getContext();

        final String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            MGCDialogUtil.showErrorDialog(context, nameRequiredText);
            return;
        }

        final String cardNo = cardNoInput.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo)) {
            MGCDialogUtil.showErrorDialog(context, cardNoRequiredText);
            return;
        }

        if (selectedIndex == -1) {
            MGCDialogUtil.showErrorDialog(context, bankRequiredText);
            return;
        }

        // selectedIndex can index bankInfo.getBanks() directly because bankNames was built from
        // that list in the same order.
        final Bank bank = bankInfo.getBanks().get(selectedIndex);
        final int bankCode = bank.getBank_code();

        String message;
        // In withdrawV2 mode the summary leaves out the amount, because saving the account is the
        // last step. Otherwise it adds the price of MGCSharedModel.withdrawItem with one decimal
        // place, so a price of 5 shows as 5.0 followed by the currency unit.
        if (MGCSharedModel.withdrawV2) {
            message = String.format("%s: %s\n%s: %s\n%s: %s", nameLabel, name, cardNoLabel, cardNo, bankLabel, bank.getBank_name());
        } else {
            message = String.format("%s: %s\n%s: %s\n%s: %s\n%s: %.1f%s", nameLabel, name, cardNoLabel, cardNo, bankLabel, bank.getBank_name(), amountLabel, Double.valueOf(MGCSharedModel.withdrawItem.getPrice()), currencyUnit);
        }
        MGCDialogUtil.showConfirmDialog(context, confirmText, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showLoading(false, loadingText);
                    saveBankInfo(name, cardNo, bankCode);
                }
            }
        });
    }

    /**
     * Submits the withdrawal for MGCSharedModel.withdrawItem once the bank account has been saved.
     * On success it tells the user the request was submitted and finishes the activity when that
     * dialog's button is pressed. On failure it shows the server's message, or submitFailedText
     * when the message is empty, and the user stays on this screen.
     */
    private void requestWithdraw() {
        final Context context = BankAccountFragment.this.getContext();
        showLoading(false, context.getResources().getString(MResource.getIdByName(context, "R.string.leto_loading")));
        MGCApiUtil.withdraw(context, MGCSharedModel.withdrawItem.getPoint_id(), new HttpCallbackDecode<WithdrawResultBean>(context, null) {
            @Override
            public void onDataSuccess(WithdrawResultBean data) {
                handleWithdrawResult(data);
            }

            public void handleWithdrawResult(WithdrawResultBean result) {
                MGCDialogUtil.showErrorDialog(BankAccountFragment.this.getContext(), submittedText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BankAccountFragment.this.getActivity().finish();
                    }
                });
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                BankAccountFragment.this.showSubmitError(msg);
            }

            @Override
            public void onFinish() {
                BankAccountFragment.this.dismissLoading();
            }
        });
    }

    /**
     * Sends the entered account to the server. On success, withdrawV2 mode closes the activity at
     * once, while the other mode goes on to requestWithdraw; on failure a retry dialog is offered
     * with the same name, card number and bank code.
     */
    private void saveBankInfo(final String name, final String cardNo, final int bankCode) {
        final Context context = getContext();

        MGCApiUtil.setUserBankInfo(context, name, cardNo, bankCode, new HttpCallbackDecode<SetUserBankInfoResultBean>(context, null) {
            @Override
            public void onDataSuccess(SetUserBankInfoResultBean data) {
                handleSetResult(data);
            }

            public void handleSetResult(SetUserBankInfoResultBean result) {
                if (MGCSharedModel.withdrawV2) {
                    BankAccountFragment.this.getActivity().finish();
                } else {
                    BankAccountFragment.this.requestWithdraw();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                BankAccountFragment.this.showSaveRetryDialog(name, cardNo, bankCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                BankAccountFragment.this.dismissLoading();
            }
        });
    }

    private void showSubmitError(String msg) {
        MGCDialogUtil.showErrorDialog(getContext(), TextUtils.isEmpty(msg) ? submitFailedText : msg, null);
    }

    /**
     * Works like showLoadRetryDialog, but a retry repeats saveBankInfo with the values the user
     * confirmed instead of reading the inputs again.
     */
    private void showSaveRetryDialog(final String name, final String cardNo, final int bankCode) {
        final Context context = getContext();
        dismissLoading();
        MGCDialogUtil.showRetryDialog(context, saveFailedText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    showLoading(false, loadingText);
                    saveBankInfo(name, cardNo, bankCode);
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Shows bankNames inside the picker and highlights the row at pickerIndex; a row tap moves
     * pickerIndex and rebinds every row so the highlight follows the tap.
     */
    private class BankAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((WithdrawBankViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @NonNull
        public WithdrawBankViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            // Holders are built from the root view's context; the parent and view type are not
            // used.
            return WithdrawBankViewHolder.create(rootView.getContext());
        }

        public void bindItemHolder(@NonNull WithdrawBankViewHolder holder, int position) {
            holder.bind(bankNames.get(position), position);
            holder.setSelected(position == pickerIndex);
            // The adapter itself handles row taps, and onClick reads the row position from the
            // tapped view's tag.
            holder.getItemView().setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return bankNames.size();
        }

        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            pickerIndex = pos;
            notifyDataSetChanged();
        }
    }

    /**
     * Creates the fragment with an empty arguments bundle, so no options are passed in.
     */
    public static BankAccountFragment newInstance() {
        BankAccountFragment fragment = new BankAccountFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}
