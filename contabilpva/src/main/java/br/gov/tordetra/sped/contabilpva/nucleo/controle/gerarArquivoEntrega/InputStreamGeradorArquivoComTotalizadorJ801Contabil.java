/*
 * Extends the J800-aware generator with a second record layout, in which J800 and J801 records
 * both stream an attached file. The new-layout header is
 * "|REG|TIPO_DOC|DESC_RTF|[COD_MOT_SUBS|]HASH_RTF|", followed by the file's bytes in 8192-byte
 * chunks and closed by "|REGFIM|". The old J800 path from the parent class is still used when the
 * descriptor's J800 has fewer than six fields. The inherited file, stream and offset fields are
 * shared by both attachment types, which works because only one attachment is open at a time.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.gerarArquivoEntrega;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoExportarArquivo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.util.UtilLeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.leitorescrituracao.LeitorEscrituracaoDaPersistenciaDefault;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class InputStreamGeradorArquivoComTotalizadorJ801Contabil extends InputStreamGeradorArquivoComTotalizadorContabil {

	protected boolean isJ801 = false;
	protected boolean isJ800Antigo;
	protected DescritorEscrituracao descritorEscrituracao;

	public InputStreamGeradorArquivoComTotalizadorJ801Contabil(ILeitorEscrituracao leitorEscrituracao, DescritorEscrituracao descritor, IPersistencia persistencia, boolean gerarTotalizadores, String idCampoIndicadorMovimento) throws ExcecaoAcessoPersistencia {
		// Passing false keeps the parent constructor from generating totalizers, so that
		// generation happens exactly once, here.
		super(leitorEscrituracao, descritor, persistencia, false, idCampoIndicadorMovimento);
		descritorEscrituracao = descritor;
		// Chooses between the layouts: J800 metadata with fewer than six fields means the old
		// layout, which has only ARQ_RTF.
		isJ800Antigo = descritorEscrituracao.getMetadadosRegistro("J800").getMetadadosCampos().size() < 6;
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

			// While either attachment is in progress, the same record is reused for its next chunk
			// instead of a new one being read.
			if (!isJ800 && !isJ801) {
				registro = leitorEscrituracao.getProximoRegistro();
				++qtdRegistrosLidos;
			}
			// Entries for which isRegistro is false are never treated as attachments and fall
			// through to the plain line conversion.
			isJ800 = !registro.isRegistro() ? false : registro.getMetadadosRegistro().getId().equals("J800");
			isJ801 = !registro.isRegistro() ? false : registro.getMetadadosRegistro().getId().equals("J801");

			byte[] linha = null;
			// Taken before the flags are reset, so the closing line of either attachment is also
			// encoded as ISO-8859-1.
			boolean rtf = isJ801 || isJ800;
			String str = null;
			if (isJ800) {
				if (isJ800Antigo) {
					str = lePedacoRtf(registro.getCampo("ARQ_RTF").getValor());
				} else {
					str = lePedacoRtfNovo("J800");
				}
				// The FIM line has been produced, so the attachment state is reset and the next
				// call reads a new record.
				if (!isAberto) {
					isJ800 = false;
					file = null;
					tamanhoRtf = 0;
				}
			} else if (isJ801) {
				str = lePedacoRtfNovo("J801");
				if (!isAberto) {
					isJ801 = false;
					file = null;
					tamanhoRtf = 0;
				}
			} else {
				str = UtilLeitorEscrituracao.converterRegistroEmLinhaDeArquivo(registro) + "\r\n";
			}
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
	 * Works like the parent's lePedacoRtf, but the header is built from the record's own fields,
	 * and COD_MOT_SUBS is included only when the record has that field. With an empty ARQ_RTF,
	 * nothing is opened and fechaTag returns just "|REGFIM|\r\n", because isAberto is false.
	 */
	private String lePedacoRtfNovo(String reg) throws IOException {
		String str = "";
		String caminho = registro.getCampo("ARQ_RTF").getValor();

		if (file == null && caminho.length() > 0) {

			List<String> campos = new ArrayList<String>();
			campos.add(reg);
			campos.add(registro.getCampo("TIPO_DOC").getValor());
			campos.add(registro.getCampo("DESC_RTF").getValor());
			if (registro.getCampo("COD_MOT_SUBS") != null) {
				campos.add(registro.getCampo("COD_MOT_SUBS").getValor());
			}
			campos.add(registro.getCampo("HASH_RTF").getValor());

			file = new File(caminho);
			is = new FileInputStream(file);
			tamanhoRtf = file.length();
			offsetRtf = 0;
			// The header is encoded with the platform charset and then decoded as ISO-8859-1. When
			// getProximoRegistro re-encodes it as ISO-8859-1, the output therefore carries the
			// platform-charset bytes of the header.
			str = new String(("|" + StringUtils.join(campos, "|") + "|").getBytes(), StandardCharsets.ISO_8859_1);
			isAberto = true;
		}
		if (offsetRtf < tamanhoRtf && file != null) {

			byte[] bytes = new byte[TAM_BUFFER_RTF];
			int numBytesLidos = is.read(bytes, 0, TAM_BUFFER_RTF);
			offsetRtf += numBytesLidos;
			str = str + new String(bytes, 0, numBytesLidos, StandardCharsets.ISO_8859_1);
			return str;

		} else {
			return fechaTag(reg);
		}
	}

	/**
	 * Closes the stream if one exists and builds the closing line. For a zero-byte file that was
	 * opened, the header is discarded and a line with five empty slots is returned instead, for
	 * example "|J801|||||J801FIM|\r\n".
	 */
	private String fechaTag(String reg) throws IOException {
		if (is != null) {
			is.close();
		}
		String ret = (isAberto && tamanhoRtf == 0) ? "|" + reg + "|||||" + reg + "FIM|\r\n" : "|" + reg + "FIM|\r\n";
		isAberto = false;
		return ret;

	}

}
