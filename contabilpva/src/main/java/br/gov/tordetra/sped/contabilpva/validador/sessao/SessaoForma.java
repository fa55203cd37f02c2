/*
 * Maps the record's IND_ESC code to an EnumFormaEscrituracao value and stores it in the session,
 * using the enum class itself as the key, so readers fetch it by that class.
 */
package br.gov.tordetra.sped.contabilpva.validador.sessao;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class SessaoForma extends ValidadorAbstrato implements IGravadorSessao {
	
	public void gravarDadosNaSessao(Registro registro) {
		// The IND_ESC field must be present, because its Campo is used without a null check.
		EnumFormaEscrituracao forma = EnumFormaEscrituracao.getFormaEscrituracaoPeloCodigo(registro.getCampo("IND_ESC").getValor());
		sessao.putObjetoNaSessao(EnumFormaEscrituracao.class,forma);
	}

}
