/*
 * Checks a line-count field against counts kept by controleOcorrencia, and runs only when a
 * DadosAssinatura object is in the session. Subclasses supply the block, the error message key and
 * the count field. validarRegistro calls parse to read the informed count, then computes the real
 * count and builds one inconsistency on a mismatch. A null block means the whole-file total is
 * checked instead of one block.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraQtdLinBlocoAbstratoA4E5V1 extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {
	/**
	 * Informed count with leading zeros removed, or null when the record lacks the field; parse
	 * rewrites it on every call.
	 */
	private String qtdLinInformada;
	private long qtdLinReal;

	/**
	 * Informar o valor do bloco
	 * 
	 */
	public abstract String getBloco();

	/**
	 * Retorna a mensagem de erro do validador
	 * 
	 */
	public abstract String getMensagemErro();

	/**
	 * Retorna o campo correspondente a quantidade de linhas do bloco
	 * 
	 */
	public abstract String getCampoCorrespondente();

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		DadosAssinatura dadosAssinatura = (DadosAssinatura) sessao.getObjetoNaSessao(DadosAssinatura.class);
		if (dadosAssinatura == null) {
			return inconsistencias;
		}

		// parse must run first, since the comparisons below read the value it stores.
		parse(registro);

		if (getBloco() == null) {
			// Example: 120 counted lines in the file give 121.
			qtdLinReal = controleOcorrencia.getOcorrenciaTotalArquivo() + 1l; // conta o registro 9999
			if (qtdLinInformada == null || String.valueOf(qtdLinReal).equals(qtdLinInformada)) {
				return inconsistencias;
			} else {
				inconsistencias.add(getInconsistencia(registro, qtdLinReal));
				return inconsistencias;
			}
		}

		qtdLinReal = controleOcorrencia.getOcorrenciaBloco(getBloco());
		qtdLinReal += 1; // Conta o registro X990
		// Example: 40 counted lines give 41 for block C but 42 for block 9.
		if (getBloco().equals("9")) {
			qtdLinReal += 1; // Conta o registro 9001
		}

		// A missing field is not an error. Otherwise the match is textual, which is why parse
		// strips the zeros.
		if (qtdLinInformada == null || String.valueOf(qtdLinReal).equals(qtdLinInformada)) {
			return inconsistencias;
		} else {
			inconsistencias.add(getInconsistencia(registro, qtdLinReal));
			return inconsistencias;
		}

	}

	private void parse(Registro registro) {

		Campo campo = registro.getCampo(getCampoCorrespondente());

		if (campo == null) {
			qtdLinInformada = null;
			return;
		} else {
			String qtdLinInf = campo.getValor();
			int i = 0;
			// Stops one short of the end so at least one character stays: "0042" becomes "42" and
			// "000" becomes "0".
			while (i < qtdLinInf.length() - 1 && qtdLinInf.charAt(i) == '0') {
				i++;
			}
			qtdLinInformada = qtdLinInf.substring(i);
		}
	}

	public Inconsistencia getInconsistencia(Registro registro, long qtdLinReal) {
		String idMsg = getMensagemErro();
		Campo campo = registro.getCampo(getCampoCorrespondente());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, String.valueOf(qtdLinReal));
	}
}
