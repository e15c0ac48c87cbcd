/*
 * Custom action bar for the news list. The constructor inflates action_bar_news into this
 * LinearLayout, finds two language buttons, a title, a refresh button and a progress bar, and
 * routes clicks on the two language buttons and on refresh to onClick. onClick forwards the
 * clicked view's id to one OnDispatchClickListener. The remaining methods only swap visibility,
 * text or enabled state to match the host's language and loading state.
 */
package com.norlevel.akhbaralgerie1.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlevel.akhbaralgerie1.R;

/**
 * Classe qui permet de créer une ActionBar personnalisée
 * like Layout
 *
 */

public class ActionBarViewNews extends LinearLayout implements View.OnClickListener {

	/**
	 * Interface utilisée pour pouvoir transmettre un id lors d'un clic sur un boutton
	 *
	 */

	public interface OnDispatchClickListener {
		void onDispatchClick(int id);
	}
	
	private View mConvertView; //Layout de base

	private ImageButton mButtonLangue1; //switch langue
    private ImageButton mButtonLangue2; //switch langue

    private TextView mTitle; //Titre dinamique

	private ImageButton mButtonRefresh; //refresh liste view
    private ProgressBar mProgressBar; //loading

    private OnDispatchClickListener mListenerClick; //Au clic d'un boutton

	public ActionBarViewNews(Context context, AttributeSet attrs) {
		super(context, attrs);

		mConvertView = LayoutInflater.from(context).inflate(R.layout.action_bar_news, this);

        mButtonLangue1 = (ImageButton) mConvertView.findViewById(R.id.ab_langue1);
        mButtonLangue2 = (ImageButton) mConvertView.findViewById(R.id.ab_langue2);
		mTitle = (TextView) mConvertView.findViewById(R.id.ab_title);
		mButtonRefresh = (ImageButton) mConvertView.findViewById(R.id.ab_refresh);
        mProgressBar = (ProgressBar) mConvertView.findViewById(R.id.ab_loading);

        mButtonLangue1.setOnClickListener(this);
        mButtonLangue2.setOnClickListener(this);
		mButtonRefresh.setOnClickListener(this);
    }

	
	/**
	 * Shows only the second language button. setLangue2 does the reverse, so after either call
	 * exactly one of the pair is visible.
	 */
	public void setLangue1(){
        mButtonLangue1.setVisibility(GONE);
        mButtonLangue2.setVisibility(VISIBLE);
	}

	
	public void setLangue2(){
        mButtonLangue1.setVisibility(VISIBLE);
        mButtonLangue2.setVisibility(GONE);
	}

    
	/**
	 * Swaps the refresh button for the progress bar while data loads, and loaded() swaps them
	 * back. The two hide methods below hide one view without showing the other.
	 */
	public void loading(){
        mButtonRefresh.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
    }

    public void loaded(){
        mProgressBar.setVisibility(GONE);
        mButtonRefresh.setVisibility(VISIBLE);
    }
	

    public void hideButtonRefresh(){
        mButtonRefresh.setVisibility(GONE);
     }

    
	public void hideButtonLoading(){
        mProgressBar.setVisibility(GONE);
    }
	

	public void setTitle(String title){
		mTitle.setText(title);
     }

	@Override
	public void onClick(View v) {
		// Called without a null check, so setOnDispatchClickListener must run before any of the
		// three buttons is clicked.
		mListenerClick.onDispatchClick(v.getId());
	}
	
	public void setOnDispatchClickListener(OnDispatchClickListener listener) {
		mListenerClick = listener;
	}

	/**
	 * Only the refresh button is enabled or disabled here; the language buttons stay clickable
	 * either way.
	 */
	public void activerBoutton() {
		mButtonRefresh.setEnabled(true);
	}

	public void desactiverBoutton() {
		mButtonRefresh.setEnabled(false);
	}
}
