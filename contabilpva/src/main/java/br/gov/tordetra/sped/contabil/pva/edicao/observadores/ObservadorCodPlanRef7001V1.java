/*
 * Observer that rebuilds the option list of the first observer edit from the
 * TabelasContasReferenciais7001V1 singleton whenever the watched field gets a numeric value. The
 * number picks the table's specific DAO, and its items become a code-to-description map. A blank
 * or non-numeric value clears the DAO instead. Either way the items are refreshed, and errors go
 * to the shared exception handler. The overload that receives the edit does nothing.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.observadores;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelasContasReferenciais7001V1;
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

public class ObservadorCodPlanRef7001V1 extends ObservadorCampoAbstrato {

	public void notificarAlteracao(final String nomeCampo, final String novoValorCampo,
			final String antigoValorCampo, final Registro registro) {
		try {
			// The singleton is fetched once so that every step below works on the same table
			// instance.
			TabelasContasReferenciais7001V1 tabela = TabelasContasReferenciais7001V1.getSingleton();
			if (!Campo.verificaVazio(novoValorCampo) && UtilString.isNumeric(novoValorCampo)) {
				int codPlanRef = Integer.parseInt(novoValorCampo);
				// The DAO must be set before the list is read, so the options reflect this plan
				// number.
				tabela.setDaoEspecifico(codPlanRef);
				JEditColecaoTabularSwixml codCtaRef = (JEditColecaoTabularSwixml) camposObservadores.get(0);
				List<IItemDataSourceComValidade> contas = tabela.getListaItens();
				Map<String, String> contasMap = new HashMap<String, String>();
				// Duplicate codes keep the last description read, since put overwrites.
				for (IItemDataSourceComValidade item : contas) {
					contasMap.put(item.getCodigo(), item.getDescricao());
				}
				codCtaRef.setTableModelOpcoes(new TableModelVepValoresValidos(contasMap));
			} else {
				// The edit's existing options stay as they are here; only the table's DAO is
				// cleared.
				tabela.clearDao();
			}
			// Refreshes the items after either branch, whether a plan was chosen or the DAO was
			// cleared.
			tabela.setItens();
		} catch (ExcecaoLeituraTabelaExterna | ExcecaoAcessoPersistencia | ExcecaoTabelaExterna e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
	}

	public void notificarAlteracao(final JEditCampo campo, final String nomeCampo, final String novoValorCampo,
			final String antigoValorCampo, final Registro registro) {
	}
	
}
