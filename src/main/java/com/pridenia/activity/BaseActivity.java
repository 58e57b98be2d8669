/*
 * Gives each subclass screen a custom action bar with a title, a right-hand text and a back button
 * that finishes the activity, and exposes these views as public fields for subclasses.
 */
package com.pridenia.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class BaseActivity extends FragmentActivity {
    public TextView tv_Title;
    public TextView tv_right;
    public ImageButton btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // The three view fields are assigned only inside this check, so with no action bar they
        // stay null.
        if (getActionBar() != null) {
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getActionBar().setDisplayShowCustomEnabled(true);
            getActionBar().setCustomView(R.layout.top_back_center_bar);
            tv_Title = (TextView) getActionBar().getCustomView().findViewById(R.id.tv_title);
            tv_right = (TextView) getActionBar().getCustomView().findViewById(R.id.tv_more);
            btn_back = (ImageButton) getActionBar().getCustomView().findViewById(R.id.btn_back);

        }
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void setTv_Title(String tv_Title) {
        this.tv_Title.setText(tv_Title);
    }

    /**
     * b is a string resource id, since setText(int) looks it up as one.
     */
    public void setTv_right(int b) {
        this.tv_right.setText(b);
    }
}
