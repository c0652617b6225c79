/*
 * Shows a subscription screen that offers a monthly and a yearly plan, fills their prices from
 * billing product details, and starts a purchase for whichever plan is checked. onCreate loads the
 * artwork, starts billing, wires the listeners and observes the loading flag that swaps the
 * progress bar with the subscribe button. Prices come from ProductCache when it already holds
 * products, otherwise from the products LiveData observed in refreshBillingState, and each update
 * is written back to that cache. A successful purchase marks the user as pro, sets an OK result
 * and switches to the congratulations panel; a billing error shows a dialog whose only button
 * finishes the activity.
 */
package com.elrelin.filerecovery.activity;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.lanbenix.adsmodule.AdsConfig;
import com.lanbenix.billing.billing.BillingActivityLifeCycle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.elrelin.filerecovery.R;

import app.databinding.PurchaseBinding;

import java.util.List;
import java.util.Map;

import billing.BillingManager;

import billing.ProStatusHelper;

import settings.ProductCache;
import app.settings.RemoteConfigUtils;

public final class PurchaseActivity extends BaseBillingActivity {

    /**
     * Assigned in createContentView; onCreate uses it right after super.onCreate, so it must
     * already be set by then.
     */
    public PurchaseBinding binding;

    // true while the product prices are still loading
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    @Override
    public View createContentView() {
        requestWindowFeature(1);
        PurchaseBinding inflated = PurchaseBinding.inflate(getLayoutInflater());
        this.binding = inflated;
        return inflated.getRoot();
    }

