/*
 * Record-level rule that requires DT_INI_OP as soon as COD_DOC_OP or DT_FIN_OP is filled.
 * validarRegistro calls parse to copy the three values into fields, then returns either an empty
 * list or a list with one inconsistency anchored on DT_INI_OP.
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

public class RegraObrigatorioDtIniOp extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String campoCorrespondente = "DT_INI_OP";
	/**
	 * Copied from the record by parse and overwritten on each call.
	 */
	private String dtIniOp;
	private String dtFinOp;
	private String codDocOp;
	public boolean temVazio = false;
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// When both related fields are empty, nothing is required and an empty list is returned
		// whatever DT_INI_OP holds. Example: COD_DOC_OP filled, DT_FIN_OP empty and DT_INI_OP
		// empty reaches the else branch and yields one inconsistency.
		if(Campo.verificaVazio(codDocOp) && Campo.verificaVazio(dtFinOp)){
			return inconsistencias;
		}else{
			if(Campo.verificaVazio(dtIniOp)){
				inconsistencias.add(getInconsistencia(registro));
			}
			return inconsistencias;
		}
	}

	private void parse(Registro registro) {
		dtIniOp = registro.getCampo("DT_INI_OP").getValor();
		codDocOp = registro.getCampo("COD_DOC_OP").getValor();
		dtFinOp = registro.getCampo("DT_FIN_OP").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_DT_INI_OP.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Related field names passed along with the message.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {"COD_DOC_OP, DT_FIN_OP"}; 
		return outrosCampos;
	}

}
