/*
 * Maps a graduation code to its display title and pin icon. When Firestore maps a document, cod
 * and titulo come in through the setters. A screen then calls getPinThumb(Context), which runs
 * setVars to pick the title and mipmap resource name for that code and resolves the name to a
 * resource id at runtime. pinThumb and pinThumbName are derived state rewritten on every lookup.
 * As a side effect, titulo read after getPinThumb reflects the code rather than the value that was
 * loaded.
 */
package br.com.dranerex.app.objeto;

import android.content.Context;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.io.Serializable;

@IgnoreExtraProperties
public class Graduacao implements Serializable {

    /**
     * setVars matches these codes exactly. Their numeric order follows the pin file numbering 00
     * to 17, even though SAFIRA (9055) is declared after ESMERALDA (9060); 9055 falls between OURO
     * and ESMERALDA, matching pin 04.
     */
    public static final int CONSULTOR = 9010;
    public static final int MASTER = 9020;
    public static final int PRATA = 9040;
    public static final int OURO = 9050;
    public static final int ESMERALDA = 9060;
    public static final int SAFIRA = 9055;

    public static final int DIAMANTE = 9070;
    public static final int DIAMANTE_ELITE = 9075;
    public static final int DUPLO_DIAMANTE = 9080;
    public static final int DUPLO_DIAMANTE_ELITE = 9085;
    public static final int TRIPLO_DIAMANTE = 9090;

    public static final int IMPERIAL_DIAMANTE = 9100;
    public static final int IMPERIAL_DIAMANTE_ELITE = 9105;
    public static final int IMPERIAL_TWO_STARS = 9110;
    public static final int IMPERIAL_THREE_STARS = 9120;
    public static final int IMPERIAL_FIVE_STARS = 9125;

    public static final int TITAN = 9130;
    public static final int TITAN_200K = 9135;

    /**
     * Caches the last resolved resource id. There is no plain getter for it, only
     * getPinThumb(Context), which recomputes it.
     */
    private int pinThumb;
    /**
     * Set only by setVars and exposed by no accessor. It stays null until a known code has been
     * passed to setVars.
     */
    private String pinThumbName;
    private String titulo;
    /**
     * Stored as a long but cast to int before the switch; every declared code fits in an int.
     */
    private long cod;

    //GETTERS E SETTERS

    public int getPinThumb(Context c) {
        // Lê o valor de graduação e seta os dados default
        setVars(c, (int)this.getCod());
        // Repeats the lookup setVars already did, this time driven by pinThumbName. getIdentifier
        // gives 0 when no mipmap has that name, and the null check gives 0 when no known code was
        // ever set, so callers should treat 0 as no icon. An unknown code leaves any earlier
        // pinThumbName in place. Example: cod 9055 sends setVars to SAFIRA, pinThumbName becomes
        // ic_pin_04_safira, and that name is looked up in this app's package.
        pinThumb = pinThumbName == null ? 0 : c.getResources().getIdentifier(pinThumbName, "mipmap", c.getPackageName());
        return pinThumb;
    }

