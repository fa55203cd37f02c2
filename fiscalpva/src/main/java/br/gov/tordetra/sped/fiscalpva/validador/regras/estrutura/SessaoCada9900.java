/*
 * Stores each record it receives in the session, under a key formed by appending the REG_BLC field
 * object, converted by string concatenation, to "Registro9900".
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class SessaoCada9900 extends ValidadorAbstrato implements IGravadorSessao{

	@Override
	public void gravarDadosNaSessao(Registro registro)
    {
		sessao.putObjetoNaSessao("Registro9900"+registro.getCampo("REG_BLC"), registro);
    }
}
