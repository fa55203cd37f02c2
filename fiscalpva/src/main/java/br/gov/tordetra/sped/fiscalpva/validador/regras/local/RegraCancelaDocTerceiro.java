/*
 * Flags a record whose COD_SIT is "02" or "03" while IND_EMIT is "1" and IND_OPER is "0",
 * reporting MSG_CANCELA_DOC_TERCEIRO on COD_SIT. parse loads the three values into instance
 * fields, and validarRegistro then compares them. If any of the three is empty, the check is
 * skipped.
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

public class RegraCancelaDocTerceiro extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String	codSit;
	/**
	 * Public, yet overwritten by parse on each call, so other code reading it sees the last
	 * record's value.
	 */
	public String	indEmit;
	public String	indOper;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		// Must precede the comparisons, which read the fields that parse fills.
		parse(registro);
		if (Campo.verificaVazio(codSit) || Campo.verificaVazio(indEmit) || Campo.verificaVazio(indOper))
			return inconsistencias;
		// All three conditions must hold. For example, "03", "1", "0" adds one inconsistency,
		// while "02", "0", "0" passes.
		if ((codSit.equals("02") || codSit.equals("03")) && indEmit.equals("1") && indOper.equals("0"))
			inconsistencias.add(getInconsistencia(registro));
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		codSit = registro.getCampo("COD_SIT").getValor();
		indEmit = registro.getCampo("IND_EMIT").getValor();
		indOper = registro.getCampo("IND_OPER").getValor();
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CANCELA_DOC_TERCEIRO.name();
		// The error is anchored on COD_SIT, not on the emitter or operation field.
		Campo campo = registro.getCampo("COD_SIT");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
