/*
 * Converts the DT_FIN field from SPED date text to a Date and stores it in the session under
 * "Reg_0000_DT_FIN".
 */
package br.gov.tordetra.sped.contabilpva.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Date;

public class SessaoDtFin extends ValidadorAbstrato implements IGravadorSessao {
	
	public void gravarDadosNaSessao(Registro registro) {
		Campo campo = registro.getCampo("DT_FIN");
		// If the record has no DT_FIN field, nothing is written and any earlier value stays in the
		// session.
		if(campo != null) {
			Date dtFin = UtilData.converterDataSped2Date(campo.getValor());
			sessao.putObjetoNaSessao("Reg_0000_DT_FIN", dtFin);
		}
	}

}
