/*
 * Base for warning rules that require a registration field whenever the signer code COD_ASSIN is
 * 900. Subclasses name the field through getCampo. validarRegistro reads that field and COD_ASSIN,
 * and on a miss calls getInconsistencia, which builds a warning rather than an error, tied to the
 * same field.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class RegraAdvertenciaContadorAbstrata extends RegraRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The field name comes from the subclass's getCampo; getInconsistencia uses the same name
		// to pick the field the warning points at.
		String indCrc = registro.getCampo(getCampo()).getValor();
		String codAssin = registro.getCampo("COD_ASSIN").getValor();

		if (Campo.verificaVazio(codAssin)) {
			return inconsistencias;
		}

		// Example: COD_ASSIN "900" with the field empty gives one warning; "900" with a value, or
		// any other code such as "910", gives none.
		if (codAssin.equals("900") && Campo.verificaVazio(indCrc)) {
			inconsistencias.add(this.getInconsistencia(registro));
		}

		return inconsistencias;
	}

	/**
	 * Returns the name of the field this rule requires and reports on.
	 */
	protected abstract String getCampo();

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ADVERTENCIA_CONTADOR.name();
		Campo campo = registro.getCampo(this.getCampo());
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {

	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
