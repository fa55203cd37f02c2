/*
 * Stores each record it receives in the session under the fixed key "RegistroCorrente", so every
 * call writes that same key with the record just passed.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class SessaoRegistroCorrente extends ValidadorAbstrato implements IGravadorSessao{

	@Override
	public void gravarDadosNaSessao(Registro registro)
    {
		sessao.putObjetoNaSessao("RegistroCorrente", registro);
    }

}
