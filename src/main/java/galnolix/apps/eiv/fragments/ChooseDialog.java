/*
 * Asks the user which set of verbs to train next and reports the answer. newInstance stores a type
 * in the arguments, onCreate reads it (or the saved copy after recreation), and onCreateDialog
 * builds a two-button alert for that type. Button clicks set the store's favorites flag and call
 * the listener, which must be set through setListener before a click arrives. Cancelling, or the
 * positive button of type 1, instead calls selectItem(0, false, false) on the activity.
 */
package galnolix.apps.eiv.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import galnolix.apps.eiv.R;
import galnolix.apps.eiv.activities.VerbMainActivity;
import galnolix.apps.eiv.common.VerbApplication;

public class ChooseDialog extends DialogFragment implements  DialogInterface.OnClickListener {

    private static final String KEY_TYPE = "type";

    private ChooseDialogListener listener;

    private VerbApplication mApp;
    private Dialog dialog;
    private int type;


    public static ChooseDialog newInstance(int type) {
        ChooseDialog fragment = new ChooseDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(ChooseDialogListener listener) {
        this.listener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved value is used in place of the arguments when present, and both hold the same
        // type.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt(KEY_TYPE);
        } else {
            type = getArguments().getInt(KEY_TYPE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TYPE, type);
    }

   @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mApp = (VerbApplication) getActivity().getApplication();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Type 0 offers favorites or all verbs, and type 1 offers adding favorites or all verbs.
        // Any other type builds a dialog with neither a message nor buttons.
        switch (type){
            case 0:
                builder.setMessage(R.string.dialog_choose_training);
                builder.setNegativeButton(R.string.dialog_all_verbs, this);
                builder.setPositiveButton(R.string.dialog_fav_verbs, this);
                break;
            case 1:
                builder.setMessage(R.string.dialog_choose_training_second);
                builder.setPositiveButton(R.string.dialog_add_favs, this);
                builder.setNegativeButton(R.string.dialog_all_verbs, this);
                break;
        }
        dialog =  builder.create();
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ((VerbMainActivity)getActivity()).selectItem(0, false, false);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        switch (which){
            case Dialog.BUTTON_POSITIVE:
                // In type 1 the positive button leaves through selectItem, and the listener is not
                // called.
                if(type == 0){
                    mApp.getExerciseVerbStore().setFavorites(true);
                    listener.onChooseDialog();
                } else { ((VerbMainActivity)getActivity()).selectItem(0, false, false);}
                break;
            case Dialog.BUTTON_NEGATIVE:
                mApp.getExerciseVerbStore().setFavorites(false);
                listener.onChooseDialog();
                break;
        }
    }

    public  interface ChooseDialogListener{
        public void onChooseDialog();
    }
}
