/*
 * Compares the line count in QTD_LIN of the validated record with the QTD_LIN values of the I030
 * and J900 records held in the session. Each mismatch produces an inconsistency attached to the
 * I030 or J900 record and its QTD_LIN field. That inconsistency carries the validated record's
 * count.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class RegraIgualQtdLinReg9999 extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {
	
	private static final String QTD_LIN = "QTD_LIN";

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		Registro registroI030 = (Registro) this.sessao.getObjetoNaSessao("RegistroI030");
		// A missing session record leaves its count as an empty string instead of dereferencing
		// null.
		String qtdLinI030 = registroI030 != null ? registroI030.getCampo(QTD_LIN).getValor() : "";
		
		Registro registroJ900 = (Registro) this.sessao.getObjetoNaSessao("RegistroJ900");
		String qtdLinJ900 = registroJ900 != null ? registroJ900.getCampo(QTD_LIN).getValor() : "";
		
		String qtdLin9999 = registro.getCampo(QTD_LIN).getValor();
		// If any of the three counts is blank, nothing is compared.
		if (Campo.verificaVazio(qtdLin9999) || Campo.verificaVazio(qtdLinI030) || Campo.verificaVazio(qtdLinJ900))
			return inconsistencias;
		try {
			
			// Example: 9999 holds 120, I030 holds 120 and J900 holds 118, which gives one
			// inconsistency, on J900. The two checks are independent, so both records can be
			// reported.
			if (Integer.parseInt(qtdLin9999) != Integer.parseInt(qtdLinI030))
				inconsistencias.add(getInconsistencia(registroI030, qtdLin9999));
			if (Integer.parseInt(qtdLin9999) != Integer.parseInt(qtdLinJ900))
				inconsistencias.add(getInconsistencia(registroJ900, qtdLin9999));
		} catch (NumberFormatException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro, String qtdLin9999) {
		String idMsg = MensagensValidador.MSG_IGUAL_QTD_LIN_REG9999.name();
		Campo campo = registro.getCampo(QTD_LIN);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, qtdLin9999);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
