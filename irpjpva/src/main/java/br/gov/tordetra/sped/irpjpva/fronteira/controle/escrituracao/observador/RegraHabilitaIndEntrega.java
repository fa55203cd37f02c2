package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * REGRA Nº 1435
 * 
 * 02.3.1 - Se o campo '-1.FORMA_APURACAO' = 1,
 * então o campo '-1.IND_ENTREGA' deve estar em branco.
 *  
 * 02.3.2 - Se o campo '-1.FORMA_APURACAO' = 2 ou 3,
 * então o campo '-1.IND_ENTREGA' deve ser diferente de branco.
 *
 */
public class RegraHabilitaIndEntrega extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao( String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// Verifica se o campo deve ser BLOQUEADO para o usuário
		String valorIndControladora = novoValorCampo;
		
		// Only the first observed field, IND_ENTREGA, is affected by this rule.
		JEditCampo editIndEntrega = (JEditCampo) camposObservadores.get(0);
		MetadadosEdicaoCampo mecIndEntrega = UtilObservador.getMetadadosEdicaoCampo(registro, metadadosObservador, 0);
		
		// Any non-empty value other than code 1 enables the field, so codes 2 and 3 are not told
		// apart here.
		if (!Campo.verificaVazio(valorIndControladora) && !"1".equals(valorIndControladora)) {
			// Habilita e limpa 
			UtilObservador.habilitaCampoELimpa(editIndEntrega, mecIndEntrega, true);
		} else {
			UtilObservador.habilitaCampoELimpa(editIndEntrega, mecIndEntrega, false);
		}
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}
	
}
