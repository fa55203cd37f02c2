/*
 * Menu action that, when fired, asks the editor panel's edit controller to show its tree and then
 * revalidates that panel so whatever the controller changed gets laid out again; the panel given
 * to the constructor is the only state it keeps.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.gerencial.acoes;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.gerencial.IControleEditarModuloGerencial;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.gerencial.PainelEditorGerencial;

import java.awt.event.ActionEvent;

public class ActionExibirArvoreTabelasDinamicas extends MenuAction {

	protected PainelEditorGerencial painelEditorGerencial;
	
	public ActionExibirArvoreTabelasDinamicas(PainelEditorGerencial painelEditorGerencial) {
		super();
		setTitulo("Tabelas Dinâmicas");
		this.painelEditorGerencial = painelEditorGerencial;
	}

	public void actionPerformed(ActionEvent e) {
		IControleEditarModuloGerencial controle = painelEditorGerencial.getControleEditarModuloGerencial();
		controle.exibirArvore();
		painelEditorGerencial.validate();
    }
}
