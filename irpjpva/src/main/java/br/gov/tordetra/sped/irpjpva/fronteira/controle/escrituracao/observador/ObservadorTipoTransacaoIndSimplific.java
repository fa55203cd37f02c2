/*
 * Maps the observed field's new value to an item of the table registered as TABELA_TIPO_TRANSACAO.
 * The first dependent field is enabled only when that item's type is "S", and it is disabled for
 * "B", for any other type, or for an unknown code. Only the four-argument notification acts; the
 * overload that receives the screen component is empty.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaTipoTransacao;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaTipoTransacao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorTipoTransacaoIndSimplific extends ObservadorCampoAbstrato {


	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

		String campo = novoValorCampo;
		TabelaTipoTransacao tabela = (TabelaTipoTransacao) fabricaObjetosVep.getInstanciaPorId("TABELA_TIPO_TRANSACAO");
		ItemTabelaTipoTransacao item = (ItemTabelaTipoTransacao) tabela.getItem(campo);
		// If the code is missing from the table, tipo stays null and fails the "S" test below.
		String tipo = null;
		if(item != null) {
			tipo = item.getTipo();
		}

		JEditCampo jEditCampo = (JEditCampo) camposObservadores.get(0);
		// Index 0 matches the component read from camposObservadores on the previous line.
		MetadadosEdicaoCampo mecVlCompensatorio = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, 0);

		if("S".equals(tipo)) {
			UtilObservador.habilitaCampoELimpa(jEditCampo, mecVlCompensatorio, true);
		}
		else {
			UtilObservador.habilitaCampoELimpa(jEditCampo, mecVlCompensatorio, false);
		}

	}


	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

}
