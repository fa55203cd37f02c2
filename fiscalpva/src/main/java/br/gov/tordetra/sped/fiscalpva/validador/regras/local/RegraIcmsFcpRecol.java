/*
 * Checks VL_RECOL_FCP against VL_SLD_DEV_ANT_FCP minus VL_DEDUCOES_FCP, raising a negative
 * difference to zero. Both entry points, validar and gerarRegistro, delegate to
 * pesquisarInconsistencias with a mode flag. parse must run first, since it loads the instance
 * fields the comparison uses. Validation keeps any error in _inconsistencia for validar to return.
 * Generation overwrites the field with the computed amount through the persistence DAO.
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

public class RegraIcmsFcpRecol extends ValidadorAbstrato implements IValidadorCampoConteudo,
		IGeradorAoLerRegistro {

	private BigDecimal valorCalculado;
	private BigDecimal vlRecolFcp;
	private BigDecimal vlSldDevAntFcp;
	private BigDecimal vlDeducoesFcp;
	private String converte;
	/**
	 * True when any of the three fields is empty; the rule then does nothing, so the BigDecimal
	 * fields, which can hold values from a previous record, are not compared.
	 */
	private boolean temVazio = false;
	
	private Inconsistencia _inconsistencia;
	private String nomeCampo = "VL_RECOL_FCP";
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Reset on every call so an earlier record's error cannot leak into this result.
		_inconsistencia = null;
		try {
			this.pesquisarInconsistencias(campo, registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return (_inconsistencia == null) ? new Sucesso() : this._inconsistencia;
	}

	@Override
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		this.pesquisarInconsistencias(registro.getCampo(nomeCampo), registro, EnumGerarValidar.GERAR);
	}

	public void pesquisarInconsistencias(Campo campo, Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		parse(registro);
		if(this.temVazio) {
			return;
		}
		// Example: 80,00 minus 20,00 gives 60,00; 20,00 minus 80,00 gives -60,00, which the next
		// line turns into 0.
		valorCalculado = this.vlSldDevAntFcp.subtract(this.vlDeducoesFcp);
		valorCalculado = (valorCalculado.compareTo(BigDecimal.ZERO) > 0 ) ? valorCalculado : BigDecimal.ZERO;
		// The comparison ignores scale, so 60.0 equals 60.00.
		if (valorCalculado.compareTo(this.vlRecolFcp) != 0) {
			String idMsg = MensagensValidador.MSG_ICMS_FCP_RECOL.name();
			// Written with a decimal comma for the message, e.g. 60.00 as "60,00".
			String valor = valorCalculado.toPlainString().replace('.', ',');
			if (gerarValidar == EnumGerarValidar.VALIDAR) {
				_inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro,campo, valor);
			} else if (gerarValidar == EnumGerarValidar.GERAR) {
				// Writes the amount formatted to two decimals under the ID of the campo passed in,
				// which gerarRegistro takes from VL_RECOL_FCP.
				persistencia.getRegistroDAO().atualizarCampo(registro, campo.getID(),
						UtilString.formataBigDecimal(valorCalculado, 2));
			}
		}
	}

	/**
	 * Loads the three amounts in order and leaves at the first empty one. Commas become dots, and
	 * text that is not a number makes new BigDecimal throw NumberFormatException.
	 */
	private void parse(Registro registro) {
		this.temVazio = false;
		this.converte = registro.getCampo(nomeCampo).getValor();
		if (Campo.verificaVazio(converte)) {
			this.temVazio = true;
			return;
		}
		if (this.converte.contains(",")) {
			this.vlRecolFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			this.vlRecolFcp = new BigDecimal(converte);
		}
		
		this.converte = registro.getCampo("VL_SLD_DEV_ANT_FCP").getValor();
		if (Campo.verificaVazio(converte)) {
			this.temVazio = true;
			return;
		}
		if (this.converte.contains(",")) {
			this.vlSldDevAntFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			this.vlSldDevAntFcp = new BigDecimal(converte);
		}
		
		this.converte = registro.getCampo("VL_DEDUCOES_FCP").getValor();
		if (Campo.verificaVazio(converte)) {
			this.temVazio = true;
			return;
		}
		if (this.converte.contains(",")) {
			this.vlDeducoesFcp = new BigDecimal(converte.replace(",", "."));
		} else {
			this.vlDeducoesFcp = new BigDecimal(converte);
		}
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
