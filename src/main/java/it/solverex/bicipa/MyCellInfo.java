/*
 * Immutable row holding an icon bitmap and two strings. Info builds one per contact, with "Scrivi"
 * or the phone label first and the address or number second.
 */
package it.solverex.bicipa;

import android.graphics.Bitmap;

public class MyCellInfo {

    private String numero;
    private String testo;
    private Bitmap image;

    public MyCellInfo(Bitmap image, String numero, String testo){
        this.image = image;
        this.numero = numero;
        this.testo = testo;
    }

    public Bitmap getImage(){
        return image;
    }
    public String getNumero() {
        return numero;
    }
    public String getTesto() {
        return testo;
    }

}
