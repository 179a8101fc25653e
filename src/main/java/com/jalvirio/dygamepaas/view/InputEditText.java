/*
 * Edit field that forwards typing to DManager.sendData as JSON messages instead of keeping the
 * text. Delete and Enter key presses go out as inputKeyEvent with the key code. An editor action
 * without a key event goes out as an Enter inputKeyEvent. Each text change goes out as
 * inputCommitText, and then the field is emptied again.
 */
package com.jalvirio.dygamepaas.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvirio.dygamepaas.manager.DManager;

import org.json.JSONException;
import org.json.JSONObject;

public class InputEditText extends  EditText{
    private final String TAG = "InputEditText";
    public InputEditText(Context context) {
        super(context);
        init();
    }
    public InputEditText(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }
    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init(){
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i(TAG, "keyCode=" + keyCode + " event=" + event.toString());
                // Only key-down for Delete or Enter is sent, so a press and release produce one
                // message.
                if(keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_ENTER){
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "inputKeyEvent");
                            jsonObject.put("code", keyCode);
                            DManager.sendData(jsonObject.toString(), null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Returning false leaves the key to EditText's normal handling.
                return false;
            }
        });
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.i(TAG, "actionId=" + actionId);
                // Only actions with a null event, such as a soft-keyboard action button, are
                // forwarded, as an Enter key code; actions that carry a key event are skipped
                // here.
                if(event == null){
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "inputKeyEvent");
                        jsonObject.put("code", KeyEvent.KEYCODE_ENTER);
                        DManager.sendData(jsonObject.toString(), null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the default editor action still run.
                return false;
            }
        });
        addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText(null) at the end fires this callback again with empty text, and this
                // return stops that second pass from sending anything.
                if(s.toString().isEmpty()){
                    return;
                }
                Log.i(TAG, "afterTextChanged s=" + s.toString());
                // A lone newline is not sent as text, but the field is still cleared below.
                if(!"\n".equals(s.toString())) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("type", "inputCommitText");
                        jsonObject.put("text", s.toString());
                        DManager.sendData(jsonObject.toString(), null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Emptying the field means the next change carries only newly entered text.
                setText(null);
            }
        });
    }
}
