/*
 * Flags a record when VL_BC_ICMS, ALIQ_ICMS, VL_ICMS and VL_OUTROS are all zero, negative or
 * empty. The error is reported on VL_BC_ICMS with the message id that each subclass returns from
 * getMsg. parse reads the four text fields into BigDecimal fields, and validarRegistro then
 * compares them, running parse before the test on each call.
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
 * Acusa erro quando base, alíquota, ICMS e outros valores estão todos vazios ou sem valor positivo.
 */
abstract public class RegraVlC197D197 extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	private BigDecimal bdVlBcIcms;
	private BigDecimal bdAliqIcms;
	private BigDecimal bdVlIcms;
	private BigDecimal bdVlOutros;
	private String vlBcIcms;
	private String aliqIcms;
	private String vlIcms;
	private String vlOutros;


	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// One positive value clears the record. For example, empty VL_BC_ICMS, ALIQ_ICMS 0,
		// VL_ICMS 0 and VL_OUTROS 10,00 gives no error, while all four at 0 or empty gives one.
		if(bdVlBcIcms.compareTo(BigDecimal.ZERO) <= 0 && bdAliqIcms.compareTo(BigDecimal.ZERO) <= 0 &&
			bdVlIcms.compareTo(BigDecimal.ZERO) <= 0 && bdVlOutros.compareTo(BigDecimal.ZERO) <= 0) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		vlBcIcms = registro.getCampo("VL_BC_ICMS").getValor();
		aliqIcms = registro.getCampo("ALIQ_ICMS").getValor();
		vlIcms = registro.getCampo("VL_ICMS").getValor();
		vlOutros = registro.getCampo("VL_OUTROS").getValor();

		// Reset to zero on every call, so an empty field counts as zero rather than keeping the
		// previous record's value.
		bdVlBcIcms = BigDecimal.ZERO;
		bdAliqIcms = BigDecimal.ZERO;
		bdVlIcms = BigDecimal.ZERO;
		bdVlOutros = BigDecimal.ZERO;

		if (!Campo.verificaVazio(vlBcIcms))  {

			// A comma becomes a dot before parsing; the other three fields do the same.
			if(vlBcIcms.contains(",")) {
				bdVlBcIcms = new BigDecimal(vlBcIcms.replace(",", ".")) ;

			} else {
				bdVlBcIcms= new BigDecimal(vlBcIcms);
			}
		}

		if (!Campo.verificaVazio(aliqIcms))  {
			if(aliqIcms.contains(",")) {
				bdAliqIcms = new BigDecimal(aliqIcms.replace(",", ".")) ;

			} else {
				bdAliqIcms= new BigDecimal(aliqIcms);
			}
		}

		if (!Campo.verificaVazio(vlIcms))  {
			if(vlIcms.contains(",")) {
				bdVlIcms = new BigDecimal(vlIcms.replace(",", ".")) ;

			} else {
				bdVlIcms= new BigDecimal(vlIcms);
			}
		}

		if (!Campo.verificaVazio(vlOutros))  {
			if(vlOutros.contains(",")) {
				bdVlOutros = new BigDecimal(vlOutros.replace(",", ".")) ;

			} else {
				bdVlOutros= new BigDecimal(vlOutros);
			}
		}
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMsg().name();
		Campo campo = registro.getCampo("VL_BC_ICMS");


		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Subclasses pick the message id for each record type.
	 */
	protected abstract Enum<MensagensValidador> getMsg();

	@Override
	public String[] getOutrosCamposMsg() {
		// Lists the other fields for the message, besides VL_BC_ICMS, the field getInconsistencia
		// uses.
		String[] outrosCampos = {"ALIQ_ICMS", "VL_ICMS", "VL_OUTROS"};
		return outrosCampos;
	}

}
