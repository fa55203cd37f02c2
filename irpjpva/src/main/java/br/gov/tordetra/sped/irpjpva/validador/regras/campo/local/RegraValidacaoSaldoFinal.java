/*
 * Recomputes a final balance from the record's opening balance, debits and credits and compares it
 * with the field being validated. On a mismatch it reports MSG_VALIDACAO_SALDO_FINAL, passing the
 * expected balance as text. Signs come from the D/C indicator fields.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.math.BigDecimal;
import java.util.Map;

public class RegraValidacaoSaldoFinal implements IValidadorCampoConteudo
{

	public Resultado validar(final Campo campo, final Registro registro)
	{
		final String valorCampo = campo.getValor();
		final String vlSldIni = registro.getCampo("VL_SLD_INI").getValor();
		final String indVlSldIni = registro.getCampo("IND_VL_SLD_INI").getValor();
		final String vlDeb = registro.getCampo("VL_DEB").getValor();
		final String vlCred = registro.getCampo("VL_CRED").getValor();
		final String indVlSldFin = registro.getCampo("IND_VL_SLD_FIN").getValor();
		
		// If any input is empty the check is skipped rather than failed, so the arithmetic below
		// always has all five values.
		if (Campo.verificaVazio(valorCampo)) {
			return new Sucesso();
		} else if (Campo.verificaVazio(vlSldIni) || Campo.verificaVazio(indVlSldIni)) {
			return new Sucesso();
		} else if (Campo.verificaVazio(vlCred) || Campo.verificaVazio(vlDeb)) {
			return new Sucesso();
		} else if (Campo.verificaVazio(indVlSldFin)) {
			return new Sucesso();
		}

		// Decimal commas become dots for BigDecimal parsing. Only "D" makes a balance negative;
		// any other indicator leaves it positive.
		BigDecimal sldIni = new BigDecimal(vlSldIni.replace(',', '.'));
		if (indVlSldIni.equals("D")) {
			sldIni = sldIni.negate();
		}
		
		BigDecimal sldFin = new BigDecimal(valorCampo.replace(',', '.'));
		if (indVlSldFin.equals("D")) {
			sldFin = sldFin.negate();
		}

		BigDecimal deb = new BigDecimal(vlDeb.replace(',', '.'));
		BigDecimal cred = new BigDecimal(vlCred.replace(',', '.'));

		
		// Example: opening "100,00" C, credits "30,00" and debits "50,00" give total 80.00. A
		// final value of "81,00" C differs by 1.00, which exceeds the 0.5 tolerance, so the error
		// is raised; "80,40" C is within tolerance and passes.
		BigDecimal total = sldIni.add(cred).subtract(deb);
		
		if (sldFin.subtract(total).abs().compareTo(new BigDecimal(0.5)) > 0) {
			// Formats the expected value with a decimal comma and a sign letter, as in "80,00 C".
			// A zero total gets "C".
			String valorEsperado = total.abs().toPlainString().replace('.', ',');
			if (total.compareTo(BigDecimal.ZERO) < 0) {
				valorEsperado = valorEsperado + " D";
			} else {
				valorEsperado = valorEsperado + " C";
			}
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDACAO_SALDO_FINAL.name(), registro, campo, valorEsperado);
		}
		return new Sucesso();
		
	}
    public void parametrizar(Map<String, Object> params) { }

}
