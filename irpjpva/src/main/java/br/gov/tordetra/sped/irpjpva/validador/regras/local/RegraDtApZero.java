/*
 * Flags a record whose DT_AP_LAL falls inside the period of Registro0000, from DT_INI to DT_FIN
 * inclusive, while VL_SALDO_INI is not zero. validarRegistro fetches Registro0000 from the
 * session, loads both fields through parse, and skips the check when either field is empty. The
 * inconsistency is attached to VL_SALDO_INI.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraDtApZero extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {
	private String dtApLal;
	private String vlSldIni;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Registro registro0000 = (Registro) sessao
				.getObjetoNaSessao("Registro0000");
		// Registro0000 is fetched before the emptiness test and used without a null check once
		// both fields are filled.
		parse(registro);

		if (Campo.verificaVazio(dtApLal) || Campo.verificaVazio(vlSldIni)) {
			return inconsistencias;
		}

		// The value uses a decimal comma, swapped for a point so BigDecimal can parse it: 150,00
		// becomes 150.00, which is non-zero. The comparison below uses compareTo, so 0,00 and 0
		// both count as zero and raise nothing.
		BigDecimal valorVlSldIni = new BigDecimal(vlSldIni.replace(",", "."));

		/**
		 * REGRA - SE REG0000.DT_INI <= DT_AP_LAL <= REG0000.DT_FIN E
		 * VL_SALDO_INI DIFERENTE DE ZERO
		 */
		if (UtilData.data1MenorIgualData2(registro0000.getCampo("DT_INI")
				.getValor(), dtApLal)
				&& UtilData.data1MenorIgualData2(dtApLal,
						registro0000.getCampo("DT_FIN").getValor())
				&& valorVlSldIni.compareTo(BigDecimal.ZERO) != 0) {
			// Reached only for a date inside the declared period and a non-zero opening balance.
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;

	}

	private void parse(Registro registro) {
		dtApLal = registro.getCampo("DT_AP_LAL").getValor();
		vlSldIni = registro.getCampo("VL_SALDO_INI").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DT_AP_ZERO.name();
		Campo campo = registro.getCampo("VL_SALDO_INI");
		return (Inconsistencia) FabricaInconsistencia.getSingleton().getErro(
				idMsg, registro, campo, null);

	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
