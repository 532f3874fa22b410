package com.example.vahta4;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Simple info dialog whose icon is chosen by nlabel.
 */
public class InfoFragmentDialog  extends DialogFragment {
    private final String title;
    private final String text;
    private final int nlabel;
    /**
     * nlabel must be 0..4; indices 0 and 4 give the same icon.
     */
    private  int[] imageMetka = {R.drawable.imb,R.drawable.imy,R.drawable.imr,R.drawable.img,R.drawable.imb};

    public InfoFragmentDialog(String title, String text, int nlabel) {
        this.title = title;
        this.text = text;
        this.nlabel = nlabel;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(imageMetka[nlabel]);
        builder.setTitle("Инфо");
        // The message shows text first and then title, while the dialog title is always the fixed
        // caption.
        builder.setMessage(text + "\n" + title);
        builder.setPositiveButton("Ok", null);

        return builder.create();
    }
}
