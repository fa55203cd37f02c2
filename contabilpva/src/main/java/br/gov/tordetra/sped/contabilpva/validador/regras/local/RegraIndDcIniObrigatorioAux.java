/*
 * Checks the IND_DC_INI_AUX and VL_SLD_INI_AUX pair the same way the IND_DC_INI rule checks its
 * fields: a non-zero amount with an empty indicator gives one missing-field error on
 * IND_DC_INI_AUX. As a ValidadorAbstrato implementing IValidadorAoLerRegistro it has no
 * getInconsistencia of its own, so the error is built directly through FabricaInconsistencia.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraIndDcIniObrigatorioAux extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private static final String IND_DC_INI_AUX = "IND_DC_INI_AUX";

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// If either auxiliary field is missing from the record, the rule does not apply; returning
		// here also avoids calling getValor on a null Campo.
		if (registro.getCampo(IND_DC_INI_AUX) == null || registro.getCampo("VL_SLD_INI_AUX") == null) {
			return inconsistencias;
		}
		
		String indDcIniAux = registro.getCampo(IND_DC_INI_AUX).getValor();
		String vlSldIniAux = registro.getCampo("VL_SLD_INI_AUX").getValor();

		if (Campo.verificaVazio(vlSldIniAux)) {
			return inconsistencias;
		}

		// For example "0,00" parses to 0.00, which compareTo treats as zero, so the record passes
		// without an indicator.
		BigDecimal vlSldIniBigDecimal = new BigDecimal(vlSldIniAux.replace(',', '.'));

		if (vlSldIniBigDecimal.compareTo(BigDecimal.ZERO) == 0) {
			return inconsistencias;
		}

		if (Campo.verificaVazio(indDcIniAux)) {
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ERRO_CAMPO_OBRIGATORIO.name(), 
					registro, registro.getCampo(IND_DC_INI_AUX), null));
		}
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
