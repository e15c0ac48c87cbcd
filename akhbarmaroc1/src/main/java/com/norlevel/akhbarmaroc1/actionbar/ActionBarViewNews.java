/*
 * Builds a custom action bar for the news list by inflating a layout into this LinearLayout with
 * two language buttons, a title, a refresh button and a progress bar. The three buttons forward
 * their view ids through onClick to one registered OnDispatchClickListener. The language pair and
 * the refresh/progress pair each share one slot: setLangue1, setLangue2, loading and loaded show
 * one member of a pair and remove the other, so the caller sets which one is visible as the
 * language or loading state changes.
 */
package com.norlevel.akhbarmaroc1.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlevel.akhbarmaroc1.R;

public class ActionBarViewNews extends LinearLayout implements View.OnClickListener {

    /**
     * Must be set through setOnDispatchClickListener before a button is tapped, because onClick
     * calls it without a null check.
     */
    private OnDispatchClickListener mListenerClick;
    
    public interface OnDispatchClickListener {
        public void onDispatchClick(int id);
    }
    
    private View mConvertView; // the layout custom
    
    private ImageButton mButtonLangue1;
    private ImageButton mButtonLangue2;
    private TextView mTitle;
    private ImageButton mButtonRefresh;
    private ProgressBar mProgressBar;

    public ActionBarViewNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // 1. Inflate the custom view
        mConvertView = LayoutInflater.from(context).inflate(R.layout.action_bar_news, this);
        
        // 2. Initializing View components
        mButtonLangue1 = (ImageButton) mConvertView.findViewById(R.id.ab_langue1);
        mButtonLangue2 = (ImageButton) mConvertView.findViewById(R.id.ab_langue2);
        mTitle = (TextView) mConvertView.findViewById(R.id.ab_title);
        mButtonRefresh = (ImageButton) mConvertView.findViewById(R.id.ab_refresh);
        mProgressBar = (ProgressBar) mConvertView.findViewById(R.id.ab_loading);
        
        // 3. Adding listener to our components
        mButtonLangue1.setOnClickListener(this);
        mButtonLangue2.setOnClickListener(this);
        mButtonRefresh.setOnClickListener(this);
    }
    
    /**
     * Hides the first language button and shows the second, and setLangue2 does the reverse, so
     * exactly one of the two is visible after either call.
     */
    public void setLangue1() {
        mButtonLangue1.setVisibility(GONE);
        mButtonLangue2.setVisibility(VISIBLE);
    }
    
    public void setLangue2() {
        mButtonLangue1.setVisibility(VISIBLE);
        mButtonLangue2.setVisibility(GONE);
    }
    
    /**
     * Swaps the refresh button for the progress bar while work runs, and loaded swaps them back,
     * so the two must be called in pairs or the refresh button stays gone.
     */
    public void loading(){
        mButtonRefresh.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }
    
    public void loaded(){
        mProgressBar.setVisibility(GONE);
        mButtonRefresh.setVisibility(VISIBLE);
    }
    
    /**
     * Unlike loaded, this and hideButtonLoading each hide one item without showing the other, so
     * after both calls the slot is empty.
     */
    public void hideButtonRefresh() {
        mButtonRefresh.setVisibility(GONE);
    }
    
    public void hideButtonLoading() {
        mProgressBar.setVisibility(GONE);
    }
    
    public void setTitle(String title){
        mTitle.setText(title);
    }

    //Dispatch the click event
    @Override
    public void onClick(View v) {
        mListenerClick.onDispatchClick(v.getId());
    }
    
    public void setOnDispatchClickListener(OnDispatchClickListener listener) {
        mListenerClick = listener;
    }
    
    /**
     * Only the refresh button is toggled, so the language buttons stay clickable whatever the
     * loading state.
     */
    public void activerBoutton(){
        mButtonRefresh.setEnabled(true);
    }
    
    public void desactiverBoutton(){
        mButtonRefresh.setEnabled(false);
    }

}
