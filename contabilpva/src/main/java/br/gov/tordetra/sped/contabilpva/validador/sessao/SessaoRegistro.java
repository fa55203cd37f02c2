package br.gov.tordetra.sped.contabilpva.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Grava o registro na Sessao, usando como chave o prefixo "Registro" seguido do seu id (p.ex.
 * "RegistroC040", que a recuperação da ECD anterior, a sua exclusão e as regras do bloco C leem).
 */
public class SessaoRegistro extends ValidadorAbstrato implements IGravadorSessao {

	public void gravarDadosNaSessao(Registro registro) {
		// Records with the same id give the same key. The readers of the session depend on this
		// exact "Registro" + id spelling.
		sessao.putObjetoNaSessao("Registro" + registro.getMetadadosRegistro().getId(), registro);
	}
}
