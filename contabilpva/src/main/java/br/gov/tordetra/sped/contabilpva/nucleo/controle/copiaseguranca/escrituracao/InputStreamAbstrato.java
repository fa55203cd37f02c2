/*
 * Turns the rows of paged ResultSet query results into a byte stream of ISO-8859-1 text lines, one
 * row per line, in the form LeitorAbstrato reads back. The constructor fetches the first page and
 * encodes its first row. read hands out that row's bytes, and once they are used up
 * getProximaPagina moves the ResultSet on, closing each exhausted page and asking the iterator for
 * the next one.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class InputStreamAbstrato<T> extends InputStream {

    private static final String FALHA_AO_LER_OS_ARQUIVOS = "Falha ao ler os arquivos.";
    private IIteradorPaginas<T> iteradorPaginas;
    private ResultSet paginaAtual;
    /**
     * Holds the bytes of the current encoded row, and posBuffer is the next byte to hand out, so
     * buffer.length - posBuffer is what remains.
     */
    private byte[] buffer;
    private int posBuffer = 0;
    /**
     * Once this is true, every read returns -1. It is set for a null iterator or when no further
     * row is found.
     */
    private boolean terminou = false;

    public InputStreamAbstrato(IIteradorPaginas<T> it) {
        if (it == null) {
            this.terminou = true;
            return;
        }
        iteradorPaginas = it;
        try {
            paginaAtual = it.irParaProximaPagina();
        } catch (ExcecaoBanco e) {
            throw FabricaExcecao.getExcecaoInconsistencia(FALHA_AO_LER_OS_ARQUIVOS, e);
        }
        // Loading the first row here means buffer is set before any read. If the first page is
        // empty, terminou is set instead, and read checks that first.
        getProximaPagina();
    }

    @Override
    public int read() throws IOException {
        byte[] b = new byte[1];
        int lidos = this.read(b, 0, 1);
        if (lidos == -1) {
            return -1;
        }
        // Masking keeps bytes 0x80 to 0xFF as 128 to 255, so they are not mistaken for the -1 end
        // marker.
        return b[0] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (this.terminou) {
            return -1;
        }
        if (buffer.length - posBuffer <= 0 && !getProximaPagina()) {
            return -1;
        }
        int diponivel = buffer.length - posBuffer;
        // Each call hands out at most the rest of one row. With a 10-byte row, posBuffer 4 and len
        // 100, it copies 6 bytes and returns 6, so callers must loop.
        int quantidade = len > diponivel ? diponivel : len;
        System.arraycopy(buffer, posBuffer, b, off, quantidade);
        posBuffer += quantidade;
        return quantidade;
    }

    private boolean getProximaPagina() {
        try {
            if (!paginaAtual.next()) {
                paginaAtual.close();
                paginaAtual = iteradorPaginas.irParaProximaPagina();
                // An empty page, including the one after the last, ends the stream.
                if (!paginaAtual.next()) {
                    this.terminou = true;
                    return false;
                }
            }
        } catch (ExcecaoBanco | SQLException e) {
            throw FabricaExcecao.getExcecaoInconsistencia(FALHA_AO_LER_OS_ARQUIVOS, e);
        }

        // Each line is '#', then every column followed by '#', then a line break. For example, the
        // columns 7 and Ana give #7#Ana# and a line break.
        StringBuilder builder = new StringBuilder("#");
        try {
            int colunas = paginaAtual.getMetaData().getColumnCount();
            for (int i = 1; i <= colunas; i++) {
                // A SQL NULL column is written as the text "null", which Linha.obterProximoCampo
                // turns back into null. In a text, '\', '#' and a line break are written as "\\", "\h"
                // and "\n", and the text "null" as "nul\l" (LeitorAbstrato undoes them), so that the
                // value stays one field of one line and is not read back as a SQL NULL.
                String valor = paginaAtual.getString(i);
                valor = valor == null ? null : valor.replace("\\", "\\\\").replace("#", "\\h").replace("\n", "\\n");
                builder.append("null".equals(valor) ? "nul\\l" : valor).append('#');
            }
        } catch (SQLException e) {
            throw FabricaExcecao.getExcecaoInconsistencia(FALHA_AO_LER_OS_ARQUIVOS, e);
        }
        builder.append("\n");
        buffer = builder.toString().getBytes(StandardCharsets.ISO_8859_1);
        posBuffer = 0;
        return true;
    }

    @Override
    public void close() throws IOException {
        // Closes the page iterator as well, when there is one.
        super.close();
        if (iteradorPaginas == null) {
            return;
        }
        try {
            iteradorPaginas.fecharIterador();
        } catch (ExcecaoBanco e) {
            throw new IOException(e);
        }
    }
}
