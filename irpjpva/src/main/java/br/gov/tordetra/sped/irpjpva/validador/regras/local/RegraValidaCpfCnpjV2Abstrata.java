/*
 * Runs the same CPF/CNPJ check as the base rule, with one difference: it first removes every
 * character that is not a digit or an uppercase letter. The cleaned value is written back into the
 * field, so the length test, the content validator and any later reader of the field all see the
 * cleaned form.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraValidaCpfCnpjV2Abstrata extends
		RegraValidaCpfCnpjAbstrata {
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Campo campo = registro.getCampo(getNomeCampo());
		String valorCampo = campo.getValor();
		if (!Campo.verificaVazio(valorCampo)) {
			// For example, "12.345.678/0001-90" (18 characters) becomes "12345678000190" (14
			// characters) and goes to the CNPJ validator. Lowercase letters are removed too.
			valorCampo = valorCampo.replaceAll("[^0-9A-Z]", "");
			// This must happen before validar, which receives the campo rather than the string.
			campo.setValor(valorCampo);
			String idValidador = "REGRA_VALIDA_"
					+ (valorCampo.length() == 14 ? "CNPJ" : "CPF");
			IValidadorCampoConteudo validador = (IValidadorCampoConteudo) fabricaObjetos
					.getInstanciaPorId(idValidador);
			Resultado resultado = validador.validar(campo, registro);
			if (resultado instanceof Inconsistencia) {
				Inconsistencia inconsistencia = getInconsistencia(
						registro, campo,
						((Inconsistencia) resultado).getIdentificador());
				inconsistencias.add(inconsistencia);
			}
		}

		return inconsistencias;
	}
}
