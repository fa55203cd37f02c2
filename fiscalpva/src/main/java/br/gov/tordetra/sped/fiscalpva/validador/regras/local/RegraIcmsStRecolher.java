/*
 * Checks VL_ICMS_RECOL_ST against VL_SLD_DEV_ANT_ST minus VL_DEDUCOES_ST, with no floor at zero.
 * An empty field among the three skips the check. validarRegistro stores the difference as text in
 * valorCalculado, which getInconsistencia reads. getInconsistencia therefore expects
 * validarRegistro to have just run for the same record.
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

public class RegraIcmsStRecolher extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String nomeCampoCorrespondente = "VL_ICMS_RECOL_ST";
	private BigDecimal vlIcmsRecolSt;
	private BigDecimal vlSldDevAntSt;
	private BigDecimal vlDeducoesSt;
	private String valorCalculado = null;
	private BigDecimal subtracao;
	private boolean temVazio = false;
	private String converte;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		parse(registro);
		if (this.temVazio) {
			return inconsistencias;
		}
		
		// Example: 100,00 minus 30,00 gives 70.00, shown as "70,00"; 30,00 minus 100,00 expects
		// -70,00 in VL_ICMS_RECOL_ST.
		subtracao = this.vlSldDevAntSt.subtract(this.vlDeducoesSt);
		// compareTo below ignores scale, so 70.0 and 70.00 match.
		valorCalculado = subtracao.toPlainString().replace(".", ",");
		//Verifica se houve inconsistencia
		if (subtracao.compareTo(this.vlIcmsRecolSt) == 0) {
			return inconsistencias;
		}
		inconsistencias.add(this.getInconsistencia(registro));
		return inconsistencias;
	}
	
	/**
	 * Reads the three fields in turn and returns at the first empty one. Commas become dots, and
	 * text that is not a number throws NumberFormatException.
	 */
	private void parse(Registro registro) {
		this.temVazio = false;
		this.converte = registro.getCampo("VL_ICMS_RECOL_ST").getValor();
		if (Campo.verificaVazio(converte)) {
			this.temVazio = true;
			return;
		}
		if (this.converte.contains(",")) {
			this.vlIcmsRecolSt = new BigDecimal(converte.replace(",", "."));
		} else {
			this.vlIcmsRecolSt = new BigDecimal(converte);
		}
		
		this.converte = registro.getCampo("VL_SLD_DEV_ANT_ST").getValor();
		if (Campo.verificaVazio(converte)) {
			this.temVazio = true;
			return;
		}
		if (this.converte.contains(",")) {
			this.vlSldDevAntSt = new BigDecimal(converte.replace(",", "."));
		} else {
			this.vlSldDevAntSt = new BigDecimal(converte);
		}
		
		this.converte = registro.getCampo("VL_DEDUCOES_ST").getValor();
		if (Campo.verificaVazio(converte)) {
			this.temVazio = true;
			return;
		}
		if (this.converte.contains(",")) {
			this.vlDeducoesSt = new BigDecimal(converte.replace(",", "."));
		} else {
			this.vlDeducoesSt = new BigDecimal(converte);
		}
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ICMS_ST_RECOLHER.name();
		Campo campo = registro.getCampo(nomeCampoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,campo, valorCalculado);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Extra fields named in the message with VL_ICMS_RECOL_ST.
		String[] outrosCampos = {"VL_SLD_DEV_ANT_ST", "VL_DEDUCOES_ST"};
		return outrosCampos;
	}

}
