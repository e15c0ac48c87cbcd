/*
 * Custom action bar for a details screen. The constructor inflates action_bar_moredetails into
 * this LinearLayout, finds the home, share and title views and two favourite buttons, and makes
 * this object the click listener of all four buttons. Each click is passed on as the clicked
 * view's id to one OnDispatchClickListener, so the host maps ids to actions. The host also sets
 * the title, which favourite button is visible and whether the buttons are enabled.
 */
package com.norlevel.akhbaralgerie1.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevel.akhbaralgerie1.R;

/**
 * Classe qui permet de créer une ActionBar personnalisée
 * like Layout
 *
 */

public class ActionBarViewMoreDetails extends LinearLayout implements View.OnClickListener {

	/**
	 * Interface utilisée pour pouvoir transmettre un id lors d'un clic sur un boutton
	 *
	 */

	public interface OnDispatchClickListener {
		/**
		 * Receives the resource id of the clicked button, for example R.id.ab_share, so one
		 * callback serves all four buttons.
		 */
		void onDispatchClick(int id);
	}
	
	private View mConvertView; //Layout de base
	
	private ImageButton mButtonHome; //accueil
	private ImageButton mButtonShare; //partager
	
	private TextView mTitle_dinamic; //Titre dinamique

	private ImageButton mButtonFavorie_desact; //favorie desactiver et ajouter
    private ImageButton mButtonFavorie_activ; //favorie activé

	private OnDispatchClickListener mListenerClick; //Au clic d'un boutton

	public ActionBarViewMoreDetails(Context context, AttributeSet attrs) {
		super(context, attrs);

		// With a non-null root, the inflated layout is attached to this view and the root itself
		// is returned. mConvertView is therefore this bar, and the lookups below search its new
		// children.
		mConvertView = LayoutInflater.from(context).inflate(R.layout.action_bar_moredetails, this);

        mButtonHome = (ImageButton) mConvertView.findViewById(R.id.ab_home);
		mTitle_dinamic = (TextView) mConvertView.findViewById(R.id.ab_title_dynamic);
		mButtonShare = (ImageButton) mConvertView.findViewById(R.id.ab_share);
		mButtonFavorie_desact = (ImageButton) mConvertView.findViewById(R.id.ab_favorie_desact);
        mButtonFavorie_activ = (ImageButton) mConvertView.findViewById(R.id.ab_favorie_activ);

        mButtonHome.setOnClickListener(this);
		mButtonShare.setOnClickListener(this);
        mButtonFavorie_activ.setOnClickListener(this);
		mButtonFavorie_desact.setOnClickListener(this);

    }

	public void setTitle_dinamic(String title) {
		mTitle_dinamic.setText(title);
	}

	@Override
	public void onClick(View v) {
		// The listener is called with no null check, so setOnDispatchClickListener must run before
		// any of the four buttons can be clicked.
		mListenerClick.onDispatchClick(v.getId());
	}
	
	public void setOnDispatchClickListener(OnDispatchClickListener listener) {
		mListenerClick = listener;
	}

    /**
     * Each show or hide method changes one favourite button only. To switch state, the caller
     * pairs a show with the matching hide.
     */
    public void showButtonFavorie_desact() {
        mButtonFavorie_desact.setVisibility(View.VISIBLE);
    }

    public void hideButtonFavorie_desact() {
        mButtonFavorie_desact.setVisibility(View.GONE);
    }

    public void showButtonFavorie_activ() {
        mButtonFavorie_activ.setVisibility(View.VISIBLE);
    }

    public void hideButtonFavorie_activ() {
        mButtonFavorie_activ.setVisibility(View.GONE);
    }

    public void activerBoutton() {
		mButtonHome.setEnabled(true);
		mButtonShare.setEnabled(true);
        mButtonFavorie_activ.setEnabled(true);
		mButtonFavorie_desact.setEnabled(true);
	}

	public void desactiverBoutton() {
		mButtonHome.setEnabled(false);
		mButtonShare.setEnabled(false);
        mButtonFavorie_activ.setEnabled(false);
		mButtonFavorie_desact.setEnabled(false);
	}

}
