/*
 * Validates a CPF or CNPJ held in a record field that a subclass names. validarRegistro skips
 * empty values and picks a content validator by the value's length. It asks the inherited
 * fabricaObjetos for that validator, runs it on the field, and turns any Inconsistencia it returns
 * into an error on this record and field. At most one inconsistency is returned per record.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraValidaCpfCnpjAbstrata extends ValidadorAbstrato
		implements IValidadorAoLerRegistro {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Campo campo = registro.getCampo(getNomeCampo());
		String valorCampo = campo.getValor();
		if (!Campo.verificaVazio(valorCampo)) {
			// Only the length decides: exactly 14 characters selects REGRA_VALIDA_CNPJ, and any
			// other length, such as 11, selects REGRA_VALIDA_CPF.
			String idValidador = "REGRA_VALIDA_"
					+ (valorCampo.length() == 14 ? "CNPJ" : "CPF");
			// The object registered under that id must implement IValidadorCampoConteudo, or the
			// cast throws ClassCastException.
			IValidadorCampoConteudo validador = (IValidadorCampoConteudo) fabricaObjetos
					.getInstanciaPorId(idValidador);
			Resultado resultado = validador.validar(campo, registro);
			if (resultado instanceof Inconsistencia) {
				// The inner result's identifier becomes the message id, so the message text comes
				// from the CPF/CNPJ validator while the record and field come from this rule.
				Inconsistencia inconsistencia = getInconsistencia(
						registro, campo,
						((Inconsistencia) resultado).getIdentificador());
				inconsistencias.add(inconsistencia);
			}
		}

		return inconsistencias;
	}
	
	protected Inconsistencia getInconsistencia(Registro registro,Campo campo, String idMsg) {
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	protected abstract String getNomeCampo();

}
