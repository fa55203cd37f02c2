package br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import serpro.ppgd.negocio.util.UtilitariosString;

/**
 * Faz a leitura das informações a partir de um fluxo de dados
 */
public abstract class LeitorAbstrato {

    /**
     * Classe "interna" que faz o recorte da linha de modo preservar o campo {@code null}
     */
    protected class Linha {

        /**
         * Linha que será lida
         */
        private String _linha;
        /**
         * Cursores que separa os campos
         */
        private int _inicioCampo = 1;
        /**
         * Starting at 0 makes the first field begin at index 1, right after the leading '#'.
         */
        private int _fimCampo = 0;
        /**
         * Indica se terminou de ler a linha
         */
        private boolean _fimLinha = false;

        /**
         * @param linha Linha a ser lida
         */
        public Linha(String linha) {
            _linha = linha;
        }

        /**
         * Obtém um campo da linha
         *
         * Caso não exista mais campo, retorna {@code null}
         *
         * @return Campo da linha ou {@code null}, caso tenha terminado os campos
         */
        public String obterProximoCampo() {
            if (_fimLinha) {
                return null;
            }

            // Each field runs from just after the previous '#' to the next '#'. For "#12#null#x#"
            // the calls return "12", null, "x", then null.
            _inicioCampo = _fimCampo + 1;
            _fimCampo = _linha.indexOf('#', _inicioCampo);
            // With no closing '#', the rest of the line is dropped and every later call returns
            // null.
            if (_fimCampo == -1) {
                _fimLinha = true;
                return null;
            }

            String campo = _linha.substring(_inicioCampo, _fimCampo);
            // The literal text "null" stands for a SQL null, as written by InputStreamAbstrato;
            // another field loses the escapes that InputStreamAbstrato.escapar put in it.
            if (campo.equals("null")) {
                return null;
            } else {
                return InputStreamAbstrato.desescapar(campo);
            }
        }

        /**
         * Obtém o próximo campo como sendo um short
         *
         * @return Campo como short ou {@code null}, caso tenha terminado os campos.
         */
        public Short obterProximoCampoShort() {
            Short ret = null;
            try {
                String campo = obterProximoCampo();

                // Non-numeric text is read as a boolean: "true" gives 1 and anything else,
                // including a missing field, gives 0.
                if (UtilitariosString.isNumeric(campo)) {
                    // A number outside the short range throws NumberFormatException and the method
                    // returns null.
                    ret = Short.parseShort(campo);
                } else {
                    ret = (short) (Boolean.parseBoolean(campo) ? 1 : 0);
                }

                return ret;
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /**
         * Obtém o próximo campo como sendo um long
         *
         * @return Campo como long ou {@code null}, caso tenha terminado os campos.
         */
        public Long obterProximoCampoLong() {
            try {
                // A missing field (null) or non-numeric text makes parseLong throw
                // NumberFormatException, so both give null.
                return Long.parseLong(obterProximoCampo());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
    /**
     * Fluxo de onde os dados são lidos
     */
    protected InputStream _input;
    /**
     * Buffer de leitura do fluxo
     */
    private byte[] _bufferLeitura = new byte[1024];
    /**
     * Posição do buffer e a última posição
     */
    private int _posBuffer = 0;
    /**
     * Number of valid bytes in _bufferLeitura; -1 after end of stream.
     */
    private int _ultimaPosBuffer = 0;
    /**
     * @param input Fluxo de onde os dados serão lidos
     */

    public LeitorAbstrato(InputStream input) {
        _input = input;
    }

    /**
     * Obtém uma linha do fluxo
     *
     * @return Linha do fluxo ou {@code null} se tiver terminado
     */
    protected String obterLinha() {

        StringBuilder linha = new StringBuilder();
        boolean fimLinha = false;

        while (true) {
            // The buffer is refilled only once every byte in it has been used.
            if (_posBuffer == _ultimaPosBuffer) {
                preencherBuffer();
            }

            // Caso tenha chegado ao fim
            if (_ultimaPosBuffer < 0) {
                return null;
            }

            int i;
            // Procura o caracter de término de linha
            for (i = _posBuffer; i < _ultimaPosBuffer; i++) {
                if (_bufferLeitura[i] == '\n') {

                    String s;
                    try {
                        // Decoding is ISO8859-1 to match how InputStreamAbstrato encodes, and the
                        // newline is not included in the line.
                        s = new String(_bufferLeitura, _posBuffer, i - _posBuffer, "ISO8859-1");
                    } catch (UnsupportedEncodingException e) {
                        s = new String(_bufferLeitura, _posBuffer, i - _posBuffer);
                    }
                    linha.append(s);

                    // Bytes after the newline stay in the buffer for the next call.
                    _posBuffer = i + 1;

                    // Encontrou o final da linha
                    fimLinha = true;

                    break;
                }
            }

            // Caso tenha terminado
            if (fimLinha) {
                return linha.toString();
            } else {
                String s;
                try {
                    // A line longer than the buffer is built from several fills; the part read so
                    // far is appended before refilling.
                    s = new String(_bufferLeitura, _posBuffer, _ultimaPosBuffer - _posBuffer, "ISO8859-1");
                } catch (UnsupportedEncodingException ex) {
                    s = new String(_bufferLeitura, _posBuffer, _ultimaPosBuffer - _posBuffer);
                }
                linha.append(s);

                // Obtém mais dados
                preencherBuffer();
            }
        }
    }

    /**
     * Obtém mais dados para o buffer de leitura
     */
    private void preencherBuffer() {
        try {
            _ultimaPosBuffer = _input.read(_bufferLeitura);
        } catch (IOException e) {
            throw FabricaExcecao.getExcecaoInconsistencia("Erro ao restaurar as inconsist\ufffdncias.", e);
        }
        // Reset after every read, so _posBuffer and _ultimaPosBuffer always refer to the newly
        // filled bytes.
        _posBuffer = 0;
    }
}
