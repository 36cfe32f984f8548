/*
 * Builds and saves a sale from a chosen client, a list of items and a payment type. onCreate wires
 * the views and loads the user's clients and stock once. Items come from the add dialog, which
 * looks up the full catalog product on a worker thread. adicionaItem then splits the quantity
 * between stock-backed entries and entries without stock. Every change to items, payment type,
 * down payment or installment count goes through atualizaTotais, which recomputes the total and
 * previews the installments. concluirVenda validates the input and saves a Pedido with one income
 * entry per payment. It also updates the client's last purchase and leaves a per-product quantity
 * ranking for a background worker before closing.
 */
package br.com.dranerex.app.activity.revenda;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import br.com.dranerex.app.R;
import br.com.dranerex.app.adapters.ProdutoAdapter_Venda;
import br.com.dranerex.app.adapters.ProdutoAutoComplete_Adapter;
import br.com.dranerex.app.init;
import br.com.dranerex.app.objeto.Cliente;
import br.com.dranerex.app.objeto.Lancamento;
import br.com.dranerex.app.objeto.Parcela;
import br.com.dranerex.app.objeto.Pedido;
import br.com.dranerex.app.objeto.Produto;
import br.com.dranerex.app.objeto.ProdutoAutocompletar;
import br.com.dranerex.app.utilitario.Funcoes;
import br.com.dranerex.app.utilitario.ParcelaView;
import br.com.dranerex.app.utilitario.workers.GeraTopVendasWorker;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.orhanobut.hawk.Hawk;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registra uma venda: cliente, itens (do estoque, tipo 1010, ou do catálogo sem estoque, tipo 1030)
 * e pagamento à vista (3010), parcelado (3020: entrada, parcelas) ou no cartão (3030). O
 * Pedido.save() baixa o estoque e manda os itens sem estoque para A PEDIR.
 */
public class NovaVenda extends AppCompatActivity {

    private Context context;
    private Toolbar toolbar;

    private TextView txtCliente, txtTotal, txtEntrada, txtValorParcela;
    private RadioGroup rgTipoVenda;
    private View painelParcelado;
    private EditText edtQtdParcelas;
    private LinearLayout rltvParcelas;

    /**
     * Loaded once and sorted by name. escolherCliente indexes into it, so the position chosen in
     * the dialog maps straight to a client.
     */
    private List<Cliente> listClientes;
    /**
     * The user's own stock products, loaded once. adicionaItem matches them by product code to
     * decide how much can come from stock.
     */
    private List<Produto> listEstoque;
    /**
     * Itens da venda; é a própria lista do adapter.
     */
    private List<Produto> listItens;
    private ProdutoAdapter_Venda itensAdapter;

    /**
     * Null until a client is picked, and concluirVenda refuses to save without one.
     */
    private Cliente clienteSelecionado;
    /**
     * Set only when a suggestion is tapped in the add dialog. It is reset to null when the dialog
     * opens and when the text gets shorter, so typed text alone never counts as a choice.
     */
    private ProdutoAutocompletar produtoSelecionadoToAdd;
    /**
     * Down payment amount, kept across payment-type changes. It only affects the installments and
     * the saved order when the sale is parceled, but it is always displayed.
     */
    private double entrada;

