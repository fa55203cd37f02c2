/*
 * Checks that a signed DIF_SALDOS equals the signed VL_SALDO_SOC minus the signed VL_SALDO_FIS
 * from the same record. Each amount has its own indicator field, and "D" makes the amount
 * negative. If any of the six values is blank, the check is skipped. On a mismatch, the error
 * carries the expected value as an absolute amount with a comma decimal and a " D" or " C" suffix.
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

/**
 * Regra Y665
 * Sistema deve verificar se o VL_SALDO_SOC menos VL_SALDO_FIS é igual a
 * DIF_SALDOS e emitir mensagem de erro se não
 *
 */
public class RegraY665DifSaldos implements IValidadorCampoConteudo {

	/**
	 * Valida os campos
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String difSaldos = campo.getValor();
		String indDifSaldos = registro.getCampo("IND_DIF_SALDOS").getValor();
		String vlSaldoSoc = registro.getCampo("VL_SALDO_SOC").getValor();
		String indVlSaldoSoc = registro.getCampo("IND_VL_SALDO_SOC").getValor();
		String vlSaldoFis = registro.getCampo("VL_SALDO_FIS").getValor();
		String indVlSaldoFis = registro.getCampo("IND_VL_SALDO_FIS").getValor();

		// An empty value or indicator leaves nothing to compare, so the rule passes instead of
		// reporting.
		if (Campo.verificaVazio(difSaldos)
				|| Campo.verificaVazio(indDifSaldos)				
				|| Campo.verificaVazio(vlSaldoSoc)
				|| Campo.verificaVazio(indVlSaldoSoc)
				|| Campo.verificaVazio(vlSaldoFis)
				|| Campo.verificaVazio(indVlSaldoFis)) {
			return new Sucesso();
		}

		// The comma decimal separator becomes a dot so BigDecimal can parse it; any indicator
		// other than "D" leaves the amount positive.
		BigDecimal vlSaldoSocBd = new BigDecimal(vlSaldoSoc.replace(',', '.'));
		if (indVlSaldoSoc.equals("D")) {
			vlSaldoSocBd = vlSaldoSocBd.negate();
		}

		BigDecimal vlSaldoFisBd = new BigDecimal(vlSaldoFis.replace(',', '.'));
		if (indVlSaldoFis.equals("D")) {
			vlSaldoFisBd = vlSaldoFisBd.negate();
		}

		BigDecimal difSaldosBd = new BigDecimal(difSaldos.replace(',', '.'));
		if (indDifSaldos.equals("D")) {
			difSaldosBd = difSaldosBd.negate();
		}

		// Example: VL_SALDO_SOC 100,00 C and VL_SALDO_FIS 150,00 C give -50.00, so DIF_SALDOS must
		// be 50,00 D.
		BigDecimal valorCalculado = vlSaldoSocBd.subtract(vlSaldoFisBd);

		// compareTo ignores scale, so 50,0 and 50,00 count as equal.
		if (difSaldosBd.compareTo(valorCalculado) != 0) {
			String valorEsperado = valorCalculado.abs().toPlainString()
					.replace('.', ',');
			// A zero result gets the " C" suffix because it is not below zero.
			if (valorCalculado.compareTo(BigDecimal.ZERO) < 0) {
				valorEsperado += " D";
			} else {
				valorEsperado += " C";
			}

			return FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_Y665_DIF_SALDOS.name(), registro,
					campo, valorEsperado);
		}

		return new Sucesso();
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
