/*
 * Turns a bookkeeping's records into the text lines of the delivery file, one line or chunk per
 * refill of the byte buffer inherited from InputStreamGeradorArquivo. Ordinary records become one
 * pipe-delimited line ending in CRLF. A J800 record instead names a file in ARQ_RTF. That file's
 * bytes are streamed in 8192-byte chunks over successive calls, framed by "|J800|" and
 * "|J800FIM|". The fields registro, isJ800, isAberto, file, is and offsetRtf carry that chunked
 * read from one call to the next.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoExportarArquivo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.exportar.InputStreamGeradorArquivo;
import br.gov.tordetra.vepxml.nucleo.util.UtilLeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class InputStreamGeradorArquivoComTotalizadorContabil extends InputStreamGeradorArquivo {

	/**
	 * Current record, kept across calls so that each chunk of a J800 attachment is read from the
	 * same record.
	 */
	protected Registro registro;
	/**
	 * True while a J800 attachment is still being emitted; it stops getProximoRegistro from
	 * fetching the next record.
	 */
	protected boolean isJ800 = false;
	/**
	 * Set when the attachment header is emitted and cleared when the FIM line is returned, which
	 * tells getProximoRegistro to reset the J800 state.
	 */
	protected boolean isAberto = false;

	protected File file;
	protected long tamanhoRtf;
	protected int offsetRtf;
	protected InputStream is;
	protected static final int TAM_BUFFER_RTF = 8192;

	/**
	 * When gerarTotalizadores is set, the opening and closing totalizer records are written to
	 * persistence first. The record count is then recalculated so that it includes them, and it is
	 * also pushed into the reader when the reader is the default persistence reader.
	 */
	public InputStreamGeradorArquivoComTotalizadorContabil(ILeitorEscrituracao leitorEscrituracao, DescritorEscrituracao descritor, IPersistencia persistencia, boolean gerarTotalizadores, String idCampoIndicadorMovimento) throws ExcecaoAcessoPersistencia {
		super(leitorEscrituracao);
		registro = null;

		if (gerarTotalizadores) {
			new ControleGerarAberturaFechamentoTotalizadoresContabil(descritor, persistencia, null, idCampoIndicadorMovimento).gerarRegistros();
			setQtdRegistros(LeitorEscrituracaoDaPersistenciaDefault.calcularQuantidadeRegistrosEscrituracao(descritor, persistencia));

            if (leitorEscrituracao instanceof LeitorEscrituracaoDaPersistenciaDefault) {
            	((LeitorEscrituracaoDaPersistenciaDefault)leitorEscrituracao).setQtdRegistrosEscrituracao(getQtdRegistros());
            }
		}
	}

	@Override
	protected void getProximoRegistro() {
		try {
			if (terminou) {
				return;
			}

			if (!isJ800) {
				registro = leitorEscrituracao.getProximoRegistro();
				++qtdRegistrosLidos;
			}
			// Recomputed after each fetch, so a J800 record puts the generator into chunk mode on
			// its first call.
			isJ800 = registro.getMetadadosRegistro().getId().equals("J800");

			byte[] linha = null;
			// Captured before isJ800 may be cleared below, so the FIM line of an attachment is
			// still encoded as ISO-8859-1.
			boolean rtf = isJ800;

			String str = null;
			if (isJ800) {
				str = lePedacoRtf(registro.getCampo("ARQ_RTF").getValor());
				// Once the FIM line is produced, the state is cleared so the next call fetches a
				// new record. For a 20000-byte file the calls yield "|J800|" plus 8192 bytes, then
				// 8192, then 3616, then "|J800FIM|\r\n".
				if (!isAberto) {
					isJ800 = false;
					file = null;
					tamanhoRtf = 0;
				}
			} else {
				str = UtilLeitorEscrituracao.converterRegistroEmLinhaDeArquivo(registro) + "\r\n";
			}
			// The chunks were decoded as ISO-8859-1, so encoding them back the same way returns
			// the file's exact bytes; ordinary lines use the platform default charset.
			linha = rtf ? str.getBytes(StandardCharsets.ISO_8859_1) : str.getBytes();

			if (bufferBytesDisponiveis.length < linha.length) {
				bufferBytesDisponiveis = new byte[linha.length];
			}

			if (leitorEscrituracao.isFimDaEscrituracao()) {
				terminou = true;
			}
			qtdBytesDisponiveis = linha.length;
			inicioBytesDisponiveis = 0;
			System.arraycopy(linha, 0, bufferBytesDisponiveis, 0, linha.length);
		} catch (ExcecaoRegistroCorrompido e) {
			throw e;
		} catch (Exception e) {
			throw new ExcecaoExportarArquivo("Erro ao gerar linha do arquivo", e);
		}
	}

	/**
	 * The first call on a record with a non-empty path opens the file and prefixes the header.
	 * Each call while bytes remain returns the next chunk. The call after that closes the stream
	 * and returns the FIM line. With an empty path, the only output is "|J800||J800FIM|\r\n". With
	 * a zero-byte file, the header is dropped and the same combined line is returned.
	 */
	protected String lePedacoRtf(String caminho) throws IOException {
		String str = "";
		byte[] bytes = new byte[TAM_BUFFER_RTF];

		if (file == null && caminho.length() > 0) {
			file = new File(caminho);
			is = new FileInputStream(file);
			tamanhoRtf = file.length();
			offsetRtf = 0;
			str = "|J800|";
			isAberto = true;
		}
		if (offsetRtf < tamanhoRtf && file != null) {
			int numBytesLidos = is.read(bytes, 0, TAM_BUFFER_RTF);
			offsetRtf += numBytesLidos;
			str += new String(bytes, 0, numBytesLidos, StandardCharsets.ISO_8859_1);
			return str;
		} else {
			if (is != null) {
				is.close();
			}
			String ret = (file == null || (isAberto && tamanhoRtf == 0)) ? "|J800||J800FIM|\r\n" : "|J800FIM|\r\n";
			isAberto = false;
			return ret;
		}
	}

}
