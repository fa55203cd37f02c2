/*
 * Record-level rule that requires IND_OPER to be "1" when COD_MOD is "65". It reads both fields
 * from the record, skips the check when COD_MOD is empty, and reports one error on IND_OPER with
 * "1" as the expected value. It uses the same message id as the field-level IND_OPER rule.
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

/**
 * Se COD_MOD for 65, entao IND_OPER deve ser igual a 1
 */
public class RegraIndOperNfce_Correcao extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String indOper = registro.getCampo("IND_OPER").getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();

		// Only COD_MOD is tested for emptiness, so an empty IND_OPER with model "65" is reported.
		if(Campo.verificaVazio(codMod)){
			return inconsistencias;
		} else if(codMod.equals("65") && !indOper.equals("1")){
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_IND_OPER_NFCE.name();
		Campo campo = registro.getCampo("IND_OPER");
		// Unlike the field-level rule, this error names "1" as the expected value.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "1");
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
