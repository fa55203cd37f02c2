/*
 * Checks a record whose CST_ICMS code ends in 10, 30 or 70, and raises a warning when either
 * VL_BC_ICMS_ST or VL_ICMS_ST is empty. validarRegistro first calls parse, which copies the three
 * field values into instance fields, and then reads only those fields, so parse must run before
 * any check. The warning is built by getInconsistencia and anchored on the CST_ICMS field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraCstIcmsCamposStSemCodSit extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCstIcms = "CST_ICMS";
	private String campoVlBcIcmsSt = "VL_BC_ICMS_ST";
	private String campoVlIcmsSt = "VL_ICMS_ST";
	private String cstIcms;
	private String vlBcIcmsSt;
	private String vlIcmsSt;
	
	/**
	 * The MensagensValidador constant name is passed to the factory as the message id.
	 */
	private String mensagemErro = MensagensValidador.MSG_CST_ICMS_CAMPOS_ST.name();

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = 	mensagemErro;
		Campo campo = registro.getCampo(campoCstIcms);

		// getAdvertencia is used here rather than getErro, so this rule reports a warning and not
		// an error.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);
		
		// Se o campo não foi preenchido, retorno lista de inconsistência vazia
		if (Campo.verificaVazio(cstIcms)) {
			return inconsistencias;
		}
		
		// Only the last two characters are kept, whatever the length, so "010" and "1010" both
		// give "10".
		String ultimosDois = cstIcms.substring(cstIcms.length() - 2, cstIcms.length());
		
		//Só se aplica aos CSTS _10, _30 e _70
		if (!(ultimosDois.equals("10") || ultimosDois.equals("30") || ultimosDois.equals("70"))) {
			return inconsistencias;
		}	
		
		// Either empty value is enough to report, and two empty values still add a single
		// inconsistency.
		if (Campo.verificaVazio(vlBcIcmsSt) || Campo.verificaVazio(vlIcmsSt)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}	
	
	private void parse(Registro registro) {
		this.cstIcms = registro.getCampo(this.campoCstIcms).getValor();
		this.vlBcIcmsSt = registro.getCampo(this.campoVlBcIcmsSt).getValor();
		this.vlIcmsSt = registro.getCampo(this.campoVlIcmsSt).getValor();	
	}
}
