package br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Faz a leitura das informações a partir de um fluxo de dados
 *
 * Faz a interpretação dos dados da inconsistência do arquivo "serializado" para uma inconsistência
 * válida.
 */
public class LeitorInconsistencias {

    /**
     * Classe "interna" que faz o recorte da linha de modo preservar o campo {@code null}
     */
    private class Linha {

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

            // Each field runs from just after the previous '#' to the next '#'. For "#7#A#" the
            // calls return "7", "A", then null.
            _inicioCampo = _fimCampo + 1;
            _fimCampo = _linha.indexOf('#', _inicioCampo);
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
         * Obtém o próximo campo como sendo um long
         *
         * @return Campo como long ou {@code null}, caso tenha terminado os campos.
         */
        public Long obterProximoCampoLong() {
            try {
                // A missing field or non-numeric text gives null instead of throwing.
                return Long.parseLong(obterProximoCampo());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
    /**
     * Stream de inconsistências
     */
    private InputStream _inconsistencias;
    /**
     * Buffer de leitura do fluxo
     */
    private byte[] _bufferLeitura = new byte[1024];
    /**
     * Posição do buffer e a última posição
     */
    private int _posBuffer = 0;
    private int _ultimaPosBuffer = 0;
    /**
     * @param inconsistencias Fluxo de onde os dados serão lidos
     */

    public LeitorInconsistencias(InputStream inconsistencias) {
        _inconsistencias = inconsistencias;
    }

    /**
     * Retorna uma nova inconsistência que foi lida do fluxo
     *
     * Caso não exista mais inconsistências para "criar", então retorna
     * {@code null}
     *
     * @return Inconsistência lida do fluxo ou {@code null} caso não exista mais
     * inconsistências
     */
    public Inconsistencia getInconsistencia() {
        // Returns null only at end of stream; a line not wrapped in '#' throws instead.
        String linha = obterLinha();

        if (linha == null) {
            return null;
        }

        Inconsistencia inconsistencia = new Inconsistencia();

        // A valid line both starts and ends with '#'; "#" alone is rejected because its length is
        // 1.
        if (linha.length() > 1 && linha.charAt(0) == '#' && linha.charAt(linha.length() - 1) == '#') {
            Linha campos = new Linha(linha);
            // The fields are read in a fixed order that must match the column order of the stream;
            // adding or moving a column shifts every field after it.
            inconsistencia.setId(campos.obterProximoCampoLong());
            inconsistencia.setTipo(EnumTipoInconsistencia.get(campos.obterProximoCampo()));
            inconsistencia.setIdentificador(campos.obterProximoCampo());
            inconsistencia.setIdentificadorCampo(campos.obterProximoCampo());
            inconsistencia.setValorCampo(campos.obterProximoCampo());
            inconsistencia.setValorEsperado(campos.obterProximoCampo());
            inconsistencia.setNomeRegistro(campos.obterProximoCampo());
            inconsistencia.setValorRegistro(campos.obterProximoCampo());
            inconsistencia.setLinhaArquivo(campos.obterProximoCampoLong());
            inconsistencia.setIdRegistro(campos.obterProximoCampoLong());
            inconsistencia.setIdRegistroPai(campos.obterProximoCampoLong());
            String parametrosMensagem = campos.obterProximoCampo();
			// The setter is skipped for a missing or "null" parameter field, so the object keeps
			// its default value.
			if(parametrosMensagem != null) {
            	inconsistencia.setParametrosMensagemBanco(parametrosMensagem);
            }
        } else {
            throw FabricaExcecao.getExcecaoInconsistencia("Erro ao restaurar a inconsist\ufffdncia.");
        }

        return inconsistencia;
    }

    /**
     * Obtém uma linha do arquivo de inconsistências
     *
     * @return Linha do arquivo de inconsistências ou {@code null} se tiver terminado
     */
    private String obterLinha() {

        StringBuilder linhaInconsistencia = new StringBuilder();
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
                        // Decoding is ISO8859-1 to match InputStreamAbstrato, and the newline is
                        // not included in the line.
                        s = new String(_bufferLeitura, _posBuffer, i - _posBuffer, "ISO8859-1");
                    } catch (UnsupportedEncodingException e) {
                        s = new String(_bufferLeitura, _posBuffer, i - _posBuffer);
                    }
                    linhaInconsistencia.append(s);

                    _posBuffer = i + 1;

                    // Encontrou o final da linha
                    fimLinha = true;

                    break;
                }
            }

            // Caso tenha terminado
            if (fimLinha) {
                return linhaInconsistencia.toString();
            } else {
                String s;
                try {
                    // A line longer than the 1024-byte buffer is built from several fills; the
                    // part read so far is appended before refilling.
                    s = new String(_bufferLeitura, _posBuffer, _ultimaPosBuffer - _posBuffer, "ISO8859-1");
                } catch (UnsupportedEncodingException ex) {
					s = new String(_bufferLeitura, _posBuffer, _ultimaPosBuffer - _posBuffer);
				}
				linhaInconsistencia.append(s);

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
            _ultimaPosBuffer = _inconsistencias.read(_bufferLeitura);
        } catch (IOException e) {
            throw FabricaExcecao.getExcecaoInconsistencia("Erro ao restaurar as inconsist\ufffdncias.", e);
        }
        // Reset after every read, so the positions always refer to the newly filled bytes.
        _posBuffer = 0;
    }
}
