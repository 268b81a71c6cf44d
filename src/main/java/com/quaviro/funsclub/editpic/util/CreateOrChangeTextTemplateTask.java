/*
 * Adds a text template through EditModel on a background thread while a progress dialog shows the
 * save_text_photo string. Afterwards it closes the dialog and reports the outcome to OnApply with
 * code 2.
 */
package com.quaviro.funsclub.editpic.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.editpic.entity.EditModel;
import com.quaviro.funsclub.editpic.inface.OnApply;

public class CreateOrChangeTextTemplateTask extends AsyncTask<Void, Void, Boolean>
{
    private OnApply onApply;
    
    private String text;
    
    private Context context;
    
    private ProgressDialog dialog;
    
    /**
     * <默认构造函数>
     * @param context
     * @param text
     * @param onApply
     */
    public CreateOrChangeTextTemplateTask(Context context, String text, OnApply onApply)
    {
        super();
        this.text = text;
        this.context = context;
        this.onApply = onApply;
    }
    
    @Override
    protected void onPostExecute(Boolean result)
    {
        // The dialog is created in onPreExecute, which runs before onPostExecute, so it is set by
        // the time this line runs.
        dialog.dismiss();
        if (onApply != null)
        {
            if (result)
            {
                onApply.onApplyComplete(2);
            }
            else
            {
                onApply.onApplyErr(2);
            }
        }
    }
    
    @Override
    protected void onPreExecute()
    {
        String str = context.getString(R.string.save_text_photo);
        dialog = ProgressDialog.show(context, "", str);
    }
    
    @Override
    protected Boolean doInBackground(Void... params)
    {
        try
        {
            EditModel.getInstance().addTextTemplate(text);
        }
        catch (Exception e)
        {
            // Any exception from addTextTemplate becomes false and leads to onApplyErr(2).
            return false;
        }
        return true;
    }
    
}
