package com.quaviro.funsclub.activity.activity_letter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.entity.UserDetail;
import com.quaviro.funsclub.utils.letter.SDKHelper;

/**
 * The Class LetterActivity.
 */
public class LetterActivity extends Activity {

    /**
     * Starts the given activity class from the given context.
     *
     * @param from the context to start from
     * @param to   the activity class to start
     */
    public static void launch(Context from, Class<?> to) {
        Intent intent = new Intent(from, to);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_letter);
        findViewById(R.id.button).setOnClickListener(v -> {
            SDKHelper.doAfterLogin(new SDKHelper.LoginSuccessListener(this) {
                @Override
                public void onLoginSuccess() {
                    LetterActivity.this.startActivity(new Intent(LetterActivity.this, RecentActivity.class));
                }
            });
        });
        findViewById(R.id.button_tv).setOnClickListener(v -> getTalk());
        findViewById(R.id.button_message).setOnClickListener(v -> sendMessage());
    }

    /**
     * Send message.
     */
    private void sendMessage() {
        ChatNewActivity.launch(LetterActivity.this, new UserDetail());
    }

    /**
     * Opens the contacts page.
     */
    private void getTalk() {
        Intent intent = new Intent(LetterActivity.this, ContactsActivity.class);
        startActivity(intent);
    }

}
