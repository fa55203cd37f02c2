/*
 * Turns pages of inconsistency rows from a database iterator into a byte stream with one text line
 * per row, which LeitorInconsistencias parses back. The constructor loads the first page and
 * encodes its first row. Each read hands out bytes of the current line and encodes the next row
 * only when that line is used up, moving to the next page when a page runs out. A row of columns
 * 5, "E" and a null becomes "#5#E#null#\n" in ISO-8859-1, and close releases the iterator.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;

public class InputStreamInconsistencias extends InputStream {

	private IIteradorPaginas<Inconsistencia> _inconsistencias;
	private ResultSet _paginaAtual;
	/**
	 * Encoded bytes of the current row; _posBuffer is the next byte to hand out, and the line is
	 * used up when it equals _buffer.length.
	 */
	private byte[] _buffer;
	private int _posBuffer = 0;
	/**
	 * Set when the iterator is null or no rows remain; from then on every read returns -1.
	 */
	private boolean _terminou = false;
	
	public InputStreamInconsistencias(IIteradorPaginas<Inconsistencia> inconsistencias) {
		if(inconsistencias == null) {
			_terminou = true;
			return;
		}
		_inconsistencias = inconsistencias;
		try {
			_paginaAtual = inconsistencias.irParaProximaPagina();
		} catch (ExcecaoBanco e) {
			throw FabricaExcecao.getExcecaoInconsistencia("Falha ao ler as inconsistências.", e);
		}
		// Fills _buffer before the first read, because read uses _buffer.length whenever _terminou
		// is false.
		getProximaInconsistencia();
	}
	
	@Override
	public int read() throws IOException {
		byte[] b = new byte[1];
		if(read(b, 0, 1) == -1)
			return -1;
		return b[0] & 0xff;
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if(_terminou)
			return -1;
		// A call never spans two rows: with len 1024 and 10 bytes left it returns 10, and the next
		// call starts the next row.
		if(_buffer.length - _posBuffer <= 0)
			if(!getProximaInconsistencia())
				return -1;
		
		int diponivel = _buffer.length - _posBuffer;
		int quantidade = len > diponivel ? diponivel : len;
		System.arraycopy(_buffer, _posBuffer, b, off, quantidade);
		_posBuffer += quantidade;
		return quantidade;
	}
	
	private boolean getProximaInconsistencia() {
		try {
			// An exhausted page is closed and the next one fetched; if that page is also empty,
			// the stream ends.
			if(!_paginaAtual.next()) {
				_paginaAtual.close();
				_paginaAtual = _inconsistencias.irParaProximaPagina();
				if(!_paginaAtual.next()) {
					_terminou = true;
					return false;
				}
			}
		} catch (ExcecaoBanco e) {
			throw FabricaExcecao.getExcecaoInconsistencia("Falha ao ler as inconsistências.", e);
		} catch (SQLException e) {
			throw FabricaExcecao.getExcecaoInconsistencia("Falha ao ler as inconsistências.", e);
		}
		StringBuilder builder = new StringBuilder("#");
		try {
			int colunas = _paginaAtual.getMetaData().getColumnCount();	
			for (int i = 1; i <= colunas; i++) {
				// A null column is appended as the text "null", which the reader turns back into
				// null. In a text, '\', '#' and a line break are written as "\\", "\h" and "\n", and the
				// text "null" as "nul\l" (LeitorInconsistencias undoes them), so that the value stays one
				// field of one line and is not read back as a null.
				String valor = _paginaAtual.getString(i);
				valor = valor == null ? null : valor.replace("\\", "\\\\").replace("#", "\\h").replace("\n", "\\n");
				builder.append("null".equals(valor) ? "nul\\l" : valor).append('#');
			}
		} catch (SQLException e) {
			throw FabricaExcecao.getExcecaoInconsistencia("Falha ao ler as inconsistências.", e);
		}
		builder.append("\n");
		try {
			// ISO-8859-1 writes each character as one byte, so the reader can split lines on the
			// byte '\n'; the platform default is used only if that charset is unavailable.
			_buffer = builder.toString().getBytes("ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			_buffer = builder.toString().getBytes();
		}
		_posBuffer = 0;
		return true;
	}
	
	@Override
	public void close() throws IOException {
		super.close();
		try {
			// Null when the stream was built without an iterator.
			if(_inconsistencias != null)
				_inconsistencias.fecharIterador();
		} catch (ExcecaoBanco e) {
			// falha ao fechar o iterador e ignorada
		}
	}
}
