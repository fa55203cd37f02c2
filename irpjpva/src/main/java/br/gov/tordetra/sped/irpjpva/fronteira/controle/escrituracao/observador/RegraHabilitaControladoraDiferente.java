package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * REGRA Nº 176
 * 1.3.1 - Se o campo '-1.IND_CONTROLADORA' = N, 
 * então os campos:
 * 		RAZAO_SOC_CONTRL / 
 * 		CNPJ_CONTROLADORA / 
 * 		PAIS_CONTROLADORA / 
 * 		IND_REESCRITURACAO / 
 * 		IND_ENTREGA ficam habilitados para digitação;
 * caso contrário, ficam desabilitados, com o conteúdo em branco
 */
public class RegraHabilitaControladoraDiferente extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		
		boolean habilitar = false;
		
		// Only "N" enables the fields; "S", empty or any other value leaves them disabled, and a
		// null value throws.
		if (novoValorCampo.equals("N")) {
			habilitar = true;
		}
		
		// All observed fields are switched together, each with its own metadata from the matching
		// position.
		UtilObservador.habilitarCampos(registro, habilitar, metadadosObservador, camposObservadores);
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		
	}
}
