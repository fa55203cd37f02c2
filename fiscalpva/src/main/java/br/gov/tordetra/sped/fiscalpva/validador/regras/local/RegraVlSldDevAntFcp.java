/*
 * Checks, or in generation mode fills in, the VL_SLD_DEV_ANT_FCP field. Its expected value is
 * VL_TOT_DEB_FCP + VL_OUT_DEB_FCP minus VL_SLD_CRED_ANT_FCP + VL_TOT_CRED_FCP + VL_OUT_CRED_FCP,
 * floored at zero. validar and gerarRegistro both delegate to pesquisarInconsistencias, which
 * needs parse to have loaded the instance fields and cleared or set temVazio before any
 * arithmetic. validar returns the error left in _inconsistencia, so one instance must serve one
 * call at a time.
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

public class RegraVlSldDevAntFcp extends ValidadorAbstrato implements IValidadorCampoConteudo, IGeradorAoLerRegistro {

	/**
	 * Current record's amounts as stored by parse, plus the computed balance in valorCalculado.
	 */
	private BigDecimal valorCalculado, vlSldDevAntFcp, vlTotDebFcp, vlOutDebFcp, vlSldCredAntFcp, vlTotCredFcp,
			vlOutCredFcp;
	private String converte;
	/**
	 * Raised by parse when a needed field is empty, which turns the whole check into a no-op.
	 */
	private boolean temVazio = false;
	private Inconsistencia _inconsistencia;
	private String nomeCampo = "VL_SLD_DEV_ANT_FCP";

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Cleared so that only this call's outcome is returned.
		_inconsistencia = null;
		try {
			pesquisarInconsistencias(campo, registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		// Success when no mismatch was recorded during this call.
		return (_inconsistencia == null ? new Sucesso() : _inconsistencia);
	}

	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// In GERAR mode the VL_SLD_DEV_ANT_FCP field is fetched by name and corrected in place
		// when it differs.
		pesquisarInconsistencias(registro.getCampo(nomeCampo), registro, EnumGerarValidar.GERAR);
	}

	public void pesquisarInconsistencias(Campo campo, Registro registro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {

		parse(registro);

		// With any value missing there is nothing to compare, so no error is raised and no field
		// is written.
		if (temVazio) {
			return;
		}

		/*
		 * (VL_TOT_DEB_FCP + VL_OUT_DEB_FCP) - (VL_SLD_CRED_ANT_FCP + VL_TOT_CRED_FCP + VL_OUT_CRED_FCP)
		 */

		valorCalculado = vlTotDebFcp.add(vlOutDebFcp);
		valorCalculado = valorCalculado.subtract(vlSldCredAntFcp).subtract(vlTotCredFcp).subtract(vlOutCredFcp);
		// Floors at zero. Debits 50 + 10 = 60 against credits 5 + 15 + 10 = 30 give 30; against
		// credits 20 + 40 + 10 = 70 the raw -10 becomes 0.
		valorCalculado = valorCalculado.compareTo(BigDecimal.ZERO) > 0 ? valorCalculado : BigDecimal.ZERO;

		// compareTo rather than equals, so differing scales such as 30.0 and 30.00 do not count as
		// a mismatch.
		if (valorCalculado.compareTo(vlSldDevAntFcp) != 0) {
			final String idMsg = MensagensValidador.MSG_VL_SLD_DEV_ANT_FCP.name();
			// Expected value for the message, with the decimal point swapped for a comma, for
			// example "30,00".
			final String valor = valorCalculado.toPlainString().replace('.', ',');
			if (gerarValidar == EnumGerarValidar.VALIDAR) {
				_inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valor);
			} else if (gerarValidar == EnumGerarValidar.GERAR) {
				// Stores the computed balance, formatted by UtilString.formataBigDecimal with 2,
				// over the declared value.
				persistencia.getRegistroDAO().atualizarCampo(registro, campo.getID(),
						UtilString.formataBigDecimal(valorCalculado, 2));
			}
		}
	}

	/**
	 * Reads VL_SLD_DEV_ANT_FCP first and then the operand fields, converting comma decimals.
	 * Reading stops at the first empty value, so later fields keep earlier contents, which
	 * temVazio keeps out of the calculation.
	 */
	private void parse(Registro registro) {

		temVazio = false;

		// VL_SLD_DEV_ANT_FCP

		converte = registro.getCampo(nomeCampo).getValor();

		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}

		// "7,25" is parsed as 7.25; any other non-numeric text makes the BigDecimal constructor
		// throw NumberFormatException.
		if (converte.contains(",")) {
			vlSldDevAntFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			vlSldDevAntFcp = new BigDecimal(converte);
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

		// VL_OUT_DEB_FCP

		converte = registro.getCampo("VL_OUT_DEB_FCP").getValor();

		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}

		if (converte.contains(",")) {
			vlOutDebFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			vlOutDebFcp = new BigDecimal(converte);
		}

		// VL_SLD_CRED_ANT_FCP

		converte = registro.getCampo("VL_SLD_CRED_ANT_FCP").getValor();

		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}

		if (converte.contains(",")) {
			vlSldCredAntFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			vlSldCredAntFcp = new BigDecimal(converte);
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

		// VL_OUT_CRED_FCP

		converte = registro.getCampo("VL_OUT_CRED_FCP").getValor();

		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}

		if (converte.contains(",")) {
			vlOutCredFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			vlOutCredFcp = new BigDecimal(converte);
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

	public void parametrizar(Map<String, Object> arg0) {
	}

}
