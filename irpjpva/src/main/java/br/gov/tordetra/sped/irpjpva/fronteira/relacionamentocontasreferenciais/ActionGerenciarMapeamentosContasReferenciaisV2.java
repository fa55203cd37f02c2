/*
 * Keeps the whole flow of ActionGerenciarMapeamentosContasReferenciais (the check, the controller
 * setup and the reload) and overrides only getDialog, so the controller is shown in
 * DialogRelacionamentoContasReferenciaisV2.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relacionamentocontasreferenciais;

import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.irpj.nucleo.controle.relacionamentocontasreferenciais.ControleRelacionamentoContasReferenciais;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.sql.SQLException;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionGerenciarMapeamentosContasReferenciaisV2 extends
		ActionGerenciarMapeamentosContasReferenciais {

	@Override
	protected JDialogPadrao getDialog(
			final ControleRelacionamentoContasReferenciais controle)
			throws SQLException, ExcecaoAcessoPersistencia {

		// Uses the same main-window parent and controller as the base class; only the dialog type
		// differs.
		return new DialogRelacionamentoContasReferenciaisV2(PlataformaPPGD
				.getPlataforma().getJanelaPrincipal(), controle);
	}

}
