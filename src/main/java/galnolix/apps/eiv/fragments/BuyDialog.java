/*
 * Builds the premium purchase prompt as an alert whose message depends on the type in its
 * arguments. Its buy button hands control back to the hosting VerbMainActivity, which runs the
 * purchase; cancel only closes the prompt.
 */
package galnolix.apps.eiv.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.activities.VerbMainActivity;

/**
 * Offers the premium purchase. Type 0 tells that favourites need premium; type 1 tells that the
 * exercises need it.
 */
public class BuyDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String KEY_TYPE = "type";

    /**
     * The type goes into the arguments rather than a field because the framework recreates a
     * dialog fragment after rotation with its no-argument constructor and gives the same arguments
     * back.
     */
    public static BuyDialog newInstance(int type) {
        BuyDialog fragment = new BuyDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Any type other than 0 gets the exercises message, so type 1 and any other value read the
        // same.
        builder.setMessage(getArguments().getInt(KEY_TYPE) == 0
                ? R.string.dialog_buy_favorites : R.string.dialog_buy_exercises);
        builder.setPositiveButton(R.string.dialog_buy, this);
        // With no listener, cancel only dismisses the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    /**
     * Only the positive button has this listener, so which is not checked; the host must be
     * VerbMainActivity for the cast to hold.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ((VerbMainActivity) getActivity()).performPurchase();
    }
}
