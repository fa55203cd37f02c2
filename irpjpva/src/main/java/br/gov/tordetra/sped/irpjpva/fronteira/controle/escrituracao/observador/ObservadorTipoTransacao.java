/*
 * Looks up the observed field's new value in the table that the object factory returns for
 * TABELA_TIPO_TRANSACAO, and reads the type of the matching item. Each dependent field is then
 * enabled when that type is "B" and disabled otherwise, and each is paired with its own edit
 * metadata. Only the four-argument notification does any work; the variant that receives the
 * screen component is empty.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaTipoTransacao;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaTipoTransacao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorTipoTransacao extends ObservadorCampoAbstrato {


	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

		String campo = novoValorCampo;
		TabelaTipoTransacao tabela = (TabelaTipoTransacao) fabricaObjetosVep.getInstanciaPorId("TABELA_TIPO_TRANSACAO");
		ItemTabelaTipoTransacao item = (ItemTabelaTipoTransacao) tabela.getItem(campo);
		// A code that is not in the table leaves tipo null, which does not equal "B", so every
		// dependent field is disabled.
		String tipo = null;
		if(item != null) {
			tipo = item.getTipo();
		}

		int qtd = camposObservadores.size();
		for (int i = 0; i < qtd; i++) {
			JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(i);

			// The metadata comes from the same index i as the component, so camposObservadores and
			// metadadosObservador must list the dependent fields in the same order.
			MetadadosEdicaoCampo mecVlCompensatorio = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, i);

			if(!"B".equals(tipo)) {
				UtilObservador.habilitaCampoELimpa(jEditCampo, mecVlCompensatorio, false);
			}
			else {
				UtilObservador.habilitaCampoELimpa(jEditCampo, mecVlCompensatorio, true);
			}
		}

	}


	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

	}

}
