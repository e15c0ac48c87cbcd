/*
 * Holds one category as three strings, an id, a title and a feed link, with getters and setters
 * whose names differ from the field names. copy returns a new instance with the same three
 * references, and because strings are immutable, the copy can be changed through its setters
 * without touching the original.
 */
package com.norlevel.akhbarmaroc1.actionclass;

public class Categorie {
	
	private String idcategorie;
	private String titre_cat;
	private String lien_flux_cat;
	
	public Categorie() {
		super();
	}
	
	public Categorie(String idcategorie,String titre_cat,String lien_flux_cat) {
		this.idcategorie = idcategorie;
		this.titre_cat = titre_cat;
		this.lien_flux_cat = lien_flux_cat;
	}
	
	public String getId() {
		return idcategorie;
	}

	public void setId(String idcategorie) {
		this.idcategorie = idcategorie;
	}
	
	public String getTitle() {
		return titre_cat ;
	}

	public void setTitle(String titre_cat) {
		this.titre_cat = titre_cat;
	}

	public String getLink_cat() {
		return lien_flux_cat;
	}

	public void setLink_cat(String lien_flux_cat) {
		this.lien_flux_cat = lien_flux_cat;
	}
	

	public Categorie copy() {
		Categorie copie=new Categorie();
		 copie.idcategorie =this.idcategorie;
		 copie.titre_cat =this.titre_cat;
		 copie.lien_flux_cat=this.lien_flux_cat;
		 
		return copie;
	}
}
