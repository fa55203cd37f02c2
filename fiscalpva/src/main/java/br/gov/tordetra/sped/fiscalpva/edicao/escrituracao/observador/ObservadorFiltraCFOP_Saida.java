/*
 * Fills the observed CFOP combo once with the CFOPs returned for the displayed record's operation
 * property, keeping only codes that start with 5. After the first successful fill, the filtrou
 * flag makes each notification do nothing.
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

public class ObservadorFiltraCFOP_Saida extends ObservadorCampoAbstrato {

	/**
	 * Remains false when the table read throws, so the next notification retries the whole
	 * filtering.
	 */
	protected boolean filtrou = false;

	/**
	 * Empty; only the JEditCampo overload changes the combo.
	 */
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		try {
			if (!filtrou) {
				JEditColecaoTabularSwixml comboCFOP = ((JEditColecaoTabularSwixml) campoObservado);
				// Taken from the panel's displayed-record properties, not from the registro
				// argument.
				String operacao = (String) this.getPainel().getPropriedadesRegistroExibido().get(EnumCriadorAbasPropriedades.PROP_OPERACAO.getIdPropriedade());
				List<IItemDataSourceComValidade> cfopsDaOperacao = CFOP.getsingleton().getCfopsDaOperacao(operacao);

				// Cria um mapa novo com os cfops retornados para o combo desta tela
				Map<String, String> cfopsDaOperacaoMap = new HashMap<String, String>();
				for (IItemDataSourceComValidade item : cfopsDaOperacao) {
					// Example: "5102" is kept, while "6102" and "1102" are dropped even when the
					// operation list contains them.
					if (item.getCodigo().startsWith("5")) {
						cfopsDaOperacaoMap.put(item.getCodigo(), item.getDescricao());
					}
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
