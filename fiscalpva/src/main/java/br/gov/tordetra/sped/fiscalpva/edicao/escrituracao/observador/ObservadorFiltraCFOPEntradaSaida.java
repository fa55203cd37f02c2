/*
 * Fills the observed CFOP combo once with every CFOP the CFOP singleton returns for the operation
 * property of the displayed record, with no narrowing by model or code prefix. The filtrou flag
 * stops later notifications from rebuilding the list, so this instance does not pick up a later
 * change of operation.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CFOP;
import br.gov.tordetra.sped.fiscalpva.edicao.constantes.EnumCriadorAbasPropriedades;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorFiltraCFOPEntradaSaida extends ObservadorCampoAbstrato {

	/**
	 * Turns true only after setTableModelOpcoes runs; when the table read throws, it stays false
	 * and the filtering is retried on the next notification.
	 */
	protected boolean filtrou = false;

	/**
	 * Ignored notification form; only the JEditCampo overload filters.
	 */
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		try {
			if (!filtrou) {
				JEditColecaoTabularSwixml comboCFOP = ((JEditColecaoTabularSwixml) campoObservado);
				// Read from the panel's properties for the displayed record, not from the registro
				// argument; the value must be a String or the cast fails.
				String operacao = (String) this.getPainel().getPropriedadesRegistroExibido().get(EnumCriadorAbasPropriedades.PROP_OPERACAO.getIdPropriedade());
				List<IItemDataSourceComValidade> cfopsDaOperacao = CFOP.getsingleton().getCfopsDaOperacao(operacao);

				// Cria um mapa novo com os cfops retornados para o combo desta tela
				Map<String, String> cfopsDaOperacaoMap = new HashMap<String, String>();
				for (IItemDataSourceComValidade item : cfopsDaOperacao) {
					// A repeated code overwrites the earlier description.
					cfopsDaOperacaoMap.put(item.getCodigo(), item.getDescricao());
				}

				// Cria a model com o conteúdo retornado pela pesquisa
				((JEditColecaoTabularSwixml) comboCFOP).setTableModelOpcoes(new TableModelVepValoresValidos(cfopsDaOperacaoMap));
				filtrou = true;
			}
			
		} catch (ExcecaoLeituraTabelaExterna e) {
			// TODO Tratar uma exceção própria aqui.
			e.printStackTrace();
		}
	}

}
