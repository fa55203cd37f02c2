/*
 * Warns when VL_DEDUCOES_FCP is greater than VL_SLD_DEV_ANT_FCP in the same record. validar first
 * runs parse, which reads both fields into instance state as BigDecimals and raises temVazio if
 * either field is empty. An empty field yields Sucesso. Otherwise a strict excess returns an
 * advertência on the field being validated.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.EnumGerarValidar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.Map;

public class RegraValidaVlDeducoesFcpE310 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	private BigDecimal vlSldDevAntFcp;
	private BigDecimal vlDeducoesFcp;
	private String converte;
	/**
	 * Reset to false at the start of every parse, so an empty field in one record does not
	 * suppress the check on the next.
	 */
	private boolean temVazio = false;

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		parse(registro);
		if (temVazio) {
			return new Sucesso();
		}
		// Strict greater-than: 80 against 80 is accepted, and 80.01 against 80 warns.
		if (vlDeducoesFcp.compareTo(vlSldDevAntFcp) > 0) {
			String idMsg = MensagensValidador.MSG_VALIDA_VL_DEDUCOES_FCP_E310.name();
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		}
		return new Sucesso();
	}

	public void pesquisarInconsistencias(Campo campo, Registro registro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {
	}

	private void parse(Registro registro) {
		this.temVazio = false;
		this.converte = registro.getCampo("VL_SLD_DEV_ANT_FCP").getValor();
		if (Campo.verificaVazio(this.converte)) {
			this.temVazio = true;
			// Returning early leaves vlDeducoesFcp holding the previous record's value, but
			// validar never reads it because temVazio is now true.
			return;
		} else {
			// A comma becomes a dot, so "45,10" parses as 45.10; a value without a comma is parsed
			// unchanged.
			if (this.converte.contains(",")) {
				this.vlSldDevAntFcp = new BigDecimal(this.converte.replace(",", "."));
			} else {
				this.vlSldDevAntFcp = new BigDecimal(this.converte);
			}
		}
		this.converte = registro.getCampo("VL_DEDUCOES_FCP").getValor();
		if (Campo.verificaVazio(this.converte)) {
			this.temVazio = true;
			return;
		} else {
			if (this.converte.contains(",")) {
				this.vlDeducoesFcp = new BigDecimal(this.converte.replace(",", "."));
			} else {
				this.vlDeducoesFcp = new BigDecimal(this.converte);
			}
		}
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

}
