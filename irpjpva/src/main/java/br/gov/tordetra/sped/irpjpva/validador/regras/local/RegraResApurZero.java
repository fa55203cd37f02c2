/*
 * Flags a record whose RES_APUR value is numerically zero, attaching the error to that same field.
 * The result is a list holding at most one inconsistency.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraResApurZero extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		BigDecimal bdResApur = UtilString.converteToBigDecimal(registro.getCampo("RES_APUR").getValor());
		// compareTo ignores scale, unlike BigDecimal.equals, so "0.00" and "0" both count as zero
		// here.
		if (bdResApur.compareTo(BigDecimal.ZERO) == 0) {
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_RES_APUR_ZERO.name(), registro, registro.getCampo("RES_APUR"), null));
		}
		
		return inconsistencias;
	}

}
