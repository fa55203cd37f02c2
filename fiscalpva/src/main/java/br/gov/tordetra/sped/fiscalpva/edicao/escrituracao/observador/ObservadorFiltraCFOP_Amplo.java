/*
 * Fills the observed CFOP combo once with the CFOPs returned for the displayed record's operation
 * property, keeping only codes whose first character is 5, 6 or 7. After the first successful
 * fill, the filtrou flag turns every later notification into a no-op.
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

/**
 * Filtra os CFOPs para todos os iniciados com 5, 6 ou 7.
 * 
 */
public class ObservadorFiltraCFOP_Amplo extends ObservadorCampoAbstrato {

	/**
	 * Stays false if reading the external table throws, so the list is rebuilt on the next
	 * notification.
	 */
	protected boolean filtrou = false;

	/**
	 * Does nothing; filtering runs only through the JEditCampo overload.
	 */
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		try {
			if (!filtrou) {
				JEditColecaoTabularSwixml comboCFOP = ((JEditColecaoTabularSwixml) campoObservado);
				String operacao = (String) this.getPainel().getPropriedadesRegistroExibido().get(EnumCriadorAbasPropriedades.PROP_OPERACAO.getIdPropriedade());
				// A code appears in the combo only if this operation list contains it and it also
				// passes the prefix test below.
				List<IItemDataSourceComValidade> cfopsDaOperacao = CFOP.getsingleton().getCfopsDaOperacao(operacao);

				// Cria um mapa novo com os cfops retornados para o combo desta tela
				Map<String, String> cfopsDaOperacaoMap = new HashMap<String, String>();
				for (IItemDataSourceComValidade item : cfopsDaOperacao) {
					// Three separate startsWith checks on the code: "5102" is kept, while "1102"
					// is dropped even though the operation returned it.
					if ((item.getCodigo().startsWith("5")) || (item.getCodigo().startsWith("6")) || (item.getCodigo().startsWith("7"))) {
						cfopsDaOperacaoMap.put(item.getCodigo(), item.getDescricao());
					}
				}

				// Cria a model com o conteúdo retornado pela pesquisa
				((JEditColecaoTabularSwixml) comboCFOP).setTableModelOpcoes(new TableModelVepValoresValidos(cfopsDaOperacaoMap));
				filtrou = true;
			}

		} catch (ExcecaoLeituraTabelaExterna e) {
			// The failure is only printed; setTableModelOpcoes is not reached, so this method
			// leaves the combo untouched.
			e.printStackTrace();
		}
	}

}
