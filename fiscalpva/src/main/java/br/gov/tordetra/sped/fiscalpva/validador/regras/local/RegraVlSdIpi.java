/*
 * Checks, for each record read, that VL_SD_IPI equals debits minus credits, floored at zero.
 * Debits are VL_DEB_IPI plus VL_OD_IPI, and credits are VL_SD_ANT_IPI plus VL_CRED_IPI plus
 * VL_OC_IPI. validarRegistro first calls parse, which loads the six fields into BigDecimal fields,
 * then computes the expected value and asks getInconsistencia for an error when it differs. The
 * parsed amounts and the computed text live in instance fields, so getInconsistencia relies on
 * validarRegistro having just run for the same record.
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

public class RegraVlSdIpi extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "VL_SD_IPI";
	private BigDecimal vlSdAntIpi,vlCredIpi,vlOcIpi,vlDebIpi,vlOdIpi,vlSdIpi;
	private BigDecimal somaSdCredOc,somaDebOd,subtracao;
	/**
	 * Set by parse when any of the six fields is empty; validarRegistro then returns an empty
	 * list, so a record with a blank amount is never checked.
	 */
	private boolean temVazio = false;
	private String converte;
	/**
	 * Expected VL_SD_IPI as comma-decimal text, written by validarRegistro and read by
	 * getInconsistencia; it stays null until a record has been fully checked.
	 */
	private String valorCalculado = null;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		parse(registro);

		if(temVazio)
			return inconsistencias;

		somaSdCredOc = vlSdAntIpi.add(vlCredIpi).add(vlOcIpi);
		somaDebOd = vlDebIpi.add(vlOdIpi);
		subtracao = somaDebOd.subtract(somaSdCredOc);
		
		// A negative result becomes zero. Example: credits 150 and debits 100 give -50, so the
		// expected value is 0, while credits 150 and debits 210 give 60.
		if(subtracao.compareTo(BigDecimal.ZERO) < 0){
			subtracao = BigDecimal.ZERO;
		}
		valorCalculado = subtracao.toPlainString().replace(".", ",");
		
		// compareTo ignores scale, so a declared 60,00 matches a computed 60.
		if (subtracao.compareTo(vlSdIpi) != 0) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;

	}

	private void parse(Registro registro) {

		// Reset on every call because the same object checks many records; parsing stops at the
		// first empty field, and the later fields keep whatever an earlier record left in them.
		temVazio = false;
		converte = registro.getCampo("VL_SD_ANT_IPI").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		// The file uses a comma as decimal separator and BigDecimal only accepts a dot, so
		// "1234,56" is turned into 1234.56 before parsing.
		if(converte.contains(",")){vlSdAntIpi = new BigDecimal(converte.replace(",", "."));}
		else{vlSdAntIpi = new BigDecimal(converte);}

		converte = registro.getCampo("VL_CRED_IPI").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vlCredIpi = new BigDecimal(converte.replace(",", "."));}
		else{vlCredIpi = new BigDecimal(converte);}

		converte = registro.getCampo("VL_OC_IPI").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vlOcIpi = new BigDecimal(converte.replace(",", "."));}
		else{vlOcIpi = new BigDecimal(converte);}

		converte = registro.getCampo("VL_DEB_IPI").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vlDebIpi = new BigDecimal(converte.replace(",", "."));}
		else{vlDebIpi = new BigDecimal(converte);}

		converte = registro.getCampo("VL_OD_IPI").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vlOdIpi = new BigDecimal(converte.replace(",", "."));}
		else{vlOdIpi = new BigDecimal(converte);}

		converte = registro.getCampo("VL_SD_IPI").getValor();
		if(Campo.verificaVazio(converte)){temVazio = true;return;}
		if(converte.contains(",")){vlSdIpi = new BigDecimal(converte.replace(",", "."));}
		else{vlSdIpi = new BigDecimal(converte);}

	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_VL_SD_IPI.name();
		Campo campo = registro.getCampo(campoCorrespondente);

		// Passes the computed expected value, the record and the VL_SD_IPI field to the shared
		// factory.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado);

	}

	@Override
	public String[] getOutrosCamposMsg() {

		String[] outrosCampos = {"VL_SD_ANT_IPI", "VL_CRED_IPI", "VL_OC_IPI", "VL_DEB_IPI", "VL_OD_IPI", "VL_SC_IPI"};
		return outrosCampos;
	}

}
