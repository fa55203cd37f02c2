/*
 * Checks VL_RECOL against VL_SLD_DEV_ANT_DIFAL minus VL_DEDUCOES_DIFAL, with a negative difference
 * counted as zero. validar and gerarRegistro both go through pesquisarInconsistencias, passing a
 * mode flag. parse fills instance fields that the check then reads, so each call holds per-record
 * state in the object. In VALIDAR mode a mismatch is stored in _inconsistencia for validar to
 * return. In GERAR mode the computed value is written over the field through the persistence DAO.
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

public class RegraIcmsDifalRecol extends ValidadorAbstrato implements IValidadorCampoConteudo,
		IGeradorAoLerRegistro {

	private BigDecimal valorCalculado;
	private BigDecimal vlRecol;
	private BigDecimal vlSldDevAntDifal;
	private BigDecimal vlDeducoesDifal;
	private String converte;
	/**
	 * parse sets this when any of the three fields is empty, and the check then stops before
	 * reading the BigDecimal fields, which may still hold an earlier record's values.
	 */
	private boolean temVazio = false;
	
	private Inconsistencia _inconsistencia;
	private String nomeCampo = "VL_RECOL";
	
	@Override	
	public Resultado validar(Campo campo, Registro registro) {
		// Cleared on each call so a mismatch from the previous record is not returned for this
		// one.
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
		// Example: saldo 100,00 minus deduções 150,00 gives -50,00, replaced by 0 on the next
		// line; 200,00 minus 50,00 gives 150,00.
		valorCalculado = this.vlSldDevAntDifal.subtract(this.vlDeducoesDifal);
		valorCalculado = (valorCalculado.compareTo(BigDecimal.ZERO) > 0 ) ? valorCalculado : BigDecimal.ZERO;
		// compareTo ignores scale, so 150.0 and 150.00 count as equal and raise no message.
		if (valorCalculado.compareTo(this.vlRecol) != 0) {
			String idMsg = MensagensValidador.MSG_ICMS_DIFAL_RECOL.name();
			// The message shows a comma as the decimal separator, so 150.00 becomes "150,00".
			String valor = valorCalculado.toPlainString().replace('.', ',');
			if (gerarValidar == EnumGerarValidar.VALIDAR) {
				_inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro,campo, valor);
			} else if (gerarValidar == EnumGerarValidar.GERAR) {
				// Stores the value with two decimals under the ID of the campo received;
				// gerarRegistro passes the VL_RECOL field.
				persistencia.getRegistroDAO().atualizarCampo(registro, campo.getID(),
						UtilString.formataBigDecimal(valorCalculado, 2));
			}
		}
	}

	/**
	 * Reads VL_RECOL, then the saldo, then the deductions, and stops at the first empty one. A
	 * comma is turned into a dot before parsing, and a non-numeric value makes the BigDecimal
	 * constructor throw NumberFormatException.
	 */
	private void parse(Registro registro) {
		this.temVazio = false;
		this.converte = registro.getCampo(nomeCampo).getValor();
		if (Campo.verificaVazio(converte)) {
			this.temVazio = true;
			return;
		}
		if (this.converte.contains(",")) {
			this.vlRecol = new BigDecimal(converte.replace(",", "."));
		} else {
			this.vlRecol = new BigDecimal(converte);
		}
		
		this.converte = registro.getCampo("VL_SLD_DEV_ANT_DIFAL").getValor();
		if (Campo.verificaVazio(converte)) {
			this.temVazio = true;
			return;
		}
		if (this.converte.contains(",")) {
			this.vlSldDevAntDifal = new BigDecimal(converte.replace(",", "."));
		} else {
			this.vlSldDevAntDifal = new BigDecimal(converte);
		}
		
		this.converte = registro.getCampo("VL_DEDUCOES_DIFAL").getValor();
		if (Campo.verificaVazio(converte)) {
			this.temVazio = true;
			return;
		}
		if (this.converte.contains(",")) {
			this.vlDeducoesDifal = new BigDecimal(converte.replace(",", "."));
		} else {
			this.vlDeducoesDifal = new BigDecimal(converte);
		}
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
