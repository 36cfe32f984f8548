package br.com.dranerex.app.layoutComponents;

import android.app.FragmentManager;

import br.com.dranerex.app.objeto.FeedNotification;
import br.com.dranerex.app.objeto.ImageLink;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.Profile;
import br.com.dranerex.app.objeto.Resumo;

import com.facebook.litho.Column;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.annotations.LayoutSpec;
import com.facebook.litho.annotations.OnCreateLayout;
import com.facebook.litho.annotations.Prop;
import com.facebook.yoga.YogaEdge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Painel da tela principal, de cima para baixo: cartão de visitas (só com perfil), saldo do mês,
 * notificações (só quando há alguma), estoque com os mais vendidos e treinamentos (só quando há
 * algum link).
 */
@LayoutSpec
public class MainActivityLayoutSpec {

    @OnCreateLayout
    static Component onCreateLayout(
            ComponentContext c,
            @Prop Resumo resumo,
            @Prop(optional = true) Profile perfil,
            @Prop FragmentManager fragManager) {

        List<FeedNotification> notifList = valores(resumo.getListNotifications());
        // notificações pela data de vencimento, a mais próxima primeiro
        Collections.sort(notifList, (a, b) -> Long.compare(
                a.getDtVencimento() != null ? a.getDtVencimento() : 0L,
                b.getDtVencimento() != null ? b.getDtVencimento() : 0L));
        List<ImageLink> links = valores(resumo.getListLinks());

        Column.Builder painel = Column.create(c);

        if (perfil != null) {
            // cartão de visitas quadrado, com a largura da tela
            painel.child(
                    Column.create(c)
                            .paddingDip(YogaEdge.ALL, 16)
                            .child(
                                    Column.create(c)
                                            .widthPercent(100)
                                            .aspectRatio(1f)
                                            .child(CardContentPerfil.create(c).perfil(perfil))
                            )
            );
        }

        painel.child(
                CardSaldo.create(c)
                        .saldo(resumo.getSaldo())
                        .receitas(resumo.getReceitas())
                        .despesas(resumo.getDespesas())
                        .saldoPrev(resumo.getSaldoPrev())
                        .receitasPrev(resumo.getReceitasPrev())
                        .despesasPrev(resumo.getDespesasPrev())
                        .txtMes(resumo.getNomeDoMes() != null ? resumo.getNomeDoMes() : "")
        );

        if (!notifList.isEmpty()) {
            painel.child(
                    CardNotificacaoFeed.create(c)
                            .notifList(notifList)
                            .fragManager(fragManager)
            );
        }

        painel.child(
                CardEstoque.create(c)
                        .produtoList(valores(resumo.getListProdutosMaisVendidos()))
                        .totalEstoque(resumo.getValorEmEstoque())
                        .totalPontos(resumo.getPontosEmEstoque())
        );

        if (!links.isEmpty()) {
            painel.child(CardNoticias.create(c).links(links));
        }

        return painel.build();
    }

    /**
     * Valores do mapa numa lista nova (o CardEstoque ordena a lista que recebe). Mapa nulo dá lista
     * vazia.
     */
    static <T> List<T> valores(Map<String, T> mapa) {
        return mapa != null ? new ArrayList<>(mapa.values()) : new ArrayList<>();
    }
}
