/*
 * Checks, or in generation mode fills in, the VL_SLD_DEV_ANT_DIFAL field of a record. Its expected
 * value is the debit total VL_TOT_DEBITOS_DIFAL + VL_OUT_DEB_DIFAL + VL_TOT_DEB_FCP minus the
 * credit total VL_SLD_CRED_ANT_DIFAL + VL_TOT_CREDITOS_DIFAL + VL_OUT_CRED_DIFAL +
 * VL_TOT_CRED_FCP, floored at zero. Both validar and gerarRegistro go through
 * pesquisarInconsistencias, which first calls parse to load every field into instance fields and
 * then compares. Results pass through instance state: parse sets temVazio and the BigDecimal
 * fields, and validar reads back _inconsistencia, so calls on one instance must not overlap.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.fiscalpva.validador.EnumGerarValidar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.Map;

public class RegraVlSldDevAntDifal extends ValidadorAbstrato implements IValidadorCampoConteudo, IGeradorAoLerRegistro {

	/**
	 * Parsed field values, overwritten by each parse call; valorCalculado holds the last computed
	 * balance.
	 */
	private BigDecimal valorCalculado, vlSldDevAntDifal, vlTotDebitosDifal, vlOutDebDifal, vlTotDebFcp,
			vlSldCredAntDifal, vlTotCreditosDifal, vlOutCredDifal, vlTotCredFcp;
	private String converte;
	/**
	 * Set by parse when any of the eight fields is empty, which makes pesquisarInconsistencias
	 * skip the check entirely.
	 */
	private boolean temVazio = false;
	/**
	 * Outcome of the last validar call; it stays null when the declared and computed values agree.
	 */
	private Inconsistencia _inconsistencia;
	private String nomeCampo = "VL_SLD_DEV_ANT_DIFAL";

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Cleared first so that an error found for an earlier record is not returned for this one.
		_inconsistencia = null;
		try {
			pesquisarInconsistencias(campo, registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		// A non-null _inconsistencia means pesquisarInconsistencias found a mismatch in VALIDAR
		// mode.
		return (_inconsistencia == null ? new Sucesso() : _inconsistencia);
	}

	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// In GERAR mode the target field is looked up by name instead of being passed in, and a
		// mismatch rewrites the field instead of producing an error.
		pesquisarInconsistencias(registro.getCampo(nomeCampo), registro, EnumGerarValidar.GERAR);
	}

	public void pesquisarInconsistencias(Campo campo, Registro registro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {

		parse(registro);

		// No value is computed when any operand is missing, so neither an error nor a rewrite
		// happens.
		if (temVazio) {
			return;
		}

		/*
		 * (VL_TOT_DEBITOS_DIFAL + VL_OUT_DEB_DIFAL + VL_TOT_DEB_FCP) - (VL_SLD_CRED_ANT_DIFAL +
		 * VL_TOT_CREDITOS_DIFAL + VL_OUT_CRED_DIFAL + VL_TOT_CRED_FCP)
		 */

		valorCalculado = vlTotDebitosDifal.add(vlOutDebDifal).add(vlTotDebFcp);
		valorCalculado = valorCalculado.subtract(vlSldCredAntDifal).subtract(vlTotCreditosDifal)
				.subtract(vlOutCredDifal).subtract(vlTotCredFcp);
		// Negative balances are floored at zero. Debits 100 + 20 + 5 = 125 against credits 30 + 40
		// + 60 + 5 = 135 give -10, stored as 0. With credits totalling 85 the result is 40.
		valorCalculado = valorCalculado.compareTo(BigDecimal.ZERO) > 0 ? valorCalculado : BigDecimal.ZERO;

		// compareTo ignores scale, so 40.0 and 40.00 count as equal; only a numeric difference
		// triggers the error or the rewrite.
		if (valorCalculado.compareTo(vlSldDevAntDifal) != 0) {
			final String idMsg = MensagensValidador.MSG_VL_SLD_DEV_ANT_DIFAL.name();
			// The expected value is shown with a comma as decimal separator, so 40.50 becomes
			// "40,50".
			final String valor = valorCalculado.toPlainString().replace('.', ',');
			if (gerarValidar == EnumGerarValidar.VALIDAR) {
				_inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valor);
			} else if (gerarValidar == EnumGerarValidar.GERAR) {
				// Persists the computed value, formatted through UtilString.formataBigDecimal with
				// 2, over the declared one.
				persistencia.getRegistroDAO().atualizarCampo(registro, campo.getID(),
						UtilString.formataBigDecimal(valorCalculado, 2));
			}
		}
	}

	/**
	 * Reads the target field and then each operand in order, and stops at the first empty one.
	 * Fields after that point keep whatever a previous call stored, but temVazio keeps them out of
	 * the calculation.
	 */
	private void parse(Registro registro) {

		temVazio = false;

		// VL_SLD_DEV_ANT_DIFAL

		converte = registro.getCampo(nomeCampo).getValor();

		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}

		// Comma input such as "1234,56" becomes "1234.56" before parsing; text that is still not
		// numeric makes the BigDecimal constructor throw NumberFormatException.
		if (converte.contains(",")) {
			vlSldDevAntDifal = new BigDecimal(converte.replace(",", "."));
		} else {
			vlSldDevAntDifal = new BigDecimal(converte);
		}

		// VL_TOT_DEBITOS_DIFAL

		converte = registro.getCampo("VL_TOT_DEBITOS_DIFAL").getValor();

		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}

		if (converte.contains(",")) {
			vlTotDebitosDifal = new BigDecimal(converte.replace(",", "."));
		} else {
			vlTotDebitosDifal = new BigDecimal(converte);
		}

		// VL_OUT_DEB_DIFAL

		converte = registro.getCampo("VL_OUT_DEB_DIFAL").getValor();

		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}

		if (converte.contains(",")) {
			vlOutDebDifal = new BigDecimal(converte.replace(",", "."));
		} else {
			vlOutDebDifal = new BigDecimal(converte);
		}

		// VL_TOT_DEB_FCP

		converte = registro.getCampo("VL_TOT_DEB_FCP").getValor();

		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}

		if (converte.contains(",")) {
			vlTotDebFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			vlTotDebFcp = new BigDecimal(converte);
		}

		// VL_SLD_CRED_ANT_DIFAL
		converte = registro.getCampo("VL_SLD_CRED_ANT_DIFAL").getValor();

		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}

		if (converte.contains(",")) {
			vlSldCredAntDifal = new BigDecimal(converte.replace(",", "."));
		} else {
			vlSldCredAntDifal = new BigDecimal(converte);
		}

		// VL_TOT_CREDITOS_DIFAL

		converte = registro.getCampo("VL_TOT_CREDITOS_DIFAL").getValor();

		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}

		if (converte.contains(",")) {
			vlTotCreditosDifal = new BigDecimal(converte.replace(",", "."));
		} else {
			vlTotCreditosDifal = new BigDecimal(converte);
		}

		// VL_OUT_CRED_DIFAL

		converte = registro.getCampo("VL_OUT_CRED_DIFAL").getValor();

		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}

		if (converte.contains(",")) {
			vlOutCredDifal = new BigDecimal(converte.replace(",", "."));
		} else {
			vlOutCredDifal = new BigDecimal(converte);
		}

		// VL_TOT_CRED_FCP

		converte = registro.getCampo("VL_TOT_CRED_FCP").getValor();

		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}

		if (converte.contains(",")) {
			vlTotCredFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			vlTotCredFcp = new BigDecimal(converte);
		}

	}

	/**
	 * No parameters are read; the rule works only on the field names written into it.
	 */
	public void parametrizar(Map<String, Object> arg0) {
	}

}