    public final void setupListeners() {
        binding.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                PurchaseActivity.onCloseClick(PurchaseActivity.this, view);
            }
        });
        binding.btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                PurchaseActivity.onSubscribeClick(PurchaseActivity.this, view);
            }
        });
        binding.btnHome.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                PurchaseActivity.onBackClick(PurchaseActivity.this, view);
            }
        });
        binding.rbMonthly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PurchaseActivity.onMonthlyCheckedChange(PurchaseActivity.this, compoundButton, isChecked);
            }
        });
        binding.rbYearly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PurchaseActivity.onYearlyCheckedChange(PurchaseActivity.this, compoundButton, isChecked);
            }
        });
        // Set after the listeners are attached so that onYearlyCheckedChange actually runs,
        // highlighting the yearly card, setting the trial text and unchecking monthly.
        binding.rbYearly.setChecked(true);
    }

    public static final void onCloseClick(PurchaseActivity purchaseActivity, View view) {
        purchaseActivity.onBackPressed();
    }

    public static final void onSubscribeClick(PurchaseActivity purchaseActivity, View view) {
        // Monthly is chosen only when its button is checked, otherwise yearly; getProduct may
        // return null before products load, and startPurchase then does nothing.
        ProductDetails product = purchaseActivity.binding.rbMonthly.isChecked() ? BillingManager.Companion.getInstance().getProduct("pro_monthly") : BillingManager.Companion.getInstance().getProduct("pro_yearly");
        purchaseActivity.startPurchase(product);
    }

    public static final void onBackClick(PurchaseActivity purchaseActivity, View view) {
        purchaseActivity.onBackPressed();
    }

    /**
     * The two plan buttons are kept exclusive by hand: checking one unchecks the other, and that
     * second callback arrives with isChecked false, so it does nothing and no loop forms.
     */
    public static final void onMonthlyCheckedChange(PurchaseActivity purchaseActivity, CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            purchaseActivity.highlightPlan(false);
            purchaseActivity.updateTrialButton(purchaseActivity.getFreeTrialDays("pro_monthly"));
            purchaseActivity.binding.rbYearly.setChecked(false);
        }
    }

    public static final void onYearlyCheckedChange(PurchaseActivity purchaseActivity, CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            purchaseActivity.highlightPlan(true);
            purchaseActivity.updateTrialButton(purchaseActivity.getFreeTrialDays("pro_yearly"));
            purchaseActivity.binding.rbMonthly.setChecked(false);
        }
    }

    public final void observeLoading() {
        this.loading.observe(this, new Observer() {
            @Override // androidx.lifecycle.Observer
            public final void onChanged(Object obj) {
                PurchaseActivity.onLoadingChanged(PurchaseActivity.this, (Boolean) obj);
            }
        });
    }

    public static final void onLoadingChanged(PurchaseActivity purchaseActivity, boolean loading) {
        // The button goes INVISIBLE (4) rather than GONE (8) so it keeps its layout space while
        // the progress bar shows.
        purchaseActivity.binding.progressBar.setVisibility(loading ? 0 : 8);
        purchaseActivity.binding.btnSubscribe.setVisibility(loading ? 4 : 0);
    }

    /**
     * Moves the card background and bold style (1) to the chosen plan and resets the other to a
     * normal (0) variant of its own typeface.
     */
    public final void highlightPlan(boolean yearly) {
        if (yearly) {
            binding.lnCardYearly.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_card_purchase));
            binding.lnCardMonthly.setBackground(null);
            TextView textView = binding.rbYearly;
            textView.setTypeface(binding.rbYearly.getTypeface(), 1);
            TextView textView2 = binding.rbMonthly;
            textView2.setTypeface(Typeface.create(binding.rbMonthly.getTypeface(), 0), 0);
            return;
        }
        binding.lnCardYearly.setBackground(null);
        binding.lnCardMonthly.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_card_purchase));
        TextView textView3 = binding.rbYearly;
        textView3.setTypeface(Typeface.create(binding.rbYearly.getTypeface(), 0), 0);
        TextView textView4 = binding.rbMonthly;
        textView4.setTypeface(binding.rbMonthly.getTypeface(), 1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        loadImages();
        initBilling();
        setupListeners();
        observeLoading();
        highlightPlan(true);
        ProductCache productCache = ProductCache.INSTANCE;
        // A cache filled on an earlier visit shows prices at once; an empty cache leaves the
        // spinner up until refreshBillingState or onBillingError clears it.
        if (productCache.getProducts().isEmpty()) {
            this.loading.setValue(Boolean.TRUE);
        } else {
            this.loading.setValue(Boolean.FALSE);
            updatePrices(productCache.getProducts());
        }
    }

    @Override
    public void onBillingError(int code, String str) {
        // Hides the spinner before the dialog so the subscribe button is not left hidden behind
        // it.
        super.onBillingError(code, str);
        this.loading.setValue(Boolean.FALSE);
        showErrorDialog();
    }

    public final void showErrorDialog() {
        // Not cancelable, so the dialog can only be closed with its button, which finishes the
        // activity.
        new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert).setCancelable(false).setTitle(R.string.purchase_error).setMessage(R.string.purchase_error_note).setPositiveButton(17039370, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int which) {
                PurchaseActivity.onErrorDialogOk(PurchaseActivity.this, dialogInterface, which);
            }
        }).create().show();
    }

    public static final void onErrorDialogOk(PurchaseActivity purchaseActivity, DialogInterface dialogInterface, int which) {
        purchaseActivity.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void refreshBillingState() {
        this.loading.setValue(Boolean.FALSE);
        boolean purchased = isPurchased();
        binding.clCongra.setVisibility(purchased ? 0 : 8);
        binding.clSub.setVisibility(purchased ? 8 : 0);
        highlightPlan(!purchased);
        if (!purchased) {
            // Only non-purchased users need prices, so the products LiveData is observed only in
            // that case; each emission reruns updatePrices.
            getProductsLiveData().observe(this, map -> updatePrices((Map<String, ProductDetails>) map));
        }
    }

    /**
     * Each label becomes its string, a space and the formatted price; a missing key leaves that
     * label as it was, and an empty map changes neither label but still refreshes the trial text
     * and the cache.
     */
    public final void updatePrices(Map<String, ProductDetails> map) {
        ProductDetails monthlyProduct = map.get("pro_monthly");
        if (monthlyProduct != null) {
            binding.rbMonthly.setText(getString(R.string.buy_monthly));
            binding.rbMonthly.append(" ");
            binding.rbMonthly.append(getFormattedPrice(monthlyProduct));
        }
        ProductDetails yearlyProduct = map.get("pro_yearly");
        if (yearlyProduct != null) {
            binding.rbYearly.setText(getString(R.string.buy_yearly));
            binding.rbYearly.append(" ");
            binding.rbYearly.append(getFormattedPrice(yearlyProduct));
        }
        String str = "pro_monthly";
        // The trial text follows the currently checked plan, so loading prices with yearly checked
        // shows the yearly trial length.
        if (binding.rbYearly.isChecked()) {
            str = "pro_yearly";
        }
        updateTrialButton(getFreeTrialDays(str));
        ProductCache.INSTANCE.setProducts(map);
    }

    public final void loadImages() {
        // OutOfMemoryError is caught so that a failed image load leaves the screen usable without
        // its artwork.
        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(ContextCompat.getDrawable(this, R.drawable.ic_congratulation));
            requestBuilder.into(binding.imgCongrats);
            Glide.with(this).load(R.drawable.img_purchase).into(binding.imgPurchase);
            Glide.with(this).load(R.drawable.crown).into(binding.imgCrown);
            Glide.with(this).load(R.drawable.off_icon).into(binding.img50Percent);
            Glide.with(this).load(R.drawable.crown).into(binding.imgCrownCongra);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * A null product, for example before products load, starts nothing and gives the user no
     * feedback.
     */
    public final void startPurchase(ProductDetails product) {
        if (product != null) {
            launchPurchase(product, new BillingActivityLifeCycle.PurchaseListener() {
                @Override // com.lanbenix.billing.billing.BillingActivityLifeCycle.PurchaseListener
                public void onPurchaseCancelled() {
                }

                @Override // com.lanbenix.billing.billing.BillingActivityLifeCycle.PurchaseListener
                public void onPurchasesUpdated(BillingResult billingResult, List<? extends Purchase> list) {
                    // Success is judged by isPurchased rather than by the list passed in, so an
                    // update that leaves the user unpurchased changes nothing here.
                    if (PurchaseActivity.this.isPurchased()) {
                        AdsConfig.isPremium = true;
                        ProStatusHelper.setPro(PurchaseActivity.this, true);
                        // RESULT_OK (-1) tells the caller that a purchase completed.
                        PurchaseActivity.this.setResult(-1);
                        PurchaseActivity.this.binding.clCongra.setVisibility(PurchaseActivity.this.isPurchased() ? 0 : 8);
                        PurchaseActivity.this.binding.clSub.setVisibility(PurchaseActivity.this.isPurchased() ? 8 : 0);
                        RemoteConfigUtils.INSTANCE.logPurchaseEvent(PurchaseActivity.this);
                    }
                }
            });
        }
    }

    public final void updateTrialButton(int trialDays) {
        // For example, 7 trial days gives the button text "7 " followed by the free-trial string
        // and a shake; zero or a negative count falls back to the plain subscribe text with no
        // animation.
        if (trialDays > 0) {
            binding.btnSubscribe.setText(trialDays + " " + getString(R.string.free_trial));
            StringBuilder sb = new StringBuilder();
            sb.append("onBillingSetupSuccess: ");
            sb.append(trialDays);
            binding.btnSubscribe.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            return;
        }
        binding.btnSubscribe.setText(getString(R.string.subscribe));
    }
}
