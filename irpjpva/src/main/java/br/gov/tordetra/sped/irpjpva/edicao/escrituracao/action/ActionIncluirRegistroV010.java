/*
 * Starts creating a new record in the editing panel. It refuses when the metadata allows one
 * record per file or one per parent and the model already holds a record. Otherwise it builds a
 * record with id 0 from the displayed metadata, passes it to the executarAcaoAction hook, and then
 * displays it. Persistence and corruption exceptions go to tratadorExcecao.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoIncluir;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoOcorrencia;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;

public class ActionIncluirRegistroV010 extends ActionBotaoIncluir {
	public void actionPerformed(final ActionEvent e) {
		try {
			// e.g. type UM_POR_PAI with a count of 1 shows a warning and creates nothing, while a
			// count of 0 proceeds; other occurrence types are never limited here.
			if ((painelExibirRegistro.getMetadadosRegistroExibido().getTipoOcorrencia() == EnumTipoOcorrencia.UM_POR_ARQUIVO || painelExibirRegistro.getMetadadosRegistroExibido().getTipoOcorrencia() == EnumTipoOcorrencia.UM_POR_PAI)
					&& painelExibirRegistro.getModelRegistro().getQuantidadeRegistros() > 0) {

				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Só pode existir um registro deste tipo.");
				return;
			}

			// The new record is built from the displayed metadata before the hook runs, so the
			// hook can set its fields ahead of display.
			Registro registro = new Registro(0l, painelExibirRegistro.getMetadadosRegistroExibido(), true);

			executarAcaoAction(e, registro);

			exibirRegistro(painelExibirRegistro.getPropriedadesRegistroExibido(), registro);

		} catch (ExcecaoRegistroCorrompido e1) {
			tratadorExcecao.tratarExcecao(e1);
		} catch (ExcecaoAcessoPersistencia e1) {			tratadorExcecao.tratarExcecao(e1);
		}
	}
}
