/*
 * Builds a custom action bar for an article-detail screen by inflating a layout into this
 * LinearLayout and looking up a home button, a title text, a share button and two favourite
 * buttons. All four buttons share one click handler that forwards only the clicked view's id to a
 * single registered OnDispatchClickListener, so the caller tells the buttons apart by resource id.
 * Each favourite button is shown and hidden on its own, while the enable and disable pair toggles
 * all four buttons together.
 */
package com.norlevel.akhbarmaroc1.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevel.akhbarmaroc1.R;

public class ActionBarViewMoreDetails extends LinearLayout implements View.OnClickListener {

    /**
     * This is the single receiver of every button click. It is null until
     * setOnDispatchClickListener runs, and onClick calls it without a check, so it must be set
     * before any button can be tapped.
     */
    private OnDispatchClickListener mListenerClick;
    
    public interface OnDispatchClickListener {
        public void onDispatchClick(int id);
    }
    
    private View mConvertView; // the layout custom
    
    private ImageButton mButtonHome;
    private TextView mTitle_dinamic;
    private ImageButton mButtonShare;
    private ImageButton mButtonFavorie_activ;
    private ImageButton mButtonFavorie_desact;

    /**
     * Inflates with this view as root, so the children are attached here and the returned view is
     * this layout itself. Each button then gets this class as its click listener, so every click
     * flows through onClick.
     */
    public ActionBarViewMoreDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // 1. Inflate the custom view
        mConvertView = LayoutInflater.from(context).inflate(R.layout.action_bar_moredetails, this);
        
        // 2. Initializing View components
        mButtonHome = (ImageButton) mConvertView.findViewById(R.id.ab_home);
        mTitle_dinamic= (TextView) mConvertView.findViewById(R.id.ab_title_dynamic);
        mButtonShare = (ImageButton) mConvertView.findViewById(R.id.ab_share);
        mButtonFavorie_desact= (ImageButton) mConvertView.findViewById(R.id.ab_favorie_desact);
        mButtonFavorie_activ= (ImageButton) mConvertView.findViewById(R.id.ab_favorie_activ);
        
        // 3. Adding listener to our components
        mButtonHome.setOnClickListener(this);
        mButtonShare.setOnClickListener(this);
        mButtonFavorie_activ.setOnClickListener(this);
        mButtonFavorie_desact.setOnClickListener(this);
    }
    
    public void setTitle_dinamic(String title){
        mTitle_dinamic.setText(title);
    }

    //Dispatch the click event
    @Override
    public void onClick(View v) {
        // Sends the raw view id, for example the id of ab_share when the share button is tapped,
        // and the listener compares it against R.id values.
        mListenerClick.onDispatchClick(v.getId());
    }
    
    public void setOnDispatchClickListener(OnDispatchClickListener listener) {
        mListenerClick = listener;
    }
    
    /**
     * The hide methods use GONE rather than INVISIBLE, so a hidden favourite button frees its
     * space. Which favourite button shows is left to the caller, and nothing stops both from being
     * visible at once.
     */
    public void showButtonFavorie_desact() {
        mButtonFavorie_desact.setVisibility(VISIBLE);
    }
    
    public void hideButtonFavorie_desact() {
        mButtonFavorie_desact.setVisibility(GONE);
    }
    
    public void showButtonFavorie_activ() {
        mButtonFavorie_activ.setVisibility(VISIBLE);
    }
    
    public void hideButtonFavorie_activ() {
        mButtonFavorie_activ.setVisibility(GONE);
    }
    
    /**
     * Enables the home, share and both favourite buttons in one call, and desactiverBoutton below
     * is its exact inverse over the same four buttons.
     */
    public void activerBoutton(){
    	mButtonHome.setEnabled(true);
        
        mButtonShare.setEnabled(true);
        mButtonFavorie_activ.setEnabled(true);
        mButtonFavorie_desact.setEnabled(true);
    }
    
    /**
     * Disabled buttons stop receiving clicks, so onClick and the listener are not reached from
     * them until activerBoutton runs.
     */
    public void desactiverBoutton(){
    	mButtonHome.setEnabled(false);
        
        mButtonShare.setEnabled(false);
        mButtonFavorie_activ.setEnabled(false);
        mButtonFavorie_desact.setEnabled(false);
    }
}
