/*
 * Observer that rebuilds the option list of the first observer edit when the watched field gets a
 * numeric value. The number selects a specific DAO in the shared TabelasContasReferenciais
 * singleton, and that DAO's items become a code-to-description map for the edit. A blank or
 * non-numeric value clears the DAO instead. In both cases the table's items are refreshed
 * afterwards, and table or persistence errors go to the shared exception handler. Only the
 * overload without an edit does any work.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.observadores;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelasContasReferenciais;
import br.gov.tordetra.vepxml.comum.sped.excecao.ExcecaoTabelaExterna;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorCodPlanRef extends ObservadorCampoAbstrato {

	public void notificarAlteracao(final String nomeCampo, final String novoValorCampo,
			final String antigoValorCampo, final Registro registro) {
		try {
			if (!Campo.verificaVazio(novoValorCampo) && UtilString.isNumeric(novoValorCampo)) {
				int codPlanRef = Integer.parseInt(novoValorCampo);
				// The DAO is chosen before the list is read, so the items come from the plan
				// number just parsed.
				TabelasContasReferenciais.getSingleton().setDaoEspecifico(codPlanRef);
				JEditColecaoTabularSwixml codCtaRef = (JEditColecaoTabularSwixml) camposObservadores.get(0);
				List<IItemDataSourceComValidade> contas = TabelasContasReferenciais.getSingleton().getListaItens();
				Map<String, String> contasMap = new HashMap<String, String>();
				// If two items share a code, the later item's description wins, because put
				// overwrites.
				for (IItemDataSourceComValidade item : contas) {
					contasMap.put(item.getCodigo(), item.getDescricao());
				}
				codCtaRef.setTableModelOpcoes(new TableModelVepValoresValidos(contasMap));
			} else {
				// A blank or non-numeric value leaves the edit's current options unchanged; only
				// the table's DAO is cleared.
				TabelasContasReferenciais.getSingleton().clearDao();
			}
			// This runs after either branch, so the items are refreshed both for a newly chosen
			// plan and after clearing.
			TabelasContasReferenciais.getSingleton().setItens();
		} catch (ExcecaoLeituraTabelaExterna | ExcecaoAcessoPersistencia | ExcecaoTabelaExterna e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	public void notificarAlteracao(final JEditCampo campo, final String nomeCampo, final String novoValorCampo,
			final String antigoValorCampo, final Registro registro) {
	}
	
}
