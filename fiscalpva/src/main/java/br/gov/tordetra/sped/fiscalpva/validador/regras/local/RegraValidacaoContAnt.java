/*
 * Validates CONT_ANT against the code in NR_CAMPO when a record is read. For "05" it runs the
 * REGRA_DIGITO_CNPJ validator obtained from the inherited fabricaObjetos. For "08" it requires a
 * seven-character code found in the COD_MUN table, and other codes are not checked. Errors are
 * attached to CONT_ANT through getInconsistencia, and an empty list means the record passed.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodMun;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraValidacaoContAnt extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	/**
	 * Builds an error with the given message id on CONT_ANT, passing no message argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro, MensagensValidador mensagem) {
		String idMsg = mensagem.name();
		Campo campo = registro.getCampo("CONT_ANT");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();		
		String nrCampo = registro.getCampo("NR_CAMPO").getValor();
		String contAnt = registro.getCampo("CONT_ANT").getValor();

		// With either field blank there is nothing to check, so an empty list is returned.
		if (Campo.verificaVazio(nrCampo) || Campo.verificaVazio(contAnt)) { 
			return inconsistencias; 		
		}
		
		IValidadorCampoConteudo validador = null;
		
		if (nrCampo.equals("05")) { 													// Número de inscrição no CNPJ
			validador = (IValidadorCampoConteudo) fabricaObjetos.getInstanciaPorId("REGRA_DIGITO_CNPJ");
			Resultado resultado = validador.validar(registro.getCampo("CONT_ANT"), registro);
			// Only the result type is used; the sub-validator's own message is replaced by
			// MSG_VALIDA_CNPJ.
			if ( resultado instanceof Inconsistencia) { 
				inconsistencias.add(this.getInconsistencia(registro,MensagensValidador.MSG_VALIDA_CNPJ)); 
			}
		} else if (nrCampo.equals("08")) {												// Código do Município
			CodMun tabelaCodMun = (CodMun) fabricaObjetos.getInstanciaPorId("COD_MUN");
			// The length test runs first, so a six-character value such as "123456" fails without
			// a table lookup.
			if ( (contAnt.length() != 7) || (! tabelaCodMun.existe(contAnt)) ) {
				inconsistencias.add(this.getInconsistencia(registro,MensagensValidador.MSG_EXISTE_COD_MUN));
			}
		}
		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}
