/*
 * Disables the edited component whenever the record's CNPJ_CPF value is empty according to
 * Campo.verificaVazio. When CNPJ_CPF has a value it does nothing, so this observer never
 * re-enables a component.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observador que desabilita o campo quando o CNPJ_CPF do registro estiver vazio.
 * 
 */
public class ObservadorHabilitacaoCamposC800 extends ObservadorCampoAbstrato {

	/**
	 * Empty; only the overload that receives the component acts.
	 */
	public void notificarAlteracao(String nomeCampo, String novoValorCampo,
			String antigoValorCampo, Registro registro) {
	}
	
    @Override
    public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
    	if(Campo.verificaVazio(registro.getCampo("CNPJ_CPF").getValor())){
    		UtilPpgdEdits.habilitar(campo, false);
    	}
    }
    	
}
