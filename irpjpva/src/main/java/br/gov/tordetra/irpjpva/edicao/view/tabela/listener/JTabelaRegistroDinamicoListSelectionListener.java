/*
 * Tells the table about a new selected row once the selection settles. Tables of the
 * common-or-entry kind are also redrawn on every selection event.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela.listener;

import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroDinamico;
import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroDinamicoComumOuLancamento;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JTabelaRegistroDinamicoListSelectionListener implements ListSelectionListener{

	private JTabelaRegistroDinamico tabela;

	public JTabelaRegistroDinamicoListSelectionListener(JTabelaRegistroDinamico tabela) {
		this.tabela = tabela;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Events sent while the selection is still changing, such as during a drag, are skipped,
		// so linhaSelecionada runs once per final selection.
		if(!e.getValueIsAdjusting()){
			tabela.linhaSelecionada();
		}
		
		//força a atualizar os campos da linha alterada para mostrar na interface o que está digitado
		if(tabela instanceof JTabelaRegistroDinamicoComumOuLancamento){
			// This runs for adjusting events too, so the displayed fields reflect what was typed
			// on the changed row.
			tabela.updateUI();
		}
	}

}
