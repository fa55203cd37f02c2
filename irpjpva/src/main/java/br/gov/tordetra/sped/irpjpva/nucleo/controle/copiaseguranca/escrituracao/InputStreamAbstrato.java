package br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Realiza a leitura dos registros, utilizando o {@code IIteradorPaginas} e
 * os convertendo em um fluxo.
 */
public abstract class InputStreamAbstrato<T> extends InputStream {

    /**
     * Iterador dos registros que serão lidos
     */
    private IIteradorPaginas<T> _iteradorPaginas;
    /**
     * Página atual de registros
     */
    private ResultSet _paginaAtual;
    /**
     * Buffer atual de leitura
     */
    private byte[] _buffer;
    /**
     * Next unread byte in _buffer; when it reaches _buffer.length, the next record is loaded.
     */
    private int _posBuffer = 0;
    /**
     * Indica se o arquivo terminou
     */
    private boolean _terminou = false;

    /**
     * A null iterator gives an already-finished stream: every read returns -1 and close does
     * nothing.
     */
    public InputStreamAbstrato(IIteradorPaginas<T> it) {
        if (it == null) {
            _terminou = true;
            return;
        }

        _iteradorPaginas = it;

        try {
            // The first page is fetched here, and getProximaPagina then loads its first row, so
            // _buffer is filled before the first read.
            _paginaAtual = it.irParaProximaPagina();
        } catch (ExcecaoBanco e) {
            throw FabricaExcecao.getExcecaoInconsistencia("Falha ao ler os arquivos.", e);
        }

        getProximaPagina();
    }

    @Override
    public int read() throws IOException {
        byte[] b = new byte[1];

        int lidos = read(b, 0, 1);
        if (lidos <= 0) {
            return -1;
        }

        return b[0] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (_terminou) {
            return -1;
        }

        // When the current row is used up, the next row is loaded; returning -1 marks the end of
        // all pages.
        if (_buffer.length - _posBuffer <= 0 && !getProximaPagina()) {
            return -1;
        }

        int diponivel = _buffer.length - _posBuffer;
        // A single call never returns more than one serialized row, even when len is larger.
        int quantidade = len > diponivel ? diponivel : len;

        System.arraycopy(_buffer, _posBuffer, b, off, quantidade);

        _posBuffer += quantidade;

        return quantidade;
    }

    /**
     * Obtém a próxima página e a coloca no {@code _buffer}
     * 
     * @return {@code true} Ainda haverá leitura de dados, {@code false}
     *         Terminou a leitura
     */
    private boolean getProximaPagina() {
        try {
            if (!_paginaAtual.next()) { // Caso tenha terminado a atual página
                // de registros, lê a próxima
                _paginaAtual.close();
                // An empty next page is taken as the end of data; the code never skips over an
                // empty page to a later one.
                _paginaAtual = _iteradorPaginas.irParaProximaPagina();

                if (!_paginaAtual.next()) { // Terminou
                    _terminou = true;
                    return false;
                }
            }
        } catch (ExcecaoBanco e) {
            throw FabricaExcecao.getExcecaoInconsistencia("Falha ao ler os arquivos.", e);
        } catch (SQLException e) {
            throw FabricaExcecao.getExcecaoInconsistencia("Falha ao ler os arquivos.", e);
        }

        // Monta a linha que está "serializada"
        StringBuilder builder = new StringBuilder("#");
        try {
            int colunas = _paginaAtual.getMetaData().getColumnCount();
            for (int i = 1; i <= colunas; i++) {
                builder.append(escapar(_paginaAtual.getString(i))).append('#');
            }
        } catch (SQLException e) {
            throw FabricaExcecao.getExcecaoInconsistencia("Falha ao ler os arquivos.", e);
        }
        builder.append("\n");

        try {
            // Bytes are encoded as ISO8859-1 so LeitorAbstrato and LeitorInconsistencias, which
            // decode in the same charset, get the same characters back.
            _buffer = builder.toString().getBytes("ISO8859-1");
        } catch (UnsupportedEncodingException e) {
            _buffer = builder.toString().getBytes();
        }
        _posBuffer = 0;
        return true;
    }

    /**
     * The text of a value in the line: a SQL null goes as "null"; in a text, '\', '#' and the line
     * break go as "\\", "\h" and "\n", and the text "null" as "nul\l", so the reader splits the
     * line at the separators and gets the same text back ({@link #desescapar(String)}).
     */
    static String escapar(String valor) {
        if (valor == null) {
            return "null";
        }
        String texto = valor.replace("\\", "\\\\").replace("#", "\\h").replace("\n", "\\n");
        return texto.equals("null") ? "nul\\l" : texto;
    }

    /**
     * The value of a field read from the line, without the escapes of {@link #escapar(String)}; any
     * other '\' is kept as it is.
     */
    static String desescapar(String campo) {
        StringBuilder valor = new StringBuilder(campo.length());
        for (int i = 0; i < campo.length(); i++) {
            char c = campo.charAt(i);
            if (c == '\\' && i + 1 < campo.length() && "\\hnl".indexOf(campo.charAt(i + 1)) >= 0) {
                c = campo.charAt(++i);
                c = c == 'h' ? '#' : c == 'n' ? '\n' : c;
            }
            valor.append(c);
        }
        return valor.toString();
    }

    @Override
    public void close() throws IOException {
        super.close();
        if (_iteradorPaginas == null) {
            return;
        }
        try {
            // A failure while closing the iterator is ignored so close never throws for it.
            _iteradorPaginas.fecharIterador();
        } catch (ExcecaoBanco banco) {

        }
    }

}
