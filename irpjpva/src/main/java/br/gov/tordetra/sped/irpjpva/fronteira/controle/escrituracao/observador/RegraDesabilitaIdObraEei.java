/*
 * Reacts to a change in the observed field by passing an enable flag to
 * UtilObservador.habilitaCampoELimpa for the first dependent field. The flag is true only when the
 * new value is exactly "11", so "10" or "12" pass false. The widget and its edit metadata are both
 * read at index 0, so the two lists must correspond and hold at least one entry.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * REGRAS F101 - F201
 * 08.3.1 - TIPO_BENEF
 * 
 */
public class RegraDesabilitaIdObraEei extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo,String antigoValorCampo, Registro registro) {
		// Verifica se o campo deve ser BLOQUEADO para o usuário
		String tipoBenef = novoValorCampo;
		JEditCampo editIndModalidade = (JEditCampo) camposObservadores.get(0);
		MetadadosEdicaoCampo mecIndModalidade = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, 0);
		
		// The comparison is exact. A null new value would throw NullPointerException because
		// equals is called on it.
		if(!tipoBenef.equals("11")) {
			UtilObservador.habilitaCampoELimpa(editIndModalidade, mecIndModalidade, false);
		}
		else{
			UtilObservador.habilitaCampoELimpa(editIndModalidade, mecIndModalidade, true);
		}
	}

	/**
	 * Left empty, so a notification that carries a widget argument has no effect on this rule.
	 */
	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo,String antigoValorCampo, Registro registro) {}
}
