/*
 * Declares the screens shown while a fiscal bookkeeping file or an OIE is imported. The report
 * methods show a validation report with editing, either integrated or not integrated, for an
 * escrituração or for an OIE, and a flag says whether the related OIE or escrituração may be
 * saved. The extra confirmation dialog carries a checkbox whose default label is the constant
 * below.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.interacaousuario;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public interface IInteracaoImportacaoEscrituracao extends IInteracaoUsuario {

	String STR_SEMPRE_VERIFICAR_ATUALIZACOES = "Sempre atualizar a vers\u00e3o das tabelas antes de verificar pend\u00eancias";

	void exibirRelatorioIntegradoComEdicao(EscrituracaoFiscal escrituracao, boolean poderSalvarOIE) throws ExcecaoAcessoPersistencia;

	void exibirRelatorioNaoIntegradoComEdicao(EscrituracaoFiscal escrituracao, boolean poderSalvarOIE) throws ExcecaoAcessoPersistencia;

	void exibirRelatorioNaoIntegradoComEdicaoOIE(OIE oie, boolean poderSalvarEscrituracao) throws ExcecaoAcessoPersistencia;

	/**
	 * The second parameter has the same name as the interface constant, so inside an
	 * implementation that name refers to the argument, not to the constant.
	 */
	ExibirMensagem.SelecaoOptionPane solicitarConfirmacaoComCheckBox(String msgConfirmarValidarDescritorNaoAtivo,
			String STR_SEMPRE_VERIFICAR_ATUALIZACOES) throws ExcecaoAcessoPersistencia;

	void exibirRelatorioIntegradoComLinkParaOIE(OIE oie, boolean poderSalvarEscrituracao) throws ExcecaoAcessoPersistencia;

}
