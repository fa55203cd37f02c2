/*
 * Streams an escrituração as bytes, pulling one Registro at a time from the reader and turning it
 * into a text line with CRLF in ISO-8859-1. Only the current line is buffered: read drains it and
 * fetches the next record when more bytes are wanted, until the reader reports the end. Progress
 * is qtdRegistrosLidos over qtdRegistros, which the caller must set with setQtdRegistros. close
 * closes the reader before the stream itself.
 */
package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.exportar;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import br.gov.tordetra.comum.progresso.InputStreamComProgresso;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoExportarArquivo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.util.UtilLeitorEscrituracao;

/**
 * Entrega a escrituração como bytes ISO-8859-1, um registro do leitor por linha terminada em CRLF;
 * o progresso é contado em registros (setQtdRegistros dá o total).
 */
public class InputStreamGeradorArquivo extends InputStreamComProgresso {

	protected ILeitorEscrituracao leitorEscrituracao;
	protected long qtdRegistros;
	/**
	 * Counts each record converted, the last one included.
	 */
	protected long qtdRegistrosLidos;
	protected boolean terminou;
	/** Bytes da linha atual ainda não entregues: bufferBytesDisponiveis[inicioBytesDisponiveis..]. */
	protected int qtdBytesDisponiveis;
	protected int inicioBytesDisponiveis;
	/**
	 * Grows to fit a longer line and never shrinks, so later short lines reuse it.
	 */
	protected byte[] bufferBytesDisponiveis = new byte[1024];

	public InputStreamGeradorArquivo(ILeitorEscrituracao leitorEscrituracao) {
		this.leitorEscrituracao = leitorEscrituracao;
	}

	public long getQtdRegistros() {
		return qtdRegistros;
	}

	public void setQtdRegistros(long qtdRegistros) {
		this.qtdRegistros = qtdRegistros;
	}

	/** Percentual de registros já lidos; 100 sem total conhecido. */
	@Override
	public int obterProgresso() {
		if (qtdRegistros <= 0) {
			return 100;
		}
		// For example, 250 of 1000 records gives 250*100/1000 = 25. Math.min caps the result at
		// 100 when more records are read than the declared total.
		return (int) Math.min(100, qtdRegistrosLidos * 100 / qtdRegistros);
	}

	/** Lê o próximo registro e põe a linha dele no buffer; marca o fim depois do último. */
	protected void getProximoRegistro() {
		try {
			if (terminou) {
				return;
			}
			Registro registro = leitorEscrituracao.getProximoRegistro();
			qtdRegistrosLidos++;
			byte[] linha = (UtilLeitorEscrituracao.converterRegistroEmLinhaDeArquivo(registro) + "\r\n")
					.getBytes(StandardCharsets.ISO_8859_1);
			// The end flag is checked after the record is taken, so the last record's line is
			// still buffered and delivered. terminou only stops further fetches.
			if (leitorEscrituracao.isFimDaEscrituracao()) {
				terminou = true;
			}
			if (bufferBytesDisponiveis.length < linha.length) {
				bufferBytesDisponiveis = new byte[linha.length];
			}
			System.arraycopy(linha, 0, bufferBytesDisponiveis, 0, linha.length);
			qtdBytesDisponiveis = linha.length;
			inicioBytesDisponiveis = 0;
		} catch (ExcecaoRegistroCorrompido e) {
			// ExcecaoRegistroCorrompido is unchecked and passes through unchanged; any other
			// failure is wrapped in ExcecaoExportarArquivo.
			throw e;
		} catch (Exception e) {
			throw new ExcecaoExportarArquivo("Erro ao gerar linha do arquivo", e);
		}
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// A zero-length request returns 0 without fetching a record, as the InputStream contract
		// requires.
		if (len == 0) {
			return 0;
		}
		if (qtdBytesDisponiveis == 0) {
			if (terminou) {
				return -1;
			}
			getProximoRegistro();
		}
		int lidos = 0;
		while (lidos < len && qtdBytesDisponiveis > 0) {
			int n = Math.min(len - lidos, qtdBytesDisponiveis);
			System.arraycopy(bufferBytesDisponiveis, inicioBytesDisponiveis, b, off + lidos, n);
			lidos += n;
			inicioBytesDisponiveis += n;
			qtdBytesDisponiveis -= n;
			// The next record is fetched only while the caller still has room. For example, with
			// 10 bytes buffered and len 4, read returns 4 and keeps 6 for the next call.
			if (qtdBytesDisponiveis == 0 && !terminou && lidos < len) {
				getProximoRegistro();
			}
		}
		// -1 is returned only when nothing was copied and the end was reached; otherwise the count
		// of bytes copied.
		return lidos == 0 && terminou ? -1 : lidos;
	}

	@Override
	public int read() throws IOException {
		byte[] um = new byte[1];
		int n;
		// Retries while zero bytes come back. The & 0xff maps the signed byte to the 0..255 range
		// that read() must return.
		do {
			n = read(um, 0, 1);
		} while (n == 0);
		return n < 0 ? -1 : um[0] & 0xff;
	}

	@Override
	public void close() throws IOException {
		try {
			leitorEscrituracao.fechar();
		} catch (ExcecaoLeitorEscrituracao e) {
			throw new IOException("Erro ao fechar o leitor da escrituração", e);
		}
		super.close();
	}
}
