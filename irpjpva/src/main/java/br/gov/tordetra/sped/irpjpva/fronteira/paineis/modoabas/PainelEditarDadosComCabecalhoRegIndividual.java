/*
 * Extends the header-based edit panel only to hook in tab-mode behavior. Both constructors pass
 * straight to the superclass, and all customization lives in the overridden hook.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.paineis.modoabas;

import br.gov.tordetra.sped.irpjpva.fronteira.arvores.listener.incentivosfiscais.AbaRegIndividualChangeListener;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import javax.swing.event.ChangeListener;

/**
 * Painel de edição com cabeçalho que, no modo abas, registra um listener
 * para atualizar o título do cabeçalho conforme a aba selecionada.
 */
public class PainelEditarDadosComCabecalhoRegIndividual extends
		PainelEditarDadosComCabecalho {

	private static final long serialVersionUID = -3063802450591031324L;

	/**
	 * The no-argument form leaves all setup to the superclass's default constructor.
	 */
	public PainelEditarDadosComCabecalhoRegIndividual() {
	}

	public PainelEditarDadosComCabecalhoRegIndividual(MetadadosRegistro metadadosRegistro,
			IPainelExibirRegistro painelExibirRegistro,
			FabricaObjetosVep fabricaObjetos) {
		super(metadadosRegistro, painelExibirRegistro, fabricaObjetos);
	}

	@Override
	protected void carregarAlteracoesEspecificasDoTipoDePainel() {
		// For any other kind of display panel no listener is added and the header title is left to
		// the superclass. The listener receives the inherited geradorTituloCabecalho as it stands
		// when this hook runs.
		if (painelExibirRegistro instanceof PainelExibirRegistrosModoAbas) {
			ChangeListener changeListener = new AbaRegIndividualChangeListener(geradorTituloCabecalho);
			((PainelExibirRegistrosModoAbas) painelExibirRegistro).addChangeListener(changeListener);
		}
	}

}
