/*
 * Immutable pair of a time string and a message text, which News builds as one row of its list.
 */
package it.solverex.bicipa;

public class MyCell {
    private String orario;
    private String testoNews;

    public MyCell(String orario, String testoNews){
        this.orario = orario;
        this.testoNews = testoNews;
    }
    public String getOrario() {
        return orario;
    }

    public String getTestoNews() {
        return testoNews;
    }


}
