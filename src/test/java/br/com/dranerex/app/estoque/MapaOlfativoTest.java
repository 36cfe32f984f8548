/*
 * Tests the olfactory map, using a catalogue of three perfumes and one lipstick downloaded through
 * pelaGaveta. The text of each tab's page is compared, the page being found by the fragment's
 * section_number argument. Gender 4040 shows on the first page and 4030 under MASCULINO, and the
 * lipstick shows on none. Families typed "floral" and "Floral" share one FLORAL header. The A-Z
 * page groups perfumes by initial and shows family and subfamily as typed.
 */
package br.com.dranerex.app.estoque;

import android.view.View;

import androidx.fragment.app.Fragment;

import br.com.dranerex.app.R;
import br.com.dranerex.app.activity.revenda.MapaOlfativo;
import br.com.dranerex.app.objeto.Produto;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The olfactory map: the families and perfumes the catalogue download left, by gender and A-Z. */
public class MapaOlfativoTest extends EstoqueBase {

    @Test
    public void mapaPorGeneroEDeAaZ() throws Exception {
        MapaOlfativo mapa = pelaGaveta(R.id.mapaolfativo, MapaOlfativo.class,
                perfume("3001", "Rosa Branca", "floral", "Floral Frutal", 4040),
                perfume("3002", "Jasmim", "Floral", "Floral Verde", 4040),
                perfume("3003", "Cedro", "amadeirado", "Amadeirado Aromático", 4030),
                catalogo("2002"));
        View tela = mapa.getWindow().getDecorView();
        assertEquals("Mapa Olfativo", mapa.getTitle().toString());
        assertEquals("FLORAL|FLORAL VERDE|Jasmim|3002|FLORAL FRUTAL|Rosa Branca|3001", textoDe(pagina(mapa, 0)));

        toca(comTexto(tela, "MASCULINO"));
        assertEquals("AMADEIRADO|AMADEIRADO AROMÁTICO|Cedro|3003", textoDe(pagina(mapa, 1)));

        toca(comTexto(tela, "A-Z"));
        assertEquals("C|Cedro|amadeirado · Amadeirado Aromático|3003|J|Jasmim|Floral · Floral Verde|3002|R|Rosa Branca|floral · Floral Frutal|3001",
                textoDe(pagina(mapa, 2)));
    }

    /** The pager's page for a tab. */
    private static View pagina(MapaOlfativo mapa, int tab) {
        // Returns the view of the fragment whose section_number equals the tab index, or null if
        // no such fragment exists.
        for (Fragment f : mapa.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("section_number") == tab) return f.getView();
        }
        return null;
    }

    private static Produto perfume(String codigo, String nome, String familia, String subfamilia, long genero) {
        // Every perfume here is in the perfumaria category, with cost 60.0 and price 120.0.
        Produto p = produto(codigo, nome, "perfumaria", 60.0, 120.0);
        p.setGrupoOlfativo(familia);
        p.setSubGrupoOlfativo(subfamilia);
        p.setGeneroOlfativo(genero);
        return p;
    }
}
