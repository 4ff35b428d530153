/*
 * Holds the views of a user-profile layout as public final fields, along with a bindable
 * CardSummary that subclasses render into those views. The constructor passes the binding
 * component, root view and local field count to ViewDataBinding, then stores each view reference.
 * Each subclass chooses which inflated view goes to which parameter, so the parameter order is the
 * contract between the two.
 */
package com.zaldalor.punchorello.staging.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldalor.model.CardSummary;

public abstract class UserProfileBindingBase extends ViewDataBinding {
  public final View connectionIssueLayout;

  public final Button editProfileButton;

  public final TextView email;

  public final TextView firstnameLastname;

  public final LinearLayout mainLayout;

  public final View noNetworkLayout;

  public final ImageView profilePic;

  public final View progressLayout;

  public final TextView redeemableCardsText;

  public final FrameLayout redeemableCircleLayout;

  public final TextView redeemedCardsText;

  public final FrameLayout redeemedCircleLayout;

  public final TextView totalCardsText;

  public final FrameLayout totalRewardCircleLayout;

  @Bindable
  protected CardSummary mCardSummary;

  /**
   * Only subclasses can call this. Every view argument is stored as given, with no null check, so
   * a subclass that passes the wrong view here breaks each later use of that field.
   */
  protected UserProfileBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View connectionIssueLayout, Button editProfileButton, TextView email,
      TextView firstnameLastname, LinearLayout mainLayout, View noNetworkLayout,
      ImageView profilePic, View progressLayout, TextView redeemableCardsText,
      FrameLayout redeemableCircleLayout, TextView redeemedCardsText,
      FrameLayout redeemedCircleLayout, TextView totalCardsText,
      FrameLayout totalRewardCircleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connectionIssueLayout = connectionIssueLayout;
    this.editProfileButton = editProfileButton;
    this.email = email;
    this.firstnameLastname = firstnameLastname;
    this.mainLayout = mainLayout;
    this.noNetworkLayout = noNetworkLayout;
    this.profilePic = profilePic;
    this.progressLayout = progressLayout;
    this.redeemableCardsText = redeemableCardsText;
    this.redeemableCircleLayout = redeemableCircleLayout;
    this.redeemedCardsText = redeemedCardsText;
    this.redeemedCircleLayout = redeemedCircleLayout;
    this.totalCardsText = totalCardsText;
    this.totalRewardCircleLayout = totalRewardCircleLayout;
  }
}
