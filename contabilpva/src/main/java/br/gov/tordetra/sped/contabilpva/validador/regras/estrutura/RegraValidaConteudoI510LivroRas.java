/*
 * For records of a RAS book, runs two I510 rules fetched from the object factory and returns their
 * inconsistencies together; for any other book it returns an empty list.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaConteudoI510LivroRas extends RegraValidaConteudoLivroRasAbstrata implements IValidadorEstruturaDoRegistro {

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// executar validacoes referentes ao I510 do livro RAS
		if(UtilRegistro.isLivroRAS(sessao, persistencia, descritor)) {
			
			// Both rules are looked up by id and cast to their concrete classes on every call;
			// results from the mandatory-field rule come before those of the invalid-field-name
			// rule.
			RegraRasI510ObrigatorioInexistente regraObrigatorio = (RegraRasI510ObrigatorioInexistente) fabricaObjetos.getInstanciaPorId("REGRA_RAS_REG_I1510_OBRIGATORIO_INEXISTENTE");
			RegraRasI510RegistroInvalido regraInvalido = (RegraRasI510RegistroInvalido) fabricaObjetos.getInstanciaPorId("REGRA_RAS_REGISTRO_INVALIDO");

			inconsistencias.addAll(regraObrigatorio.validarRegistro(registro));
			inconsistencias.addAll(regraInvalido.validarRegistro(registro));
		}

		return inconsistencias;
	}
}
