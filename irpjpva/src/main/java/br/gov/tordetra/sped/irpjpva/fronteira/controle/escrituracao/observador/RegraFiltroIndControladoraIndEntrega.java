/*
 * Rebuilds the option list of the IND_ENTREGA combo whenever the observed field changes. The
 * options are the field's full set of valid values from its metadata, or only codes 1 and 2 when
 * the new value is "S". The combo's enabled state is read before the table model is swapped and is
 * written back afterwards.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;
import br.gov.tordetra.ppgd.gui.model.colecaotabular.ITableModelColecaoTabular;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.HashMap;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * REGRA 627
 * 
 * 1.3.1 - Se o campo '-1.IND_CONTROLADORA' = S,
 * então o conteúdo do campo deve ser:
 * 1 - 1 - Demonstrações não consolidadas
 *	2 - 2 - Demonstração consolidada com participação proporcional 
 **/
public class RegraFiltroIndControladoraIndEntrega extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
		
		Map<String, String> valorDescricao = registro.getCampo("IND_ENTREGA").getMetadadosCampo().getMetadadosValorValido().getValorDescricao();
		
		// Starts from the unfiltered copy, which is replaced below only for "S". Any other value,
		// including an empty one or lowercase "s", shows every option.
		Map<String, String> map = getHashMapValoresValidos(valorDescricao, false);
		JEditColecaoTabular indEntregaComboBox = (JEditColecaoTabular)camposObservadores.get(0);
		
		if (novoValorCampo.equals("S")) {
			map = getHashMapValoresValidos(valorDescricao, true);
		}
		
		ITableModelColecaoTabular tableModelIndEntrega = new TableModelVepValoresValidos(map);

		boolean enabled = indEntregaComboBox.isEnabled();
		// The enabled flag read on the line above is reapplied right after the model swap, so the
		// combo keeps the enabled state it had before this notification.
		indEntregaComboBox.setTableModelOpcoes(tableModelIndEntrega);
		indEntregaComboBox.setEnabled(enabled);
	}
	
	/**
	 * Copies the value-to-description pairs into a new HashMap, so the source's iteration order is
	 * not kept. With filtrar false, every pair is copied.
	 */
	private HashMap<String, String> getHashMapValoresValidos(Map<String, String> valorDescricao, boolean filtrar) {
		HashMap<String, String> hashMapValoresValidos = new HashMap<String, String>();
		
		for (Map.Entry<String, String> entry : valorDescricao.entrySet()) {
			if (filtrar) {
				// matches requires the whole key to be "1" or "2", so a key such as "12" is
				// dropped. For example, keys {1, 2, 3} yield {1, 2}.
				if (!entry.getKey().matches("1|2")) {
					continue;
				}
			} 
			hashMapValoresValidos.put(entry.getKey(), entry.getValue());
		}
		
		return hashMapValoresValidos;
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {}

}
