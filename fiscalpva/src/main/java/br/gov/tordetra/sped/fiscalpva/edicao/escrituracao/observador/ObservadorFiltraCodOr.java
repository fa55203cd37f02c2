/*
 * Fills the observed COD_OR combo once with the codes that the CodOr singleton returns for the id
 * of the record shown in the panel. The filtrou flag makes later notifications no-ops after the
 * first successful fill.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodOr;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Filtra os códigos COD_OR para os do registro exibido.
 * 
 */
public class ObservadorFiltraCodOr extends ObservadorCampoAbstrato {

	/**
	 * Set only after the new model is installed; a failed table read leaves it false, so the next
	 * notification retries.
	 */
	protected boolean filtrou = false;

	/**
	 * Ignored; filtering runs only in the overload that carries a JEditCampo.
	 */
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		try {
			if (!filtrou) {
				JEditColecaoTabularSwixml comboCODOR = ((JEditColecaoTabularSwixml) campoObservado);

				// Taken from the panel's displayed record, not from the registro argument passed
				// in.
				String idRegistro = this.getPainel().getRegistroExibido().getMetadadosRegistro().getId();				
				
				List<IItemDataSourceComValidade> codOrDoRegistro = CodOr.getsingleton().getCodOrDoRegistro(idRegistro);

				// Cria um mapa novo com o(s) CodOr(s) retornados para o combo desta tela
				Map<String, String> codOrsDoRegistroMap = new HashMap<String, String>();
				for (IItemDataSourceComValidade item : codOrDoRegistro) {
					// Keyed by code, so a duplicate code keeps its last description.
					codOrsDoRegistroMap.put(item.getCodigo(), item.getDescricao());
				}

				// Cria a model com o conteúdo retornado pela pesquisa
				((JEditColecaoTabularSwixml) comboCODOR).setTableModelOpcoes(new TableModelVepValoresValidos(codOrsDoRegistroMap));
				filtrou = true;
			}

		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
		}
	}

}
