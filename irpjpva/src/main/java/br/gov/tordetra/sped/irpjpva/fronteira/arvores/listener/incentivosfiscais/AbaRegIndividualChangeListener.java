/*
 * Keeps the help area of an editing header panel in step with the tab the user selects. On each
 * tab change it finds the enclosing PainelEditarDadosComCabecalho and reads the selected tab's
 * record metadata and properties. It then asks the title generator for both the title and the help
 * text. The tab's source must be a JTabbedPane whose selected component is a
 * PainelExibirRegistroIndividual, or the casts fail.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.arvores.listener.incentivosfiscais;

import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistroIndividual;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AbaRegIndividualChangeListener implements ChangeListener {

	/**
	 * Supplies both the help title and the help text from the same metadata and properties.
	 */
	protected IGeradorTitulo geradorTitulo; 

	public AbaRegIndividualChangeListener(IGeradorTitulo geradorTitulo) {
		super();
		this.geradorTitulo = geradorTitulo;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		JTabbedPane tab = (JTabbedPane) e.getSource(); 
		// getAncestorOfClass returns null when the tabs are not inside such a panel, which makes
		// the help updates below throw NullPointerException.
		PainelEditarDadosComCabecalho painel = (PainelEditarDadosComCabecalho) SwingUtilities.getAncestorOfClass(PainelEditarDadosComCabecalho.class, tab);
		// With no tab selected this is null, and the next line throws NullPointerException.
		PainelExibirRegistroIndividual painelRegistro = (PainelExibirRegistroIndividual) tab.getSelectedComponent();
		MetadadosRegistro metadadosRegistro = painelRegistro.getMetadadosRegistroExibido();
		painel.getPnlAjuda().setTitulo(geradorTitulo.getTitulo(metadadosRegistro, painelRegistro.getPropriedadesRegistroExibido()));
		painel.getPnlAjuda().setTextoAjuda(geradorTitulo.getTextoAjuda(metadadosRegistro, painelRegistro.getPropriedadesRegistroExibido()));
	}
}
