/*
 * Shows a report-information screen whose body is the text passed in by the caller, with a back
 * button that closes it.
 */
package com.quaviro.funsclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.ui.FansClubTitle;

public class ComplainActivity extends BaseActivity {
    public static void launch(BaseActivity activity, String content) {
        Intent intent = new Intent(activity, ComplainActivity.class);
        // The text travels under the "content" key, which onCreate reads back.
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        FansClubTitle title = getTitleBar(R.id.title_layout);
        title.setLeftImageAndClick(R.drawable.title_back_selector, v -> finish());
        title.setTitleText("举报信息");
        TextView view = (TextView) findViewById(R.id.content);
        // The body is filled once here from the launching intent.
        view.setText(getIntent().getStringExtra("content"));
    }
}
