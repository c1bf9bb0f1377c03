/*
 * Handles the feedback dialog from SettingsFragment. When the button value is 1, it builds a
 * plain-text ACTION_SEND message with a fixed recipient and subject. Any other button does
 * nothing.
 */
package com.ea.view;

import android.content.DialogInterface;
import android.content.Intent;

final class FeedbackDialogListener 
implements DialogInterface.OnClickListener
{
	final SettingsFragment owner;
	
	FeedbackDialogListener(SettingsFragment owner) {
		this.owner = owner;
	}
	
	
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 1) {
	        Intent intent = new Intent(android.content.Intent.ACTION_SEND);      
	        intent.setType("plain/text");      
	        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });      
	        intent.putExtra(android.content.Intent.EXTRA_CC, "");      
	        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "关于'壹拾钱'的建议");      
	        intent.putExtra(android.content.Intent.EXTRA_TEXT, "");      
	        
	        // A chooser is shown so the user picks which app sends the message.
	        owner.startActivity(Intent.createChooser(intent, "发送邮件给'壹拾钱'"));
        }
    }
}
