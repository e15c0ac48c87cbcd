/*
 * Plain holder for a category's id, title and feed link, all stored as strings and exposed through
 * getters and setters with shorter names.
 */
package com.norlevel.akhbaralgerie1.actionclass;

public class Categorie {
	
	private String idcategorie;
	private String titre_cat;
	private String lien_flux_cat;

	public Categorie(){
        super();
        }

    public Categorie(String idcategorie,String titre_cat, String lien_flux_cat){
        super();
        this.idcategorie=idcategorie;
        this.titre_cat=titre_cat;
        this.lien_flux_cat=lien_flux_cat;
        }


    public String getId() {
        return idcategorie;
    }
    public void setId(String idcategorie) {
        this.idcategorie = idcategorie;
    }

    public String getTitle() {
        return titre_cat;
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
    
    /**
     * Returns a new Categorie with the same three values. The String references are shared, but
     * strings are immutable, so a later setter on either object leaves the other unchanged.
     */
    public Categorie copy() {
        Categorie copy = new Categorie();
        copy.idcategorie = this.idcategorie;
        copy.titre_cat = this.titre_cat;
        copy.lien_flux_cat = this.lien_flux_cat;
        return copy;
}

}
