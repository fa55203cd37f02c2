package br.gov.tordetra.sped.contabilpva.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Grava cada Registro9900 na Sessao, usando como chave o prefixo "Registro9900"
 * seguido do campo REG_BLC do registro.
 */
public class SessaoCada9900 extends ValidadorAbstrato implements IGravadorSessao {
	
	/**
	 * A later 9900 with the same REG_BLC replaces the earlier one under the same session key.
	 */
	public void gravarDadosNaSessao(Registro registro) {
		sessao.putObjetoNaSessao("Registro9900"+registro.getCampo("REG_BLC"), registro);
	}

}
