/*
 * Shows a simple alert whose icon is chosen by nlabel, whose message is the text and title joined
 * by a newline, and whose Ok button only closes it.
 */
package com.example.vahta4;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class InfoFragmentDialog  extends DialogFragment {
    /**
     * nlabel must be 0 to 4; 0 and 4 give the same icon.
     */
    private  int[] imageMetka = {R.drawable.imb,R.drawable.imy,R.drawable.imr,R.drawable.img,R.drawable.imb};

    /**
     * Android needs a no-argument constructor to recreate the fragment from its saved arguments.
     */
    public InfoFragmentDialog() {
    }

    /**
     * The values go into the arguments, which Android keeps when it makes the dialog again.
     */
    public InfoFragmentDialog(String title, String text, int nlabel) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("text", text);
        bundle.putInt("nlabel", nlabel);
        setArguments(bundle);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String text = getArguments().getString("text");
        int nlabel = getArguments().getInt("nlabel");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(imageMetka[nlabel]);
        builder.setTitle("Инфо");
        builder.setMessage(text + "\n" + title);
        builder.setPositiveButton("Ok", null);

        return builder.create();
    }
}
