/*
 * Cross-checks the per-record counts declared in 9900 records, read from the session under
 * "Registro9900" plus the record id, against the occurrence control. It walks every id known to
 * the descriptor in sorted order. A missing entry is reported when that record occurred or is 9990
 * or 9999; a present one has its declared QTD_REG_BLC compared with the counted occurrences of its
 * REG_BLC. Nothing is checked when the session's Escrituracao has entries in getAssinantes().
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RegraQtdRegBlcObrigatorio extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro{

	private String regBlc;
	private String qtdRegBlc;
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Escrituracao escrituracao = (Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class);
	    if (escrituracao != null && escrituracao.getAssinantes().size() > 0) {
	    	return inconsistencias;
	    }
		List<String> registrosOrdenados = descritor.getListaIdRegistros();
		// Sorting makes the reports come out in id order.
		Collections.sort(registrosOrdenados);
		for (String id : registrosOrdenados) {
			Registro registro9900 = (Registro) sessao.getObjetoNaSessao("Registro9900" + id);
			if (registro9900 == null) {
				// Ids 9990 and 9999 need a 9900 entry even when no occurrence was counted for
				// them.
				if (controleOcorrencia.getOcorrenciaRegistro(id) > 0 || (id.equals("9990") || id.equals("9999"))) {
					inconsistencias.add(getInconsistenciaRegBlcObrigatorio(registro, id));							
				}
			} else {
				parse(registro9900);
                long ocorrencia = controleOcorrencia.getOcorrenciaRegistro(regBlc);
				// Removing the entry here means each stored 9900 record is compared only once.
				sessao.removeObjetoNaSessao("Registro9900" + id);
				// 9999 is taken as occurring once, whatever the control counted.
				if(regBlc.equals("9999")){
					ocorrencia = 1;
				}
				// Textual comparison: a declared "0015" is stripped to "15" by parse and matches
				// 15 counted occurrences.
				if(!String.valueOf(ocorrencia).equals(qtdRegBlc)){
					inconsistencias.add(getInconsistenciaRegBlc(registro9900, ocorrencia));						
				}
			}
		}
		return inconsistencias;
	}
	
	/**
	 * Reads REG_BLC and QTD_REG_BLC into the fields the caller uses; the count loses its leading
	 * zeros but keeps its last digit.
	 */
	private void parse(Registro registro) {
		regBlc = registro.getCampo("REG_BLC").getValor();
		String qtdInformada = registro.getCampo("QTD_REG_BLC").getValor();
		int i;
		for (i = 0; i < qtdInformada.length() -1; i++) {  // mantem sempre o último dígito.
			if (qtdInformada.charAt(i) != '0') {
				break;
			}
		}
		qtdRegBlc = qtdInformada.substring(i);
	}
	
	public Inconsistencia getInconsistenciaRegBlc(Registro registro, long qtdLinReal) {
		String idMsg = MensagensValidador.MSG_QTD_REG_BLC.name();
		Campo campo = registro.getCampo("QTD_REG_BLC");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, String.valueOf(qtdLinReal));
	}
	
	public Inconsistencia getInconsistenciaRegBlcObrigatorio(Registro registro, String id) {
		String idMsg = MensagensValidador.MSG_QTD_REG_BLC_OBRIGATORIO.name();
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "9900", Arrays.asList(new String[] {id}));
	}
	
    public String[] getOutrosCamposMsg() {
        return null;
    }
	
}
