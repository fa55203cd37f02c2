/*
 * Stores each 9900 record in the session under "Registro9900" followed by the string form of its
 * REG_BLC field, so a later record with the same value replaces the earlier one.
 */
package br.gov.tordetra.sped.irpj.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class SessaoCada9900 extends ValidadorAbstrato implements IGravadorSessao{

	@Override
 	public void gravarDadosNaSessao(Registro registro) {		
		sessao.putObjetoNaSessao("Registro9900" + registro.getCampo("REG_BLC"), registro);
	}
	
}
