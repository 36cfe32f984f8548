package br.com.dranerex.app.utilitario;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Máscara de telefone brasileiro enquanto se digita: "(11) 91234-5678" com 11 dígitos,
 * "(11) 1234-5678" com 10, e as formas parciais no caminho ("(1", "(11) 12", "(11) 1234-5").
 */
public class TelefoneMaskUtil {

    private static final int MAX_DIGITOS = 11;

    /**
     * Devolve o TextWatcher; quem chama o adiciona com addTextChangedListener. O texto é refeito a
     * partir dos dígitos, então colar ou definir "11912345678" também sai formatado.
     */
    public static TextWatcher insert(final EditText editText) {

        return new TextWatcher() {

            // Guarda contra a própria edição, que chama afterTextChanged de novo.
            private boolean atualizando = false;
            private String anterior = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (atualizando) return;

                String digitos = unmask(s.toString());

                // Apagou só um caractere da máscara ("-", ")" ou espaço): apaga também o dígito,
                // senão a máscara voltaria e nada sairia.
                if (s.length() < anterior.length() && digitos.equals(unmask(anterior)) && digitos.length() > 0) {
                    digitos = digitos.substring(0, digitos.length() - 1);
                }

                if (digitos.length() > MAX_DIGITOS) {
                    digitos = digitos.substring(0, MAX_DIGITOS);
                }

                String mascarado = formata(digitos);
                anterior = mascarado;

                if (!mascarado.equals(s.toString())) {
                    atualizando = true;
                    s.replace(0, s.length(), mascarado);
                    atualizando = false;
                    editText.setSelection(mascarado.length());
                }
            }
        };
    }

    public static String unmask(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    /**
     * Ex.: "11" → "(11", "111234" → "(11) 1234", "1112345678" → "(11) 1234-5678",
     * "11912345678" → "(11) 91234-5678".
     */
    public static String formata(String digitos) {

        int n = digitos.length();

        if (n == 0) return "";
        if (n <= 2) return "(" + digitos;

        String ddd = "(" + digitos.substring(0, 2) + ") ";
        String numero = digitos.substring(2);

        if (n <= 6) return ddd + numero;
        if (n <= 10) return ddd + numero.substring(0, 4) + "-" + numero.substring(4);

        return ddd + numero.substring(0, 5) + "-" + numero.substring(5);
    }
}
