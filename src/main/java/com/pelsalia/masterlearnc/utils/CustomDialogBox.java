/*
 * Builds a full-width Android dialog with a title icon and a title, followed by either a plain
 * message or a tappable list, plus an optional OK button and an optional cancel button. The
 * constructor only stores the caller's settings. onCreate later inflates input_dialog_layout,
 * fills its views from those fields and wires the listeners. Choosing a list row or pressing OK
 * sends the stored isRateUs, isBookmark, isExit and url values back through the DialogResponse
 * callback and then dismisses. Cancel dismisses without calling back.
 */
package com.pelsalia.masterlearnc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalia.masterlearnc.R;

public class CustomDialogBox extends Dialog {


    ImageView dialogImage;
    TextView dialogTitle;
    TextView dialogText;
    ListView dialogList;
    private Activity activity;
    private Drawable titleIcon;
    private String titleText;
    private String messageText;
    private boolean isList;
    private String[] listItems;
    private boolean showOkButton;
    private String okButtonText;
    private boolean showCancelButton;
    /**
     * Optional callback. When it is null, choosing a row or pressing OK only closes the dialog.
     */
    private DialogResponse dialogResponse = null;
    private Button saveButton;
    private Button cancelButton;
    private boolean isRateUs, isBookmark, isExit, isHttpLink;
    private String url;

    /**
     * Stores every argument for onCreate without checking it, so listItems may be null when isList
     * is false and url is passed through as given.
     */
    public CustomDialogBox(Activity context, Drawable titleIcon, String titleText, String message, boolean isList, String[] listItems, boolean showOkButtom, String okButtonText, boolean showCancelButtom, boolean isRateUs, boolean isBookmark, boolean isExit, boolean isHttpLink, String url, DialogResponse dialogResponse) {
        super(context);
        this.activity = context;
        this.titleIcon = titleIcon;
        this.titleText = titleText;
        this.messageText = message;
        this.isList = isList;
        this.listItems = listItems;
        this.showOkButton = showOkButtom;
        this.okButtonText = okButtonText;
        this.showCancelButton = showCancelButtom;
        this.isRateUs = isRateUs;
        this.isBookmark = isBookmark;
        this.isExit = isExit;
        this.isHttpLink = isHttpLink;
        this.url = url;
        this.dialogResponse = dialogResponse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because a window feature has to be requested before
        // content is added. The layout supplies its own title row instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.input_dialog_layout);
        // Stretches the dialog to the full screen width. The attributes are read, changed and set
        // back, so the window's other settings stay as they were.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        saveButton = (Button) findViewById(R.id.ok_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        dialogTitle = (TextView) findViewById(R.id.title);
        dialogText = (TextView) findViewById(R.id.dialog_text);
        dialogList = (ListView) findViewById(R.id.dialog_list);
        dialogImage = (ImageView) findViewById(R.id.icon);
        dialogTitle.setText(titleText);
        dialogImage.setImageDrawable(titleIcon);
        // In list mode the message view is hidden and each entry of listItems gets its own row,
        // using the platform's simple single-line item layout.
        if (isList) {
            dialogList.setVisibility(View.VISIBLE);
            dialogText.setVisibility(View.GONE);
            ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, listItems);
            dialogList.setAdapter(modeAdapter);

        } else {
            dialogList.setVisibility(View.GONE);
            dialogText.setVisibility(View.VISIBLE);
            dialogText.setText(messageText);
        }

        if (showOkButton) {
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setText(Util.changeFontOf(okButtonText));
        } else {
            saveButton.setVisibility(View.GONE);
        }

        if (showCancelButton) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(Util.changeFontOf("CANCEL"));
        } else {
            cancelButton.setText(Util.changeFontOf("CANCEL"));
            cancelButton.setVisibility(View.GONE);
        }


        // This runs after the branch above, so it replaces the message text with the changeFontOf
        // version of messageText. In list mode the view is already GONE, so nothing changes on
        // screen.
        dialogText.setText(Util.changeFontOf(messageText));


        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reports the tapped row's position, for example 2 for the third row, with output
                // always true.
                if (dialogResponse != null)
                    dialogResponse.processFinish(true, isRateUs, isBookmark, isExit, url, position);
                CustomDialogBox.this.dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK reports position 0, the same value a tap on the first list row gives, so the
                // position alone does not tell the two apart.
                if (dialogResponse != null)
                    dialogResponse.processFinish(true, isRateUs, isBookmark, isExit, url, 0);
                CustomDialogBox.this.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel never calls dialogResponse, so the caller gets no callback when the user
                // closes the dialog this way.
                CustomDialogBox.this.dismiss();
            }
        });

    }


}
