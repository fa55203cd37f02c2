/*
 * Reports an error when a signer record has COD_ASSIN 900 but its IDENT_QUALIF, compared after
 * upper-casing, is neither CONTADOR nor CONTABILISTA, and points the error at IDENT_QUALIF.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;

/**
 * Verifica se o valor do campo IDENT_QUALIF é diferente de 'CONTADOR' ou 'CONTABILISTA' dado que o valor do COD_ASSIN do registro seja '900'
 * 
 */
public class RegraTabelaAssinanteDesc extends RegraRegistro {

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Upper-casing here lets values such as "contador" or "Contabilista" pass the comparisons
		// below.
		String identQualif = registro.getCampo("IDENT_QUALIF").getValor().toUpperCase();
		String codAssin = registro.getCampo("COD_ASSIN").getValor();

		// If either field is empty the check ends with no inconsistency, so an empty qualification
		// on a 900 signer is not reported.
		if (Campo.verificaVazio(codAssin) || Campo.verificaVazio(identQualif)) {
			return inconsistencias;
		}

		// Only the exact string 900 is checked; for example, "0900" or " 900" returns the empty
		// list.
		if (!codAssin.equals("900")) {
			return inconsistencias;
		}

		if (!identQualif.equals("CONTADOR") && !identQualif.equals("CONTABILISTA")) {

			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// Raised as an error rather than a warning.
		String idMsg = MensagensValidador.MSG_TABELA_ASSINANTE_DESC.name();
		Campo campo = registro.getCampo("IDENT_QUALIF");

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
				null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
