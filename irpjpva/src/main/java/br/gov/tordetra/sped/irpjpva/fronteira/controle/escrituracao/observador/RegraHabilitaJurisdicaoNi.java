package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 *	REGRA Nº 448 - M300
 * 
 * 88 - M300 - JURIDISCAO_NI
 * 
 * 88.3.1 - Se o campo IND_TRIBUTACAO < 1, 2, 3 ou 5 
 * então o campo JURISDICAO_NI deve ser preenchido 
 * e os campos TIPO_INCENTIVO_NI, FUS_CIS_NI,  E/OU PROEM_NI, E/OU COD_REG_NI E COD_REG_MENOS_NI podem ser preenchidos.
 *
 */
public class RegraHabilitaJurisdicaoNi extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo,Registro registro) {
		boolean habilitar = false;
		
		// Any non-empty value enables every observed field, and only an empty value disables them
		// all.
		if (!novoValorCampo.equals("")) {
			habilitar = true;
		}
		
		UtilObservador.habilitarCampos(registro, habilitar, metadadosObservador, camposObservadores);
	}

	
}
