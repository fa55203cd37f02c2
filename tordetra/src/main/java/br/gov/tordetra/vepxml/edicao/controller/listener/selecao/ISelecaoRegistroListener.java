package br.gov.tordetra.vepxml.edicao.controller.listener.selecao;

import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** Avisado quando uma linha da tabela de registros é selecionada. */
public interface ISelecaoRegistroListener {

	/**
	 * Receives the table where the selection happened and the selected record, which may be null.
	 */
	void registroSelecionado(JTabelaRegistro tabela, Registro registro);
}
