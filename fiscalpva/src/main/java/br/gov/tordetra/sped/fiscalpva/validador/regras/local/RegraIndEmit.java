/*
 * Record rule that warns when IND_EMIT is "1" while IND_OPER is anything other than "0". parse
 * copies both values into instance fields before validarRegistro tests them. The result is a
 * warning (advertencia), not an error; it points at IND_EMIT, carries no expected value, and cites
 * IND_OPER as the related field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraIndEmit extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String indEmit;
	private String indOper;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);
		// Only IND_EMIT is checked for emptiness; an IND_OPER that is not exactly "0", an empty
		// one included, triggers the warning when IND_EMIT is "1".
		if(Campo.verificaVazio(indEmit)){
			return inconsistencias;
		}
		// Exact string comparisons: "01" or " 1" in IND_EMIT does not count as "1".
		if(indEmit.equals("1") && !indOper.equals("0")){
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}


	private void parse(Registro registro){
		indEmit = registro.getCampo("IND_EMIT").getValor();
		indOper = registro.getCampo("IND_OPER").getValor();
	}


	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_IND_EMIT.name();
		Campo campo = registro.getCampo("IND_EMIT");
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {"IND_OPER"};
		return outrosCampos;
	}
}