    /**
     * A value set here is overwritten by the next getPinThumb call.
     */
    public void setPinThumb(int img) {
        this.pinThumb = img;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public long getCod() {
        return cod;
    }

    public void setCod(long cod) {
        this.cod = cod;
    }

    /**
     * Fills titulo, cod, pinThumb and pinThumbName for the given code. The argument may differ
     * from the stored field, and each case writes it back into cod, so calling this directly also
     * changes which graduation the object holds.
     */
    public void setVars(Context c, int cod) {
        // There is no default branch, so a code outside the constants leaves every field
        // unchanged.
        switch (cod) {

            case CONSULTOR:
                pinThumb = c.getResources().getIdentifier("ic_pin_00_consultor", "mipmap", c.getPackageName());
                // Each case overwrites titulo with a fixed display string, replacing whatever
                // title was loaded.
                titulo = "CONSULTOR";
                this.cod = CONSULTOR;
                pinThumbName = "ic_pin_00_consultor";
                break;

            case MASTER:
                pinThumb = c.getResources().getIdentifier("ic_pin_01_master", "mipmap", c.getPackageName());
                titulo = "MASTER";
                this.cod = MASTER;
                pinThumbName = "ic_pin_01_master";
                break;

            case PRATA:
                pinThumb = c.getResources().getIdentifier("ic_pin_02_prata", "mipmap", c.getPackageName());
                titulo = "PRATA";
                this.cod = PRATA;
                pinThumbName = "ic_pin_02_prata";
                break;

            case OURO:
                pinThumb = c.getResources().getIdentifier("ic_pin_03_ouro", "mipmap", c.getPackageName());
                titulo = "OURO";
                this.cod = OURO;
                pinThumbName = "ic_pin_03_ouro";
                break;

            // SAFIRA's case sits before ESMERALDA's here, in line with its lower code and its pin
            // number 04.
            case SAFIRA:
                pinThumb = c.getResources().getIdentifier("ic_pin_04_safira", "mipmap", c.getPackageName());
                titulo = "SAFIRA";
                this.cod = SAFIRA;
                pinThumbName = "ic_pin_04_safira";
                break;

            case ESMERALDA:
                pinThumb = c.getResources().getIdentifier("ic_pin_05_esmeralda", "mipmap", c.getPackageName());
                titulo = "ESMERALDA";
                this.cod = ESMERALDA;
                pinThumbName = "ic_pin_05_esmeralda";
                break;

            case DIAMANTE:
                pinThumb = c.getResources().getIdentifier("ic_pin_06_diamante", "mipmap", c.getPackageName());
                titulo = "DIAMANTE";
                this.cod = DIAMANTE;
                pinThumbName = "ic_pin_06_diamante";
                break;

            case DIAMANTE_ELITE:
                pinThumb = c.getResources().getIdentifier("ic_pin_07_diamante_elite", "mipmap", c.getPackageName());
                titulo = "DIAMANTE ELITE";
                this.cod = DIAMANTE_ELITE;
                pinThumbName = "ic_pin_07_diamante_elite";
                break;

            case DUPLO_DIAMANTE:
                pinThumb = c.getResources().getIdentifier("ic_pin_08_duplo_diamante", "mipmap", c.getPackageName());
                titulo = "DUPLO DIAMANTE";
                this.cod = DUPLO_DIAMANTE;
                pinThumbName = "ic_pin_08_duplo_diamante";
                break;

            case DUPLO_DIAMANTE_ELITE:
                pinThumb = c.getResources().getIdentifier("ic_pin_09_duplo_diamante_elite", "mipmap", c.getPackageName());
                titulo = "DUPLO DIAMANTE ELITE";
                this.cod = DUPLO_DIAMANTE_ELITE;
                pinThumbName = "ic_pin_09_duplo_diamante_elite";
                break;

            case TRIPLO_DIAMANTE:
                pinThumb = c.getResources().getIdentifier("ic_pin_10_triplo_diamante", "mipmap", c.getPackageName());
                titulo = "TRIPLO DIAMANTE";
                this.cod = TRIPLO_DIAMANTE;
                pinThumbName = "ic_pin_10_triplo_diamante";
                break;

            case IMPERIAL_DIAMANTE:
                pinThumb = c.getResources().getIdentifier("ic_pin_11_imperial_diamante", "mipmap", c.getPackageName());
                titulo = "IMPERIAL DIAMANTE";
                this.cod = IMPERIAL_DIAMANTE;
                pinThumbName = "ic_pin_11_imperial_diamante";
                break;

            case IMPERIAL_DIAMANTE_ELITE:
                pinThumb = c.getResources().getIdentifier("ic_pin_12_imperial_diamante_elite", "mipmap", c.getPackageName());
                titulo = "IMPERIAL DIAMANTE ELITE";
                this.cod = IMPERIAL_DIAMANTE_ELITE;
                pinThumbName = "ic_pin_12_imperial_diamante_elite";
                break;

            case IMPERIAL_TWO_STARS:
                pinThumb = c.getResources().getIdentifier("ic_pin_13_imperial_two_stars", "mipmap", c.getPackageName());
                titulo = "IMPERIAL TWO STARS";
                this.cod = IMPERIAL_TWO_STARS;
                pinThumbName = "ic_pin_13_imperial_two_stars";
                break;

            case IMPERIAL_THREE_STARS:
                pinThumb = c.getResources().getIdentifier("ic_pin_14_imperial_three_stars", "mipmap", c.getPackageName());
                titulo = "IMPERIAL THREE STARS";
                this.cod = IMPERIAL_THREE_STARS;
                pinThumbName = "ic_pin_14_imperial_three_stars";
                break;

            case IMPERIAL_FIVE_STARS:
                pinThumb = c.getResources().getIdentifier("ic_pin_15_imperial_five_stars", "mipmap", c.getPackageName());
                titulo = "IMPERIAL FIVE STARS";
                this.cod = IMPERIAL_FIVE_STARS;
                pinThumbName = "ic_pin_15_imperial_five_stars";
                break;

            case TITAN:
                pinThumb = c.getResources().getIdentifier("ic_pin_16_titan", "mipmap", c.getPackageName());
                titulo = "TITAN";
                this.cod = TITAN;
                pinThumbName = "ic_pin_16_titan";
                break;

            // To add a graduation, it needs a constant, a case here and a matching ic_pin_ mipmap;
            // otherwise getPinThumb returns 0 for it.
            case TITAN_200K:
                pinThumb = c.getResources().getIdentifier("ic_pin_17_titan_200k", "mipmap", c.getPackageName());
                titulo = "TITAN 200K";
                this.cod = TITAN_200K;
                pinThumbName = "ic_pin_17_titan_200k";
                break;
        }
    }
}
