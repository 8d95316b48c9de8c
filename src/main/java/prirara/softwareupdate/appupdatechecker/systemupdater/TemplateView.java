/*
 * Wraps a native ad layout in a FrameLayout. Constructors that receive XML attributes inflate the
 * layout named by the gnt_template_type attribute, falling back to the large template, and
 * onFinishInflate finds the headline, secondary, body, rating, call-to-action, icon and media
 * views inside it. setNativeAd fills those views from an ad, registers them with the NativeAdView
 * and binds the ad last. setStyles stores a NativeTemplateStyle and pushes its fonts, colors,
 * sizes and backgrounds onto the same views, so both calls rely on onFinishInflate having found
 * them first.
 */
package prirara.softwareupdate.appupdatechecker.systemupdater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class TemplateView extends FrameLayout {
    public int templateLayoutId;
    public NativeTemplateStyle styles;
    public NativeAd nativeAd;
    public NativeAdView nativeAdView;
    public TextView primaryText;
    public TextView secondaryText;
    public TextView tertiaryText;
    public RatingBar ratingBar;
    public Button ctaButton;
    public ImageView iconView;
    public MediaView mediaView;

    /**
     * Unlike the other constructors, this one inflates no template layout.
     */
    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateTemplate(context, attrs);
    }

    public TemplateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateTemplate(context, attrs);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the NewApi
     * suppression.
     */
    @SuppressLint("NewApi")
    public TemplateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateTemplate(context, attrs);
    }

    /**
     * True only when the store is non-empty and the advertiser empty: a store with a null
     * advertiser gives true, while both set gives false, since TextUtils.isEmpty treats null and
     * an empty string alike.
     */
    public final boolean isStoreOnlyAd(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser);
    }

    /**
     * Applies the current style to the ad views.
     */
    public final void applyStyles() {
        // Needs styles to be set, as setStyles does just before calling this. The shared main
        // background goes on all three texts first, and the per-text backgrounds near the end
        // overwrite it wherever they are set.
        ColorDrawable mainBackground = styles.getMainBackgroundColor();
        if (mainBackground != null) {
            if (primaryText != null) {
                primaryText.setBackground(mainBackground);
            }
            if (secondaryText != null) {
                secondaryText.setBackground(mainBackground);
            }
            if (tertiaryText != null) {
                tertiaryText.setBackground(mainBackground);
            }
        }

        Typeface primary = styles.getPrimaryTextTypeface();
        if (primary != null && primaryText != null) {
            primaryText.setTypeface(primary);
        }

        Typeface secondary = styles.getSecondaryTextTypeface();
        if (secondary != null && secondaryText != null) {
            secondaryText.setTypeface(secondary);
        }

        Typeface tertiary = styles.getTertiaryTextTypeface();
        if (tertiary != null && tertiaryText != null) {
            tertiaryText.setTypeface(tertiary);
        }

        Typeface ctaTypeface = styles.getCallToActionTextTypeface();
        if (ctaTypeface != null && ctaButton != null) {
            ctaButton.setTypeface(ctaTypeface);
        }

        // Colors, like the sizes below, are applied only when greater than zero; a zero leaves the
        // view's current value alone.
        int primaryTypefaceColor = styles.getPrimaryTextTypefaceColor();
        if (primaryTypefaceColor > 0 && primaryText != null) {
            primaryText.setTextColor(primaryTypefaceColor);
        }

        int secondaryTypefaceColor = styles.getSecondaryTextTypefaceColor();
        if (secondaryTypefaceColor > 0 && secondaryText != null) {
            secondaryText.setTextColor(secondaryTypefaceColor);
        }

        int tertiaryTypefaceColor = styles.getTertiaryTextTypefaceColor();
        if (tertiaryTypefaceColor > 0 && tertiaryText != null) {
            tertiaryText.setTextColor(tertiaryTypefaceColor);
        }

        int ctaTypefaceColor = styles.getCallToActionTypefaceColor();
        if (ctaTypefaceColor > 0 && ctaButton != null) {
            ctaButton.setTextColor(ctaTypefaceColor);
        }

        float ctaTextSize = styles.getCallToActionTextSize();
        if (ctaTextSize > 0.0f && ctaButton != null) {
            ctaButton.setTextSize(ctaTextSize);
        }

        float primaryTextSize = styles.getPrimaryTextSize();
        if (primaryTextSize > 0.0f && primaryText != null) {
            primaryText.setTextSize(primaryTextSize);
        }

        float secondaryTextSize = styles.getSecondaryTextSize();
        if (secondaryTextSize > 0.0f && secondaryText != null) {
            secondaryText.setTextSize(secondaryTextSize);
        }

        float tertiaryTextSize = styles.getTertiaryTextSize();
        if (tertiaryTextSize > 0.0f && tertiaryText != null) {
            tertiaryText.setTextSize(tertiaryTextSize);
        }

        // set the background color of all the text components
        ColorDrawable ctaBackground = styles.getCallToActionBackgroundColor();
        if (ctaBackground != null && ctaButton != null) {
            ctaButton.setBackground(ctaBackground);
        }
        ColorDrawable primaryBackground = styles.getPrimaryTextBackgroundColor();
        if (primaryBackground != null && primaryText != null) {
            primaryText.setBackground(primaryBackground);
        }
        ColorDrawable secondaryBackground = styles.getSecondaryTextBackgroundColor();
        if (secondaryBackground != null && secondaryText != null) {
            secondaryText.setBackground(secondaryBackground);
        }
        ColorDrawable tertiaryBackground = styles.getTertiaryTextBackgroundColor();
        if (tertiaryBackground != null && tertiaryText != null) {
            tertiaryText.setBackground(tertiaryBackground);
        }
        // Typeface and text size changes can alter measured size, so the view both redraws and
        // asks for a new layout pass.
        invalidate();
        requestLayout();
    }

    public final void inflateTemplate(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in finally so it is released even if the lookup throws; a
        // missing attribute falls back to admob_native_large.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0);
        try {
            templateLayoutId =
                    attributes.getResourceId(
                            R.styleable.TemplateView_gnt_template_type, R.layout.admob_native_large);
        } finally {
            attributes.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as root, so the template's views become its children and can be
        // found by findViewById.
        inflater.inflate(templateLayoutId, this);
    }

    public void destroyNativeAd() {
        // nativeAd is only set by setNativeAd, so calling this first throws a
        // NullPointerException.
        nativeAd.destroy();
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    /**
     * Maps the inflated layout to a template name; any other layout gives an empty string.
     */
    public String getTemplateTypeName() {
        if (templateLayoutId == R.layout.admob_native_large) {
            return "medium_template";
        } else if (templateLayoutId == R.layout.admob_native_small) {
            return "small_template";
        }
        return "";
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        nativeAdView = findViewById(R.id.native_ad_view);
        primaryText = findViewById(R.id.primary);
        secondaryText = findViewById(R.id.secondary);
        tertiaryText = findViewById(R.id.body);
        ratingBar = findViewById(R.id.rating_bar);
        // Every template must contain rating_bar or this line throws; the bar is disabled so it
        // shows the ad's rating and ignores touches.
        ratingBar.setEnabled(false);
        ctaButton = findViewById(R.id.cta);
        iconView = findViewById(R.id.icon);
        mediaView = findViewById(R.id.ad_media);
    }

    public void setNativeAd(NativeAd nativeAd, String form_factor) {
        this.nativeAd = nativeAd;
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();
        nativeAdView.setCallToActionView(ctaButton);
        nativeAdView.setHeadlineView(primaryText);
        nativeAdView.setMediaView(mediaView);
        // Visible by default; the rating branch below may hide it again.
        secondaryText.setVisibility(View.VISIBLE);
        // The secondary text shows the store for store-only ads, the advertiser when one is given,
        // and otherwise an empty string; store is reused to hold whichever text is shown.
        if (isStoreOnlyAd(nativeAd)) {
            nativeAdView.setStoreView(secondaryText);
        } else if (!TextUtils.isEmpty(advertiser)) {
            nativeAdView.setAdvertiserView(secondaryText);
            store = advertiser;
        } else {
            store = "";
        }

        // Set the secondary text, rating bar or secondary.
        primaryText.setText(headline);
        ctaButton.setText(cta);
        // A positive rating replaces the secondary text with a five-step bar, while null or zero
        // falls back to the text: for example 4.5 shows the bar at 4.5 and hides the store or
        // advertiser text.
        if (starRating != null && starRating > 0) {
            secondaryText.setVisibility(View.GONE);
            ratingBar.setVisibility(VISIBLE);
            ratingBar.setMax(5);
            ratingBar.setRating(starRating.floatValue());
            nativeAdView.setStarRatingView(ratingBar);
        } else {
            secondaryText.setText(store);
            secondaryText.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        }
        if (icon != null) {
            // The icon is shown only for form factor SMALL, matched ignoring case; in other form
            // factors its drawable is still set but the view stays hidden.
            if (form_factor.equalsIgnoreCase("SMALL")) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(icon.getDrawable());
            } else {
                iconView.setVisibility(GONE);
                iconView.setImageDrawable(icon.getDrawable());
            }
        } else {
            iconView.setVisibility(View.GONE);
        }
        // The body view is optional, so a template without it skips the body text.
        if (tertiaryText != null) {
            tertiaryText.setText(body);
            nativeAdView.setBodyView(tertiaryText);
        }
        // Binding comes last, after every asset view above has been filled and registered.
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Applies the new style at once, so it must be called after onFinishInflate has found the
     * views.
     */
    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
        applyStyles();
    }
}
