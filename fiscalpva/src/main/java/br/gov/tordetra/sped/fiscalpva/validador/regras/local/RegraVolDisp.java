/*
 * Checks that VOL_DISP equals ESTQ_ABERT plus VOL_ENTR, and raises an error otherwise. parse fills
 * three BigDecimal fields and stops at the first blank field, setting temVazio; validation then
 * returns an empty list. The sum is kept in resultadoEquacao, which getInconsistencia reads, so
 * the message is only right when built during validarRegistro for the same record.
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

public class RegraVolDisp extends ValidadorAbstrato implements IValidadorAoLerRegistro {


	private String campoCorrespondente = "VOL_DISP" ;
	private BigDecimal vol_disp;
	private BigDecimal estq_abert;
	private BigDecimal vol_entr;
	private BigDecimal resultadoEquacao;
	private boolean temVazio = false;
	
	
	
	String converte;
	
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		this.parse(registro);
		if (this.temVazio) {
			return inconsistencias;
		}
		// Sum of opening stock and entries, kept in a field so the message can show it.
		this.resultadoEquacao = estq_abert.add(vol_entr);
		
		// compareTo ignores scale, so 120.5 and 120.50 count as equal. Example: ESTQ_ABERT "100,5"
		// plus VOL_ENTR "20" gives 120.5; VOL_DISP "120,50" passes, "120" is flagged.
		if (this.resultadoEquacao.compareTo(vol_disp) !=0) {
			inconsistencias.add(this.getInconsistencia(registro));
		}
		return inconsistencias;
		
	}
	
	/**
	 * Fields are read in the order VOL_DISP, ESTQ_ABERT, VOL_ENTR; a blank returns before the
	 * later ones, whose old values stay but are not used.
	 */
	private void parse(Registro registro) {
		temVazio = false;
		
		converte = registro.getCampo("VOL_DISP").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		else if(converte.contains(",")) {
				vol_disp = new BigDecimal(converte.replace(",", "."));

		}
		else vol_disp = new BigDecimal(converte);
		
		
		converte = registro.getCampo("ESTQ_ABERT").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		else if(converte.contains(",")) {
				estq_abert = new BigDecimal(converte.replace(",", "."));

		}
		else estq_abert = new BigDecimal(converte);
		
		converte = registro.getCampo("VOL_ENTR").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		else if(converte.contains(",")) {
				vol_entr = new BigDecimal(converte.replace(",", "."));

		}
		else vol_entr = new BigDecimal(converte);
		
		
		
		
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VOL_DISP.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		// The message argument is the expected sum with a comma, e.g. 120.5 becomes "120,5".
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, resultadoEquacao.toString().replace(".", ","));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// NUM_DOC and VOL_ENTR are named as extra fields for the message.
		String[] outrosCampos = new String[] { "NUM_DOC" , "VOL_ENTR" };
		return outrosCampos;
	}
}
