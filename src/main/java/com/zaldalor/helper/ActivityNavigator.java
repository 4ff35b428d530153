/*
 * Starts the login, registration, password setup and forgot-password screens from one context.
 * Each intent carries the same CompanyData under the "ticket" extra. The context and ticket given
 * to the constructor are reused by every open call. Only phone login also forwards a promotion id,
 * taken from the calling Activity's own intent.
 */
package com.zaldalor.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaldalor.model.CompanyData;
import com.zaldalor.punchorello.staging.ForgotPassword.ForgotPasswordActivity;
import com.zaldalor.punchorello.staging.Login.EmailLogin.EmailLoginActivity;
import com.zaldalor.punchorello.staging.Login.PhoneLogin.PhoneLoginActivity;
import com.zaldalor.punchorello.staging.Register.RegisterUserActivityV3;
import com.zaldalor.punchorello.staging.SetupPassword.SetupPasswordActivity;

public class ActivityNavigator {

    Context context;
    /**
     * Sent as the "ticket" extra on every intent built here. It is set once in the constructor and
     * never replaced.
     */
    private CompanyData ticket;

    public ActivityNavigator(Context context,CompanyData ticket){
        this.context = context;
        this.ticket = ticket;
    }

    public void openPhoneLogin(){
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        intent.putExtra("ticket",ticket);
        // A promotion push opened while signed out names the promotion to open after login.
        if (context instanceof Activity) {
            // getStringExtra yields null when the launching intent had no promotion_id, so the
            // forwarded extra is then null as well.
            intent.putExtra("promotion_id", ((Activity) context).getIntent().getStringExtra("promotion_id"));
        }
        context.startActivity(intent);
    }

    /**
     * Unlike openPhoneLogin, this method and the openers below forward only the ticket, never a
     * promotion id.
     */
    public void openEmailLogin(){
        Intent intent = new Intent(context, EmailLoginActivity.class);
        intent.putExtra("ticket",ticket);
        context.startActivity(intent);
    }

    public void openRegistration(){
        Intent intent = new Intent(context, RegisterUserActivityV3.class);
        intent.putExtra("ticket",ticket);
        context.startActivity(intent);
    }

    public void openSetupPassword(){
        Intent intent = new Intent(context, SetupPasswordActivity.class);
        intent.putExtra("ticket",ticket);
        context.startActivity(intent);
    }

    public void openForgotPassword(){
        Intent intent = new Intent(context, ForgotPasswordActivity.class);
        intent.putExtra("ticket",ticket);
        context.startActivity(intent);
    }
}
