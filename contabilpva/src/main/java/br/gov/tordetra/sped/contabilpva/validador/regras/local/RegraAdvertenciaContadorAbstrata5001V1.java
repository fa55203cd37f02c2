/*
 * Variant of the parent rule that widens the trigger to COD_ASSIN 900 or 910, reusing the parent's
 * getInconsistencia and leaving getCampo to subclasses.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraAdvertenciaContadorAbstrata5001V1 extends RegraAdvertenciaContadorAbstrata {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String indCrc = registro.getCampo(getCampo()).getValor();
		String codAssin = registro.getCampo("COD_ASSIN").getValor();

		if (Campo.verificaVazio(codAssin)) {
			return inconsistencias;
		}

		// String.matches must match the whole value, so "900" and "910" trigger but "9100" does
		// not; an empty field then yields one warning.
		if (codAssin.matches("900|910") && Campo.verificaVazio(indCrc)) {
			inconsistencias.add(this.getInconsistencia(registro));
		}

		return inconsistencias;
	}

}
