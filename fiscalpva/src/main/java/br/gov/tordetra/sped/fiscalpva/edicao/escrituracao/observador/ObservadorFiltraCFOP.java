/*
 * Replaces the options of the observed CFOP combo with the CFOPs that the CFOP singleton returns
 * for the operation property of the displayed record. When the model property is "65", that list
 * is narrowed again by model. The work runs on the first notification that carries a JEditCampo,
 * and the filtrou flag then freezes the list for this observer instance.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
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

public class ObservadorFiltraCFOP extends ObservadorCampoAbstrato {

	/**
	 * Set only after the new table model is installed, so a failed table read leaves it false and
	 * the next notification tries again.
	 */
	protected boolean filtrou = false;

	/**
	 * Notifications without a JEditCampo are ignored; filtering happens only in the overload
	 * below.
	 */
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		try {
			if (!filtrou) {
				// campoObservado must be a JEditColecaoTabularSwixml; any other type throws
				// ClassCastException, which the catch below does not handle.
				JEditColecaoTabularSwixml comboCFOP = ((JEditColecaoTabularSwixml) campoObservado);
				String operacao = (String) this.getPainel().getPropriedadesRegistroExibido().get(EnumCriadorAbasPropriedades.PROP_OPERACAO.getIdPropriedade());
				String modelo = (String) this.getPainel().getPropriedadesRegistroExibido().get(EnumCriadorAbasPropriedades.PROP_MODELO_DA_ABA.getIdPropriedade());
				List<IItemDataSourceComValidade> cfopsDaOperacao = CFOP.getsingleton().getCfopsDaOperacao(operacao);
				
				//TODO Implementar uma lógica melhor separa obter todos os CFOPs, uma única vez, e depois filtrar.
				if (null != modelo && modelo.equals("65")) {
					// The null check comes first, so a missing model property skips this step
					// instead of throwing; any model other than "65" keeps the whole operation
					// list.
					cfopsDaOperacao = CFOP.getsingleton().getCfopsDoModelo(cfopsDaOperacao, modelo);
				}

				// Cria um mapa novo com os cfops retornados para o combo desta tela
				Map<String, String> cfopsDaOperacaoMap = new HashMap<String, String>();
				for (IItemDataSourceComValidade item : cfopsDaOperacao) {
					// Keyed by code, so a code listed twice keeps the description of its last
					// occurrence.
					cfopsDaOperacaoMap.put(item.getCodigo(), item.getDescricao());
				}

				// Cria a model com o conteúdo retornado pela pesquisa
				((JEditColecaoTabularSwixml) comboCFOP).setTableModelOpcoes(new TableModelVepValoresValidos(cfopsDaOperacaoMap));
				filtrou = true;
			}
		} catch (ExcecaoLeituraTabelaExterna e) {
			FabricaExcecao.getExcecaoErroInternoSistema(e);
		}
	}

}
