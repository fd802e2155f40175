/*
 * Builds the view that holds one native ad and fills it from the ad's data. createView hands out a
 * single inflated layout, detached from any old parent. renderAdView resets every slot, then
 * either shows only the SDK-drawn media for express ads or fills the title, text, button, icon,
 * ad-choice logo and main image. Each render rebuilds the list of clickable views that
 * getClickView returns for click registration.
 */
package org.cocos2dx.javascript.Framework.AdImpl.TopOn;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.wolf.idiomking.R;

import java.util.ArrayList;
import java.util.List;

public class TopOnNativeRender implements ATNativeAdRenderer<CustomNativeAd> {

    /**
     * Inflated on the first createView call and reused for every later ad.
     */
    View mDevelopView;
    Context mContext;
    int mNetworkType;
    /**
     * Rebuilt by every renderAdView call; getClickView returns this same list, not a copy.
     */
    List<View> mClickView = new ArrayList<>();


    public TopOnNativeRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkType) {
        if (mDevelopView == null) {
            mDevelopView = LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
        }
        mNetworkType = networkType;
        // Detaching the layout first lets the caller add the reused layout to a new parent.
        if (mDevelopView.getParent() != null) {
            ((ViewGroup)mDevelopView.getParent()).removeView(mDevelopView);
        }
        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd nativeAd) {
        mClickView.clear();
        TextView title = view.findViewById(R.id.native_ad_title);
        TextView desc = view.findViewById(R.id.native_ad_desc);
        TextView installBtn = view.findViewById(R.id.native_ad_install_btn);
        TextView from = view.findViewById(R.id.native_ad_from);
        FrameLayout contentImageArea = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout iconArea = view.findViewById(R.id.native_ad_image);
        ATNativeImageView logoView = view.findViewById(R.id.native_ad_logo);

        // Clears text, images and child views left from the previous ad, because the same layout
        // is reused.
        title.setText("");
        desc.setText("");
        installBtn.setText("");
        from.setText("");
        title.setText("");
        contentImageArea.removeAllViews();
        iconArea.removeAllViews();
        logoView.setImageDrawable(null);

        // contentImageArea.getWidth() is 0 if the area has not been laid out yet, in which case
        // the SDK is given a width of 0.
        View mediaView = nativeAd.getAdMediaView(contentImageArea, contentImageArea.getWidth());

        // An express ad with a media view shows only that view and returns with the click list
        // still empty. An express ad without one falls through to the normal layout below.
        if (nativeAd.isNativeExpress()) {

            title.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);
            installBtn.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
            iconArea.setVisibility(View.GONE);
            if (mediaView != null) {
                if (mediaView.getParent() != null) {
                    ((ViewGroup)mediaView.getParent()).removeView(mediaView);
                }
                contentImageArea.addView(mediaView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return;
            }
        }

        title.setVisibility(View.VISIBLE);
        desc.setVisibility(View.VISIBLE);
        installBtn.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.VISIBLE);
        iconArea.setVisibility(View.VISIBLE);


        View sdkMediaView = nativeAd.getAdIconView();
        ATNativeImageView logoImg = new ATNativeImageView(mContext);
        // An icon view from the SDK is used as is; otherwise an image view loads the icon URL and
        // becomes clickable.
        if (sdkMediaView != null) {
            //使用SDK渲染的图标
            iconArea.addView(sdkMediaView);
        } else {
            iconArea.addView(logoImg);
            logoImg.setImage(nativeAd.getIconImageUrl());
            mClickView.add(logoImg);
        }

        if (!TextUtils.isEmpty(nativeAd.getAdChoiceIconUrl())) {
            logoView.setImage(nativeAd.getAdChoiceIconUrl());
        }

        if (mediaView != null) {
            if (mediaView.getParent() != null) {
                ((ViewGroup)mediaView.getParent()).removeView(mediaView);
            }
            contentImageArea.addView(mediaView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Without a media view, a main image fills the area and is made clickable.
            ATNativeImageView mainImage = new ATNativeImageView(mContext);
            mainImage.setImage(nativeAd.getMainImageUrl());

            FrameLayout.LayoutParams mainImageParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mainImage.setLayoutParams(mainImageParams);
            contentImageArea.addView(mainImage, mainImageParams);
            mClickView.add(mainImage);
        }
       
        title.setText(nativeAd.getTitle());
        desc.setText(nativeAd.getDescriptionText());
        installBtn.setText(nativeAd.getCallToActionText());

        // The source line is hidden when the ad gives no source text.
        if (TextUtils.isEmpty(nativeAd.getAdFrom())) {
            from.setVisibility(View.GONE);
        } else {
            from.setText(nativeAd.getAdFrom() != null ? nativeAd.getAdFrom() : "");
            from.setVisibility(View.VISIBLE);
        }


        // In the non-express path the text views are always clickable. For example, with an SDK
        // icon and a media view the list holds just these three; with neither it holds five: icon
        // image, main image, title, description and button.
        mClickView.add(title);
        mClickView.add(desc);
        mClickView.add(installBtn);


    }


    public List<View> getClickView() {
        return mClickView;
    }


}
