package br.gov.tordetra.vepxml.edicao.controller.observador;

import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.Observador;

/** Quando um campo envolvido numa fórmula muda, revalida o campo principal da fórmula. */
public class ObservadorAlteracaoCampoChamaValidacoes extends Observador {

	private final JEditCampo campoPrincipal;

	public ObservadorAlteracaoCampoChamaValidacoes(JEditCampo campoPrincipal) {
		this.campoPrincipal = campoPrincipal;
	}

	@Override
	public void notifica(Object origem, String nomePropriedade, Object valorAntigo, Object valorNovo) {
		// The event values are ignored, so any change revalidates the main field. A null main
		// field makes this a no-op.
		if (campoPrincipal != null) {
			campoPrincipal.chamaValidacao();
		}
	}
}
