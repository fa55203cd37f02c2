/*
 * When the observed field changes, passes an enable flag for the first dependent field to
 * UtilObservador.habilitaCampoELimpa. The flag is true for the new values "3" and "4" and false
 * for every other value. For example, "3" passes true, while "2" or an empty string passes false.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * REGRAS F100, F200
 * 15.3.1 e 19.3.3 - IND_MODALIDADE
 */
public class RegraHabilitaIndModalidade extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo,String antigoValorCampo, Registro registro) {
		// Verifica se o campo deve ser BLOQUEADO para o usuário
		String valorIndEntrega = novoValorCampo;
		// The widget and its metadata share index 0, so both lists need a first entry and must
		// correspond.
		JEditCampo editIndModalidade = (JEditCampo) camposObservadores.get(0);
		MetadadosEdicaoCampo mecIndModalidade = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, 0);
		
		// A null new value would throw NullPointerException because equals is called on it.
		if (valorIndEntrega.equals("3") || valorIndEntrega.equals("4")) {
			// Habilita e limpa
			UtilObservador.habilitaCampoELimpa(editIndModalidade, mecIndModalidade, true);
		}
		else {
			UtilObservador.habilitaCampoELimpa(editIndModalidade, mecIndModalidade, false);
		}
	}
	
	/**
	 * Left empty, so changes that arrive through the overload with a widget argument leave the
	 * field as it is.
	 */
	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo,String antigoValorCampo, Registro registro) {}
}
