/*
 * Checks that IND_RAT equals VL_CARGA divided by VL_FAT, rounded half-even to the decimal places
 * the record metadata gives for IND_RAT. parse reads VL_FAT, IND_RAT and VL_CARGA in that order,
 * turning a comma into a dot, and sets temVazio and stops at the first blank one, so the check is
 * skipped. Only a zero VL_FAT is reported without dividing. The quotient is stored in
 * valorCalculado, which getInconsistencia formats with a comma for the message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Regra responsável por Validar a Apuração do Impôsto ICMS STTE "Indicador de
 * Rateio"
 * 
 */
public class RegraIndRat1800A4E5V5 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "IND_RAT";
	private BigDecimal valorCalculado;
	private BigDecimal indRat;
	private BigDecimal vlCarga;
	private BigDecimal vlFat;
	private String converte;

	private boolean temVazio = false;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

		if (temVazio) {
			return inconsistencias;
		}

		// Only a zero VL_FAT is reported here, since dividing by it would throw; a zero VL_CARGA
		// goes on to the comparison, so with VL_FAT 100 and 4 decimals it computes 0.0000 and any
		// nonzero IND_RAT is reported.
		if (vlCarga != null && vlFat != null && vlFat.compareTo(new BigDecimal("0")) == 0) {

			inconsistencias.add(getInconsistencia(registro));
			return inconsistencias;
		}

		// Example: VL_CARGA 1 and VL_FAT 3 with 4 decimals give 0.3333 by half-even rounding, so
		// an IND_RAT of 0.3333 passes and 0.3334 is reported.
		valorCalculado = vlCarga.divide(vlFat, registro.getMetadadosRegistro().getMetadadosCampo("IND_RAT").getCasasDecimais(),
				BigDecimal.ROUND_HALF_EVEN);

		if (valorCalculado.subtract(indRat).abs().compareTo(BigDecimal.ZERO) > 0) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_REGRA_IND_RAT_1800.name();
		final Campo campo = registro.getCampo(this.campoCorrespondente);

		// The computed value is shown with a comma as decimal separator, e.g. 0,3333; "-" is used
		// while no value has been computed.
		final String strValorCalculado = valorCalculado != null ? valorCalculado.toPlainString().replace('.', ',') : "-";

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, strValorCalculado);
	}

	private void parse(Registro registro) {

		temVazio = false;

		converte = registro.getCampo("VL_FAT").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		// A value like "12,5" becomes "12.5" because the BigDecimal constructor accepts only a dot
		// as decimal separator.
		if (converte.contains(",")) {
			vlFat = new BigDecimal(converte.replace(",", "."));
		} else {
			vlFat = new BigDecimal(converte);
		}

		converte = registro.getCampo("IND_RAT").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		if (converte.contains(",")) {
			indRat = new BigDecimal(converte.replace(",", "."));
		} else {
			indRat = new BigDecimal(converte);
		}

		converte = registro.getCampo("VL_CARGA").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		if (converte.contains(",")) {
			vlCarga = new BigDecimal(converte.replace(",", "."));
		} else {
			vlCarga = new BigDecimal(converte);
		}

	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { "VL_CARGA", "VL_FAT" };
		return outrosCampos;
	}

}
