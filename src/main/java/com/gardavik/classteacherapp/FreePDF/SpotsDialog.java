/*
 * Progress dialog that shows an animated GIF from its own layout in place of a text message.
 * Callers get it only through Builder, which supplies a default theme and leaves it cancelable
 * unless told otherwise.
 */
package com.gardavik.classteacherapp.FreePDF;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.gardavik.classteacherapp.R;

public class SpotsDialog extends AlertDialog {
    private SpotsDialog(Context context, String message, int themeResId, boolean cancelable, OnCancelListener cancelListener) {
        super(context,themeResId);

        setCancelable(cancelable);
        if (cancelListener != null) setOnCancelListener(cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);
        // The back key can still cancel the dialog when cancelable is true, but touches outside it
        // never do.
        setCanceledOnTouchOutside(false);

        GifImageView gifImageView = findViewById(R.id.GifImageView);
        gifImageView.setGifImageResource(R.drawable.bookgif);

    }

    public static class Builder{
        private Context context;
        private String message;
        private int messageId;
        private int themeId;
        private boolean cancelable=true;
        private OnCancelListener cancelListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }
        public AlertDialog build(){

            // Zero means unset: a zero messageId falls back to message, and a zero themeId picks
            // SpotsDialogDefault. context must be set first, since the dialog constructor needs
            // it.
            return new SpotsDialog(context,(messageId!=0?context.getString(messageId):message),(themeId!=0?themeId:R.style.SpotsDialogDefault),cancelable,cancelListener);

        }
    }
}
