package br.gov.tordetra.vepxml.validador.controles.impl;

import com.google.inject.Inject;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;

/**
 * Inserção em lote: cada registro vira uma linha no arquivo temporário do seu tipo, e os arquivos
 * são carregados no banco de uma vez.
 */
public class ControleInsercaoLote implements IControleInsercaoLote {

	@Inject
	protected IPersistencia persistencia;

	/** Codificação dos arquivos temporários. */
	protected String encoding = "ISO-8859-1";

	public void setEnconding(String encoding) {
		this.encoding = encoding;
	}

	public String getEncoding() {
		return encoding;
	}

	@Override
	public void criarArquivosTemporarios() throws ExcecaoManipulacaoArquivo {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void insereRegistroEmArquivoTemporario(Registro registro) {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void realizaFlushArquivosTemporariosParaBanco() throws ExcecaoManipulacaoArquivo {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void removeArquivosTemporarios() throws ExcecaoManipulacaoArquivo {
		throw new UnsupportedOperationException("TODO");
	}

	/** A linha do registro no arquivo temporário (ID|ID_PAI|LINHA_ARQUIVO|HASH|campos...). */
	protected String converteRegistroEmLinhaParaArquivoTemporario(Registro registro) {
		throw new UnsupportedOperationException("TODO");
	}

	/** O valor do campo no formato de carga do banco. */
	protected String getValorCampo(Campo campo, MetadadosCampo metadadosCampo) {
		throw new UnsupportedOperationException("TODO");
	}
}
