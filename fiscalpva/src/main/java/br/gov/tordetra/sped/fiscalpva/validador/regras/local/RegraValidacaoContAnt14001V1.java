/*
 * Validates CONT_ANT according to the code in NR_CAMPO when a record is read. "04" needs a code
 * present in the COD_PAIS table. "05" and "06" run the REGRA_DIGITO_CNPJ and REGRA_DIGITO_CPF
 * validators from the inherited fabricaObjetos, and "08" needs a seven-character code in COD_MUN.
 * Other codes pass unchecked. The branches exclude each other, so the returned list holds at most
 * one error, attached to CONT_ANT by getInconsistencia.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodMun;
import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.CodPais;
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

public class RegraValidacaoContAnt14001V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	/**
	 * Wraps the given message id into an error on CONT_ANT with no message argument.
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

		// A blank NR_CAMPO or CONT_ANT yields an empty list, the same as a pass.
		if (Campo.verificaVazio(nrCampo) || Campo.verificaVazio(contAnt)) { 
			return inconsistencias; 		
		}
		
		IValidadorCampoConteudo validador = null;
		
		if (nrCampo.equals("04")) {																// código do país
			CodPais tabelaCodPais = (CodPais) fabricaObjetos.getInstanciaPorId("COD_PAIS");
			// Unlike the municipality branch, no length test comes before the table lookup.
			if (! tabelaCodPais.existe(contAnt)) { inconsistencias.add(this.getInconsistencia(registro,MensagensValidador.MSG_EXISTE_COD_PAIS)); }
		} else if (nrCampo.equals("05")) { 														// Número correspondente do Cadastro Nacional de Pessoa Jurídica (CNPJ)
			validador = (IValidadorCampoConteudo) fabricaObjetos.getInstanciaPorId("REGRA_DIGITO_CNPJ");
			Resultado resultado = validador.validar(registro.getCampo("CONT_ANT"), registro);
			// The digit validator's own message is dropped; only the fact that it returned an
			// Inconsistencia counts.
			if ( resultado instanceof Inconsistencia) { inconsistencias.add(this.getInconsistencia(registro,MensagensValidador.MSG_VALIDA_CNPJ)); } 
		} else if (nrCampo.equals("06")) {														// Número correspondente do Cadastro Fiscal de Pessoa Física (CPF)
			validador = (IValidadorCampoConteudo) fabricaObjetos.getInstanciaPorId("REGRA_DIGITO_CPF");
			Resultado resultado = validador.validar(registro.getCampo("CONT_ANT"), registro);
			// Same pattern as the CNPJ branch, reported as MSG_VALIDA_CPF.
			if ( resultado instanceof Inconsistencia) { inconsistencias.add(this.getInconsistencia(registro,MensagensValidador.MSG_VALIDA_CPF)); } 
		} else if (nrCampo.equals("08")) {														// Código do Município
			CodMun tabelaCodMun = (CodMun) fabricaObjetos.getInstanciaPorId("COD_MUN");
			// Length is tested first, so a value like "123456" fails before any lookup in COD_MUN.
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
