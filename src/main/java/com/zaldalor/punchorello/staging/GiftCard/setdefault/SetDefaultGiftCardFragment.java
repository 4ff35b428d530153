/*
 * Lets the user choose one of their gift cards and ask the server to make it the default for a
 * vendor. onCreate reads the card list and vendor and creates the repository with this fragment as
 * its view. onCreateView shows the default card, or else the first, in a clickable field. Tapping
 * the field opens a picker whose choice updates selectedIndex, and submit validates that card and
 * hands a request to the repository. The repository answers through the progress, error and
 * success methods, which show a loading dialog or a toast.
 */
package com.zaldalor.punchorello.staging.GiftCard.setdefault;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldalor.adapter.GiftCardAdapter;
import com.zaldalor.constant.ProgressKey;
import com.zaldalor.custom.GlobalState;
import com.zaldalor.custom.LoadingDialog;
import com.zaldalor.dialog.GiftCardDialog;
import com.zaldalor.model.ErrorInfo;
import com.zaldalor.model.GiftCard;
import com.zaldalor.model.UserInfo;
import com.zaldalor.model.Vendor;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.punchorello.staging.GiftCard.setdefault.model.SetDefaultGiftCardRequest;
import com.zaldalor.punchorello.staging.GiftCard.setdefault.model.SetDefaultGiftCardResponse;
import com.zaldalor.punchorello.staging.GiftCard.setdefault.repository.SetDefaultGiftCardDataSource;
import com.zaldalor.punchorello.staging.GiftCard.setdefault.repository.SetDefaultGiftCardRepository;
import com.zaldalor.punchorello.staging.GiftCard.setdefault.view.SetDefaultGiftCardView;
import com.zaldalor.punchorello.staging.GiftCard.payment.validation.GiftCardSubmitValidator;
import com.zaldalor.util.BalanceFormatter;

public class SetDefaultGiftCardFragment extends Fragment implements View.OnClickListener, GiftCardAdapter.OnCardSelectedListener, SetDefaultGiftCardView {

    private Button cancelButton, submitButton;
    private EditText cardText;
    GiftCardDialog cardSelectDialog;

    private SetDefaultGiftCardDataSource presenter;
    private GiftCard giftCards;
    private LoadingDialog progressDialog;
    private BalanceFormatter utility;
    /**
     * Index into giftCards.getCards() of the card that submit sends: the card the field shows, set
     * in onCreateView and by onCardSelected.
     */
    private int selectedIndex = 0;
    private Vendor vendor;

    /**
     * Both objects go into the arguments under the keys onCreate reads first, so the fragment does
     * not depend on the activity intent.
     */
    public static SetDefaultGiftCardFragment newInstance(GiftCard giftCard, Vendor vendor) {
        SetDefaultGiftCardFragment fragment = new SetDefaultGiftCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("gift_card", giftCard);
        bundle.putSerializable("vendor", vendor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        utility = new BalanceFormatter();
        // onCreateView and submit use the card list and vendor without null checks, so both must be
        // supplied, through the fragment arguments or else the activity intent extras.
        Bundle args = getArguments();
        giftCards = (GiftCard) (args != null && args.containsKey("gift_card") ? args.getSerializable("gift_card")
                : getActivity().getIntent().getSerializableExtra("gift_card"));
        vendor = (Vendor) (args != null && args.containsKey("vendor") ? args.getSerializable("vendor")
                : getActivity().getIntent().getSerializableExtra("vendor"));
        presenter = new SetDefaultGiftCardRepository(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_default_gift_card, container, false);

        cardText = (EditText) view.findViewById(R.id.fragment_set_default_gift_card_edittext);
        cardText.setOnClickListener(this);
        // Shows the first card until the loop finds a default one, so the list must hold at least
        // one card; if no card is marked default, selectedIndex keeps its initial 0.
        cardText.setText(giftCards.getCards().get(0).getGift_card_no() + "  " + giftCards.getCards().get(0).getCurrency_symbol()
                + utility.twoDigitBehindDecimal(giftCards.getCards().get(0).getBalance()));
        // Each card whose is_default parses as true, ignoring case, moves the selection to it, so
        // the last such card wins. For cards A, B marked "true" and C, selectedIndex becomes 1 and
        // the field shows B.
        for (int i = 0; i < giftCards.getCards().size(); i++) {
            if (Boolean.parseBoolean(giftCards.getCards().get(i).getIs_default())) {
                selectedIndex = i;
                // The field text is the number, two spaces, the currency symbol, then the balance
                // from twoDigitBehindDecimal; onCardSelected builds the same form.
                cardText.setText(giftCards.getCards().get(i).getGift_card_no() + "  " + giftCards.getCards().get(i).getCurrency_symbol()
                        + utility.twoDigitBehindDecimal(giftCards.getCards().get(i).getBalance()));
            }
        }

        cancelButton = (Button) view.findViewById(R.id.fragment_set_default_gift_card_cancel_button);
        cancelButton.setOnClickListener(this);

        submitButton = (Button) view.findViewById(R.id.fragment_set_default_gift_card_submit_button);
        submitButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void showProgress(ProgressKey key) {
        // One LoadingDialog is created on first use and reused for later requests.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.show();
    }

    @Override
    public void dismissProgress(ProgressKey key) {
        // There is nothing to dismiss if progress was never shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onServerNetworkIssue(ProgressKey key, ErrorInfo error) {
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(ProgressKey key, ErrorInfo error) {
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setDefaultGiftCardSuccess(SetDefaultGiftCardResponse response) {
        Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.fragment_set_default_gift_card_cancel_button:
                // Cancel only pops the back stack and sends no request.
                getFragmentManager().popBackStack();
                break;

            case R.id.fragment_set_default_gift_card_edittext:
                // Kept in the field so onCardSelected can dismiss this dialog after the user picks
                // a card.
                cardSelectDialog = new GiftCardDialog(getActivity());
                cardSelectDialog.build(giftCards, 0, this).show();
                break;

            case R.id.fragment_set_default_gift_card_submit_button:
                // Only a card that passes the submit validator is sent. The auth key and contact
                // id come from the user info JSON held in GlobalState, and the vendor id comes
                // from the vendor read in onCreate.
                if (new GiftCardSubmitValidator(getActivity()).validate(giftCards.getCards().get(selectedIndex))) {
                    UserInfo userInfo = new Gson().fromJson(GlobalState.instance.getValidUserInfo(), UserInfo.class);
                    SetDefaultGiftCardRequest request = new SetDefaultGiftCardRequest(userInfo.getAuth_key(), userInfo.getContact_id(),
                            giftCards.getCards().get(selectedIndex).getGift_card_no(), vendor.getVendor_id());
                    // Results arrive later through the view callbacks above: progress is shown and
                    // dismissed, then a toast gives the success or error message.
                    presenter.setDefaultGiftCard(request);
                }
                break;
        }
    }

    @Override
    public void onCardSelected(int id, int position) {
        // Depends on onClick having opened the dialog, which sets cardSelectDialog.
        cardSelectDialog.dismiss();
        // position indexes giftCards.getCards(), the list the dialog was built from, so submit
        // sends the card the field now shows.
        selectedIndex = position;
        cardText.setText(giftCards.getCards().get(selectedIndex).getGift_card_no() + "  " + giftCards.getCards().get(selectedIndex).getCurrency_symbol()
                + utility.twoDigitBehindDecimal(giftCards.getCards().get(selectedIndex).getBalance()));
    }

}
