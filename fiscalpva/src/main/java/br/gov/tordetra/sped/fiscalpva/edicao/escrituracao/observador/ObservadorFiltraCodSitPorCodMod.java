package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixml;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.model.datasource.TableModelVepValoresValidos;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.HashMap;
import java.util.Map;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Filtra a lista de valores validos do campo CodSit conforme o valor de COD_MOD do registro. <br>
 * <p>Quando o modelo do documento for 66, o codigo 06 e retirado da lista.
 */
public class ObservadorFiltraCodSitPorCodMod extends ObservadorCampoAbstrato {

	protected boolean filtrou = false;

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// COD_MOD is read before the flag check, so a missing COD_MOD field or a null value throws
		// on every notification, even after filtering.
		String valorCodMod = registro.getCampo("COD_MOD").getValor();
		if (!filtrou) {
			Campo campoCodSit = registro.getCampo(campoObservado.getName());
			Map<String, String> mapaValoresValidos = campoCodSit.getMetadadosCampo().getMetadadosValorValido().getValorDescricao();
			// Copying keeps the metadata's own map untouched when code 06 is removed.
			Map<String, String> novosValores = new HashMap<String, String>(mapaValoresValidos);


			// Se o modelo do documento for 66, entao o codigo COD_SIT 06 nao pode ser informado
			if(valorCodMod.equalsIgnoreCase("66"))
				novosValores.remove("06");



			((JEditColecaoTabularSwixml) campoObservado).setTableModelOpcoes(new TableModelVepValoresValidos(novosValores));

			// The value of COD_MOD at the first notification decides the list; a later change of
			// COD_MOD does not restore or remove 06.
			filtrou = true;
		}
		
	}
}
