/*
 * Repeats the parent's field-change logic against the item data source registered as
 * COD_ITEM_IPM_0200_V3. Session tracking on navigation and close, and the empty callbacks, are
 * inherited unchanged.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.sped.fiscalpva.edicao.util.DataSourceCodItemIpm0200ETabelaCodItemIpmV3;
import br.gov.tordetra.vepxml.edicao.component.JEditColecaoTabularComBotaoPesquisar;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro1400V2 extends ObservadorRegistro1400 {
	
	/**
	 * Mesmo comportamento da classe pai, mas usando o datasource do 0200 V3.
	 */
	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		PainelRegistro painel = PainelRegistro.obterPainelAPartirDoComponente(campo);
		JEditColecaoTabularComBotaoPesquisar codItemIpm = (JEditColecaoTabularComBotaoPesquisar) painel.obterCampoDaTela("COD_ITEM_IPM");

		// The cast must match what the factory returns for this id. fabricaObjetos is the injected
		// field declared in the parent.
		DataSourceCodItemIpm0200ETabelaCodItemIpmV3 datasource = (DataSourceCodItemIpm0200ETabelaCodItemIpmV3) fabricaObjetos.getInstanciaPorId("COD_ITEM_IPM_0200_V3");

		// As in the parent, a persistence failure leaves the count at zero and disables
		// COD_ITEM_IPM.
		long qtd = 0;
		try {
			qtd = datasource.getQtdeItens();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		if (qtd > 0) {
			codItemIpm.setEnabled(true);
		} else {
			codItemIpm.setEnabled(false);
		}
	}
	
}
