/*
 * Reads back the line format written by InputStreamAbstrato. obterLinha pulls bytes into an
 * 8192-byte buffer, cuts them at '\n' and decodes them as ISO-8859-1, joining the pieces of a line
 * that spans refills. Linha then walks one line field by field between '#' marks, turning "null"
 * into null and undoing the escapes. Subclasses call obterLinha once per record and read the
 * fields in column order.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import serpro.ppgd.negocio.util.UtilitariosString;

public abstract class LeitorAbstrato {

    protected class Linha {
        private String _linha;
        /**
         * Starting _fimCampo at 0 makes the first field begin at index 1, just past the leading
         * '#'.
         */
        private int _inicioCampo = 1;
        private int _fimCampo = 0;
        private boolean _fimLinha = false;

        public Linha(String linha) {
            this._linha = linha;
        }

        public String obterProximoCampo() {
            if (_fimLinha) {
                return null;
            }

            _inicioCampo = _fimCampo + 1;

            _fimCampo = _linha.indexOf('#', _inicioCampo);
            if (_fimCampo == -1) {
                _fimLinha = true;
                // After the last '#' the line is done, and this call and every later one return
                // null, so missing trailing fields read as null. For "#12#abc#" the calls give
                // "12", then "abc", then null.
                return null;
            }
            String campo = _linha.substring(_inicioCampo, _fimCampo);
            // This check runs before unescaping, so only a bare "null" becomes null, while "nul\l"
            // comes back as the text "null".
            if (campo.equals("null")) {
                return null;
            }
            // Undoes InputStreamAbstrato's "\\", "\h", "\n" and "\l"; any other '\' is kept as it is.
            StringBuilder texto = new StringBuilder(campo.length());
            for (int i = 0; i < campo.length(); i++) {
                char c = campo.charAt(i);
                char seguinte = i + 1 < campo.length() ? campo.charAt(i + 1) : ' ';
                if (c == '\\' && (seguinte == '\\' || seguinte == 'h' || seguinte == 'n' || seguinte == 'l')) {
                    c = seguinte == 'h' ? '#' : seguinte == 'n' ? '\n' : seguinte;
                    i++;
                }
                texto.append(c);
            }
            return texto.toString();
        }

        public Short obterProximoCampoShort() {
            Short ret = null;
            try {
                String campo = obterProximoCampo();
                if(UtilitariosString.isNumeric(campo)) {
                    ret = Short.parseShort(campo);    
                } else {
                    // Text that UtilitariosString.isNumeric rejects maps to 1 if it is "true" in
                    // any letter case, and to 0 otherwise. A number out of short range gives null
                    // through the catch.
                    ret = (short) (Boolean.parseBoolean(campo) ?  1 : 0);                    
                }
            } catch (NumberFormatException e) {
                return null;
            }
            return ret;
        }

        public Long obterProximoCampoLong() {
            try {
                // Long.parseLong throws NumberFormatException for null, empty or non-numeric text,
                // so such fields read as null.
                return Long.parseLong(obterProximoCampo());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    protected InputStream _input;
    private byte[] _bufferLeitura = new byte[8192];
    /**
     * _posBuffer is the next unread byte, and _ultimaPosBuffer is the count filled by the last
     * read, or -1 once the stream has ended.
     */
    private int _posBuffer = 0;
    private int _ultimaPosBuffer = 0;

    public LeitorAbstrato(InputStream input) {
        _input = input;
    }

    protected String obterLinha() {
        StringBuilder linha = new StringBuilder();
        String s;
        boolean fimLinha = false;
        for (;;) {
            if (_posBuffer == _ultimaPosBuffer) {
                preencherBuffer();
            }
            if (_ultimaPosBuffer < 0) {
                return null;
            }
            for (int i = _posBuffer; i < _ultimaPosBuffer; i++) {
                if (_bufferLeitura[i] == '\n') {
                    try {
                        s = new String(_bufferLeitura, _posBuffer, i - _posBuffer, "ISO8859-1");
                    } catch (UnsupportedEncodingException e) {
                        s = new String(_bufferLeitura, _posBuffer, i - _posBuffer);
                    }
                    linha.append(s);
                    _posBuffer = i + 1;
                    fimLinha = true;
                    break;
                }
            }
            if (fimLinha) {
                return linha.toString();
            }
            // There is no '\n' in the rest of the buffer, so the partial text is kept and the
            // buffer refilled. A line can therefore cross any number of chunks.
            try {
                s = new String(_bufferLeitura, _posBuffer, _ultimaPosBuffer - _posBuffer, "ISO8859-1");
            } catch (UnsupportedEncodingException e) {
                s = new String(_bufferLeitura, _posBuffer, _ultimaPosBuffer - _posBuffer);
            }
            linha.append(s);
            preencherBuffer();
        }
    }

    private void preencherBuffer() {
        try {
            _ultimaPosBuffer = _input.read(_bufferLeitura);
        } catch (IOException e) {
            // preencherBuffer declares no checked exception, so the IOException leaves as an
            // unchecked inconsistency exception.
            throw FabricaExcecao.getExcecaoInconsistencia("Erro ao restaurar as inconsistências.", e);
        }
        _posBuffer = 0;
    }
}
