/*
 * Flags a record whose NM_CAMPO value is not one of the field names in the shared MOLDE_I510
 * template, returning one error for it or else an empty list. RegraValidaConteudoI510LivroRas runs
 * this rule only after confirming that the book is a RAS book.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraRasI510RegistroInvalido extends RegraValidaConteudoLivroRasAbstrata implements IValidadorEstruturaDoRegistro {

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// The lookup is an exact, case-sensitive HashMap key match, so "QTD" passes while "qtd" or
		// " QTD" yields the error.
		if (!MOLDE_I510.containsKey(registro.getCampo("NM_CAMPO").getValor())) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_RAS_REG_I510_INVALIDO.name();
		Campo campo = registro.getCampo("NM_CAMPO");
		// The error is anchored on NM_CAMPO and carries that field's value as the only message
		// argument.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(campo.getValor()));
	}
}
