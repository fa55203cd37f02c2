/*
 * Checks, or in generation mode fills in, VL_SLD_DEV_ANT_DIFAL without any FCP amounts. Its
 * expected value is VL_TOT_DEBITOS_DIFAL + VL_OUT_DEB_DIFAL minus VL_SLD_CRED_ANT_DIFAL +
 * VL_TOT_CREDITOS_DIFAL + VL_OUT_CRED_DIFAL, floored at zero, and mismatches are reported under
 * MSG_VL_SLD_DEV_ANT_DIFAL_V2. validar and gerarRegistro both reach pesquisarInconsistencias,
 * which calls parse to fill the instance fields and the temVazio flag before computing. The error
 * for validar comes back through the _inconsistencia field, so calls on one instance must not
 * interleave.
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

public class RegraVlSldDevAntDifalV2 extends ValidadorAbstrato implements IValidadorCampoConteudo, IGeradorAoLerRegistro {

	/**
	 * Values filled by parse for the current record and reused by pesquisarInconsistencias right
	 * after it.
	 */
	private BigDecimal valorCalculado, vlSldDevAntDifal, vlTotDebitosDifal, vlOutDebDifal, vlSldCredAntDifal,
			vlTotCreditosDifal, vlOutCredDifal;
	private String converte;
	/**
	 * True when parse met an empty field; the comparison is then skipped.
	 */
	private boolean temVazio = false;
	private Inconsistencia _inconsistencia;
	private String nomeCampo = "VL_SLD_DEV_ANT_DIFAL";

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Reset on every call so that a stale error from a previous record cannot leak into this
		// result.
		_inconsistencia = null;
		try {
			pesquisarInconsistencias(campo, registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return (_inconsistencia == null ? new Sucesso() : _inconsistencia);
	}

	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// Generation passes the VL_SLD_DEV_ANT_DIFAL field itself, so a mismatch overwrites that
		// field.
		pesquisarInconsistencias(registro.getCampo(nomeCampo), registro, EnumGerarValidar.GERAR);
	}

	public void pesquisarInconsistencias(Campo campo, Registro registro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {

		parse(registro);

		// An empty operand or target means nothing is compared, reported or written.
		if (temVazio) {
			return;
		}

		/*
		 * (VL_TOT_DEBITOS_DIFAL + VL_OUT_DEB_DIFAL) - (VL_SLD_CRED_ANT_DIFAL +
		 * VL_TOT_CREDITOS_DIFAL + VL_OUT_CRED_DIFAL)
		 */

		valorCalculado = vlTotDebitosDifal.add(vlOutDebDifal);
		valorCalculado = valorCalculado.subtract(vlSldCredAntDifal).subtract(vlTotCreditosDifal)
				.subtract(vlOutCredDifal);
		// Floors the balance at zero. Debits 80 + 20 = 100 against credits 10 + 30 + 70 = 110 give
		// -10, which becomes 0; with credits 10 + 30 + 20 = 60 the result is 40.
		valorCalculado = valorCalculado.compareTo(BigDecimal.ZERO) > 0 ? valorCalculado : BigDecimal.ZERO;

		// The comparison is numeric, so a declared "40,00" matches a computed 40.
		if (valorCalculado.compareTo(vlSldDevAntDifal) != 0) {
			final String idMsg = MensagensValidador.MSG_VL_SLD_DEV_ANT_DIFAL_V2.name();
			// Formats the expected value for the message with a comma decimal separator.
			final String valor = valorCalculado.toPlainString().replace('.', ',');
			if (gerarValidar == EnumGerarValidar.VALIDAR) {
				_inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valor);
			} else if (gerarValidar == EnumGerarValidar.GERAR) {
				// Writes the computed value, formatted by UtilString.formataBigDecimal with 2,
				// into the record in place of the declared one.
				persistencia.getRegistroDAO().atualizarCampo(registro, campo.getID(),
						UtilString.formataBigDecimal(valorCalculado, 2));
			}
		}
	}

	/**
	 * Parses the target and then each operand in sequence, accepting either comma or point
	 * decimals. It returns at the first empty value, so fields not reached keep earlier contents,
	 * which temVazio keeps out of use.
	 */
	private void parse(Registro registro) {

		temVazio = false;

		// VL_SLD_DEV_ANT_DIFAL

		converte = registro.getCampo(nomeCampo).getValor();

		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}

		// A value like "12,5" is turned into "12.5"; any other non-numeric text makes BigDecimal
		// throw NumberFormatException.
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
	}

	public void parametrizar(Map<String, Object> arg0) {
	}

}