    private NumberFormat nf;
    private SimpleDateFormat sdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nova_venda);

        context = this;
        Hawk.init(context).build();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Funcoes.statusBarColor(getWindow(), context);
        setTitle("Nova Venda");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Brazilian Portuguese currency format used for every amount shown. sdf formats the
        // installment due dates.
        nf = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        sdf = new SimpleDateFormat("dd/MM/yyyy");

        listClientes = new ArrayList<>();
        listEstoque = new ArrayList<>();
        listItens = new ArrayList<>();

        txtCliente = findViewById(R.id.txtCliente);
        txtTotal = findViewById(R.id.txtTotal);
        txtEntrada = findViewById(R.id.txtEntrada);
        txtValorParcela = findViewById(R.id.txtValorParcela);
        rgTipoVenda = findViewById(R.id.rgTipoVenda);
        painelParcelado = findViewById(R.id.painelParcelado);
        edtQtdParcelas = findViewById(R.id.edtQtdParcelas);
        rltvParcelas = findViewById(R.id.parcelas);

        // Toque ou toque longo num item oferece tirá-lo da venda
        itensAdapter = new ProdutoAdapter_Venda(context, false, listItens,
                this::confirmaRemoverItem, this::confirmaRemoverItem);
        RecyclerView rcyItens = findViewById(R.id.rcyItens);
        rcyItens.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcyItens.setNestedScrollingEnabled(false);
        rcyItens.setAdapter(itensAdapter);

        txtCliente.setOnClickListener(v -> escolherCliente());
        findViewById(R.id.btnAdicionarItem).setOnClickListener(v -> showDiagAddItem());

        // Showing or hiding the installment panel also recomputes totals, because the installment
        // preview only exists for the parceled type.
        rgTipoVenda.setOnCheckedChangeListener((group, checkedId) -> {
            painelParcelado.setVisibility(checkedId == R.id.rbAPrazo ? View.VISIBLE : View.GONE);
            atualizaTotais();
        });

        // The number pad result replaces the down payment. It is not compared with the total here;
        // concluirVenda does that check.
        txtEntrada.setOnClickListener(v -> Funcoes.showNumberPad(context, (numero, valor) -> {
            entrada = valor;
            atualizaTotais();
        }));

        // Every edit of the installment count refreshes the preview, and qtdParcelas reads the
        // field again each time.
        edtQtdParcelas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                atualizaTotais();
            }
        });

        findViewById(R.id.btnConcluir).setOnClickListener(v -> concluirVenda());

        // The first render, with no items, shows a zero total and no installments. The two loads
        // below finish later and do not refresh the screen themselves.
        atualizaTotais();
        fetchClientes();
        fetchEstoque();
    }

    /**
     * One-shot query for the signed-in user's clients. The success listener is bound to this
     * activity, replaces the list, and sorts it by name ignoring case.
     */
    private void fetchClientes() {
        FirebaseFirestore.getInstance()
                .collection(Cliente.CHILD_ROOT)
                .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                .get()
                .addOnSuccessListener(this, queryDocumentSnapshots -> {
                    listClientes.clear();
                    for (DocumentSnapshot documento : queryDocumentSnapshots) {
                        listClientes.add(documento.toObject(Cliente.class));
                    }
                    Collections.sort(listClientes, (c1, c2) -> c1.getNome().compareToIgnoreCase(c2.getNome()));
                });
    }

    /**
     * O estoque do usuário decide se um item sai do estoque (1010) ou fica sem estoque (1030).
     */
    private void fetchEstoque() {
        FirebaseFirestore.getInstance()
                .collection(Produto.CHILD_ROOT)
                .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                .get()
                .addOnSuccessListener(this, queryDocumentSnapshots -> {
                    // Until this load finishes the list is empty, so any item added before that
                    // enters entirely as having no stock.
                    listEstoque.clear();
                    for (DocumentSnapshot documento : queryDocumentSnapshots) {
                        listEstoque.add(documento.toObject(Produto.class));
                    }
                });
    }

    private void escolherCliente() {
        // With no clients loaded, whether none are saved or the load has not finished, the picker
        // does not open.
        if (listClientes.isEmpty()) {
            Snackbar.make(toolbar, "Nenhum cliente cadastrado. Cadastre em Clientes.", Snackbar.LENGTH_LONG).show();
            return;
        }

        String[] nomes = new String[listClientes.size()];
        for (int i = 0; i < listClientes.size(); i++) {
            nomes[i] = listClientes.get(i).getNome();
        }

        new AlertDialog.Builder(context)
                .setTitle("Cliente")
                .setItems(nomes, (dialog, which) -> {
                    clienteSelecionado = listClientes.get(which);
                    txtCliente.setText(clienteSelecionado.getNome());
                })
                .show();
    }

    /**
     * Mesmo diálogo do MeuEstoque: escolher o produto na lista do catálogo e a quantidade.
     */
    private void showDiagAddItem() {

        // Cleared on every opening, so a product chosen in an earlier dialog cannot carry over
        // into this one.
        produtoSelecionadoToAdd = null;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_add_item_manual, null);

        // Quantity shows at least two digits with no grouping, e.g. 1 as "01" and 12 as "12".
        // Integer.valueOf can read it back because the text stays plain digits.
        NumberFormat nfQtd = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        nfQtd.setMinimumIntegerDigits(2);
        nfQtd.setGroupingUsed(false);

        AutoCompleteTextView edtNome = dialogView.findViewById(R.id.edtNome);
        TextView txtQtd = dialogView.findViewById(R.id.txtQtd);
        edtNome.setAdapter(new ProdutoAutoComplete_Adapter(context, Funcoes.getPaList(context)));
        edtNome.setOnItemClickListener((adapterView, view, i, l) ->
                produtoSelecionadoToAdd = (ProdutoAutocompletar) adapterView.getAdapter().getItem(i));

        // Apagar texto desfaz a escolha
        final int[] lb = {0};
        edtNome.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lb[0] = charSequence.length();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shorter text after an edit means something was deleted, which drops the chosen
                // product. Typing more or picking a suggestion keeps it.
                if (editable.length() < lb[0]) {
                    produtoSelecionadoToAdd = null;
                }
            }
        });

        ImageView btnMenos = dialogView.findViewById(R.id.btnMenos);
        ImageView btnMais = dialogView.findViewById(R.id.btnMais);

        // Minus stops at 1, so the buttons never take the quantity below 1. Plus has no upper
        // limit.
        btnMenos.setOnClickListener(view -> {
            int val = Integer.valueOf(txtQtd.getText().toString());
            if (val > 1) {
                txtQtd.setText(nfQtd.format(--val));
            }
        });

        btnMais.setOnClickListener(view -> {
            int val = Integer.valueOf(txtQtd.getText().toString());
            txtQtd.setText(nfQtd.format(++val));
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        // O listener real vai depois do show(), para o diálogo não fechar quando a validação falha.
        builder.setPositiveButton("Adicionar", null);
        builder.setNegativeButton("Sair", (dialog, id) -> dialog.dismiss());

        final AlertDialog diag = builder.create();
        diag.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        diag.show();

        // Setting the positive button's listener after show() keeps the dialog open on validation
        // errors. It is dismissed only once a product was picked from the list.
        diag.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (edtNome.getText().length() == 0) {
                edtNome.setError("Digite o nome do item");
            } else if (produtoSelecionadoToAdd == null) {
                edtNome.setError("Escolha da Lista de produtos");
            } else {
                // Code and quantity are read before the dialog is dismissed, because the thread
                // uses them after the dialog views are gone.
                final String codigo = produtoSelecionadoToAdd.getCodigoHinode();
                final int quantidade = Integer.valueOf(txtQtd.getText().toString());
                // O produto completo sai do JSON do catálogo, fora da thread principal.
                new Thread(() -> {
                    final Produto doCatalogo = Funcoes.getProdutoCompletoByHinodeCode(context, codigo);
                    // adicionaItem is run on the UI thread because it touches the adapter and the
                    // views. doCatalogo may be null here.
                    runOnUiThread(() -> adicionaItem(codigo, quantidade, doCatalogo));
                }).start();
                diag.dismiss();
            }
        });
    }

    /**
     * O que o estoque cobre entra como 1010 (descontando o que já está nesta venda); o resto entra
     * como 1030, que o Pedido.save() manda para A PEDIR. Ex.: 2 em estoque e venda de 3 dão 2 itens
     * 1010 e 1 item 1030.
     */
    private void adicionaItem(String codigo, int quantidade, Produto doCatalogo) {

        // Takes the first stock product with the same code.
        Produto doEstoque = null;
        for (Produto produto : listEstoque) {
            if (codigo.equals(produto.getCodigoHinode())) {
                doEstoque = produto;
                break;
            }
        }

        // Subtracts what this sale already draws from stock, so adding the same product twice
        // cannot take more than the stock holds. Ex.: 5 in stock and 3 already in the sale, then 4
        // more, gives disponivel 2, so 2 come from stock and 2 go without stock.
        int disponivel = 0;
        if (doEstoque != null) {
            disponivel = doEstoque.getQuantidade();
            Produto jaNaVenda = itemDaVenda(codigo, Produto.TYPE_ITEM);
            if (jaNaVenda != null) {
                disponivel -= jaNaVenda.getQuantidade();
            }
        }

        // Clamped to the range 0 to quantidade, so a negative disponivel gives 0.
        int qtdDoEstoque = Math.max(0, Math.min(quantidade, disponivel));
        if (qtdDoEstoque > 0) {
            somaItem(copiaDoEstoque(doEstoque), Produto.TYPE_ITEM, qtdDoEstoque);
        }

        int qtdSemEstoque = quantidade - qtdDoEstoque;
        if (qtdSemEstoque > 0) {
            // The no-stock part is based on the catalog product when it was found, otherwise on a
            // copy of the stock entry. With neither, that part is not added.
            Produto base = doCatalogo != null ? doCatalogo : (doEstoque != null ? copiaDoEstoque(doEstoque) : null);
            if (base != null) {
                somaItem(base, Produto.TYPE_ITEM_SEM_ESTOQUE, qtdSemEstoque);
            }
        }

        itensAdapter.notifyDataSetChanged();
        atualizaTotais();
    }

    /**
     * A cópia guarda a chave do documento de estoque, que o Pedido.delete() usa para devolver o
     * item; o makeCopy não leva grupo e dono, então vão à parte.
     */
    private Produto copiaDoEstoque(Produto produto) {
        // Works on a copy, so setting type and quantity in somaItem leaves the entry in
        // listEstoque unchanged.
        Produto copia = produto.makeCopy();
        copia.setEstoqueGroupId(produto.getEstoqueGroupId());
        copia.setOwnerNome(produto.getOwnerNome());
        copia.setOwnerImgThumbUrl(produto.getOwnerImgThumbUrl());
        return copia;
    }

    /**
     * Returns the first item with this code and type, or null. An item of the other type with the
     * same code does not match.
     */
    private Produto itemDaVenda(String codigo, int tipo) {
        for (Produto item : listItens) {
            if (item.getType() == tipo && codigo.equals(item.getCodigoHinode())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Mesmo código e tipo já na venda: soma a quantidade; senão entra um item novo.
     */
    private void somaItem(Produto produto, int tipo, int quantidade) {
        // Merging keeps at most one entry per code and type, so a product can appear twice: once
        // from stock and once without stock.
        Produto jaNaVenda = itemDaVenda(produto.getCodigoHinode(), tipo);
        if (jaNaVenda != null) {
            jaNaVenda.setQuantidade(jaNaVenda.getQuantidade() + quantidade);
            return;
        }

        // Only a new item gets its type, quantity and owner set here. A merged item keeps its
        // earlier values and only gains quantity.
        produto.setType(tipo);
        produto.setQuantidade(quantidade);
        // O A PEDIR lista por userOwnerId.
        produto.setUserOwnerId(FirebaseAuth.getInstance().getUid());
        if (tipo == Produto.TYPE_ITEM_SEM_ESTOQUE) {
            // A no-stock item drops any stock document key it carried, while stock-backed items
            // keep theirs.
            produto.setPushKey(null);
        }
        listItens.add(produto);
    }

    private void confirmaRemoverItem(Produto produto) {
        // Removal uses List.remove(Object), which finds the item through Produto's equals, then
        // refreshes the list and the totals.
        Funcoes.showSimpleAlert(context,
                "Remover Item?",
                "Tirar " + produto.getNome() + " desta venda?",
                "Remover",
                "Não",
                true,
                false,
                (view, dialog) -> {
                    listItens.remove(produto);
                    itensAdapter.notifyDataSetChanged();
                    atualizaTotais();
                });
    }

    /**
     * Maps the checked radio button to a Pedido sale type. Any other choice, or none, counts as
     * cash.
     */
    private int tipoVenda() {
        int checado = rgTipoVenda.getCheckedRadioButtonId();
        if (checado == R.id.rbAPrazo) return Pedido.TIPO_VENDA_PARCELADO;
        if (checado == R.id.rbCartao) return Pedido.TIPO_VENDA_SUMUP_TOP;
        return Pedido.TIPO_VENDA_AVISTA;
    }

    private double totalItens() {
        // Items with a null sale price add nothing. Ex.: 2 at 10.0 plus 1 at 5.5 gives 25.5.
        double total = 0;
        for (Produto item : listItens) {
            if (item.getPrecoVenda() != null) {
                total += item.getPrecoVenda() * item.getQuantidade();
            }
        }
        return total;
    }

    private int qtdParcelas() {
        String texto = edtQtdParcelas.getText().toString().trim();
        // An empty or blank field counts as 0 installments.
        return texto.isEmpty() ? 0 : Integer.parseInt(texto);
    }

    /**
     * O que sobra depois da entrada, dividido nas parcelas e arredondado ao centavo.
     */
    private double valorDaParcela(double total, int qtdParcelas) {
        // Callers guarantee at least one installment. Ex.: total 100, entrada 0, 3 installments
        // gives 3333.33 before rounding, then 3333, so 33.33 each.
        return Math.round((total - entrada) / qtdParcelas * 100) / 100.0;
    }

    /**
     * Uma parcela por mês, a primeira um mês depois da venda.
     */
    private List<Parcela> geraParcelas(int qtdParcelas, double valorParcela) {
        List<Parcela> lista = new ArrayList<>();
        // One Calendar is advanced a month per iteration, so installment i falls i months after
        // now. Calendar clamps the day: from 31 January the first falls at the end of February,
        // and later ones keep that clamped day.
        Calendar data = Calendar.getInstance();
        for (int i = 1; i <= qtdParcelas; i++) {
            data.add(Calendar.MONTH, 1);
            Parcela parcela = new Parcela();
            parcela.setNumParcelaAtual(i);
            parcela.setDataDaParcela(data.getTimeInMillis());
            parcela.setVlrParcela(valorParcela);
            // Every generated installment starts as not received.
            parcela.setVlrRecebido(false);
            lista.add(parcela);
        }
        return lista;
    }

    private void atualizaTotais() {
        double total = totalItens();
        txtTotal.setText(nf.format(total));
        txtEntrada.setText(String.format("Entrada: %s", nf.format(entrada)));

        // The preview is rebuilt from scratch each time, so old installment rows never pile up.
        rltvParcelas.removeAllViews();
        int qtd = qtdParcelas();
        // The preview appears only for a parceled sale with at least one installment and a total
        // above the down payment. This also keeps valorDaParcela from dividing by zero.
        if (tipoVenda() == Pedido.TIPO_VENDA_PARCELADO && qtd > 0 && total > entrada) {
            double valorParcela = valorDaParcela(total, qtd);
            txtValorParcela.setText(String.format("%dx %s", qtd, nf.format(valorParcela)));
            for (Parcela parcela : geraParcelas(qtd, valorParcela)) {
                ParcelaView pView = new ParcelaView(context);
                pView.setTxtNumParcela(parcela.getNumParcelaAtual() + "ª");
                pView.setTxtData(sdf.format(parcela.getDataDaParcela()));
                pView.setTxtVlrParcela(nf.format(parcela.getVlrParcela()));
                rltvParcelas.addView(pView);
            }
        } else {
            txtValorParcela.setText("");
        }
    }

    /**
     * Pede o que o Pedido, a Vendas e o Recibo leem de uma venda: um cliente, ao menos um item e,
     * no parcelado, as parcelas e uma entrada menor que o total.
     */
    private void concluirVenda() {

        double total = totalItens();
        int tipo = tipoVenda();

        // Checks run in order and only the first failure is reported. Only the missing installment
        // count also marks the field with an error.
        String erro = null;
        if (clienteSelecionado == null) {
            erro = "Escolha o cliente da venda";
        } else if (listItens.isEmpty()) {
            erro = "Adicione pelo menos um item";
        } else if (tipo == Pedido.TIPO_VENDA_PARCELADO && qtdParcelas() < 1) {
            erro = "Digite a quantidade de parcelas";
            edtQtdParcelas.setError(erro);
        } else if (tipo == Pedido.TIPO_VENDA_PARCELADO && entrada >= total) {
            erro = "A entrada deve ser menor que o total";
        }

        if (erro != null) {
            Snackbar.make(toolbar, erro, Snackbar.LENGTH_LONG).show();
            return;
        }

        // create() comes first; the push key and creation time it makes available are read below
        // for the items, the client and the income entries.
        Pedido pedido = new Pedido();
        pedido.create();

        // Liga os itens sem estoque que vão para A PEDIR a esta venda (Pedido.delete os apaga).
        for (Produto item : listItens) {
            item.setPedidoId(pedido.getPushKey());
        }

        clienteSelecionado.setUltimaCompra(pedido.getDtCriacao());
        // The client's last purchase is updated before the order itself is saved.
        clienteSelecionado.upDate();

        pedido.setCliente(clienteSelecionado);
        // A new list holding the same item objects, so later changes to listItens do not change
        // the order's list.
        pedido.setListaDeItens(new ArrayList<>(listItens));
        pedido.setTipoVenda(tipo);

        if (tipo == Pedido.TIPO_VENDA_PARCELADO) {
            int qtd = qtdParcelas();
            double valorParcela = valorDaParcela(total, qtd);
            // O total guarda a parte parcelada; o Recibo mostra total + entrada.
            pedido.setEntrada(entrada);
            // Ex.: total 300 with entrada 60 in 4 installments stores 240 as the order total and
            // 60.0 per installment.
            pedido.setTotalDoPedido(total - entrada);
            pedido.setQtdParcelas(qtd);
            pedido.setValorParcela(valorParcela);
            pedido.setListParcelas(geraParcelas(qtd, valorParcela));
        } else {
            pedido.setEntrada(0.0);
            pedido.setTotalDoPedido(total);
            // Cash and card sales are marked as concluded right away. A parceled sale keeps
            // whatever status create() set.
            pedido.setStatus(Pedido.STATUS_CONCLUIDO);
        }

        pedido.save();

        // O dinheiro da venda entra no fluxo de caixa como receitas ligadas ao pedido (Pedido.delete as apaga).
        if (tipo == Pedido.TIPO_VENDA_PARCELADO) {
            // A down payment becomes one received income dated at the sale. Each installment
            // becomes an unreceived income on its due date, numbered i of n. Ex.: entrada 60 with
            // 4 installments gives 5 entries.
            if (entrada > 0) {
                salvaReceita(pedido, entrada, pedido.getDtCriacao(), true, null, null);
            }
            for (Parcela parcela : pedido.getListParcelas()) {
                salvaReceita(pedido, parcela.getVlrParcela(), parcela.getDataDaParcela(), false,
                        Long.valueOf(parcela.getNumParcelaAtual()), Long.valueOf(pedido.getQtdParcelas()));
            }
        } else {
            // Cash and card sales record the whole total as one received income.
            salvaReceita(pedido, total, pedido.getDtCriacao(), true, null, null);
        }

        // Ranking de mais vendidos: um produto por código, com a quantidade vendida
        List<Produto> topVendas = new ArrayList<>();
        // Items with the same code, from stock or not, merge into one copy whose quantity starts
        // at 0 and adds each item's quantity. Ex.: 2 from stock plus 1 without stock gives one
        // entry with 3.
        for (Produto item : listItens) {
            Produto noRanking = null;
            for (Produto produto : topVendas) {
                if (produto.getCodigoHinode().equals(item.getCodigoHinode())) {
                    noRanking = produto;
                }
            }
            if (noRanking == null) {
                noRanking = item.makeCopy();
                noRanking.setQuantidade(0);
                topVendas.add(noRanking);
            }
            noRanking.setQuantidade(noRanking.getQuantidade() + item.getQuantidade());
        }
        // The ranking is left in a static field on init. The work request enqueued next carries no
        // input data.
        init.tmpTopVendasGeneratorBase = topVendas;

        OneTimeWorkRequest topVendasWork = new OneTimeWorkRequest.Builder(GeraTopVendasWorker.class).build();
        WorkManager.getInstance().enqueue(topVendasWork);

        Toast.makeText(context, "Venda registrada", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Uma receita da venda, como a NovaReceita grava uma receita avulsa.
     */
    private void salvaReceita(Pedido pedido, double valor, Long dtVencimento, boolean recebido, Long parcAtual, Long parcTotal) {
        // Fixed values mark a one-off, non-repeating income in category VENDAS. The client and the
        // order key tie it to this sale, and the installment numbers stay null for a single
        // payment.
        Lancamento lancamento = new Lancamento();
        lancamento.setValor(valor);
        lancamento.setDtVencimento(dtVencimento);
        lancamento.setDescricao("Venda " + pedido.getCliente().getNome());
        lancamento.setCategoria("VENDAS");
        lancamento.setFixa(false);
        lancamento.setOriginal(false);
        lancamento.setRecebido(recebido);
        lancamento.setTipo(Lancamento.TIPO_RECEITA);
        lancamento.setPrecoInfo(Funcoes.generatePrecoInfo(valor));
        lancamento.setQtdRepetir(0L);
        lancamento.setTipoRepetir(0L);
        lancamento.setParcAtual(parcAtual);
        lancamento.setParcTotal(parcTotal);
        lancamento.setCliente(pedido.getCliente());
        lancamento.setPedidoId(pedido.getPushKey());
        lancamento.save();
    }
}
