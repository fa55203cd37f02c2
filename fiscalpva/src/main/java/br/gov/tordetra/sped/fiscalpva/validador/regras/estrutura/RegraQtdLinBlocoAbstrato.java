/*
 * Compares a quantity-of-lines field on a record with the count kept by controleOcorrencia, for
 * one block or for the whole file as getBloco chooses. Subclasses supply the block, the field name
 * and the message id. validarRegistro parses the informed value, computes the expected count, and
 * reports one error carrying that count when the two strings differ. The check is skipped whenever
 * DadosAssinatura is in the session, and a missing field yields no error.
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

public abstract class RegraQtdLinBlocoAbstrato extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	public abstract String getBloco();
	
	public abstract String getMensagemErro();
	
	public abstract String getCampoCorrespondente();

	private String qtdLinInformada;
	private long qtdLinReal;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		DadosAssinatura dadosAssinatura = (DadosAssinatura)sessao.getObjetoNaSessao(DadosAssinatura.class);

		if (dadosAssinatura != null) {
			return inconsistencias;
		}
		
		parse(registro);
		
		if (getBloco() == null) {
			// The expected total is one more than the file counter; for example, a counter of 41
			// requires QTD_LIN "42".
			qtdLinReal = controleOcorrencia.getOcorrenciaTotalArquivo()+1;
			if (qtdLinInformada != null) {
				if (!String.valueOf(qtdLinReal).equals(qtdLinInformada)) {
					inconsistencias.add(getInconsistencia(registro,qtdLinReal));
					return inconsistencias;
				}
			}
		} else {

			qtdLinReal = controleOcorrencia.getOcorrenciaBloco(getBloco()) + 1;

			if (getBloco().equals("9")) {
				// Block 9 gets one more on top of the usual +1, so a counter of 3 requires "5".
				qtdLinReal++;
			}

			if (qtdLinInformada != null) {
				if (!String.valueOf(qtdLinReal).equals(qtdLinInformada)) {

					inconsistencias.add(getInconsistencia(registro, qtdLinReal));

					return inconsistencias;

				}

			}

			
		}

		return inconsistencias;

	}

	private void parse(Registro registro) {
		Campo campo = registro.getCampo(getCampoCorrespondente());
		if (campo == null) {
			qtdLinInformada = null;
			return;
		}
		String qtdLinInf = campo.getValor();
		int i; 
		// Leading zeros are dropped but the last character is always kept, so "0042" becomes "42"
		// and "000" becomes "0". This matches the form String.valueOf gives the count.
		for (i=0; i<qtdLinInf.length()-1;i++) {
			if (qtdLinInf.charAt(i) != '0') break; 
		}
		qtdLinInformada = qtdLinInf.substring(i);
	}

	public Inconsistencia getInconsistencia(Registro registro, long qtdLinReal) {

		String idMensagem = getMensagemErro();
		Campo campo = registro.getCampo(getCampoCorrespondente());

		return (FabricaInconsistencia.getSingleton().getErro(idMensagem, registro, campo, String.valueOf(qtdLinReal)));

	}

}
